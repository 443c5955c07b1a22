/*
 * Binds search results much like the recent list, showing the owner's user name, a live-or-follow
 * button, and an avatar loaded with a placeholder and a request listener. The button is hidden for
 * the signed-in user's own offline room. Taps take the same route as the recent list. A live room
 * is logged through OnLayUtils, with a product id parsed from the game's product code, and is then
 * entered, or the in-room dialog is shown. An offline, unfollowed owner is followed, and a success
 * result flags the item and redraws that row.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.utils.CodeUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

/**
 * 搜索结果列表适配器
 */

public class SearchResultAdapter extends BaseAdapter<RecommendRoomModel.RoomInfo> {

    public SearchResultAdapter() {
        super(R.layout.item_search_result_voice);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendRoomModel.RoomInfo item, int position) {
        super.convert(holder, item, position);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvState = holder.getView(R.id.tv_btn_text);
        GlideUtil.loadImage(context, item.getUser().getAvatar(), ivIcon, null, R.mipmap.voice_default_3,
                ScreenUtil.dp2px(40f), new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Switches to FIT_XY only once a loaded image arrives. Returning false
                        // from both callbacks lets Glide carry on with its normal handling of the
                        // result.
                        ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivIcon.setImageDrawable(resource);
                        return false;
                    }
                });

        holder.setText(R.id.tv_name, item.getUser().getUserName());
        // Status 1 always makes the button visible, since an earlier bind of this view may have
        // hidden it.
        if (item.getStatus() == 1) {
            tvState.setVisibility(View.VISIBLE);
            tvState.setText("直播中");
            tvState.setTextColor(context.getResources().getColor(R.color.white));
            tvState.setBackgroundResource(R.drawable.solid_2c95ff_r22);
        } else {
            // If reading the signed-in user or comparing the ids throws, the exception is dropped
            // and the button keeps the visibility from its previous bind. The follow text below is
            // applied either way.
            try {
                //自己不显示关注按钮
                if (App.getUserBean().getUid().equals(item.getUser().getUid())) {
                    tvState.setVisibility(View.GONE);
                } else {
                    tvState.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
            if (item.isIs_fans()) {
                tvState.setText("已关注");
                tvState.setTextColor(context.getResources().getColor(R.color.cl_c4c4c4));
                tvState.setBackgroundResource(R.drawable.stroke_e3e3e3_w1_r22);
            } else {
                tvState.setText("关注");
                tvState.setTextColor(context.getResources().getColor(R.color.cl_3781ff));
                tvState.setBackgroundResource(R.drawable.solid_3781ff_r22);
            }
        }
        // A new listener on each bind keeps the item and position tied to the row currently shown.
        tvState.setOnClickListener(new ResultAttentionClickListener(item, position));
    }

    private class ResultAttentionClickListener implements View.OnClickListener {

        private final RecommendRoomModel.RoomInfo info;
        private final int position;

        public ResultAttentionClickListener(RecommendRoomModel.RoomInfo info, int position) {
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (info.getStatus() == 1) {
                // With no game, the empty string is both logged and passed to CodeUtils.parseCode
                // to derive the product id, instead of fixed values.
                String productCode;
                if (info.getGame() != null) {
                    productCode = info.getGame().getProductcode();
                } else {
                    productCode = "";
                }
                OnLayUtils.onLayRoomList(productCode, CodeUtils.parseCode(productCode),
                        info.getId(), info.getRoom_name(),
                        8,
                        info.getRoom_type());
                // Entering is skipped when the user is already in the room; the in-room dialog is
                // shown instead.
                if (RoomUtil.isInRoom(info.getId())) {
                    RoomUtil.showInRoomDialog(info.getId());
                } else {
                    RoomUtil.enterRoomWithId(info.getId(), false);
                }
            } else {
                // A followed owner produces no request, so taps on "已关注" are ignored.
                if (!info.isIs_fans()) {
                    ApiManager.getInstance().getApi(0)
                            .attention(info.getUser().getUid())
                            .compose(RxUtil.rxSchedulerHelper())
                            .subscribe(new ResultAttentionSubscriber());
                }
            }
        }

        private class ResultAttentionSubscriber extends CommonSubscriber<DLApiResponse<Object>> {

            @Override
            public void onNext(DLApiResponse<Object> response) {
                // Code 100 is the only success value. Setting the item flag and calling
                // notifyItemChanged(position) reruns convert for that row so it redraws as
                // followed; otherwise the server's message is shown.
                if (response.getCode() == 100) {
                    ToastUtil.show("关注成功");
                    info.setIs_fans(true);
                    SearchResultAdapter.this.notifyItemChanged(position);
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
        }
    }
}
