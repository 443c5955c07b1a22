/*
 * Shortcut-key menu that turns item clicks into SettingMenuListener calls and tracks each one with
 * a fixed code. windowSwitchHolded records whether the window-switch key is being held. A
 * window-switch click sends onAltTab with the current flag and then sets it. Every other item
 * first releases a held switch through releaseWindowSwitch and then sends its own action. The
 * owner can read or overwrite the flag through the getter and setter.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * 快捷键
 */
public class ShortcutKeyMenuView extends LinearLayout implements View.OnClickListener{
    private Context context;
    private SimpleItemView windowSwitchItem;
    private SimpleItemView taskManagerItem;
    private SimpleItemView copyingItem;
    private SimpleItemView pasteItem;
    private SimpleItemView selectAllItem;
    private SimpleItemView closeItem;
    private SettingMenuListener settingMenuListener;
    /**
     * Starts false. Only a window-switch click sets it true, and only releaseWindowSwitch or
     * setIsWindowSwitchHolded clear it.
     */
    private boolean windowSwitchHolded = false;

    public ShortcutKeyMenuView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_shortcutkey, this, true);

        windowSwitchItem = this.findViewById(R.id.window_switch);
        taskManagerItem = this.findViewById(R.id.task_manager);
        copyingItem = this.findViewById(R.id.copying);
        pasteItem = this.findViewById(R.id.paste);
        selectAllItem = this.findViewById(R.id.select_all);
        closeItem = this.findViewById(R.id.close);

        windowSwitchItem.setOnClickListener(this);
        taskManagerItem.setOnClickListener(this);
        copyingItem.setOnClickListener(this);
        pasteItem.setOnClickListener(this);
        selectAllItem.setOnClickListener(this);
        closeItem.setOnClickListener(this);

    }

    /**
     * Sends onAltTab(false, true) only when the switch is held and a listener exists. The
     * flag is cleared first, so a second call sends nothing.
     */
    public void releaseWindowSwitch() {
        if (settingMenuListener != null && windowSwitchHolded) {
            windowSwitchHolded = false;
            settingMenuListener.onAltTab(false, true);
        }
    }
    public boolean getIsWindowSwitchHolded() {
        return  windowSwitchHolded;
    }
    /**
     * Example: switch, switch, then copy sends onAltTab(false, false), onAltTab(true, false),
     * onAltTab(false, true) and finally onCopy(). settingMenuListener must be set before any
     * click.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.window_switch) {
            // The first argument is the flag as it stood before this click, so only the first
            // press of a run passes false.
            settingMenuListener.onAltTab(windowSwitchHolded, false);
            windowSwitchHolded = true;
            // The localized menu name goes in the source slot with an empty item name. Codes 104
            // and 108 to 112 tell the items apart.
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key),
                    "", "104");
        } else if (id == R.id.task_manager) {
            // Releasing first means the listener gets onAltTab(false, true) before onSpecialKey or
            // any of the other actions below.
            releaseWindowSwitch();
            settingMenuListener.onSpecialKey();
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key),
                    "", "108");
        } else if (id == R.id.copying) {
            releaseWindowSwitch();
            settingMenuListener.onCopy();
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key),
                    "", "109");
        } else if (id == R.id.paste) {
            releaseWindowSwitch();
            settingMenuListener.onPaste();
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key),
                    "", "110");
        } else if (id == R.id.select_all) {
            releaseWindowSwitch();
            settingMenuListener.onSelectAll();
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key),
                    "", "111");
        } else if (id == R.id.close) {
            releaseWindowSwitch();
            settingMenuListener.onCloseWindow();
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_shortcut_key),
                    "", "112");
        }
    }

    /**
     * Lets the owner sync the flag. Setting true makes the next window-switch click pass true, and
     * makes the next other click send a release first.
     */
    public void setIsWindowSwitchHolded(boolean isWindowSwitchHolded){
        windowSwitchHolded = isWindowSwitchHolded;
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}
