/*
 * Shows a full-screen editor that hosts a custom virtual keyboard for editing. initViews hides the
 * system bars, attaches a presenter and measures the display. It then sizes the root view to that
 * measurement, reads the keyboard, keys and style passed by start4, and fits the background image.
 * Last, it hands the keyboard layout and pixel size to VirtualKeyboardSupport. While the screen is
 * open, each system UI visibility change that brings a bar back schedules hideUiRunnable on the
 * decor view's handler to hide the bars again after 50 ms.
 */
package com.lornelia.cloud.app.vkeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.util.AppCache;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support.VirtualKeyboardSupport;

import java.io.Serializable;

public class VKeyboardEditActivity extends BaseAcitivity implements VKeyboardEditContract.EditView, View.OnSystemUiVisibilityChangeListener {
    /**
     * These three extra keys are written by start4 and read back in initViews, so both sides must
     * use the same constants.
     */
    private static final String EXTRA_KEYBOARD_CONFIG = "keyboard_config";
    private static final String EXTRA_KEYBOARD_STYLE = "keyboard_style";
    private static final String EXTRA_KEYS_INFO = "keysInfoKey";
    private KeyboardInfo keyboardInfo;
    private KeysInfo keysInfo;
    @BindView(R.id.vkeyboardEditAct_id_bg)
    ImageView mImgBg;
    @BindView(R.id.vkeyboardAct_id_root_view)
    FrameLayout mRootView;
    @BindView(R.id.vkeyboardAct_id_keyboard)
    RelativeLayout mVkeyboardLayout;

    /**
     * Filled in initViews before anything reads it; the root view size, the 16:9 background fit
     * and the size passed to the keyboard all come from its widthPixels and heightPixels.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private int notchSize;//全面屏设备的刘海大小
    private int keyboardStyle;
    /**
     * Assigned through setPresenter, which the VKeyboardEditPresenter constructor calls from
     * initViews.
     */
    private VKeyboardEditContract.EditPresenter presenter;

