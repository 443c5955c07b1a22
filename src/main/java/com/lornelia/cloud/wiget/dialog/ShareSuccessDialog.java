/*
 * Post-share prompt whose two buttons report LEFT_BTN or RIGHT_BTN to an optional listener and
 * then close. The close icon closes the dialog without any callback.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.View;

import com.lornelia.cloud.R;

public class ShareSuccessDialog extends BaseDialog2 implements View.OnClickListener {

    public static final int LEFT_BTN = 1;
    public static final int RIGHT_BTN = 2;


    private ShareSuccessListener listener;

    public ShareSuccessDialog(Context context) {
        super(context, R.layout.dialog_share_success);
        // A transparent window background lets the layout's own shape show at the edges.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        findBaseViewById(R.id.dialog_hint_leftBtn).setOnClickListener(this);
        findBaseViewById(R.id.dialog_hint_rightBtn).setOnClickListener(this);
        findBaseViewById(R.id.iv_close).setOnClickListener(this);
    }

    public void setListener(ShareSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Here the listener is called before dismiss, unlike the close icon, which only dismisses.
        if (v.getId() == R.id.dialog_hint_leftBtn) {
            if (listener != null) {
                listener.onHintBtnClicked(LEFT_BTN);
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_hint_rightBtn) {
            if (listener != null) {
                listener.onHintBtnClicked(RIGHT_BTN);
            }
            dismiss();
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    public interface ShareSuccessListener {
        void onHintBtnClicked(int hintType);
    }
}
