/*
 * showTip builds a single tappable TextView in a focusable PopupWindow dropped below the anchor,
 * and the public methods wrap it with their text and click action.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;

/**
 * Small anchored pop-ups of the voice tab.
 */
public class PopUtils {

    private static void showTip(Context context, View anchor, String text, Runnable onClick) {
        // Skipped when the anchor is not yet attached to a window (it has no token), since the
        // pop-up has nothing to attach to.
        if (context == null || anchor == null || anchor.getWindowToken() == null) return;
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setBackgroundColor(0xE67B5CFF);
        // Horizontal padding is 10dp and vertical padding half of that; e.g. at density 3 that is
        // 30px and 15px.
        int pad = ScreenUtil.dp2px(10);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        // The last argument makes it focusable, so it takes touches and the back key while shown.
        final PopupWindow pop = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setOutsideTouchable(true);
        tv.setOnClickListener(v -> {
            // Dismisses first, so the pop-up is gone before the action opens anything.
            pop.dismiss();
            if (onClick != null) onClick.run();
        });
        pop.showAsDropDown(anchor);
    }

    /** The create-room choices: a voice room or a game room. */
    public static void showNewBuildPop(Context context, View anchor) {
        showTip(context, anchor, "创建房间", () -> {
            // Only an Activity context can start room creation, and it always passes type 1; with
            // any other context the tap only closes the tip.
            if (context instanceof Activity) RoomUtil.createRoom(1, (Activity) context);
        });
    }

    public static void showGuidePop(Context context, View anchor) {
        showTip(context, anchor, "点这里创建你的房间", null);
        // Repeats showTip's guard, so the guide is marked as seen only when the tip could actually
        // be shown.
        if (context != null && anchor != null && anchor.getWindowToken() != null) {
            SPUtils.putState("buildGuide", true);
        }
    }

    /** Opens the create-room screen for a game room (type 2). */
    public static void prepareBuildGameRoom(Activity activity, int type) {
        BuildRoomActivity.start(activity, type);
    }
}
