/*
 * Renders one on-screen key of a game-stream virtual keyboard and turns touches on it into key
 * events sent through a VirtualKeyboardCallback. Configuration comes in through setKey,
 * setKeyConfig or setKeyText: a combination key with a group name gets a FanChartViewNew built
 * from its "@"-separated key list, and other keys go through applyKey, which derives keyMode and
 * keyCode from the label. onTouchEvent then branches on keyMode and respondMode, sending single
 * codes directly, combination lists through sendKeys, and repeated scroll codes through a Handler
 * runnable. While attached, the view listens on EventBus for transparency, selection and
 * skill-circle events. toggleSkillCircle reads the presenter's static selectedKeyIds collection to
 * cap selections.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.base.widget.autotextview.AutofitTextView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.KeySelectEvent;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper;
import com.lornelia.gamestream.core.widget.keyboard.event.KeyStateEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.SkillCircleEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.SkillCircleEvent2;
import com.lornelia.gamestream.core.widget.keyboard.event.TransparencyEvent;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.HapticFeedback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ImmersiveUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyAliasIconCache;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ShapeDrawableFactory;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.NormalKeyInit;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.BaseCustomGameboardPresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 虚拟键盘按键View，组合键以扇形图显示
 * </pre>
 */
public class CustomKeyViewNew extends FrameLayout {
    /**
     * Kept from init2; used for string lookups and checked against GameStreamActivity before
     * touches are forwarded to the stream.
     */
    private Context context;

    private View backgroundView;//背景图
    private LinearLayout keyView; //键盘view
    private FrameLayout topContent;
    private LinearLayout topIcon;
    private LinearLayout topText;
    private ImageView iconImage;
    private View iconTop;
    private View iconBottom;
    private AutofitTextView aliasText;
    private AutofitTextView keyNameText;

    /**
     * Drawable most recently put on keyView by setKeyBackground; dropped on detach.
     */
    private Drawable keyBackground;

    /**
     * Latch state for respondMode 2; flipped on each ACTION_DOWN and cleared by releaseKey.
     */
    private boolean toggleOn = false;

    private NormalKeyInit originKey;
    private String displayText;

    private int respondMode = 1;//响应模式 直接(1)，开关(2)
    /**
     * Selects the send path in onTouchEvent: 2, 3 and 5 as labelled there, 4 forwards touches to
     * the stream, and any other value sends keyCode as an int. Set from configuration and possibly
     * overridden by applyKey from the label.
     */
    private int keyMode = 1; //发送模式

    private String keyName = "";
    /**
     * Parsed at touch time with Byte.valueOf in modes 2, 3 and 4 and Integer.valueOf in the
     * default mode, so it must hold a decimal number in the matching range or the parse throws.
     */
    private String keyCode;
    /**
     * Sent as-is for non-combination keys in mode 5; applyKey and setKeyText fill it from the
     * label.
     */
    private String keyString;

    /**
     * -100 marks that no code has been captured yet; the repeat runnable skips repeatKey while it
     * holds this value.
     */
    private byte repeatKeyCode = -100;
    private Handler handler;
    private Runnable repeatRunnable;
    /**
     * Gates the repeat runnable: once false, the next run returns without reposting, which ends
     * the 30 ms loop.
     */
    private boolean repeating = false;

    private float alpha;

    /**
     * Starts true; in mode 4 it decides whether the current touch event is also forwarded to the
     * stream.
     */
    private boolean keyDown = true;

    /**
     * Default 5 falls in the 4 to 6 band that updateLayout treats as normal size.
     */
    private int sizeLevel = 5;
    /**
     * Set to 2 for combination keys and otherwise copied from the keyMode argument before applyKey
     * can change keyMode.
     */
    private int keyShape = 2;

    private int keyStyle = 0;
    private FanChartViewNew fanChart;
    private String keyGroupName;
    private List<SubKeyConfig> skillKeys;

    /**
     * Reused for every mode-4 press and release instead of allocating a new event per touch.
     */
    private KeyStateEvent keyStateEvent;

    /**
     * skillSelected is the selection toggled by toggleSkillCircle; skillViewAdded records that a
     * CustomSelectedView overlay was appended as the last child, which is why removal uses
     * removeViewAt(getChildCount() - 1).
     */
    private boolean skillSelected = false;
    private boolean skillViewAdded = false;
    /**
     * Carried in each SkillCircleEvent so listeners can tell which key changed.
     */
    private int identity;

    /**
     * Derived in setKeyLabels: an image alias wins if the icon cache resolves it, then a word
     * alias if realKeyName differs from keyName, else no alias.
     */
    private int aliasShowType = 0;//0:normal 1:text alias 2:icon alias
    private String iconAlias;

