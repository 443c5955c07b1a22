/*
 * Binds ServiceInfoFragmentNew to a view tree that is already inflated. The constructor finds each
 * required view under source, assigns it to the fragment's fields, and gives the nine clickable
 * views a debounced listener that forwards to the fragment's onClick. Those nine views are also
 * kept here because unbind must detach their listeners. Unlike the activity binding, there is no
 * single-argument constructor, so the caller must supply the root view. unbind may run once; it
 * clears every view field on the fragment and every listener, and a second call throws.
 */
package com.lornelia.cloud.app.serviceinfo.newserviceinfo;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;
import com.lornelia.cloud.wiget.view.RoundAngleFrameLayout;
import com.lornelia.cloud.wiget.view.ScrollTextView;
import com.lornelia.cloud.wiget.view.banner.BGABanner;

/**
 * <p>
 * describe ：ServiceInfoFragmentNew_ViewBinding
 */
public final class ServiceInfoFragmentNew_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is null after unbind, which is how a repeated unbind is
     * detected.
     */
    private ServiceInfoFragmentNew target;

    /**
     * Each of these nine fields holds a clickable view so unbind can remove its listener later;
     * every one of them is also assigned to a fragment field.
     */
    private View viewConnect;
    private View viewOvernightBtn;
    private View viewLogout;
    private View viewAccountAssistant;
    private View viewExpandAll;
    private View viewReset;
    private View viewAnnouncement;
    private View viewConsituency;
    private View viewDetailOrder;


    /**
     * source should be the fragment's root view. If any id below is missing from it, the required
     * lookup throws IllegalStateException and binding stops midway, with the earlier fields
     * already assigned.
     */
    @UiThread
    public ServiceInfoFragmentNew_ViewBinding(ServiceInfoFragmentNew target, View source) {
        this.target = target;

        // Clickable fields use two steps: the generic find returns the View that gets the
        // listener, then castView narrows it to the field's type and throws IllegalStateException
        // on a type mismatch.
        View view = Utils.findRequiredView(source, R.id.serviceInfoAct_overnight_btn, "field 'mOvernightBtn' and method 'onClick'");
        target.mOvernightBtn = Utils.castView(view, R.id.serviceInfoAct_overnight_btn, "field 'mOvernightBtn'", TextView.class);
        viewOvernightBtn = view;
        // Taps that arrive before clicks are re-enabled on the main thread are dropped, so a rapid
        // double tap reaches onClick once. The tapped view is passed along so the single handler
        // knows which control fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mConnectLayout = Utils.findRequiredViewAsType(source, R.id.serviceInfoAct_connect_layout, "field 'mConnectLayout'", LinearLayout.class);
        // The view variable is reassigned for every clickable lookup, so each saved reference must
        // be taken right after its own lookup, before the next one overwrites it.
        view = Utils.findRequiredView(source, com.thyy.az.R.id.serviceInfoAct_reset, "field 'mResetTv' and method 'onClick'");
        target.mResetTv = Utils.castView(view, com.thyy.az.R.id.serviceInfoAct_reset, "field 'mResetTv'",
                TextView.class);
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.serviceInfoAct_logout, "field 'mLogoutTv' and method 'onClick'");
        target.mLogoutTv = Utils.castView(view, R.id.serviceInfoAct_logout, "field 'mLogoutTv'", TextView.class);
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The connect text is both bound and clickable, and it sits alongside mConnectLayout,
        // which is bound without a listener.
        view = Utils.findRequiredView(source, com.thyy.az.R.id.serviceInfoAct_connect, "field 'mConnectTv' and method 'onClick'");
        target.mConnectTv = Utils.castView(view, com.thyy.az.R.id.serviceInfoAct_connect, "field 'mConnectTv'", TextView.class);
        viewConnect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.thyy.az.R.id.tv_consituency, "field 'mTvConsituency' and method 'onClick'");
        target.mTvConsituency = Utils.castView(view, com.thyy.az.R.id.tv_consituency, "field 'mTvConsituency'", TextView.class);
        viewConsituency = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mLlBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'mLlBottomLayout'", LinearLayout.class);

        // The account assistant click target is a FrameLayout, so the whole container takes the
        // tap, while its tip text and icon below are bound as plain fields.
        view = Utils.findRequiredView(source, R.id.flt_account_assistant, "field 'mFltAccountAssistant' and method 'onClick'");
        target.mFltAccountAssistant = Utils.castView(view, R.id.flt_account_assistant, "field 'mFltAccountAssistant'", FrameLayout.class);
        viewAccountAssistant = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mTvAccountAssistantTip = Utils.findRequiredViewAsType(source, R.id.tv_account_assitant_tip, "field 'mTvAccountAssistantTip'", TextView.class);

        target.mImgAccountAssistantIcon = Utils.findRequiredViewAsType(source, R.id.img_account_assistant_icon, "field 'mImgAccountAssistantIcon'", ImageView.class);

        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_expand_all, "field 'mTvExpandAll' and method 'onClick'");
        target.mTvExpandAll = Utils.castView(view, R.id.tv_expand_all, "field 'mTvExpandAll'", TextView.class);
        viewExpandAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRvGamePicture = Utils.findRequiredViewAsType(source, R.id.rv_game_picture, "field 'mRvGamePicture'", RecyclerView.class);

        target.mTvMLTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvMLTitle'", TextView.class);

        target.mRvMaybeLike = Utils.findRequiredViewAsType(source, R.id.rv_maybe_like, "field 'mRvMaybeLike'", RecyclerView.class);

        target.mLlGameDesc = Utils.findRequiredViewAsType(source, R.id.ll_game_desc, "field 'mLlGameDesc'", LinearLayout.class);

        target.mLlGamePic = Utils.findRequiredViewAsType(source, R.id.ll_game_pic, "field 'mLlGamePic'", LinearLayout.class);

        target.mLlAnnouncement = Utils.findRequiredViewAsType(source, R.id.ll_announcement, "field 'mLlAnnouncement'", LinearLayout.class);

        // The cast checks the announcement view against ScrollTextView, so a plain TextView in the
        // layout would fail binding here.
        view = Utils.findRequiredView(source, R.id.tv_announcement, "field 'mTvAnnouncement' and method 'onClick'");
        target.mTvAnnouncement = Utils.castView(view, R.id.tv_announcement, "field 'mTvAnnouncement'", ScrollTextView.class);
        viewAnnouncement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRflBanner = Utils.findRequiredViewAsType(source, R.id.rfl_banner, "field 'mRflBanner'", RoundAngleFrameLayout.class);

        target.mBannerAd = Utils.findRequiredViewAsType(source, R.id.banner_ad, "field 'mBannerAd'", BGABanner.class);

        // tvDetailOrder is typed as Button, so the matching layout element must be a Button or a
        // subclass of it for the cast to succeed.
        view = Utils.findRequiredView(source, R.id.tv_detail_order, "field 'tvDetailOrder' and method 'onClick'");
        target.tvDetailOrder = Utils.castView(view, R.id.tv_detail_order, "field 'tvDetailOrder'", Button.class);
        viewDetailOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        // Keeps a local copy so the fields can still be nulled after this.target is cleared;
        // clearing it first makes any later unbind throw at the check below.
        ServiceInfoFragmentNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment holds no views from the layout, so code in it that
        // runs after unbind must tolerate null fields.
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
        target.mTvDesc = null;
        target.mTvExpandAll = null;
        target.mRvGamePicture = null;
        target.mTvMLTitle = null;
        target.mRvMaybeLike = null;
        target.mLlGameDesc = null;
        target.mLlGamePic = null;
        target.mLlAnnouncement = null;
        target.mTvAnnouncement = null;
        target.mRflBanner = null;
        target.mBannerAd = null;
        target.tvDetailOrder = null;

        // Each listener captures the fragment, so detaching them stops views that outlive the
        // binding from referencing it; the saved references are then dropped as well.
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
        viewExpandAll.setOnClickListener(null);
        viewExpandAll = null;
        viewAnnouncement.setOnClickListener(null);
        viewAnnouncement = null;
        viewDetailOrder.setOnClickListener(null);
        viewDetailOrder = null;
    }
}
