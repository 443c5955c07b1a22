/*
 * Connects a RoomUserInfoDialog to its layout. The constructor looks up each required view by
 * resource id under a root view, casts it to the expected widget type and stores it in the
 * dialog's fields. For eleven of these views it also installs a debouncing click listener that
 * forwards to the dialog's onViewClicked. Those eleven views are kept in this object's own fields
 * so that unbind, which may run only once, can detach every listener and clear both sets of
 * references.
 */
package com.lanvivia.voicemodel.ui.activity.agoraroom.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

/**
 * Holds the dialog between construction and unbind. A null target marks the binding as already
 * cleared.
 */
public class RoomUserInfoDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind, so it doubles as the guard
     * against a second unbind.
     */
    private RoomUserInfoDialog target;

    /**
     * Each clickable view is stored here as well as in the dialog. unbind clears the dialog's
     * fields first and still needs these views to remove their listeners.
     */
    private View viewTvFollow;
    private View viewLlMute;
    private View viewLlMic;
    private View viewLlLock;
    private View viewTvReport;
    private View viewTvLetter;
    private View viewTvLetter2;
    private View viewTvAddCard;
    private View viewTvCheckManager;
    private View viewTvGiftWall;
    private View viewTvGiftWall2;

    @UiThread
    public RoomUserInfoDialog_ViewBinding(RoomUserInfoDialog target) {
        // Uses the dialog window's decor view as the lookup root, so the dialog's layout must
        // already be in its window or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RoomUserInfoDialog_ViewBinding(final RoomUserInfoDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType looks up and casts in one step. The quoted text names the field
        // in the error raised when the id is missing or the view has another type.
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        // Clickable views are found and cast in two steps, because the untyped View is kept for
        // the listener while the typed one goes to the dialog.
        View view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onViewClicked'");
        target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
        viewTvFollow = view;
        // The debouncing listener drops further clicks that arrive in quick succession after one
        // is accepted, so a double tap does not run the action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same method with the clicked view, so the dialog has to
                // tell the buttons apart from v.
                target.onViewClicked(v);
            }
        });
        target.mTvMute = Utils.findRequiredViewAsType(source, R.id.tv_mute, "field 'mTvMute'", TextView.class);
        // Here the click listener goes on the mute container, while mTvMute above is bound only as
        // a field with no listener.
        view = Utils.findRequiredView(source, R.id.ll_mute, "field 'mLlMute' and method 'onViewClicked'");
        target.mLlMute = Utils.castView(view, R.id.ll_mute, "field 'mLlMute'", LinearLayout.class);
        viewLlMute = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The mic container follows the same pattern: stored for unbind, cast for the dialog and
        // routed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.ll_mic, "field 'mLlMic' and method 'onViewClicked'");
        target.mLlMic = Utils.castView(view, R.id.ll_mic, "field 'mLlMic'", LinearLayout.class);
        viewLlMic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views from here to the next clickable one are display-only. They are looked up and cast
        // but get no listener and need no extra field.
        target.mFlAdmin = Utils.findRequiredViewAsType(source, R.id.fl_admin, "field 'mFlAdmin'", FrameLayout.class);
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mTvDes'", TextView.class);
        target.mFansTag = Utils.findRequiredViewAsType(source, R.id.iv_fans_tag, "field 'mFansTag'", ImageView.class);
        // The lock container is clickable, and its raw view is kept in viewLlLock so unbind can
        // clear its listener.
        view = Utils.findRequiredView(source, R.id.ll_lock, "field 'mLlLock' and method 'onViewClicked'");
        target.mLlLock = Utils.castView(view, R.id.ll_lock, "field 'mLlLock'", LinearLayout.class);
        viewLlLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onViewClicked'");
        target.mTvReport = Utils.castView(view, R.id.tv_report, "field 'mTvReport'", TextView.class);
        viewTvReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        target.mTvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'mTvFollowNum'", TextView.class);
        target.mTvFanNum = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'mTvFanNum'", TextView.class);
        // The field name and the id differ here (mTvPlayGame is bound from tv_game). The error
        // text uses the field name.
        target.mTvPlayGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'mTvPlayGame'", TextView.class);
        target.mLlFollow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'mLlFollow'", LinearLayout.class);
        target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'mIvVip'", ImageView.class);
        target.mRlFans = Utils.findRequiredViewAsType(source, R.id.rl_fans, "field 'mRlFans'", RelativeLayout.class);
        target.mTvFanName = Utils.findRequiredViewAsType(source, R.id.tv_fan_name, "field 'mTvFanName'", TextView.class);
        target.mIvNamePlate = Utils.findRequiredViewAsType(source, R.id.iv_name_plate, "field 'mIvNamePlate'", ImageView.class);
        target.mLlCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'mLlCard'", LinearLayout.class);
        // The add-card text view is clickable, while mLlCard just above is bound only as a field.
        view = Utils.findRequiredView(source, R.id.tv_add_card, "field 'mTvAddCard' and method 'onViewClicked'");
        target.mTvAddCard = Utils.castView(view, R.id.tv_add_card, "field 'mTvAddCard'", TextView.class);
        viewTvAddCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvHeadWear = Utils.findRequiredViewAsType(source, R.id.iv_head_wear, "field 'mIvHeadWear'", ImageView.class);
        // The cast target is the project's FixSvgaImageView, so the layout must declare that class
        // at svg_wear or the cast fails.
        target.svgWear = Utils.findRequiredViewAsType(source, R.id.svg_wear, "field 'svgWear'", FixSvgaImageView.class);
        target.llAnchor = Utils.findRequiredViewAsType(source, R.id.ll_anchor, "field 'llAnchor'", LinearLayout.class);
        target.llRich = Utils.findRequiredViewAsType(source, R.id.ll_rich, "field 'llRich'", LinearLayout.class);
        target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
        target.ivContract = Utils.findRequiredViewAsType(source, R.id.iv_contract, "field 'ivContract'", ImageView.class);
        // tvManager is bound from the tv_check_manager id, and its raw view is kept in
        // viewTvCheckManager.
        view = Utils.findRequiredView(source, R.id.tv_check_manager, "field 'tvManager' and method 'onViewClicked'");
        target.tvManager = Utils.castView(view, R.id.tv_check_manager, "field 'tvManager'", TextView.class);
        viewTvCheckManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_letter, "field 'tvLetter' and method 'onViewClicked'");
        target.tvLetter = Utils.castView(view, R.id.tv_letter, "field 'tvLetter'", TextView.class);
        viewTvLetter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_letter and tv_letter2 are separate views with separate listeners but the same
        // handler. The two gift-wall views below follow the same pattern.
        view = Utils.findRequiredView(source, R.id.tv_letter2, "field 'tvLetter2' and method 'onViewClicked'");
        target.tvLetter2 = Utils.castView(view, R.id.tv_letter2, "field 'tvLetter2'", TextView.class);
        viewTvLetter2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gift_wall, "field 'mTvGiftWall' and method 'onViewClicked'");
        target.mTvGiftWall = Utils.castView(view, R.id.tv_gift_wall, "field 'mTvGiftWall'", TextView.class);
        viewTvGiftWall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the last clickable binding. Together with the ten above, each gets its own
        // stored view so unbind can reach all eleven.
        view = Utils.findRequiredView(source, R.id.tv_gift_wall2, "field 'mTvGiftWall2' and method 'onViewClicked'");
        target.mTvGiftWall2 = Utils.castView(view, R.id.tv_gift_wall2, "field 'mTvGiftWall2'", TextView.class);
        viewTvGiftWall2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local variable so the field can be cleared before the fields are
        // nulled. A second call then finds null and throws.
        RoomUserInfoDialog target = this.target;
        // Calling unbind twice is an error rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor assigned on the dialog, so it no longer holds
        // references into its old view hierarchy.
        target.mIvHead = null;
        target.mTvName = null;
        target.mTvFollow = null;
        target.mTvMute = null;
        target.mLlMute = null;
        target.mLlMic = null;
        target.mFlAdmin = null;
        target.mTvDes = null;
        target.mFansTag = null;
        target.mLlLock = null;
        target.mTvReport = null;
        target.mTvSex = null;
        target.mTvLocation = null;
        target.mTvFollowNum = null;
        target.mTvFanNum = null;
        target.mTvPlayGame = null;
        target.mLlFollow = null;
        target.mIvVip = null;
        target.mRlFans = null;
        target.mTvFanName = null;
        target.mIvNamePlate = null;
        target.mLlCard = null;
        target.mTvAddCard = null;
        target.mIvHeadWear = null;
        target.svgWear = null;
        target.llAnchor = null;
        target.llRich = null;
        target.ivSex = null;
        target.ivContract = null;
        target.tvManager = null;
        target.tvLetter = null;
        target.tvLetter2 = null;
        target.mTvGiftWall = null;
        target.mTvGiftWall2 = null;

        // These views are never null at this point, because required lookups throw rather than
        // return null. Removing each listener stops later clicks from calling into the dialog.
        viewTvFollow.setOnClickListener(null);
        viewTvFollow = null;
        viewLlMute.setOnClickListener(null);
        viewLlMute = null;
        viewLlMic.setOnClickListener(null);
        viewLlMic = null;
        viewLlLock.setOnClickListener(null);
        viewLlLock = null;
        viewTvReport.setOnClickListener(null);
        viewTvReport = null;
        viewTvAddCard.setOnClickListener(null);
        viewTvAddCard = null;
        viewTvCheckManager.setOnClickListener(null);
        viewTvCheckManager = null;
        viewTvLetter.setOnClickListener(null);
        viewTvLetter = null;
        viewTvLetter2.setOnClickListener(null);
        viewTvLetter2 = null;
        viewTvGiftWall.setOnClickListener(null);
        // The gift-wall pair is cleared last, which finishes the eleven listener removals matching
        // the eleven listeners set in the constructor.
        viewTvGiftWall = null;
        viewTvGiftWall2.setOnClickListener(null);
        viewTvGiftWall2 = null;
    }
}
