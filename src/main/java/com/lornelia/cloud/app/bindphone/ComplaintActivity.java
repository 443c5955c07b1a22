/*
 * Hosts the flow for changing the number without a code: a complaint step, a fill-in form and a
 * review-result step, shown one at a time in R.id.fl_container. initViews only keeps the saved
 * bundle and asks the presenter for the existing record. The fragments are built in showRecord
 * when that record arrives, so the container is empty until then. The record's status picks the
 * starting fragment, and its id is passed on to the form. The refresh bar retries the load.
 */
package com.lornelia.cloud.app.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.bindphone.bean.ReplacePhoneRecord;
import com.lornelia.cloud.app.bindphone.contract.ReplacePhoneContract;
import com.lornelia.cloud.app.bindphone.presenter.ReplacePhonePresenter;
import com.lornelia.cloud.app.bindphone.fragment.ComplaintFragment;
import com.lornelia.cloud.app.bindphone.fragment.ReplacementFillFragment;
import com.lornelia.cloud.app.bindphone.fragment.ReplacementResultFragment;
import com.lornelia.cloud.components.FragmentNavigator;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;

public class ComplaintActivity extends BaseAcitivity<ReplacePhonePresenter> implements ReplacePhoneContract.ReplacePhoneRecordView {

    @BindView(R.id.title_bar)
    DLTitleBar titleBar;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    private int status;
    private int recordId;
    /**切换Fragment的辅助类*/
    private FragmentNavigator fragmentSwitcher;
    private ComplaintFragment complaintFragment;
    private ReplacementFillFragment replacementFillFragment;
    private ReplacementResultFragment replacementResultFragment;

    private Bundle savedState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        this.savedState = savedInstanceState;
        // Fragment setup waits for showRecord, because the starting page depends on the record.
        mPresenter.initRequest();

    }

    @OnClick(R.id.ll_refresh)
    public void onViewClicked() {
        showPromptDialog("");
        // A successful retry reaches showRecord again, which builds a new set of fragments and a
        // new navigator.
        mPresenter.initRequest();
    }

    /**初始化fragment*/
    private void initFragments(Bundle savedInstanceState) {
        complaintFragment       = new ComplaintFragment();
        replacementFillFragment = new ReplacementFillFragment();
        replacementResultFragment = new ReplacementResultFragment();


        // The provider maps index 0, 1 and 2 to the three fragments and sets the title when it
        // hands out 1 or 2; any other index yields null. The title therefore changes only when the
        // navigator asks for that fragment.
        fragmentSwitcher = new FragmentNavigator(savedInstanceState, getSupportFragmentManager(), R.id.fl_container,
                new FragmentNavigator.RootFragmentProvider() {
                    @Override
                    public Fragment getRootFragment(int index) {
                        switch (index) {
                            case 0:
                                return complaintFragment;
                            case 1:
                                titleBar.setTitle("\u6362\u7ed1\u7533\u8bf7");
                                return replacementFillFragment;
                            case 2:
                                titleBar.setTitle("\u6b63\u5728\u5ba1\u6838");
                                return replacementResultFragment;
                            default:
                                break;
                        }
                        return null;
                    }
                },3,0);
        // Only the complaint and fill-in fragments get the navigator, so only they can move to
        // another step; the result fragment gets none.
        complaintFragment.setNavigator(fragmentSwitcher);
        replacementFillFragment.setNavigator(fragmentSwitcher);

    }

    public static void  start(Context context ){
        context.startActivity(new Intent(context, ComplaintActivity.class));
    }

    @Override
    public void showRecord(ReplacePhoneRecord replacePhoneRecord) {
        if (llRefresh.getVisibility() == View.VISIBLE) {
            llRefresh.setVisibility(View.GONE);
        }
        recordId = replacePhoneRecord.getInfo().getId();
        status = replacePhoneRecord.getInfo().getStatus();
        // Uses the bundle kept in initViews, so a recreated activity passes its earlier state to
        // the new navigator.
        initFragments(savedState);
        // Status 1 opens index 2, the review-result page. Any other status leaves the navigator on
        // its default.
        if (status ==1 ){
            fragmentSwitcher.showFragment(2);
        }
        // An id of 0 is treated as no earlier record, and the form is left without one.
        if (recordId != 0) {
            //已有申诉记录 更新Fillargment
            replacementFillFragment.setRecordId(recordId);
        }


    }

    public void showRefreshLayout() {
        llRefresh.setVisibility(View.VISIBLE);
    }
}
