/*
 * A full-width popup pinned to the bottom of the parent's window, with two payment rows and a
 * cancel row. show stores the product code and listener for this showing; a choice closes the
 * popup and reports its number, while cancel only closes it. The product code stays readable
 * through getProductCode afterwards.
 */
package com.lornelia.cloud.wiget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lornelia.cloud.R;

/**
 * Picks how to pay for a product, at the bottom of the screen: the listener gets 1 for WeChat
 * and 2 for Alipay.
 */
public class PayDialog extends PopupWindow {

    public interface PayTypeListener {
        void onPayTypeSelected(int which);
    }

    /**
     * Set only by show, so it is null before the first show call.
     */
    private String productCode;
    private PayTypeListener listener;

    public PayDialog(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_pay, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.tv_pay_wechat).setOnClickListener(v -> select(1));
        view.findViewById(R.id.tv_pay_alipay).setOnClickListener(v -> select(2));
        view.findViewById(R.id.tv_pay_cancel).setOnClickListener(v -> dismiss());
    }

    private void select(int which) {
        dismiss();
        if (listener != null) {
            listener.onPayTypeSelected(which);
        }
    }

    public void show(View parent, String productCode, PayTypeListener listener) {
        // Stored before the window check, so both replace earlier values even when this call shows
        // nothing.
        this.productCode = productCode;
        this.listener = listener;
        if (parent != null && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public String getProductCode() {
        return productCode;
    }
}
