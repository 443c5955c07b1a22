/*
 * Confirmation panel for game recovery with back, cancel and confirm buttons. Back and cancel both
 * return to the previous panel through FloatMenuListener2. Confirm hands the action to the
 * SettingMenuListener through onRepairOrReturn and does not navigate back itself. Cancel and
 * confirm send a tracking event only after setFrom has supplied a non-empty page name.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 *  游戏还原
 */

public class GameRecoveryView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private SettingMenuListener settingMenuListener;
    private FloatMenuListener2 listener;

    private View returnButton;
    private View wrongButton;
    private View rightButton;
    private String fromPage;

    public GameRecoveryView(Context context,FloatMenuListener2 listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_gamerecovery, this, true);
        returnButton = findViewById(R.id.btn_return);
        // The cancel and confirm buttons are looked up inside the wrong_right container, so the
        // ids resolve to that container's instances.
        wrongButton = findViewById(R.id.wrong_right).findViewById(R.id.wrong);
        rightButton = findViewById(R.id.wrong_right).findViewById(R.id.right);

        returnButton.setOnClickListener(this);
        wrongButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            listener.onPanelBack();
        } else if (id == R.id.wrong) {
            // Cancel behaves like back but also records a cancel event.
            listener.onPanelBack();
            if (!TextUtils.isEmpty(fromPage)) {
                TrackUtil.trackControlPannel(fromPage, getResources().getString(R.string.dl_menu_statistics_cancel), "102");
            }
        } else if (id == R.id.right) {
            // settingMenuListener is assigned only by setOnSettingMenuListener, which must run
            // before confirm is tapped.
            settingMenuListener.onRepairOrReturn();
            if (!TextUtils.isEmpty(fromPage)) {
                TrackUtil.trackControlPannel(fromPage, getResources().getString(R.string.dl_menu_statistics_confirm), "102");
            }
        }
    }

    public void setFrom(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setOnSettingMenuListener(SettingMenuListener settingListener){
        settingMenuListener = settingListener;
    }
}
