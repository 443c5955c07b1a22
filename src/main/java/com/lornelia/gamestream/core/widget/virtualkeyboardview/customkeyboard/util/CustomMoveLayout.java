/*
 * Lets the user drag, resize and configure one on-screen key while a key layout is being edited.
 * Touch and scale calls compute new bounds into the layoutLeft/Top/Right/Bottom fields. Those
 * bounds are applied as RelativeLayout width, height and left/top margins, clamped to the screen
 * size. On release they are snapped to guide lines received over EventBus. A gesture that stays
 * within clickSensitivity counts as a tap instead: it toggles a skill circle, posts a create
 * event, or opens KeySettingDialog, depending on keyType and mode. The view registers with
 * EventBus when constructed and unregisters when detached from its window.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.KeyCreateEvent;
import com.lornelia.gamestream.core.bean.SkillKeyCreateEvent;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.widget.keyboard.event.EditModeEvent;
import com.lornelia.gamestream.core.widget.keyedit.event.RegionEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.SkillCircleEvent2;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.KeySettingDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.LineView;

import java.util.ArrayList;
import java.util.List;

/**
 * The key view being edited is expected at child index 0. Child index 1 is used only for the grey
 * overlay that skillCircleCreate adds.
 */
public class CustomMoveLayout extends RelativeLayout {

    /**
     * These hold the clamping area for moves, snaps and scaling. They start from ConstantData and
     * can be replaced through setScreenSize.
     */
    private int screenWidth, screenHeight;
    /**
     * These are raw screen coordinates, so the drag delta does not depend on this view moving
     * under the finger. Each applied move advances them by the whole-pixel part of the delta only.
     */
    private float touchX, touchY; //记录移动位置
    /**
     * These are the pending bounds in parent coordinates. moveWithinBounds, snapToLines,
     * scaleKeyInBounds and ACTION_DOWN write them. They are read whenever LayoutParams are rebuilt
     * and by setOriginalSize.
     */
    private int layoutLeft, layoutTop, layoutRight, layoutBottom;
    private List<LineView> lineViews = new ArrayList<>();
    /**
     * Only snapToLines sets this to true. It is cleared by moveWithinBounds on each drag step, or
     * by snapToLines when there are no lines.
     */
    private boolean snapped = false;//是否吸附
    /**
     * Scaling is refused once the current width has reached maxWidth (growing) or minWidth
     * (shrinking). scaleKeyInBounds also derives height limits from these times heightWidthRatio.
     */
    private int minWidth, maxWidth; //最小尺寸和最大尺寸
    private boolean hasBindKey;//是否已绑定按键
    private String bindKeyName;//绑定按键的名字
    /**
     * setOriginalSize copies these from the layout fields, and refreshLayout restores from them.
     * If no bounds were computed before the copy, they are still 0.
     */
    private int originalLeft, originalRight,originalTop,originalBottom;//初始按键位置信息，用于还原位置
    private KeySettingDialog keySettingDialog;//设置对话框
    private int keyType;//按键类型
    private int rockerType;//摇杆类型
    /**
     * Events and the dialog use perWidthLength as the width and perWidthLength * heightWidthRatio,
     * truncated, as the height. For example, 100 with ratio 1.5 gives 150.
     */
    private int perWidthLength,keySizeLevel, originalKeySizeLevel;//按键的每份长度，当前缩放等级，初始缩放等级
    /**
     * notifyDelete passes this value. Layouts left at the default 0 report the same id.
     */
    private int identity = 0;//布局唯一标志符，默认是0
    private DeleteListener deleteListener = null;
    private ShowDialogListener showDialogListener = null;
    private float heightWidthRatio = 1.0f;//按键宽高比
    /**
     * Set to true at ACTION_DOWN. It turns false once a move passes the threshold and does not
     * come back during that gesture.
     */
    private boolean clickable = false;//是否点击而不是移动
    /**
     * This is a pixel threshold on raw X and Y separately, compared with a strict less-than.
     */
    private int clickSensitivity = 10;
    private boolean handleKeyMode = false;//是否为手柄编辑模式
    /**
     * Pairs with the child count so the overlay is added or removed only once per state change.
     */
    private boolean skillCircleShown = false;//是否已经显示过灰色遮罩
    private SkillCircleView skillKeyView;//技能按键的View
    private List<SubKeyConfig> subKeyConfigs;//子按键信息
    /**
     * Set by invalidRegion. When regionLimited is on and subKeyConfigs is not empty, ACTION_DOWN
     * is accepted only within this radius of the view's centre.
     */
    private float regionRadius = 0.0f;
    private boolean regionLimited = false;
    /**
     * A single static event shared by every instance. It is posted on every touch event while
     * StreamSettings.frameDropEnabled is set.
     */
    private static EditModeEvent editModeEvent = new EditModeEvent(false,
            EditModeEvent.DEFAULT_MODE);

