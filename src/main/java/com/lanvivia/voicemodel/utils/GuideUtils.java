/*
 * Shows a small "创建房间" label in a PopupWindow next to a chosen view, using one lazily created
 * shared instance. Calls must go attach(activity), then guide(view), then showBuildGuide(): the
 * popup takes its parent view and context from attach and its position from the coordinates guide
 * computed. Each of these returns the shared instance, so they can be chained. release() drops the
 * shared instance and the root view reference, so the next INSTANCE() call builds a new one.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;

public class GuideUtils {

    private static GuideUtils mGuideUtils;

    /**
     * Root view of the attached activity window; showBuildGuide uses it as the popup parent and as
     * the context source, so attach must run first.
     */
    private View mView;

    private View mShowView;

    /**
     * Left edge of the guided view in window coordinates, set by guide.
     */
    private int x;

    /**
     * Top of the guided view in window coordinates plus the status bar height, set by guide.
     */
    private int y;

    private GuideUtils() {
    }

    /**
     * Created on first call and reused until release() clears it.
     */
    public static GuideUtils INSTANCE() {
        if (mGuideUtils == null) {
            mGuideUtils = new GuideUtils();
        }
        return mGuideUtils;
    }

    public GuideUtils attach(Activity activity) {
        mView = activity.getWindow().getDecorView().getRootView();
        return mGuideUtils;
    }

    public GuideUtils guide(View view) {
        this.mShowView = view;
        // 以控件在窗口中的位置作为指导图定位的基准
        int location[] = new int[2];
        view.getLocationInWindow(location);
        x = location[0];
        y = location[1] + ScreenUtil.getStatusBarHeight();
        return mGuideUtils;
    }

    /**
     * 释放资源
     **/
    public void release() {
        if (mGuideUtils != null) {
            mGuideUtils = null;
            if (mView != null) {
                mView = null;
            }
        }
    }

    /**
     * 展示创建房间指导图。
     **/
    public GuideUtils showBuildGuide() {
        PopupWindow popupWindow = new PopupWindow();
        int popupWidth = ScreenUtil.dp2px(76f);
        int popupHeight = ScreenUtil.dp2px(28f);

        TextView textView = new TextView(mView.getContext());
        textView.setPadding(ScreenUtil.dp2px(8f), ScreenUtil.dp2px(6f), ScreenUtil.dp2px(12f), ScreenUtil.dp2px(6f));
        textView.setTextColor(mView.getContext().getResources().getColor(R.color.white));
        textView.setText("创建房间");
        textView.setTextSize(11);
        textView.setBackgroundResource(R.mipmap.live_img_establish);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new ViewGroup.LayoutParams(300, 200));
        popupWindow.setOutsideTouchable(true);//点击外部时，弹窗消失
        popupWindow.setContentView(textView);
        popupWindow.setHeight(popupHeight);
        popupWindow.setWidth(popupWidth);
        // The 76×28 dp popup is pinned to the top-left of the root view, 68 dp left of and 14 dp
        // below the guided view's corner.
        popupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, x - ScreenUtil.dp2px(68f), y + ScreenUtil.dp2px(14f));
        return mGuideUtils;
    }

}
