/*
 * Hosts draggable controls by wrapping each control view in a CustomMoveLayout, which this
 * RelativeLayout places by margins and keeps in a list. Use is builder-like. setupView or
 * addLayoutResource picks the current view with its margins, size and clamp flag, and the chained
 * setters configure that view and set one-shot flags. createMoveLayout then clamps the width,
 * derives the height and a size level, wraps and adds the view, and gives it the next integer
 * identity. Later edits and deletions find a wrapper by that identity, and removals are reported
 * to an optional listener.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 将View按需求动态加入到该布局中，
 * 并将每个View添加到一个{@link CustomMoveLayout}中，达到View可拖拽的效果。
 */
public class CustomDragViewHelper extends RelativeLayout implements CustomMoveLayout.DeleteListener {

    private Context context;

    /**
     * Every wrapper added by createMoveLayout, in creation order; onDelete removes entries and
     * findLayoutByIdentity scans it.
     */
    private List<CustomMoveLayout> moveLayouts;

    /**
     * Wrapper most recently built by createMoveLayout; updateKeyRotation rotates this one.
     */
    private CustomMoveLayout currentLayout;

    /**
     * View being set up, assigned by setupView; each chained setter acts on it only when its type
     * matches, and it stays assigned after createMoveLayout returns.
     */
    private View currentView;

    /**
     * Last measured size of this layout, copied in onDraw and passed to each wrapper as its screen
     * bounds.
     */
    private int viewWidth = 0;

    private int viewHeight = 0;

    /**
     * Counter for wrapper identities; it is pre-incremented, so the first wrapper gets 1 and each
     * later one the next integer, and numbers are not reused after deletion.
     */
    private int lastIdentity = 0;

    /**
     * Requested size of the current view; createMoveLayout may clamp the width and then recomputes
     * the height from sizeRatio.
     */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * 宽高比例（默认为1，即正方形）
     */
    private float sizeRatio = 1;

    /**
     * 布局的左边距
     */
    private int leftMargin;

    /**
     * 布局的上边距
     */
    private int topMargin;


    private int minNormalSize,maxNormalSize;  // 普通键最小/最大尺寸
    private int normalStep;

    private int rockerMinSize,rockerMaxSize;  // 摇杆最小/最大尺寸
    private int rockerStep;

    private int skillMinSize,skillMaxSize;    // 连发最小/最大尺寸
    private int skillStep;
    private boolean clampSize; // 是否限制View的尺寸大小

    /**
     * Called by onDelete after a wrapper is detached and dropped from the list; the view passed is
     * the CustomMoveLayout, not the control inside it.
     */
    private OnViewRemovedListener viewRemovedListener;

    public interface OnViewRemovedListener {
        void onViewRemoved(View view);
    }

    public void setOnDragViewHelperCall(OnViewRemovedListener viewRemovedListener){
        this.viewRemovedListener = viewRemovedListener;
    }

    public CustomDragViewHelper(Context context) {
        this(context, null);
    }

    public CustomDragViewHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDragViewHelper(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        initSizes(context);
    }

