/*
 * Binds the recent games row. Each card shows an icon, a blurred background made from the same
 * image, a live or followed badge, the last use time and a playing or queueing label, and it
 * handles taps. The badge and the status are chosen from the entry's fields on every bind, and the
 * item margins depend on the row's position in the data list. A tap either opens the product
 * detail screen, or, from an activity context, saves the icon URL and starts a connection to the
 * product through ServiceHelper.
 */
package com.lornelia.cloud.app.home.module;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.queuefloating.QueueManager;
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew;
import com.lornelia.cloud.bean.ProductCodeBean;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.extensions.ViewResUtils;
import com.lornelia.cloud.util.ClickStatUtils;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.HomeSectionBuilder;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StatisticsUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.wiget.view.RoundedImageView;
import com.lornelia.cloud.wiget.view.TextImageView;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

public class RecentGamesAdapter extends BaseQuickAdapter2<ProductCodeBean.ProductCode, BaseViewHolder2> {
    public RecentGamesAdapter() {
        super(R.layout.item_hometab_recent_games);
    }

    @Override
    protected void convert(BaseViewHolder2 holper, ProductCodeBean.ProductCode item) {
        LinearLayout liveLayout = holper.getView(R.id.ll_game_live_container);
        ImageView liveIv = holper.getView(R.id.iv_game_live_flag);
        // Attention 1 takes priority over the live count; in both cases the small live icon is
        // hidden and only the text is shown.
        if (item.getAttention() == 1) {
            ViewUtils2.setGone(false, liveLayout);
            holper.setText(R.id.tv_game_live_flag, R.string.live_flag_attention);
            ViewUtils2.hideView(liveIv);
        } else if (item.getLiveCount() != 0) {
            ViewUtils2.setGone(false, liveLayout);
            holper.setText(R.id.tv_game_live_flag, ResourceUtils.getString(R.string.live_flag_live_count, item.getLiveCount()));
            ViewUtils2.hideView(liveIv);
        } else {
            ViewUtils2.setGone(true, liveLayout);
        }

        FrameLayout flGameStatusContainer = holper.getView(R.id.fl_game_status);
        TextView tvGameStatus = (TextImageView) holper.getView(R.id.tv_game_status);
        ImageView itemOftenuseIcon = (RoundedImageView) holper.getView(R.id.item_oftenuse_icon);
        RoundedImageView roundedIv = holper.getView(R.id.iv_bg);
        ImageLoader.loadImage(itemOftenuseIcon.getContext(), itemOftenuseIcon, item.getProduct_info_icon());
        // The bound item is stored as a tag so the async bitmap callback can check that the view
        // still belongs to that item; a recycled view that has been bound to another item ignores
        // the late bitmap.
        roundedIv.setTag(R.id.iv_bg, item);
        ImageLoader.loadBitmap(itemOftenuseIcon.getContext(),item.getProduct_info_icon(), 3.0F, bitmap -> {
            if (roundedIv.getTag(R.id.iv_bg) == item) {
                roundedIv.setImageBitmap(bitmap);
            }
        });
        holper.setText(R.id.item_oftenuse_name, item.getProduct_info_name());
        holper.setGone(R.id.item_oftenuse_time, !TextUtils.isEmpty(item.getLast_use_time()));
        holper.setText(R.id.item_oftenuse_time, item.getLast_use_time());
        // 3:playing,2:waiting
        if (3 == item.getStatus()) {
            // This runs on every bind of a playing entry, so scrolling that row back into view
            // sends action 106 again.
            QueueManager.getInstance().sendActionIfIdle(106);
            flGameStatusContainer.setVisibility(View.VISIBLE);
            tvGameStatus.setText(mContext.getString(R.string.playing));
            tvGameStatus.setBackground(mContext.getResources().getDrawable(R.drawable.shape_status_gaming));
        } else if (2 == item.getStatus()) {
            flGameStatusContainer.setVisibility(View.VISIBLE);
            tvGameStatus.setText(mContext.getString(R.string.queueing));
            tvGameStatus.setBackground(mContext.getResources().getDrawable(R.drawable.shape_status_waiting));
        } else {
            flGameStatusContainer.setVisibility(View.GONE);
        }
        // The first row gets a leading margin and the last row a trailing one. Middle rows have
        // their margins reset to zero. A single-row list only takes the first branch, so it gets no trailing
        // margin.
        if (holper.getAdapterPosition() == 0) {
            HomeSectionBuilder.INSTANCE.setViewMargins(holper.itemView, ViewResUtils.getPixelOffset(R.dimen.px24), 0, 0, 0);
        } else if ((holper.getAdapterPosition() == getData().size() - 1)) {
            HomeSectionBuilder.INSTANCE.setViewMargins(holper.itemView, 0, 0, ViewResUtils.getPixelOffset(R.dimen.px8), 0);

        } else {
            HomeSectionBuilder.INSTANCE.setViewMargins(holper.itemView, 0, 0, 0, 0);
        }
        holper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click type 3 opens the detail screen and records a tracking event; every other
                // type tries to connect.
                int clickType = item.getClick_type();
                if (3 == clickType) {
                    ServiceInfoActivityNew.Companion.start(mContext, item.getProduct_code());
                    StatisticsUtils.trackEvent(item.getProduct_info_name(), "71", mContext.getString(R.string.recent_games), "", item.getProduct_code());
                } else {
                    // Connecting needs an AppCompatActivity, so with any other context the tap
                    // does nothing.
                    if (mContext instanceof AppCompatActivity) {
                        // The icon URL is stored under KEY_FLOATING_IMG_URL before connecting,
                        // replacing the value stored for the previous game.
                        SharedPrefs.putValue("KEY_FLOATING_IMG_URL",item.getProduct_info_icon());
                        ServiceHelper.getInstance().connect((AppCompatActivity) mContext, item.getProduct_code());
                        ClickStatUtils.trackEvent(item.getProduct_info_name(), "1", "图标", item.getProduct_code());
                    }
                }

            }
        });

    }


}
