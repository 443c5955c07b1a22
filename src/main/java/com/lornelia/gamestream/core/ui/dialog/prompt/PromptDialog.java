/*
 * General prompt whose state lives in plain fields. Each setter stores its value and calls
 * updateViews, which applies all fields to the views. onCreate runs updateViews once after
 * inflating, so values set before show() appear as soon as the views exist. Each button calls its
 * listener if one is set, and otherwise dismisses.
 */
package com.lornelia.gamestream.core.ui.dialog.prompt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornelia.gamestream.core.R;

/**
 * 通用提示框。type 0 为普通提示，5 为加载中（只显示进度和文字），6 为带图片的公告。
 * The setters may be called before or after show(); each one updates the views once they exist.
 */
public class PromptDialog extends Dialog implements View.OnClickListener {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LOADING = 5;
    public static final int TYPE_IMAGE = 6;

    private int promptType;
    private String titleText;
    private String contentText;
    private String confirmText;
    private String cancelText;
    private String imageUrl;
    /**
     * Defaults to true, but the title still stays hidden while titleText is empty.
     */
    private boolean showTitle = true;
    /**
     * Defaults to false, so the cancel button is hidden until showCancelButton(true).
     */
    private boolean showCancel;

    private TextView titleView;
    private TextView contentView;
    private TextView confirmButton;
    private TextView cancelButton;
    private ImageView messageImage;
    private ProgressBar progressBar;
    private View buttonLayout;

    private OnPromptClickListener confirmListener;
    private OnPromptClickListener cancelListener;

    public PromptDialog(Context context) {
        this(context, TYPE_NORMAL);
    }

    public PromptDialog(Context context, int promptType) {
        super(context, R.style.dl_prompt_dialog);
        this.promptType = promptType;
        // The back key cancels; an outside touch does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dl_dialog_prompt);
        titleView = findViewById(R.id.tv_prompt_title);
        contentView = findViewById(R.id.tv_prompt_content);
        confirmButton = findViewById(R.id.btn_prompt_confirm);
        cancelButton = findViewById(R.id.btn_prompt_cancel);
        messageImage = findViewById(R.id.iv_prompt_image);
        progressBar = findViewById(R.id.pb_prompt_loading);
        buttonLayout = findViewById(R.id.ll_prompt_buttons);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        updateViews();
    }

    private void updateViews() {
        // contentView is bound in onCreate, so null means the views are not built yet. The fields
        // keep the values for that later run.
        if (contentView == null) {
            return;
        }
        boolean loading = promptType == TYPE_LOADING;
        // The title shows only when it is enabled, the type is not loading, and the text is set.
        // Example: type 5 with a title set still hides it.
        titleView.setVisibility(showTitle && !loading && !TextUtils.isEmpty(titleText) ? View.VISIBLE : View.GONE);
        titleView.setText(titleText);
        contentView.setText(contentText);
        // Content hides only when the type is loading and the text is empty. A normal prompt keeps
        // the content view even with no text.
        contentView.setVisibility(TextUtils.isEmpty(contentText) && loading ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        buttonLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
        // Empty text leaves the button's current label, so passing empty cannot blank a button or
        // undo an earlier label.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // Each updateViews call with type 6 and a URL starts another Glide load, so every setter
        // call reloads the image.
        if (promptType == TYPE_IMAGE && !TextUtils.isEmpty(imageUrl)) {
            messageImage.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(imageUrl).into(messageImage);
        } else {
            messageImage.setVisibility(View.GONE);
        }
    }

    /**
     * Switching type re-applies everything. Example: going from 5 to 0 hides the progress bar and
     * shows the buttons.
     */
    public PromptDialog changePromptType(int promptType) {
        this.promptType = promptType;
        updateViews();
        return this;
    }

    public int getPromptType() {
        return promptType;
    }

    public PromptDialog setTitleText(String text) {
        titleText = text;
        // Setting a title turns the title back on after setNoTitle().
        showTitle = true;
        updateViews();
        return this;
    }

    public PromptDialog setNoTitle() {
        showTitle = false;
        updateViews();
        return this;
    }

    public PromptDialog setContentText(String text) {
        contentText = text;
        updateViews();
        return this;
    }

    public PromptDialog setConfirmText(String text) {
        confirmText = text;
        updateViews();
        return this;
    }

    public PromptDialog setCancelText(String text) {
        cancelText = text;
        updateViews();
        return this;
    }

    public PromptDialog showCancelButton(boolean show) {
        showCancel = show;
        updateViews();
        return this;
    }

    public PromptDialog setMessageImage(String url) {
        imageUrl = url;
        updateViews();
        return this;
    }

    /**
     * Listener setters do not call updateViews, because they do not change what is shown.
     */
    public PromptDialog setConfirmListener(OnPromptClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public PromptDialog setCancelClickListener(OnPromptClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public TextView getContentTv() {
        // Each of these getters returns null until onCreate has run.
        return contentView;
    }

    public TextView getConfirmBtn() {
        return confirmButton;
    }

    public TextView getCancelBtn() {
        return cancelButton;
    }

    /**
     * Fades the window content out, then dismisses.
     */
    public void dismissWithAnimation() {
        View content = getWindow() == null ? null : getWindow().getDecorView();
        // With no window, or when not showing, it dismisses at once without animation.
        if (content == null || !isShowing()) {
            dismiss();
            return;
        }
        // Fades the whole decor view from fully opaque to clear over 200 ms, then dismisses when
        // the animation ends.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(fade);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_prompt_confirm) {
            // With a listener set, the click does not dismiss, so the listener must close the
            // dialog itself.
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (id == R.id.btn_prompt_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    public interface OnPromptClickListener {
        void onClick(PromptDialog dialog);
    }
}
