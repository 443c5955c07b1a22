/*
 * Opens the custom keyboard editor inside a given Activity and container, and keeps a single
 * CustomKeyboardView for the life of this object. Each call applies immersive mode, loads either
 * the keyboard it was given or none, makes the container visible and passes on the server address.
 * It then installs an exit listener that records an analytics result and finishes the Activity.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ImmersiveUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomKeyboardView;

import java.util.HashMap;
import java.util.Map;

public class VirtualKeyboardImpl implements IVirtualKeyboardSupport {
    /**
     * Stays null until the first showCustomGameboard call. It is then reused, so the activity,
     * container and FragmentManager passed on later calls do not rebuild it.
     */
    private CustomKeyboardView mCustomGameboard;

    /**
     * The first call builds the view and stores the screen size and address globally before
     * initKeyboardView reads them. Later calls reuse the view: they update the address, leave edit
     * mode and keep the first screen size.
     */
    @Override
    public void showCustomGameboard(Activity activity, ViewGroup decorView,
                                    FragmentManager fm, KeyboardInfo info, KeysInfo keysInfo, String address, int screenWidth, int screenHeight) {
        // Immersive mode is applied on every call, including calls that reuse the existing view.
        ImmersiveUtil.applyImmersive(activity);
        if (mCustomGameboard == null) {
            mCustomGameboard = new CustomKeyboardView(activity, decorView, fm);
            ConstantData.DL_SCREEN_WIDTH = screenWidth;
            ConstantData.DL_SCREEN_HEIGHT = screenHeight;
            StreamSettings.lastServerAddress = address;
            mCustomGameboard.initKeyboardView();
        } else {
            StreamSettings.lastServerAddress = address;
            mCustomGameboard.exitKeyboardEdit();
        }
        // A bound keyboard is loaded with the value 6 and its keys. With no keyboard, the value 5
        // is passed together with nulls.
        if (info != null) {
            mCustomGameboard.loadKeyboard(6, info, keysInfo);
        } else {
            mCustomGameboard.loadKeyboard(5, null, null);
        }
        mCustomGameboard.setContainerVisibility(View.VISIBLE);
        // 传入服务器地址
        mCustomGameboard.onTextCleared(address);
        // The listener is set again on every call, so it captures the Activity from the most
        // recent call.
        mCustomGameboard.setExitListener(new CustomKeyboardView.ExitListener() {
            @Override
            public void onExit(String action) {
                // Actions are compared without regard to case. "save", "upload" and "exit" record
                // "2", "1" and "0". Any other action records nothing.
                if (action.equalsIgnoreCase("save")) {
                    Map<String, Object> map = new HashMap<>(1);
                    //2:保存并返回游戏  1:保存并上传
                    map.put("setting_diykeyboard_result", "2");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
                } else if (action.equalsIgnoreCase("upload")) {
                    Map<String, Object> map = new HashMap<>(1);
                    //2:保存并返回游戏  1:保存并上传
                    map.put("setting_diykeyboard_result", "1");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
                } else if (action.equalsIgnoreCase("exit")) {
                    Map<String, Object> map = new HashMap<>(1);
                    //2:保存并返回游戏  1:保存并上传
                    map.put("setting_diykeyboard_result", "0");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
                }
                // The Activity finishes whatever the action was, even when no analytics event was
                // sent.
                activity.finish();
            }
        });
        // The state refresh comes last, after the keyboard is loaded, the address is set and the
        // listener is installed.
        mCustomGameboard.refreshKeyboardState();
    }
}
