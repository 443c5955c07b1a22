/*
 * Manages one overlay view in its own WindowManager window. The subclass supplies the layout and
 * wiring, which getContentView inflates once on first use. show refreshes, measures and clamps the
 * view, then adds the window; hide removes it. moveBy shifts a showing window within the screen.
 * The showing flag keeps add and remove from running twice.
 */
package com.lornelia.cloud.app.queuefloating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A view kept in its own window above the app (the overlay permission is needed), placed at the
 * right edge and moved by the subclass's touch handling.
 */
public abstract class BaseFloatingView {

    protected final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private View contentView;
    private boolean showing;

    public BaseFloatingView(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Android 8 and later accept only TYPE_APPLICATION_OVERLAY for app overlays; older
        // versions use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input still reaches the app beneath. The no-limits flag lets the
        // window be placed past the screen bounds.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Starts at x equal to the screen width, a third of the way down. show then pulls x back
        // so the view's right edge meets the screen's: with a width of 1080 and a view of 200, x
        // becomes 880.
        params.x = context.getResources().getDisplayMetrics().widthPixels;
        params.y = context.getResources().getDisplayMetrics().heightPixels / 3;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected boolean isMovable() {
        return true;
    }

    /**
     * Called before each show; subclasses refresh their texts from the saved state.
     */
    public void refreshView() {
    }

    protected View findView(int id) {
        return getContentView().findViewById(id);
    }

    public View getContentView() {
        if (contentView == null) {
            // Inflated without a parent because the window manager hosts it. initView runs before
            // initListener, so listeners can use the views it found.
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            initView();
            initListener();
        }
        return contentView;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        View view = getContentView();
        // refreshView runs even while showing, so a repeated show updates the texts without adding
        // the window twice.
        refreshView();
        if (showing) {
            return;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The view has not been laid out before it is added, so it is measured without constraints
        // to get the width needed for the clamp.
        view.measure(unspecified, unspecified);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        params.x = Math.max(0, Math.min(width - view.getMeasuredWidth(), params.x));
        try {
            windowManager.addView(view, params);
            showing = true;
        } catch (Exception e) {
            // addView can throw, for example when the overlay permission is absent. The flag then
            // stays false, so a later show tries again.
            showing = false;
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        // Cleared before removal, so a failed removeView still leaves the view counted as hidden.
        showing = false;
        try {
            windowManager.removeView(contentView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves the window by the finger's delta, kept between the top of the screen and
     * screenHeight less the view's own height.
     */
    protected void moveBy(int deltaX, int deltaY, int screenHeight) {
        if (!isMovable() || !showing) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Each axis is clamped with min and max using the laid-out size: with a screen width of
        // 1080, a view width of 200, x at 850 and deltaX of 100, x becomes 880.
        params.x = Math.max(0, Math.min(width - contentView.getWidth(), params.x + deltaX));
        params.y = Math.max(0, Math.min(screenHeight - contentView.getHeight(), params.y + deltaY));
        try {
            windowManager.updateViewLayout(contentView, params);
        } catch (Exception ignored) {
        }
    }
}
