/*
 * A share dialog where the user picks one of five game themes from a horizontal list, then shares
 * a web link to a social platform or copies that link. selectedIndex is the single piece of
 * selection state: it is appended to the link as a type parameter, and it selects the theme name
 * kept in title for tracking. share builds the web payload and, when an image URL exists, loads a
 * thumbnail asynchronously, falling back to an app icon; it then hands the payload to shareTo and
 * dismisses. Every share or copy records a tracking event with a numeric platform code. The
 * listener from setShareListener is the callback passed to each share action.
 */
package com.lornelia.cloud.wiget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obtaren.ObtarenAgent;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.SelectGameThemeBean;
import com.lornelia.cloud.core.utils.ClipboardUtils;
import com.lornelia.cloud.util.ApkInstallUtil;
import com.lornelia.cloud.util.BitmapUtils;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ToastUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.wiget.adapter.GameThemeAdapter;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareGameThemeDialog extends BaseDialog3 {

    /**
     * Both weixin rows are hidden on a limited version; the other share rows stay visible.
     */
    @BindView(R.id.ll_weixin)
    LinearLayout mLlWeixin;
    @BindView(R.id.ll_weixin_circle)
    LinearLayout mLlWeixinCircle;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private String gameName;

    private String shareTitle;
    private String shareDescription;
    private String imageUrl;
    private String shareUrl;

    private GameThemeAdapter adapter;
    private UMShareListener shareListener;

    /**
     * This is an index into both the themes list and getThemeTitle's id array. It starts at 0 to
     * match the theme that is constructed already selected.
     */
    private int selectedIndex = 0;


    /**
     * Starts as the first theme's name and follows the chosen theme.
     */
    private String title = ResourceUtils.getString(R.string.game_0);

    public ShareGameThemeDialog(@NonNull Context context) {
        super(context);
    }

    public ShareGameThemeDialog(@NonNull Context context, String gameName, String imageUrl, String shareTitle, String shareDescription, String shareUrl) {
        super(context);
        this.gameName = gameName;

        this.imageUrl = imageUrl;
        this.shareTitle = shareTitle;
        this.shareDescription = shareDescription;
        this.shareUrl = shareUrl;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setShowPosition(2);
        setMarginSize(0);

        // On a limited version, a toast explains why the two weixin rows disappear; the remaining
        // options still work.
        if (ApkInstallUtil.isLimitedVersion()) {
            ToastUtils.show(ResourceUtils.getString(R.string.version_no_support_hint));
            ViewUtils2.setGone(true, mLlWeixin, mLlWeixinCircle);
        }

        // This runs after the layout is bound, because it depends on mRv being set.
        initThemeList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_um_share_game_theme;
    }

    private String getThemeTitle(int index) {
        // The order of this array must match the order of the themes built in initThemeList.
        // Position 2, for example, gives R.string.game_2, and any index outside 0..4 throws.
        int[] ids = {R.string.game_0, R.string.game_1, R.string.game_2, R.string.game_3, R.string.game_4};
        return ResourceUtils.getString(ids[index]);
    }

    private void initThemeList() {

        List<SelectGameThemeBean> themes = new ArrayList<>();

        // Only the first theme is created selected, which keeps the list in step with
        // selectedIndex = 0.
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_0, ResourceUtils.getString(R.string.game_0), true));
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_1, ResourceUtils.getString(R.string.game_1)));
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_2, ResourceUtils.getString(R.string.game_2)));
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_3, ResourceUtils.getString(R.string.game_3)));
        themes.add(new SelectGameThemeBean(R.mipmap.ic_game_theme_4, ResourceUtils.getString(R.string.game_4)));


        adapter = new GameThemeAdapter(themes);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRv.setLayoutManager(manager);
        mRv.setAdapter(adapter);
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter2 baseAdapter, View view, int position) {
                // Tapping the theme that is already selected changes nothing.
                if (selectedIndex == position) {
                    return;
                }

                // The old item is cleared before selectedIndex is overwritten, otherwise it would
                // be lost. For example, with 0 selected, tapping 3 unmarks and refreshes item 0,
                // marks item 3, sets selectedIndex to 3 and title to game_3, and then refreshes
                // item 3.
                themes.get(selectedIndex).setSelect(false);
                adapter.notifyItemChanged(selectedIndex);

                themes.get(position).setSelect(true);
                selectedIndex = position;
                title = getThemeTitle(position);
                adapter.notifyItemChanged(selectedIndex);

            }
        });

    }

    private SHARE_MEDIA getShareMedia(int id) {
        // Maps the tapped row's id to a platform; any other id falls back to WEIXIN_CIRCLE.
        switch (id) {
            case R.id.ll_weixin:
                return SHARE_MEDIA.WEIXIN;
            case R.id.ll_weixin_circle:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case R.id.ll_qq:
                return SHARE_MEDIA.QQ;
            case R.id.ll_qq_zone:
                return SHARE_MEDIA.QZONE;
        }
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    /**
     * 分享
     */
    @OnClick({R.id.ll_weixin, R.id.ll_weixin_circle, R.id.ll_qq, R.id.ll_qq_zone})
    public void share(View v) {
        final SHARE_MEDIA media = getShareMedia(v.getId());
        // The theme index is appended with "&", so when theme 3 is selected the link becomes
        // shareUrl + "&type=3".
        final UMWeb umWeb = new UMWeb(shareUrl + "&type=" + selectedIndex);
        umWeb.setTitle(shareTitle);
        umWeb.setDescription(shareDescription);
        if (StringUtils.isNotEmpty(imageUrl)) {
            // In this branch the share and the dismiss happen only inside the load callbacks, so
            // the dialog stays open until the image either arrives or fails.
            ImageLoader.loadBitmap(mContext, imageUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    UMImage image = new UMImage(mContext, BitmapUtils.fillBackground(Color.WHITE,resource));
                    umWeb.setThumb(image);
                    shareTo(media, umWeb);
                    dismiss();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed load still shares, using the bundled icon on a white background as
                    // the thumbnail.
                    umWeb.setThumb(new UMImage(mContext, BitmapUtils.fillBackground(Color.WHITE, R.mipmap.dalong_icon)));
                    shareTo(media, umWeb);
                    dismiss();
                }
            });
        } else {
            umWeb.setThumb(new UMImage(mContext, BitmapUtils.fillBackground(Color.WHITE, R.mipmap.dalong_icon)));
            shareTo(media, umWeb);
            dismiss();
        }

        // Tracking runs as soon as the tap is handled, before the asynchronous branch has shared,
        // and it uses the theme title current at that moment.
        trackShare(getShareTypeCode(media));

    }

    /**
     * 分享
     */
    public void shareTo(SHARE_MEDIA share_media, UMWeb umWeb) {
        // With no context, nothing is shared and nothing happens.
        if (mContext == null) {
            return;
        }
        // The context must be an Activity, because this cast throws for any other Context.
        ShareAction shareAction = new ShareAction(((Activity) mContext))
                .setPlatform(share_media)
                .setCallback(shareListener)
                .withMedia(umWeb);
        shareAction.share();
    }

    /**
     * 复制链接
     */
    @OnClick(R.id.ll_copy_link)
    public void copyLink() {
        // The copied link carries the same type parameter as a shared link, so both point to the
        // chosen theme.
        ClipboardUtils.copyText(shareUrl + "&type=" + selectedIndex);
        ToastUtil.getInstance().show(ResourceUtils.getString(R.string.already_copy_to_clipboard));
        // A copy is tracked as SHARE_MEDIA.MORE, which getShareTypeCode turns into the default
        // code "13".
        trackShare(getShareTypeCode(SHARE_MEDIA.MORE));
        dismiss();
    }


    /**
     * Set this before the user shares; shareTo passes whatever listener is stored at the moment of
     * the share.
     */
    public void setShareListener(UMShareListener shareListener) {
        this.shareListener = shareListener;
    }

    private void trackShare(String type) {
        Map<String, Object> params = new HashMap<>();
        // The event pairs the platform code with the name of the theme selected when the event
        // fires.
        params.put("tab_mine_share_type", type);
        params.put("title", title);
        ObtarenAgent.track(AppInfo.getContext(), "tab_mine_shar_with_award", params);
    }

    private String getShareTypeCode(SHARE_MEDIA share_media) {
        // QQ gives "1", QZONE "2", WEIXIN "3" and WEIXIN_CIRCLE "4"; every other platform keeps
        // "13".
        String type = "13";
        switch (share_media) {
            case QQ:
                type = "1";
                break;
            case WEIXIN:
                type = "3";
                break;
            case WEIXIN_CIRCLE:
                type = "4";
                break;
            case QZONE:
                type = "2";
                break;
        }
        return type;
    }
}
