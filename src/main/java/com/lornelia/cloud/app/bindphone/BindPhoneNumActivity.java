/*
 * Lets the user either confirm the phone number already on the account or bind a new one, using
 * one number field and one SMS code field. initViews picks the starting mode from the intent
 * extra, and isBindMode then decides in every handler whether the stored number or the typed one
 * is used. A code is only sent after the captcha dialog succeeds. The presenter starts and stops
 * the countdown, and once the old number's code checks out it calls onPhoneChanged, which turns
 * this same screen into bind mode.
 */
package com.lornelia.cloud.app.bindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.cloud.R;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;
import com.lornelia.cloud.util.ClickUtil;
import com.lornelia.cloud.wiget.dialog.VerificationDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机号界面
 */
public class BindPhoneNumActivity extends BaseAcitivity implements BindPhoneContract.View {

    /** 倒计时总时长（秒） */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Intent extra with the current user's phone number. It is read once in initViews to choose
     * the mode, and ReplacePhoneActivity fills it from the "UserPhoneNum" preference.
     */
    public static final String EXTRA_PHONE_NUMBER = "ccom.lornelia.cloud.app.bindphone.BindphoneNumActivity.PHONE_NUMBER_KEY";

    @BindView(R.id.bindPhoneAct_phoneNum)
    EditText mEditPhoneNum;

    @BindView(R.id.bindPhoneAct_verifyCode)
    EditText mEditVerifyCode;

    @BindView(R.id.bindPhoneAct_getVerifyCode)
    TextView mGetVerifyCode;

    @BindView(R.id.bindPhoneAct_OkBtn)
    Button mBtnOk;

    @BindView(R.id.title_bar)
    DLTitleBar mTitleBar;

    @BindView(R.id.bindphoneact_targetview)
    ViewGroup mTargetView;

    private BindPhoneContract.Presenter presenter;

    private Timer countdownTimer;
    private TimerTask countdownTask;
    private int countdownSeconds;

    // 为true时是“绑定新手机”模式（输入新手机号+验证码）；为false时是“更改手机号”模式（验证原手机号）
    private boolean isBindMode;

    private VerificationDialog captchaDialog;

    private String newPhoneNumber;

    /** 当前用户的手机号（为空或不是11位时进入绑定模式） */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phonenum;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Building the presenter calls setPresenter on this activity, so presenter is set before
        // any click can arrive. start() then creates the APIs, the loading dialog and the
        // callbacks the presenter needs.
        new BindPhonePresenter(this).start();

