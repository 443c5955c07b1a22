/*
 * Logout confirmation panel that runs a two-step exchange with the server through SiteApi.
 * startLogout stores the session details, cancels requests tied to this view's listeners and asks
 * for an exit tip. A successful tip either quits the session at once or shows the server's message
 * with confirm and cancel buttons. pendingAction records what confirm does next: 1 after a tip
 * request, when confirm quits the session; 3 after an error, when confirm asks for the tip again;
 * and 2 while the quit request is out, when confirm does nothing. A successful quit is passed to
 * the SettingMenuListener together with the delay time.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnExitServerMsgListener;
import com.lornelia.gamestream.core.api.listener.OnLogoutServiceListener;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.ExitServerMsgRes;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 *   注销
 */

public class LogoutView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private FloatMenuListener2 listener;
    private SettingMenuListener settingMenuListener;

    private View wrongButton;
    private View rightButton;
    private TextView messageText;

    /**
     * Starts at 0, for which confirm does nothing until startLogout has run.
     */
    private int pendingAction;
    private String cid;
    private String pubParams;
    /**
     * Sent to the server only when positive, and only after a tip request succeeds.
     */
    private int delayTime;
    private String userName;
    private String host;

    private OnExitServerMsgListener exitServerMsgListener;
    private OnLogoutServiceListener logoutServiceListener;

    public LogoutView(Context context, FloatMenuListener2 listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
        createListeners();
    }

    /**
     * State 2 is set before sending, so confirm taps are ignored while the quit request is
     * outstanding. Passing false to showMessage hides both buttons.
     */
    private void quitSession() {
        pendingAction = 2;
        SiteApi.getInstance().doQuitSession(cid, pubParams, logoutServiceListener);
        showMessage(getContext().getResources().getString(R.string.dl_tip_logout_could_pc), false);
    }

    private void postDelay() {
        // A delay of zero or less sends nothing.
        if (delayTime <= 0) {
            return;
        }
        SiteApi.getInstance().postDelayTime(userName, host, String.valueOf(delayTime), null);
    }

    private void getLogoutTips() {
        pendingAction = 1;
        SiteApi.getInstance().doQuitSessionTip(cid, pubParams, exitServerMsgListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel calls onPanelClose, unlike the back buttons in the sibling panels, which call
        // onPanelBack.
        if (id == R.id.wrong) {
            listener.onPanelClose(); //do back
        } else if (id == R.id.right) {
            if (pendingAction == 1) { //Get exit server msg
                quitSession();
            } else if (pendingAction == 3) {
                getLogoutTips();
            }
        }
    }
    public void setOnSettingMenuListener(SettingMenuListener settingListener){
        settingMenuListener = settingListener;
    }

    private void cancelRequests() {
        if (exitServerMsgListener != null) {
            // Passes each listener's toString to cancelRequestByTag. These are the same listener
            // objects given to doQuitSessionTip and doQuitSession.
            SiteApi.getInstance().cancelRequestByTag(exitServerMsgListener.toString());
        }
        if (logoutServiceListener != null) {
            SiteApi.getInstance().cancelRequestByTag(logoutServiceListener.toString());
        }
    }

    private void createListeners() {
        exitServerMsgListener = new OnExitServerMsgListener() {
            @Override
            public void onExitSeverMsg(boolean isRequestSuccess, ResponseBean<ExitServerMsgRes> bean, String returnString) {
                // Success needs a completed request, a non-null bean and code 200. Anything else
                // is shown as busy, with an offer to retry.
                if (isRequestSuccess && bean != null && bean.getCode() == ResponseBean.CODE_SUCCESS) {
                    // The delay is reported before the branch below, so it is sent whether the
                    // session is quit now or only after the user confirms the message.
                    postDelay();
                    // 如果没返回自定义消息就走直接断开流程 否则展示自定义消息
                    if (TextUtils.isEmpty(bean.getMsg())) {
                        quitSession();
                    } else {
                        // pendingAction is still 1 from getLogoutTips, so confirming this message
                        // quits the session.
                        showMessage(bean.getMsg(), true);
                    }
                } else {
                    String content = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    // showContinueTip sets state 3, so confirm retries from the tip request.
                    showContinueTip(content + getResources().getString(R.string.dl_menu_is_continue_logout));
                }
            }
        };

        logoutServiceListener = new OnLogoutServiceListener() {
            @Override
            public void onLogoutRes(boolean isRequestSuccess, ResponseBean<LogoutServiceRes> bean, String returnString) {
                if (isRequestSuccess && bean != null && bean.getCode() == ResponseBean.CODE_SUCCESS) {
                    // settingMenuListener must have been set through setOnSettingMenuListener
                    // before a quit succeeds.
                    settingMenuListener.onLogoutService(delayTime, bean.getData());
                } else {
                    String content = getContext().getResources().getString(R.string.dl_the_server_is_busy);
                    // A message from the server replaces the generic busy text when one is
                    // present. The retry question is appended in both cases.
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        content = bean.getMsg();
                    }
                    showContinueTip(content + getResources().getString(R.string.dl_menu_is_continue_logout));
                }

            }
        };
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_cancel, this, true);
        wrongButton = findViewById(R.id.wrong_right).findViewById(R.id.wrong);
        rightButton = findViewById(R.id.wrong_right).findViewById(R.id.right);

        messageText = (TextView) findViewById(R.id.text);

        wrongButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Caches the session fields that every later request reads, clears earlier requests, then
     * restarts the exchange from the tip request.
     */
    public void startLogout(GStreamApp app, int delayTime) {
        cid = app.getCid();
        pubParams = app.getPubPrams();
        userName = app.getUserName();
        this.delayTime = delayTime;
        host = app.getHost();
        cancelRequests();
        getLogoutTips();
    }

    private void showContinueTip(String content) {
        pendingAction = 3;
        showMessage(content, true);
    }


    /**
     * showRight shows or hides both buttons together, not just the confirm button.
     */
    private void showMessage(String content, boolean showRight) {
        wrongButton.setVisibility(showRight ? VISIBLE : GONE);
        rightButton.setVisibility(showRight ? VISIBLE : GONE);
        messageText.setText(content);
    }
}
