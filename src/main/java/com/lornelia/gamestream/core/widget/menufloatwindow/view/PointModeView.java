/*
 * Offers a choice between touch and mouse pointer modes, plus a gesture tip entry and a back
 * button. setFrom records the tracking source and checks the radio button that matches the stored
 * key_mouse_mode flag, which defaults to mouse. Mode clicks update the tip text and pass the
 * choice to the SettingMenuListener, which must be set before any mode click; this view itself
 * writes nothing to storage. Tracking events with code 103 are sent only when from is non-empty.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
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
 * @Description 主菜单——指针模式选择
 */
public class PointModeView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private FloatMenuListener2 menuWindow;
	private SettingMenuListener settingMenuListener;

	private View btnReturn;

	private RadioButton touchModeButton;
	private RadioButton mouseModeButton;
	private View gestureTipView;
	private TextView tipText;

	private String from;
	
	public PointModeView(Context context, FloatMenuListener2 menuWindow) {
		super(context);
		this.context = context;
		this.menuWindow = menuWindow;
		initView();
	}
	
	/**
	 * 根据SP的值设置触摸或鼠标模式单选按钮的状态
	 */
	private void updateModeSelection()
	{
		// A missing value counts as mouse mode.
		if(SPController.getInstance().getBooleanValue("key_mouse_mode", true))
		{
			mouseModeButton.setChecked(true);
		}
		else
		{
			touchModeButton.setChecked(true);
		}
	}

	private void initView() {

		LayoutInflater layoutInflater;
		layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.dl_menu_view_pointmode, this, true);

		btnReturn = (View) findViewById(R.id.btn_return);

		touchModeButton = (RadioButton)findViewById(R.id.modes).findViewById(R.id.touch_mode);
		mouseModeButton = (RadioButton)findViewById(R.id.modes).findViewById(R.id.mouse_mode);
		gestureTipView = (View)findViewById(R.id.modes).findViewById(R.id.gesture_tip);

		tipText = (TextView) findViewById(R.id.text);

		btnReturn.setOnClickListener(this);
		touchModeButton.setOnClickListener(this);
		mouseModeButton.setOnClickListener(this);
		gestureTipView.setOnClickListener(this);
		tipText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_return) {
			menuWindow.onPanelBack();
		} else if (id == R.id.touch_mode) {
			tipText.setText(getContext().getString(R.string.dl_menu_point_mode_tip1));
			// false selects touch mode; the true below selects mouse mode.
			settingMenuListener.onTouchModeToggle(false);
			if (!TextUtils.isEmpty(from)) {
				TrackUtil.trackControlPannel(from,getResources().getString(R.string.dl_menu_touch_mode), "103");
			}
		} else if (id == R.id.mouse_mode) {
			tipText.setText(getContext().getString(R.string.dl_menu_point_mode_tip2));
			settingMenuListener.onTouchModeToggle(true);
			if (!TextUtils.isEmpty(from)) {
				TrackUtil.trackControlPannel(from,getResources().getString(R.string.dl_menu_mouse_mode), "103");
			}
		}else if(id == R.id.gesture_tip) {
			settingMenuListener.onMouseModeSwitch();
			// Re-reads the stored flag after the listener has run, so the radio buttons follow any
			// change it stored.
			updateModeSelection();
			if (!TextUtils.isEmpty(from)) {
				TrackUtil.trackControlPannel(from,getResources().getString(R.string.dl_menu_gesture_tip), "103");
			}
		}
	}

	/**
	 * Call this each time the panel is shown, so the radio buttons match storage and tracking has
	 * a source.
	 */
	public void setFrom(String from) {
		this.from = from;
		updateModeSelection();
	}

	public void setOnSettingMenuListener(SettingMenuListener listener) {
		this.settingMenuListener = listener;
	}
}