        // 读取手机号
        phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);

        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
            // 手机号已绑定 → 更改手机号模式：显示脱敏手机号，输入框禁用
            String maskedPhone = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(8);
            mEditPhoneNum.setText(maskedPhone);
            mEditPhoneNum.setEnabled(false);
            mBtnOk.setText(getString(R.string.next_step));
            mTitleBar.setTitle(getString(R.string.modifyPhone));
            isBindMode = false;
        } else {
            // 未绑定 → 绑定新手机模式：输入框可编辑
            mEditPhoneNum.setEnabled(true);
            mBtnOk.setText(getString(R.string.ok));
            mTitleBar.setTitle(getString(R.string.bindPhone));
            isBindMode = true;
        }
        mGetVerifyCode.setClickable(true);
        mGetVerifyCode.setTextColor(getResources().getColor(R.color.black));
    }

    @OnClick(R.id.bindPhoneAct_OkBtn)
    public void okBtnClicked() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (!validateInput()) {
            return;
        }
        // In change mode the full number from the intent is sent, not the masked text that the
        // disabled field shows.
        String phoneNum = !isBindMode ? phoneNumber :  mEditPhoneNum.getText().toString();
        String verifyCode = mEditVerifyCode.getText().toString();
        presenter.submitPhone(phoneNum, verifyCode, isBindMode);
    }

    @OnClick(R.id.bindPhoneAct_getVerifyCode)
    public void getVerifyCodeClicked() {
        if (ClickUtil.isFastClick()) {
            return;
        }

        CharSequence btnText = mGetVerifyCode.getText();
        // The label equals the "get code" string only while no countdown is running; during the
        // countdown it shows seconds, so taps are ignored until stopCountdown restores it.
        if (!btnText.equals(getString(R.string.getVerifyCode))) {
            return;
        }

        if (!validateInput()) {
            return;
        }
        // The dialog and its listener are made once and reused. The listener reads isBindMode when
        // the result arrives, so after a switch to bind mode the code goes to the newly typed
        // number.
        if (captchaDialog == null) {
            captchaDialog = new VerificationDialog(this);
            captchaDialog.setListener(new VerificationDialog.VerificationListener() {
                @Override
                public void onResult(boolean isSuccess, String sessionId) {
                    if (isSuccess) {
                        String phone = !isBindMode ? phoneNumber : mEditPhoneNum.getText().toString();
                        presenter.sendVerifyCode(phone, sessionId, isBindMode);
                    }
                }
            });
        }
        if (!isBindMode) {
            captchaDialog.requestImgCode(phoneNumber);
        } else {
            captchaDialog.requestImgCode(mEditPhoneNum.getText().toString());
        }
    }

    /**
     * Stops at the first failed check, shows a warning snackbar (style 2, duration -1) and returns
     * false. Only the length is checked, so any 11 characters pass.
     */
    private boolean validateInput() {
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            showMessage(getString(R.string.no_net), 2, -1);
            return false;
        }
        String phone = !isBindMode ? phoneNumber : mEditPhoneNum.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            showMessage(getString(R.string.input_phoneNum), 2, -1);
            return false;
        }

        // newPhoneNumber stays null until onPhoneChanged runs, and equals(null) is false, so a
        // first bind is never refused here.
        if (isBindMode && phone.equals(newPhoneNumber)) {
            showMessage(getString(R.string.input_bind_phoneNum_same), 2, -1);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer first ends its background thread, so no tick posts view updates
        // after the activity is gone.
        stopCountdown();
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void setPresenter(BindPhoneContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message, int type, int duration) {
        DLSnackbar.make(getWindow().getDecorView(), message, duration)
                .setPreDefinedStyle(type)
                .show();
    }

    @Override
    protected View getLoadingTargetView() {
        return mTargetView;
    }

    @Override
    public void onNetChangeListener(int status) {

    }

    @Override
    public void onPhoneChanged(boolean isBindMode, String newPhone) {
        // The value is stored whichever branch runs and is later compared in validateInput. With
        // true, both fields are cleared and the number field is opened for a new number. With
        // false, change mode stays and only the labels are reset.
        this.newPhoneNumber = newPhone;
        stopCountdown();
        if (isBindMode) {
            this.isBindMode = true;
            mEditPhoneNum.getText().clear();
            mEditPhoneNum.setHint(getString(R.string.hint_new_phone_number));
            mEditPhoneNum.setEnabled(true);
            mEditPhoneNum.requestFocus();

            mEditVerifyCode.getText().clear();
            mEditVerifyCode.setHint(getString(R.string.input_verifyCode));

            mBtnOk.setText(getString(R.string.ok));
            mTitleBar.setTitle(getString(R.string.bindPhone));
        } else {
            this.isBindMode = false;
            mBtnOk.setText(getString(R.string.next_step));
            mTitleBar.setTitle(getString(R.string.modifyPhone));
        }
    }

    // ===================================================================
    // 倒计时
    // ===================================================================
    @Override
    public void startCountdown() {
        // Each start resets the count to 60. Timer and task are created again only when they are
        // null, which stopCountdown ensures, because a cancelled Timer or TimerTask cannot be
        // scheduled again.
        countdownSeconds = COUNTDOWN_SECONDS;
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so the view changes are posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first tick runs at once and shows 60, and the following ones
                            // show 59 down to 1. After 1 is shown the count is 0, so the next
                            // tick, about 60 s after the start, calls stopCountdown.
                            if (countdownSeconds <= 0) {
                                stopCountdown();
                            } else {
                                mGetVerifyCode.setText(countdownSeconds + getString(R.string.second));
                                mGetVerifyCode.setTextColor(getResources().getColor(R.color.gray_text));
                                mGetVerifyCode.setClickable(false);
                                countdownSeconds--;
                            }
                        }
                    });
                }
            };
        }
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    @Override
    public void stopCountdown() {
        // Restoring the exact "get code" text is what lets getVerifyCodeClicked pass its label
        // check again.
        mGetVerifyCode.setText(getString(R.string.getVerifyCode));
        mGetVerifyCode.setTextColor(getResources().getColor(R.color.black));
        mGetVerifyCode.setClickable(true);
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
        countdownTask = null;
    }

    @Override
    public void focusVerifyCode() {
        // Guarded because the field may not be bound when a late callback arrives.
        if (mEditVerifyCode != null) {
            mEditVerifyCode.requestFocus();
        }
    }
}
