/*
 * Builds one of two menu dialog bodies, chosen by the mode passed to the constructor. Mode 1
 * inflates a tip with confirm and close buttons. Mode 2 inflates start/stop broadcast choices plus
 * a protocol checkbox icon. Both modes share one click handler that branches first on mode, then
 * on view id, and forwards each click to the NormalMsgTipListener or CheckMsgTipListener that the
 * caller registered. The caller fills in the text through setNormalMsg or setTexts after
 * construction, and listener calls are skipped when no listener has been set.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;

/**
 * @Description 菜单界面,只是提示, 包月， 录屏的主界面
 */
public class DialogOptionView extends LinearLayout implements View.OnClickListener {

	private Context context;
	// 1: 文字提示加确认/关闭按钮；2: 开关直播加协议勾选
	private int mode;
	private FloatMenuListener2 menuWindow;

	private View rightButton;
	private View wrongButton;
	private RadioButton startBroadcastButton;
	private RadioButton closeBroadcastButton;
	
	private ImageView protocolIcon;
	private TextView protocolText;

	private TextView tipText;
	
	private CheckMsgTipListener checkMsgListener;
	private NormalMsgTipListener normalMsgListener;
	
	/**
	 * Holds the inverse of the protocol icon's selected state: true means the next icon click will
	 * select it and report true. It starts false, so without setCheckDefaultState the first click
	 * deselects the icon and reports false.
	 */
	boolean protocolChecked = false;

	public DialogOptionView(Context context,int mode, FloatMenuListener2 menuWindow) {
		super(context);
		this.context = context;
		this.mode = mode;
		this.menuWindow = menuWindow;
		initView();
	}
	

	/**
	 * Mode decides which layout is inflated and which views are looked up, so fields belonging to
	 * the other mode stay null. With a mode other than 1 or 2, nothing is inflated and only the
	 * tipText lookup runs.
	 */
	private void initView() {
		if (mode == 1) {
			LayoutInflater layoutInflater;
			layoutInflater = LayoutInflater.from(context);
			layoutInflater.inflate(R.layout.dl_menu_view_packtime, this, true);

			// Both buttons are resolved inside the wrong_right container rather than across the
			// whole view.
			wrongButton = (View) findViewById(R.id.wrong_right).findViewById(R.id.wrong);
			rightButton = (View) findViewById(R.id.wrong_right).findViewById(R.id.right);

			wrongButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
		} else if (mode == 2) {
			LayoutInflater layoutInflater;
			layoutInflater = LayoutInflater.from(context);
			layoutInflater.inflate(R.layout.dl_menu_view_broadcast, this, true);

			startBroadcastButton = (RadioButton)findViewById(R.id.openclose_broadcast).findViewById(R.id.start_broadcast);
			closeBroadcastButton = (RadioButton)findViewById(R.id.openclose_broadcast).findViewById(R.id.close_broadcast);
			protocolIcon = (ImageView)findViewById(R.id.openclose_broadcast).findViewById(R.id.iv_protocal);
			protocolText = (TextView)findViewById(R.id.openclose_broadcast).findViewById(R.id.tv_protocal);
			
			startBroadcastButton.setOnClickListener(this);
			closeBroadcastButton.setOnClickListener(this);
			protocolIcon.setOnClickListener(this);
		}

		// Looked up after either layout, so both modes can use setNormalMsg.
		tipText = (TextView) findViewById(R.id.text);

	}
	
	/**
	 * Writes to the broadcast radio buttons and protocol text, which initView only looks up in
	 * mode 2, so call this only on a mode 2 view.
	 */
	public void setTexts(String tips, String radioText1, String radioText2, String protocalText) {
		tipText.setText(tips);
		startBroadcastButton.setText(radioText1);
		closeBroadcastButton.setText(radioText2);
		protocolText.setText(protocalText);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (mode == 1) {
			if (id == R.id.wrong) {
				if (null != normalMsgListener) {
					normalMsgListener.cancel();
				}
				// Close also notifies the menu window even when no listener is set, while confirm
				// below leaves any closing to its listener.
				if(null != menuWindow) {
					menuWindow.onMsgTipClose();
				}

			} else if (id == R.id.right) {
				if (null != normalMsgListener) {
					normalMsgListener.confirm();
				}

			}
		} else if (mode == 2) {
			
			if (id == R.id.close_broadcast) {
				if(null != checkMsgListener) {
					checkMsgListener.onCloseBroadcast();
				}
				
			} else if (id == R.id.start_broadcast) {
				if(null != checkMsgListener) {
					checkMsgListener.onStartBroadcast();
				}
				
			} else if (id == R.id.iv_protocal) {
				// Selects the icon when the flag is true and deselects it otherwise, reports the
				// new state, then flips the flag, so successive clicks alternate.
				if(protocolChecked) {
					protocolIcon.setSelected(true);
					if(null != checkMsgListener) {
						checkMsgListener.onProtocolCheckChanged(true);
					}
			
					protocolChecked = false;
				} else {
					if(!protocolChecked) {
						protocolIcon.setSelected(false);
						if(null != checkMsgListener) {
							checkMsgListener.onProtocolCheckChanged(false);
						}
						
						protocolChecked = true;
					}
				}
			}
		}
		
	}

	/**
	 * Sets the initial protocol state with the same steps as a click: the icon takes isSelected,
	 * the listener hears that value, and the flag is set to the opposite so the next click flips
	 * it. Register the CheckMsgTipListener first if it should receive this initial value.
	 */
	public void setCheckDefaultState(boolean isSelected) {
		if(isSelected) {
			protocolIcon.setSelected(true);
			if(null != checkMsgListener) {
				checkMsgListener.onProtocolCheckChanged(true);
			}
	
			protocolChecked = false;
		} else {
			if(!isSelected) {
				protocolIcon.setSelected(false);
				if(null != checkMsgListener) {
					checkMsgListener.onProtocolCheckChanged(false);
				}
				
				protocolChecked = true;
			}
		}
	}
	
	public void setNormalMsg(String msg) {
		tipText.setText(msg);
	}

	public void setOnCheckMsgTipListener(CheckMsgTipListener listener) {
		checkMsgListener = listener;
	}
	
	public void setOnNormalMsgTipListener(NormalMsgTipListener listener) {
		normalMsgListener = listener;
	}

	/**
	 * 选择提示的回调（直播开关与协议勾选）
	 *
	 */
	public interface CheckMsgTipListener {
		void onStartBroadcast();
		void onCloseBroadcast();
		void onProtocolCheckChanged(boolean isChecked);
	}

	public interface NormalMsgTipListener {
		void confirm();
		void cancel();
	}

}
