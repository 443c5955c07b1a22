/*
 * Settings panel with a back button and one switch that stretches the streamed video to fill the
 * screen. At construction it inflates its layout and checks whether the full device display is
 * exactly 16:9; the switch can only be turned on when it is not. setFrom records the page name
 * sent with tracking events and restores the switch from the saved preference. A user toggle goes
 * to the SettingMenuListener, is saved under the same preference key, and is then tracked, so
 * setOnSettingMenuListener must be called before a user can toggle on a non-16:9 screen.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener2;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 *  全画面显示
 */

public class FullscreenDisplayView extends LinearLayout implements View.OnClickListener {

    private SettingMenuListener settingMenuListener;
    private Context context;
    private FloatMenuListener2 listener;
    private String fromPage;
    private View returnButton;
    private Switch stretchSwitch;
    /**
     * True when the display ratio is anything other than exactly 16:9. It is computed once in
     * initView and read by both setFrom and the switch handler.
     */
    private boolean notWideScreen;

    public FullscreenDisplayView(Context context, FloatMenuListener2 listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_return) {
            listener.onPanelBack();
        }
    }
    /**
     * The shown state is the saved preference ANDed with notWideScreen, so on a 16:9 display the
     * switch shows off even when the stored value is true. Example: stored true on 1920x1080 gives
     * false, and on 2340x1080 gives true.
     */
    public void setFrom(String fromPage) {
        this.fromPage = fromPage;
        boolean enabel_stretch_video = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
        stretchSwitch.setChecked(enabel_stretch_video && notWideScreen);
    }
    public void setOnSettingMenuListener(SettingMenuListener settingListener) {
        settingMenuListener = settingListener;
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_fullscreendisplay, this,true);

        returnButton = (View)findViewById(R.id.btn_return);
        stretchSwitch = (Switch)findViewById(R.id.dl_switch);

        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // The ratio is compared as exact floats. 1920/1080 and 16/9 round to the same float, so
        // 1920x1080 counts as 16:9. Portrait 1080x1920 gives 0.5625, so it counts as not 16:9.
        Rect boundsRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        //predict the display ratio
        notWideScreen = boundsRect.width() * 1.0f / boundsRect.height() != 16 * 1.0f / 9;

        returnButton.setOnClickListener(this);
        stretchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isPressed check skips changes that do not come from a touch, such as
                // setChecked in setFrom, so those neither persist, track nor notify.
                if (!buttonView.isPressed()) {
                    return;
                }
                // On a 16:9 display the picture already fills the screen, so the toggle is
                // refused: a toast is shown and the switch is set back to off.
                if (!notWideScreen) {
                    ToastHelper.getInstance().showToast(getContext(),
                            getResources().getString(com.lornelia.gamestream.core.R.string.dl_menu_already_full_screen));
                    buttonView.setChecked(false);
                    return;
                }
                // The steps run in order: notify the stream settings, persist the choice, then
                // send a tracking event labelled open or close.
                settingMenuListener.onFullScreenToggle(isChecked);
                SPController.getInstance().setBooleanValue("key_enabel_stretch_video", isChecked);
                TrackUtil.trackControlPannel(fromPage, isChecked ? getResources().getString(com.lornelia.gamestream.core.R.string.dl_menu_statistics_open) :getResources().getString(com.lornelia.gamestream.core.R.string.dl_menu_statistics_close), "115");
            }
        });
    }

}
