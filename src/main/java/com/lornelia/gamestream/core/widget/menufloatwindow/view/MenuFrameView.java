/*
 * Frame submenu with three items: picture quality, fullscreen display and frame scale. Each
 * forwards a tap to one FloatMenuListener2 callback. Taps in this panel go only to the
 * FloatMenuListener2 given at construction.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * 画面
 */
public class MenuFrameView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2 listener;

    /**
     * Each item is found by id in the inflated layout. The casts require the layout to declare
     * them as SimpleItemView.
     */
    private SimpleItemView pictureQualityItem;
    private SimpleItemView fullscreenItem;
    private SimpleItemView frameScaleItem;

    public MenuFrameView(Context context, com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2 listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    /**
     * Inflates into this view and gives all three items the same click listener, so onClick tells
     * them apart by id.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_frame, this,true);

        pictureQualityItem = (SimpleItemView)findViewById(R.id.picturequality_selection);
        fullscreenItem = (SimpleItemView)findViewById(R.id.fullscreen_display);
        frameScaleItem = (SimpleItemView)findViewById(R.id.frame_scale);

        pictureQualityItem.setOnClickListener(this);
        fullscreenItem.setOnClickListener(this);
        frameScaleItem.setOnClickListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void setOnSettingMenuListener(SettingMenuListener settingListener) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A click from a view with any other id is ignored. The frame scale item is routed to
     * onSensitivityMenuClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picturequality_selection) {
            listener.onPictureQualityClick();
        } else if (id == R.id.fullscreen_display) {
            listener.onFullscreenDisplayClick();
        } else if (id == R.id.frame_scale) {
            listener.onSensitivityMenuClick();
        }
    }
}
