/*
 * Connects a ShareDialog to the views in its layout. The constructor looks up each row by id and
 * stores the typed views in the dialog's fields. It also attaches debounced click listeners that
 * call the dialog's share, gameGroup, copyLink, secretClick or sinaShare methods. unbind undoes
 * all of this exactly once: it clears the dialog's fields and detaches every listener, so the
 * supported order is construct and then unbind.
 */
package com.lornelia.cloud.wiget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornelia.cloud.R;

public class ShareDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind runs; after that it is null, which is how a second unbind call
   * is detected.
   */
  private ShareDialog target;

  /**
   * Each clickable view is kept, even the ones with no dialog field, so unbind can remove
   * listeners from exactly the views they were attached to.
   */
  private View weixinView;
  private View weixinCircleView;
  private View gameGroupView;
  private View copyLinkView;
  private View secretView;
  private View qqView;
  private View qqZoneView;
  private View weiboView;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Lookups start from the dialog window's decor view, so every id bound below must exist
    // somewhere in that window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    // 微信
    view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin' and method 'share'");
    // castView checks the view's class, so changing the layout element from a LinearLayout to
    // another type fails here at bind time instead of at first use.
    target.mLlWeixin = Utils.castView(view, R.id.ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
    weixinView = view;
    // The debouncing listener drops clicks that follow another one too quickly, so a double tap
    // does not start two shares.
    weixinView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because several platform rows share this one method and
        // must be told apart by id.
        target.share(p0);
      }
    });

    // 朋友圈
    view = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'mLlWeixinCircle' and method 'share'");
    target.mLlWeixinCircle = Utils.castView(view, R.id.ll_weixin_circle, "field 'mLlWeixinCircle'", LinearLayout.class);
    weixinCircleView = view;
    weixinCircleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });

    // 游戏交流群
    view = Utils.findRequiredView(source, R.id.tv_game_group, "field 'mTvGameGroup' and method 'gameGroup'");
    target.mTvGameGroup = Utils.castView(view, R.id.tv_game_group, "field 'mTvGameGroup'", TextView.class);
    gameGroupView = view;
    gameGroupView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // gameGroup, copyLink, secretClick and sinaShare take no argument, so the clicked view is
        // discarded.
        target.gameGroup();
      }
    });

    // 复制链接
    view = Utils.findRequiredView(source, R.id.ll_copy_link, "field 'llCopyLink' and method 'copyLink'");
    target.llCopyLink = Utils.castView(view, R.id.ll_copy_link, "field 'llCopyLink'", LinearLayout.class);
    copyLinkView = view;
    copyLinkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyLink();
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_secret, "field 'mLlSecret' and method 'secretClick'");
    target.mLlSecret = Utils.castView(view, R.id.ll_secret, "field 'mLlSecret'", LinearLayout.class);
    secretView = view;
    secretView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secretClick();
      }
    });

    // The secret icon is only stored, with no listener; findRequiredViewAsType does the lookup and
    // the cast in one step.
    target.mIvSecret = Utils.findRequiredViewAsType(source, R.id.iv_secret, "field 'mIvSecret'", ImageView.class);

    // QQ好友
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'share'");
    qqView = view;
    qqView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });

    // QQ空间
    view = Utils.findRequiredView(source, R.id.ll_qq_zone, "method 'share'");
    qqZoneView = view;
    qqZoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });

    // 微博
    view = Utils.findRequiredView(source, R.id.ll_weibo, "method 'sinaShare'");
    weiboView = view;
    weiboView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sinaShare();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    ShareDialog target = this.target;
    // A second unbind fails loudly here instead of dereferencing views that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as released even if a later step throws.
    this.target = null;

    target.mLlWeixin = null;
    target.mLlWeixinCircle = null;
    target.mTvGameGroup = null;
    target.llCopyLink = null;
    target.mLlSecret = null;
    target.mIvSecret = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding no longer holds a listener that reaches the dialog.
    weixinView.setOnClickListener(null);
    weixinView = null;
    weixinCircleView.setOnClickListener(null);
    weixinCircleView = null;
    gameGroupView.setOnClickListener(null);
    gameGroupView = null;
    copyLinkView.setOnClickListener(null);
    copyLinkView = null;
    secretView.setOnClickListener(null);
    secretView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qqZoneView.setOnClickListener(null);
    qqZoneView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
  }
}
