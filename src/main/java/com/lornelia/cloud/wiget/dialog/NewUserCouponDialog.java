/*
 * Shows a clickable coupon image with a close icon. Tapping the image calls onConfirm and tapping
 * the icon calls onCancel, each after dismissing. getImageView lets callers load the picture, and
 * setSize resizes it.
 */
package com.lornelia.cloud.wiget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lornelia.cloud.R;

/**
 * The new user's coupon picture: taking it or closing it both tell the listener.
 */
public class NewUserCouponDialog extends BaseDialog2 {

    private NewUserCouponListener listener;
    /**
     * Found in the constructor, which works because BaseDialog2 has already set the content.
     */
    private final ImageView imageView;

    public NewUserCouponDialog(Context context) {
        super(context, R.layout.dialog_new_user_coupon);
        imageView = (ImageView) findBaseViewById(R.id.iv_image);
        imageView.setOnClickListener(v -> {
            dismiss();
            // Without a listener, a tap only closes the dialog.
            if (listener != null) {
                listener.onConfirm();
            }
        });
        findBaseViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    public void setListener(NewUserCouponListener listener) {
        this.listener = listener;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Size of the picture in pixels.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
        if (getWindow() != null) {
            // Resets the window to wrap content, so it follows the new image size rather than a
            // fixed width or height.
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface NewUserCouponListener {
        void onConfirm();

        void onCancel();
    }
}
