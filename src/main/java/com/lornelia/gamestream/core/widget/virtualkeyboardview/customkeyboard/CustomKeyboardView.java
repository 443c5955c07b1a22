/*
 * Runs the editor and player for the on-screen virtual keyboard drawn over a game stream. A single
 * click dispatcher adds keys, rockers, lines, combination keys and skill circles through a drag
 * helper, while a presenter loads, clears and serializes layouts. Callers run initKeyboardView
 * first, then loadKeyboard, then refreshKeyboardState or loadKeyboardData, which picks create,
 * edit or use mode. Edit state is shared through static StreamSettings flags. An idle-timer thread
 * re-shows menus, and a main-looper handler collapses the title bar; releaseKeyboard stops both
 * and unregisters from EventBus.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.base.widget.CustomKeyboard;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.KeyCreateEvent;
import com.lornelia.gamestream.core.bean.SkillKeyCreateEvent;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.widget.keyboard.event.EditModeEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.GameTeachEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.KeyStateEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.KeyboardVisibilityEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.SkillCircleEvent2;
import com.lornelia.gamestream.core.widget.keyboard.event.SoftKeyboardEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.TransparencyEvent;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.GuideCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardPageView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.BaseCustomGameboardPresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CombinationCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SaveDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleCreateView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.NKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.SKeySettingFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.BaseKeyboardView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardLayoutCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as its own touch listener for the background, click listener for every toolbar and panel
 * button, dialog listener for the drag helper, and page view for the presenter, so most UI
 * callbacks end up in this class.
 */
