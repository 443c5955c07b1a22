/*
 * Connects UmShareDialog to its layout in the Butter Knife style. It looks up required views under
 * the dialog's decor view or a given root and fills the six view fields of the dialog. It also
 * gives eight views debouncing click listeners that call share, gameGroup, copyLink, secretClick
 * or sinaShare. unbind() clears the fields and listeners and may run only once.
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

public class UmShareDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), which uses it to detect a second call.
     */
    private UmShareDialog target;

    /**
     * Kept only so unbind() can remove each listener.
     */
    private View viewQq;
    private View viewWeixin;
    private View viewQqZone;
    private View viewWeixinCircle;
    private View viewGameGroup;
    private View viewCopyLink;
    private View viewSecret;
    private View viewWeibo;

    @UiThread
    public UmShareDialog_ViewBinding(UmShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UmShareDialog_ViewBinding(final UmShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, with a message naming the
        // field and method bound to it.
        view = Utils.findRequiredView(source, R.id.ll_weixin, "field 'mLlWeixin' and method 'share'");
        target.mLlWeixin = Utils.castView(view, R.id.ll_weixin, "field 'mLlWeixin'", LinearLayout.class);
        viewWeixin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so share() can choose the platform by its id.
                target.share(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_weixin_circle, "field 'mLlWeixinCircle' and method 'share'");
        target.mLlWeixinCircle =
                Utils.castView(view, R.id.ll_weixin_circle, "field 'mLlWeixinCircle'", LinearLayout.class);
        viewWeixinCircle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_game_group, "field 'mTvGameGroup' and method 'gameGroup'");
        target.mTvGameGroup = Utils.castView(view, R.id.tv_game_group, "field 'mTvGameGroup'", TextView.class);
        viewGameGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gameGroup();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_copy_link, "field 'llCopyLink' and method 'copyLink'");
        target.llCopyLink = Utils.castView(view, R.id.ll_copy_link, "field 'llCopyLink'", LinearLayout.class);
        viewCopyLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.copyLink();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_secret, "field 'mLlSecret' and method 'secretClick'");
        target.mLlSecret = Utils.castView(view, R.id.ll_secret, "field 'mLlSecret'", LinearLayout.class);
        viewSecret = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.secretClick();
            }
        });
        // The secret icon gets a field but no click listener.
        target.mIvSecret = Utils.findRequiredViewAsType(source, R.id.iv_secret, "field 'mIvSecret'", ImageView.class);
        // The QQ and QZONE rows have no fields; they only route clicks to share().
        view = Utils.findRequiredView(source, R.id.ll_qq, "method 'share'");
        viewQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_qq_zone, "method 'share'");
        viewQqZone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share(v);
            }
        });
        // Weibo clicks go to sinaShare, which checks the installed app itself.
        view = Utils.findRequiredView(source, R.id.ll_weibo, "method 'sinaShare'");
        viewWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sinaShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind() throws IllegalStateException.
        UmShareDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlWeixin = null;
        target.mLlWeixinCircle = null;
        target.mTvGameGroup = null;
        target.llCopyLink = null;
        target.mLlSecret = null;
        target.mIvSecret = null;

        // Each listener is removed so the views no longer call into the dialog after unbinding.
        viewWeixin.setOnClickListener(null);
        viewWeixin = null;
        viewWeixinCircle.setOnClickListener(null);
        viewWeixinCircle = null;
        viewGameGroup.setOnClickListener(null);
        viewGameGroup = null;
        viewCopyLink.setOnClickListener(null);
        viewCopyLink = null;
        viewSecret.setOnClickListener(null);
        viewSecret = null;
        viewQq.setOnClickListener(null);
        viewQq = null;
        viewQqZone.setOnClickListener(null);
        viewQqZone = null;
        viewWeibo.setOnClickListener(null);
        viewWeibo = null;
    }
}