    /**
     * 初始化所需数据
     */
    private void initSizes(Context context) {
        // The list is created here in the constructor path, so every other method can assume it is
        // non-null.
        this.context = context;
        moveLayouts = new ArrayList<CustomMoveLayout>();

        // 初始化普通虚拟键尺寸信息
        minNormalSize = CommonUtils.dip2px(this.context, ConstantData.VK_NORMAL_MIN_SIZE / 2.0F);
        maxNormalSize = CommonUtils.dip2px(this.context, ConstantData.VK_NORMAL_MAX_SIZE / 2.0F);
        // The span is cut into 18 steps and createMoveLayout counts two steps per level, so a
        // width at the maximum gives 9 + 1 = 10; any remainder lost to integer division is
        // absorbed by the later clamp.
        normalStep = (maxNormalSize - minNormalSize) / 18; // 共分10个level，每个level的变化步长

        // 初始化普通虚拟摇杆尺寸信息
        rockerMinSize = CommonUtils.dip2px(this.context, ConstantData.VK_ROCKER_MIN_SIZE / 2.0F);
        rockerMaxSize = CommonUtils.dip2px(this.context, ConstantData.VK_ROCKER_MAX_SIZE / 2.0F);
        rockerStep = (rockerMaxSize - rockerMinSize) / 18;

        // 初始化连发虚拟键尺寸信息
        skillMinSize = CommonUtils.dip2px(this.context, ConstantData.VK_SKILL_CIRCLE_MIN_SIZE / 2.0F);
        skillMaxSize = CommonUtils.dip2px(this.context, ConstantData.VK_SKILL_CIRCLE_MAX_SIZE / 2.0F);
        skillStep = (skillMaxSize - skillMinSize) / 18;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each draw pushes the current size of this layout to every wrapper, so wrappers added
        // earlier also get updated bounds.
        viewWidth = getWidth();
        viewHeight = getHeight();
        if(moveLayouts != null) {
            int size = moveLayouts.size();
            for(int i=0; i<size; i++) {
                moveLayouts.get(i).setScreenSize(viewWidth,viewHeight);
            }
        }
    }

