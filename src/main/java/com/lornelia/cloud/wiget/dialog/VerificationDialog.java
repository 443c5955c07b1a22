/*
 * Runs a server image-code check and, when the server asks for it, a slide-to-unlock step before
 * reporting success. requestImgCode picks a type from the hosting activity, shows a loading
 * dialog, and calls getImgCode. Status 10001 shows this dialog, another successful status reports
 * success at once, and failures show a toast and report false. Sliding the lock open closes the
 * dialog after half a second and reports success with the saved server message. Every dismiss
 * resets the slider.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lornelia.base.widget.SlidingLockView;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.bindphone.BindPhoneNumActivity;
import com.lornelia.cloud.app.changepwd.ChangePwdActivity;
import com.lornelia.cloud.bean.SimpleResult;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.gamestream.core.computers.IdentityManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证弹窗
 */
public class VerificationDialog extends BaseViewDialog {

    private SlidingLockView slidingLockView;
    private int retryCount = 0;
    /**
     * Message from the last successful response, passed to onResult on success.
     */
    private String message;
    private LoadingDialog loadingDialog;
    private VerificationListener listener;
    private Context context;

    public VerificationDialog(Context context) {
        super(context, R.layout.dialog_verification);
        this.context = context;
        this.setCloseVisible(false);
        this.setTitleVisible(false);
        // Design units that BaseViewDialog maps through DimenUtils when the dialog is shown.
        setSize(669, 363);

        slidingLockView = (SlidingLockView) this.findBaseViewById(R.id.dialog_sliding_lock_view);
        slidingLockView.setOnOpenLockListener(new SlidingLockView.OnOpenLockListener() {
            @Override
            public void onOpenLocked(boolean isOpen) {
                // A failed slide reports false but leaves the dialog open.
                if (isOpen) {
                    delayedDismiss();
                } else {
                    if (listener != null) {
                        listener.onResult(false, null);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The reset runs after dismiss, so the next show starts locked.
        slidingLockView.reset();
    }

    public void requestImgCode(String sdkVerifyToken) {
        // The loading dialog is created on first use and reused after that.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getContext());
        }

        String type;
        // The type comes from the constructor's context. A ChangePwdActivity gives "pwd", a
        // BindPhoneNumActivity gives "mobile", and anything else gives "reg".
        if (context instanceof ChangePwdActivity) {
            type = "pwd";
        } else if (context instanceof BindPhoneNumActivity) {
            type = "mobile";
        } else {
            type = "reg";
        }
        loadingDialog.show();
        // The current time in milliseconds is sent as a string, alongside the device's unique id.
        ApiFactory.getApi().getImgCode("reg", System.currentTimeMillis() + "", sdkVerifyToken, type, IdentityManager.getUniqueId())
                .enqueue(new Callback<SimpleResult>() {
                    @Override
                    public void onFailure(Call<SimpleResult> call, Throwable t) {
                        loadingDialog.dismiss();
                        showMessage(getStringValue(R.string.net_timeOut));
                    }

                    @Override
                    public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                        // If the loading dialog has already been closed, the response is dropped
                        // and the listener is not called.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            if (!response.isSuccessful() || null == response.body()) {
                                showMessage(getStringValue(R.string.server_err));
                                return;
                            }
                            if (response.body().isSuccess() && !TextUtils.isEmpty(response.body().getStatus() + "")) {
                                message = response.body().getMsg();
                                // Status is compared as text, for example 10001 becomes "10001".
                                // Only this status shows the slider; any other status reports
                                // success at once.
                                if ((response.body().getStatus() + "").equals("10001")) {
                                    VerificationDialog.this.show();
                                } else {
                                    listener.onResult(true, message);
                                }
                            } else {
                                // The server message is shown as a toast and also passed to
                                // onResult with false.
                                showMessage(response.body().getMsg());
                                if (listener != null) {
                                    listener.onResult(false, response.body().getMsg());
                                }
                            }
                        }
                    }
                });
    }

    public void showMessage(String messsge) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(messsge)) return;
        Toast.makeText(getContext(), messsge, Toast.LENGTH_SHORT).show();
    }

    private void delayedDismiss() {
        // Posted on the slider view, so it runs on the UI thread about 500 ms after the unlock.
        slidingLockView.postDelayed(new Runnable() {
            @Override
            public void run() {
                VerificationDialog.this.dismiss();
                if (listener != null) {
                    listener.onResult(true, message);
                }
            }
        }, 500);
    }

    public void setListener(VerificationListener listener) {
        this.listener = listener;
    }

    /**
     * On success msg is the saved server message, and on a failed slide it is null.
     */
    public interface VerificationListener {
        void onResult(boolean sccuess, String msg);
    }

}
