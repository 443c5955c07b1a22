/*
 * VIP-expiry ad. Both the close icon and the button call close(), which dismisses and then
 * notifies the listener.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lornelia.gamestream.core.R;

/**
 * 会员到期广告：关闭时通知监听者。
 */
public class VipAdDialog extends BaseStreamDialog {

    private VipAdListener listener;

    public VipAdDialog(Context context) {
        super(context);
        // With the back key disabled, the listener hears every close the user makes.
        setCancelable(false);
    }

    public void setListener(VipAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String msg) {
        // Returns without showing when the activity is null or finishing. Nothing is set up and
        // the listener is not called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setTexts(getString(R.string.dl_vip_ad_title),
                TextUtils.isEmpty(msg) ? getString(R.string.dl_insufficient_time) : msg,
                null, getString(R.string.dl_i_known));
        setCloseVisible(true);
        show();
    }

    private void close() {
        dismiss();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    protected void onCloseClicked() {
        close();
    }

    @Override
    protected void onRightClicked() {
        close();
    }

    public interface VipAdListener {
        void onAdClosed();
    }
}
