/*
 * Binds VoiceRoomListNewFragment's layout to its fields with ButterKnife: seventeen fields receive
 * views, and the views fl_bottom and tv_chat_apply also forward clicks to the fragment's click
 * method. All lookups happen in the constructor against the inflated source view, so a missing id
 * or a mismatched type fails there rather than later. unbind reverses this work in one pass,
 * nulling each field and both listeners, and it cannot run twice.
 */
package com.lanvivia.voicemodel.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.widget.ShadowViewCard;
import com.lanvivia.voicemodel.widget.VoiceSmartRefreshLayout;

public class VoiceRoomListNewFragment_ViewBinding implements Unbinder {
  private VoiceRoomListNewFragment target;

  /**
   * Kept only for unbind; fl_bottom is stored as a plain View in mLlBottom and also takes clicks.
   */
  private View flBottomView;

  private View tvChatApplyView;

  @UiThread
  public VoiceRoomListNewFragment_ViewBinding(final VoiceRoomListNewFragment target, View source) {
    this.target = target;

    target.tvChatCount = Utils.findRequiredViewAsType(source, R.id.tv_chat_count, "field 'tvChatCount'", TextView.class);
    target.rcRoomList = Utils.findRequiredViewAsType(source, R.id.rc_room_list, "field 'rcRoomList'", RecyclerView.class);
    target.rcChatEmpty = Utils.findRequiredViewAsType(source, R.id.rc_chat_empty, "field 'rcChatEmpty'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshLayout'", VoiceSmartRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.ll_empty, "field 'mEmptyView'");
    target.mTvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'mTvRecommendTitle'", TextView.class);
    // The description string is used in the error message if fl_bottom is missing from the layout.
    flBottomView = Utils.findRequiredView(source, R.id.fl_bottom, "field 'mLlBottom' and method 'click'");
    target.mLlBottom = flBottomView;
    ((View) flBottomView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvChatName = Utils.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'tvChatName'", TextView.class);
    target.mBannerImMsg = Utils.findRequiredViewAsType(source, R.id.banner_im_msg, "field 'mBannerImMsg'", ViewPager.class);
    target.mllDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'mllDot'", LinearLayout.class);
    // rl_top is cast to LinearLayout here, so this layout must declare that id with that type or
    // binding throws.
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", LinearLayout.class);
    target.mRlChatLayout = Utils.findRequiredViewAsType(source, R.id.rl_chat_layout, "field 'mRlChatLayout'", RelativeLayout.class);
    target.mTvOnlineRoomTitle = Utils.findRequiredViewAsType(source, R.id.tv_online_room, "field 'mTvOnlineRoomTitle'", TextView.class);
    target.mLlEmptyRecommend = Utils.findRequiredView(source, R.id.ll_empty_recommend, "field 'mLlEmptyRecommend'");
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", ShadowViewCard.class);
    // tv_chat_apply is looked up as a View first, so the same reference can take the click
    // listener and then be cast into tvChatApply.
    tvChatApplyView = Utils.findRequiredView(source, R.id.tv_chat_apply, "field 'tvChatApply' and method 'click'");
    target.tvChatApply = Utils.castView(tvChatApplyView, R.id.tv_chat_apply, "field 'tvChatApply'", TextView.class);
    ((View) tvChatApplyView).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvChatApplyCount = Utils.findRequiredViewAsType(source, R.id.tv_chat_apply_count, "field 'tvChatApplyCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceRoomListNewFragment target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChatCount = null;
    target.rcRoomList = null;
    target.rcChatEmpty = null;
    target.mRefreshLayout = null;
    target.mEmptyView = null;
    target.mTvRecommendTitle = null;
    target.mLlBottom = null;
    target.tvChatName = null;
    target.mBannerImMsg = null;
    target.mllDot = null;
    target.mRlTop = null;
    target.mRlChatLayout = null;
    target.mTvOnlineRoomTitle = null;
    target.mLlEmptyRecommend = null;
    target.cardView = null;
    target.tvChatApply = null;
    target.tvChatApplyCount = null;

    // Listeners are cleared after the fields, so each View stops forwarding clicks to the released
    // fragment.
    flBottomView.setOnClickListener(null);
    flBottomView = null;
    tvChatApplyView.setOnClickListener(null);
    tvChatApplyView = null;
  }
}