    /**
     * Reapplies the hiding flags; on API 19+ sticky immersive mode hides both the status and
     * navigation bars, while older versions only get low-profile plus fullscreen. These flag sets
     * match the bits that onSystemUiVisibilityChange tests.
     */
    private final Runnable hideUiRunnable = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    };

    /**
     * Sets the window to fullscreen and keeps the screen on. The API 19+ flags here lay content
     * out behind the navigation bar but do not include HIDE_NAVIGATION, so actually hiding that
     * bar is left to hideUiRunnable once the listener registered below reports it visible.
     */
    private void setImmersiveMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vkeyboard_edit;
    }

    @Override
    protected View getLoadingTargetView() {
        return mVkeyboardLayout;
    }

    /**
     * Runs last in initViews because it needs the measured displayMetrics and the keyboardInfo and
     * keysInfo read from the intent. Both of those may be null when the screen was opened to
     * create a new keyboard. The stored phone number falls back to an empty string.
     */
    private void showCustomKeyboard() {
        new VirtualKeyboardSupport().showCustomGameboard(this, mVkeyboardLayout, getSupportFragmentManager(), keyboardInfo, keysInfo, SharedPrefs.getValue(this, "UserPhoneNum", ""), displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    @Override
    public void onNetChangeListener(int state) {

    }

    /**
     * The decor view's handler is null while the view is not attached, and then no hide is
     * scheduled. Removing the pending runnable first means a burst of visibility changes leads to
     * a single hide after the last one.
     */
    private void delayHideSystemUi(int delay) {
        Handler handler = getWindow().getDecorView().getHandler();
        if (handler != null) {
            handler.removeCallbacks(hideUiRunnable);
            handler.postDelayed(hideUiRunnable, delay);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initViews(@Nullable Bundle savedInstanceState) {
        setImmersiveMode();
        // The presenter constructor calls setPresenter, so the presenter field is set before start
        // runs.
        new VKeyboardEditPresenter(this).start();


        notchSize = VirtualKeyboardSupport.getInstance().getNotchInScreenSize(this);//获取刘海屏大小
        // getRealMetrics exists only from API 17. On notch or all-screen devices getMetrics is
        // used, which leaves out system decoration areas; otherwise the full physical size is
        // taken.
        if (Build.VERSION.SDK_INT > 16) {//Android 4.2
            if (notchSize != 0 || VirtualKeyboardSupport.getInstance().isAllScreenDevice(this)) {

                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            } else {
                getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            }
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }


        // Sizes the root view to exactly the measured pixels and centres it, so the keyboard area
        // matches the size handed to showCustomKeyboard.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels);
        params.gravity = Gravity.CENTER;
        mRootView.setLayoutParams(params);
        mRootView.requestLayout();


        // Each extra may be absent when creating a new keyboard; the fields then stay null and the
        // style defaults to 0.
        Intent intent = getIntent();
        Serializable extra = intent.getSerializableExtra(EXTRA_KEYBOARD_CONFIG);
        if (null != extra) {
            keyboardInfo = (KeyboardInfo) extra;
        }
        Serializable serializable = intent.getSerializableExtra(EXTRA_KEYS_INFO);
        if (null != serializable) {
            keysInfo = (KeysInfo) serializable;
        }
        keyboardStyle = intent.getIntExtra(EXTRA_KEYBOARD_STYLE, 0);

        //非全屏模式时背景图按16比9缩放
        boolean fullScreen = SharedPrefs.getValue(this, "key_diy_vkeyboard_full_screen", false);
        if (!fullScreen) {
            ViewGroup.LayoutParams lp = mImgBg.getLayoutParams();
            //大于16比9
            if (displayMetrics.widthPixels > displayMetrics.heightPixels * (16 / 9f)) {
                lp.height = displayMetrics.heightPixels;
                lp.width = (int) (lp.height * (16 / 9f));
            } else {
                lp.width = displayMetrics.widthPixels;
                lp.height = (int) (lp.width / (16 / 9f));
            }
            mImgBg.setLayoutParams(lp);
        }
        //设置背景图
        VkeyboardBgBean vkeyboardBgBean = AppCache.getVkeyboardBg();
        // The image is shown only when the cached background has a non-empty URL. Otherwise the
        // view is hidden, leaving the black decor background set in setWindowTheme.
        if (vkeyboardBgBean != null && !TextUtils.isEmpty(vkeyboardBgBean.getImg_url())) {
            mImgBg.setVisibility(View.VISIBLE);
            ImageLoader.loadImage((Context) this, mImgBg, vkeyboardBgBean.getImg_url());
        } else {
            mImgBg.setVisibility(View.GONE);
        }
        showCustomKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int i) {
        // Any hide flag found cleared, for example after the user swipes a bar in, schedules a
        // re-hide. The navigation bit is tested only on API 19+ and low profile only below it,
        // matching what hideUiRunnable sets for each version.
        if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            delayHideSystemUi(50);
        } else if (Build.VERSION.SDK_INT >= 19 && (i & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            delayHideSystemUi(50);
        } else if (Build.VERSION.SDK_INT < 19 && (i & View.SYSTEM_UI_FLAG_LOW_PROFILE) == 0) {
            delayHideSystemUi(50);
        }
    }

    @Override
    protected void setWindowTheme() {
        // requestWindowFeature only takes effect before content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setPresenter(VKeyboardEditContract.EditPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * keyboardInfo and keysInfo may be null to open an empty editor. VKeyboardActivity passes
     * style 0 or 3 for new keyboards and the keyboard's own type when editing.
     */
    public static void start4(Context context, KeyboardInfo keyboardInfo, KeysInfo keysInfo, int style) {
        Intent intent = new Intent(context, VKeyboardEditActivity.class);
        intent.putExtra(EXTRA_KEYBOARD_CONFIG, keyboardInfo);
        intent.putExtra(EXTRA_KEYS_INFO, keysInfo);
        intent.putExtra(EXTRA_KEYBOARD_STYLE, style);
        context.startActivity(intent);
    }
}
