/*
 * Balance-exhausted prompt. show() stores the cloud PC's cid and cType, and the right button
 * starts a recharge for that cid through CommonTaskUtils.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonTaskUtils;

/**
 * 余额用尽提示：云电脑即将停止，可为该云电脑（cid / cType）充值。
 */
public class RechargeDialog2 extends BaseStreamDialog {

    private String cid;
    private String cType;

    public RechargeDialog2(Context context) {
        super(context);
        setCloseVisible(true);
    }

    /**
     * The stored values outlive the dialog, so callers can read cType back after it closes.
     */
    public void show(String cid, String cType, String msg) {
        this.cid = cid;
        this.cType = cType;
        setTexts(getString(R.string.dl_recharge_title),
                TextUtils.isEmpty(msg) ? getString(R.string.dl_tip_remind_the_balance) : msg,
                getString(R.string.dl_action_cancel), getString(R.string.dl_click_to_recharge));
        show();
    }

    @Override
    protected void onRightClicked() {
        dismiss();
        // The literal "3" and the stored cid are passed on to the recharge helper unchanged.
        CommonTaskUtils.doRecharge(getContext(), "3", cid);
    }

    public String getcType() {
        return cType;
    }
}
