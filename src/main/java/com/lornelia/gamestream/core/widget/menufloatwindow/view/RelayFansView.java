/*
 * Bar shown during a relay session, with a close button and previous/next arrows. Closing returns
 * the game from the relay through DlLiveChat and then calls onQuit on the setting listener. The
 * arrows forward to the FloatMenuListener given to the constructor. onPanelShown and onPanelHidden
 * hide and restore the side layouts around an open panel.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class RelayFansView extends FrameLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout closeRelayView;
    private LinearLayout leftLayout, rightLayout;
    private View leftChangeView, rightChangeView;
    private SettingMenuListener settingListener;
    private FloatMenuListener floatListener;

    public RelayFansView(Context context, FloatMenuListener menuListener) {
        super(context);
        this.context = context;
        this.floatListener = menuListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_relay_fans, this, true);
        closeRelayView = findViewById(R.id.close_relay);
        leftChangeView = findViewById(R.id.btn_left_change);
        rightChangeView = findViewById(R.id.btn_right_change);
        leftLayout = findViewById(R.id.left);
        rightLayout = findViewById(R.id.right);
        closeRelayView.setOnClickListener(this);
        leftChangeView.setOnClickListener(this);
        rightChangeView.setOnClickListener(this);
    }

    /**
     * GONE frees the side layouts' space as well as hiding them; onPanelHidden shows them again.
     */
    public void onPanelShown() {
        leftLayout.setVisibility(GONE);
        rightLayout.setVisibility(GONE);
    }

    public void onPanelHidden() {
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The relay is returned before onQuit. onQuit needs the listener from
        // setOnSettingMenuListener; without it this branch throws after returnGameRelay has
        // already run.
        if (id == R.id.close_relay) {
            DlLiveChat.getInstance().returnGameRelay();
            settingListener.onQuit();
        }else if(id== R.id.btn_left_change){
            floatListener.onPreviousClick();
        }else if(id== R.id.btn_right_change){
            floatListener.onNextClick();
        }
    }

    public void setOnSettingMenuListener(SettingMenuListener settingListener) {
        this.settingListener = settingListener;
    }
}
