/*
 * Reminder step of account cancellation: next moves the host's navigator to the fill-in page, and
 * cancel finishes the host activity, ending the flow. setFragmentNavigator must run before next is
 * pressed, as the field starts null.
 */
package com.lornelia.cloud.app.cancellationaccount.fragment;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.CancellationApplicationActivity;
import com.lornelia.cloud.components.FragmentNavigator;
import com.lornelia.cloud.core.base.SimpleFragment;

import butterknife.OnClick;

/**
 * 注销提醒：资产和记录将被清空；继续填写申请或放弃
 */
public class CancellationRemindFragment extends SimpleFragment {
    private FragmentNavigator fragmentNavigator;

    public void setFragmentNavigator(FragmentNavigator fragmentNavigator) {
        this.fragmentNavigator = fragmentNavigator;
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_cancellation_remind;
    }

    @Override
    protected void initViewAndData() {
    }

    @OnClick(R.id.btn_next)
    public void onNextClicked() {
        fragmentNavigator.showFragment(CancellationApplicationActivity.PAGE_FILL_IN);
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClicked() {
        getActivity().finish();
    }
}
