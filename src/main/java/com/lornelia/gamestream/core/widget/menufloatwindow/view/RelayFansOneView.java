/*
 * Grid of menu items for a relay session; each item forwards its click to one of three listeners.
 * Leaving goes to the FloatMenuListener passed as the third constructor argument, and the two
 * keyboard items go to the SettingMenuListener. The other items go to the FloatMenuListener2. The
 * setting listener arrives only through setOnSettingMenuListener, so it must be set before a
 * keyboard item is tapped.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class RelayFansOneView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private SimpleItemView relayLeaveItem, gameKeyboardItem, textKeyboardItem, pointModeItem, pictureQualityItem, fullscreenItem, gameTouchItem, realtimeMonitorItem;
    private SettingMenuListener settingListener;
    private FloatMenuListener floatListener;
    private FloatMenuListener2 menuListener;

    /**
     * The parameter names are crossed: menuListener holds the FloatMenuListener2, and
     * menuListener2 is the FloatMenuListener stored as floatListener.
     */
    public RelayFansOneView(Context context, FloatMenuListener2 menuListener, FloatMenuListener menuListener2) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        this.floatListener = menuListener2;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_relay_fans1, this, true);
        relayLeaveItem = findViewById(R.id.relay_leave);
        gameKeyboardItem = findViewById(R.id.game_keyboard);
        textKeyboardItem = findViewById(R.id.text_keyboard);
        pointModeItem = findViewById(R.id.point_mode);
        pictureQualityItem = findViewById(R.id.picturequality_selection);
        fullscreenItem = findViewById(R.id.fullscreen_display);
        gameTouchItem = findViewById(R.id.game_touch_lf);
        realtimeMonitorItem = findViewById(R.id.realtime_monitor);

        relayLeaveItem.setOnClickListener(this);
        gameKeyboardItem.setOnClickListener(this);
        textKeyboardItem.setOnClickListener(this);
        pointModeItem.setOnClickListener(this);
        gameTouchItem.setOnClickListener(this);
        pictureQualityItem.setOnClickListener(this);
        fullscreenItem.setOnClickListener(this);
        realtimeMonitorItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // None of the three listeners is null-checked, so each must be present before its items
        // are tapped. An id without a branch is ignored.
        int id = view.getId();
        if (id == R.id.relay_leave) {
            floatListener.onLeaveClick();
        } else if (id == R.id.game_keyboard) {
            // The game keyboard item calls onHideKeyboard on the setting listener, and the text
            // keyboard item calls onShowWordKeyboard.
            settingListener.onHideKeyboard();
        } else if (id == R.id.text_keyboard) {
            settingListener.onShowWordKeyboard();
        } else if (id == R.id.point_mode) {
            // The remaining items only notify FloatMenuListener2; this view keeps no state for
            // them.
            menuListener.onPointModeClick();
        } else if (id == R.id.picturequality_selection) {
            menuListener.onPictureQualityClick();
        } else if (id == R.id.fullscreen_display) {
            menuListener.onFullscreenDisplayClick();
        } else if (id == R.id.game_touch_lf) {
            menuListener.onTouchLeftRightClick();
        } else if (id == R.id.realtime_monitor) {
            // The realtime monitor item goes to onLiveSettingsClick.
            menuListener.onLiveSettingsClick();
        }
    }

    /**
     * Until this is called settingListener stays null, and the two keyboard branches throw.
     */
    public void setOnSettingMenuListener(SettingMenuListener settingListener) {
        this.settingListener = settingListener;
    }
}
