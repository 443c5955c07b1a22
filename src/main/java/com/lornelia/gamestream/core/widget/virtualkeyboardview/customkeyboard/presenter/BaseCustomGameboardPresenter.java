/*
 * Holds, builds, saves and restores an editable on-screen game keyboard made of draggable key,
 * rocker and skill-circle views inside a CustomDragViewHelper, plus line views in a separate
 * container reached through a KeyboardLayoutCallback. loadKeysInfo parses the JSON key and line
 * lists of a KeysInfo, scales them from the saved reference size to the current screen and adds
 * views. buildKeysInfo reads the live views back into JSON. updateScreenRatio or
 * convertKeysInfoWithFlag must set screenRatio before any scaling call, or scaleValue throws. The
 * skillIndexes list tracks which skill numbers are in use, and the EventBus subscribers only
 * receive events between onCreate and onDestroy.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.base.util.GsonHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.widget.keyboard.event.EditModeEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.SkillCircleEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.TransparencyEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomKeyboardView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardPageView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.contract.KeyboardPresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyboardLayoutCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.LineView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Presenter behind a KeyboardPageView; it creates views through the drag helper and reports
 * edit-mode and transparency events back to the page view.
 */
public class BaseCustomGameboardPresenter implements KeyboardPresenter {


    private Activity activity;
    private KeyboardPageView keyboardUi;
    /**
     * Skill numbers used by skill-circle views. It stays null until allocateSkillIndex or
     * loadKeysInfo creates it, and entries leave it when a skill view is removed or the keyboard
     * is cleared.
     */
    private List<Integer> skillIndexes;

    /**
     * Receives addLine for each restored line and onLinesCleared when clearKeyboard empties the
     * line container.
     */
    private KeyboardLayoutCallback lineCallback;
    /**
     * Container of the draggable key views. Most methods null-check it, but addSubKey and
     * loadKeysInfo call it directly.
     */
    private CustomDragViewHelper dragViewHelper;
    /**
     * Passed to each key view at the moment the view is created, so setVirtualKeyboardCall2 must
     * run before views are added for them to receive it.
     */
    private VirtualKeyboardCallback virtualKeyboardCallback;
    /// 技能选择状态
    public static HashSet<Integer> selectedKeyIds = new HashSet<>();


    /**
     * Filled by updateScreenSize; the long side is used as the horizontal extent in layoutSubKeys
     * and convertKeysInfoWithFlag.
     */
    private int screenLongSide;//长边
    private int screenShortSide;// 短边
    /**
     * These three listeners are stored by setRockerCallbacks and only handed to rocker views built
     * later in loadKeysInfo.
     */
    private CustomRockerView.OnRockerStateListener rockerCallback;
    private CustomRockerView.OnAngleChangeListener angleChangeCallback;
    private CustomRockerView.OnCoordinateListener rockerStateCallback;
    /**
     * Centering offsets added by scaleValue to positions, never to sizes; they are set by
     * updateScreenRatio and reset to 0 by convertKeysInfoWithFlag.
     */
    private float widthOffset;//宽度的偏移量
    private float heightOffset;//高度的偏移量
    /**
     * Factor from saved layout units to screen pixels. It is 0 until updateScreenRatio runs, and
     * scaleValue refuses to work while it is not positive.
     */
    private float screenRatio;
    /**
     * Identifiers of views created by addSubKey, kept so removeAddedViews can delete exactly those
     * views later.
     */
    private List<Integer> addedViewIds = new ArrayList<>();


    public BaseCustomGameboardPresenter(Activity activity, KeyboardPageView keyboardUi, CustomDragViewHelper dragViewHelper,
                                        KeyboardLayoutCallback lineCallback) {
        this.activity = activity;
        this.keyboardUi = keyboardUi;
        this.dragViewHelper = dragViewHelper;
        this.lineCallback = lineCallback;
        // Registered in the constructor so that skill numbers are released for any view the helper
        // removes from then on.
        registerDragCallback();
    }

