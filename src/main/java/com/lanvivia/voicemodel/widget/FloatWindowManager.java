/*
 * Holds at most one overlay ImageView in a static field, whose being non-null is what
 * isFloatShowing reports; show() adds it to the WindowManager and dismiss() removes it.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * The floating room window: the owner's avatar over other screens while the user stays in a room;
 * a tap goes back to the room.
 */
public class FloatWindowManager {
    private static ImageView floatView;
    private static String lastAvatar;

    public static boolean isFloatShowing() {
        return floatView != null;
    }

    /** Shows the window again with the last avatar. */
    public static void showFloatWindow() {
        show(lastAvatar);
    }

    public static void show(String ownerAvatar) {
        // Stored before the checks, so showFloatWindow later uses the newest avatar even when this
        // call shows nothing.
        lastAvatar = ownerAvatar;
        Context context = App.get();
        if (context == null || floatView != null) return;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return;
        ImageView view = new ImageView(context);
        GlideUtil.loadImage(context, ownerAvatar, view, null, ScreenUtil.dp2px(28));
        view.setOnClickListener(v -> {
            // The room id is read before dismiss(); a zero id only closes the window.
            int roomId = ImKit.getInstance().getRoomId();
            dismiss();
            if (roomId != 0) RoomUtil.enterRoom(roomId);
        });
        // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26 on and TYPE_PHONE below it; not
        // focusable, so key input stays with the app underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(ScreenUtil.dp2px(56), ScreenUtil.dp2px(56),
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // If the system refuses the window, addView throws and floatView stays null, so a later
        // show() can try again.
        try {
            wm.addView(view, lp);
            floatView = view;
        } catch (RuntimeException e) {
            floatView = null;
        }
    }

    public static void dismiss() {
        if (floatView == null) return;
        WindowManager wm = (WindowManager) App.get().getSystemService(Context.WINDOW_SERVICE);
        // A failed removal is ignored and the field cleared anyway, so the manager does not stay
        // stuck in the showing state.
        try {
            if (wm != null) wm.removeView(floatView);
        } catch (RuntimeException ignored) {
        }
        floatView = null;
    }
}
