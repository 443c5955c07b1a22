/*
 * Inflates the menu layout into a focusable popup sized to its content that closes on an outside
 * touch. Each of the two items closes the popup first and then calls its own listener method, if a
 * listener was given; show drops the popup below the anchor.
 */
package com.lornelia.cloud.wiget.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lornelia.cloud.R;

/**
 * The exchange page's menu under its title button: the redemption record and the exchange
 * management pages.
 */
public class ExchangeMenuDialog extends PopupWindow {

    public interface ExchangeMenuListener {
        void onRedemptionRecordClicked();

        void onExchangeManagementClicked();
    }

    public ExchangeMenuDialog(Activity activity, ExchangeMenuListener listener) {
        // The final true makes the popup focusable, so it takes key input such as back while open.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_exchange_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_exchange_record).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onRedemptionRecordClicked();
            }
        });
        view.findViewById(R.id.tv_exchange_management).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onExchangeManagementClicked();
            }
        });
    }

    public void show(View anchor) {
        // Nothing is shown if the anchor is null or not attached to a window, as the popup needs
        // the anchor's window token.
        if (anchor != null && anchor.getWindowToken() != null) {
            showAsDropDown(anchor);
        }
    }
}
