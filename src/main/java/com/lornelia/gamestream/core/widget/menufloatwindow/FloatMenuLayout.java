/*
 * Runs a full-screen floating menu over a streaming session in one of three layouts picked by
 * menuType: type 1 has five tab pages, type 2 has two pages and type 3 has one, each inside a
 * flipper under its own root view. open rebuilds the child tree only when the type differs from
 * the one last shown, then animates that root in; expandWithIndex animates it out, cleans up,
 * hides the layout and reports to the SettingMenuListener once the animation ends. Sub panels and
 * dialogs are appended after a layout's fixed pages (index 5 in type 1, 2 in type 2, 1 in type 3)
 * and later removed by back, close, tab clicks or hide. homeButtonIndex and lastFlipperIndex
 * record which page to return to. Three listener objects, built before the child views, send
 * clicks from those views back into this class, and init must run before open so the session
 * object is set.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.stream.session.SensorHandler;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.CViewFlipper;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.DialogOptionView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.BodyFeelSensitiveView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.BroadcastView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.ButtonMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.CustomizeHomePageView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.FullscreenDisplayView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GameRecoveryView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GyroMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.GyroscopeModeView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.HomePageView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.LiveSettingsMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.LogoutView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MenuFrameView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MenuFunctionView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.MouseSpeedView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.OperationView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PackTimeView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PictureQualityView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.PointModeView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.RelayFansOneView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.RelayFansTwoView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.RelayFansView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.RelayOwnerMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.RelayOwnerPlainView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.SensitivityMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.ShareMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.ShortcutKeyMenuView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.SmartKeyboardSwitchView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.TouchLeftRightView;
import com.lornelia.gamestream.core.widget.menufloatwindow.view.VoiceBlackView;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;

/**
 * Acts as the OnTouchListener of whichever flipper is current, so every touch on the flipper goes
 * to the swipe detector instead of the flipper's own handling.
 */
public class FloatMenuLayout extends FrameLayout implements View.OnTouchListener {

    /**
     * Set by onFling when a horizontal swipe is recognised and cleared on the next ACTION_DOWN;
     * while it is set, onInterceptTouchEvent takes the ACTION_UP so the child under the finger
     * does not treat the end of the swipe as a click.
     */
    private boolean flinging = false;
    /**
     * These three are created in initListeners before initViews runs, because the child view
     * constructors and setters receive the references; building the views first would hand them
     * null.
     */
    private FloatMenuListener buttonListener;
    private FloatMenuListener2 menuListener;
    private HomePageClickListener homePageListener;
    /**
     * Host callback, null until setOnSettingMenuListener. Leave, recharge, logout, feedback and
     * every close path call it directly, so it must be set before the user can reach any of those.
     */
    private SettingMenuListener settingMenuListener;
    /**
     * Refers to the flipper inside the root that refreshFlipper attached last, so the meaning of
     * each index changes with menuType; every page change and every panel push acts on it.
     */
    private CViewFlipper viewFlipper;

    private ButtonMenuView mainMenuView;
    /**
     * Type 1 page to return to: 0 to 4 for the five tab pages, or -1 while a bottom-button action
     * (leave, continue, live, logout, recharge) is active. It is kept in step with the highlighted
     * button through mainMenuView.setButtonChange.
     */
    private int homeButtonIndex = 0;

    /**
     * The five type 1 tab pages go into the flipper at indices 0 to 4 in this order: homePageView,
     * frameMenuView, functionMenuView, keyboardMenuView, gamepadMenuView.
     */
    private HomePageView homePageView;
    private ShortcutKeyMenuView frameMenuView;
    private OperationView functionMenuView;
    private MenuFrameView keyboardMenuView;
    private MenuFunctionView gamepadMenuView;
    /**
     * Sub panels, each built once in initViews and reused. None sits in a flipper until a show
     * method appends it after the fixed pages.
     */
    private MouseSpeedView frameMenuPanel;
    private PictureQualityView videoMenuView;
    private PointModeView mouseModeMenuView;
    private TouchLeftRightView recordMenuView;
    private GyroMenuView shortcutMenuView;
    private FullscreenDisplayView mouseMenuView;
    private SensitivityMenuView logoutMenuView;
    private GameRecoveryView operationMenuView;
    private GyroscopeModeView gyroMenuView;
    private BodyFeelSensitiveView sensitivityMenuView;
    private LiveSettingsMenuView liveSettingsMenuView;
    private SmartKeyboardSwitchView discountMenuView;
    private VoiceBlackView recordPanel;
    private ShareMenuView discountPanel;
    private PackTimeView continuePanel;
    private BroadcastView livePanel;
    private LogoutView logoutPanel;
    private CustomizeHomePageView customizeHomeView;

    /**
     * Dialog page appended by showNormalMsg or showCheckMsg. Each of those calls builds a new
     * instance, and hideView, hidePanels and the close animation remove it from the flipper.
     */
    private DialogOptionView msgTipView;
    /**
     * Full-screen gradient behind the menu that consumes every touch.
     */
    private View backgroundView;
    /**
     * Covers the screen above the bottom 143dp band; tapping it closes the menu.
     */
    private View touchBlockerView;

    /**
     * Loaded on first use. inAnimation plays when the menu closes and outAnimation when it opens.
     */
    private Animation inAnimation;
    private Animation outAnimation;

    /**
     * Found in the type 1 or type 3 root by refreshFlipper; a type 2 build leaves it as it was.
     * onOnlineDurationChanged does nothing while it is null.
     */
    private TextView onlineDurationText;
    /**
     * Created by the first open of type 1 or 3 and then reused. It receives menuListener, and
     * every type 1 or 3 open asks it to fetch session info for gStreamApp.
     */
    private SessionTimeController liveStateTracker;
    /**
     * Fed both by the flipper's onTouch and by dispatchTouchEvent for the bottom band.
     */
    private GestureDetector gestureDetector;


    /**
     * Stays -1 until the first open, which forces that first call to build the flipper. After
     * that it holds the layout last shown, which expandWithIndex uses to pick the view to
     * animate.
     */
    private int lastMenuType = -1;
    /**
     * Selects the layout, 1, 2 or 3, default 1. For any other value open shows the layout without
     * starting an animation or building a root, but still records the value in lastMenuType.
     */
    private int menuType = 1;

