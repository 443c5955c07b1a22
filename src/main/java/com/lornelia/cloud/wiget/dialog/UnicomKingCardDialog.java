/*
 * Refuse-or-continue prompt for a campaign page, which logs each choice to analytics together with
 * the page domain given to the constructor. onCreate sets the layout, allows cancel by back key or
 * outside touch, clears the background and wires the two buttons. Each button calls its listener
 * method, sends an "activityStatistics" event, and dismisses.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;

import java.util.HashMap;
import java.util.Map;

public class UnicomKingCardDialog extends AlertDialog implements View.OnClickListener {

    private UnicomKingCardListener listener;
    /**
     * Logged under "$url_domain" in both tracking events.
     */
    private String domainUrl;

    public UnicomKingCardDialog(Context context, String domainUrl) {
        super(context, R.style.loading_dialog);
        this.domainUrl = domainUrl;
    }

    /**
     * {@link UnicomKingCardListener}
     */
    public void setListener(UnicomKingCardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                if(listener != null) {
                    listener.onRefuse();
                }

                // The two event maps differ only in the "type" value.
                Map<String, Object> param1 = new HashMap<>();
                param1.put("$url_domain", domainUrl);
                param1.put("page_name", "联通宝卡活动");
                param1.put("page_sign", "aliBabyCard");
                param1.put("type", "残忍拒绝");
                param1.put("award", "联通宝卡");
                ObtarenAgent.track(AppInfo.getContext(), "activityStatistics", param1);
                dismiss();
                break;
            case R.id.btn_yes:
                if(listener != null) {
                    listener.onContinue();
                }
                Map<String, Object> param = new HashMap<>();
                param.put("$url_domain", domainUrl);
                param.put("page_name", "联通宝卡活动");
                param.put("page_sign", "aliBabyCard");
                param.put("type", "继续填写");
                param.put("award", "联通宝卡");
                ObtarenAgent.track(AppInfo.getContext(), "activityStatistics", param);
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unicom_king_card);
        // Cancelling by back key or outside touch calls no listener method and logs no event.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        // The buttons exist only after setContentView, so they are wired here in onCreate and not
        // in the constructor.
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);
    }

    public interface UnicomKingCardListener {

        void onRefuse();

        void onContinue();
    }
}