    /**
     * Receives the identity of the layout when notifyDelete runs.
     */
    public interface DeleteListener {
        void onDelete(int id);
    }

    //当子按键发生改变时通知监听者
    public void notifySubKeys(List<SubKeyConfig> subKeyConfigs, int skillIndex, boolean isOn) {
        // Forwards only to showDialogListener. If no listener is set, the change is dropped.
        if (showDialogListener != null) {
            showDialogListener.onSubKeysChanged(subKeyConfigs, skillIndex, isOn);
        }
    }

    public void notifyKeyChanged(String keyName, int keyCode) {
        // Same forwarding rule as notifySubKeys: nothing happens without a listener.
        if (showDialogListener != null) {
            showDialogListener.onKeyChanged(keyName, keyCode);
        }
    }

    public void notifyDelete() {
        // Reports identity rather than this view, so listeners tell layouts apart by the id given
        // through setIdentity.
        if (deleteListener != null) {
            deleteListener.onDelete(identity);
        }
    }

    /**
     * onShow is called after the settings dialog opens on a tap. Whether a listener is set also
     * decides whether the skill view is opened in that path.
     */
    public interface ShowDialogListener {
        void onShow();

        void onSubKeysChanged(List<SubKeyConfig> subKeyConfigs, int skillIndex, boolean isOn);

        void onKeyChanged(String keyName, int keyCode);
    }

    public CustomMoveLayout(Context context) {
        this(context, null);
    }