    private int lastFlipperIndex = 0;//page shown in menu type 2 before a sub panel was opened


    private boolean haveRecordPermission;//是否有录音权限，麦克风权限

    public FloatMenuLayout(Context context) {
        this(context, null, 0);
    }

    public FloatMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Listeners first, because initViews passes them into the child views; the reverse order
        // would wire every child to null callbacks.
        initListeners();
        initViews();
    }


    /**
     * Creates every child once and attaches none of them; refreshFlipper attaches them at the
     * first open.
     */
    private void initViews() {
        initBackground();
        mainMenuView = new ButtonMenuView(getContext());
        mainMenuView.setButtonClick(buttonListener);
        homePageView = new HomePageView(getContext());
        homePageView.setHomePageClick(homePageListener);

        frameMenuView = new ShortcutKeyMenuView(getContext());
        functionMenuView = new OperationView(getContext(), menuListener);
        keyboardMenuView = new MenuFrameView(getContext(), menuListener);
        gamepadMenuView = new MenuFunctionView(getContext(), menuListener);

        frameMenuPanel = new MouseSpeedView(getContext(), menuListener);
        videoMenuView = new PictureQualityView(getContext(), menuListener);
        mouseModeMenuView = new PointModeView(getContext(), menuListener);
        recordMenuView = new TouchLeftRightView(getContext(), menuListener);
        shortcutMenuView = new GyroMenuView(getContext(), menuListener);
        mouseMenuView = new FullscreenDisplayView(getContext(), menuListener);
        logoutMenuView = new SensitivityMenuView(getContext(), menuListener);
        operationMenuView = new GameRecoveryView(getContext(), menuListener);
        gyroMenuView = new GyroscopeModeView(getContext(), menuListener);
        sensitivityMenuView = new BodyFeelSensitiveView(getContext(), menuListener);
        liveSettingsMenuView = new LiveSettingsMenuView(getContext(), menuListener);
        discountMenuView = new SmartKeyboardSwitchView(getContext(), menuListener);
        recordPanel = new VoiceBlackView(getContext(), menuListener);
        // haveRecordPermission still holds its default false here because init has not run yet, so
        // init passes the real value to the panel again.
        recordPanel.setHaveRecordPermission(haveRecordPermission);
        discountPanel = new ShareMenuView(getContext(), menuListener);
        continuePanel = new PackTimeView(getContext(), menuListener);
        livePanel = new BroadcastView(getContext(), menuListener);
        logoutPanel = new LogoutView(getContext(), menuListener);

        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener());

        customizeHomeView = new CustomizeHomePageView(getContext());

        // Roots and pages for types 2 and 3; the fields are declared just above open.
        operationFlipperView = new RelayFansView(getContext(), buttonListener);
        operationMenuPanel = new RelayFansOneView(getContext(), menuListener, buttonListener);
        operationPanel = new RelayFansTwoView(getContext(), menuListener);
        liveFlipperView = new RelayOwnerPlainView(getContext());
        liveMsgPanel = new RelayOwnerMenuView(getContext(), buttonListener);
    }


    private void initBackground() {
        backgroundView = new View(getContext());
        Drawable drawable = getResources().getDrawable(R.drawable.dl_menu_bg_gradient);
        backgroundView.setBackground(drawable);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(layoutParams);
        // Returning true consumes each event on the background, so touches never pass through the
        // menu to the views underneath.
        backgroundView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        touchBlockerView = new View(getContext());
        // The height depends on ConstantData.DL_SCREEN_HEIGHT, so it is set on the first layout
        // pass, and the listener removes itself so it runs only once. Example: with a screen
        // height of 1080 px, if 143dp maps to 429 px, the blocker is 651 px tall.
        touchBlockerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                touchBlockerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LayoutParams touchLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ConstantData.DL_SCREEN_HEIGHT - CommonUtils.dip2px(getContext(), 143));
                touchBlockerView.setLayoutParams(touchLayoutParams);
            }
        });
        // Closes with report set, so type 1 also removes any sub panel and returns to tab 0.
        touchBlockerView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                expand(true);
            }
        });
    }

    /**
     * Session object from init. showMouseModePanel and showTouchPanel call methods on it, and it
     * is handed to the tracker, continuePanel and logoutPanel, so init must come before those
     * paths.
     */
    private GStreamApp gStreamApp;

    private void initListeners() {
        showMenuListener();
        showButtonListener();
        showHomePageListener();
    }

    /**
     * Events whose y falls in the bottom 143dp band are copied to the swipe detector and then
     * dispatched as usual, so swipes there can change pages even when a child consumes them. The
     * band starts where touchBlockerView ends. Example: with the threshold at 651 px, a touch at y
     * 700 is copied and one at y 600 is not.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getY() >= ConstantData.DL_SCREEN_HEIGHT - CommonUtils.dip2px(getContext(), 143)) {
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Removes the current layout and attaches the one for menuType. Emptying the old flipper first
     * detaches its pages, which lets them be added to a parent again later; Android throws
     * IllegalStateException when a view that still has a parent is added.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void refreshFlipper() {
        if (viewFlipper != null) {
            viewFlipper.removeAllViews();
        }
        removeAllViews();
        if (menuType == 1) {
            viewFlipper = (CViewFlipper) mainMenuView.findViewById(R.id.view_flipper);
            viewFlipper.setOnTouchListener(this);
            onlineDurationText = (TextView) mainMenuView.findViewById(R.id.tv_online_duration);
            // Later children draw on top, so the root lies over the blocker and the blocker over
            // the background.
            addView(backgroundView);
            addView(touchBlockerView);
            addView(mainMenuView);
            // This order defines the tab indices 0 to 4 used by homeButtonIndex, the tab handlers
            // and the customize save path; sub panels follow at index 5.
            viewFlipper.addView(homePageView);
            viewFlipper.addView(frameMenuView);
            viewFlipper.addView(functionMenuView);
            viewFlipper.addView(keyboardMenuView);
            viewFlipper.addView(gamepadMenuView);
        } else if (menuType == 2) {
            // Type 2 has pages 0 and 1, and its sub panels go at index 2; onlineDurationText is
            // not looked up here.
            viewFlipper = (CViewFlipper) operationFlipperView.findViewById(R.id.view_flipper);
            viewFlipper.setOnTouchListener(this);
            addView(backgroundView);
            addView(touchBlockerView);
            addView(operationFlipperView);
            viewFlipper.addView(operationMenuPanel);
            viewFlipper.addView(operationPanel);

        } else if (menuType == 3) {
            // Type 3 has a single page at 0, and panels from its buttons go at index 1.
            viewFlipper = (CViewFlipper) liveFlipperView.findViewById(R.id.view_flipper);
            viewFlipper.setOnTouchListener(this);
            onlineDurationText = (TextView) liveFlipperView.findViewById(R.id.tv_online_duration);
            addView(backgroundView);
            addView(touchBlockerView);
            addView(liveFlipperView);
            viewFlipper.addView(liveMsgPanel);

        }
    }

    /**
     * ACTION_DOWN starts a new gesture and clears flinging. If a fling was recognised during the
     * gesture, its ACTION_UP is intercepted; every other event follows the normal FrameLayout
     * rule.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            flinging = false;
        } else if (flinging && ev.getAction() == MotionEvent.ACTION_UP) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);

    }

    /**
     * Always returns true, so the flipper consumes the whole gesture and the detector receives
     * every event from down to up.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * GestureDetector reports onFling only for a gesture whose onDown returned true.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * A swipe counts when the horizontal distance exceeds 100 px and the horizontal speed
         * exceeds 100 px/s. Moving right to left shows the previous page, and left to right shows
         * the next. Example: start x 500, end x 320, velocityX -900 gives a distance of 180 and a
         * speed of 900, so showPreviousPage runs. Paging happens only while no sub panel is
         * present (no child at 5 in type 1, at 2 in type 2); type 3 only clears animations.
         * flinging is set for every recognised swipe, even when no page changes.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Without both events there is no start and end point to measure, so the swipe is
            // ignored.
            if (e1 == null || e2 == null) {
                return false;
            }
            if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 100) {
                if (viewFlipper.getChildAt(5) == null && menuType == 1) {
                    showPreviousPage();
                } else if (viewFlipper.getChildAt(2) == null && menuType == 2) {
                    showPreviousPage();
                } else if (menuType == 3) {
                    clearFlipperAnimations();
                }
                flinging = true;
            } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 100) {
                if (viewFlipper.getChildAt(5) == null && menuType == 1) {
                    showNextPage();
                } else if (viewFlipper.getChildAt(2) == null && menuType == 2) {
                    showNextPage();
                } else if (menuType == 3) {
                    clearFlipperAnimations();
                }
                flinging = true;
            }
            return true;
        }

    }


    /**
     * Moves back one page with left-out and right-in animations. In type 1 it also moves
     * homeButtonIndex back so the highlighted button matches the flipper, which wraps from page 0
     * to its last page.
     */
    private void showPreviousPage() {
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_animation_left_out));
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_animation_right_in));
        viewFlipper.showPrevious();
        if (menuType == 1) {
            homeButtonIndex -= 1;
            // Example: from 0 the index becomes -1 and wraps to 4, matching the flipper's wrap to
            // its fifth page. From -1 (a bottom-button action) it becomes -2 and is set from the
            // flipper's displayed child instead.
            if (homeButtonIndex == -1) {
                homeButtonIndex = 4;
            } else if (homeButtonIndex < -1) {
                homeButtonIndex = viewFlipper.getDisplayedChild();
            }
            mainMenuView.setButtonChange(homeButtonIndex);
        }
    }

    /**
     * Mirror of showPreviousPage with right-out and left-in animations; in type 1 the index moves
     * forward in step with the flipper.
     */
    private void showNextPage() {
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_animation_right_out));
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_animation_left_in));
        viewFlipper.showNext();
        if (menuType == 1) {
            // Example: 4 is set to -1 so the increment yields 0, matching the flipper's wrap from
            // its last page to the first; starting from -1 the increment also gives 0.
            if (homeButtonIndex == 4) {
                homeButtonIndex = -1;
            }
            homeButtonIndex += 1;
            mainMenuView.setButtonChange(homeButtonIndex);
        }
    }

    /**
     * Stores the session and the permission flag. Call this before open, which passes
     * gStreamApp on to the session tracker. It also loads the frame scale preference, default
     * true, into the shared ConstantData flag.
     */
    public void init(GStreamApp gStreamApp, boolean haveRecordPermission) {
        this.gStreamApp = gStreamApp;
        this.haveRecordPermission = haveRecordPermission;
        // The panel was built in initViews before the real flag was known.
        recordPanel.setHaveRecordPermission(haveRecordPermission);
        ConstantData.IS_ENABLE_FRAME_SCALE = SPController.getInstance().getBooleanValue("key_frame_scale", true);
    }

    /**
     * Takes effect at the next open, which rebuilds the flipper only when the type differs
     * from the one last shown.
     */
    public void setMenuType(int type) {
        menuType = type;
    }

    /**
     * Call after construction and before the menu is used. It forwards the listener to the type 1
     * pages, to every sub panel except continuePanel, and to the three type 2 views; homePageView,
     * customizeHomeView and the type 3 views do not receive it here.
     */
    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.settingMenuListener = settingMenuListener;
        bindSettingMenuListener();
    }

    private void bindSettingMenuListener() {
        frameMenuView.setOnSettingMenuListener(settingMenuListener);
        functionMenuView.setOnSettingMenuListener(settingMenuListener);
        keyboardMenuView.setOnSettingMenuListener(settingMenuListener);
        gamepadMenuView.setOnSettingMenuListener(settingMenuListener);
        frameMenuPanel.setOnSettingMenuListener(settingMenuListener);
        videoMenuView.setOnSettingMenuListener(settingMenuListener);
        mouseModeMenuView.setOnSettingMenuListener(settingMenuListener);
        recordMenuView.setOnSettingMenuListener(settingMenuListener);
        shortcutMenuView.setOnSettingMenuListener(settingMenuListener);
        mouseMenuView.setOnSettingMenuListener(settingMenuListener);
        logoutMenuView.setOnSettingMenuListener(settingMenuListener);
        operationMenuView.setOnSettingMenuListener(settingMenuListener);
        gyroMenuView.setOnSettingMenuListener(settingMenuListener);
        sensitivityMenuView.setOnSettingMenuListener(settingMenuListener);
        liveSettingsMenuView.setOnSettingMenuListener(settingMenuListener);
        discountMenuView.setOnSettingMenuListener(settingMenuListener);
        recordPanel.setOnSettingMenuListener(settingMenuListener);
        discountPanel.setOnSettingMenuListener(settingMenuListener);
        livePanel.setOnSettingMenuListener(settingMenuListener);
        logoutPanel.setOnSettingMenuListener(settingMenuListener);

        operationFlipperView.setOnSettingMenuListener(settingMenuListener);
        operationMenuPanel.setOnSettingMenuListener(settingMenuListener);
        operationPanel.setOnSettingMenuListener(settingMenuListener);
    }

    /**
     * Builds the callback handed to the pages and panels. Each open-panel click passes a title
     * naming the tab it came from; the show method gives that title to the panel through setFrom
     * and to TrackUtil.
     */
    private void showMenuListener() {
        menuListener = new FloatMenuListener2() {
            @Override
            public void onPointModeClick() {
                showMouseModePanel(getResources().getString(R.string.dl_menu_operation));
            }

            @Override
            public void onShareClick() {
                showDiscountPanel(getResources().getString(R.string.dl_menu_function));
            }


            @Override
            public void onSmartKeyboardClick() {
                showSmartKeyboardPanel(getResources().getString(R.string.dl_menu_function));
            }


            @Override
            public void onLiveSettingsClick() {
                showLivePanel(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void onGyroMenuClick() {
                showGyroPanel(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void onTouchLeftRightClick() {
                showTouchPanel(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void onPictureQualityClick() {
                showPictureQualityPanel(getResources().getString(R.string.dl_menu_frame));
            }

            @Override
            public void onFullscreenDisplayClick() {
                showFullscreenPanel(getResources().getString(R.string.dl_menu_frame));
            }

            @Override
            public void onMouseSpeedClick() {
                showFrameMenuPanel(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void onVoiceBlackClick() {
                showFunctionPanel(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void onGameRecoveryClick() {
                showGameRecoveryPanel(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void onBodyFeelSensitivityClick() {
                showSensitivityPanel(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void onGyroscopeModeClick() {
                showGyroscopeModePanel(getResources().getString(R.string.dl_menu_function));
            }

            @Override
            public void onSensitivityMenuClick() {
                showSensitivityMenuPanel(getResources().getString(R.string.dl_menu_frame));
            }

            // Removes the dialog; the saved tab returns only when no sub panel is left at index 5.
            @Override
            public void onMsgTipClose() {
                hideView();
            }

            @Override
            public void onPanelBack() {//removes the sub panel and returns to the page shown before
                if (menuType == 1) {
                    if (viewFlipper.getChildAt(5) != null) {
                        viewFlipper.removeViewAt(5);
                    }
                    viewFlipper.setDisplayedChild(homeButtonIndex);
                    mainMenuView.onPanelHidden();
                } else if (menuType == 2) {
                    if (viewFlipper.getChildAt(2) != null) {
                        viewFlipper.removeViewAt(2);
                    }
                    viewFlipper.setDisplayedChild(lastFlipperIndex);
                    operationFlipperView.onPanelHidden();
                }
            }

            // Type 1 closes the whole menu with report set. Type 3 only removes the panel at index
            // 1 and leaves the menu open. Type 2 does nothing here.
            @Override
            public void onPanelClose() {
                if (menuType == 1) {
                    expand(true);
                } else if (menuType == 3) {
                    if (viewFlipper.getChildAt(1) != null) {
                        viewFlipper.removeViewAt(1);
                    }
                }

            }

            // post queues the update on the view's UI thread, so this callback may be called from
            // any thread.
            @Override
            public void onOnlineDurationChanged(final String msg) {
                if (onlineDurationText == null) {
                    return;
                }
                onlineDurationText.post(new Runnable() {
                    @Override
                    public void run() {
                        onlineDurationText.setText(msg);
                    }
                });
            }

            // Updates both the type 1 root and the type 3 panel, each through post. The logout
            // visibility on both follows the tracker's cancel status when the posted code runs.
            @Override
            public void onPackInfoChanged(final boolean isDiscount, final int timeGap) {
                mainMenuView.post(new Runnable() {
                    @Override
                    public void run() {
                        mainMenuView.setIsDiscount(isDiscount);
                        mainMenuView.setPackAddTime(timeGap);
                        mainMenuView.setLogoutOutVisible(liveStateTracker.isCancelStatus());
                    }
                });
                if (liveMsgPanel != null) {
                    liveMsgPanel.post(new Runnable() {
                        @Override
                        public void run() {
                            liveMsgPanel.setPackAddTime(timeGap);
                            liveMsgPanel.setLogoutVisible(liveStateTracker.isCancelStatus());
                        }
                    });
                }

            }

        };
    }

    /**
     * Handles the root's buttons. Each tab handler removes any dialog and sub panel, then sets
     * homeButtonIndex, highlights that button and shows the matching flipper page. Every handler
     * releases the window switch on the active view (frameMenuView in type 1, operationPanel in
     * type 2), which ends the hold that home action 11 sets.
     */
    private void showButtonListener() {
        buttonListener = new FloatMenuListener() {
            @Override
            public void onMenuFunctionTabClick() {
                hidePanels();
                // Index 4 is gamepadMenuView, the fifth page added in refreshFlipper.
                homeButtonIndex = 4;
                mainMenuView.setButtonChange(homeButtonIndex);
                viewFlipper.setDisplayedChild(homeButtonIndex);
                mainMenuView.onPanelHidden();
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }

            }

            @Override
            public void onOperationTabClick() {
                hidePanels();
                // Index 2 is functionMenuView.
                homeButtonIndex = 2;
                mainMenuView.setButtonChange(homeButtonIndex);
                viewFlipper.setDisplayedChild(homeButtonIndex);
                mainMenuView.onPanelHidden();
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }

            }

            @Override
            public void onMenuFrameTabClick() {
                hidePanels();
                // Index 3 is keyboardMenuView.
                homeButtonIndex = 3;
                mainMenuView.setButtonChange(homeButtonIndex);
                viewFlipper.setDisplayedChild(homeButtonIndex);
                mainMenuView.onPanelHidden();
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }

            }

            @Override
            public void onShortcutKeyTabClick() {
                hidePanels();
                // Index 1 is frameMenuView.
                homeButtonIndex = 1;
                mainMenuView.setButtonChange(homeButtonIndex);
                viewFlipper.setDisplayedChild(homeButtonIndex);
                mainMenuView.onPanelHidden();
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }

            }

            @Override
            public void onHomePageTabClick() {
                hidePanels();
                // Index 0 is homePageView.
                homeButtonIndex = 0;
                mainMenuView.setButtonChange(homeButtonIndex);
                viewFlipper.setDisplayedChild(homeButtonIndex);
                mainMenuView.onPanelHidden();
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }

            }


            // Adds no panel; in type 1, -1 clears the tab highlight while the host handles
            // quitting through onQuit.
            @Override
            public void onLeaveClick() {
                hidePanels();
                if (menuType == 1) {
                    homeButtonIndex = -1;
                    mainMenuView.setButtonChange(homeButtonIndex);
                    mainMenuView.onPanelShown();
                }
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }
                settingMenuListener.onQuit();

                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_leave), "", "126");

            }

            // Adds continuePanel at index 5 (type 1) or 1 (type 3); type 2 adds nothing. If the
            // tracker exists, the panel gets the switch message with mode 1 when that switch is
            // on, otherwise the time slot message with mode 2 when a slot is open, otherwise no
            // new content.
            @Override
            public void onContinuePlayClick() {
                hidePanels();
                if (menuType == 1) {
                    homeButtonIndex = -1;
                    mainMenuView.setButtonChange(homeButtonIndex);
                    // hidePanels has just removed any child at 5, so this add lands at index 5.
                    viewFlipper.addView(continuePanel);
                    viewFlipper.setDisplayedChild(5);
                    mainMenuView.onPanelShown();
                } else if (menuType == 3) {
                    viewFlipper.addView(continuePanel);
                    viewFlipper.setDisplayedChild(1);
                }
                // Null until a type 1 or 3 open has run, so the panel content is skipped before
                // that.
                if (liveStateTracker != null) {
                    if (liveStateTracker.isSwitchAnliangOn()) {
                        continuePanel.showPackTime(liveStateTracker.getSwitchAnliangMessage(), 1, gStreamApp);
                        TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_continue_play), "", "123");

                    } else if (liveStateTracker.isTimeSlotOpen()) {
                        continuePanel.showPackTime(liveStateTracker.getTimeSlotMessage(), 2, gStreamApp);
                        TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_discount), "", "123");

                    }
                }

                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }
            }

            // Same placement as continuePanel: index 5 in type 1, index 1 in type 3, nothing added
            // in type 2.
            @Override
            public void onLiveClick() {
                hidePanels();
                if (menuType == 1) {
                    homeButtonIndex = -1;
                    mainMenuView.setButtonChange(homeButtonIndex);
                    viewFlipper.addView(livePanel);
                    viewFlipper.setDisplayedChild(5);
                    mainMenuView.onPanelShown();
                } else if (menuType == 3) {
                    viewFlipper.addView(livePanel);
                    viewFlipper.setDisplayedChild(1);
                }
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }

                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live), "", "124");

            }

            // Button paging calls showNextPage without the sub panel check that the swipe path
            // makes.
            @Override
            public void onNextClick() {
                showNextPage();
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }
            }

            // Button paging calls showPreviousPage without the sub panel check that the swipe path
            // makes.
            @Override
            public void onPreviousClick() {
                showPreviousPage();
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }
            }

            @Override
            public void onLogoutClick() {
                hidePanels();
                if (menuType == 1) {
                    homeButtonIndex = -1;
                    mainMenuView.setButtonChange(homeButtonIndex);
                    viewFlipper.addView(logoutPanel);
                    viewFlipper.setDisplayedChild(5);
                    mainMenuView.onPanelShown();
                } else if (menuType == 3) {
                    viewFlipper.addView(logoutPanel);
                    viewFlipper.setDisplayedChild(1);
                }
                // With cancel status, the logout panel shows details from settingMenuListener.
                // Otherwise logout is requested at once. liveStateTracker is not null-checked
                // here, so open must already have created it, which happens only in types 1
                // and 3.
                if (liveStateTracker.isCancelStatus()) {
                    logoutPanel.startLogout(gStreamApp, settingMenuListener.getMenuType());

                } else {
                    settingMenuListener.onExit(true);
                }

                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }

                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_logout), "", "125");

            }

            // Like leave, it adds no panel and hands the action to the host through onRecharge.
            @Override
            public void onRechargeClick() {
                hidePanels();
                if (menuType == 1) {
                    homeButtonIndex = -1;
                    mainMenuView.setButtonChange(homeButtonIndex);
                    mainMenuView.onPanelShown();
                }
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.releaseWindowSwitch();
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.releaseWindowSwitch();
                }
                settingMenuListener.onRecharge();
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_recharge), "", "122");
            }
        };
    }

    /**
     * Home page items arrive as numeric codes passed to handleMenuAction; the customize item swaps
     * the main root for the editor.
     */
    private void showHomePageListener() {
        homePageListener = new HomePageClickListener() {
            @Override
            public void onItemClick(int type) {
                handleMenuAction(type);
            }


            // Empties the flipper and swaps mainMenuView, which contains the flipper, for
            // customizeHomeView. On save the root comes back and the five pages are added again in
            // refreshFlipper's order, with the home page reloaded so edits show, and tab 0 is
            // selected; any other order would point the tab indices at the wrong pages.
            @Override
            public void onCustomizeClick() {
                viewFlipper.removeAllViews();
                removeView(mainMenuView);
                addView(customizeHomeView);
                customizeHomeView.reloadItems();
                // Each customize click replaces the editor's previous save listener.
                customizeHomeView.setCustomizeHomePageClick(new OnCustomizeSaveListener() {
                    @Override
                    public void onSave() {
                        removeView(customizeHomeView);
                        addView(mainMenuView);
                        mainMenuView.onPanelHidden();
                        viewFlipper.addView(homePageView);
                        homePageView.reloadItems();
                        viewFlipper.addView(frameMenuView);
                        viewFlipper.addView(functionMenuView);
                        viewFlipper.addView(keyboardMenuView);
                        viewFlipper.addView(gamepadMenuView);
                        homeButtonIndex = 0;
                        mainMenuView.setButtonChange(homeButtonIndex);
                    }
                });

                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "99");

            }
        };
    }

    /**
     * Maps home page codes to host calls or sub panels. Every code except 11 first releases the
     * held window switch; code 11 calls onAltTab(false, false) and marks the switch as held on the
     * active view, so the hold lasts until another action releases it. A code with no case only
     * releases the switch.
     */
    private void handleMenuAction(int action) {
        if (action != 11) {
            if (frameMenuView != null && menuType == 1) {
                frameMenuView.releaseWindowSwitch();
            }
        }
        if (action != 11) {
            if (operationPanel != null && menuType == 2) {
                operationPanel.releaseWindowSwitch();
            }
        }
        switch (action) {
            case 21:
                if (settingMenuListener != null) {
                    settingMenuListener.onHideKeyboard();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "100");

                break;
            case 22:
                if (settingMenuListener != null) {
                    settingMenuListener.onShowWordKeyboard();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "101");
                break;
            // Code 11 skips the release above, so the hold set here is not cleared by the same
            // call.
            case 11:
                if (settingMenuListener != null) {
                    settingMenuListener.onAltTab(false, false);
                }
                if (frameMenuView != null && menuType == 1) {
                    frameMenuView.setIsWindowSwitchHolded(true);
                }
                if (operationPanel != null && menuType == 2) {
                    operationPanel.setIsWindowSwitchHolded(true);
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "104");
                break;
            case 13:
                if (settingMenuListener != null) {
                    settingMenuListener.onCopy();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "109");
                break;
            case 14:
                if (settingMenuListener != null) {
                    settingMenuListener.onPaste();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "110");
                break;
            case 15:
                if (settingMenuListener != null) {
                    settingMenuListener.onSelectAll();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "111");
                break;
            case 16:
                if (settingMenuListener != null) {
                    settingMenuListener.onCloseWindow();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "112");
                break;
            case 12:
                if (settingMenuListener != null) {
                    settingMenuListener.onSpecialKey();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_homepage), "", "108");
                break;
            // Codes 23 to 47 open sub panels with the home page title; the refusal rules of each
            // show method still apply.
            case 25:
                showFrameMenuPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 23:
                showMouseModePanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 32:
                showFullscreenPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 24:
                showTouchPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 26:
                showGyroPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 33:
                showSensitivityMenuPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 31:
                showPictureQualityPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 41:
                showGameRecoveryPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 43:
                showSensitivityPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 42:
                showGyroscopeModePanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 48:
                settingMenuListener.onFeedback();
                break;
            case 44:
                showLivePanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 45:
                showSmartKeyboardPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 46:
                showFunctionPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
            case 47:
                showDiscountPanel(getResources().getString(R.string.dl_menu_homepage));
                break;
        }
    }


    /**
     * Every panel opener follows these steps: clear animations so the switch is instant, append
     * the panel, display it through updateFlipperState, pass the origin title, then track. The new
     * panel takes the next index, which is 5 in type 1 or 2 in type 2 only when no other panel is
     * already present.
     */
    private void showPictureQualityPanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(videoMenuView);
        updateFlipperState();
        videoMenuView.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "106");

    }

    /**
     * With no animations the next child change is instant; showPreviousPage and showNextPage set
     * them again before each page change.
     */
    private void clearFlipperAnimations() {
        viewFlipper.setOutAnimation(null);
        viewFlipper.setInAnimation(null);
    }

    /**
     * Uses index 5 and mainMenuView directly instead of updateFlipperState, so it follows the type
     * 1 layout whatever menuType is.
     */
    private void showDiscountPanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(discountPanel);
        viewFlipper.setDisplayedChild(5);
        mainMenuView.onPanelShown();
        discountPanel.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "121");
    }

    private void showFullscreenPanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(mouseMenuView);
        updateFlipperState();
        mouseMenuView.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "115");
    }

    /**
     * Like showDiscountPanel, it uses index 5 and mainMenuView directly instead of
     * updateFlipperState.
     */
    private void showSensitivityMenuPanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(logoutMenuView);
        viewFlipper.setDisplayedChild(5);
        mainMenuView.onPanelShown();
        logoutMenuView.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "127");
    }

    /**
     * While the session forces pointer mode the panel is not opened; a toast is shown instead.
     */
    private void showMouseModePanel(String title) {
        if (gStreamApp.isForcePointerMode()) {
            showToast(getResources().getString(R.string.dl_menu_change_mousemode_invalid));
        } else {
            clearFlipperAnimations();
            viewFlipper.addView(mouseModeMenuView);
            updateFlipperState();
            mouseModeMenuView.setFrom(title);
            TrackUtil.trackControlPannel(title, "", "103");
        }
    }


    private void showGyroPanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(shortcutMenuView);
        updateFlipperState();
        shortcutMenuView.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "114");


    }

    private void showLivePanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(liveSettingsMenuView);
        updateFlipperState();
        liveSettingsMenuView.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "107");

    }

    /**
     * Refused with a toast when the stored key_mouse_mode preference is true, which is also the
     * default when nothing is stored, or when pointer mode is forced; the panel opens only when
     * the preference is false and pointer mode is not forced.
     */
    private void showTouchPanel(String title) {
        if (SPController.getInstance().getBooleanValue("key_mouse_mode", true) || gStreamApp.isForcePointerMode()) {
            showToast(getResources().getString(R.string.dl_menu_touch_lr_invalid));
        } else {
            clearFlipperAnimations();
            viewFlipper.addView(recordMenuView);
            updateFlipperState();
            recordMenuView.setFrom(title);
            TrackUtil.trackControlPannel(title, "", "113");
        }


    }

    private void showGyroscopeModePanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(gyroMenuView);
        updateFlipperState();
        gyroMenuView.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "117");

    }

    private void showGameRecoveryPanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(operationMenuView);
        updateFlipperState();
        operationMenuView.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "102");

    }

    private void showSmartKeyboardPanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(discountMenuView);
        updateFlipperState();
        discountMenuView.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "119");

    }

    // Shows the sub panel just added to the flipper; in menu type 1 it sits at index 5, in type 2 at index 2
    private void updateFlipperState() {
        if (menuType == 1) {
            viewFlipper.setDisplayedChild(5);
            mainMenuView.onPanelShown();
        } else if (menuType == 2) {
            // Type 2 saves the visible page before switching so onPanelBack can return to it; type
            // 1 relies on homeButtonIndex instead.
            lastFlipperIndex = viewFlipper.getDisplayedChild();
            viewFlipper.setDisplayedChild(2);
            operationFlipperView.onPanelShown();
        }
    }

    /**
     * Refused while the stored gyroscope mode equals SensorHandler.MODE_OFF, which is also the
     * default when nothing is stored, so the panel opens only after a mode other than off has been
     * saved.
     */
    private void showSensitivityPanel(String title) {
        if (SensorHandler.MODE_OFF == SPController.getInstance().getIntValue("key_gyroscope_mode", SensorHandler.MODE_OFF)) {
            showToast(getResources().getString(R.string.dl_menu_sensitivity_invalid));
        } else {
            clearFlipperAnimations();
            viewFlipper.addView(sensitivityMenuView);
            updateFlipperState();
            sensitivityMenuView.setFrom(title);
            TrackUtil.trackControlPannel(title, "", "118");

        }

    }

    private void showFrameMenuPanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(frameMenuPanel);
        updateFlipperState();
        frameMenuPanel.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "105");

    }

    private void showFunctionPanel(String title) {
        clearFlipperAnimations();
        viewFlipper.addView(recordPanel);
        updateFlipperState();
        recordPanel.setFrom(title);
        TrackUtil.trackControlPannel(title, "", "120");

    }


    /**
     * Hides with report set and timeGap -100; that value is passed unchanged to onKeyboardMenu.
     */
    public void expand(boolean report) {
        expandWithIndex(report, -100);
    }

    /**
     * Removes only the dialog. When no sub panel remains at index 5, the saved tab is shown again
     * and the button bar returns to its tab state.
     */
    public void hideView() {
        if (msgTipView != null) {
            viewFlipper.removeView(msgTipView);
        }
        if (viewFlipper.getChildAt(5) == null) {
            viewFlipper.setDisplayedChild(homeButtonIndex);
            mainMenuView.onPanelHidden();
        }
    }

    /**
     * Closes the menu. The window switch is always released, but the rest runs only if report is
     * set or the layout is visible. The animation plays on the root of the layout last opened, and
     * the actual cleanup waits for onAnimationEnd. If open has never run, lastMenuType is -1, no
     * animation starts and the end listener never fires.
     */
    public void expandWithIndex(final boolean report, int timeGap) {
        if (frameMenuView != null && menuType == 1) {
            frameMenuView.releaseWindowSwitch();
        }
        if (operationPanel != null && menuType == 2) {
            operationPanel.releaseWindowSwitch();
        }
        if (report || getVisibility() == VISIBLE) {
            if (inAnimation == null) {
                inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_anim_bottom_in);
            }

            if (lastMenuType == 1) {
                mainMenuView.startAnimation(inAnimation);
            } else if (lastMenuType == 2) {
                operationFlipperView.startAnimation(inAnimation);
            } else if (lastMenuType == 3) {
                liveFlipperView.startAnimation(inAnimation);
            }
            // Set after startAnimation but before the first frame is drawn, so it still receives
            // the end event. Each call replaces the previous listener, which captures this call's
            // report and timeGap.
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Type 1 hides the root, drops the dialog, then sets what the next open shows.
                    // With report, any panel is removed and tab 0 returns. Without report, a panel
                    // opened from a tab is removed and that tab returns, while a panel from a
                    // bottom button (index -1) stays displayed. Example: expandWithIndex(false,
                    // 30) with the mouse speed panel opened from tab 1 removes child 5 and shows
                    // page 1.
                    if (lastMenuType == 1) {
                        mainMenuView.setVisibility(GONE);
                        if (msgTipView != null) {
                            viewFlipper.removeView(msgTipView);
                        }
                        if (report) {
                            if (viewFlipper.getChildAt(5) != null) {
                                viewFlipper.removeViewAt(5);
                            }
                            homeButtonIndex = 0;
                            viewFlipper.setDisplayedChild(homeButtonIndex);
                            mainMenuView.setButtonChange(homeButtonIndex);
                            mainMenuView.onPanelHidden();
                        } else if (viewFlipper.getChildAt(5) != null && homeButtonIndex != -1) {
                            viewFlipper.removeViewAt(5);
                            viewFlipper.setDisplayedChild(homeButtonIndex);
                            mainMenuView.onPanelHidden();
                        } else if (viewFlipper.getChildAt(5) == null) {
                            viewFlipper.setDisplayedChild(homeButtonIndex);
                            mainMenuView.onPanelHidden();
                        } else if (viewFlipper.getChildAt(5) != null && homeButtonIndex == -1) {
                            viewFlipper.setDisplayedChild(5);
                            mainMenuView.onPanelShown();
                        }
                    } else if (lastMenuType == 2) {
                        // Types 2 and 3 only remove their panel slot; type 2's open resets the
                        // page to 0 anyway.
                        if (viewFlipper.getChildAt(2) != null) {
                            viewFlipper.removeViewAt(2);
                        }
                    } else if (lastMenuType == 3) {
                        if (viewFlipper.getChildAt(1) != null) {
                            viewFlipper.removeViewAt(1);
                        }

                    }
                    // The layout is hidden only after the animation ends, so the slide-out stays
                    // visible until then. onKeyboardMenu receives the timeGap given by the caller.
                    FloatMenuLayout.this.setVisibility(GONE);
                    settingMenuListener.onKeyboardMenu(timeGap);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }


    public void showNormalMsgDefault(String msg, DialogOptionView.NormalMsgTipListener listener) {
        showNormalMsg(msg, 1, listener);
    }


    /**
     * Opens the menu first if it is hidden. Any earlier dialog is taken out of the flipper, and
     * together the two checks build a new view of the requested type on every call.
     */
    public void showNormalMsg(String msg, int type, DialogOptionView.NormalMsgTipListener listener) {
        if (getVisibility() != VISIBLE) {
            open();
        }
        if (msgTipView != null) {
            viewFlipper.removeView(msgTipView);
            msgTipView = new DialogOptionView(getContext(), type, menuListener);
        }
        if (msgTipView == null) {
            msgTipView = new DialogOptionView(getContext(), type, menuListener);
        }
        msgTipView.setOnNormalMsgTipListener(listener);
        msgTipView.setNormalMsg(msg);

        showMsgTip();
    }


    /**
     * Same replacement rule with dialog type 2; unlike showNormalMsg it does not open a hidden
     * menu.
     */
    public void showCheckMsg(String title, String content, String leftText, String rightText, boolean checkDefault, DialogOptionView.CheckMsgTipListener listener) {
        if (msgTipView != null) {
            viewFlipper.removeView(msgTipView);
            msgTipView = new DialogOptionView(getContext(), 2, menuListener);
        }
        if (msgTipView == null) {
            msgTipView = new DialogOptionView(getContext(), 2, menuListener);
        }
        msgTipView.setOnCheckMsgTipListener(listener);
        msgTipView.setCheckDefaultState(checkDefault);
        msgTipView.setTexts(title, content, leftText, rightText);

        showMsgTip();
    }

    /**
     * Places the dialog after everything else: at index 6 when a sub panel already sits at 5, or
     * at 5 when none does. Example: with the mouse speed panel at 5 the dialog becomes child 6;
     * closing it through onMsgTipClose leaves the panel at 5, so the tab is not restored.
     */
    private void showMsgTip() {
        if (viewFlipper.getChildAt(5) != null && homeButtonIndex != -1) {
            clearFlipperAnimations();
            viewFlipper.addView(msgTipView);
            viewFlipper.setDisplayedChild(6);
            mainMenuView.onPanelShown();
        } else if (viewFlipper.getChildAt(5) != null && homeButtonIndex == -1) {
            clearFlipperAnimations();
            viewFlipper.addView(msgTipView);
            viewFlipper.setDisplayedChild(6);
            mainMenuView.onPanelShown();

        } else if (viewFlipper.getChildAt(5) == null) {
            clearFlipperAnimations();
            viewFlipper.addView(msgTipView);
            viewFlipper.setDisplayedChild(5);
            mainMenuView.onPanelShown();

        }
    }

    /**
     * Removes the dialog and the panel slot for types 1 and 3; a type 2 panel at index 2 stays,
     * and onPanelBack or the close animation removes it.
     */
    private void hidePanels() {
        clearFlipperAnimations();
        if (msgTipView != null) {
            viewFlipper.removeView(msgTipView);
        }
        if (menuType == 1 && viewFlipper.getChildAt(5) != null) {
            viewFlipper.removeViewAt(5);
        }
        if (menuType == 3 && viewFlipper.getChildAt(1) != null) {
            viewFlipper.removeViewAt(1);
        }
    }

    private void showToast(String msg) {
        ToastHelper.getInstance().show(getContext(), msg);
    }

    /**
     * Type 2 root and its two pages, then the type 3 root and its one page; built in initViews and
     * attached by refreshFlipper.
     */
    private RelayFansView operationFlipperView;
    private RelayFansOneView operationMenuPanel;
    private RelayFansTwoView operationPanel;
    private RelayOwnerPlainView liveFlipperView;
    private RelayOwnerMenuView liveMsgPanel;

    /**
     * Shows the layout and starts the opening animation on the root for menuType. The tree is
     * rebuilt only when the type changes, so reopening the same type keeps whatever the close
     * left, such as a bottom-button panel. Types 1 and 3 create the tracker on first use and
     * refresh session info on each open; type 2 always starts on page 0.
     */
    public void open() {
        setVisibility(View.VISIBLE);
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_anim_bottom_out);
        }
        if (menuType == 1) {
            if (lastMenuType != menuType) {
                refreshFlipper();
            }
            mainMenuView.setVisibility(View.VISIBLE);
            // The live button is visible only while the chat live state is 0.
            mainMenuView.setLiveBtnVisible(DlLiveChat.getInstance().getLiveState() == 0);
            mainMenuView.startAnimation(outAnimation);
            if (liveStateTracker == null) {
                liveStateTracker = new SessionTimeController(getContext(), menuListener);
            }
            liveStateTracker.fetchSessionUserInfo(gStreamApp);
        } else if (menuType == 2) {
            if (lastMenuType != menuType) {
                refreshFlipper();
            }
            clearFlipperAnimations();

            viewFlipper.setDisplayedChild(0);
            operationFlipperView.onPanelHidden();
            operationFlipperView.setVisibility(View.VISIBLE);
            operationFlipperView.startAnimation(outAnimation);
        } else if (menuType == 3) {
            if (lastMenuType != menuType) {
                refreshFlipper();
            }
            liveFlipperView.setVisibility(View.VISIBLE);
            liveFlipperView.startAnimation(outAnimation);
            if (liveStateTracker == null) {
                liveStateTracker = new SessionTimeController(getContext(), menuListener);
            }
            liveStateTracker.fetchSessionUserInfo(gStreamApp);
        }
        // Recorded last, so expandWithIndex animates the root opened here and the next open can
        // compare types.
        lastMenuType = menuType;

    }

    /**
     * Cancels the tracker's requests and releases recordPanel when the layout leaves its window;
     * the tracker object is kept, so a later type 1 or 3 open reuses it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (liveStateTracker != null) {
            liveStateTracker.cancelRequests();
        }
        if (recordPanel != null) {
            recordPanel.release();
        }
    }
}
