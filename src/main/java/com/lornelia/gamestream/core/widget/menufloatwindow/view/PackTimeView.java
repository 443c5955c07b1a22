/*
 * Shows a time-package offer and runs its purchase flow within one view. showPackTime loads the
 * offer text, period and stream session and sets state 1. Confirming then runs requestDiscount,
 * which calls doDiscountPeriod directly, or, when key_is_sdk is set or IS_ZSWK is true, first
 * confirms partner consumption and calls doDiscountPeriod only if partner data comes back.
 * Responses arrive in two listeners built at construction. On success the view toasts and closes
 * the panel. Error codes 100039 and 100040 open a shared RechargeDialog. Other failures switch to
 * state 3, where confirming starts a recharge instead.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.api.listener.OnServerSwitchListener;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.CommonErrRes;
import com.lornelia.gamestream.core.io.connection.ServerSwitchRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.ui.dialog.RechargeDialog;
import com.lornelia.gamestream.core.utils.CommonTaskUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

/**
 * @Description 包时提示界面
 */
public class PackTimeView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private FloatMenuListener2 menuWindow;

	private View rightButton;
	private View wrongButton;
	private TextView tipText;
	private GStreamApp streamApp;
	/**
	 * Package period sent to the server as text. A value of 1 makes the give-up button show an
	 * end-of-interval toast, and 0 becomes 2 on the partner path.
	 */
	private int period;
	private String channelId;

	//state 1 表示包时提示，3 表示出错提示
	private int state;

	private RechargeDialog rechargeDialog;
	/**
	 * Read when the recharge dialog's button is pressed, not when the dialog opens, so it reflects
	 * the latest error: true after 100039, false otherwise.
	 */
	private boolean rechargeRequired;

	public PackTimeView(Context context, FloatMenuListener2 menuWindow) {
		super(context);
		this.context = context;
		this.menuWindow = menuWindow;
		initView();
		// Listeners are built once here, so every request reuses the same instances.
		createListeners();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.wrong) { // 放弃
			if (1 == this.period) {
				ToastUtil.getInstance().show(getContext().getString(R.string.dl_time_interval_end_tips));
			}
			menuWindow.onPanelClose();

		} else if (id == R.id.right) {
			// Any other state, including 0 before showPackTime has run, makes confirm do nothing.
			switch (this.state) {
			case 1:
				requestDiscount();
				break;
			case 3:
				CommonTaskUtils.doRecharge(getContext(), "4", streamApp.getProductCode());
				menuWindow.onPanelClose();
				break;
			default:
				break;
			}

		}

	}

	private void requestDiscount() {

		// Hides both buttons while the request is pending; they come back only through showError
		// or another showPackTime.
		showTip(getContext().getResources().getString(R.string.dl_loading), false);
		if(!SPController.getInstance().getBooleanValue("key_is_sdk",false) && !ConstantData.IS_ZSWK){
			// The period is sent as text, e.g. 1 becomes "1".
			SiteApi.getInstance().doDiscountPeriod(channelId, this.period + "", streamApp.getPubPrams(), serverSwitchListener);
		} else {
			if(!TextUtils.isEmpty(streamApp.getProductCode())) {
				if(period == 0)
				{
					// Writes the field itself, so the later doDiscountPeriod in the partner
					// listener also sends "2".
					period = 2;
				}
				SiteApi.getInstance().partnerConsumeConfirm(streamApp.getAccount(), streamApp.getChannelCode(), streamApp.getToken(), streamApp.getHandShake(), streamApp.getSignToken(), streamApp.getProductCode(), this.period, this.partnerConsumeListener);
			}else{
				menuWindow.onPanelClose();
			}
					
		}

	}

	private OnServerSwitchListener serverSwitchListener;
	private OnPartnerConsumeConfirmListener partnerConsumeListener;

	private void createListeners() {

		serverSwitchListener = new OnServerSwitchListener() {

			@Override
			public void onServerSwitch(boolean isSuccess, ResponseBean<ServerSwitchRes> response, String msg, CommonErrRes commonErrRes) {

				// getCode is read only when isSuccess is true; the failure branch below guards
				// separately against a null response.
				if (isSuccess && response.getCode() == ResponseBean.CODE_SUCCESS) {// 成功

					ToastHelper.getInstance().show(getContext(), CommonUtils.replaceSDKMsg(response.getMsg()));
					menuWindow.onPanelClose();
				} else {// 失败
					// Prefers the server's message over the msg argument when the response carries
					// one.
					if(null!=response&&!TextUtils.isEmpty(response.getMsg())){
						msg = response.getMsg();
					}
					
					rechargeRequired = false;
					if(null!=commonErrRes){
						// Both codes reuse one dialog instance and return without showError,
						// leaving state and tip text unchanged. They differ only in the
						// rechargeRequired value used on recharge, and fall back to msg when
						// response is null.
						if(commonErrRes.getCode()==100039){
							ensureRechargeDialog();
							rechargeDialog.show(null != response ? response.getMsg() : msg);
							rechargeRequired = true;
							return;
						}else if (commonErrRes.getCode()==100040){
							ensureRechargeDialog();
							rechargeRequired = false;
							rechargeDialog.show(null != response ? response.getMsg() : msg);
							return;
						}
					}
					showError(msg);
				}
			}
		};
		
		partnerConsumeListener = new OnPartnerConsumeConfirmListener() {
			
			@Override
			public void onPartnerConsumeConfirmSuccess(PartnerConsumeConfirmRes baseRes) {
				if(baseRes.isSuccess()){
					PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse data = baseRes.getData();
					// Only non-empty partner data leads on to the discount request; an empty
					// payload is shown as an error, like a failed response.
					if(null!=data&&!TextUtils.isEmpty(data.getPartner_data())){
						SiteApi.getInstance().doDiscountPeriod(channelId, PackTimeView.this.period + "", streamApp.getPubPrams(), serverSwitchListener);
					} else {
						showError(baseRes.getMsg());
					}
				} else {

					showError(baseRes.getMsg());
				}
			}

			@Override
			public void onPartnerConsumeConfirmFialed(DLFailLog dllog) {
						// Turns the failure's throwable into a user-facing message through
						// DLException.
						String msg = DLException.getException(getContext(), dllog.getThrowable()).getExceptionMsg();
						showError(msg);
			}
		};
	}

	private void ensureRechargeDialog() {
		// Created lazily on the first recharge error and kept for later ones.
		if(rechargeDialog == null) {
			rechargeDialog = new RechargeDialog(context, new RechargeDialog.RechargeListener() {
				
				@Override
				public void onRecharge() {
					CommonTaskUtils.doRecharge(getContext(), "4",
							streamApp.getProductCode(), rechargeRequired);
				}
			});
		}
	}

	private void initView() {

		LayoutInflater layoutInflater;
		layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.dl_menu_view_packtime, this, true);

		wrongButton = (View) findViewById(R.id.wrong_right).findViewById(R.id.wrong);
		rightButton = (View) findViewById(R.id.wrong_right).findViewById(R.id.right);

		tipText = (TextView) findViewById(R.id.text);

		wrongButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	/**
	 * Must run before any button click, since both handlers read streamApp and state.
	 */
	public void showPackTime(String msg, int period, GStreamApp streamApp) {
		this.period = period;
		this.channelId = streamApp.getCid();
		streamApp.isRentNumber();
		this.streamApp = streamApp;
		this.state = 1;
		showTip(CommonUtils.replaceSDKMsg(msg), true);

	}

	private void showError(String msg) {
		this.state = 3;
		showTip(msg, true);
	}

	private void showTip(String text, boolean showRightButton) {
		tipText.setText(text);
		// Both buttons share one visibility flag.
		rightButton.setVisibility(showRightButton ? VISIBLE : GONE);
		wrongButton.setVisibility(showRightButton ? VISIBLE : GONE);
	}

	public void setOnSettingMenuListener(SettingMenuListener listener) {
		
	}
}