public class CustomKeyboardView extends BaseKeyboardView
        implements View.OnTouchListener, View.OnClickListener,
        CustomMoveLayout.ShowDialogListener, KeyboardPageView {
    /**
     * The same list instance is handed to the presenter's buildKeysInfo together with the line
     * container; this class only passes it on.
     */
    private List<LineConfig> lineConfigs = new ArrayList<>();
    // 编辑模式：5、6 进入编辑，7 不进入编辑
    private int editMode = TypeUtils.VIRTUAL_KEYBOARD_ENTRY_CREATE;
    private View rootView;
    private Activity activity;
    private ViewGroup container;
    private FragmentManager fragmentManager;
    /**
     * Static and set to 61dp in initKeyboardView, so every instance and any outside reader sees
     * the size from the most recent initialisation.
     */
    public static int keyWidth;
    public static int keyHeight;
    // ==================== 编辑状态 ====================
    private boolean isDragging;
    private View keyboardBg;
    // ==================== 顶部按钮 ====================
    private View titleEdit;
    private TextView editTitle;
    private TextView teachTitle;
    private View titleEditShow;
    private RelativeLayout menuHideLayout;      // 展开/折叠菜单按钮
    private ImageView menuPull;
    // ==================== 工具面板 ====================
    private SeekBar transSeekBar;               // 透明度SeekBar
    private LinearLayout mouseLayout;
    private LinearLayout rockerLayout;
    private LinearLayout otherLayout;
    // ==================== 标题栏 ====================
    private FrameLayout titleLayout;
    private LinearLayout restoreLayout;         // 用户编辑恢复UI
    private LinearLayout showLayout;            // 顶部按钮组
    private RelativeLayout hideLayout;          // 标题收起按钮
    private ImageView titlePull;
    // ==================== 顶部工具按钮 ====================
    private ImageView mouseButton;
    private ImageView othersButton;
    private TextView configButton;
    // ==================== 配置编辑状态 ====================
    private int baseX;                          // 基准X坐标
    private int baseY;                          // 基准Y坐标
    private int rockerWidth;                    // 摇杆宽度
    private int rockerHeight;                   // 摇杆高度
    private int skillWidth;                     // 技能圈宽度
    private int skillHeight;                    // 技能圈高度
    // ==================== 拖拽和布局 ====================
    private CustomDragViewHelper dragHelper;
    private RelativeLayout lineRootView;
    private View lineBg;
    // ==================== Handler和Runnable ====================
    private Handler handler;
    /**
     * Written on the UI thread and polled by the idle-timer loop on the executor thread; the loop
     * exits once it reads true.
     */
    private boolean timerStopped = false;
    /**
     * Built with the no-argument Handler constructor when the view is constructed, so its messages
     * run on the constructing thread's looper even though the timer thread sends them.
     */
    private KeyboardHandler messageHandler = new KeyboardHandler();
    private HideTitleRunnable hideTitleRunnable;
    private ExecutorService timerExecutor;
    /**
     * Chooses the title-bar auto-hide delay: 15000 ms when true, 3000 ms otherwise.
     * loadKeyboardData sets it, and HideTitleRunnable clears it once the bar has collapsed.
     */
    private boolean shortDelay = false;
    // ==================== 业务逻辑 ====================
    private ExitListener exitListener;
    /**
     * Set when use mode has shown an official or handle keyboard in converted form. The next edit
     * click clears it, reconverts the keys and notifies the listener.
     */
    private boolean pendingEdit = false;
    /**
     * When true, a visible title bar shows the restore row in place of the normal button row.
     */
    private boolean isRestoring = false;

    // ==================== 虚拟键盘 ====================
    private WordKeyboard wordKeyboard;
    // ==================== Gudie引导页 ====================
    private FrameLayout guideLayout;
    private Fragment guideFragment;
    private GuideCallback guideCloseListener;
    // ==================== 按键设置 ====================
    private NKeySettingFragment normalKeySettingFragment;
    private SKeySettingFragment skillKeySettingFragment;
    // ==================== 虚拟按键配置 ====================
    private boolean isRestricted = false;              // 是否为限制按键模式
    private SaveDialog saveDialog;
    private CombinationCreateView combinationCreateView;
    private SkillCircleCreateView skillCircleCreateView;
    private boolean inCombination = false;
    /**
     * Snapshot taken by the title-bar exit button and reloaded by the restore button;
     * exitEdit(false) discards both snapshots.
     */
    private KeyboardInfo backupKeyboardInfo;
    private KeysInfo backupKeys;
    private int transValue;

    // ==================== 键盘数据 ====================
    private long idleSeconds = 0L;
    private KeyboardInfo keyboardInfo;
    private KeysInfo currentKeys;
    private int keyboardType;
    /**
     * Set by each loadKeyboard and handed to the save dialog once; showSaveDialog then clears it,
     * so only the first dialog after a load receives true.
     */
    private boolean pendingLoad;
    private KeyboardListener keyboardListener;
    private KeyboardLayoutCallback lineConfigManager;
    private VirtualKeyboardCallback dragViewListener;
    private BaseCustomGameboardPresenter keyboardPresenter;
    // ==================== 状态标志 ====================
    private GStreamApp gameApp;
    /**
     * A second snapshot pair, filled by saveKeyboardBackup and consumed by restoreBackup; exitEdit
     * leaves it untouched.
     */
    private KeyboardInfo backupKeyboardInfoCopy;
    private KeysInfo backupKeysCopy;


    /**
     * Because inflate is called with attachToRoot true, it returns parentView itself, so rootView
     * is the parent container and later lookups search all of it. Views, presenter and listeners
     * exist only after initKeyboardView.
     */
    public CustomKeyboardView(Activity activity, ViewGroup parentView, FragmentManager fragmentManager) {
        super(activity);

        this.activity = activity;
        this.container = parentView;
        this.fragmentManager = fragmentManager;

        if (rootView == null) {

            rootView = LayoutInflater.from(activity).inflate(R.layout.dl_custom_gamekeyboard, parentView, true);
        }

        EventBus.getDefault().register(this);
    }

    /**
     * 显示组合键使用引导
     */
    private void showCombinationGuide() {
        // Shows the guide container and swaps the combination guide fragment into it.
        // guideCloseListener, created in initKeyboardView, later hides the container and removes
        // the fragment; commitAllowingStateLoss lets the commit go through even after the activity
        // has saved its state.
        guideLayout.setVisibility(View.VISIBLE);
        guideFragment = KeyboardCombinationGuideFragment.newInstance();
        ((KeyboardCombinationGuideFragment) guideFragment).setCallback(guideCloseListener);
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, guideFragment).commitAllowingStateLoss();
    }

    /**
     * 显示技能圈使用引导
     */
    private void showSkillGuide() {
        // Same flow as the combination guide, but with the skill-circle guide fragment.
        guideLayout.setVisibility(View.VISIBLE);
        guideFragment = KeyboardSkillGuideFragment.newInstance();
        ((KeyboardSkillGuideFragment) guideFragment).setCallback(guideCloseListener);
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, guideFragment).commitAllowingStateLoss();
    }

    /**
     * 显示键盘使用引导
     */
    private void showUseGuide() {
        // Same flow with the use guide fragment; setContainerVisibility calls it when the
        // container opens in use mode.
        guideLayout.setVisibility(View.VISIBLE);
        guideFragment = KeyboardUseGuideFragment.newInstance();
        ((KeyboardUseGuideFragment) guideFragment).setCallback(guideCloseListener);
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, guideFragment).commitAllowingStateLoss();
    }

    /**
     * 定时收起标题栏
     */
    private class HideTitleRunnable implements Runnable {
        /**
         * Collapses the title bar to its pull handle. setTitleBarState(GONE) hides the bar and the
         * handle, and setTitleVisibility(VISIBLE) then re-shows titleLayout with the handle; in
         * the reverse order the handle would end up hidden.
         */
        @Override
        public void run() {
            shortDelay = false;
            setTitleBarState(View.GONE);
            setTitleVisibility(View.VISIBLE);
        }
    }

    /**
     * 启动空闲计时器
     */
    private void startIdleTimer() {
        // The executor is created lazily and holds one thread, so loops submitted by repeated
        // calls run one at a time. The counter and stop flag are reset before each submission.
        if (timerExecutor == null) {
            timerExecutor = Executors.newSingleThreadExecutor();
        }
        timerStopped = false;
        idleSeconds = 0L;
        if (messageHandler == null) {
            messageHandler = new KeyboardHandler();
        }
        timerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The counter is raised before each one-second sleep. After a touch resets it to 0
                // mid-sleep, it reaches 1 at the next wake and 2 a second later, so message 101
                // fires between one and two seconds after the touch. Message 100 needs 3, which is
                // two to three seconds. Equality checks make each message fire once per idle
                // period.
                while (!timerStopped) {
                    idleSeconds++;
                    // The loop stops itself if the handler reference has gone, since it would
                    // otherwise have nowhere to send messages.
                    if (messageHandler == null) {
                        timerStopped = true;
                        return;
                    }
                    if (StreamSettings.touchEnabled) {
                        if (idleSeconds == 2L) {
                            messageHandler.sendEmptyMessage(101);
                        }
                    } else {
                        if (idleSeconds == 3L) {
                            messageHandler.sendEmptyMessage(100);
                        }
                    }
                    // Wrapping to 4 keeps the counter past both trigger values, so the messages do
                    // not fire again after the wrap.
                    if (idleSeconds > 1073741824L) {
                        idleSeconds = 4L;
                    }
                    // An interrupt is only printed and the loop continues; it ends only through
                    // timerStopped or a null handler.
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 显示保存对话框
     */
    private void showSaveDialog() {
        // Does nothing while the activity is finishing. The dialog is built once and reused, and
        // its callback reads exitListener at the time a result arrives.
        if (activity.isFinishing()) {
            return;
        }
        if (saveDialog == null) {
            saveDialog = new SaveDialog(activity, new SaveDialog.SaveCallback() {
                @Override
                public void onResult(String result) {
                    if (null != exitListener) {
                        // With an exit listener, results "0" and "add" report "save" after 2000 ms
                        // and "1" reports "upload" after 4000 ms; any other result does nothing.
                        if (result.equals("0") || result.equals("add")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    exitListener.onExit("save");
                                }
                            }, 2000L);
                        } else if (result.equals("1")) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    exitListener.onExit("upload");
                                }
                            }, 4000L);
                        }
                    } else {
                        // Without an exit listener, a result returns the view to non-edit display:
                        // the title bar reappears and all tool panels close.
                        setTitleBarState(View.VISIBLE);
                        setEditMode(false);
                        setToolVisibility(false, false, false, false);
                    }
                }
            });
            saveDialog.setKeyboardView(this);
        }
        // The dialog is shown before setData receives the current keyboard and the one-shot load
        // flag.
        saveDialog.show();
        saveDialog.setData(keyboardInfo, pendingLoad);
        pendingLoad = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isMoved(KeyStateEvent event) {
        isDragging = event.isPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dl_custom_game_keyboard_save) {//保存
            showSaveDialog();
        } else if (id == R.id.dl_custom_game_keyboard_menu_hide) {//展开
            // Reopens whichever panel the current mode uses: the skill-circle editor when
            // touchEnabled is set, the edit menu otherwise.
            if (StreamSettings.touchEnabled) {
                //虚拟技能圈
                setSkillCircleVisible(true);
            } else {
                setMenuVisible(true);
            }

        } else if (id == R.id.dl_custom_game_line_bg) {
            hideLineEditor();

        } else if (id == R.id.dl_custom_game_keyboard_mouse) {//鼠标
            setToolVisibility(true, false, false, false);
            hideLineEditor();

        } else if (id == R.id.dl_custom_game_keyboard_keyboard) {//键盘
            // Restricted (handle) keyboards cannot open the key panel or the rocker panel.
            if (isRestricted) {
                showToast(activity.getString(R.string.dl_func_not_support));
                return;
            }
            setToolVisibility(false, true, false, false);
            hideLineEditor();

        } else if (id == R.id.dl_custom_game_keyboard_course) {//使用教程
            setToolVisibility(false, false, false, false);
            hideLineEditor();
            showEditGuide("editCourse");

        } else if (id == R.id.dl_custom_game_keyboard_rocker) {//摇杆
            if (isRestricted) {
                showToast(activity.getString(R.string.dl_func_not_support));
                return;
            }
            setToolVisibility(false, false, true, false);
            hideLineEditor();

        } else if (id == R.id.dl_custom_game_keyboard_others) {//其它
            setToolVisibility(false, false, false, true);
            hideLineEditor();

        } else if (id == R.id.dl_custom_game_keyboard_exit) {//退出按钮
            if (null != exitListener) {
                exitListener.onExit("exit");
            } else {
                setTitleBarState(View.VISIBLE);
                setToolVisibility(false, false, false, false);
                setEditMode(false);
            }
            // Reports an exit result of "0" to analytics after the exit is handled.
            Map<String, Object> map = new HashMap<>(1);
            map.put("setting_diykeyboard_result", "0");
            DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);

        } else if (id == R.id.dl_virtual_title_siwtch) {//切换
            if (null != keyboardListener) {
                keyboardListener.onSwitch();
            }
            TrackUtil.trackKeyboardTitle("21");

        } else if (id == R.id.dl_virtual_title_exit) {//退出
            // The restore flow begins here: isRestoring is set before setTitleBarState, so the bar
            // comes up showing the restore row instead of the normal buttons.
            isRestoring = true;
            setTitleBarState(View.VISIBLE);
            if (keyboardInfo != null) {
                // The JSON round trip gives a separate KeyboardInfo, so later edits to
                // keyboardInfo do not change the backup.
                backupKeyboardInfo = JsonUtils.fromJson(JsonUtils.toJson(keyboardInfo), KeyboardInfo.class);
                // Non-custom types back up the stored keys. Custom types are rebuilt from what is
                // currently laid out and sized landscape: a 1080 x 2340 screen gives width 2340
                // and height 1080.
                if (keyboardInfo.getKeyboard_type() != TypeUtils.TYPE_CUSTOM_KEYBOARD && TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD != keyboardInfo.getKeyboard_type()) {
                    backupKeys = JsonUtils.fromJson(JsonUtils.toJson(currentKeys), KeysInfo.class);
                } else {
                    backupKeys = buildKeysInfo();
                    if (backupKeys != null) {
                        backupKeys.setWidth(Math.max(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT));
                        backupKeys.setHeight(Math.min(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT));
                    }
                }
                // The layout is cleared only after the backup is taken. With no keyboard loaded,
                // the method skips the backup and exits editing outright.
                keyboardPresenter.clearKeyboard(lineRootView);
            } else {
                exitEdit(false);
            }


        } else if (id == R.id.tv_use_restore_exit) {//恢复-退出
            // Exits editing and drops the backups, then lets the presenter release its resources.
            exitEdit(false);//执行退出编辑
            keyboardPresenter.onDestroy();
            TrackUtil.trackKeyboardTitle("25");

        } else if (id == R.id.tv_use_restore_list) {//恢复-切换
            if (null != keyboardListener) {
                keyboardListener.onSwitch();
            }

        } else if (id == R.id.tv_use_restore_restore) {//恢复逻辑
            // Restores only when both backups exist. It clears the layout, reloads the backup with
            // entry value 7, reapplies it through refreshKeyboardState and reports the change to
            // the listener.
            if (backupKeyboardInfo != null && backupKeys != null) {
                keyboardPresenter.clearKeyboard(lineRootView);//清理当前键盘
                loadKeyboard(7, backupKeyboardInfo, backupKeys);
                refreshKeyboardState();
                keyboardListener.onKeyboardChanged(backupKeyboardInfo, backupKeys);
            }
            // Reset before showing the bar, so the normal button row replaces the restore row
            // whatever the outcome.
            isRestoring = false;
            setTitleBarState(View.VISIBLE);

        } else if (id == R.id.dl_virtual_title_edit) {//编辑
            // Shows the edit guide while the first-edit preference is unset or true; this handler
            // only reads that flag.
            if (SPController.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true)) {
                showEditGuide("editGuide");
            }
            // A keyboard shown in converted form during use mode is reconverted for editing and
            // reloaded, and the listener is told about the new keys.
            if (pendingEdit) {
                pendingEdit = false;
                keyboardPresenter.clearKeyboard(lineRootView);
                TrackUtil.tranceKeyboardEdit(keyboardInfo);
                KeysInfo keysInfo = keyboardPresenter.convertKeysInfo(activity, keyboardInfo, currentKeys);
                keyboardPresenter.loadKeysInfo(keysInfo, false);

                if (null != keyboardListener) {
                    keyboardListener.onKeyboardChanged(keyboardInfo, keysInfo);
                }
            } else {
                TrackUtil.tranceKeyboardEdit(keyboardInfo);
            }
            if (null != keyboardListener) {
                keyboardListener.onEditStart();
            }
            // The title bar is hidden before edit mode starts, which cancels any pending
            // auto-hide.
            setTitleBarState(View.GONE);
            setEditMode(true);
            TrackUtil.trackKeyboardTitle("22");

        } else if (id == R.id.dl_virtual_title_config_keyboard) {//配置
            if (null != dragViewListener) {
                dragViewListener.openKeyboardConfig();
            }
            TrackUtil.trackKeyboardTitle("23");


        } else if (id == R.id.dl_virtual_title_word_keyboard) {//键盘
            // Asks, through EventBus, for the soft word keyboard to open from the title bar.
            EventBus.getDefault().post(new SoftKeyboardEvent("softKeyboard", TypeUtils.OPEN_WORDKEYBOARD_KEYBOARD_TITLE));

        } else if (id == R.id.dl_custom_game_mouse_left) {//鼠标-左键
            // Each mouse button adds a draggable text key whose label is the localized name of
            // that mouse action.
            addTextKey(activity.getString(R.string.dl_keylabel_leftkey));

        } else if (id == R.id.dl_custom_game_mouse_right) {//鼠标-右键
            addTextKey(activity.getString(R.string.dl_keylabel_rightkey));

        } else if (id == R.id.dl_custom_game_mouse_middle) {//鼠标-中键
            addTextKey(activity.getString(R.string.dl_keylabel_middlekey));

        } else if (id == R.id.dl_custom_game_scroller_up) {//鼠标-向上
            addTextKey(activity.getString(R.string.dl_keylabel_scroll_up_show));

        } else if (id == R.id.dl_custom_game_scroller_down) {//鼠标-向下
            addTextKey(activity.getString(R.string.dl_keylabel_scroll_down_show));

        } else if (id == R.id.dl_custom_game_rocker_drag_arrow) {//摇杆-滑动-箭头
            // Each rocker button closes the panels, enforces the key limit and adds a 145dp rocker
            // at the base point. The four variants differ only in the type value and the
            // stop-listener mode: arrow variants use the arrow mode and WASD variants use the key
            // mode.
            setToolVisibility(false, false, false, false);
            if (isKeyLimitReached()) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
            dragHelper.addLayoutResource(R.layout.dl_custom_game_rocker, baseX, baseY, rockerWidth, rockerHeight)
                    .setRockerType2(102)
                    .setRockerListeners(CustomRockerView.OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE,
                            CustomRockerView.OnRockerMoveListener.DIRECTION_8,
                            CustomRockerView.OnRockerStopListener.SHAKER_DIRECTION_ARROW_MODE, this)
                    .createMoveLayout();

        } else if (id == R.id.dl_custom_game_rocker_drag_wasd) {//摇杆-滑动-WSAD
            setToolVisibility(false, false, false, false);
            if (isKeyLimitReached()) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
            dragHelper.addLayoutResource(R.layout.dl_custom_game_rocker, baseX, baseY, rockerWidth, rockerHeight)
                    .setRockerType2(101)
                    .setRockerListeners(CustomRockerView.OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE,
                            CustomRockerView.OnRockerMoveListener.DIRECTION_8,
                            CustomRockerView.OnRockerStopListener.SHAKER_DIRECTION_KEY_MODE, this)
                    .createMoveLayout();

        } else if (id == R.id.dl_custom_game_rocker_key_arrow) {//摇杆-按键-箭头
            setToolVisibility(false, false, false, false);
            if (isKeyLimitReached()) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
            dragHelper.addLayoutResource(R.layout.dl_custom_game_rocker, baseX, baseY, rockerWidth, rockerHeight)
                    .setRockerType2(104)
                    .setRockerListeners(CustomRockerView.OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE,
                            CustomRockerView.OnRockerMoveListener.DIRECTION_8,
                            CustomRockerView.OnRockerStopListener.SHAKER_DIRECTION_ARROW_MODE, this)
                    .createMoveLayout();

        } else if (id == R.id.dl_custom_game_rocker_key_wasd) {//摇杆-按键-WSAD
            setToolVisibility(false, false, false, false);
            if (isKeyLimitReached()) {
                showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                return;
            }
            dragHelper.addLayoutResource(R.layout.dl_custom_game_rocker, baseX, baseY, rockerWidth, rockerHeight)
                    .setRockerType2(103)
                    .setRockerListeners(CustomRockerView.OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE,
                            CustomRockerView.OnRockerMoveListener.DIRECTION_8,
                            CustomRockerView.OnRockerStopListener.SHAKER_DIRECTION_KEY_MODE, this)
                    .createMoveLayout();

        } else if (id == R.id.dl_custom_game_other_vline) {//其它-竖
            // Value 1 creates a vertical line and 0 a horizontal one; addLine caps each
            // orientation separately.
            addLine(1);

        } else if (id == R.id.dl_custom_game_other_hline) {//其它-横
            addLine(0);

        } else if (id == R.id.dl_custom_game_other_fire) {//其它-开火
            addTextKey(activity.getString(R.string.dl_keylabel_keyboard_fire));

        } else if (id == R.id.dl_custom_game_other_combination) {//其它-组合按键

            // An empty name with view id -1 starts a new combination; the callback's onKeyAdded
            // treats a negative id as "add new key".
            showCombinationEdit("", -1, 1);

        } else if (id == R.id.dl_custom_game_keyboard_title_hide) {//标题隐藏
            // Hides the pull handle and cancels the pending collapse, then shows the full bar and
            // re-arms its auto-hide.
            setTitleVisibility(View.GONE);
            setTitleBarState(View.VISIBLE);

        } else if (id == R.id.dl_custom_game_other_skill_circle) {//其它-技能圈
            showSkillCircleEdit(false);

        } else if (id == R.id.dl_virtual_title_game_teach) {
            EventBus.getDefault().post(new GameTeachEvent());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (StreamSettings.frameDropEnabled) {
            idleSeconds = 0;
            setToolVisibility(false, false, false, false);
            setMenuVisible(false);
            if (StreamSettings.touchEnabled) {
                setSkillCircleVisible(false);
            }
            return false;
        }
        if (activity instanceof GameStreamActivity) {
            if (!isDragging) {
                ((GameStreamActivity) activity).dispatchStreamTouch(event);
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNormalKeySetting(KeyCreateEvent event) {
        if (null == normalKeySettingFragment) {
            normalKeySettingFragment = new NKeySettingFragment();
            normalKeySettingFragment.setContext(activity);
        }
        fragmentManager.beginTransaction().replace(R.id.flt_key_setting, normalKeySettingFragment).commitAllowingStateLoss();
        normalKeySettingFragment.setData(event, keyboardInfo, gameApp == null ? null : gameApp.getGameAccountInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSkillKeySetting(SkillKeyCreateEvent event) {
        if (null == skillKeySettingFragment) {
            skillKeySettingFragment = new SKeySettingFragment();
            skillKeySettingFragment.setContext(activity);
        }
        fragmentManager.beginTransaction().replace(R.id.flt_key_setting, skillKeySettingFragment).commitAllowingStateLoss();
        skillKeySettingFragment.setKeyData(event);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.getInstance().show(message);
    }

    /**
     * The line editor is closed only while the line container is visible, which setEditMode limits
     * to edit mode.
     */
    private void hideLineEditor() {
        if (lineRootView != null && lineRootView.getVisibility() == View.VISIBLE) {
            lineConfigManager.closeLineEditor();
        }
    }

    // ==================== 初始化方法 ====================

    /**
     * 初始化组合按键视图
     */
    private void initCombinationView() {
        // A non-negative view id from the combination editor renames that existing key; a negative
        // id creates a new combination key with the offset as its type argument. Exiting clears
        // inCombination, so word-keyboard input adds plain keys again.
        combinationCreateView = rootView.findViewById(R.id.combination_create_view);
        combinationCreateView.setCombinatinCallback(new CombinationCreateView.CombinationCallback() {
            @Override
            public void onKeyAdded(String keyName, int width, int offset, int viewID) {
                if (viewID >= 0) {
                    dragHelper.setKeyNameByIdentity(keyName, viewID);
                } else {
                    addCombinationKey(keyName, offset);
                }
            }

            @Override
            public void exit() {
                inCombination = false;
                combinationCreateView.reset();
                wordKeyboard.hide();
                titleEditShow.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCombinationEdit(int type, String keys) {
                TrackUtil.tranceCombinationEdit(keyboardType, keyboardInfo, type, keys);
            }
        });
    }

    /**
     * 初始化单键技能圈视图
     */
    private void initSkillCircleView() {
        // Closing the skill-circle editor clears touchEnabled, which returns the idle timer and
        // the menu-hide button to menu behaviour, and swaps the skill panel for the edit menu. The
        // hide argument also removes views the presenter added, and the shared selection set is
        // always emptied.
        skillCircleCreateView = rootView.findViewById(R.id.skillcircle_create_view);
        skillCircleCreateView.setOnSkillCircleCallback(new SkillCircleCreateView.SkillCircleCallback() {
            @Override
            public void onClose(boolean hide) {
                EventBus.getDefault().post(new SkillCircleEvent2(false));
                StreamSettings.touchEnabled = false;
                setSkillCircleVisible(false);
                setMenuVisible(true);
                if (hide) {
                    keyboardPresenter.removeAddedViews();
                }
                BaseCustomGameboardPresenter.selectedKeyIds.clear();
            }

            @Override
            public void onVisibilityChanged(boolean hide) {
                // Showing the editor raises the word keyboard; hiding it also hides the circle
                // preview.
                if (hide) {
                    wordKeyboard.show(false);
                } else {
                    wordKeyboard.hide();
                    skillCircleCreateView.hideCircle();
                }
            }

            @Override
            public boolean onSkillCircleConfirm(boolean isCombo, boolean isEdit, int viewID) {
                // A skill circle needs 2 to 8 selected keys: selecting 1 or 9 shows a hint and
                // returns false. Edit mode replaces the sub-keys of the existing view. Otherwise a
                // new circle, type 3 for combo and 4 for single, is added at the base point with
                // size 178dp and display position 89dp.
                if (isKeyLimitReached()) {
                    showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
                    return false;
                }
                List<SubKeyConfig> subKeys = keyboardPresenter.collectSelectedKeys();
                if (CommonUtils.isListEmpty(subKeys) || subKeys.size() < 2 || subKeys.size() > 8) {
                    ToastHelper.getInstance().show(activity, activity.getString(R.string.dl_skillcircle_create_tips));
                    return false;
                }

                if (isEdit) {
                    dragHelper.setSubKeyConfigs(subKeys, viewID);
                } else {
                    SkillCircleView skillCircleView = new SkillCircleView(activity);
                    skillCircleView.setSkillIndex(keyboardPresenter.allocateSkillIndex())
                            .setType(isCombo ? 3 : 4)
                            .setSubKeyConfigs(subKeys, false)
                            .setDisplayPosition(skillWidth / 2, true);

                    dragHelper.setupView(skillCircleView, baseX, baseY, skillWidth, skillHeight, true)
                            .setVirtualKeyboardCallback(dragViewListener)
                            .createMoveLayout();
                }

                // The chosen keys are folded into the circle, so they are removed from the layout
                // and the selection is cleared. Non-combo circles also close the editor right
                // away.
                keyboardPresenter.removeSubKeys(subKeys);
                BaseCustomGameboardPresenter.selectedKeyIds.clear();
                if (!isCombo) {
                    onClose(false);
                }

                return true;
            }

            @Override
            public void onSubKeysSaved(List<SubKeyConfig> subKeyConfigs) {
                // Saved sub-keys are handed back to the presenter to be laid out again.
                keyboardPresenter.layoutSubKeys(subKeyConfigs);
            }

            @Override
            public void onSkillCircleEdit(int type, String keys) {
                TrackUtil.tranceSkillCircleEdit(keyboardType, keyboardInfo, type, keys);
            }
        });
    }

    /**
     * 初始化透明度SeekBar
     */
    private void initTransparencySeekBar() {
        // StreamSettings.packetSize holds the transparency on a 0 to 128 scale, and the bar shows
        // it on 0 to 100 by dividing by 1.28: a stored 64 shows as 50.
        transValue = StreamSettings.packetSize;
        transSeekBar = rootView.findViewById(R.id.dl_seekbar_trans);
        transSeekBar.setProgress((int) (((double) StreamSettings.packetSize) / 1.28d));
        transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic changes, such as setProgress from onTransparencyChanged, are
                // ignored, so mirroring a posted value does not post it again.
                if (!fromUser) {
                    return;
                }
                // Progress 100 maps straight to 128. Other values are truncated: 50 gives 64 and
                // 33 gives 42.
                if (progress == 100) {
                    transValue = 128;
                } else {
                    transValue = (int) (1.28d * progress);
                }
                StreamSettings.packetSize = transValue;
                TransparencyEvent event = new TransparencyEvent(transValue);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While the thumb moves, each change is only posted live; releasing it stores the
                // final value under "key_trans_num" and reports it.
                StreamSettings.packetSize = transValue;
                SPController.getInstance().setIntValue("key_trans_num", transValue);
                TrackUtil.trackTrans("2");
            }
        });
    }

    /**
     * 初始化所有视图
     */
    private void initViews() {
        //根布局
        dragHelper = rootView.findViewById(R.id.dl_custom_game_keyboard);
        //手动绘制的线
        lineRootView = rootView.findViewById(R.id.dl_custom_game_line_rootview);
        lineBg = rootView.findViewById(R.id.dl_custom_game_line_bg);
        //根点击
        keyboardBg = rootView.findViewById(R.id.dl_custom_game_keyboard_bg);
        //编辑
        titleEdit = rootView.findViewById(R.id.dl_custom_game_keyboard_title_edit);
        //展开/折叠
        titleEditShow = rootView.findViewById(R.id.dl_custom_game_keyboard_title_edit_show);
        menuHideLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_menu_hide);
        menuPull = rootView.findViewById(R.id.dl_custom_game_keyboard_menu_pull);
        //鼠标
        mouseLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_mouselayout);
        //摇杆
        rockerLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_rockerlayout);
        //其它
        otherLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_otherlayout);
        //头部
        titleLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_title);
        //恢复编辑
        restoreLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_title_restore);
        //顶部按钮组
        showLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_title_show);
        //隐藏
        hideLayout = rootView.findViewById(R.id.dl_custom_game_keyboard_title_hide);
        titlePull = rootView.findViewById(R.id.dl_custom_game_keyboard_title_pull);
        //新手引导
        guideLayout = rootView.findViewById(R.id.dl_virtual_edit_gudie);

        mouseButton = rootView.findViewById(R.id.dl_custom_game_keyboard_mouse);
        othersButton = rootView.findViewById(R.id.dl_custom_game_keyboard_others);
        configButton = rootView.findViewById(R.id.dl_virtual_title_config_keyboard);
        editTitle = rootView.findViewById(R.id.dl_virtual_title_edit);
        teachTitle = rootView.findViewById(R.id.dl_virtual_title_game_teach);

        // The line container starts hidden and only setEditMode shows it.
        lineRootView.setVisibility(View.GONE);

        // Every button is routed to the shared onClick, and the background's touches go to
        // onTouch.
        dragHelper.setShowDialogListener(this);
        keyboardBg.setOnTouchListener(this);
        lineBg.setOnClickListener(this);
        menuHideLayout.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        mouseButton.setOnClickListener(this);
        othersButton.setOnClickListener(this);
        configButton.setOnClickListener(this);
        editTitle.setOnClickListener(this);
        teachTitle.setOnClickListener(this);
        rootView.findViewById(R.id.dl_virtual_title_word_keyboard).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_save).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_keyboard).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_rocker).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_exit).setOnClickListener(this);
        rootView.findViewById(R.id.dl_virtual_title_siwtch).setOnClickListener(this);
        rootView.findViewById(R.id.dl_virtual_title_exit).setOnClickListener(this);
        rootView.findViewById(R.id.tv_use_restore_exit).setOnClickListener(this);
        rootView.findViewById(R.id.tv_use_restore_list).setOnClickListener(this);
        rootView.findViewById(R.id.tv_use_restore_restore).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_mouse_left).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_mouse_right).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_mouse_middle).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_scroller_down).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_scroller_up).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_rocker_drag_wasd).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_rocker_drag_arrow).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_rocker_key_arrow).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_rocker_key_wasd).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_keyboard_course).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_vline).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_hline).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_fire).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_combination).setOnClickListener(this);
        rootView.findViewById(R.id.dl_custom_game_other_skill_circle).setOnClickListener(this);

        // The tutorial button is hidden when the "key_is_netboom" preference is true.
        boolean isNetboom = SPController.getInstance().getBooleanValue("key_is_netboom", false);
        boolean visible = !isNetboom;
        int visibility = visible ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.dl_custom_game_keyboard_course).setVisibility(visibility);

        // The sub-initialisers run last because they look up their own children of rootView and
        // hook into views found above; the combination and skill callbacks use wordKeyboard.
        initTransparencySeekBar();
        initWordKeyboard();
        initCombinationView();
        initSkillCircleView();
    }

    /**
     * 初始化虚拟键盘
     */
    private void initWordKeyboard() {
        wordKeyboard = rootView.findViewById(R.id.dl_word_keyboard);
        wordKeyboard.setSingleKeyCallback(new CustomKeyboard.SingleKeyCallback() {
            @Override
            public void onHide() {

            }

            @Override
            public void onKey(boolean hasContent, String label, int keyCode, int viewID) {
                // Typed keys are used only in edit mode. The Caps Lock label is replaced with the
                // short Caps label, and one-character labels are upper-cased ("a" becomes "A"),
                // while longer labels stay as typed. During combination editing the key goes to
                // the combination editor instead of becoming a new key.
                if (!StreamSettings.frameDropEnabled) {
                    return;
                }
                if (label.equals(activity.getString(R.string.dl_keylabel_capslock))) {
                    label = activity.getString(R.string.dl_keylabel_Caps);
                }
                if (label.length() == 1) {
                    label = label.toUpperCase();
                }
                if (inCombination) {
                    combinationCreateView.setKey(label);
                } else {
                    addKey(label);
                }
            }

            @Override
            public void switchToGameKeyboard() {
            }
        });
    }

    public void onTextCleared(String viewID) {
    }

    /**
     * 停止空闲计时器
     */
    private void stopIdleTimer() {
        // Sets the flag that ends the timer loop at its next check and resets the idle count.
        timerStopped = true;
        idleSeconds = 0L;
    }

    /**
     * 检查按键数量是否已达上限
     */
    private boolean isKeyLimitReached() {
        // Children beyond the first are counted: with 51 children, 50 are counted and the limit of
        // 50 is reached.
        return dragHelper.getChildCount() - 1 >= 50;
    }

    /**
     * 处理用户编辑状态的按键样式
     */
    private void applyKeysForEdit() {
        // Use-mode loading: custom types load their own keys with the true flag. Official and
        // handle types load a converted copy with the false flag and mark pendingEdit, so the edit
        // button reconverts them. Other types load nothing.
        if (currentKeys == null) {
            return;
        }
        if (currentKeys.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_KEYBOARD
                || currentKeys.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD) {
            keyboardPresenter.loadKeysInfo(currentKeys, true);
            return;
        }
        if (currentKeys.getKeyboard_type() == TypeUtils.TYPE_OFFICAL_KEYBOARD
                || currentKeys.getKeyboard_type() == TypeUtils.TYPE_HANDLE_KEYBOARD) {
            pendingEdit = true;
            KeysInfo converted = keyboardPresenter.convertKeysInfoWithFlag(
                    activity, keyboardInfo, currentKeys, false);
            keyboardPresenter.loadKeysInfo(converted, false);
        }
    }

    /**
     * 重新加载键盘数据用于编辑
     */
    private void reloadKeyboardForEdit() {
        // Edit-mode loading: custom types load as stored. Official and handle types are converted
        // with the true flag and reported to the listener, without marking pendingEdit.
        if (currentKeys == null) {
            return;
        }
        TrackUtil.tranceKeyboardEdit(keyboardInfo);
        if (currentKeys.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_KEYBOARD
                || currentKeys.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD) {
            keyboardPresenter.loadKeysInfo(currentKeys, true);
            return;
        }
        if (currentKeys.getKeyboard_type() == TypeUtils.TYPE_OFFICAL_KEYBOARD
                || currentKeys.getKeyboard_type() == TypeUtils.TYPE_HANDLE_KEYBOARD) {
            KeysInfo converted = keyboardPresenter.convertKeysInfoWithFlag(
                    activity, keyboardInfo, currentKeys, true);
            keyboardPresenter.loadKeysInfo(converted, false);
            if (null != keyboardListener) {
                keyboardListener.onKeyboardChanged(keyboardInfo, converted);
            }
        }
    }

    /**
     * 取消隐藏任务
     */
    private void cancelHideTask() {
        // Removes only the pending collapse; the handler and runnable are kept for reuse.
        if (handler != null && hideTitleRunnable != null) {
            handler.removeCallbacks(hideTitleRunnable);
        }
    }

    /**
     * 设置Teach按钮状态
     */
    public void setTeachButton(boolean visible, String text) {
        // An empty text keeps the current label. Showing the teach button also sets the edit
        // button to the long "edit keyboard" label.
        if (!TextUtils.isEmpty(text)) {
            teachTitle.setText(text);
        }
        if (visible) {
            teachTitle.setVisibility(View.VISIBLE);
        } else {
            teachTitle.setVisibility(View.GONE);
        }

        if (visible) {
            editTitle.setText(activity.getResources().getString(R.string.dl_keyboard_edit_keyboard));
        }
    }

    /**
     * 设置配置按钮可见性
     */
    public void setConfigButtonVisible(boolean visible) {
        // The edit button shows the dl_keyboard_edit label while the config button is visible, and
        // the dl_keyboard_edit_keyboard label otherwise.
        configButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        editTitle.setText(visible ?
                activity.getResources().getString(R.string.dl_keyboard_edit)
                : activity.getResources().getString(R.string.dl_keyboard_edit_keyboard));
    }

    public void exitKeyboardEdit() {
        // Leaves editing while keeping the restore backups.
        exitEdit(true);
    }

    public KeyboardInfo getKeyboardInfo() {
        return keyboardInfo;
    }

    public KeysInfo buildKeysInfo() {
        // Builds keys from the live layout and the lines held in the line container.
        return keyboardPresenter.buildKeysInfo(lineConfigs, lineRootView);
    }

    /**
     * Does what the title exit button does, but stores into the separate copy fields, hides the
     * title bar and leaves isRestoring unchanged. Nothing happens while no keyboard is loaded.
     */
    public void saveKeyboardBackup() {
        if (keyboardInfo == null) {
            return;
        }
        backupKeyboardInfoCopy = JsonUtils.fromJson(
                JsonUtils.toJson(keyboardInfo), KeyboardInfo.class);
        if (keyboardInfo.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_KEYBOARD || TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD == keyboardInfo.getKeyboard_type()) {
            backupKeysCopy = buildKeysInfo();
            if (backupKeysCopy != null) {
                backupKeysCopy.setWidth(Math.max(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT));
                backupKeysCopy.setHeight(Math.min(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT));
            }
        } else {
            backupKeysCopy = JsonUtils.fromJson(
                    JsonUtils.toJson(currentKeys), KeysInfo.class);
        }
        keyboardPresenter.clearKeyboard(lineRootView);
        setTitleBarState(View.GONE);
    }

    /**
     * Must run before any other method that touches views or the presenter. It converts all base
     * sizes from dp, finds the views, and then builds the line manager and presenter with
     * landscape dimensions (larger screen side as width).
     */
    public void initKeyboardView() {
        baseX = CommonUtils.dip2px(activity, 20f);
        baseY = CommonUtils.dip2px(activity, 100f);
        keyWidth = CommonUtils.dip2px(activity, 61f);
        keyHeight = CommonUtils.dip2px(activity, 61f);
        rockerWidth = CommonUtils.dip2px(activity, 145f);
        rockerHeight = CommonUtils.dip2px(activity, 145f);
        skillWidth = CommonUtils.dip2px(activity, 178f);
        skillHeight = CommonUtils.dip2px(activity, 178f);

        initViews();
        lineConfigManager = new KeyboardLayoutCallback(activity,
                Math.max(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT),
                Math.min(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT),
                lineRootView);
        keyboardPresenter = new BaseCustomGameboardPresenter(activity, this,
                dragHelper, lineConfigManager);
        // This view serves as all three rocker callbacks for rockers the presenter recreates.
        keyboardPresenter.setRockerCallbacks(this, this, this);
        keyboardPresenter.onCreate();
        keyboardPresenter.updateScreenSize();

        guideCloseListener = new GuideCallback() {
            @Override
            public void onClose() {
                guideLayout.setVisibility(View.GONE);
                // Removes the guide fragment only if it is attached, since the container can be
                // hidden when no guide is showing.
                if (guideFragment != null && guideFragment.isAdded()) {
                    fragmentManager.beginTransaction().remove(guideFragment).commitAllowingStateLoss();
                }
            }
        };
    }

    public boolean isNearlyEmpty() {
        // True when the drag layout holds fewer than two children.
        return dragHelper.getChildCount() < 2;
    }

    public void refreshKeyboardState() {
        loadKeyboardData(false);
    }

    /**
     * Stops the idle loop through its flag; shutdown lets the running loop finish rather than
     * interrupting it. Pending title callbacks are dropped, and the handler is recreated by the
     * next setTitleBarState. After unregistering, setContainerVisibility(VISIBLE) registers again.
     */
    public void releaseKeyboard() {
        idleSeconds = 0L;
        timerStopped = true;
        if (timerExecutor != null) {
            timerExecutor.shutdown();
            timerExecutor = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (hideTitleRunnable != null) {
            hideTitleRunnable = null;
        }
        hidePullHint();
        BaseCustomGameboardPresenter.selectedKeyIds.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Proceeds when at least one copy exists; loadKeyboard fills a missing one with an empty
     * default, then the view reapplies the data and shows the normal title bar.
     */
    public void restoreBackup() {
        if (backupKeyboardInfoCopy == null && backupKeysCopy == null) {
            return;
        }
        keyboardPresenter.clearKeyboard(lineRootView);
        loadKeyboard(7, backupKeyboardInfoCopy, backupKeysCopy);
        refreshKeyboardState();
        keyboardListener.onKeyboardChanged(backupKeyboardInfoCopy, backupKeysCopy);
        isRestoring = false;
        setTitleBarState(View.VISIBLE);
    }

    public void resetKeyboardState() {
        refreshKeyboardState();
    }

    public void showTitleBar() {
        setTitleBarState(View.VISIBLE);
    }

    // ==================== 工具方法 ====================

    /**
     * 关闭工具面板并添加文本按键
     */
    private void addTextKey(String label) {
        // Panels close before the limit and label checks, so they close even when no key is added.
        // Empty labels are ignored.
        setToolVisibility(false, false, false, false);
        if (isKeyLimitReached()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        if (TextUtils.isEmpty(label)) {
            return;
        }
        dragHelper.addLayoutResource(R.layout.dl_custom_textview, baseX, baseY, keyWidth, keyHeight)
                .setVirtualKeyboardCallback(dragViewListener)
                .setKeyName(label, "")
                .createMoveLayout();
    }

    /**
     * 设置标题可见性
     */
    private void setTitleVisibility(int visibility) {
        // Showing the pull handle also shows titleLayout, which contains it. Hiding the handle
        // cancels the pending collapse.
        if (visibility == View.VISIBLE) {
            titleLayout.setVisibility(View.VISIBLE);
            showPullHint(titlePull);
        } else {
            hidePullHint();
            cancelHideTask();
        }
        hideLayout.setVisibility(visibility);
    }

    /**
     * 设置标题栏状态
     *
     * @param visibility View.VISIBLE 显示标题栏并定时收起，View.GONE 隐藏标题栏
     */
    private void setTitleBarState(int visibility) {
        // Any pending collapse is removed before posting again, so one collapse at most is
        // pending; with shortDelay set, the bar collapses after 15 s instead of 3 s. The collapsed
        // handle is hidden in both cases.
        if (visibility == View.VISIBLE) {
            if (handler != null && hideTitleRunnable != null) {
                handler.removeCallbacks(hideTitleRunnable);
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (hideTitleRunnable == null) {
                hideTitleRunnable = new HideTitleRunnable();
            }
            handler.postDelayed(hideTitleRunnable, shortDelay ? 15000L : 3000L);
        } else {
            cancelHideTask();
        }
        titleLayout.setVisibility(visibility);
        hideLayout.setVisibility(View.GONE);

        if (visibility == View.VISIBLE) {
            // In a visible bar, isRestoring picks exactly one of the restore row and the normal
            // row.
            showLayout.setVisibility(isRestoring ? View.GONE : View.VISIBLE);
            restoreLayout.setVisibility(isRestoring ? View.VISIBLE : View.GONE);
        } else {
            showLayout.setVisibility(View.GONE);
            restoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置编辑模式：显示/隐藏编辑相关UI
     */
    private void setEditMode(boolean isEdit) {
        // Edit state is published both through the static flag read by onTouch and the word
        // keyboard, and as an event. The line container and background follow it, and restricted
        // keyboards hide the mouse and others buttons.
        StreamSettings.frameDropEnabled = isEdit;
        EventBus.getDefault().post(new KeyboardVisibilityEvent(isEdit));
        titleEdit.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (!isEdit) {
            menuHideLayout.setVisibility(View.GONE);
        }
        titleEditShow.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        lineRootView.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        lineBg.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (isRestricted) {
            mouseButton.setVisibility(View.GONE);
            othersButton.setVisibility(View.GONE);
        } else {
            mouseButton.setVisibility(View.VISIBLE);
            othersButton.setVisibility(View.VISIBLE);
        }
        // Entering edit starts the idle timer. Leaving edit ends with timerStopped true and a zero
        // count, so the loop stops.
        if (isEdit) {
            startIdleTimer();
        } else {
            timerStopped = false;
            stopIdleTimer();
        }
    }

    /**
     * 设置容器可见性
     */
    public void setContainerVisibility(int visibility) {
        // When shown, create and edit entries show the edit guide on first use. In the use entry,
        // a set debugEnabled flag is consumed once to dismiss any guide; otherwise the use guide
        // is shown. EventBus registration is restored if releaseKeyboard removed it.
        if (visibility == View.VISIBLE) {
            if (editMode == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_CREATE || editMode == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_EDIT) {
                if (SPController.getInstance().getBooleanValue("key_is_first_edit_gkeyboard", true)) {
                    showEditGuide("editGuide");
                }
            } else if (editMode == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_USE) {
                if (StreamSettings.debugEnabled) {
                    StreamSettings.debugEnabled = false;
                    guideLayout.setVisibility(View.GONE);
                    if (guideFragment != null && guideFragment.isAdded()) {
                        fragmentManager.beginTransaction().remove(guideFragment).commitAllowingStateLoss();
                    }
                } else {
                    showUseGuide();
                }
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        container.setVisibility(visibility);
    }

    public void setExitListener(ExitListener listener) {
        exitListener = listener;
    }

    @Override
    public void onEditModeChanged(EditModeEvent event) {
        if (event.isVisible()) {
            if (StreamSettings.touchEnabled) {
                setSkillCircleVisible(true);
            } else {
                setMenuVisible(true);
            }

        } else {
            idleSeconds = 0L;
            if (StreamSettings.touchEnabled) {
                setSkillCircleVisible(false);
            } else {
                setMenuVisible(false);
            }

            if (event.getMode() == EditModeEvent.MODE_LINE) {
                hideLineEditor();
            }
        }
    }

    /**
     * Outside skill-circle mode, the collapsed menu handle is the opposite of the menu. The pull
     * hint is shown or hidden only when the handle actually changes state, so repeated calls do
     * not restart it.
     */
    private void setMenuVisible(boolean visible) {
        titleEditShow.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (menuHideLayout != null && !StreamSettings.touchEnabled) {
            if (visible) {
                if (menuHideLayout.getVisibility() == View.VISIBLE) {
                    hidePullHint();
                }
                menuHideLayout.setVisibility(View.GONE);
            } else {
                if (menuHideLayout.getVisibility() == View.GONE) {
                    showPullHint(menuPull);
                }
                menuHideLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 添加线并关闭工具面板
     */
    private void addLine(int mode) {
        // Each orientation allows up to 5 lines: with 5 horizontal lines a new horizontal one is
        // refused, while a vertical one is still allowed.
        setToolVisibility(false, false, false, false);
        if (mode == 0 && lineConfigManager.countHorizontalLines() >= 5) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        if (mode == 1 && lineConfigManager.countVerticalLines() >= 5) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        lineConfigManager.createLine(mode);
    }

    /**
     * 显示单键技能圈编辑视图
     *
     * @param isModify 是否为修改模式
     */
    private void showSkillCircleEdit(boolean isModify) {
        // Sets touchEnabled, which makes the timer re-show the skill panel instead of the menu and
        // makes onTouch hide that panel. All other editing UI is hidden, and the guide appears
        // while its preference is unset or true.
        StreamSettings.touchEnabled = true;
        EventBus.getDefault().post(new SkillCircleEvent2(true, isModify));
        skillCircleCreateView.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        titleEditShow.setVisibility(View.GONE);
        menuHideLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        if (SPController.getInstance().getBooleanValue("key_skill_circle_guide", true)) {
            showSkillGuide();
        }
    }

    @Override
    public void onShow() {
        mouseLayout.setVisibility(View.GONE);
        rockerLayout.setVisibility(View.GONE);
        if (null != keyboardListener) {
            keyboardListener.onHide();
        }
    }

    /**
     * 退出编辑逻辑
     *
     * @param saveBackup 是否保留备份数据
     */
    private void exitEdit(boolean saveBackup) {
        // A null drag helper means initKeyboardView never ran, so there is nothing to tear down.
        if (dragHelper == null) {
            return;
        }
        if (null != keyboardListener) {
            keyboardListener.onClose();
        }
        if (!saveBackup) {
            isRestoring = false;
            backupKeyboardInfo = null;
            backupKeys = null;
        }
        // The order is: clear the layout, leave edit mode, hide the bar and container, then
        // release, which also unregisters from EventBus.
        keyboardPresenter.clearKeyboard(lineRootView);
        setEditMode(false);
        setTitleBarState(View.GONE);
        container.setVisibility(View.GONE);
        releaseKeyboard();
    }

    /**
     * Runs timer requests on its looper thread: 100 re-shows the edit menu and 101 re-shows the
     * skill-circle panel; other codes are ignored.
     */
    private class KeyboardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    setMenuVisible(true);
                    break;
                case 101:
                    setSkillCircleVisible(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示编辑引导
     */
    private void showEditGuide(String guideType) {
        // The guide type string and the restricted flag are passed to the fragment.
        guideLayout.setVisibility(View.VISIBLE);
        guideFragment = KeyboardEditGuideFragment.newInstance(guideType, isRestricted);
        ((KeyboardEditGuideFragment) guideFragment).setCallback(guideCloseListener);
        fragmentManager.beginTransaction().replace(R.id.dl_virtual_edit_gudie, guideFragment).commitAllowingStateLoss();
    }

    // ==================== 公共方法 ====================

    public void setGameApp(GStreamApp gameApp) {
        this.gameApp = gameApp;
    }

    /**
     * 设置技能圈视图可见性
     */
    private void setSkillCircleVisible(boolean visible) {
        // Like setMenuVisible, but it toggles the skill-circle panel and always flips the handle,
        // whatever touchEnabled holds.
        skillCircleCreateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        RelativeLayout menu = menuHideLayout;
        if (menu == null) {
            return;
        }
        if (visible) {
            if (menu.getVisibility() == View.VISIBLE) {
                hidePullHint();
            }
            menuHideLayout.setVisibility(View.GONE);
        } else {
            if (menu.getVisibility() == View.GONE) {
                showPullHint(menuPull);
            }
            menuHideLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTransparencyChanged(TransparencyEvent event) {
        if (transSeekBar != null) {
            // Mirrors a posted transparency on the bar: 96 becomes progress 75.
            transSeekBar.setProgress((int) (((double) event.getValue()) / 1.28d));
        }
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    /**
     * 加载键盘数据并初始化状态
     *
     * @param editMode     编辑模式：5、6 进入编辑，7 不进入编辑
     * @param keyboardInfo 键盘信息
     * @param keysInfo     键盘配置数据
     */
    public void loadKeyboard(int editMode, KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        // 判断是否为限制按键模式
        isRestricted = keysInfo != null && (keysInfo.getKeyboard_type() == TypeUtils.TYPE_HANDLE_KEYBOARD || keysInfo.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD);
        pendingLoad = true;

        // 设置编辑模式
        this.editMode = editMode;

        // 处理键盘配置
        this.keyboardType = (keyboardInfo != null) ? keyboardInfo.getKeyboard_type() : 0;
        if (keysInfo != null) {
            // Both inputs are copied through JSON, so later changes by the caller do not affect
            // this view.
            currentKeys = JsonUtils.fromJson(JsonUtils.toJson(keysInfo), KeysInfo.class);
        } else {
            // Missing keys become an empty set sized to the current screen width and height.
            currentKeys = new KeysInfo("", ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT);
        }

        // 处理键盘信息
        if (keyboardInfo != null) {
            this.keyboardInfo = JsonUtils.fromJson(JsonUtils.toJson(keyboardInfo), KeyboardInfo.class);
        } else {
            // A missing keyboard info is built from the last server address and user token.
            String lastHost = StreamSettings.lastServerAddress;
            this.keyboardInfo = new KeyboardInfo("", "", lastHost, lastHost, StreamSettings.lastUserToken);
        }
    }

    /**
     * 右侧键盘输入
     */
    private void addKey(String label) {
        // Adds a 61dp text key at the base point, subject to the same limit of 50.
        if (isKeyLimitReached()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        dragHelper.addLayoutResource(R.layout.dl_custom_textview, baseX, baseY, keyWidth, keyHeight)
                .setVirtualKeyboardCallback(dragViewListener)
                .setKeyName(label, "")
                .createMoveLayout();
    }

    /**
     * 添加组合按键
     */
    private void addCombinationKey(String keys, int type) {
        // Builds the key through setKeyConfig with the combined keys and the type from the
        // combination callback instead of a plain name.
        if (isKeyLimitReached()) {
            showToast(activity.getString(R.string.dl_keyboard_max_limit_tips));
            return;
        }
        GSLog.info("vkvkvk combinationKeys = " + keys);

        dragHelper.addLayoutResource(R.layout.dl_custom_textview, baseX, baseY, keyWidth, keyHeight)
                .setVirtualKeyboardCallback(dragViewListener)
                .setKeyConfig("", "", 2, "", 2,
                        keys, null, type)
                .createMoveLayout();
    }

    @Override
    public void setVirtualKeyboardCallback(VirtualKeyboardCallback callback) {
        // New keys take the callback from the stored field. The presenter receives it only if it
        // already exists, which means after initKeyboardView.
        super.setVirtualKeyboardCallback(callback);
        dragViewListener = callback;
        if (keyboardPresenter != null) {
            keyboardPresenter.setVirtualKeyboardCall2(callback);
        }
    }

    // ==================== CustomMoveLayout.ShowDialogListener ====================

    @Override
    public void onKeyChanged(String keyName, int viewId) {
        // Tapping an existing combination key reopens the editor in mode 2 for that view id.
        showCombinationEdit(keyName, viewId, 2);
    }

    @Override
    public void onSubKeysChanged(List<SubKeyConfig> subKeyConfigs, int viewId, boolean isNew) {
        if (!isNew) {
            showSkillCircleEdit(true);
            skillCircleCreateView.showCircle(true, viewId, subKeyConfigs);
        } else {
            dragHelper.setSubKeyConfigs(subKeyConfigs, viewId);
        }
    }

    /**
     * 加载键盘数据
     *
     * @param delayed 是否延迟隐藏标题
     */
    public void loadKeyboardData(boolean delayed) {
        // Clears pendingEdit before the mode-specific loaders may set it again. Create mode only
        // enters editing, since no stored keys need loading. Edit mode also reloads keys and
        // notifies the listener, and use mode shows the auto-hiding title bar.
        pendingEdit = false;
        shortDelay = delayed;
        GSLog.info("vkvkvk loadkeyboard = " + (currentKeys == null ? "null" : JsonUtils.toJson(currentKeys)));
        if (editMode == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_CREATE) {
            setEditMode(true);
            setTitleBarState(View.GONE);
        } else if (editMode == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_EDIT) {
            isRestoring = false;
            setEditMode(true);
            setTitleBarState(View.GONE);
            TrackUtil.tranceKeyboardEdit(keyboardInfo);
            reloadKeyboardForEdit();
            if (null != keyboardListener) {
                keyboardListener.onEditStart();
            }

        } else if (editMode == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_USE) {
            isRestoring = false;
            setEditMode(false);
            setTitleBarState(View.VISIBLE);
            applyKeysForEdit();
        }
        // The combination editor is told the keyboard type; an official keyboard is reported as a
        // custom keyboard.
        if (combinationCreateView != null && keyboardInfo != null) {
            if (keyboardInfo.getKeyboard_type() == TypeUtils.TYPE_OFFICAL_KEYBOARD) {
                combinationCreateView.setKeyboardType(TypeUtils.TYPE_CUSTOM_KEYBOARD);
            } else if (keyboardInfo.getKeyboard_type() == TypeUtils.TYPE_OFFICAL_KEYBOARD) {
                combinationCreateView.setKeyboardType(TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD);
            } else {
                combinationCreateView.setKeyboardType(keyboardInfo.getKeyboard_type());
            }
        }
    }

    /**
     * 显示组合键编辑视图
     */
    private void showCombinationEdit(String keyName, int viewId, int mode) {
        // Setting inCombination sends typed keys to the combination editor and stops
        // setToolVisibility from hiding the word keyboard. The rest of the editing UI is hidden.
        inCombination = true;
        wordKeyboard.show(false, true);
        combinationCreateView.startEdit(keyName, viewId, mode);
        otherLayout.setVisibility(View.GONE);
        titleEditShow.setVisibility(View.GONE);
        menuHideLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        if (SPController.getInstance().getBooleanValue("key_combination_guide", true)) {
            showCombinationGuide();
        }
    }

    /**
     * 设置工具显示状态
     *
     * @param showMouse    鼠标
     * @param showKeyboard 键盘
     * @param showRocker   摇杆
     * @param showOther    其它
     */
    private void setToolVisibility(boolean showMouse, boolean showKeyboard, boolean showRocker, boolean showOther) {
        // Callers pass at most one true flag to open a single panel. The word keyboard and circle
        // preview stay up while a combination is being composed.
        if (showMouse) {
            mouseLayout.setVisibility(View.VISIBLE);
        } else {
            mouseLayout.setVisibility(View.GONE);
        }
        if (showKeyboard) {
            wordKeyboard.show(false);
        } else if (!inCombination) {
            wordKeyboard.hide();
            skillCircleCreateView.hideCircle();
        }
        if (showRocker) {
            rockerLayout.setVisibility(View.VISIBLE);
        } else {
            rockerLayout.setVisibility(View.GONE);
        }
        if (showOther) {
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            otherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 键盘状态监听器
     */
    public interface KeyboardListener {
        /**
         * Callbacks the host receives for title-bar actions, panel changes, edit start and
         * reloaded keyboard data.
         */
        void onSwitch();        // 切换按钮点击

        void onHide();

        void onClose();

        void onEditStart();     // 进入编辑模式

        void onKeyboardChanged(KeyboardInfo keyboardInfo, KeysInfo keysInfo);
    }

    /**
     * 退出监听器
     */
    public interface ExitListener {
        /**
         * This class passes "save", "upload" and "exit".
         */
        void onExit(String type);   // type: save/upload/exit
    }
}
