/*
 * Function submenu with eight items, each forwarding a tap to one callback. Seven of them call the
 * FloatMenuListener2 passed at construction. The feedback item instead calls the
 * SettingMenuListener, so setOnSettingMenuListener must be called before that item is tapped.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 *  功能
 */

public class MenuFunctionView extends LinearLayout implements View.OnClickListener{

    private Context context;
    /**
     * Read only by the feedback item, and null until setOnSettingMenuListener is called.
     */
    private SettingMenuListener settingMenuListener;

    private com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2 listener;

    private SimpleItemView gameRecoveryItem;
    private SimpleItemView bodyfeelAssistItem;
    private SimpleItemView bodyfeelSensitiveItem;
    private SimpleItemView realtimeMonitorItem;
    private SimpleItemView smartKeyboardItem;
    private SimpleItemView voiceBlackItem;
    private SimpleItemView shareItem;
    private SimpleItemView feedbackItem;

    public MenuFunctionView(Context context, com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2 listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    /**
     * Inflates into this view and gives all eight items the same click listener, so onClick tells
     * them apart by view id.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_function, this,true);

        gameRecoveryItem = (SimpleItemView)findViewById(R.id.game_recovery);
        bodyfeelAssistItem = (SimpleItemView)findViewById(R.id.bodyfeel_assist);
        bodyfeelSensitiveItem = (SimpleItemView)findViewById(R.id.bodyfeel_sensitive);
        realtimeMonitorItem = (SimpleItemView)findViewById(R.id.realtime_monitor);
        smartKeyboardItem = (SimpleItemView)findViewById(R.id.smart_keyboard);
        voiceBlackItem = (SimpleItemView)findViewById(R.id.voice_black);
        shareItem = (SimpleItemView)findViewById(R.id.share);
        feedbackItem = (SimpleItemView)findViewById(R.id.feedback_question);

        gameRecoveryItem.setOnClickListener(this);
        bodyfeelAssistItem.setOnClickListener(this);
        bodyfeelSensitiveItem.setOnClickListener(this);
        realtimeMonitorItem.setOnClickListener(this);
        smartKeyboardItem.setOnClickListener(this);
        voiceBlackItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Callback names do not always match item ids: bodyfeel_assist calls onGyroscopeModeClick
        // and realtime_monitor calls onLiveSettingsClick. A click from any other id is ignored.
        int id = v.getId();
        if (id == R.id.game_recovery) {
            listener.onGameRecoveryClick();
        } else if (id == R.id.bodyfeel_assist) {
            listener.onGyroscopeModeClick();
        } else if (id == R.id.bodyfeel_sensitive) {
            listener.onBodyFeelSensitivityClick();
        } else if (id == R.id.realtime_monitor) {
            listener.onLiveSettingsClick();
        } else if (id == R.id.smart_keyboard) {
            listener.onSmartKeyboardClick();
        } else if (id == R.id.voice_black) {
            listener.onVoiceBlackClick();
        } else if (id == R.id.share) {
            listener.onShareClick();
        } else if (id == R.id.feedback_question) {
            // This is the only item routed to SettingMenuListener rather than FloatMenuListener2.
            settingMenuListener.onFeedback();
        }
    }

    public void setOnSettingMenuListener(SettingMenuListener settingListener){
            settingMenuListener = settingListener;
    }
}
