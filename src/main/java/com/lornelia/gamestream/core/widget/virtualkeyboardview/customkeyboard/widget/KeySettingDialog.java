/*
 * Lets the user edit one virtual key, the first child of a CustomMoveLayout: resize it in steps
 * from 1 to 10, choose immediate or hold response, remove it, or open the combination or
 * skill-circle editor. setMoveLayout must come before the first show, because onCreate reads that
 * child to set editType and pick the visible controls, and showCombination and showSkillCircle
 * need those controls. Size steps reach the layout at once, so cancel and edit undo them through
 * restoreSettings, while confirm keeps them through applySettings. dismiss reports to the layout,
 * tracking and DismissListener, and while shown the dialog receives skill-circle sort events from
 * EventBus.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.keyboard.event.SkillCircleSortedEvent;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CustomRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartViewNew;

import java.util.ArrayList;
import java.util.List;

public class KeySettingDialog extends Dialog implements View.OnClickListener {
    private TextView keyLabel;
    private RadioButton immediatelyButton;
    private TextView editButton;
    private TextView removeButton;
    private TextView tipsText;
    private LinearLayout styleLayout;
    private RadioButton holdButton;
    private TextView sizeText;
    private FrameLayout leftLayout;
    private FanChartViewNew fanChartView;
    private SkillCircleView skillCircleView;
    /**
     * posX and posY are passed unchanged to the move layout's scale calls as the anchor for
     * resizing within bounds.
     */
    private int posX;
    private int posY;
    /**
     * Current size step, held in 1..10 by the +/- handlers; initViews only clamps the upper end.
     */
    private int size;
    private View currentKeyView;
    private CustomMoveLayout moveLayout;

    private int editType = 1; // 1: 普通按键不能组合键 2: 组合键  3:技能键  4:右摇杆 5 左摇杆
    private int respondMode = 1; // 响应模式，默认立即响应
    private int originalRespondMode = -1; // 用于页面修改后取消更改
    private String keyCombination;//如果是组合按键，记录其组合键值

    private int originalSize;//用于页面修改后取消更改--img大小
    private boolean sizeUntouched = true;//true 表示还没进行过 +/- 操作

    private boolean removeSelected = false;

    /**
     * Shared by whichever of the fan chart or skill circle view is created: the fan chart reuses
     * an existing instance, while showSkillCircle replaces it with a 150dp one.
     */
    private FrameLayout.LayoutParams layoutParams;

    private Context context;
    /**
     * Set by showCombination; while true, onClick refuses the hold choice.
     */
    private boolean combinationMode = false;
    private DismissListener dismissListener;//弹框消失监听

    //技能点排序改变监听
    private boolean skillSorted = false;
    /**
     * Stays true until the user edits or removes the skill circle, and decides whether dismiss
     * logs tracking code 7.
     */
    private boolean skillKeepUnchanged = true;
    /**
     * Configs passed to showSkillCircle, handed back to the move layout when the edit button is
     * pressed.
     */
    private List<SubKeyConfig> skillConfigs;

    public KeySettingDialog(@NonNull Context context, int posX, int posY, int size) {
        super(context, R.style.dl_style_base_dialog);
        this.context = context;
        this.posX = posX;
        this.posY = posY;
        this.size = size;
        // originalSize keeps the starting size so cancel can bring it back after +/- steps.
        this.originalSize = size;
    }

    /**
     * Splits an '@'-separated key string into one FanChartItem per piece, in order; for example
     * "A@B@C" gives three items. Null or empty input gives an empty list.
     */
    private List<FanChartItem> parseKeys(String keys) {
        List<FanChartItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(keys)) {
            return list;
        }
        String[] split = keys.split("@");
        if (split != null && split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                list.add(new FanChartItem(split[i]));
            }
        }

        return list;
    }

    /**
     * Shows a text label in place of the fan chart; the fan chart is hidden only if it has been
     * created.
     */
    private void showLabel(String labelName) {
        keyLabel.setVisibility(View.VISIBLE);
        if (fanChartView != null) {
            fanChartView.setVisibility(View.GONE);
        }
        keyLabel.setText(labelName);
    }

    /**
     * Adds one size step. At 10 the step is undone and nothing is redrawn, so 10 stays 10.
     * Otherwise the label updates and the move layout scales the key up around posX/posY.
     */
    private void increaseSize() {

        size++;
        if (size > 10) {
            size = 10;
            return;
        }

        sizeText.setText(size + "");

        // The first step after show hands originalSize to the move layout, and the cleared flag
        // later tells restoreSettings that the layout needs refreshing.
        if (sizeUntouched) {
            sizeUntouched = false;
            if (moveLayout != null) {
                moveLayout.setOriginalSize(originalSize);
            }
        }
        if (moveLayout != null) {
            moveLayout.scaleUpWithinBounds(posX, posY, size);
        }

    }

    /**
     * Same as increaseSize with a floor of 1: from 1 the step is undone without a redraw,
     * otherwise the move layout shrinks the key around posX/posY.
     */
    private void decreaseSize() {

        size--;
        if (size < 1) {
            size = 1;
            return;
        }

        sizeText.setText(size + "");
        if (sizeUntouched) {
            sizeUntouched = false;
            if (moveLayout != null) {
                moveLayout.setOriginalSize(originalSize);
            }
        }
        if (moveLayout != null) {
            moveLayout.scaleDownWithinBounds(posX, posY, size);
        }

    }

    public void setRemoveSelected(boolean removeSelected) {
        // Maps the flag to editType 4 or 1. Before onCreate the button does not exist yet, so only
        // the fields are stored; once it exists, a selected remove button is also made
        // unclickable.
        this.editType = removeSelected ? 4 : 1;
        this.removeSelected = removeSelected;
        if (removeButton == null) {
            return;
        }
        removeButton.setSelected(this.removeSelected);
        removeButton.setClickable(!this.removeSelected);
    }

    /***
     *
     * @param keyCombination  组合按键或者连招按键的连招按键值
     */
    public void showCombination(boolean combination, String keyCombination) {
        // Uses leftLayout, keyLabel and editButton, so this must run after onCreate. For a
        // combination, the fan chart is created once and then reused, centered at 100dp square and
        // filled from the key string; otherwise only the edit button is hidden.
        this.editType = (combination ? 2 : 1);
        this.combinationMode = combination;
        this.keyCombination = keyCombination;

        if (combination) {
            if (fanChartView == null) {
                fanChartView = new FanChartViewNew(getContext());
                leftLayout.addView(fanChartView);
            } else {
                fanChartView.setVisibility(View.VISIBLE);
            }
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(CommonUtils.dip2px(context, 100), CommonUtils.dip2px(context, 100));
                layoutParams.gravity = Gravity.CENTER;
            }
            fanChartView.setLayoutParams(layoutParams);
            fanChartView.setData(parseKeys(keyCombination));
            keyLabel.setVisibility(View.GONE);
            editButton.setText(context.getString(R.string.dl_keyboard_edit_combination));
        }
        editButton.setVisibility(combination ? View.VISIBLE : View.GONE);
    }


    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Switches to skill-circle editing (editType 3). The circle view is created once, 150dp square
     * with a radius of half that width; later calls only refresh its index and configs.
     */
    public void showSkillCircle(int skillCircleId, List<SubKeyConfig> configs) {
        this.editType = 3;
        if (skillCircleView == null) {
            skillCircleView = new SkillCircleView(context);
            layoutParams = new FrameLayout.LayoutParams(CommonUtils.dip2px(context, 150), CommonUtils.dip2px(context, 150));
            layoutParams.gravity = Gravity.CENTER;
            skillCircleView.setLayoutParams(layoutParams);
            skillCircleView.updateRadius(CommonUtils.dip2px(context, 150) / 2, true);
            leftLayout.addView(skillCircleView);
        }
        skillCircleView.setSkillIndex(skillCircleId).setSubKeyConfigs(configs, false).setDisplayMode(2);
        skillConfigs = configs;
        editButton.setVisibility(View.VISIBLE);
        editButton.setText(context.getString(R.string.dl_keyboard_edit_skill_circle));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Binds the controls, then configures them from the key currently held by the move layout,
        // so moveLayout must already be set.
        keyLabel = (TextView) findViewById(R.id.dl_virtual_setting_keylabel);
        immediatelyButton = (RadioButton) findViewById(R.id.dl_virtual_setting_immediately);
        removeButton = (TextView) findViewById(R.id.dl_virtual_setting_remove);
        editButton = (TextView) findViewById(R.id.dl_virtual_setting_edit);
        tipsText = (TextView) findViewById(R.id.tv_option_tips);
        styleLayout = (LinearLayout) findViewById(R.id.llt_key_style);

        holdButton = (RadioButton) findViewById(R.id.dl_virtual_setting_hold);
        sizeText = (TextView) findViewById(R.id.dl_virtual_setting_size);
        leftLayout = (FrameLayout) findViewById(R.id.flt_left_layout);

        // Only the upper bound is enforced here; for example, a size of 12 is shown as 10.
        if (size > 10) {
            size = 10;
        }
        sizeText.setText(String.valueOf(size));

        holdButton.setOnClickListener(this);
        immediatelyButton.setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_cancel).setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_confirm).setOnClickListener(this);
        removeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_expend).setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_reduce).setOnClickListener(this);

        // The child's class decides editType: SkillCircleView gives 3, CustomKeyViewNew 1,
        // CustomRockerView 4 and CustomLeftRockerView 5. With no child, the fields keep their
        // earlier values.
        currentKeyView = moveLayout.getChildAt(0);
        if (currentKeyView != null) {
            if (currentKeyView instanceof SkillCircleView) {
                editType = 3;
                styleLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                keyLabel.setVisibility(View.GONE);
                removeButton.setText(context.getString(R.string.dl_keyboard_remove_skill_circle));
            } else {
                styleLayout.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.GONE);
                keyLabel.setVisibility(View.VISIBLE);
                removeButton.setText(context.getString(R.string.dl_keyboard_remove_key));
                if (currentKeyView instanceof CustomKeyViewNew) {
                    editType = 1;
                    // A key whose text equals the fire label leaves hold unclickable and never
                    // reads its respond mode, so originalRespondMode stays -1 and restoreSettings
                    // leaves the radio buttons alone.
                    if (getContext().getString(R.string.dl_keylabel_keyboard_fire)
                            .equals(((CustomKeyViewNew) currentKeyView).getText().toString())) {
                        showLabel(((CustomKeyViewNew) currentKeyView).getText().toString());
                        holdButton.setClickable(false);
                    } else {
                        holdButton.setClickable(true);
                        showLabel(((CustomKeyViewNew) currentKeyView).getText().toString());
                        respondMode = ((CustomKeyViewNew) currentKeyView).getRespondMode();
                        originalRespondMode = respondMode;
                        if (originalRespondMode == 2) {
                            holdButton.setChecked(true);
                        } else {
                            immediatelyButton.setChecked(true);
                        }
                    }
                } else if (currentKeyView instanceof CustomRockerView) {
                    editType = 4;
                    holdButton.setClickable(false);
                    // Rocker types 100, 101/102, 103/104 and 106 each get a label; any other value
                    // leaves the label text as it was.
                    int rockerType = ((CustomRockerView) currentKeyView).getRockerType();
                    if (rockerType == 100) {
                        showLabel(context.getString(R.string.dl_keylabel_keyboard_mouse));
                    } else if (rockerType == 102 || rockerType == 101) {
                        showLabel(context.getString(R.string.dl_keylabel_keyboard_direction));
                    } else if (rockerType == 104 || rockerType == 103) {
                        showLabel(context.getString(R.string.dl_keylabel_keyboard_key));
                    } else if (rockerType == 106) {
                        showLabel(context.getString(R.string.dl_keylabel_rs));
                    }
                } else if (currentKeyView instanceof CustomLeftRockerView) {
                    editType = 5;
                    holdButton.setClickable(false);
                    showLabel(context.getString(R.string.dl_keylabel_ls));
                }
            }

        }
    }

    public void setMoveLayout(CustomMoveLayout moveLayout) {
        this.moveLayout = moveLayout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initViews, since the findViewById calls look in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_custom_virtual_setting_dialog);
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the registration in show, so the event subscription ends when the window goes
        // away.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        // Reset before each showing so size changes are tracked per session.
        sizeUntouched = true;
        super.show();
        // The check avoids a second registration when the same dialog is shown again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getWindow() != null) {
            WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            // Width is 60% of the screen width, for example 1152px on a 1920px-wide display;
            // height is the full screen height.
            p.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);    //宽度设置为屏幕宽度的0.6
            p.height = getContext().getResources().getDisplayMetrics().heightPixels;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(p);
        }
    }

    /**
     * Delivered on the main thread; records whether the skill circle's order changed, which
     * dismiss reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleSorted(SkillCircleSortedEvent event) {
        skillSorted = event.isSorted();
    }

    @Override
    public void dismiss() {
        // Runs on every close path. For a sorted skill circle, the circle's current configs go to
        // the move layout with the true flag and code 8 is logged; an unsorted, untouched circle
        // logs 7 instead. The listener is called next, and the flags are reset last so the next
        // showing starts clean.
        super.dismiss();

        if (editType == 3) {
            if (skillSorted && moveLayout != null && skillCircleView != null) {
                moveLayout.notifySubKeys(skillCircleView.getSubKeyConfigs(), moveLayout.getIdentity(), true);
            }
            if (skillSorted) {//8	保存调整技能轮
                TrackUtil.tranceVkeyboardPage(context.getString(R.string.dl_keyboard_skill_edit_page), "8");
            } else if (skillKeepUnchanged && !skillSorted) {//7 技能轮按键未调整仅修改无效弹框未选择确认修改
                TrackUtil.tranceVkeyboardPage(context.getString(R.string.dl_keyboard_skill_edit_page), "7");
            }
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        resetFlags();
    }

    /**
     * Leaves editType, respondMode and size alone; show resets sizeUntouched instead.
     */
    private void resetFlags() {
        skillSorted = false;
        combinationMode = false;
        removeSelected = false;
        skillKeepUnchanged = true;
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; confirm, cancel, remove and edit all end in dismiss, where
        // skill-circle results are reported and the listener is called.
        int id = v.getId();
        if (id == R.id.dl_virtual_setting_reduce) {
            decreaseSize();

        } else if (id == R.id.dl_virtual_setting_expend) {
            increaseSize();

        } else if (id == R.id.dl_virtual_setting_immediately) {
            // Only the field changes here; the key receives the value when confirm calls
            // applySettings.
            respondMode = 1;

        } else if (id == R.id.dl_virtual_setting_hold) {
            // Combination keys cannot use hold: the radio selection goes back to immediate and a
            // toast explains why, leaving respondMode unchanged.
            if (combinationMode) {
                immediatelyButton.setChecked(true);
                holdButton.setChecked(false);
                ToastHelper.getInstance().showToast(AppInfo.getContext(), context.getResources().getString(R.string.dl_keyboard_combination_not_support_hold));
                return;
            }
            respondMode = 2;

        } else if (id == R.id.dl_virtual_setting_confirm) {
            // applySettings runs before dismiss so the chosen mode and size become the new
            // baseline.
            applySettings();
            dismiss();

        } else if (id == R.id.dl_virtual_setting_cancel) {
            restoreSettings();
            dismiss();

        } else if (id == R.id.dl_virtual_setting_remove) {
            if (moveLayout != null) {
                moveLayout.notifyDelete();
            }
            if (editType == 3) {// 10	保存点出删除技能轮
                TrackUtil.tranceVkeyboardPage(context.getString(R.string.dl_keyboard_skill_edit_page), "10");
                // Clearing skillKeepUnchanged stops dismiss from also logging code 7.
                skillKeepUnchanged = false;
            }
            dismiss();

        } else if (id == R.id.dl_virtual_setting_edit) {
            // editType 2 hands the stored combination string back to the move layout; editType 3
            // hands back the configs given to showSkillCircle with the false flag and logs 9. In
            // both cases, pending size and mode changes are rolled back before closing.
            if (editType == 2) {//选择设置组合按键弹框过来的
                if (moveLayout != null) {
                    moveLayout.notifyKeyChanged(keyCombination, moveLayout.getIdentity());
                }
            } else if (editType == 3) {
                if (moveLayout != null && skillCircleView != null) {
                    moveLayout.notifySubKeys(skillConfigs, moveLayout.getIdentity(), false);
                }
                TrackUtil.tranceVkeyboardPage(context.getString(R.string.dl_keyboard_skill_edit_page), "9");// 9	保存返回
                skillKeepUnchanged = false;
            }
            restoreSettings();
            dismiss();
        }
    }

    /**
     * 恢复（由于无论确认或取消，调用dismiss()方法时
     * ，关闭dialog页面时都是在修改按键状态，因此取消时
     * 需要把原有更改恢复，即恢复原有的大小和触发方式）
     */
    private void restoreSettings() {
        // The layout is refreshed only when a +/- step happened, since only then was originalSize
        // handed to it. Respond mode is restored only if it was read from a key; size and its
        // label always return to originalSize.
        if (moveLayout != null && !sizeUntouched) {
            moveLayout.refreshLayout();
        }
        if (originalRespondMode != -1) {
            respondMode = originalRespondMode;
            if (originalRespondMode == 2) {
                holdButton.setChecked(true);
            } else {
                immediatelyButton.setChecked(true);
            }
        }
        size = originalSize;
        sizeText.setText(size + "");
    }

    /**
     * 确认保存（只能保存触发方式，按键的其
     * 他设置在dismiss前已修改完成，无需操作）
     */
    private void applySettings() {
        // Only a CustomKeyViewNew receives the respond mode; for any key the size baseline moves,
        // so confirming at 7 after starting at 5 makes a later cancel return to 7.
        if (currentKeyView instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) currentKeyView).setRespondMode(respondMode);
            originalRespondMode = respondMode;
        }
        originalSize = size;
    }

    /**
     * Called from dismiss after the skill-circle handling and before the flags are reset.
     */
    public interface DismissListener {
        void onDismiss();
    }

}
