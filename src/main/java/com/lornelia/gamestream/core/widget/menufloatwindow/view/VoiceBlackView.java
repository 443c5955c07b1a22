/*
 * Panel with a single switch that turns audio recording on or off, plus a return button. setFrom
 * loads the saved switch state and the source label used in tracking. User presses on the switch
 * go to the setting listener and are tracked, while programmatic changes are filtered out. The
 * view also subscribes to MenuStatusEvent on the default EventBus when built and forwards each
 * event's enabled flag to the same listener, so release must be called when the view is discarded.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lornelia.base.db.SPController;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.MenuStatusEvent;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class VoiceBlackView extends LinearLayout implements View.OnClickListener {
    private String from;
    private Context context;
    private FloatMenuListener2 menuListener;
    private View returnButton;
    private Switch audioSwitch;
    private SettingMenuListener settingListener;

    public VoiceBlackView(Context context, FloatMenuListener2 menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        initView();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_return) {
            menuListener.onPanelBack();
        }
    }

    public void setFrom(String from) {
        this.from = from;

        // Defaults to off when the key has never been written; this view only reads the key.
        boolean enabledAudio = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
        audioSwitch.setChecked(enabledAudio);
    }

    /**
     * Only turns the switch off when permission is missing; with permission the state is left
     * alone. The setChecked call is not a press, so neither the setting listener nor tracking is
     * called.
     */
    public void setHaveRecordPermission(boolean haveRecordPermission) {
        if (!haveRecordPermission) {
            if (audioSwitch.isChecked()) {
                audioSwitch.setChecked(false);
            }
        }
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        settingListener = listener;
    }

    /**
     * Delivered on the main thread, so the switch can be handed over safely. Events that arrive
     * before a setting listener is set are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRes(MenuStatusEvent event) {
        if (settingListener == null) return;
        if (event.isEnabled()) {
            settingListener.onVoiceToggle(true, audioSwitch);
        } else {
            settingListener.onVoiceToggle(false, audioSwitch);
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_voiceblack, this, true);
        returnButton = findViewById(R.id.btn_return);
        audioSwitch = findViewById(R.id.dl_switch);
        returnButton.setOnClickListener(this);
        audioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only real presses pass this check. Restoring state through setFrom or
                // setHaveRecordPermission therefore sends no toggle or tracking event.
                if (!buttonView.isPressed()) return;
                settingListener.onVoiceToggle(isChecked, audioSwitch);
                String content;
                if (isChecked){
                    content = getResources().getString(R.string.dl_menu_statistics_open);
                }else {
                    content = getResources().getString(R.string.dl_menu_statistics_close);
                }
                TrackUtil.trackControlPannel(VoiceBlackView.this.from, content, "120");
            }
        });
        // Registered as soon as the view is built, and the bus keeps the view until release
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }
}