    public String getKeyGroupName() {
        return keyGroupName;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public List<SubKeyConfig> getSkillKeys() {
        return skillKeys;
    }

    public String getIconAlias() {
        return iconAlias;
    }

    public int getRespondMode() {
        return respondMode;
    }

    public int getShowAliasType() {
        return aliasShowType;
    }

    /**
     * Returns the alias text when it is non-empty and falls back to the key name text.
     */
    public CharSequence getText() {
        return (!TextUtils.isEmpty(aliasText.getText()) ? aliasText : keyNameText).getText();
    }

    public CustomKeyViewNew(@NonNull Context context) {
        this(context, null);
    }

    public CustomKeyViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init2 runs here so every child view field is bound before any setter can touch it.
     */
    public CustomKeyViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init2(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        repeating = false;
        EventBus.getDefault().unregister(this);
        keyBackground = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (StreamSettings.frameDropEnabled || StreamSettings.touchEnabled) {
            return super.onTouchEvent(event);
        }

        if (virtualKeyboardCall == null) {
            return false;
        }

        // Combination keys pass this check even with no keyCode or keyString because sendKeys
        // reads the keyCodes and comboKeys lists instead.
        if (TextUtils.isEmpty(keyCode) && TextUtils.isEmpty(keyString) && keyStyle != TypeUtils.KEY_TYPE_COMBINATION) {
            return false;
        }

        // Mode 4 sends press and release by byte code, publishes the key state on EventBus, and
        // also feeds the touch to the stream view.
        if (keyMode == 4) {
            if (keyStateEvent == null) {
                keyStateEvent = new KeyStateEvent(false);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                HapticFeedback.getInstance().perform(getContext());
                setPressed(true);
                virtualKeyboardCall.sendKey(true, Byte.valueOf(keyCode), false);

                keyDown = true;
                keyStateEvent.setState(keyDown);
                EventBus.getDefault().post(keyStateEvent);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);

                virtualKeyboardCall.sendKey(false, Byte.valueOf(keyCode), false);
                // The release event is forwarded here because keyDown is cleared just below, which
                // would make the later forwarding check skip it.
                if (context instanceof GameStreamActivity) {
                    ((GameStreamActivity) context).dispatchStreamTouch(event);
                }

                keyDown = false;
                keyStateEvent.setState(keyDown);
                EventBus.getDefault().post(keyStateEvent);
            }

            // 按下期间把触摸事件继续交给串流界面
            if (context instanceof GameStreamActivity) {
                if (keyDown) {
                    ((GameStreamActivity) context).dispatchStreamTouch(event);
                }
            }

            return true;
        } else {//虚拟键盘

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                HapticFeedback.getInstance().perform(getContext());

                if (StreamSettings.frameDropEnabled) {
                    setPressed(false);
                } else {
                    setPressed(true);
                }

                // Direct response: press on ACTION_DOWN, with the matching release in the
                // ACTION_UP block below.
                if (respondMode == 1) {
                    if (keyMode == 2) {//鼠标按键
                        virtualKeyboardCall.sendKey(true, Byte.valueOf(keyCode), false);
                    } else if (keyMode == 3) {//长按
                        // Sends one repeat at once, then the runnable repeats every 30 ms until
                        // ACTION_UP removes it; handler and repeatRunnable exist once applyKey has
                        // seen a scroll label.
                        repeatKeyCode = Byte.valueOf(keyCode);
                        virtualKeyboardCall.repeatKey(repeatKeyCode);
                        handler.postDelayed(repeatRunnable, 30);
                    } else if (keyMode == 5) {//宏
                        if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION) {

                            sendKeys(5, true, false);

                        } else {
                            virtualKeyboardCall.sendKey(true, keyString, false);
                            setPressed(true);
                        }
                    } else {
                        if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION) {
                            sendKeys(1, true, false);

                        } else {

                            virtualKeyboardCall.sendKey(true, Integer.valueOf(keyCode), false);
                        }

                    }
                } else if (respondMode == 2) {
                    toggleOn = !toggleOn;
                    if (toggleOn) {
                        if (keyMode == 2) {//鼠标按键
                            virtualKeyboardCall.sendKey(false, Byte.valueOf(keyCode), true);
                        } else if (keyMode == 3) {//长按
                            repeatKeyCode = Byte.valueOf(keyCode);
                            virtualKeyboardCall.repeatKey(repeatKeyCode);
                            handler.postDelayed(repeatRunnable, 30);
                        } else if (keyMode == 5) {//宏
                            if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION) {



                                sendKeys(5, false, true);

                            } else {
                                virtualKeyboardCall.sendKey(false, keyString, true);
                                setPressed(false);
                            }
                        } else {
                            if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION) {


                                sendKeys(1, false, true);

                            } else {

                                virtualKeyboardCall.sendKey(false, Integer.valueOf(keyCode), true);
                            }

                        }
                    }

                }
            }

            // Up and cancel are handled alike, so a gesture stolen by a parent still releases the
            // key.
            if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL)) {
                if (respondMode == 1) {
                    setPressed(false);

                    if (keyMode == 2) {//鼠标按键
                        virtualKeyboardCall.sendKey(false, Byte.valueOf(keyCode), false);
                    } else if (keyMode == 3) {//长按
                        handler.removeCallbacks(repeatRunnable);
                    } else if (keyMode == 5) {//宏
                        if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION) {
                            sendKeys(5, false, false);

                        } else {
                            virtualKeyboardCall.sendKey(false, keyString, false);
                            setPressed(false);
                        }

                    } else {
                        if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION) {

                            sendKeys(1, false, false);
                        } else {

                            virtualKeyboardCall.sendKey(false, Integer.valueOf(keyCode), false);
                        }
                    }
                } else if (respondMode == 2) {
                    if (toggleOn) {
                        if (!StreamSettings.frameDropEnabled) {//帧丢则不生效
                            setPressed(true);
                        } else {
                            releaseKey();
                        }
                    } else {
                        releaseKey();
                    }
                }
            }

        }

        return true;
    }

    /**
     * Same release steps as the direct-response ACTION_UP path, plus clearing toggleOn so a
     * latched key ends released.
     */
    private void releaseKey() {
        if ((TextUtils.isEmpty(keyCode) && TextUtils.isEmpty(keyString) && keyStyle != TypeUtils.KEY_TYPE_COMBINATION)) {
            return;
        }

        toggleOn = false;
        setPressed(false);

        if (keyMode == 2) {//鼠标按键
            virtualKeyboardCall.sendKey(false, Byte.valueOf(keyCode), false);
        } else if (keyMode == 3) {//长按
            handler.removeCallbacks(repeatRunnable);
        } else if (keyMode == 5) {//宏
            if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION) {
                sendKeys(5, false, false);

            } else {
                virtualKeyboardCall.sendKey(false, keyString, false);
                setPressed(false);
            }
        } else {
            if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION) {


                sendKeys(1, false, false);

            } else {
                virtualKeyboardCall.sendKey(false, Integer.valueOf(keyCode), false);
            }
        }
    }

    /**
     * Returns this so calls can be chained.
     */
    private CustomKeyViewNew setKeyMode(int keyMode) {
        this.keyMode = keyMode;
        return this;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    /**
     * Derives keyMode and keyCode from the label, preferring realKeyName when present. Direction
     * labels take mode 5 and send the label text; otherwise fire gives 4, mouse button labels 2,
     * scroll labels 3, and any other label keeps the configured mode.
     */
    private void applyKey(String keyName, String realKeyName, String iconAlias) {
        setKeyLabels(keyName, realKeyName, iconAlias);

        boolean isUserDirectionKey = false;
        String key = TextUtils.isEmpty(realKeyName) ? keyName : realKeyName;
        //判是否是方向键
        if (key.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_up))
                || key.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_down))
                || key.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_left))
                || key.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_right))
        ) {
            isUserDirectionKey = true;
        }

        //若不是方向键，根据键名设置模式
        if (!isUserDirectionKey) {
            // The fire label must match exactly, while the mouse and scroll labels only need to
            // appear inside the key name.
            if (key.equals(context.getString(R.string.dl_keylabel_keyboard_fire))) {
                setKeyMode(4);
            } else if (key.contains(context.getString(R.string.dl_keylabel_leftkey))

                    || key.contains(context.getString(R.string.dl_keylabel_rightkey))
                    || key.contains(context.getString(R.string.dl_keylabel_middlekey))) {
                setKeyMode(2);
            } else if (key.contains(context.getString(R.string.dl_keylabel_scroll_down_show))
                    || key.contains(context.getString(R.string.dl_keylabel_scroll_up_show))) {
                setKeyMode(3);
            }
            // The code is resolved for every non-direction key, whichever mode was picked.
            keyCode = ImmersiveUtil.getKeyCode(key);

            if (key.contains(context.getString(R.string.dl_keylabel_scroll_down_show))
                    || key.contains(context.getString(R.string.dl_keylabel_scroll_up_show))
            ) {
                // Only scroll labels prepare the repeat runnable that mode 3 posts on touch.
                repeating = true;
                initRepeatRunnable();
            }

        } else {
            setKeyMode(5);
            keyString = key;

        }

    }

    /**
     * Splits the group on "@" into fan chart items and also stores the parts for sendKeys, in
     * comboKeys for mode 5 and keyCodes otherwise. Only that one list is cleared and refilled; the
     * other keeps its earlier contents. "A@B@C" yields three items and three stored entries.
     */
    private List<FanChartItem> buildKeyList(String keys, int keyMode) {
        List<FanChartItem> data = new ArrayList<>();
        if (TextUtils.isEmpty(keys)) {
            return data;
        }

        // String.split drops trailing empty parts, so "A@B@" gives two items.
        String[] splitKeys = keys.split("@");
        if (keyMode == 5) {
            if (comboKeys == null) {
                comboKeys = new ArrayList<>();
            } else {
                comboKeys.clear();
            }

            if (splitKeys != null && splitKeys.length > 0) {
                for (int i = 0; i < splitKeys.length; i++) {
                    comboKeys.add(splitKeys[i]);
                    data.add(new FanChartItem(splitKeys[i]));
                }
            }
        } else {

            if (keyCodes == null) {
                keyCodes = new ArrayList<>();
            } else {
                keyCodes.clear();
            }

            if (splitKeys != null && splitKeys.length > 0) {
                for (int i = 0; i < splitKeys.length; i++) {
                    keyCodes.add(splitKeys[i]);
                    data.add(new FanChartItem(splitKeys[i]));
                }
            }
        }

        return data;
    }

    /**
     * Counts the "@"-separated parts; "Q@E" gives 2, and "Q@E@" also gives 2 because String.split
     * drops trailing empty parts.
     */
    private int countCombinationKeys(String keys) {
        if (TextUtils.isEmpty(keys)) {
            return 0;
        }

        String[] splitKeys = keys.split("@");
        if (splitKeys == null) {
            return 0;
        }

        return splitKeys.length;

    }


    /**
     * Applies the floored opacity, then picks a two- or three-segment background for combination
     * keys. Any other count keeps the current background.
     */
    public void updateCombinationBackground() {

        // Opacity follows StreamSettings.packetSize over 128 with a floor of 0.5. A value of 64 gives
        // 0.5, 32 gives 0.25 raised to 0.5, and 128 gives 1.0.
        alpha = StreamSettings.packetSize / 128F;
        backgroundView.setAlpha(Math.max(alpha, 0.5f));

        if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION && !TextUtils.isEmpty(keyGroupName)) {
            if (combinationCount == 2) {
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_combination_two));
            } else if (combinationCount == 3) {
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_combination_three));
            }
        }
    }

    /**
     * Written by countCombinationKeys before updateCombinationBackground reads it.
     */
    private int combinationCount;
    /**
     * Parts sent with type 0 by sendKeys outside mode 5.
     */
    private ArrayList<String> keyCodes;
    /**
     * Parts sent with type 1 by sendKeys in mode 5.
     */
    private ArrayList<String> comboKeys;

    /**
     * 长按连发初始化
     */
    private void initRepeatRunnable() {
        if (handler == null) {
            handler = new Handler();
        }

        if (repeatRunnable == null) {
            // Reposts itself every 30 ms while repeating is true and a callback is set; touch-up
            // removes it from the queue.
            repeatRunnable = new Runnable() {
                @Override
                public void run() {
                    if (virtualKeyboardCall == null) {
                        return;
                    }

                    if (!repeating) {
                        return;
                    }
                    if (repeatKeyCode != -100) virtualKeyboardCall.repeatKey(repeatKeyCode);
                    handler.postDelayed(this, 30);
                }
            };
        }

    }


    /**
     * When non-empty and different from keyName, keyName is shown as a word alias above it.
     */
    private String realKeyName;//真实键名


    public void setVirtualKeyboardCall(VirtualKeyboardCallback virtualKeyboardCall) {
        this.virtualKeyboardCall = virtualKeyboardCall;
    }

    public VirtualKeyboardCallback virtualKeyboardCall;

    public CustomKeyViewNew setRespondMode(int respondMode) {
        this.respondMode = respondMode;
        return this;
    }

    public int getKeyMode() {
        return keyMode;
    }

    /**
     * Falls back to keyName when no separate real name was set.
     */
    public String getKeyRealName() {
        return TextUtils.isEmpty(realKeyName) ? keyName : realKeyName;
    }

    /**
     * width and height only size rocker alias text at min(width, height) / 3.3 px, so 99 by 120
     * gives 30 px. Only normal keys go on to set visibility by alias type, weights, and a size
     * band: up to 3 small, 4 to 6 normal, 7 and above big.
     */
    public void updateLayout(int width, int height, int sizeLevel) {
        this.sizeLevel = sizeLevel;

        if (keyStyle == TypeUtils.KEY_TYPE_ROCKER) {
            aliasText.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(width, height) / 3.3f);
        }

        if (keyStyle != TypeUtils.KEY_TYPE_NORMAL) {
            return;
        }

        if (aliasShowType == TypeUtils.SHOW_IMG_ALIAS) {
            topIcon.setVisibility(View.VISIBLE);
            topText.setVisibility(View.GONE);
        } else if (aliasShowType == TypeUtils.SHOW_WORD_ALIAS) {
            topIcon.setVisibility(View.GONE);
            topText.setVisibility(View.VISIBLE);

        } else {
            // Without an alias only the main label shows, so the secondary name text is hidden.
            topText.setVisibility(View.VISIBLE);
            keyNameText.setVisibility(View.GONE);
        }

        setLayoutParam(sizeLevel);


        // Small keys hide the secondary name even when an alias is set and always use the
        // single-label background.
        if (sizeLevel <= 3) {//small
            aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            keyNameText.setVisibility(View.GONE);
            backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
        } else if (sizeLevel <= 6) {//normal
            if (aliasShowType != TypeUtils.SHOW_NO_ALIAS) {
                keyNameText.setVisibility(View.VISIBLE);
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_two));
            } else {
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
            }

            aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeLevel == 4 ? 8 : 10);//普小为8，其他为10
            keyNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        } else {//big
            if (aliasShowType != TypeUtils.SHOW_NO_ALIAS) {
                keyNameText.setVisibility(View.VISIBLE);
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_two));
            } else {
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
            }
            aliasText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            keyNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }


    }

    /**
     * Alias text gets weight 2 when the label spans several lines and 3 for one line, using
     * lineCount from setKeyLabels. Top area and icon spacer weights change between small and
     * larger keys; larger keys with no alias keep their current top weight.
     */
    private void setLayoutParam(int sizeLevel) {
        if (lineCount > 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aliasText.getLayoutParams();
            lp.weight = 2;
            aliasText.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aliasText.getLayoutParams();
            lp.weight = 3;
            aliasText.setLayoutParams(lp);
        }

        if (sizeLevel <= 3) {
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) topContent.getLayoutParams();
            p1.weight = 150;
            topContent.setLayoutParams(p1);
            if (aliasShowType == TypeUtils.SHOW_IMG_ALIAS) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconTop.getLayoutParams();
                lp.weight = 35;
                iconTop.setLayoutParams(lp);

                lp = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
                lp.weight = 80;
                iconImage.setLayoutParams(lp);

                lp = (LinearLayout.LayoutParams) iconBottom.getLayoutParams();
                lp.weight = 35;
                iconBottom.setLayoutParams(lp);
            }
        } else if (aliasShowType != TypeUtils.SHOW_NO_ALIAS) {
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) topContent.getLayoutParams();
            p1.weight = 90;
            topContent.setLayoutParams(p1);
            if (aliasShowType == TypeUtils.SHOW_IMG_ALIAS) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconTop.getLayoutParams();
                lp.weight = 18;
                iconTop.setLayoutParams(lp);

                lp = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
                lp.weight = 64;
                iconImage.setLayoutParams(lp);

                lp = (LinearLayout.LayoutParams) iconBottom.getLayoutParams();
                lp.weight = 8;
                iconBottom.setLayoutParams(lp);
            }
        }
    }

    /**
     * 更新透明度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyTransparency(TransparencyEvent transparencyEvent) {
        if (backgroundView == null) {
            return;
        }
        alpha = StreamSettings.packetSize / 128F;
        backgroundView.setAlpha(Math.max(alpha, 0.5f));

    }

    /**
     * 选中技能
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeySelect(KeySelectEvent selectEvent) {
        if (selectEvent == null) {
            return;
        }


        setSelected(selectEvent.getSelected());
    }

    /**
     * 技能圈编辑状态的修改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(SkillCircleEvent2 selectEvent2) {
        if (keyView == null) {
            return;
        }

        if (selectEvent2.isActive()) {
            //条件如果是灰色不可选
            if (!isSelectable()) {
                keyView.setBackgroundResource(R.drawable.dl_key_cannot_selected);
                aliasText.setTextColor(getResources().getColor(R.color.dl_grey_text));
                keyNameText.setTextColor(getResources().getColor(R.color.dl_grey_text));
            }
        } else {
            skillSelected = false;
            setSelected(false);
            EventBus.getDefault().post(new SkillCircleEvent(false, identity));

            if (!isSelectable()) {
                keyView.setBackgroundResource(0);
                aliasText.setTextColor(getResources().getColor(R.color.dl_vkey_alias_color));
                keyNameText.setTextColor(getResources().getColor(R.color.dl_vkey_name_color));
            } else if (isSelectable()) {
                // skillSelected was set false above, so the overlay is removed exactly when
                // skillViewAdded is true.
                if (skillSelected || !skillViewAdded) {

                } else {
                    removeViewAt(getChildCount() - 1);
                    skillViewAdded = false;
                }
            }
        }

    }

    /**
     * Modes 2, 3 and 4 cannot join a skill circle; every other mode can.
     */
    private boolean isSelectable() {
        if (keyMode == 4 || keyMode == 3 || keyMode == 2) {
            return false;
        } else {
            return true;

        }
    }

    /**
     * 点击后的状态切换
     */
    public void toggleSkillCircle() {
        if (!isSelectable()) {
            ToastHelper.getInstance().show(getContext(),
                    getResources().getString(R.string.dl_grey_cannot_create_skill_circle));
            return;
        }

        synchronized (BaseCustomGameboardPresenter.selectedKeyIds) {
            GSLog.info("vkvkvk selected size = " + BaseCustomGameboardPresenter.selectedKeyIds.size());
            if (!skillSelected && BaseCustomGameboardPresenter.selectedKeyIds.size() >= 8) {//添加时不能超过8个键
                ToastHelper.getInstance().show(getContext(),
                        getResources().getString(R.string.dl_skillcircle_create_max_eight));
                return;
            }

            skillSelected = !skillSelected;
            setSelected(skillSelected);
            if (skillSelected && !skillViewAdded) {
                // The overlay is appended last, which the later removeViewAt(getChildCount() - 1)
                // calls rely on to remove it.
                CustomSelectedView selectedView = new CustomSelectedView(getContext());
                selectedView.setLayoutParams(new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                addView(selectedView);
                skillViewAdded = true;
                EventBus.getDefault().post(new SkillCircleEvent(true, identity));

            } else if (!skillSelected && skillViewAdded) {
                removeViewAt(getChildCount() - 1);
                skillViewAdded = false;
                EventBus.getDefault().post(new SkillCircleEvent(false, identity));

            }
        }
    }

    public NormalKeyInit getOriginKey() {
        return originKey;
    }

    public String getKeyName() {
        return keyName;
    }

    public int getKeyShape() {
        return keyShape;
    }


    /**
     * A word alias saves the original name into realKeyName the first time, then replaces keyName.
     * No-alias restores it: "Q" with alias "Dash" becomes keyName "Dash" and realKeyName "Q", then
     * back to "Q" and "". setKeyLabels then recomputes the display type from the data, so an image
     * alias missing from the icon cache falls back.
     */
    public void setKeyAlias(int aliasShowType, String alias) {
        if (aliasShowType == TypeUtils.SHOW_IMG_ALIAS) {
            iconAlias = alias;
        } else if (aliasShowType == TypeUtils.SHOW_WORD_ALIAS) {
            iconAlias = "";
            if (TextUtils.isEmpty(realKeyName)) {
                realKeyName = keyName;
            }
            keyName = alias;
        } else if (aliasShowType == TypeUtils.SHOW_NO_ALIAS) {
            iconAlias = "";

            if (!TextUtils.isEmpty(realKeyName)) {
                keyName = realKeyName;
            }
            realKeyName = "";
        }

        setKeyLabels(keyName, realKeyName, iconAlias);

    }

    /**
     * 设置按键名、真实键名和图标别名的显示
     */
    public void setKeyLabels(String keyName, String realKeyName, String iconAlias) {
        this.keyName = keyName;
        this.realKeyName = realKeyName;
        this.iconAlias = iconAlias;
        if (!TextUtils.isEmpty(this.realKeyName)) {
            this.realKeyName = CommonUtils.capitalize(this.realKeyName);
        }
        if (!TextUtils.isEmpty(this.keyName)) {
            this.keyName = CommonUtils.capitalize(this.keyName);
        }

        // The cache lookup must return a positive resource id; otherwise the image alias is
        // ignored and word or no alias is chosen.
        if (!TextUtils.isEmpty(iconAlias) && KeyAliasIconCache.Companion.getInstance().getIconResId(this.iconAlias) > 0) {
            aliasShowType = TypeUtils.SHOW_IMG_ALIAS;
        } else if (!TextUtils.isEmpty(this.realKeyName) && !this.keyName.equalsIgnoreCase(this.realKeyName)) {
            aliasShowType = TypeUtils.SHOW_WORD_ALIAS;
        } else {
            aliasShowType = TypeUtils.SHOW_NO_ALIAS;
        }

        // Checks the parameters, not the capitalized fields, so an all-empty call still updates
        // aliasShowType but no views.
        if (TextUtils.isEmpty(keyName) && TextUtils.isEmpty(realKeyName)) {
            return;
        }

        displayText = "";
        // Matches a literal backslash followed by n, not a newline. "Jump\nHigh" typed as those
        // ten characters becomes two lines joined by a real newline, and lineCount becomes 2.
        if (keyName.contains("\\n")) {
            String[] temp = keyName.split("\\\\n");
            for (int i = 0; i < temp.length; i++) {
                displayText = displayText + temp[i];
                if (i != temp.length - 1) {
                    displayText = displayText + "\n";
                }
            }
            lineCount = temp.length;
        } else {
            lineCount = 1;
        }
        // lineCount also decides the alias text weight in setLayoutParam.
        aliasText.setMaxLines(lineCount);

        if (aliasShowType == TypeUtils.SHOW_IMG_ALIAS) {
            aliasText.setVisibility(View.GONE);
            keyNameText.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.VISIBLE);
            keyNameText.setText(TextUtils.isEmpty(this.realKeyName) ? this.keyName : this.realKeyName);
            DLImageLoader.getInstance().displayImage(iconImage,
                    KeyAliasIconCache.Companion.getInstance().getIconResId(this.iconAlias));
        } else if (aliasShowType == TypeUtils.SHOW_WORD_ALIAS) {
            iconImage.setVisibility(View.GONE);
            aliasText.setVisibility(View.VISIBLE);
            keyNameText.setVisibility(View.VISIBLE);
            aliasText.setText(!TextUtils.isEmpty(displayText) ? displayText : this.keyName);
            keyNameText.setText(TextUtils.isEmpty(this.realKeyName) ? this.keyName : this.realKeyName);
        } else {
            iconImage.setVisibility(View.GONE);
            aliasText.setVisibility(View.VISIBLE);
            keyNameText.setVisibility(View.GONE);
            aliasText.setText(!TextUtils.isEmpty(displayText) ? displayText : this.keyName);
        }

        alpha = StreamSettings.packetSize / 128F;
        backgroundView.setAlpha(Math.max(alpha, 0.5f));
        // Re-runs layout with the current size and sizeLevel so visibility and backgrounds match
        // the new alias type.
        updateLayout(getWidth(), getHeight(), sizeLevel);
    }

    /**
     * Copies the stored key definition into the fields. A combination key with a group name gets a
     * fan chart and list-based sending; any other key goes through applyKey. Null input leaves the
     * view unchanged.
     */
    public void setKey(NormalKeyInit originKey) {
        if (originKey == null) {
            return;
        }

        this.originKey = originKey;

        keyName = originKey.getKeyName();
        realKeyName = originKey.getRealKeyName();
        iconAlias = originKey.getAliasIcon();
        keyStyle = originKey.getKeyStyle();
        keyGroupName = originKey.getCombinationKeyName();
        skillKeys = originKey.getSkillKeys();

        keyMode = originKey.getKeyMode();

        if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION && !TextUtils.isEmpty(keyGroupName)) {
            if (fanChart == null) {
                fanChart = new FanChartViewNew(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;

                fanChart.setLayoutParams(layoutParams);
                // Index 1 places the chart just above the first inflated child; the chart is
                // created once and reused on later calls.
                addView(fanChart, 1);
            } else {
                fanChart.requestLayout();
            }
            if (TextUtils.isEmpty(keyGroupName)) {

                return;
            }
            // The count must be set before updateCombinationBackground, which picks the drawable
            // from it.
            combinationCount = countCombinationKeys(keyGroupName);

            fanChart.setData(buildKeyList(keyGroupName, keyMode));

            keyShape = 2;

            updateCombinationBackground();

        } else {
            // keyShape takes the configured mode before applyKey may replace keyMode from the
            // label.
            keyShape = keyMode;
            applyKey(keyName, realKeyName, iconAlias);
        }


    }

    /**
     * Line count of the label after splitting on the backslash-n sequence; 1 for a single line.
     */
    private int lineCount;


    /**
     * Shorthand for setKeyText with keyStyle 0 and an empty group name, so no fan chart is
     * involved.
     */
    public void setKeyInfo(String keyName, String realKeyName, int keyMode, float width, int keyHeight) {
        setKeyText(keyName, realKeyName, keyMode, width, keyHeight, 0, "");
    }

    /**
     * Like setKey but from separate values. originKey is built only on the first call, so later
     * calls leave it unchanged. keyShape takes keyMode while the keyMode field and the fan chart
     * list use originKeyMode.
     */
    public void setKeyConfig(String keyName, String realKeyName, int keyMode, String aliasIcon,
                             int keyStyle, String keyGroupName, List<SubKeyConfig> skillKeys, int originKeyMode) {
        if (originKey == null) {
            originKey = new NormalKeyInit(keyName, realKeyName, keyMode, aliasIcon, keyStyle, keyGroupName, skillKeys, originKeyMode);
        }

        this.keyStyle = keyStyle;
        this.keyGroupName = keyGroupName;
        this.skillKeys = skillKeys;
        this.keyMode = originKeyMode;

        if (keyStyle == TypeUtils.KEY_TYPE_COMBINATION && !TextUtils.isEmpty(this.keyGroupName)) {
            if (fanChart == null) {
                fanChart = new FanChartViewNew(context);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;

                fanChart.setLayoutParams(layoutParams);
                addView(fanChart, 1);
            } else {
                fanChart.requestLayout();
            }
            if (TextUtils.isEmpty(this.keyGroupName)) {

                return;
            }
            combinationCount = countCombinationKeys(this.keyGroupName);

            fanChart.setData(buildKeyList(this.keyGroupName, originKeyMode));

            keyShape = 2;

            updateCombinationBackground();

        } else {
            keyShape = keyMode;
            applyKey(keyName, realKeyName, aliasIcon);
        }
    }

    /**
     * 设置键盘文字
     *
     * @param keyName
     */
    public void setKeyText(String keyName, String realKeyName, int keyMode, float width, int keyHeight,
                           int keyStyle, String keyGroupName) {
        keyShape = keyMode;

        this.realKeyName = realKeyName;

        this.keyName = keyName;
        this.keyMode = 5;
        keyString = TextUtils.isEmpty(realKeyName) ? keyName : realKeyName;
        this.keyStyle = keyStyle;
        this.keyGroupName = keyGroupName;
        //设置键位图
        String displayText = "";
        if (keyName.contains("\\n")) {
            String modifyText = "";
            String[] temp = keyName.split("\\\\n");
            for (int i = 0; i < temp.length; i++) {
                modifyText += temp[i];
                if (i != temp.length - 1) {
                    modifyText += "\n";
                }
            }
            displayText = modifyText;
        }
        aliasText.setText(TextUtils.isEmpty(displayText) ? this.keyName : displayText);
        if (width <= 0) {
            width = CommonUtils.sp2px(context, 15);
        }
        aliasText.setTextSize(TypedValue.COMPLEX_UNIT_PX, width);
        aliasText.setTextColor(context.getResources().getColor(R.color.dl_virtual_keyboard_text_color));

        keyNameText.setVisibility(GONE);
        //设置键盘背景
        setKeyBackground(TextUtils.isEmpty(realKeyName) ? keyName : realKeyName, keyHeight);
    }

    /**
     * Sends every stored part in list order with the same flag; the helper is initialised lazily
     * with the current callback. Mode 5 sends comboKeys with type 1, other modes keyCodes with
     * type 0. Press is isPress or isRepeat, so toggle-on (false, true) presses every part and
     * (false, false) releases them all.
     */
    private void sendKeys(int mode, boolean isPress, boolean isRepeat) {


        if (!AnalogSendKeyHelper.getInstance().isInit()) {
            AnalogSendKeyHelper.getInstance().init(virtualKeyboardCall);
        }
        if (mode == 5) {
            if (comboKeys == null || comboKeys.size() <= 0) {
                return;
            }

            for (int i = 0; i < comboKeys.size(); i++) {

                AnalogSendKeyHelper.getInstance().sendKey(comboKeys.get(i), 1, isPress || isRepeat);

            }

        } else {
            if (keyCodes == null || keyCodes.size() <= 0) {
                return;
            }

            for (int i = 0; i < keyCodes.size(); i++) {
                AnalogSendKeyHelper.getInstance().sendKey(keyCodes.get(i), 0, isPress || isRepeat);

            }
        }

    }


    /**
     * 设置键盘背景
     */
    public void setKeyBackground(String keyName, int keyHeight) {

        this.keyName = keyName;
        // Empty names still replace keyName but change no views.
        if (TextUtils.isEmpty(keyName)) {
            return;
        }

        aliasText.setGravity(Gravity.CENTER);

        // Unlike the other alpha updates, this value has no 0.5 floor; a value of 32 gives 0.25.
        alpha = StreamSettings.packetSize / 128F;


        // Only the single alias label is shown on these styled keys.
        keyNameText.setVisibility(GONE);

        //==========================================================================================
        // round key
        //==========================================================================================
        if (keyName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_select))
                || keyName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_start))) {


            backgroundView.setBackground(ShapeDrawableFactory.create("#80000000", "#00000000",
                    "#00000000", CommonUtils.dip2px(context, 2), keyHeight <= 0 ? 20 : keyHeight / 2));
            backgroundView.setAlpha(alpha);

            keyBackground = ShapeDrawableFactory.create("#00000000", "#8022877b", "#0E4A55",
                    CommonUtils.dip2px(context, 2), keyHeight <= 0 ? 20 : keyHeight / 2);
            keyView.setBackground(keyBackground);

        }
        //==========================================================================================
        // LT
        //==========================================================================================
        else if (keyName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_lt))) {

            // The LT and RB arrays round the first two and last two of the eight radius entries;
            // LB and RT round the middle four.
            backgroundView.setBackground(ShapeDrawableFactory.create("#80000000", "#00000000",
                    "#00000000", CommonUtils.dip2px(context, 2),
                    keyHeight <= 0 ? new float[]{50, 50, 0, 0, 0, 0, 50, 50} : new float[]{keyHeight / 2, keyHeight / 2, 0, 0, 0, 0, keyHeight / 2, keyHeight / 2}
            ));
            backgroundView.setAlpha(alpha);

            keyBackground = ShapeDrawableFactory.create("#00000000", "#804bffe3", "#0E4A55",
                    CommonUtils.dip2px(context, 2), keyHeight <= 0 ? new float[]{50, 50, 0, 0, 0, 0, 50, 50} : new float[]{keyHeight / 2, keyHeight / 2, 0, 0, 0, 0, keyHeight / 2, keyHeight / 2}
            );

            keyView.setBackground(keyBackground);
        }
        //==========================================================================================
        // RB
        //==========================================================================================
        else if (keyName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rb))) {

            backgroundView.setBackground(ShapeDrawableFactory.create("#80000000", "#00000000",
                    "#00000000", CommonUtils.dip2px(context, 2),
                    keyHeight <= 0 ? new float[]{50, 50, 0, 0, 0, 0, 50, 50} : new float[]{keyHeight / 2, keyHeight / 2, 0, 0, 0, 0, keyHeight / 2, keyHeight / 2}
            ));
            backgroundView.setAlpha(alpha);

            keyBackground = ShapeDrawableFactory.create("#00000000", "#804bffe3", "#0E4A55",
                    CommonUtils.dip2px(context, 2), keyHeight <= 0 ? new float[]{50, 50, 0, 0, 0, 0, 50, 50} : new float[]{keyHeight / 2, keyHeight / 2, 0, 0, 0, 0, keyHeight / 2, keyHeight / 2}
            );

            keyView.setBackground(keyBackground);
        }
        //==========================================================================================
        // LB
        //==========================================================================================
        else if (keyName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_lb))) {

            backgroundView.setBackground(ShapeDrawableFactory.create("#80000000", "#00000000",
                    "#00000000", CommonUtils.dip2px(context, 2),
                    keyHeight <= 0 ? new float[]{0, 0, 50, 50, 50, 50, 0, 0} : new float[]{0, 0, keyHeight / 2, keyHeight / 2, keyHeight / 2, keyHeight / 2, 0, 0}
            ));
            backgroundView.setAlpha(alpha);

            keyBackground = ShapeDrawableFactory.create("#00000000", "#804bffe3", "#0E4A55",
                    CommonUtils.dip2px(context, 2), keyHeight <= 0 ? new float[]{0, 0, 50, 50, 50, 50, 0, 0} : new float[]{0, 0, keyHeight / 2, keyHeight / 2, keyHeight / 2, keyHeight / 2, 0, 0}
            );

            keyView.setBackground(keyBackground);
        }

        //==========================================================================================
        // RT
        //==========================================================================================
        else if (keyName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rt))) {

            backgroundView.setBackground(ShapeDrawableFactory.create("#80000000", "#00000000",
                    "#00000000", CommonUtils.dip2px(context, 2),
                    keyHeight <= 0 ? new float[]{0, 0, 50, 50, 50, 50, 0, 0} : new float[]{0, 0, keyHeight / 2, keyHeight / 2, keyHeight / 2, keyHeight / 2, 0, 0}
            ));
            backgroundView.setAlpha(alpha);

            keyBackground = ShapeDrawableFactory.create("#00000000", "#804bffe3", "#0E4A55",
                    CommonUtils.dip2px(context, 2), keyHeight <= 0 ? new float[]{0, 0, 50, 50, 50, 50, 0, 0} : new float[]{0, 0, keyHeight / 2, keyHeight / 2, keyHeight / 2, keyHeight / 2, 0, 0}
            );

            keyView.setBackground(keyBackground);
        }

        //==========================================================================================
        // LS RS
        //==========================================================================================
        else if (keyName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_ls))
                || keyName.equalsIgnoreCase(context.getString(R.string.dl_keylabel_rs))) {

            // Stick keys use fixed oval drawables, so keyHeight has no effect on them.
            backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_normal_oval_keyview_black));
            backgroundView.setAlpha(alpha);

            keyBackground = getResources().getDrawable(R.drawable.dl_green_oval_keyview_bg);
            keyView.setBackground(keyBackground);

        }

        //=============================================================================================
        // other keys (direction keys keep their background)
        //=============================================================================================
        else if (!isDirectionKey(keyName)) {

            // Any label not matched above and not a direction key gets the default oval pair.
            backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_normal_oval_keyview_black_4));
            backgroundView.setAlpha(alpha);

            keyBackground = getResources().getDrawable(R.drawable.dl_normal_oval_keyview_bg);
            keyView.setBackground(keyBackground);

        }


    }

    /**
     * Case-insensitive match against the four direction labels; empty or null input is not a
     * direction key.
     */
    private boolean isDirectionKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        return key.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_right))
                || key.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_left))
                || key.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_up))
                || key.equalsIgnoreCase(context.getString(R.string.dl_keyboard_lfr_down));

    }

    /**
     * Inflates the key layout into this view and binds every child reference; all later methods
     * assume these fields are non-null.
     */
    private void init2(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.dl_view_vkey, this);

        backgroundView = findViewById(R.id.view_background);
        keyView = (LinearLayout) findViewById(R.id.llt_key_view);
        topContent = (FrameLayout) findViewById(R.id.flt_top_content);
        topIcon = (LinearLayout) findViewById(R.id.llt_top_icon);
        topText = (LinearLayout) findViewById(R.id.llt_top_text);
        iconImage = (ImageView) findViewById(R.id.img_icon);
        iconTop = findViewById(R.id.view_icon_top);
        iconBottom = findViewById(R.id.view_icon_bottom);
        aliasText = (AutofitTextView) findViewById(R.id.tv_alias);
        keyNameText = (AutofitTextView) findViewById(R.id.tv_key_name);
    }

}