    public CustomMoveLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every instance reads the screen size and registers
     * with EventBus.
     */
    public CustomMoveLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize();
    }

    private void initScreenSize() {
        screenWidth = ConstantData.DL_SCREEN_WIDTH;
        screenHeight = ConstantData.DL_SCREEN_HEIGHT;
        EventBus.getDefault().register(this);
    }

    //接收线的位置信息，以完成吸附
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void setLineViewList(List<LineView> lineViewList) {
        // Replaces the snapping targets instead of appending to them. Later changes to the posted
        // list itself are not seen here.
        lineViews.clear();
        lineViews.addAll(lineViewList);
    }

    /**
     * Only delegates. The position comes from the margins set in the touch and scale code.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * The ratio is height over width. It sets event and dialog heights and the min/max heights in
     * scaleKeyInBounds.
     */
    public void setHeightWidthRadio(float heightWidthRadio) {
        this.heightWidthRatio = heightWidthRadio;
    }

    /**
     * ACTION_DOWN snapshots the bounds and starts a tap candidate. ACTION_MOVE turns into a
     * clamped drag once past the threshold. ACTION_UP and ACTION_CANCEL handle a tap and then snap
     * to lines.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (StreamSettings.frameDropEnabled) {
            EventBus.getDefault().post(editModeEvent);
        }
        int action = event.getAction();
        float moveX = event.getRawX();
        float moveY = event.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture begins as a possible tap, and the drag base is the current
                // laid-out position.
                clickable = true;
                layoutLeft = getLeft();
                layoutRight = getRight();
                layoutTop = getTop();
                layoutBottom = getBottom();
                touchX = moveX;
                touchY = moveY;
                // The check uses view-local coordinates against the centre. For a 200x200 view
                // with radius 80, a touch at (100,30) is 70 away and accepted. A touch at (20,20)
                // is about 113 away, so returning false leaves the gesture to other views and this
                // view gets none of its later events.
                if (regionLimited && !CommonUtils.isListEmpty(subKeyConfigs)) {
                    float x = event.getX();
                    float y = event.getY();
                    if (!isWithinRadius(x, y,
                            (layoutRight - layoutLeft) / 2,
                            (layoutBottom - layoutTop) / 2,
                            regionRadius)) {
                        return false;
                    }
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                // When editing is off, moves are passed on without dragging.
                if (!StreamSettings.frameDropEnabled) {
                    return super.onTouchEvent(event);
                }
                // With the default 10, a raw move from 500 to 507 stays a tap, while 512 starts a
                // drag. The clickable term keeps a drag from turning back into a tap when the
                // finger returns near the start.
                if (Math.abs(moveX - touchX) < clickSensitivity
                        && Math.abs(moveY - touchY) < clickSensitivity && clickable) {
                    clickable = true;
                } else {
                    clickable = false;
                    float moveX2 = event.getRawX();
                    float moveY2 = event.getRawY();
                    float dx = moveX2 - touchX;
                    float dy = moveY2 - touchY;
                    // Only the integer part is consumed. For example, dx of 3.6 moves 3 pixels and
                    // the remaining 0.6 carries into the next delta, so slow sub-pixel motion
                    // still adds up.
                    touchX += (int) dx;
                    touchY += (int) dy;
                    // Computes the clamped bounds from the current laid-out position plus the
                    // delta. It also clears snapped.
                    moveWithinBounds((int) dx, (int) dy);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    layoutParams.width = layoutRight - layoutLeft;
                    layoutParams.height = layoutBottom - layoutTop;
                    // Position is expressed only as left/top margins, with right/bottom margins at
                    // 0. Width and height are restated so the view keeps its size.
                    layoutParams.setMargins(layoutLeft, layoutTop, 0, 0);
                    setLayoutParams(layoutParams);
                    requestLayout();
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap acts only while editing is enabled. touchEnabled decides between toggling
                // a skill circle on the key and the create/dialog paths below.
                if (clickable && StreamSettings.frameDropEnabled) {
                    if (StreamSettings.touchEnabled) {
                        if (getChildAt(0) instanceof CustomKeyViewNew) {
                            ((CustomKeyViewNew) getChildAt(0)).toggleSkillCircle();
                        } else if (getChildAt(0) instanceof CustomRockerView) {
                            ToastHelper.getInstance().show(getContext(), getResources().getString(R.string.dl_grey_cannot_create_skill_circle));
                        }
                    } else {
                        // In handle key mode, normal, combination and rocker keys fall through to
                        // the dialog branch. Skill keys post their event in both modes, but only
                        // when skillKeyView has been set.
                        if (keyType == TypeUtils.KEY_TYPE_NORMAL && !handleKeyMode) {
                            if (getChildAt(0) != null && getChildAt(0) instanceof CustomKeyViewNew) {
                                ((CustomKeyViewNew) getChildAt(0)).setSelected(true);
                            }
                            // Passes this layout with the derived size, so the receiver can size
                            // and place the new key relative to it.
                            EventBus.getDefault().post(new KeyCreateEvent(keySizeLevel,
                                    this,
                                    perWidthLength,
                                    (int) (perWidthLength * heightWidthRatio)));
                        } else if (keyType == TypeUtils.KEY_TYPE_SKILL) {
                            if (skillKeyView != null) {
                                skillKeyView.setKeySelected(true);
                                skillKeyView.setSkillOpen(true);
                                EventBus.getDefault().post(new SkillKeyCreateEvent(keyType,
                                        keySizeLevel,
                                        this,
                                        perWidthLength,
                                        (int) (perWidthLength * heightWidthRatio),
                                        bindKeyName,
                                        subKeyConfigs,
                                        skillKeyView.getSkillIndex(),
                                        rockerType));
                            }
                        } else if (keyType == TypeUtils.KEY_TYPE_COMBINATION && !handleKeyMode) {
                            if (getChildAt(0) != null && getChildAt(0) instanceof CustomKeyViewNew) {
                                ((CustomKeyViewNew) getChildAt(0)).setSelected(true);
                            }
                            // Combination keys reuse the skill event with a fixed skill index of 1
                            // and the bound key name.
                            EventBus.getDefault().post(new SkillKeyCreateEvent(keyType,
                                    keySizeLevel,
                                    this,
                                    perWidthLength,
                                    (int) (perWidthLength * heightWidthRatio),
                                    bindKeyName,
                                    subKeyConfigs,
                                    1,
                                    rockerType));
                        } else if (keyType == TypeUtils.KEY_TYPE_ROCKER && !handleKeyMode) {
                            // Rocker keys carry no bound name and no sub keys, only the type,
                            // level, size and rockerType.
                            EventBus.getDefault().post(new SkillKeyCreateEvent(keyType,
                                    keySizeLevel,
                                    this,
                                    perWidthLength,
                                    (int) (perWidthLength * heightWidthRatio),
                                    "",
                                    null,
                                    1,
                                    rockerType));
                        } else {
                            // The dialog is created once and reused. Its width, height and level
                            // are the values at creation, so later changes to perWidthLength or
                            // keySizeLevel do not reach it.
                            if (keySettingDialog == null) {
                                keySettingDialog = new KeySettingDialog(getContext(), perWidthLength, (int) (perWidthLength * heightWidthRatio),keySizeLevel);
                                keySettingDialog.setMoveLayout(this);
                            }
                            keySettingDialog.show();
                            // Each time it is shown, the dialog is refreshed with the handle-mode
                            // flag and the current binding.
                            keySettingDialog.setRemoveSelected(handleKeyMode);
                            keySettingDialog.showCombination(hasBindKey, bindKeyName);
                            // This section runs only for layouts with sub keys, and it reads
                            // skillKeyView, which setSkillKey supplies together with them.
                            if (!CommonUtils.isListEmpty(subKeyConfigs)) {
                                keySettingDialog.showSkillCircle(skillKeyView.getSkillIndex(), subKeyConfigs);
                                if (showDialogListener != null) {
                                    skillKeyView.setSkillOpen(true);
                                }
                            }
                            if (showDialogListener != null) {
                                showDialogListener.onShow();
                            }
                        }
                    }
                }
                // Runs on every release, tap or drag. An offset of 0 snaps from the current
                // laid-out position.
                snapToLines(0, 0);
                if (snapped) {
                    // Bounds are written back only when a line caught an edge. Otherwise the
                    // position from the last drag step stays.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    layoutParams.width = layoutRight - layoutLeft;
                    layoutParams.height = layoutBottom - layoutTop;
                    layoutParams.setMargins(layoutLeft, layoutTop, 0, 0);
                    setLayoutParams(layoutParams);
                    requestLayout();
                }
                break;
        }
        // Up, cancel and any action not listed above end here.
        return super.onTouchEvent(event);
    }

    //重置布局位置
    public void refreshLayout() {
        // Restores the size, margins and key size level saved by setOriginalSize, then resizes the
        // child to match.
        requestLayout();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = originalRight - originalLeft;
        layoutParams.height = originalBottom - originalTop;
        layoutParams.setMargins(originalLeft, originalTop, 0, 0);
        setLayoutParams(layoutParams);
        keySizeLevel = originalKeySizeLevel;
        // The child is resized by its type. A skill circle takes half the restored height as its
        // radius.
        if (getChildAt(0) == null) {
            return;
        } else if (getChildAt(0) instanceof CustomLeftRockerView) {
            ((CustomLeftRockerView) getChildAt(0)).resize(originalRight - originalLeft, originalBottom - originalTop);
        } else if (getChildAt(0) instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) getChildAt(0)).updateLayout(originalRight - originalLeft, originalBottom - originalTop, keySizeLevel);
            // In handle key mode the background is chosen again from the real key name, falling
            // back to the key name, at the new height.
            if (handleKeyMode) {
                ((CustomKeyViewNew) getChildAt(0)).setKeyBackground(
                        !TextUtils.isEmpty(((CustomKeyViewNew) getChildAt(0)).getKeyRealName()) ?
                                ((CustomKeyViewNew) getChildAt(0)).getKeyRealName()
                                : ((CustomKeyViewNew) getChildAt(0)).getKeyName(), originalBottom - originalTop);
            }
        } else if (getChildAt(0) instanceof SkillCircleView) {
            ((SkillCircleView) getChildAt(0)).updateRadius((originalBottom - originalTop)/2f, false);
        }
    }

    /**
     * For a horizontal line (direction 0) the edges must overlap the line's span. Then a top edge
     * within lineTop minus padding to lineTop plus thickness plus padding is placed just below the
     * line, or a bottom edge in the same band is placed on lineTop. For example, with lineTop 300,
     * thickness 4 and padding 10 the band is 290 to 314, and a top of 305 becomes 304. Direction 1
     * does the same on the x axis.
     */
    private void snapToLines(int movedX, int movedY) {
        if (lineViews == null || lineViews.size() <= 0) {
            snapped = false;
            return;
        }
        int left = getLeft() + movedX;
        int top = getTop() + movedY;
        int right = getRight() + movedX;
        int bottom = getBottom() + movedY;
        // Each line tests the bounds left by earlier lines, so a later match in the list can
        // override an earlier one.
        for (LineView lineView : lineViews) {
            LineConfig lineConfig = lineView.getLineConfig();
            if (lineConfig == null) {
                continue;
            }
            if (lineConfig.getLineDirection() == 0) {
                if (getWidth() + left >= lineConfig.getLineLeft()
                        && left <= lineConfig.getLineLeft() + lineConfig.getLineLength()) {
                    if (top >= lineConfig.getLineTop() - lineView.getLinePadding()
                            && top <= lineConfig.getLineTop() + lineView.getLineThick() + lineView.getLinePadding()) {
                        top = lineConfig.getLineTop() + lineView.getLineThick();
                        bottom = getHeight() + top;
                        snapped = true;
                    } else if (bottom >= lineConfig.getLineTop() - lineView.getLinePadding()
                            && bottom <= lineConfig.getLineTop() + lineView.getLineThick() + lineView.getLinePadding()) {
                        bottom = lineConfig.getLineTop();
                        top = bottom - getHeight();
                        snapped = true;
                    }
                }
            } else if (lineConfig.getLineDirection() == 1) {
                if (getHeight() + top >= lineConfig.getLineTop()
                        && top <= lineConfig.getLineTop() + lineConfig.getLineLength()) {
                    if (left >= lineConfig.getLineLeft() - lineView.getLinePadding()
                            && left <= lineConfig.getLineLeft() + lineView.getLineThick() + lineView.getLinePadding()) {
                        left = lineConfig.getLineLeft() + lineView.getLineThick();
                        right = getWidth() + left;
                        snapped = true;
                    } else if (right >= lineConfig.getLineLeft() - lineView.getLinePadding()
                            && right <= lineConfig.getLineLeft() + lineView.getLineThick() + lineView.getLinePadding()) {
                        right = lineConfig.getLineLeft();
                        left = right - getWidth();
                        snapped = true;
                    }
                }
            }
        }
        // Pushes a snapped result back inside the screen while keeping its size. For example, a
        // left of -5 becomes 0 with right equal to the width.
        if (snapped) {
            if (left < 0) {
                left = 0;
                right = getWidth() + left;
            }
            if (right > screenWidth) {
                right = screenWidth;
                left = right - getWidth();
            }
            if (top < 0) {
                top = 0;
                bottom = getHeight() + top;
            }
            if (bottom > screenHeight) {
                bottom = screenHeight;
                top = bottom - getHeight();
            }
            layoutLeft = left;
            layoutTop = top;
            layoutRight = right;
            layoutBottom = bottom;
        }
    }

    /**
     * Overrides the ConstantData size used for all clamping.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    //限定最大最小宽度，只能等比例缩放或者缩小大小
    public void scaleUp(int movedX, int movedY, int keySizeLevel) {
        // Stores the level, then grows the key from its top-left corner without keeping it on
        // screen.
        this.keySizeLevel = keySizeLevel;
        scaleKey(movedX, movedY, 0);
    }

    /**
     * Stores the level, then grows the key around its centre while keeping it on screen.
     */
    public void scaleUpWithinBounds(int movedX, int movedY, int keySizeLevel) {
        this.keySizeLevel = keySizeLevel;
        scaleKeyInBounds(movedX, movedY, 0);
    }

    public void scaleDown(int movedX, int movedY, int keySizeLevel) {
        // Stores the level, then shrinks the key toward its top-left corner.
        this.keySizeLevel = keySizeLevel;
        scaleKey(movedX, movedY, 1);
    }

    /**
     * Stores the level, then shrinks the key around its centre within the screen and size limits.
     */
    public void scaleDownWithinBounds(int movedX, int movedY, int keySizeLevel) {
        this.keySizeLevel = keySizeLevel;
        scaleKeyInBounds(movedX, movedY, 1);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setIsHandleKey(boolean isHandleKey) {
        this.handleKeyMode = isHandleKey;
    }

    public void setKeySizeLevel(int keySizeLevel) {
        this.keySizeLevel = keySizeLevel;
    }

    public void setMaxWidthLength(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Switches keyType to combination only when a binding exists with a non-empty name. Otherwise
     * keyType is left as it was.
     */
    public void setBindKey(boolean hasBindKey, String bindKeyName) {
        this.hasBindKey = hasBindKey;
        this.bindKeyName = bindKeyName;
        if (this.hasBindKey && !TextUtils.isEmpty(this.bindKeyName)){
            keyType = TypeUtils.KEY_TYPE_COMBINATION;
        }
    }

    /**
     * A non-empty sub key list enables the region check on touch and the skill circle section of
     * the dialog.
     */
    public void setSkillKey(SkillCircleView skillKeyView, List<SubKeyConfig> subKeyConfigs) {
        this.skillKeyView = skillKeyView;
        this.subKeyConfigs = subKeyConfigs;
    }

    /**
     * Snapshots the current pending bounds as the restore point for refreshLayout, so call it
     * after bounds have been computed.
     */
    public void setOriginalSize(int keySizeLevel) {
        this.originalBottom = this.layoutBottom;
        this.originalLeft = this.layoutLeft;
        this.originalRight = this.layoutRight;
        this.originalTop = this.layoutTop;
        this.originalKeySizeLevel = keySizeLevel;
    }

    /**
     * keyType selects which tap path onTouchEvent takes.
     */
    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setRockerType(int rockerType) {
        this.rockerType = rockerType;
    }

    /**
     * The listener receives identity when notifyDelete runs.
     */
    public void setOnDeleteMoveLayout(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setPerWidthLength(int perWidthLength) {
        this.perWidthLength = perWidthLength;
    }

    /**
     * The value is compared per axis against raw pointer movement.
     */
    public void setClickSensitive(int clickSensitivity) {
        this.clickSensitivity = clickSensitivity;
    }

    /**
     * The listener also controls whether the skill view is opened when the dialog shows sub keys.
     */
    public void setShowDialogListener(ShowDialogListener listener) {
        this.showDialogListener = listener;
    }

    // scaleType: 0 放大，1 缩小
    private void scaleKey(int movedX, int movedY, int scaleType) {
        // The guard looks only at the current width. A step that passes it is clamped to the
        // screen but not to min or max.
        if (getWidth() >= maxWidth && scaleType == 0) {
            return;
        } else if (getWidth() <= minWidth && scaleType == 1) {
            return;
        }
        //按比例缩放，x方向如果放大，那么y方向也需要放大，防止尺寸不一致出现问题
        int currentWidth = getWidth();
        int currentHeight = getHeight();
        if (scaleType == 0) {
            // Both dimensions change by twice the offset. For example, width 100 with movedX 10
            // grows to 120 when scaling up.
            currentWidth += 2 * movedX;
            currentHeight += 2 * movedY;
        } else if (scaleType == 1) {
            currentWidth -= 2 * movedX;
            currentHeight -= 2 * movedY;
        }
        if (currentWidth >= screenWidth) {
            currentWidth = screenWidth;
        }
        if (currentHeight >= screenHeight) {
            currentHeight = screenHeight;
        }
        // Only width and height are set and the margins are left alone, so the top-left corner
        // stays put.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = currentWidth;
        layoutParams.height = currentHeight;
        setLayoutParams(layoutParams);
        // A skill circle child takes half the new width as its radius here.
        if (getChildAt(0) == null) {
            return;
        } else if (getChildAt(0) instanceof CustomLeftRockerView) {
            ((CustomLeftRockerView) getChildAt(0)).resize(currentWidth, currentHeight);
        } else if (getChildAt(0) instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) getChildAt(0)).updateLayout(currentWidth, currentHeight, keySizeLevel);
            if (handleKeyMode) {
                ((CustomKeyViewNew) getChildAt(0)).setKeyBackground(
                        !TextUtils.isEmpty(((CustomKeyViewNew) getChildAt(0)).getKeyRealName()) ?
                                ((CustomKeyViewNew) getChildAt(0)).getKeyRealName()
                                : ((CustomKeyViewNew) getChildAt(0)).getKeyName(), currentHeight);
            }
        } else if (getChildAt(0) instanceof SkillCircleView) {
            ((SkillCircleView) getChildAt(0)).updateRadius(currentWidth / 2f, false);
        }
    }

    // scaleType: 0 放大，1 缩小；以中心为基准缩放并限制在屏幕内
    private void scaleKeyInBounds(int movedX, int movedY, int scaleType) {
        // Same width guard as scaleKey. The rest resizes around the centre instead of the top-left
        // corner.
        if (getWidth() >= maxWidth && scaleType == 0) {
            return;
        } else if (getWidth() <= minWidth && scaleType == 1) {
            return;
        }
        // Each edge moves out (scale up) or in (scale down) by the offset, so the centre stays
        // fixed.
        int currentLeft = 0, currentTop = 0, currentRight = 0, currentBottom = 0;
        if (scaleType == 0) {
            currentLeft = getLeft() - movedX;
            currentTop = getTop() - movedY;
            currentRight = getRight() + movedX;
            currentBottom = getBottom() + movedY;
        } else if (scaleType == 1) {
            currentLeft = getLeft() + movedX;
            currentTop = getTop() + movedY;
            currentRight = getRight() - movedX;
            currentBottom = getBottom() - movedY;
        }
        // An edge that crosses the screen border moves both edges back by the overflow, keeping
        // the size. For example, a left of -20 becomes 0 and the right moves 20 to the right.
        if (currentLeft < 0) {
            currentRight += (-currentLeft);
            currentLeft = 0;
        }
        if (currentRight > screenWidth) {
            currentLeft -= currentRight - screenWidth;
            currentRight = screenWidth;
        }
        if (currentTop < 0) {
            currentBottom += (-currentTop);
            currentTop = 0;
        }
        if (currentBottom > screenHeight) {
            currentTop -= (currentBottom - screenHeight);
            currentBottom = screenHeight;
        }
        // The height limit follows from the width limit. For example, maxWidth 200 with ratio 1.5
        // allows a height of 300, and any excess is trimmed equally from top and bottom.
        float currentHeight = currentBottom - currentTop;
        float maxHeight = maxWidth * heightWidthRatio;
        if (currentHeight > maxHeight) {
            int offset = (int) ((currentHeight - maxHeight) / 2f);
            currentTop += offset;
            currentBottom -= offset;
        }
        // Width is trimmed equally from both sides. Because of integer halving, 241 with max 200
        // gives an offset of 20 and ends at 201.
        int currentWidth = currentRight - currentLeft;
        if (currentWidth > maxWidth) {
            int offset = (currentWidth - maxWidth) / 2;
            currentRight -= offset;
            currentLeft += offset;
        }
        // Undersized results are grown equally on both ends up to minWidth and minWidth times the
        // ratio.
        currentHeight = currentBottom - currentTop;
        float minHeight = minWidth * heightWidthRatio;
        if (currentHeight < minHeight) {
            int offset = (int) ((minHeight - currentHeight) / 2f);
            currentTop -= offset;
            currentBottom += offset;
        }
        currentWidth = currentRight - currentLeft;
        if (currentWidth < minWidth) {
            int offset = (minWidth - currentWidth) / 2;
            currentRight += offset;
            currentLeft -= offset;
        }
        // The result is cached and applied as margins so the resize stays centred.
        layoutLeft = currentLeft;
        layoutTop = currentTop;
        layoutRight = currentRight;
        layoutBottom = currentBottom;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.width = layoutRight - layoutLeft;
        layoutParams.height = layoutBottom - layoutTop;
        layoutParams.setMargins(layoutLeft, layoutTop, 0, 0);
        setLayoutParams(layoutParams);
        // The child is resized by its type, with a skill circle radius from half the height.
        if (getChildAt(0) == null) {
            return;
        } else if (getChildAt(0) instanceof CustomLeftRockerView) {
            ((CustomLeftRockerView) getChildAt(0)).resize(layoutRight - layoutLeft, layoutBottom - layoutTop);
        } else if (getChildAt(0) instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) getChildAt(0)).updateLayout(layoutRight - layoutLeft, layoutBottom - layoutTop, keySizeLevel);
            if (handleKeyMode) {
                ((CustomKeyViewNew) getChildAt(0)).setKeyBackground(
                        !TextUtils.isEmpty(((CustomKeyViewNew) getChildAt(0)).getKeyRealName()) ?
                                ((CustomKeyViewNew) getChildAt(0)).getKeyRealName()
                                : ((CustomKeyViewNew) getChildAt(0)).getKeyName(), layoutBottom - layoutTop);
            }
        } else if (getChildAt(0) instanceof SkillCircleView) {
            ((SkillCircleView) getChildAt(0)).updateRadius((layoutBottom - layoutTop)/2f, false);
        }
    }

    /**
     * Only delegates. EventBus registration happens in the constructor path.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Returns the id set through setIdentity, or 0 by default.
     */
    public int getIdentity() {
        return identity;
    }

    //用于区分每一个按键
    public void setIdentity(int identity) {
        this.identity = identity;
    }

    //边界限制
    private void moveWithinBounds(int movedX, int movedY) {
        // Starts from the current laid-out position plus the delta and keeps the size while
        // clamping. For example, with a screen width of 1920, a view width of 200 and a new right
        // of 1950, right becomes 1920 and left 1720.
        int currentLeft = getLeft() + movedX;
        int currentTop = getTop() + movedY;
        int currentRight = getRight() + movedX;
        int currentBottom = getBottom() + movedY;
        if (currentLeft < 0) {
            currentLeft = 0;
            currentRight = currentLeft + getWidth();
        }
        if (currentRight > screenWidth) {
            currentRight = screenWidth;
            currentLeft = currentRight - getWidth();
        }
        if (currentTop < 0) {
            currentTop = 0;
            currentBottom = currentTop + getHeight();
        }
        if (currentBottom > screenHeight) {
            currentBottom = screenHeight;
            currentTop = currentBottom - getHeight();
        }
        layoutLeft = currentLeft;
        layoutTop = currentTop;
        layoutRight = currentRight;
        layoutBottom = currentBottom;
        // Clears any earlier snap so that only the next snapToLines decides whether bounds are
        // rewritten on release.
        snapped = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops event delivery once the view leaves the window, so it no longer reacts to line,
        // region or skill circle events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(SkillCircleEvent2 event) {
        // Only layouts whose key view is a CustomRockerView take part.
        if (!(getChildAt(0) instanceof CustomRockerView)) return;
        boolean isCreateRocker = event.isCreateRocker();
        if (isCreateRocker) {
            // Adds a full-size grey overlay at child index 1, only while this layout has just its
            // key view and no overlay yet. Repeated create events therefore do not stack overlays.
            if (getChildCount() == 1 && !skillCircleShown) {
                View rl = new View(getContext());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                rl.setLayoutParams(layoutParams);
                rl.setBackground(getResources().getDrawable(R.drawable.dl_key_cannot_selected));
                addView(rl);
                skillCircleShown = !skillCircleShown;
            }
        } else {
            // Removes the overlay only when exactly the key view and the overlay are present.
            if (getChildCount() == 2 && skillCircleShown) {
                removeViewAt(1);
                skillCircleShown = !skillCircleShown;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void invalidRegion(RegionEvent event) {
        regionRadius = event.getRadius();
        regionLimited = event.isEnabled();
    }

    /**
     * Compares squared distances, so no square root is needed and points on the circle count as
     * inside. For example, the centre (100,100) with r 80 accepts (148,164), which is exactly 80
     * away.
     */
    private boolean isWithinRadius(float x, float y, float rockerX, float rockerY, float r) {
        if (r <= 0) {
            return true;
        }
        return (rockerX - x) * (rockerX - x) + (rockerY - y) * (rockerY - y) <= r * r;
    }
}
