/*
 * First step of account cancellation: the next button moves the host's navigator to the reminder
 * page only when the agreement box is ticked, and otherwise shows a toast and stays put. The
 * navigator comes from setFragmentNavigator and must be set before the button is pressed.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import android.widget.CheckBox;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.CancellationApplicationActivity;
import com.lornelia.cloud.components.FragmentNavigator;
import com.lornelia.cloud.core.base.SimpleFragment;
import com.lornelia.cloud.util.ToastUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 注销协议：同意后进入注销提醒
 */
public class CancellationAgreementFragment extends SimpleFragment {
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    /**
     * Null until the host calls setFragmentNavigator; onNextClicked uses it without a check.
     */
    private FragmentNavigator fragmentNavigator;

    public void setFragmentNavigator(FragmentNavigator fragmentNavigator) {
        this.fragmentNavigator = fragmentNavigator;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_agreement;
    }

    @Override
    protected void initViewAndData() {
    }

    @OnClick(R.id.btn_next)
    public void onNextClicked() {
        if (!cbAgree.isChecked()) {
            ToastUtils.show(getString(R.string.cancellation_agree_tip));
            return;
        }
        fragmentNavigator.showFragment(CancellationApplicationActivity.PAGE_REMIND);
    }
}
