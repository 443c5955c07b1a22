/*
 * One bottom popup serves both steps, switched by setType, which swaps the hint and button text
 * and shows or hides the avatar, nickname and amount. Callers set the type and, for a withdrawal,
 * setUserInfo before show. The button closes the popup at once; the outcome comes later through
 * the result listener: true on login success or any reply to the withdraw request, false on login
 * failure or a request error.
 */
package com.lornelia.cloud.wiget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.ToastUtils;
import com.lornelia.cloud.wxapi.WxLoginHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdrawing to WeChat from a web page. Type 1 (no WeChat bound yet) asks to authorize WeChat;
 * type 2 shows the bound WeChat user and the amount, and withdraws it on confirm. The listener
 * hears whether the step went through.
 */
public class WxHelper extends PopupWindow {

    public interface ResultListener {
        void onResult(boolean success);
    }

    public static final int TYPE_BIND = 1;
    public static final int TYPE_WITHDRAW = 2;

    private final Activity activity;
    private final TextView tvHint;
    private final ImageView ivAvatar;
    private final TextView tvNickname;
    private final TextView tvAmount;
    private final Button btnConfirm;
    private ResultListener resultListener;
    /**
     * Defaults to TYPE_BIND, so confirm starts login unless setType chose otherwise; only an exact
     * TYPE_BIND takes the login branch, and any other value withdraws.
     */
    private int type = TYPE_BIND;
    /**
     * The string given to setUserInfo, sent unchanged as the withdraw amount; null if setUserInfo
     * was never called.
     */
    private String amount;

    public WxHelper(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_wx_helper, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        setOutsideTouchable(true);
        View view = getContentView();
        tvHint = view.findViewById(R.id.tv_wx_hint);
        ivAvatar = view.findViewById(R.id.iv_wx_avatar);
        tvNickname = view.findViewById(R.id.tv_wx_nickname);
        tvAmount = view.findViewById(R.id.tv_wx_amount);
        btnConfirm = view.findViewById(R.id.btn_wx_confirm);
        btnConfirm.setOnClickListener(v -> confirm());
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void setType(int type) {
        this.type = type;
        boolean bind = type == TYPE_BIND;
        tvHint.setText(bind ? R.string.popup_wx_bind_hint : R.string.popup_wx_withdraw_hint);
        btnConfirm.setText(bind ? R.string.popup_wx_bind : R.string.popup_wx_withdraw);
        int userVisibility = bind ? View.GONE : View.VISIBLE;
        ivAvatar.setVisibility(userVisibility);
        tvNickname.setVisibility(userVisibility);
        tvAmount.setVisibility(userVisibility);
    }

    public void setUserInfo(String nickname, String avatarUrl, String amount) {
        this.amount = amount;
        tvNickname.setText(nickname);
        // The raw amount is formatted into popup_wx_amount for display only; confirm sends the
        // unformatted string kept above.
        tvAmount.setText(activity.getString(R.string.popup_wx_amount, amount));
        ImageLoader.load(activity, avatarUrl, ivAvatar);
    }

    public void show(View parent) {
        // Skips showing when the parent is null or detached or the activity is finishing, as the
        // popup needs a live window token.
        if (parent != null && parent.getWindowToken() != null && !activity.isFinishing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    private void confirm() {
        // The popup closes before login or the request starts, so the outcome reaches the caller
        // only through deliver, with a toast on login failure.
        dismiss();
        if (type == TYPE_BIND) {
            WxLoginHelper.login(new WxLoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    deliver(true);
                }

                @Override
                public void onFail(String result) {
                    ToastUtils.show(result);
                    deliver(false);
                }
            });
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("amount", amount);
        params.put("is_confirm", "1");
        RxUtil2.subscribe(ApiManager.INSTANCE.getGatewayApi().withdraw(params),
                new BaseRequestObserver<ApiResponse2<Object>>() {
                    @Override
                    public void onNext(ApiResponse2<Object> response) {
                        deliver(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's own error handling runs first, then the listener
                        // hears false.
                        super.onError(e);
                        deliver(false);
                    }
                });
    }

    /**
     * Called from the asynchronous callbacks after the popup is gone; with no listener set the
     * result is dropped.
     */
    private void deliver(boolean success) {
        if (resultListener != null) {
            resultListener.onResult(success);
        }
    }
}
