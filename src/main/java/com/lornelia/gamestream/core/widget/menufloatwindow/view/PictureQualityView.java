/*
 * Lets the user pick one of five stream quality grades, 0 to 4, where 4 means automatic; a back
 * button returns to the menu window. setFrom records the tracking source and checks the radio
 * button that matches the stored grade. Clicking a grade shows that grade's tip and saves it
 * through setPictrueQui, which also passes the resulting bitrate to the SettingMenuListener. The
 * click then records a tracking event with code 106. The stored grade is read only through
 * setFrom, so the selection matches storage only after that call.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * @Description 主菜单——调节画质
 */
public class PictureQualityView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private FloatMenuListener2 menuWindow;
	private SettingMenuListener settingMenuListener;

	private View btnReturn;

	private RadioButton qualityLowButton;
	private RadioButton qualityMediumButton;
	private RadioButton qualityHighButton;
	private RadioButton qualitySuperHighButton;
	private RadioButton qualityAutoButton;

	private TextView tipText;
	private String from;

	public PictureQualityView(Context context, FloatMenuListener2 menuWindow) {
		super(context);
		this.context = context;
		this.menuWindow = menuWindow;
		initView();
	}
	
	/**
	 * Grades outside 0 to 4 leave the current check untouched. setChecked does not fire the click
	 * listener, so syncing neither saves nor tracks anything.
	 */
	private void updateQualitySelection()
	{
		int quality = SPController.getInstance().getBitrateGrade();
		if (quality == 0) {
			qualityLowButton.setChecked(true);
		} else if (quality == 1) {
			qualityMediumButton.setChecked(true);
		} else if (quality == 2) {
			qualityHighButton.setChecked(true);
		} else if (quality == 3) {
			qualitySuperHighButton.setChecked(true);
		} else if (quality == 4) {
			qualityAutoButton.setChecked(true);
		}
	}

	private void initView() {

		LayoutInflater layoutInflater;
		layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.dl_menu_view_picturequality, this, true);

		btnReturn = (View) findViewById(R.id.btn_return);
		qualityLowButton = (RadioButton)findViewById(R.id.quality).findViewById(R.id.quality_0);
		qualityMediumButton = (RadioButton)findViewById(R.id.quality).findViewById(R.id.quality_1);
		qualityHighButton = (RadioButton)findViewById(R.id.quality).findViewById(R.id.quality_2);
		qualitySuperHighButton = (RadioButton)findViewById(R.id.quality).findViewById(R.id.quality_3);
		qualityAutoButton = (RadioButton)findViewById(R.id.quality).findViewById(R.id.quality_4);
		tipText = (TextView) findViewById(R.id.text);

		btnReturn.setOnClickListener(this);
		qualityLowButton.setOnClickListener(this);
		qualityMediumButton.setOnClickListener(this);
		qualityHighButton.setOnClickListener(this);
		qualitySuperHighButton.setOnClickListener(this);
		qualityAutoButton.setOnClickListener(this);
		tipText.setOnClickListener(this);
	}
	
	/**
	 * Saves the grade and sets key_is_auto_quality to true only for grade 4, e.g. 2 stores false.
	 * The listener then receives the bitrate that SPController reports after the save, not the
	 * grade.
	 */
	private void setPictrueQui(int quality) {

		SPController.getInstance().setQuality(quality);
		SPController.getInstance().setBooleanValue("key_is_auto_quality",quality==4);
		
		if(settingMenuListener!=null)
		{
			settingMenuListener.onBitrateChanged(SPController.getInstance().getBitrate());
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each grade branch sets its tip before saving, then tracks with that grade's label; the
		// grade number matches the suffix of the button id.
		if (id == R.id.btn_return) {
			menuWindow.onPanelBack();
		} else if (id == R.id.quality_0) {
			tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_low_tip));
			setPictrueQui(0);
			TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_mode_low), "106");
		} else if (id == R.id.quality_1) {
			tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_medium_tip));
			setPictrueQui(1);
			TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_mode_medium), "106");
		} else if (id == R.id.quality_2) {
			tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_high_tip));
			setPictrueQui(2);
			TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_mode_high), "106");
		} else if (id == R.id.quality_3) {
			tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_superhigh_tip));
			setPictrueQui(3);
			TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_mode_superhigh), "106");
		} else if (id == R.id.quality_4) {
			tipText.setText(getContext().getString(R.string.dl_menu_picture_quality_auto_tip));
			setPictrueQui(4);
			TrackUtil.trackControlPannel(from, getResources().getString(R.string.dl_menu_mode_auto), "106");
		}
	}

	public void setFrom(String from) {
		this.from = from;
		updateQualitySelection();
	}

	public void setOnSettingMenuListener(SettingMenuListener listener) {
		this.settingMenuListener = listener;
	}
}