    /**
     * Consumes the state left by setupView and the chained setters, so setupView must be called
     * first; returns the new wrapper, already added to this layout and the list.
     */
    public CustomMoveLayout createMoveLayout() {
        this.currentLayout = new CustomMoveLayout(context);
        this.currentLayout.setClickable(true);
        this.currentLayout.setMinWidth(minNormalSize);

        // 步骤1
        final int minWidth;
        final int maxWidth;
        final int perWidth;
        // Only the width is clamped; any view that is neither a CustomRockerView nor a
        // SkillCircleView uses the normal-key range here. Example: with a minimum of 120 px, a
        // requested width of 50 px becomes 120 px.
        if(clampSize){
            if(currentView instanceof CustomRockerView) {
                if(layoutWidth < rockerMinSize){
                    layoutWidth = rockerMinSize;
                }
                if(layoutWidth > rockerMaxSize){
                    layoutWidth = rockerMaxSize;
                }
            }else if(currentView instanceof SkillCircleView) {
                if(layoutWidth < skillMinSize){
                    layoutWidth = skillMinSize;
                }
                if(layoutWidth > skillMaxSize){
                    layoutWidth = skillMaxSize;
                }
            }else{ // 普通键
                if(layoutWidth < minNormalSize){
                    layoutWidth = minNormalSize;
                }
                if(layoutWidth > maxNormalSize){
                    layoutWidth = maxNormalSize;
                }
            }
        }

        // Height follows the width by the ratio captured in setupView, so clamping keeps the
        // aspect: a 200×100 request gives ratio 0.5, and a width clamped to 150 gives height 75.
        layoutHeight = (int) (layoutWidth * sizeRatio);
        // Level is (width - min) / (2 × step) + 1. With min 100 and step 10, width 100 gives 1,
        // width 150 gives 50/20 = 2 then 3, and width 280 gives 9 then 10. The step must be
        // nonzero, or the integer division throws ArithmeticException.
        int ksl;
        if(currentView instanceof CustomRockerView) {
            minWidth = rockerMinSize;
            maxWidth = rockerMaxSize;
            perWidth = rockerStep;
            this.currentLayout.setMinWidth(minWidth);
            this.currentLayout.setMaxWidthLength(maxWidth);
            this.currentLayout.setPerWidthLength(perWidth);
            this.currentLayout.setHeightWidthRadio(1);    // 正方形
            ksl = (layoutWidth - minWidth) / (perWidth * 2); // 步骤2
            this.currentLayout.setKeyType(1); // 普通摇杆
            this.currentLayout.setRockerType(((CustomRockerView) currentView).getRockerType());
        }else if(currentView instanceof CustomLeftRockerView){ // 左摇杆和方向键(正方形)
            // Left rockers get a wider range, up to 300 dp, cut into the same 18 steps.
            maxWidth = CommonUtils.dip2px(context, 300);
            minWidth = rockerMinSize;
            perWidth = (maxWidth - minWidth) / 18;

            this.currentLayout.setMinWidth(minWidth);
            this.currentLayout.setMaxWidthLength(maxWidth);
            this.currentLayout.setPerWidthLength(perWidth);
            this.currentLayout.setHeightWidthRadio(1);    // 正方形
            ksl = (layoutWidth - minWidth) / (perWidth * 2); // 步骤2
            this.currentLayout.setKeyType(1); // 普通摇杆
            this.currentLayout.setRockerType(105); // 方向键
        }else if(currentView instanceof SkillCircleView) {
            minWidth = skillMinSize;
            maxWidth = skillMaxSize;
            perWidth = skillStep;
            this.currentLayout.setMinWidth(minWidth);
            this.currentLayout.setMaxWidthLength(maxWidth);
            this.currentLayout.setPerWidthLength(perWidth);
            this.currentLayout.setHeightWidthRadio(1);    // 正方形
            ksl = (layoutWidth - minWidth) / (perWidth * 2);

            this.currentLayout.setKeyType(3); // 连发键
        }else{ // 普通键
            this.currentLayout.setHeightWidthRadio(sizeRatio);
            minWidth = minNormalSize;
            maxWidth = maxNormalSize;
            perWidth = normalStep;
            this.currentLayout.setMinWidth(minWidth);
            this.currentLayout.setMaxWidthLength(maxWidth);
            this.currentLayout.setPerWidthLength(perWidth);
            ksl = (layoutWidth - minWidth) / (perWidth * 2);
            this.currentLayout.setKeyType(0); // 普通键
        }

        // Integer division floors the level, and the +1 makes the smallest width level 1. Results
        // outside 1..10 are clamped below.
        ksl += 1;
        // 尺寸等级限制在1~10之间
        ksl = ksl < 1 ? 1 : Math.min(ksl, 10);
        this.currentLayout.setKeySizeLevel(ksl);
        // The listener reference is copied into the wrapper now, so a later setShowDialogListener
        // call does not reach wrappers that already exist.
        this.currentLayout.setShowDialogListener(showDialogListener);

        // The wrapper takes the possibly clamped size and sits at the stored left and top margins,
        // while the inner view fills it.
        LayoutParams params = new LayoutParams(layoutWidth, layoutHeight); // 步骤3
        params.setMargins(leftMargin, topMargin, 0, 0);
        this.currentLayout.setLayoutParams(params);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.currentLayout.addView(this.currentView, params2);
        // Deleting from the wrapper calls back into onDelete with its identity.
        this.currentLayout.setOnDeleteMoveLayout(this);
        this.currentLayout.setIdentity(++lastIdentity);
        addView(this.currentLayout);
        moveLayouts.add(this.currentLayout);

        // handleKey may already be true from setKeyValues; rockers of type 106 and every
        // CustomLeftRockerView also set it.
        if(currentView instanceof CustomRockerView
                && ((CustomRockerView) currentView).getRockerType() == 106){
            handleKey = true;
        }else if(currentView instanceof CustomLeftRockerView){
            handleKey = true;
        }else if(currentView instanceof SkillCircleView){
            SkillCircleView skillCircleView = (SkillCircleView) currentView;
            List<SubKeyConfig> subKeyConfigs = skillCircleView.getSubKeyConfigs();
            this.currentLayout.setSkillKey(skillCircleView, subKeyConfigs);
        }else if(currentView instanceof CustomKeyViewNew){
            CustomKeyViewNew keyView = (CustomKeyViewNew) currentView;
            // The key view shares its wrapper's identity.
            keyView.setIdentity(lastIdentity);
            // Keys marked by setKeyValues keep their own layout, and only the others are resized
            // to the wrapper's size and level.
            if(!handleKey){
                keyView.updateLayout(layoutWidth, layoutHeight, ksl);
            }
            if(pendingRefresh){ // 若设置了待刷新，则刷新控件UI
                keyView.toggleSkillCircle();
            }
        }
        // The flag goes to the wrapper before it is cleared; updateKeyRotation acts only when the
        // current view is a CustomKeyViewNew.
        this.currentLayout.setIsHandleKey(handleKey);
        if(handleKey){ // 步骤4
            updateKeyRotation();
            handleKey = false;
        }
        // handleKey, pendingRefresh and keyFlag are one-shot and end up false after each call, so
        // they do not carry into the next view; keyText is not reset.
        pendingRefresh = false;

        // Binding comes from the last setKeyConfig call, where only respondMode 2 turns it on,
        // with seqType as the bound text.
        this.currentLayout.setBindKey(keyFlag, keyText);
        keyFlag = false;
        return this.currentLayout;
    }

