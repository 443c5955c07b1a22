/*
 * Lets a moderator mute a user for one of four fixed durations. ButterKnife routes each tap to
 * onViewClicked, which turns the choice into seconds and hands it to muteFor. muteFor sends a
 * no-talk request carrying targetId, the length in minutes and the user id, then closes the dialog
 * at once. When the server later answers with code 100, it passes the duration in seconds to the
 * registered OnForbidListener. Set targetId and the listener before a choice is tapped, since
 * muteFor reads both only then.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.model.NoTalkModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class ForbiddenGroupDialog extends Dialog {
    private OnForbidListener listener;
    private String targetId;
    private int duration = 0;
    private String userId;
    private String title;

    /**
     * Receives the muted user's id, the title given at construction and the length in seconds, and
     * is called only after the server returns code 100.
     */
    public interface OnForbidListener {
        void onForbidden(String userId, String title, int duration);
    }

    public ForbiddenGroupDialog(@NonNull Context context, String userId, String title) {
        super(context, R.style.CommonDialog);
        this.userId = userId;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_forbidden);
        Window window = getWindow();
        if (window != null) {
            // Makes the width the screen width less 120 dp and lets the height follow the content;
            // binding runs after setContentView so the option views already exist.
            window.setLayout(ScreenUtil.getScreenW() - ScreenUtil.dp2px(120), WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_option1, R.id.tv_option2, R.id.tv_option3, R.id.tv_option4, R.id.tv_cancel})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_option1) {
            // Each option stores its length in seconds: 600 here, then 7200, 86400 and 604800 for
            // the next three.
            duration = 10 * 60;
            muteFor(duration);
        } else if (R.id.tv_option2 == view.getId()) {
            duration = 2 * 60 * 60;
            muteFor(duration);
        } else if (R.id.tv_option3 == view.getId()) {
            duration = 24 * 60 * 60;
            muteFor(duration);
        } else if (R.id.tv_option4 == view.getId()) {
            duration = 7 * 24 * 60 * 60;
            muteFor(duration);
        } else if (R.id.tv_cancel == view.getId()) {
            dismiss();
        }
    }

    /**
     * @param durationInSeconds 时长
     */
    private void muteFor(int durationInSeconds) {
        // A zero duration or an empty user id sends no request and only closes the dialog.
        if (durationInSeconds == 0 || TextUtils.isEmpty(userId)) {
            dismiss();
            return;
        }

        // The request takes minutes, so seconds are divided by 60: 600 becomes 10 and 604800
        // becomes 10080.
        int duration = durationInSeconds / 60;
        ApiManager.getInstance().getApi(0).setNotalk(new NoTalkModel(targetId, duration, userId))
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<Object>>() {
                    @Override
                    public void onNext(DLApiResponse<Object> response) {
                        if (response.getCode() == 100) {
                            LogUtil.d1("voicedev", "禁言成功");
                            if (null != listener) {
                                listener.onForbidden(userId, title, durationInSeconds);
                            }
                        } else {
                            LogUtil.d1("voicedev", "禁言失败");
                        }
                    }
                });
        // Runs right after subscribing, so the dialog closes before the answer arrives and the
        // listener may fire after it is gone.
        dismiss();
    }

    public void setOnForbidListener(OnForbidListener listener) {
        this.listener = listener;
    }

    /**
     * muteFor reads this when it builds the request, and it stays null until this setter is
     * called.
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
