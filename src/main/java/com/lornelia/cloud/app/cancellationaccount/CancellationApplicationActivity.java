/*
 * Drives the cancellation-application flow. initViews shows a loading prompt and asks
 * RecordPresenter for the user's existing cancellation record. When the record arrives, showRecord
 * builds four page fragments behind one FragmentNavigator and picks the agreement page or the
 * progress page from the record's status. If the request fails, the presenter hides the prompt and
 * calls showRefreshView, whose refresh button repeats the same request.
 */
package com.lornelia.cloud.app.cancellationaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.cancellationaccount.presenter.RecordPresenter;
import com.lornelia.cloud.app.cancellationaccount.bean.CancellationApplicationBean;
import com.lornelia.cloud.app.cancellationaccount.contract.RecordContract;
import com.lornelia.cloud.app.cancellationaccount.fragment.CancellationAgreementFragment;
import com.lornelia.cloud.app.cancellationaccount.fragment.CancellationFillInFragment;
import com.lornelia.cloud.app.cancellationaccount.fragment.CancellationProcessFragment;
import com.lornelia.cloud.app.cancellationaccount.fragment.CancellationRemindFragment;
import com.lornelia.cloud.components.FragmentNavigator;
import com.lornelia.cloud.core.base.BaseAcitivity;
import com.lornelia.cloud.core.common.component.titlebar.DLTitleBar;

public class CancellationApplicationActivity extends BaseAcitivity<RecordPresenter> implements RecordContract.View2 {

    @BindView(R.id.title_bar)
    DLTitleBar titleBar;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.ll_refresh)
    LinearLayout llRefresh;

    /**
     * These indices must match the cases in the RootFragmentProvider switch; the progress page
     * uses index 3 without a named constant.
     */
    public static final int PAGE_AGREEMENT = 0;
    public static final int PAGE_REMIND = 1;
    public static final int PAGE_FILL_IN = 2;

    private CancellationAgreementFragment agreementFragment;
    private CancellationRemindFragment remindFragment;
    private CancellationFillInFragment fillInFragment;
    private CancellationProcessFragment processFragment;
    private FragmentNavigator fragmentNavigator;
    /**
     * Handed to FragmentNavigator when the fragments are built later in showRecord, rather than in
     * initViews.
     */
    private Bundle savedState;

    public static void start(Context context) {
        Intent intent = new Intent(context, CancellationApplicationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(@Nullable Bundle bundle) {
        showPromptDialog("");
        mPresenter.initRequest();
        savedState = bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancellation_agreement;
    }

    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        showPromptDialog("");
        mPresenter.initRequest();
    }

    public void showRefreshView() {
        llRefresh.setVisibility(View.VISIBLE);
    }


    /**
     * Creates fresh fragments on every call and a navigator over 4 pages that starts at
     * PAGE_AGREEMENT. Asking the provider for the fill-in page also sets the title bar text as a
     * side effect, and any unknown index yields null.
     */
    private void initFragments(Bundle savedState) {
        agreementFragment = new CancellationAgreementFragment();
        remindFragment = new CancellationRemindFragment();
        fillInFragment = new CancellationFillInFragment();
        processFragment = new CancellationProcessFragment();

        fragmentNavigator = new FragmentNavigator(savedState, getSupportFragmentManager(), R.id.fl_container, new FragmentNavigator.RootFragmentProvider() {
            @Override
            public Fragment getRootFragment(int pageIndex) {
                switch (pageIndex) {
                    case PAGE_AGREEMENT:
                        return agreementFragment;
                    case PAGE_REMIND:
                        return remindFragment;
                    case PAGE_FILL_IN:
                        titleBar.setTitle("填写申请");
                        return fillInFragment;
                    case 3:
                        return processFragment;
                    default:
                        return null;
                }
            }
        }, 4, PAGE_AGREEMENT);

        // Every page fragment receives the same navigator instance that this activity uses to
        // switch pages.
        agreementFragment.setFragmentNavigator(fragmentNavigator);
        remindFragment.setFragmentNavigator(fragmentNavigator);
        fillInFragment.setFragmentNavigator(fragmentNavigator);
        processFragment.setFragmentNavigator(fragmentNavigator);
    }


    @Override
    public void showRecord(CancellationApplicationBean bean) {
        // A successful reload after a failure hides the refresh panel before the pages are built.
        if (llRefresh.getVisibility() == View.VISIBLE) {
            llRefresh.setVisibility(View.GONE);
        }

        initFragments(savedState);
        // Only records that carry info are passed to the fill-in page.
        if (bean.getInfo() != null) {
            fillInFragment.setApplicationData(bean);
        }
        // Missing info or status 0 or 4 starts at the agreement page. Any other status shows page
        // 3, with one title for status 1 and another for the rest.
        if (bean.getInfo() == null || bean.getInfo().getStatus() == 4 || bean.getInfo().getStatus() == 0) {
            fragmentNavigator.showFragment(PAGE_AGREEMENT);
        } else {
            if (bean.getInfo().getStatus() == 1) {
                titleBar.setTitle("正在审核");
            } else {
                titleBar.setTitle("注销结果");
            }
            // page 3 shows the progress of an existing application
            fragmentNavigator.showFragment(3);
            // The process page receives the bean only after it has been shown.
            processFragment.setApplicationData(bean);
        }
    }
}
