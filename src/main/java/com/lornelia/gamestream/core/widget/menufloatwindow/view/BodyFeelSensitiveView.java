/*
 * Panel for picking a gyroscope sensitivity on an eleven-position slider, with a button back to
 * the previous panel. Call setFrom each time the panel is shown: it loads the saved sensitivity
 * into the slider and records the source label that tracking events carry. Slider moves go
 * straight to the setting listener as a 1-based level. Releasing the slider saves the value and
 * sends two analytics events.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lornelia.base.db.SPController;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.RulerSeekBar;

public class BodyFeelSensitiveView extends LinearLayout implements View.OnClickListener {
    private String from;
    private Context context;
    private FloatMenuListener2 menuListener;
    private View returnButton;
    private RulerSeekBar sensitivitySeekBar;
    private SettingMenuListener settingListener;

    public BodyFeelSensitiveView(Context context, FloatMenuListener2 menuListener) {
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
        // The stored value is shifted down by one to fit the 0-based slider, so a stored 5 puts
        // the thumb at 4. If the position changes, the change callback below fires as well.
        sensitivitySeekBar.setProgress(SPController.getInstance().getGyroscopeSensitivity() - 1);
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        settingListener = listener;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_bodyfeelsensitive, this, true);
        returnButton = findViewById(R.id.btn_return);
        sensitivitySeekBar = findViewById(R.id.slowtofast).findViewById(R.id.seekbar);
        // Progress runs from 0 to 10, which the change callback turns into levels 1 to 11.
        sensitivitySeekBar.setMax(10);
        sensitivitySeekBar.setRulerColor(getResources().getColor(R.color.dl_transparent));
        returnButton.setOnClickListener(this);
        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic changes made by setFrom are forwarded
                // too. A move made before a listener is registered is ignored.
                if (settingListener != null)
                    settingListener.onSensitivityChanged(progress + 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only on release, not on every move, and as the raw 0-based progress.
                SPController.getInstance().setGyroscopeSensitivity(seekBar.getProgress());
                DLAnalysisAgent.getInstance().ObtarenTrack(seekBar.getContext(), "control_panel_gyro_sensitivity");

                // The tracking text is the progress number followed by the localized unit label;
                // progress 7 gives "7" followed by that label.
                String content = seekBar.getProgress() + BodyFeelSensitiveView.this.getResources().getString(R.string.dl_menu_gear);
                TrackUtil.trackControlPannel(BodyFeelSensitiveView.this.from, content, "118");
            }
        });
    }
}
