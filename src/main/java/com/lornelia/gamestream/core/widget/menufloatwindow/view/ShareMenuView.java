/*
 * Share panel that maps each of five buttons to a channel string passed to
 * SettingMenuListener.onShare. After each share it logs a tracking event with code "121" and the
 * localized channel name. The return button calls onPanelBack, and mFrom is the source sent with
 * every tracking event.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

public class ShareMenuView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private FloatMenuListener2 menuListener;
    private View returnButton;
    private View wechatButton;
    private View qqButton;
    private View wechatMomentsButton;
    private View qqZoneButton;
    private View copyLinkButton;

    private SettingMenuListener settingMenuListener;
    private String mFrom;

    public ShareMenuView(Context context, FloatMenuListener2 menuListener) {
        super(context);
        this.context = context;
        this.menuListener = menuListener;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_share, this, true);

        returnButton = this.findViewById(R.id.btn_return);
        wechatButton = this.findViewById(R.id.wechat);
        qqButton = this.findViewById(R.id.qq);
        wechatMomentsButton = this.findViewById(R.id.wechat_moments);
        qqZoneButton = this.findViewById(R.id.qq_space);
        copyLinkButton = this.findViewById(R.id.copy_link);

        returnButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
    }

    /**
     * The listener receives the exact strings "WeChat", "QQ", "WeChatCircle", "QQZoom" and
     * "copyLink". settingMenuListener is used without a null check, so it must be set before any
     * share button is clicked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {
            menuListener.onPanelBack();
        } else if (id == R.id.wechat) {
            settingMenuListener.onShare("WeChat");
            //统计--微信
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_wechat), "121");
        } else if (id == R.id.qq) {
            settingMenuListener.onShare("QQ");
            //统计--QQ
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_qq), "121");
        } else if (id == R.id.wechat_moments) {
            settingMenuListener.onShare("WeChatCircle");
            //统计--微信朋友圈
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_wechat_circle), "121");
        } else if (id == R.id.qq_space) {
            settingMenuListener.onShare("QQZoom");
            //统计--QQ空间
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_qq_zoom), "121");
        } else if (id == R.id.copy_link) {
            settingMenuListener.onShare("copyLink");
            //统计--复制链接
            TrackUtil.trackControlPannel(mFrom, getResources().getString(R.string.dl_menu_share_copy_link), "121");
        }
    }

    /**
     * Unlike the gyroscope and switch panels, this only stores the tracking source and restores no
     * saved state.
     */
    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
    }
}
