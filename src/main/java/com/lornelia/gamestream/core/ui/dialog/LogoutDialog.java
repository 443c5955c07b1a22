/*
 * Exit flow for the stream screen. show() picks one of two button layouts from menuType. Choosing
 * release sends a quit request through SiteApi and keeps the dialog open until the reply arrives:
 * success closes it and finishes the activity, and failure restores the choice with the error. The
 * fields releasing and logoutServiceListener tie the pending request to dismiss(), which cancels
 * it.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;

/**
 * 退出串流：控制者（menuType 1）可只离开（云电脑保留）或释放云电脑；观看直播或被接力时只能离开。
 */
public class LogoutDialog extends BaseStreamDialog {

    private final Activity activity;
    private GStreamApp app;
    private int menuType;
    /**
     * True while a quit request is in flight. It blocks repeat requests and tells dismiss() to
     * cancel the pending one.
     */
    private boolean releasing;
    private OnLogoutServiceListener logoutServiceListener;

    public LogoutDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void show(GStreamApp app, int menuType) {
        this.app = app;
        this.menuType = menuType;
        // Reset on every show, so a dialog reused after an interrupted release can send a request
        // again.
        releasing = false;
        // menuType 0 and 1 both get the release layout: left leaves, right releases. Any other
        // value gets cancel on the left and leave on the right.
        if (menuType == 1 || menuType == 0) {
            setTexts(null, getString(R.string.dl_logout_release_tip),
                    getString(R.string.dl_logout_leave_only), getString(R.string.dl_logout_release_pc));
        } else {
            setTexts(null, getString(R.string.dl_logout_leave_tip),
                    getString(R.string.dl_action_cancel), getString(R.string.dl_logout_leave_only));
        }
        setCloseVisible(true);
        show();
    }

    @Override
    protected void onLeftClicked() {
        dismiss();
        // In the other layout the left button is cancel, so it only dismisses.
        if (menuType == 1 || menuType == 0) {
            leave();
        }
    }

    @Override
    protected void onRightClicked() {
        // Release does not dismiss here; the dialog stays open to show progress.
        if (menuType == 1 || menuType == 0) {
            releasePc();
        } else {
            dismiss();
            leave();
        }
    }

    private void leave() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void releasePc() {
        if (releasing || app == null) {
            return;
        }
        releasing = true;
        // Both buttons are hidden while waiting, so only the close icon can interrupt, and it
        // cancels the request through dismiss().
        setTexts(null, getString(R.string.dl_tip_logout_could_pc), null, null);
        if (logoutServiceListener == null) {
            // Built once and reused. dismiss() cancels by this instance's toString(), so the one
            // instance keeps that tag the same across retries.
            logoutServiceListener = new OnLogoutServiceListener() {
                @Override
                public void onLogoutRes(boolean isRequestSuccess, ResponseBean<LogoutServiceRes> bean, String returnString) {
                    releasing = false;
                    // Success needs all three: the request succeeded, a bean came back, and its
                    // code is CODE_SUCCESS.
                    if (isRequestSuccess && bean != null && bean.getCode() == ResponseBean.CODE_SUCCESS) {
                        dismiss();
                        leave();
                    } else {
                        String content = getString(R.string.dl_the_server_is_busy);
                        if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                            content = bean.getMsg();
                        }
                        // On failure, the server message or the busy default is followed by a
                        // continue prompt, and both buttons return so the user can retry or just
                        // leave.
                        setTexts(null, content + getString(R.string.dl_menu_is_continue_logout),
                                getString(R.string.dl_logout_leave_only), getString(R.string.dl_logout_release_pc));
                    }
                }
            };
        }
        SiteApi.getInstance().doQuitSession(app.getCid(), app.getPubPrams(), logoutServiceListener);
    }

    @Override
    public void dismiss() {
        // Cancels only when a request is pending. Clearing the flag lets a later release start a
        // new request.
        if (logoutServiceListener != null && releasing) {
            SiteApi.getInstance().cancelRequestByTag(logoutServiceListener.toString());
            releasing = false;
        }
        super.dismiss();
    }
}
