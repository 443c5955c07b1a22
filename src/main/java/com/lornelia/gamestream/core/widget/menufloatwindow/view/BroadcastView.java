/*
 * Panel for starting or closing a live broadcast, gated by a protocol checkbox whose state is kept
 * in shared preferences. The agreement flag is read once when the view is built. The checkbox icon
 * then keeps it in step by flipping the field, the icon's selected look and the stored value
 * together. Starting goes ahead only when the flag is set; otherwise a toast asks the user to
 * select the protocol. Each action also sends a control-panel tracking event.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;

public class BroadcastView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private View startBroadcastView;
    private View closeBroadcastView;
    private ImageView protocolIcon;
    /**
     * Mirror of the stored agreement. The start button reads this field, not the preference, so
     * both must change together, as the protocol branch does.
     */
    private boolean protocolAgreed = false;
    private FloatMenuListener2 menuListener;

    public BroadcastView(Context context, FloatMenuListener2 menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_broadcast, this, true);
        startBroadcastView = findViewById(R.id.openclose_broadcast).findViewById(R.id.start_broadcast);
        closeBroadcastView = findViewById(R.id.openclose_broadcast).findViewById(R.id.close_broadcast);
        protocolIcon = (ImageView) findViewById(R.id.openclose_broadcast).findViewById(R.id.iv_protocal);
        // Defaults to not agreed when the key has never been written.
        protocolAgreed = SPController.getInstance().getBooleanValue("key_live_protocal_agree", false);
        protocolIcon.setSelected(protocolAgreed);
        startBroadcastView.setOnClickListener(this);
        closeBroadcastView.setOnClickListener(this);
        protocolIcon.setOnClickListener(this);
    }

    public void setOnSettingMenuListener(SettingMenuListener settingListener) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start_broadcast) {
            if (protocolAgreed) {
                // Passes the current live state back into the notify call, so the result depends
                // on that state and not on this view.
                DlLiveChat.getInstance().notityVoice(getContext(), DlLiveChat.getInstance().getLiveState());
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(R.string.dl_menu_open_broadcast), "124");
            } else {
                // Without agreement nothing is started and no tracking event is sent; the user
                // sees only the toast.
                ToastHelper.getInstance().show(getContext(), getResources().getString(R.string.dl_menu_tip_select_broadcast_protocal));
            }
        } else if (id == R.id.close_broadcast) {
            // Closing only asks the menu to close the panel; this view stops nothing itself.
            menuListener.onPanelClose();
            TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), getResources().getString(R.string.dl_menu_close_broadcast), "124");
        } else if (id == R.id.iv_protocal) {
            // Field, icon and preference are updated in that order on each tap, so a relaunch sees
            // the last choice.
            protocolAgreed = !protocolAgreed;
            protocolIcon.setSelected(protocolAgreed);
            SPController.getInstance().setBooleanValue("key_live_protocal_agree", protocolAgreed);
            String live = getResources().getString(R.string.dl_menu_live);
            String content;
            if (protocolAgreed) {
                content = getResources().getString(R.string.dl_menu_agree_live_protocal);
            } else {
                content = getResources().getString(R.string.dl_menu_disagree_live_protocal);
            }
            TrackUtil.trackControlPannel(live, content, "124");

        }
    }
}
