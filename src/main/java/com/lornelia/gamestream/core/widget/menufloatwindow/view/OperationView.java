/*
 * Lists six operation settings as SimpleItemView rows and routes their clicks by id. The game
 * keyboard and text keyboard rows act at once through the SettingMenuListener and each records a
 * tracking event. The remaining four rows are passed to the FloatMenuListener2 menu window. The
 * setting listener must be set before either keyboard row is clicked.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.menufloatwindow.SimpleItemView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * @Description 操作设置二级菜单
 */
public class OperationView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private FloatMenuListener2 menuWindow;
	private SettingMenuListener settingMenuListener;

	private SimpleItemView gameKeyboardButton;
	private SimpleItemView textKeyboardButton;
	private SimpleItemView pointModeButton;
	private SimpleItemView touchLeftRightButton;
	private SimpleItemView mouseSpeedButton;
	private SimpleItemView pressVibrationButton;

	public OperationView(Context context, FloatMenuListener2 menuWindow) {
		super(context);
		this.context = context;
		this.menuWindow = menuWindow;
		initView();
	}
	
	private void initView() {

		LayoutInflater layoutInflater;
		layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.dl_menu_view_operation, this, true);

		gameKeyboardButton = (SimpleItemView) findViewById(R.id.game_keyboard);
		textKeyboardButton = (SimpleItemView) findViewById(R.id.text_keyboard);
		pointModeButton = (SimpleItemView) findViewById(R.id.point_mode);
		touchLeftRightButton = (SimpleItemView) findViewById(R.id.touch_leftright);
		mouseSpeedButton = (SimpleItemView) findViewById(R.id.mouse_speed);
		pressVibrationButton = (SimpleItemView) findViewById(R.id.press_vibration);

		gameKeyboardButton.setOnClickListener(this);
		textKeyboardButton.setOnClickListener(this);
		pointModeButton.setOnClickListener(this);
		touchLeftRightButton.setOnClickListener(this);
		mouseSpeedButton.setOnClickListener(this);
		pressVibrationButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Codes 100 and 101 distinguish the two keyboard events; both use the operation menu title
		// as the source and an empty value.
		int id = v.getId();
		if (id == R.id.game_keyboard) {
			// Requires setOnSettingMenuListener to have been called, since the listener is used
			// without a null check.
			settingMenuListener.onHideKeyboard();
			TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_operation), "", "100");
		} else if (id == R.id.text_keyboard) {
			settingMenuListener.onShowWordKeyboard();
			TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_operation), "", "101");
		} else if (id == R.id.point_mode) {
			menuWindow.onPointModeClick();
		} else if (id == R.id.touch_leftright) {
			menuWindow.onTouchLeftRightClick();
		} else if (id == R.id.mouse_speed) {
			menuWindow.onMouseSpeedClick();
		} else if (id == R.id.press_vibration) {
			menuWindow.onGyroMenuClick();
		}
	}
	
	public void setOnSettingMenuListener(SettingMenuListener listener) {
		this.settingMenuListener = listener;
	}
}