    /**
     * 移除技能视图时，释放其技能索引
     */
    private void registerDragCallback() {
        dragViewHelper.setOnDragViewHelperCall(new CustomDragViewHelper.OnViewRemovedListener() {
            @Override
            public void onViewRemoved(View view) {
                // Only CustomMoveLayout wrappers are considered, and the skill circle is expected
                // to be their first child.
                if (view != null&&view instanceof CustomMoveLayout) {
                    CustomMoveLayout moveLayout = (CustomMoveLayout) view;
                    if (moveLayout.getChildAt(0) instanceof SkillCircleView && !CommonUtils.isListEmpty(skillIndexes)) {
                        for (int i = 0; i < skillIndexes.size(); i++) {
                            // The Integer from the list is unboxed, so values are compared rather
                            // than references. Only the first match is removed: with [1, 3, 2] and
                            // a removed view holding skill 3, the entry at position 1 goes and the
                            // list becomes [1, 2].
                            if (skillIndexes.get(i) == ((SkillCircleView) moveLayout.getChildAt(0)).getSkillIndex()) {
                                // The loop stops here because removal shifts later entries left,
                                // and only one entry per removed view is released.
                                skillIndexes.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null when there is no helper or fewer than two children; otherwise it returns a
     * list, possibly empty, of the selected CustomKeyViewNew keys. Child 0 is skipped.
     */
    public List<SubKeyConfig> collectSelectedKeys() {
        List<SubKeyConfig> subKeys = null;
        if (dragViewHelper == null) return subKeys;
        int childCount = dragViewHelper.getChildCount();
        if (childCount < 2) return subKeys;
        subKeys = new ArrayList<>();
        for (int i = 1; i < childCount; i++) {
            // Every child from index 1 onward is cast to RelativeLayout, so a child of another
            // type would throw ClassCastException here.
            RelativeLayout view = (RelativeLayout) dragViewHelper.getChildAt(i);
            if (view.getChildAt(0) instanceof CustomKeyViewNew) {
                CustomKeyViewNew keyViewNew = (CustomKeyViewNew) view.getChildAt(0);
                if (keyViewNew.isSelected()) {
                    // The child position i is stored so removeSubKeys can remove by position; it
                    // stays valid only while the children are not reordered or removed.
                    subKeys.add(new SubKeyConfig(keyViewNew.getKeyName(), keyViewNew.getKeyStyle(), keyViewNew.getKeyRealName(), keyViewNew.getKeyGroupName(),i));
                }
            }
        }
        return subKeys;
    }

    public void updateScreenSize() {
        // The screen constants may be in either orientation; max and min normalize them so the
        // long side is always treated as width.
        screenLongSide = Math.max(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT);
        screenShortSide = Math.min(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT);
    }

    /**
     * 移除键盘上新添加的子键
     */
    public void removeAddedViews(){
        // Deletes by the stored identifiers and then empties the list, so a second call does
        // nothing.
        if (dragViewHelper != null&&!CommonUtils.isListEmpty(addedViewIds)){
            for (Integer id:addedViewIds) {
                dragViewHelper.onDelete(id);
            }
            addedViewIds.clear();
        }
    }

    @Override
    public void onCreate() {
        // Must be paired with onDestroy; the subscriber methods below receive nothing before this
        // registration or after unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedKeys(SkillCircleEvent event) {
        // Runs on the main thread. Locking the static set serializes this update with any other
        // code that locks the same set.
        synchronized (selectedKeyIds) {
            if (event.isSelected()) {
                selectedKeyIds.add(event.getKeyId());
            } else {
                selectedKeyIds.remove(event.getKeyId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEditShowTitle(final EditModeEvent event) {
        // Both event handlers only forward their events to the page view without changing
        // presenter state.
        keyboardUi.onEditModeChanged(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyTransparency(final TransparencyEvent event) {
        keyboardUi.onTransparencyChanged(event);
    }

    /**
     * 添加子键
     *
     * @param index 子键配置
     * @param left  新子键 left
     * @param top   新子键 top
     */
    public void addSubKey(SubKeyConfig index, int left, int top, boolean pendingRefresh) {
        // A null config adds nothing and records no identifier.
        if (index == null) return;
        // Normal keys get only a name. Combination keys go through setKeyConfig with fixed
        // arguments and their group name. Any other style adds no view and records no identifier.
        if (index.getKeyStyle() == TypeUtils.KEY_TYPE_NORMAL) {
            dragViewHelper.addLayoutResource(R.layout.dl_custom_textview, left,
                    top, CustomKeyboardView.keyWidth, CustomKeyboardView.keyHeight).setVirtualKeyboardCallback(virtualKeyboardCallback)
                    .setKeyName(index.getKeyName(), index.getKeyRealName()).setPendingRefresh(pendingRefresh).createMoveLayout();
            // Read right after createMoveLayout, because getLastIdentify refers to the most
            // recently added view.
            addedViewIds.add(dragViewHelper.getLastIdentify());
        } else if (index.getKeyStyle() == TypeUtils.KEY_TYPE_COMBINATION) {
            dragViewHelper.addLayoutResource(R.layout.dl_custom_textview, left,
                    top, CustomKeyboardView.keyWidth, CustomKeyboardView.keyHeight).setVirtualKeyboardCallback(virtualKeyboardCallback)
                    .setKeyConfig(index.getKeyName(), index.getKeyRealName(), 2, "", 2, index.getKeyGroupName(),null,1).setPendingRefresh(pendingRefresh)
                    .createMoveLayout();
            addedViewIds.add(dragViewHelper.getLastIdentify());
        }
    }

    /**
     * Scales a size with no centering offset; like scaleValue, it throws until screenRatio has
     * been set.
     */
    public int scaleToScreen(int value) {
        return scaleValue(value, 0);
    }

    public void layoutSubKeys(List<SubKeyConfig> subKeys) {
        // Keys are centered on screen with 5dp gaps. Positions come from screenLongSide and
        // screenShortSide, which stay 0 until updateScreenSize has run.
        if (CommonUtils.isListEmpty(subKeys)) return;
        int count = subKeys.size();
        //不超过4个时单行排列，否则分两行排列
        if (count <= 4) {
            // Example: keyWidth 100, 5dp = 10px, three keys, long side 1920. totalWidth = 300 + 20
            // = 320 and left = (1920 - 320) / 2 = 800, so the keys sit at 800, 910 and 1020.
            int totalWidth = CustomKeyboardView.keyWidth * count + (count - 1) * CommonUtils.dp2px(activity, 5);
            int left = (screenLongSide - totalWidth) / 2;
            int top = (screenShortSide - CustomKeyboardView.keyHeight) / 2;
            for (int i = 0; i < subKeys.size(); i++) {
                addSubKey(subKeys.get(i), left, top, true);
                left += CustomKeyboardView.keyWidth + CommonUtils.dp2px(activity, 5);
            }
        } else {
            // The row width is always that of four keys, so a second row with more than four keys
            // continues past the centered span.
            int totalWidth = CustomKeyboardView.keyWidth * 4 + CommonUtils.dp2px(activity, 5) * 3;
            int left = (screenLongSide - totalWidth) / 2;
            // Vertically centers two rows separated by two gaps. Example: short side 1080,
            // keyHeight 100, gap 10 gives top = (1080 - 200 - 20) / 2 = 430, and the second row
            // starts at 430 + 20 + 100 = 550.
            int top = (screenShortSide - CustomKeyboardView.keyHeight * 2 - CommonUtils.dp2px(activity, 5) * 2) / 2;
            int startL = left;
            for (int i = 0; i < subKeys.size(); i++) {
                int keyTop;
                // Keys 0 to 3 form the first row. Key 4 resets to the left edge of the second row.
                // Every later key advances along that same row.
                if (i == 0) {
                    //top居中对齐
                    keyTop = top;
                    startL = left;
                } else if (i > 0 && i < 4) {
                    startL += CustomKeyboardView.keyWidth + CommonUtils.dp2px(activity, 5);
                    keyTop = top;
                } else if (i == 4) {
                    keyTop = top + 2 * CommonUtils.dp2px(activity, 5) + CustomKeyboardView.keyHeight;
                    startL = left;
                } else {
                    startL += CustomKeyboardView.keyWidth + CommonUtils.dp2px(activity, 5);
                    keyTop = top + 2 * CommonUtils.dp2px(activity, 5) + CustomKeyboardView.keyHeight;
                }
                addSubKey(subKeys.get(i), startL, keyTop, true);
            }
        }
    }

    /**
     * @param linearLayout 线段外部容器
     */
    public void clearKeyboard(RelativeLayout linearLayout) {
        if (dragViewHelper == null) return;
        // Iterates backward so removing a child does not shift the indexes still to be visited;
        // only the view with the background id survives.
        for (int i = dragViewHelper.getChildCount() - 1; i >= 0; i--) {
            if (dragViewHelper.getChildAt(i).getId() != R.id.dl_custom_game_keyboard_bg)
                dragViewHelper.removeView(dragViewHelper.getChildAt(i));
        }
        // onLinesCleared is only reported when there were lines to remove.
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
            lineCallback.onLinesCleared();
        }
        // With the list emptied, allocateSkillIndex starts again from 1.
        if (!CommonUtils.isListEmpty(skillIndexes)){
            skillIndexes.clear();
        }
    }

    /**
     * 分配技能索引
     */
    public int allocateSkillIndex() {
        // Null or empty means no skill is in use, so 1 is taken; the list is created on first use.
        if (CommonUtils.isListEmpty(skillIndexes)) {
            if (skillIndexes == null) skillIndexes = new ArrayList<>();
            skillIndexes.add(1);
            return 1;
        }
        // Sorting ascending lets the gap scan below find the lowest free number.
        Collections.sort(skillIndexes);
        // If the smallest number in use is above 1, then 1 is free. For example, [2, 3] yields 1.
        if (skillIndexes.get(0) > 1) {
            skillIndexes.add(1);
            return 1;
        } else {
            for (int i = 0; i < skillIndexes.size(); i++) {
                // Takes the first gap between neighbors: [1, 2, 4] yields 3. Duplicates never form
                // a gap, so [1, 1] falls through.
                if (i < skillIndexes.size() - 1 && skillIndexes.get(i) + 1 < skillIndexes.get(i + 1)) {
                    skillIndexes.add(skillIndexes.get(i) + 1);
                    return skillIndexes.get(i) + 1;
                }
            }
            // With no gap, the value after the largest is used: [1, 2, 3] yields 4 and [0] yields
            // 1.
            int finalIndex = skillIndexes.get(skillIndexes.size() - 1) + 1;
            skillIndexes.add(finalIndex);
            return finalIndex;
        }
    }

    public KeysInfo buildKeysInfo(List<LineConfig> lineConfigs, RelativeLayout linearLayout) {
        // Returns null when there is no helper or fewer than two children, so an empty keyboard is
        // never serialized.
        if (dragViewHelper == null) return null;
        int childCount = dragViewHelper.getChildCount();
        if (childCount < 2) return null;
        KeysInfo keysInfo = new KeysInfo();
        List<KeyConfig> keyConfigs = new ArrayList<>();
        for (int i = 1; i < childCount; i++) {
            RelativeLayout view = (RelativeLayout) dragViewHelper.getChildAt(i);
            View child = view.getChildAt(0);
            if (child instanceof CustomKeyViewNew) {
                CustomKeyViewNew keyViewNew = (CustomKeyViewNew) child;
                // Position and size come from the wrapper's live bounds in current screen pixels,
                // with width = right - left and height = bottom - top.
                KeyConfig keyConfig = new KeyConfig(keyViewNew.getRespondMode(), keyViewNew.getKeyName(), keyViewNew.getKeyRealName(),
                        keyViewNew.getIconAlias(), keyViewNew.getKeyStyle(), -1, view.getTop(),
                        view.getRight() - view.getLeft(), view.getLeft(), view.getBottom() - view.getTop(),keyViewNew.getKeyGroupName());
                keyConfigs.add(keyConfig);
            } else if (child instanceof CustomRockerView) {
                CustomRockerView keyViewNew = (CustomRockerView) child;
                KeyConfig keyConfig = new KeyConfig(1, "", 1, keyViewNew.getRockerType(), view.getTop(),
                        view.getRight() - view.getLeft(), view.getLeft(), view.getBottom() - view.getTop());
                keyConfigs.add(keyConfig);
            } else if (child instanceof CustomLeftRockerView) {
                // Left rockers are stored with rocker type 105, which is the value loadKeysInfo
                // checks to rebuild a CustomLeftRockerView.
                KeyConfig keyConfig = new KeyConfig(1, "", 1, 105, view.getTop(),
                        view.getRight() - view.getLeft(), view.getLeft(), view.getBottom() - view.getTop());
                keyConfigs.add(keyConfig);
            } else if (child instanceof SkillCircleView) {
                SkillCircleView skillCircleView = (SkillCircleView) child;
                KeyConfig keyConfig = new KeyConfig(1, "", "", "", 3, 1, view.getTop(),
                        view.getRight() - view.getLeft(), view.getLeft(), view.getBottom() - view.getTop(),"",skillCircleView.getSubKeyConfigs(),skillCircleView.getSkillIndex());
                keyConfigs.add(keyConfig);
            }
        }
        // Children whose first view matches none of the four types are left out of the JSON.
        keysInfo.setKey_info(JsonUtils.toJson(keyConfigs));
        // The caller's list is cleared and refilled in place, so it must be non-null and ends up
        // holding the saved lines.
        lineConfigs.clear();
        int linecount = linearLayout.getChildCount();
        for (int i = 0; i < linecount; i++) {
            if (linearLayout.getChildAt(i) instanceof LineView) {
                LineConfig lineConfig = ((LineView) linearLayout.getChildAt(i)).getLineConfig();
                lineConfigs.add(lineConfig);
            }
        }
        keysInfo.setLine_info(JsonUtils.toJson(lineConfigs));
        // The current screen is saved as the reference size, which updateScreenRatio later
        // compares with the screen at load time.
        keysInfo.setWidth(Math.max(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT));
        keysInfo.setHeight(Math.min(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT));
        return keysInfo;
    }

    //load keysInfo to ui
    public void loadKeysInfo(KeysInfo item, boolean needScale) {
        // When needScale is false, the ratio and offsets already set are reused, for example 1.0
        // and 0 after convertKeysInfoWithFlag. If none were ever set, scaling throws.
        if (item == null) return;
        if (needScale)
            updateScreenRatio(item);
        List<KeyConfig> keyConfigs = null;
        List<LineConfig> lineConfigs = null;
        if (!TextUtils.isEmpty(item.getKey_info())) {
            keyConfigs = GsonHelper.getGson().fromJson(item.getKey_info(), new TypeToken<List<KeyConfig>>() {
            }.getType());
        }
        // Returning here when there are no keys also skips the line list, so lines of a key-less
        // layout are never restored.
        if (keyConfigs == null || keyConfigs.size() == 0) return;
        int type = item.getKeyboard_type();
        for (KeyConfig keyConfig : keyConfigs) {
            // Because && binds tighter than ||, keys are left unchanged when they are already
            // shape 2 and square, or on either handle keyboard type. Otherwise a key becomes
            // square with side min(width, height), centered along its longer axis. Example: 120 x
            // 80 moves left by 20 and becomes 80 x 80.
            if (keyConfig.getKeyShape() == 2 && keyConfig.getKeyWidth() == keyConfig.getKeyHeight()
                    || type == TypeUtils.TYPE_HANDLE_KEYBOARD || type == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD) {
            } else {
                if (keyConfig.getKeyWidth() < keyConfig.getKeyHeight()) {
                    keyConfig.setKeyTop(keyConfig.getKeyTop() + (keyConfig.getKeyHeight() - keyConfig.getKeyWidth()) / 2);
                } else {
                    keyConfig.setKeyLeft(keyConfig.getKeyLeft() + (keyConfig.getKeyWidth() - keyConfig.getKeyHeight()) / 2);
                }
                int len = Math.min(keyConfig.getKeyWidth(), keyConfig.getKeyHeight());
                keyConfig.setKeyWidth(len);
                keyConfig.setKeyHeight(len);
            }
            // Normal and combination keys are built differently per keyboard type; a type matching
            // no branch adds no view.
            if (keyConfig.getKeyStyle() == TypeUtils.KEY_TYPE_NORMAL || keyConfig.getKeyStyle() == TypeUtils.KEY_TYPE_COMBINATION) {
                if (type == TypeUtils.TYPE_CUSTOM_KEYBOARD) {
                    int min = Math.min(scaleToScreen(keyConfig.getKeyWidth()), scaleToScreen(keyConfig.getKeyHeight()));
                    dragViewHelper
                            .addLayoutResource(R.layout.dl_custom_textview, scaleValue(keyConfig.getKeyLeft(), widthOffset),
                                    scaleValue(keyConfig.getKeyTop(), heightOffset), scaleToScreen(keyConfig.getKeyWidth()), scaleToScreen(keyConfig.getKeyHeight()))
                            .setVirtualKeyboardCallback(virtualKeyboardCallback).setKeyConfig(keyConfig.getKeyName(), keyConfig.getKeyRealName(),
                            2, keyConfig.getKeyAliasIcon(),
                            keyConfig.getKeyStyle(), keyConfig.getKeyGroupName(), keyConfig.getKeySkills(), 1).setKeyMode(keyConfig.getKeyPressMode()).createMoveLayout();
                } else if (type == TypeUtils.TYPE_OFFICAL_KEYBOARD) {
                    dragViewHelper
                            .addLayoutResource(R.layout.dl_custom_textview, scaleValue(keyConfig.getKeyLeft(), widthOffset),
                                    scaleValue(keyConfig.getKeyTop(), heightOffset), scaleToScreen(keyConfig.getKeyWidth()),
                                    scaleToScreen(keyConfig.getKeyHeight()), false)
                            .setKeyConfig(keyConfig.getKeyName(), keyConfig.getKeyRealName(),
                                    keyConfig.getKeyShape(), keyConfig.getKeyAliasIcon(), keyConfig.getKeyStyle(), keyConfig.getKeyGroupName(), keyConfig.getKeySkills(), 1)
                            .setVirtualKeyboardCallback(virtualKeyboardCallback).setKeyMode(keyConfig.getKeyPressMode())
                            .createMoveLayout();
                } else if (type == TypeUtils.TYPE_HANDLE_KEYBOARD || type == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD) {
                    // On the plain handle type, a positive stored text size is kept. Otherwise the
                    // size is derived from the scaled shorter side through toTextSize.
                    float textSize = 0;
                    if (type == TypeUtils.TYPE_HANDLE_KEYBOARD)
                        textSize = keyConfig.getTextSize();
                    if (type == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD || textSize <= 0) {
                        textSize = toTextSize(Math.min(scaleToScreen(keyConfig.getKeyWidth()), scaleToScreen(keyConfig.getKeyHeight())));
                    }
                    dragViewHelper.addLayoutResource(R.layout.dl_custom_textview, scaleValue(keyConfig.getKeyLeft(), widthOffset),
                            scaleValue(keyConfig.getKeyTop(), heightOffset),
                            scaleToScreen(keyConfig.getKeyWidth()), scaleToScreen(keyConfig.getKeyHeight()), false)
                            .setKeyValues(type == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD && !TextUtils.isEmpty(keyConfig.getKeyRealName()) ? keyConfig.getKeyRealName() :
                                    keyConfig.getKeyName(), keyConfig.getKeyRealName(), keyConfig.getKeyShape(),
                                    scaleToScreen((int) textSize), scaleToScreen(keyConfig.getKeyHeight()), keyConfig.getKeyStyle(), keyConfig.getKeyGroupName())
                            .createMoveLayout();
                    // Callback and press mode are applied through the helper after the view is
                    // created, not on the builder chain.
                    dragViewHelper.setVirtualKeyboardCallback(virtualKeyboardCallback).setKeyMode(keyConfig.getKeyPressMode());
                }
            } else if (keyConfig.getKeyStyle() == TypeUtils.KEY_TYPE_SKILL) {
                // Recording each loaded skill number keeps allocateSkillIndex from handing it out
                // again.
                if (skillIndexes == null) skillIndexes = new ArrayList<>();
                skillIndexes.add(keyConfig.getSkillIndex());
                SkillCircleView skillCircleView = new SkillCircleView(activity);
                skillCircleView.setSkillIndex(keyConfig.getSkillIndex())
                        .setSubKeyConfigs(keyConfig.getKeySkills(), false).setDisplayMode(StreamSettings.frameDropEnabled ? 4 : 1);
                dragViewHelper
                        .setupView(skillCircleView, scaleValue(keyConfig.getKeyLeft(), widthOffset), scaleValue(keyConfig.getKeyTop(), heightOffset),
                                scaleToScreen(keyConfig.getKeyWidth()), scaleToScreen(keyConfig.getKeyHeight()), true)
                        .setVirtualKeyboardCallback(virtualKeyboardCallback).createMoveLayout();
            } else if (keyConfig.getKeyStyle() == TypeUtils.KEY_TYPE_ROCKER) {
                int rockerType = keyConfig.getRockerType();
                // Type 105 builds a left rocker whose four direction views each get the keyboard
                // callback. Its setRockerSize receives the unscaled size, while its layout box is
                // scaled.
                if (rockerType == 105) {
                    CustomLeftRockerView customLeftRockerView = new CustomLeftRockerView(activity);
                    customLeftRockerView.setRockerSize(keyConfig.getKeyWidth(), keyConfig.getKeyHeight());
                    dragViewHelper.setupView(customLeftRockerView,
                            scaleValue(keyConfig.getKeyLeft(), widthOffset),
                            scaleValue(keyConfig.getKeyTop(), heightOffset),
                            scaleToScreen(keyConfig.getKeyWidth()), scaleToScreen(keyConfig.getKeyHeight()), false)
                            .setRockerType2(rockerType).createMoveLayout();//初始化移动控制方式
                    customLeftRockerView.getRocker().setCallBackMode(CustomRockerView.OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE)
                            .setOnAngleChangeListener(angleChangeCallback);
                    customLeftRockerView.getUpView().setVirtualKeyboardCall(virtualKeyboardCallback);
                    customLeftRockerView.getLeftView().setVirtualKeyboardCall(virtualKeyboardCallback);
                    customLeftRockerView.getRightView().setVirtualKeyboardCall(virtualKeyboardCallback);
                    customLeftRockerView.getDownView().setVirtualKeyboardCall(virtualKeyboardCallback);
                } else {
                    dragViewHelper.addLayoutResource(R.layout.dl_custom_game_rocker,
                            scaleValue(keyConfig.getKeyLeft(), widthOffset), scaleValue(keyConfig.getKeyTop(), heightOffset),
                            scaleToScreen(keyConfig.getKeyWidth()), scaleToScreen(keyConfig.getKeyHeight())).setRockerType2(rockerType).createMoveLayout();
                    // Types 101 and 103 use key-mode stop handling, and 102 and 104 use arrow
                    // mode. Type 106 gets the angle listener and 100 the coordinate listener; any
                    // other type gets no listener.
                    if (rockerType == 101) {
                        dragViewHelper.setRockerListeners(CustomRockerView.OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.OnRockerMoveListener.DIRECTION_8, CustomRockerView.OnRockerStopListener.SHAKER_DIRECTION_KEY_MODE, rockerCallback);
                    } else if (rockerType == 102) {
                        dragViewHelper.setRockerListeners(CustomRockerView.OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.OnRockerMoveListener.DIRECTION_8, CustomRockerView.OnRockerStopListener.SHAKER_DIRECTION_ARROW_MODE, rockerCallback);
                    } else if (rockerType == 104) {
                        dragViewHelper.setRockerListeners(CustomRockerView.OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.OnRockerMoveListener.DIRECTION_8, CustomRockerView.OnRockerStopListener.SHAKER_DIRECTION_ARROW_MODE, rockerCallback);
                    } else if (rockerType == 103) {
                        dragViewHelper.setRockerListeners(CustomRockerView.OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE, CustomRockerView.OnRockerMoveListener.DIRECTION_8, CustomRockerView.OnRockerStopListener.SHAKER_DIRECTION_KEY_MODE, rockerCallback);
                    } else if (rockerType == 106) {
                        dragViewHelper.setOnAngleChangeListener2(angleChangeCallback);
                    } else if (rockerType == 100) {
                        dragViewHelper.setOnCoordinateListener2(rockerStateCallback);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(item.getLine_info())) {
            lineConfigs = GsonHelper.getGson().fromJson(item.getLine_info(), new TypeToken<List<LineConfig>>() {
            }.getType());
        }
        if (lineConfigs == null || lineConfigs.size() == 0) return;
        // Lines come from freshly parsed objects, so scaling them does not alter item. The length
        // is scaled without an offset, while left and top include the centering offsets.
        for (LineConfig lineConfig : lineConfigs) {
            lineConfig.setLineLength(scaleValue(lineConfig.getLineLength(), 0f));
            lineConfig.setLineLeft(scaleValue(lineConfig.getLineLeft(), widthOffset));
            lineConfig.setLineTop(scaleValue(lineConfig.getLineTop(), heightOffset));
            lineCallback.addLine(lineConfig);
        }
    }

    public void removeSubKeys(List<SubKeyConfig> selectedKeyIds) {
        if (CommonUtils.isListEmpty(selectedKeyIds)) return;
        if (dragViewHelper == null) return;
        int count = selectedKeyIds.size();
        GSLog.info("vkvkvk selected count = " + count);
        // Removal runs from the last entry to the first. In ascending order, as
        // collectSelectedKeys produces, removing child 5 before child 2 leaves child 2 at its
        // index.
        for (int i = count - 1; i >= 0; i--) {
            dragViewHelper.removeView(dragViewHelper.getChildAt(selectedKeyIds.get(i).getIndex()));
        }
    }

    public void setRockerCallbacks(CustomRockerView.OnRockerStateListener rockerCallback,
                                   CustomRockerView.OnAngleChangeListener angleChangeCallback, CustomRockerView.OnCoordinateListener rockerStateCallback) {
        // Views created before this call keep the listeners they were given; only rockers loaded
        // afterward receive these.
        this.rockerCallback = rockerCallback;
        this.angleChangeCallback = angleChangeCallback;
        this.rockerStateCallback = rockerStateCallback;
    }

    public void setVirtualKeyboardCall2(VirtualKeyboardCallback virtualKeyboardCall) {
        this.virtualKeyboardCallback = virtualKeyboardCall;
    }


    public KeysInfo convertKeysInfo(Context context, KeyboardInfo selectedInfo, KeysInfo keysInfo) {
        // Calls the flag variant with true, which converts the keyboard type and squares keys.
        return convertKeysInfoWithFlag(context, selectedInfo, keysInfo, true);
    }

    /**
     * @param width 参照尺寸
     * @param ratio 偏移量
     */
    public int scaleValue(int width, float ratio) {
        // screenRatio is only positive after updateScreenRatio or convertKeysInfoWithFlag has run.
        if (screenRatio <= 0) {
            throw new IllegalStateException("must be init screen radio!");
        }
        // Negative inputs become 0, which also drops the offset for them.
        if (width < 0) return 0;
        // Example: value 200, ratio 1.5, offset 60 gives 360, with the fraction truncated toward
        // zero.
        return (int) (width * screenRatio + ratio);
    }

    /**
     * 转换键盘
     *
     * @param flag     true 用户转换键盘键位信息
     */
    public KeysInfo convertKeysInfoWithFlag(Context context, KeyboardInfo selectedInfo, KeysInfo keysInfo, boolean flag) {
        if (keysInfo == null) return null;
        // The ratio and offsets come from the reference size stored in keysInfo.
        updateScreenRatio(keysInfo);
        // Round-tripping through JSON produces a separate object, so the setters below change
        // newKeysInfo and not keysInfo.
        String json = JsonUtils.toJson(keysInfo);
        KeysInfo newKeysInfo = JsonUtils.fromJson(json, KeysInfo.class);
        List<KeyConfig> keyConfigs = null;
        if (!TextUtils.isEmpty(newKeysInfo.getKey_info())) {
            keyConfigs = GsonHelper.getGson().fromJson(newKeysInfo.getKey_info(), new TypeToken<List<KeyConfig>>() {
            }.getType());
        }
        // Returns null when the layout holds no keys.
        if (keyConfigs == null || keyConfigs.size() <= 0) return null;
        int screenLongSide = this.screenLongSide;
        int screenShortSide = this.screenShortSide;
        newKeysInfo.setWidth(screenLongSide);
        newKeysInfo.setHeight(screenShortSide);
        // With flag set, the official type becomes 0 and both handle types become 3, also on
        // selectedInfo when given. For handle types, flag is then cleared, so text sizes are kept
        // (scaled) and keys are not squared.
        if (flag) {
            if (newKeysInfo.getKeyboard_type() == TypeUtils.TYPE_OFFICAL_KEYBOARD) {
                newKeysInfo.setKeyboard_type(0);
                if (selectedInfo != null)
                    selectedInfo.setKeyboard_type(0);
            } else if (newKeysInfo.getKeyboard_type() == TypeUtils.TYPE_HANDLE_KEYBOARD || newKeysInfo.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD) {
                newKeysInfo.setKeyboard_type(3);
                if (selectedInfo != null)
                    selectedInfo.setKeyboard_type(3);
                flag = false;
            }
        }
        for (KeyConfig config : keyConfigs) {
            // A key counts as a scroll label when its name or real name equals either of the two
            // scroll label strings.
            boolean isScrollLabel = isScrollKeyLabel(context, config.getKeyName()) || isScrollKeyLabel(context, config.getKeyRealName()) ;
            // The original sizes are kept in locals because the margin calculations below need
            // them unscaled.
            int keyWidth = config.getKeyWidth();
            int keyHeight = config.getKeyHeight();
            config.setKeyWidth(scaleToScreen(keyWidth));
            config.setKeyHeight(scaleToScreen(keyHeight));
            // With flag still set, the text size is zeroed. For a handle keyboard it becomes 0
            // here, so loadKeysInfo later derives a size from the key instead.
            config.setTextSize(flag ? 0 : scaleToScreen((int) config.getTextSize()));

            // Each margin that is 0 or more anchors the key to that edge. A bottom margin is
            // applied after a top margin, so it wins when both are set.
            if (config.getKeyMarginTop() >= 0) {
                config.setKeyTop(scaleToScreen(config.getKeyMarginTop()));
            }
            if (config.getKeyMarginBottom() >= 0) {
                // Example: ratio 1.0, short side 1080, bottom margin 50 and height 100 give top =
                // 1080 - 150 = 930.
                config.setKeyTop(screenShortSide - scaleToScreen(config.getKeyMarginBottom() + keyHeight));
            }
            if (config.getKeyMarginLeft() >= 0) {
                config.setKeyLeft(scaleToScreen(config.getKeyMarginLeft()));
            }
            if (config.getKeyMarginRight() >= 0) {
                int tempWidth = keyWidth;
                // Scroll labels use keyHeight * 148 / 102 as their width for right anchoring; for
                // example, keyHeight 102 gives 148.
                int btnWidth = isScrollLabel ? (keyHeight * 148 / 102) : tempWidth;
                config.setKeyLeft(screenLongSide - scaleToScreen(config.getKeyMarginRight() + btnWidth));
                if (isScrollLabel && flag) {
                    config.setKeyWidth(scaleToScreen(keyHeight));
                }
            }
            // Keys already of shape 2, and every key when flag is false, skip the squaring below.
            if (config.getKeyShape() == 2 || !flag) {
                continue;
            }
            config.setKeyShape(2);
            // Example: scaled 150 x 100 becomes 100 x 100, and left moves by (150 - 100) / 2 = 25.
            config.setKeyWidth(Math.min(scaleToScreen(keyWidth), scaleToScreen(keyHeight)));
            config.setKeyHeight(Math.min(scaleToScreen(keyWidth), scaleToScreen(keyHeight)));
            if (keyWidth <= keyHeight) {
                config.setKeyTop(config.getKeyTop() + (scaleToScreen(keyHeight) - scaleToScreen(keyWidth)) / 2);
            } else {
                config.setKeyLeft(config.getKeyLeft() + (scaleToScreen(keyWidth) - scaleToScreen(keyHeight)) / 2);
            }
        }
        newKeysInfo.setKey_info(JsonUtils.toJson(keyConfigs));
        // After conversion, values are in screen pixels, so ratio 1 and zero offsets make later
        // scaling, such as loadKeysInfo without needScale, leave them unchanged.
        widthOffset = heightOffset = 0;
        screenRatio = 1.0F;
        return newKeysInfo;
    }

    private void updateScreenRatio(KeysInfo keysInfo) {
        // The screen sides are refreshed first because the ratios below divide by them.
        updateScreenSize();
        int longSide = Math.max(keysInfo.getWidth(), keysInfo.getHeight());
        int shortSide = Math.min(keysInfo.getWidth(), keysInfo.getHeight());
        float rulerWidthRatio = this.screenLongSide / (float) longSide;
        float rulerHeightRatio = this.screenShortSide / (float) shortSide;
        // Taking the smaller ratio keeps the layout's aspect ratio. The spare space on the other
        // axis is split evenly as a centering offset.
        screenRatio = Math.min(rulerWidthRatio, rulerHeightRatio);
        if (rulerWidthRatio <= rulerHeightRatio) {
            // Example: saved 1920 x 1080 on a 2400 x 1080 screen gives ratios 1.25 and 1.0, so the
            // ratio is 1.0 and widthOffset = (2400 - 1920) / 2 = 240.
            heightOffset = (this.screenShortSide - (shortSide) * screenRatio) / 2;
            widthOffset = 0;
        } else {
            widthOffset = (this.screenLongSide - (longSide) * screenRatio) / 2;
            heightOffset = 0;
        }
        GSLog.info("BaseCustomGameboardP  widthRatio: " + rulerWidthRatio + " , " + rulerHeightRatio + " , " + screenRatio + " ,mWidthIncrement = " + widthOffset + " , heightIncrement = " + heightOffset);
        GSLog.info("BaseCustomGameboardP  LOAD: " + this.screenLongSide + " * " + this.screenShortSide + " , " + longSide + " * " + shortSide);
    }

    public float toTextSize(int length) {
        // Divides a side length by 3.3; for example, 99 gives 30.0.
        return length / 3.3F;
    }

    private boolean isScrollKeyLabel(Context context, String realName) {
        // Null or empty names are never scroll labels; otherwise the name is compared with the two
        // scroll label strings.
        if (TextUtils.isEmpty(realName)) return false;
        return context.getResources().getString(R.string.dl_keylabel_scroll_up_show).equals(realName)
                || context.getResources().getString(R.string.dl_keylabel_scroll_down_show).equals(realName);

    }
}
