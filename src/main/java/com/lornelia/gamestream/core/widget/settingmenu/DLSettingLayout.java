/*
 * The panel is inflated hidden. show records the app, sets the five switches from their stored
 * preferences and makes the panel visible. A user toggle goes to the matching SettingMenuListener
 * method, and the full-screen switch also writes its own preference first. A click on any row or
 * on the close button hides the panel and then sends that row's action to the listener. When no
 * listener is set, toggles and clicks only change what is on screen.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;

/**
 * The setting panel the stream screen opens in place of the float menu when ConstantData.IS_ZSWK
 * is set. Each entry hands its action to the SettingMenuListener; the panel closes after it.
 */
public class DLSettingLayout extends FrameLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SettingMenuListener settingMenuListener;
    private GStreamApp gStreamApp;
    private Switch monitorSwitch, voiceSwitch, vibrateSwitch, autoKeyboardSwitch, fullScreenSwitch;

    public DLSettingLayout(Context context) {
        this(context, null);
    }

    public DLSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dl_setting_layout, this, true);
        monitorSwitch = findViewById(R.id.switch_monitor);
        voiceSwitch = findViewById(R.id.switch_voice);
        vibrateSwitch = findViewById(R.id.switch_vibrate);
        autoKeyboardSwitch = findViewById(R.id.switch_auto_keyboard);
        fullScreenSwitch = findViewById(R.id.switch_full_screen);
        monitorSwitch.setOnCheckedChangeListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
        autoKeyboardSwitch.setOnCheckedChangeListener(this);
        fullScreenSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.setting_game_keyboard).setOnClickListener(this);
        findViewById(R.id.setting_launch_menu).setOnClickListener(this);
        findViewById(R.id.setting_refresh).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
        findViewById(R.id.setting_quit).setOnClickListener(this);
        findViewById(R.id.setting_close).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }

    /**
     * Shows the panel with the switches set from the stored preferences.
     */
    public void show(GStreamApp gStreamApp) {
        this.gStreamApp = gStreamApp;
        SPController sp = SPController.getInstance();
        monitorSwitch.setChecked(sp.getBooleanValue("key_enabel_reel_time_monitoring", false));
        // Voice, vibration and full screen read the same keys the other setting screens use, so
        // all of them show one shared state.
        voiceSwitch.setChecked(sp.getBooleanValue("key_enable_audio_record", false));
        vibrateSwitch.setChecked(sp.getBooleanValue("key_enable_vibrate", false));
        // Auto keyboard is the only switch that is on when nothing has been stored.
        autoKeyboardSwitch.setChecked(sp.getBooleanValue("key_enable_auto_wrodkeyboard", true));
        fullScreenSwitch.setChecked(sp.getBooleanValue("key_enabel_stretch_video", false));
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only presses by the user change a setting, not the setChecked calls in show.
        if (!buttonView.isPressed() || settingMenuListener == null) {
            return;
        }
        int id = buttonView.getId();
        if (id == R.id.switch_monitor) {
            settingMenuListener.onMonitorToggle(isChecked);
        } else if (id == R.id.switch_voice) {
            // Voice is the only toggle that also passes its switch, so the listener can change
            // what it shows.
            settingMenuListener.onVoiceToggle(isChecked, buttonView);
        } else if (id == R.id.switch_vibrate) {
            settingMenuListener.onVibrateToggle(isChecked);
        } else if (id == R.id.switch_auto_keyboard) {
            settingMenuListener.onAutoKeyboardToggle(isChecked);
        } else if (id == R.id.switch_full_screen) {
            // The preference is written before the listener runs; StreamView reads this same key
            // when it is built to decide whether to stretch.
            SPController.getInstance().setBooleanValue("key_enabel_stretch_video", isChecked);
            settingMenuListener.onFullScreenToggle(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Hiding comes first, so the panel closes even with no listener, and also for the close
        // button, which has no branch below.
        hide();
        if (settingMenuListener == null) {
            return;
        }
        if (id == R.id.setting_game_keyboard) {
            settingMenuListener.onHideKeyboard();
        } else if (id == R.id.setting_launch_menu) {
            settingMenuListener.onLaunchMenu();
        } else if (id == R.id.setting_refresh) {
            settingMenuListener.onRefreshInput();
        } else if (id == R.id.setting_logout) {
            // Logging out and quitting differ: log out calls onExit with false, while quit calls
            // onQuit.
            settingMenuListener.onExit(false);
        } else if (id == R.id.setting_quit) {
            settingMenuListener.onQuit();
        }
    }
}
