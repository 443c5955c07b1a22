/*
 * Menu bar of the floating window: five main tab buttons with a dot that marks the current tab, a
 * row of session and account actions, and previous/next arrows. Every click is forwarded by view
 * id to a single FloatMenuListener, so setButtonClick must be called before the bar can be tapped.
 * Outside code drives what the bar shows. setButtonChange selects a tab and its dot, and
 * setLiveBtnVisible, setLogoutOutVisible and setPackAddTime show or hide actions. onPanelShown and
 * onPanelHidden collapse or restore the side layouts while a panel is open.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuListener;

public class ButtonMenuView extends FrameLayout implements View.OnClickListener {
    private Context context;
    /**
     * The first five are the tabs that setButtonChange checks; the rest only trigger listener
     * actions.
     */
    private RadioButton homePageButton, shortcutKeyButton, operationButton, frameButton, functionButton, rechargeButton, packTimeButton, addTimeButton, broadcastButton, logoutButton, leaveButton;
    /**
     * There is one dot per main tab, and hideDots clears all five, so at most one dot shows after
     * setButtonChange. discountIcon switches between two backgrounds in setIsDiscount.
     */
    private ImageView homePageDot, shortcutKeyDot, operationDot, frameDot, functionDot, discountIcon;
    private View leftChangeView, rightChangeView;
    private RadioGroup mainGroup, secondaryGroup;
    private LinearLayout leftLayout, rightLayout;
    private FloatMenuListener buttonClickListener;

    public ButtonMenuView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.dl_menu_view_button, this, true);
        mainGroup = findViewById(R.id.rg1);
        homePageButton = findViewById(R.id.btn_homePage);
        shortcutKeyButton = findViewById(R.id.btn_shortcutkey);
        operationButton = findViewById(R.id.btn_operation);
        frameButton = findViewById(R.id.btn_frame);
        functionButton = findViewById(R.id.btn_function);
        secondaryGroup = findViewById(R.id.rg2);
        rechargeButton = findViewById(R.id.btn_Recharge);
        packTimeButton = findViewById(R.id.btn_packTime);
        addTimeButton = findViewById(R.id.btn_addtime);
        broadcastButton = findViewById(R.id.btn_broadcast);
        logoutButton = findViewById(R.id.btn_cancel);
        leaveButton = findViewById(R.id.btn_leave);
        leftChangeView = findViewById(R.id.btn_left_change);
        rightChangeView = findViewById(R.id.btn_right_change);
        leftLayout = findViewById(R.id.left);
        rightLayout = findViewById(R.id.right);
        homePageDot = findViewById(R.id.dot_homepage);
        shortcutKeyDot = findViewById(R.id.dot_shortcutkey);
        operationDot = findViewById(R.id.dot_operation);
        frameDot = findViewById(R.id.dot_frame);
        functionDot = findViewById(R.id.dot_function);
        TextView time = findViewById(R.id.tv_online_duration);
        discountIcon = findViewById(R.id.iv_discount);
        homePageButton.setOnClickListener(this);
        shortcutKeyButton.setOnClickListener(this);
        operationButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        functionButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        packTimeButton.setOnClickListener(this);
        addTimeButton.setOnClickListener(this);
        broadcastButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        leftChangeView.setOnClickListener(this);
        rightChangeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is not null-checked, so a click before setButtonClick throws. Ids without a
        // branch are ignored.
        int id = view.getId();
        if (id == R.id.btn_homePage) {
            buttonClickListener.onHomePageTabClick();
        } else if (id == R.id.btn_shortcutkey) {
            buttonClickListener.onShortcutKeyTabClick();
        } else if (id == R.id.btn_operation) {
            buttonClickListener.onOperationTabClick();
        } else if (id == R.id.btn_frame) {
            buttonClickListener.onMenuFrameTabClick();
        } else if (id == R.id.btn_function) {
            buttonClickListener.onMenuFunctionTabClick();
        } else if (id == R.id.btn_Recharge) {
            buttonClickListener.onRechargeClick();
        } else if (id == R.id.btn_packTime) {
            // The pack-time and add-time buttons both lead to onContinuePlayClick; setPackAddTime
            // decides which of the two is visible.
            buttonClickListener.onContinuePlayClick();
        } else if (id == R.id.btn_broadcast) {
            buttonClickListener.onLiveClick();
        } else if (id == R.id.btn_cancel) {
            buttonClickListener.onLogoutClick();
        } else if (id == R.id.btn_leave) {
            buttonClickListener.onLeaveClick();
        } else if (id == R.id.btn_left_change) {
            buttonClickListener.onPreviousClick();
        } else if (id == R.id.btn_right_change) {
            buttonClickListener.onNextClick();
        } else if(id== R.id.btn_addtime){
            buttonClickListener.onContinuePlayClick();
        }
    }

    /**
     * Positions 0 to 4 pick a main tab and -1 clears the main tabs; any other value leaves the bar
     * unchanged. For a tab, the secondary group is cleared first, then the tab is checked, all
     * dots are hidden and only that tab's dot is shown. For example, position 3 checks the frame
     * button and shows only the frame dot.
     */
    public void setButtonChange(int position) {
        if (position == 0) {
            secondaryGroup.check(-1);
            homePageButton.setChecked(true);
            hideDots();
            homePageDot.setVisibility(VISIBLE);
        }
        if (position == 1) {
            secondaryGroup.check(-1);
            shortcutKeyButton.setChecked(true);
            hideDots();
            shortcutKeyDot.setVisibility(VISIBLE);
        }
        if (position == 2) {
            secondaryGroup.check(-1);
            operationButton.setChecked(true);
            hideDots();
            operationDot.setVisibility(VISIBLE);
        }
        if (position == 3) {
            secondaryGroup.check(-1);
            frameButton.setChecked(true);
            hideDots();
            frameDot.setVisibility(VISIBLE);
        }
        if (position == 4) {
            secondaryGroup.check(-1);
            functionButton.setChecked(true);
            hideDots();
            functionDot.setVisibility(VISIBLE);
        }
        // Clears the main selection and all dots but leaves the secondary group as it is, so an
        // action button can stay checked.
        if (position == -1) {
            mainGroup.check(-1);
            hideDots();
        }
    }


    // A check in one group clears the other group without re-triggering its listener.
    private RadioGroup.OnCheckedChangeListener mainCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // A cleared group reports -1. There is then nothing to mirror, so the other group is
            // left alone.
            if (checkedId == -1) return;
            secondaryGroup.setOnCheckedChangeListener(null);
            secondaryGroup.clearCheck();
            secondaryGroup.setOnCheckedChangeListener(secondaryCheckListener);
        }
    };

    private RadioGroup.OnCheckedChangeListener secondaryCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId == -1) return;
            mainGroup.setOnCheckedChangeListener(null);
            mainGroup.clearCheck();
            mainGroup.setOnCheckedChangeListener(mainCheckListener);
        }
    };

    public void setButtonClick(FloatMenuListener menulistener) {
        this.buttonClickListener = menulistener;
    }

    /**
     * true shows the discount-period image, false the online-duration image.
     */
    public void setIsDiscount(boolean isDiscount) {
        discountIcon.setBackgroundResource(isDiscount ? R.mipmap.dl_menu_preferential_period : R.mipmap.dl_menu_online_duration);
    }

    public void setLiveBtnVisible(boolean isVisible) {
        broadcastButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setLogoutOutVisible(boolean logoutOutVisible) {
        logoutButton.setVisibility(logoutOutVisible ? VISIBLE : GONE);
    }

    /**
     * State 1 hides both buttons, 2 shows only pack-time and 3 shows only add-time. Any other
     * state leaves both as they were, so after a valid state at most one of the two is visible.
     */
    public void setPackAddTime(int state) {
        if (state == 1) {
            packTimeButton.setVisibility(View.GONE);
            addTimeButton.setVisibility(View.GONE);
        } else if (state == 2) {
            packTimeButton.setVisibility(View.VISIBLE);
            addTimeButton.setVisibility(View.GONE);
        } else if (state == 3) {
            packTimeButton.setVisibility(View.GONE);
            addTimeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps each dot's space, so the tab row does not shift when dots
     * change.
     */
    public void hideDots() {
        homePageDot.setVisibility(INVISIBLE);
        shortcutKeyDot.setVisibility(INVISIBLE);
        operationDot.setVisibility(INVISIBLE);
        frameDot.setVisibility(INVISIBLE);
        functionDot.setVisibility(INVISIBLE);
    }

    /**
     * Called while a panel is open. GONE removes the side layouts from layout as well as hiding
     * them, and onPanelHidden brings them back.
     */
    public void onPanelShown() {
        leftLayout.setVisibility(GONE);
        rightLayout.setVisibility(GONE);
    }

    public void onPanelHidden() {
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
    }
}