    /**
     * Compares the key's shown name and real name, ignoring case, with the four trigger labels and
     * tilts the wrapper; 340 degrees is a 20-degree tilt the other way, and other names leave the
     * rotation unchanged.
     */
    private void updateKeyRotation(){
        // LT/LB 旋转20度，RT/RB 旋转340度
        if (currentView instanceof CustomKeyViewNew) {
            if (((CustomKeyViewNew) currentView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lt)) ||
                    ((CustomKeyViewNew) currentView).getKeyRealName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lt))) {
                currentLayout.setRotation(20);
            } else if (((CustomKeyViewNew) currentView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lb)) ||
                    ((CustomKeyViewNew) currentView).getKeyRealName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_lb))) {
                currentLayout.setRotation(20);
            } else if (((CustomKeyViewNew) currentView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rt)) ||
                    ((CustomKeyViewNew) currentView).getKeyRealName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rt))) {
                currentLayout.setRotation(340);
            } else if (((CustomKeyViewNew) currentView).getKeyName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rb)) ||
                    ((CustomKeyViewNew) currentView).getKeyRealName().equalsIgnoreCase(getResources().getString(R.string.dl_keylabel_rb))) {
                currentLayout.setRotation(340);
            }
        }
    }

    @Override
    public void onDelete(int value) {
        // Negative identities mark views that are not tracked here, so nothing is removed.
        if(value < 0) {  // 删除不需要映射的View
            return;
        }
        View view = findLayoutByIdentity(value);
        if(view!=null)
        {
            removeView(view);
            moveLayouts.remove(view);
            if (viewRemovedListener != null) {
                viewRemovedListener.onViewRemoved(view);
            }
        }

    }

    /**
     * Linear scan that returns the first wrapper with the identity, or null; identities are unique
     * because lastIdentity only increases.
     */
    private View findLayoutByIdentity(int identity) {
        int size = moveLayouts.size();
        for(int i=0; i<size; i++) {
            if(moveLayouts.get(i).getIdentity() == identity) {
                return moveLayouts.get(i);
            }
        }
        return null;
    }

    private void setMinWidth(int minWidth) {
        this.minNormalSize = minWidth;
    }

    /**
     * Identity of the most recently created wrapper, or 0 before any has been created.
     */
    public int getLastIdentify() {
        return lastIdentity;
    }

    /**
     * 设置对象到普通键盘
     */
    public CustomDragViewHelper setKeyValues(String keyName, String actualKey, int keyCode, float keySize,
                                             int respondMode, int seqType, String groupName) {
        if(currentView instanceof CustomKeyViewNew) {
            // Marks the key as a handle key, so createMoveLayout rotates it and skips
            // updateLayout.
            handleKey = true;
            ((CustomKeyViewNew) currentView).setKeyText(keyName, actualKey, keyCode, keySize, respondMode, seqType, groupName);
        }
        return this;
    }

    /**
     * 设置摇杆对象的角度变化监听
     */
    public CustomDragViewHelper setOnAngleChangeListener2(CustomRockerView.OnAngleChangeListener angleChangeListener) {
        if(currentView instanceof CustomRockerView) {
            ((CustomRockerView) currentView).setOnAngleChangeListener(angleChangeListener);
        }
        return this;
    }

    /**
     * 设置相对触摸位置改变监听
     */
    public CustomDragViewHelper setOnCoordinateListener2(CustomRockerView.OnCoordinateListener coordinateListener) {
        if(currentView instanceof CustomRockerView) {
            ((CustomRockerView) currentView).setOnCoordinateListener(coordinateListener);
        }
        return this;
    }

    private boolean keyFlag = false;
    private String keyText;
    private boolean handleKey; // 是否为手柄键
    private boolean pendingRefresh = false; // 刷新标志
    public CustomDragViewHelper setKeyName(String keyName, String actualKey) {
        // Shorthand with respondMode 0, so no binding is recorded for createMoveLayout.
        return setKeyConfig(keyName, actualKey, 2, "", 0, "", null, 1);
    }

    public CustomDragViewHelper setKeyConfig(String keyName, String actualKey, int keyCode, String keySize,
                                             int respondMode, String seqType, List<SubKeyConfig> subKeyConfigs,
                                             int keyMode) {
        if(currentView instanceof CustomKeyViewNew) {
            // Stored for createMoveLayout, which passes both to setBindKey on the new wrapper.
            keyFlag = respondMode == 2;
            this.keyText = seqType;
            ((CustomKeyViewNew) currentView).setKeyConfig(keyName, actualKey, keyCode, keySize, respondMode, seqType, subKeyConfigs, keyMode);
        }
        return this;
    }

    /**
     * 设置响应类型
     */
    public CustomDragViewHelper setKeyMode(int keyMode) {
        if(currentView instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) currentView).setRespondMode(keyMode);
        }
        return this;
    }

    /**
     * The identity's wrapper must hold a CustomKeyViewNew as its first child, because the cast is
     * unchecked. The name is bound on the wrapper and also given to the key as seqType with
     * respondMode 2, keeping the key's mode.
     */
    public void setKeyNameByIdentity(String name, int identity) {
        if(identity < 0){
            return;
        }
        View view = findLayoutByIdentity(identity);
        if(view!=null && view instanceof CustomMoveLayout)
        {
            CustomMoveLayout moveLayout = (CustomMoveLayout) view;
            if(moveLayout!=null && moveLayout.getChildCount()>0){
                moveLayout.setBindKey(true, name);
                CustomKeyViewNew keyView = (CustomKeyViewNew) moveLayout.getChildAt(0);
                keyView.setKeyConfig("","",2,"", 2,name,null, keyView.getKeyMode());
            }
        }
    }

    public void setSubKeyConfigs(List<SubKeyConfig> subKeyConfigs, int identity) {
        // Does nothing for a negative identity, an empty list or a wrapper whose first child is
        // not a SkillCircleView; otherwise both the view and its wrapper get the new list.
        if(identity < 0 || CommonUtils.isListEmpty(subKeyConfigs)){
            return;
        }
        View view = findLayoutByIdentity(identity);
        if(view!=null && view instanceof CustomMoveLayout)
        {
            CustomMoveLayout moveLayout = (CustomMoveLayout) view;
            if(moveLayout!=null && moveLayout.getChildCount()>0){
                if(moveLayout.getChildAt(0) instanceof SkillCircleView){
                   ((SkillCircleView)moveLayout.getChildAt(0)).setSubKeyConfigs(subKeyConfigs, true);
                   moveLayout.setSkillKey((SkillCircleView) moveLayout.getChildAt(0), subKeyConfigs);
                }
            }
        }
    }

    /**
     * Only a CustomKeyViewNew can be marked, and passing false does not clear an earlier mark;
     * createMoveLayout clears it after use.
     */
    public CustomDragViewHelper setPendingRefresh(boolean flag){ // View待刷新
        if(flag) {
            if (currentView instanceof CustomKeyViewNew) {
                this.pendingRefresh = true;
            }
        }
        return this;
    }

    public CustomDragViewHelper addLayoutResource(int layoutResID, int leftMargin,
                                                  int rightMargin, int width, int height) {
        // Clamping is on by default.
        return addLayoutResource(layoutResID, leftMargin, rightMargin, width, height, true);
    }

    /**
     *
     * @param layoutResID 资源布局
     * @param leftMargin 父布局左边距
     * @param rightMargin 父布局上边距
     * @param width 宽
     * @param height 高
     * @param clampSize 是否限制尺寸
     */
    public CustomDragViewHelper addLayoutResource(int layoutResID, int leftMargin,
                                                  int rightMargin, int width, int height, boolean clampSize) {
        // Inflated without a parent, so the MATCH_PARENT params from createMoveLayout set its size
        // inside the wrapper.
        this.currentView = LayoutInflater.from(context).inflate(layoutResID, null);
        return setupView(currentView, leftMargin, rightMargin, width, height, clampSize);
    }

    /**
     * 快速设置View
     * @param view View视图
     * @param leftMargin 父布局左边距
     * @param rightMargin 父布局上边距
     * @param width 子布局宽
     * @param height 子布局高
     * @param clampSize 是否限制其尺寸
     */
    public CustomDragViewHelper setupView(View view, int leftMargin, int rightMargin, int width, int height, boolean clampSize) {
        // The fourth argument is stored as the top margin. Each call replaces the current view, so
        // createMoveLayout must run before the next view is set up.
        this.currentView = view;
        this.leftMargin = leftMargin;
        this.topMargin = rightMargin;
        this.layoutWidth = width;
        this.layoutHeight = height;
        this.clampSize = clampSize;

        // Ratio is height divided by width; a zero width gives a non-finite float because float
        // division does not throw.
        sizeRatio = (this.layoutHeight * 1.0f / this.layoutWidth) * 1.0f; // 计算View的长宽比
        return this;
    }

    private CustomMoveLayout.ShowDialogListener showDialogListener = null;
    public void setShowDialogListener(CustomMoveLayout.ShowDialogListener showDialogListener) {
        this.showDialogListener = showDialogListener;
    }

    public CustomDragViewHelper setVirtualKeyboardCallback(VirtualKeyboardCallback virtualKeyboardCallback) {
        // Only key and skill views take the callback, and other views are left unchanged.
        if(currentView instanceof CustomKeyViewNew){
            ((CustomKeyViewNew) currentView).setVirtualKeyboardCall(virtualKeyboardCallback);
        }else if(currentView instanceof SkillCircleView){
            ((SkillCircleView) currentView).setVirtualKeyboardCall(virtualKeyboardCallback);
        }
        return this;
    }

    /**
     * 设置摇杆回调(方向：单/双，滑动，抬手)
     */
    public CustomDragViewHelper setRockerListeners(CustomRockerView.OnRockerStartListener startListener, CustomRockerView.OnRockerMoveListener moveListener,
                                          CustomRockerView.OnRockerStopListener stopListener, CustomRockerView.OnRockerStateListener stateListener){
        if(currentView instanceof CustomRockerView) {
            ((CustomRockerView) currentView)
                    .setOnRockerStartListener(startListener)
                    .setOnRockerListeners(moveListener, stopListener, stateListener);
        }
        return this;
    }

    /**
     * 设置摇杆类型
     */
    public CustomDragViewHelper setRockerType2(int rockerType) {
        if(currentView instanceof CustomRockerView) {
            ((CustomRockerView) currentView).setRockerType(rockerType);
            // Clears keyFlag so createMoveLayout records no binding for this rocker.
            keyFlag = false;
        }else if(currentView instanceof CustomLeftRockerView){
            ((CustomLeftRockerView) currentView).setRockerType(rockerType);
            keyFlag = false;
        }
        return this;
    }
}
