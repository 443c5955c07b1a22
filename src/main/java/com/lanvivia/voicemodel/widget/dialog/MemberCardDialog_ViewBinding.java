/*
 * Binds a member-card dialog's views and click handlers, then releases them. The constructor looks
 * up each view by id under a root view, casts it to the expected widget type and stores it in the
 * dialog's fields. Five of those views also get debounced click listeners that call back into the
 * dialog. The binding keeps its own references to those five views, so unbind() can null the
 * dialog's fields and still detach each listener. Binding happens once in the constructor, and
 * unbind() may run only once after it.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class MemberCardDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; set to null by unbind(), and that null is how a second unbind() is
   * detected.
   */
  private MemberCardDialog target;

  /**
   * Held apart from target.tvFollow because unbind() nulls the dialog's fields before it detaches
   * this view's listener.
   */
  private View viewTvFollow;

  private View viewTvReport;

  private View viewTvLetter;

  private View viewTvGiftWall;

  private View viewTvAddCard;

  @UiThread
  public MemberCardDialog_ViewBinding(MemberCardDialog target) {
    // Searches the dialog window's whole decor view, so the dialog's content must already be in
    // its window when this runs, or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberCardDialog_ViewBinding(final MemberCardDialog target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception that Butterknife throws when no view
    // with this id exists under source.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onUserClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    viewTvFollow = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // tvFollow, mTvLetter and mTvGiftWall all route to onUserClick, and the clicked view is
        // passed so the dialog can tell them apart, for example by id.
        target.onUserClick(clickedView);
      }
    });
    target.ivVipTag = Utils.findRequiredViewAsType(source, R.id.iv_vip_tag, "field 'ivVipTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'report'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    viewTvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike onUserClick, report() takes no view, so this button has its own handler.
        target.report();
      }
    });
    // The field name and the id differ here: ivIcon is bound from R.id.iv_head.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.mTvGameTag = Utils.findRequiredViewAsType(source, R.id.tv_game_tag, "field 'mTvGameTag'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTvLocation'", TextView.class);
    target.mTvFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'mTvFollowNum'", TextView.class);
    target.mTvFanNum = Utils.findRequiredViewAsType(source, R.id.tv_fan_num, "field 'mTvFanNum'", TextView.class);
    target.mTvPlayGame = Utils.findRequiredViewAsType(source, R.id.tv_game, "field 'mTvPlayGame'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_letter, "field 'mTvLetter' and method 'onUserClick'");
    target.mTvLetter = Utils.castView(view, R.id.tv_letter, "field 'mTvLetter'", TextView.class);
    viewTvLetter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift_wall, "field 'mTvGiftWall' and method 'onUserClick'");
    target.mTvGiftWall = Utils.castView(view, R.id.tv_gift_wall, "field 'mTvGiftWall'", TextView.class);
    viewTvGiftWall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserClick(clickedView);
      }
    });
    target.mllCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'mllCard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add_card, "field 'mTvAddCard' and method 'onStarUp'");
    target.mTvAddCard = Utils.castView(view, R.id.tv_add_card, "field 'mTvAddCard'", TextView.class);
    viewTvAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStarUp();
      }
    });
    target.mIvHeadWear = Utils.findRequiredViewAsType(source, R.id.iv_head_wear, "field 'mIvHeadWear'", ImageView.class);
    target.svgWear = Utils.findRequiredViewAsType(source, R.id.svg_wear, "field 'svgWear'", FixSvgaImageView.class);
    target.llAnchor = Utils.findRequiredViewAsType(source, R.id.ll_anchor, "field 'llAnchor'", LinearLayout.class);
    target.llRich = Utils.findRequiredViewAsType(source, R.id.ll_rich, "field 'llRich'", LinearLayout.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.ivContract = Utils.findRequiredViewAsType(source, R.id.iv_contract, "field 'ivContract'", ImageView.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.viewLien1 = Utils.findRequiredView(source, R.id.view_lien1, "field 'viewLien1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCardDialog target = this.target;
    // A second unbind() finds target already null and throws instead of touching the dialog again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so that even if a later step throws, another call
    // still fails the check above.
    this.target = null;

    target.tvFollow = null;
    target.ivVipTag = null;
    target.tvReport = null;
    target.ivIcon = null;
    target.tvName = null;
    target.mTvGameTag = null;
    target.mTvSex = null;
    target.mTvLocation = null;
    target.mTvFollowNum = null;
    target.mTvFanNum = null;
    target.mTvPlayGame = null;
    target.mTvLetter = null;
    target.mTvGiftWall = null;
    target.mllCard = null;
    target.mTvAddCard = null;
    target.mIvHeadWear = null;
    target.svgWear = null;
    target.llAnchor = null;
    target.llRich = null;
    target.ivSex = null;
    target.ivContract = null;
    target.viewLien1 = null;

    // The listeners are removed through the saved views because the matching dialog fields are
    // already null. Removing them drops the anonymous listeners, which hold a reference to the
    // dialog.
    viewTvFollow.setOnClickListener(null);
    viewTvFollow = null;
    viewTvReport.setOnClickListener(null);
    viewTvReport = null;
    viewTvLetter.setOnClickListener(null);
    viewTvLetter = null;
    viewTvGiftWall.setOnClickListener(null);
    viewTvGiftWall = null;
    viewTvAddCard.setOnClickListener(null);
    viewTvAddCard = null;
  }
}
