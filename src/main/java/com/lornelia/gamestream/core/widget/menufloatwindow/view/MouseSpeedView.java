/*
 * Shows a 0 to 10 slider for mouse pointer speed, with a back button that hands control to the
 * menu window. setFrom records the source label used in tracking and loads the stored index
 * (default 5) into the slider. Each progress change is written through SPController and announced
 * to the SettingMenuListener. Releasing the thumb sends two tracking events.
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

/**
 * @Description 主菜单——鼠标指针速度
 */
public class MouseSpeedView extends LinearLayout implements View.OnClickListener{

	private Context context;
	private FloatMenuListener2 menuWindow;
	private SettingMenuListener settingMenuListener;

	private View btnReturn;
	private RulerSeekBar speedSeekBar;
	private String from;

	public MouseSpeedView(Context context, FloatMenuListener2 menuWindow) {
		super(context);
		this.context = context;
		this.menuWindow = menuWindow;
		initView();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_return) {
			menuWindow.onPanelBack();
		}

	}

	/**
	 * Call this before the panel is used: it supplies the tracking label and syncs the slider. If
	 * the stored value differs from the current progress, the change listener below also runs and
	 * rewrites the speed.
	 */
	public void setFrom(String from) {
		this.from = from;
		speedSeekBar.setProgress(SPController.getInstance().getIntValue("key_mouse_speed_index", 5));
	}

	public void setOnSettingMenuListener(SettingMenuListener listener) {
		this.settingMenuListener = listener;
	}
	
	private void initView() {

		LayoutInflater layoutInflater;
		layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.dl_menu_view_mousespeed, this, true);

		btnReturn = (View) findViewById(R.id.btn_return);

		speedSeekBar = (RulerSeekBar) findViewById(R.id.slowtofast).findViewById(R.id.seekbar);
		// Progress runs from 0 to 10, so the stored default of 5 sits in the middle.
		speedSeekBar.setMax(10);
		speedSeekBar.setRulerColor(getResources().getColor(R.color.dl_transparent));
		btnReturn.setOnClickListener(this);
		speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				DLAnalysisAgent.getInstance().ObtarenTrack(seekBar.getContext(), "control_panel_mouse_speed");
				// The value is the progress followed by the gear unit string, e.g. progress 7
				// gives "7" plus that unit, sent with event code 105.
				TrackUtil.trackControlPannel(from, seekBar.getProgress() + getResources().getString(R.string.dl_menu_gear), "105");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is not checked, so programmatic progress changes are saved and reported
				// just like drags.
				SPController.getInstance().setMouseSpeed(progress);
				
				if(settingMenuListener!=null)
				{
					settingMenuListener.onMouseSpeedChanged();
				}
			}
		});

	}
}
