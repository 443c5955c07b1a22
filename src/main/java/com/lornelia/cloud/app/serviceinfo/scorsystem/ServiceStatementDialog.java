/*
 * Shows a statement rendered through Html.fromHtml in a scrolling view, tied to a product code
 * given at construction. The confirm button records an event with that code and then dismisses.
 */
package com.lornelia.cloud.app.serviceinfo.scorsystem;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.obtaren.ObtarenAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a game's service statement (plain text or simple HTML) before it is played; the button
 * closes it.
 */
public class ServiceStatementDialog extends Dialog {

    private final String productCode;

    public ServiceStatementDialog(Context context, String statement, String productCode) {
        super(context, R.style.conn_dialog);
        this.productCode = productCode;
        setContentView(R.layout.dialog_service_statement);
        // Touching outside does not close it.
        setCanceledOnTouchOutside(false);
        TextView content = findViewById(R.id.tv_statement_content);
        content.setMovementMethod(new ScrollingMovementMethod());
        // A null statement is rendered as empty text.
        content.setText(Html.fromHtml(statement == null ? "" : statement));
        findViewById(R.id.tv_statement_confirm).setOnClickListener(v -> {
            // The event carries the product code under the key productcode and is recorded before
            // the dialog dismisses.
            Map<String, Object> params = new HashMap<>(1);
            params.put("productcode", this.productCode);
            ObtarenAgent.track(getContext(), "service_statement_confirm", params);
            dismiss();
        });
    }
}
