/*
 * Connects views in a ServiceInfoFragment's layout to the fragment's fields and routes six
 * clickable views to fragment methods, in ButterKnife's binding pattern. The constructor looks
 * each id up in the source view and assigns the field. For clickable views it also keeps the view
 * and attaches a debounced click listener that calls the fragment. unbind() reverses this: it
 * nulls every field, detaches the listeners and may run only once.
 */
package com.lornelia.cloud.app.serviceinfo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class ServiceInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ServiceInfoFragment target;

    /**
     * Clickable views are kept so unbind can remove their listeners.
     */
    private View viewOvernightBtn;
    private View viewReset;
    private View viewLogout;
    private View viewConnect;
    private View viewConsituency;
    private View viewAccountAssistant;

    @UiThread
    public ServiceInfoFragment_ViewBinding(final ServiceInfoFragment target, View source) {
        this.target = target;

        View view;
        // ButterKnife throws if the id is missing or the view has another type; the quoted string
        // names the field in that error.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_listview, "field 'mListView'", RecyclerView.class);
        target.mRecycView = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_recyclerView, "field 'mRecycView'", RecyclerView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_content, "field 'mContentTv'", TextView.class);
        // Looked up once and then cast, so the same view serves both the field and the listener.
        view = Utils.findRequiredView(source, R.id.serviceInfoAct_overnight_btn, "field 'mOvernightBtn' and method 'overnightModeClicked'");
        target.mOvernightBtn = Utils.castView(view, R.id.serviceInfoAct_overnight_btn, "field 'mOvernightBtn'", TextView.class);
        viewOvernightBtn = view;
        // ButterKnife's debouncing drops further clicks until the main thread re-enables them, so
        // a rapid double tap calls the method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.overnightModeClicked();
            }
        });
        target.mConnectLayout = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_connect_layout, "field 'mConnectLayout'", LinearLayout.class);
        view =
                Utils.findRequiredView(source, com.thyy.az.R.id.serviceInfoAct_reset, "field 'mResetTv' and method 'resetClicked'");
        target.mResetTv = Utils.castView(view, com.thyy.az.R.id.serviceInfoAct_reset, "field 'mResetTv'", TextView.class);
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.serviceInfoAct_logout, "field 'mLogoutTv' and method 'logoutClicked'");
        target.mLogoutTv = Utils.castView(view, R.id.serviceInfoAct_logout, "field 'mLogoutTv'", TextView.class);
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.logoutClicked();
            }
        });
        view =
                Utils.findRequiredView(source, com.thyy.az.R.id.serviceInfoAct_connect, "field 'mConnectTv' and method 'connectService'");
        target.mConnectTv = Utils.castView(view, com.thyy.az.R.id.serviceInfoAct_connect, "field 'mConnectTv'", TextView.class);
        viewConnect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.connectService();
            }
        });
        view =
                Utils.findRequiredView(source, com.thyy.az.R.id.tv_consituency, "field 'mTvConsituency' and method 'onClickedConsituency'");
        target.mTvConsituency = Utils.castView(view, com.thyy.az.R.id.tv_consituency, "field 'mTvConsituency'", TextView.class);
        viewConsituency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedConsituency();
            }
        });
        target.mLlBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'mLlBottomLayout'", LinearLayout.class);
        view =
                Utils.findRequiredView(source, R.id.flt_account_assistant, "field 'mFltAccountAssistant' and method 'connectAddClicked'");
        target.mFltAccountAssistant = Utils.castView(view, R.id.flt_account_assistant, "field 'mFltAccountAssistant'", FrameLayout.class);
        viewAccountAssistant = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.connectAddClicked();
            }
        });
        target.mTvAccountAssistantTip = Utils.findRequiredViewAsType(source, R.id.tv_account_assitant_tip, "field 'mTvAccountAssistantTip'", TextView.class);
        target.mImgAccountAssistantIcon = Utils.findRequiredViewAsType(source, R.id.img_account_assistant_icon, "field 'mImgAccountAssistantIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceInfoFragment target = this.target;
        // Calling unbind twice throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the fragment no longer holds views after its layout is gone.
        target.mListView = null;
        target.mRecycView = null;
        target.mContentTv = null;
        target.mOvernightBtn = null;
        target.mConnectLayout = null;
        target.mResetTv = null;
        target.mLogoutTv = null;
        target.mConnectTv = null;
        target.mTvConsituency = null;
        target.mLlBottomLayout = null;
        target.mFltAccountAssistant = null;
        target.mTvAccountAssistantTip = null;
        target.mImgAccountAssistantIcon = null;

        // The listeners capture the fragment, so removing them stops the views from keeping it
        // reachable.
        viewOvernightBtn.setOnClickListener(null);
        viewOvernightBtn = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewConnect.setOnClickListener(null);
        viewConnect = null;
        viewConsituency.setOnClickListener(null);
        viewConsituency = null;
        viewAccountAssistant.setOnClickListener(null);
        viewAccountAssistant = null;
    }
}
