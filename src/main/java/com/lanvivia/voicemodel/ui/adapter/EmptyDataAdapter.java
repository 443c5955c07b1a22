/*
 * Binds suggested users, shown when there is no data: avatar, name, the reason as a tag, and a
 * follow button. Followed users get a grey "已关注" button with no icon; other users get a blue "关注"
 * button with an icon. Tapping an unfollowed user's button sends an attention request with their
 * user id. The response goes to a FollowSubscriber that holds this adapter, the item and its
 * position.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.api.ApiManager;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel2;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

/**
 * 无数据时的空UI
 */
public class EmptyDataAdapter extends BaseAdapter<FollowModel2.DataBean> {

    public EmptyDataAdapter() {
        super(R.layout.item_follow_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FollowModel2.DataBean item, final int position) {
        super.convert(helper, item, position);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvFollow = helper.getView(R.id.tv_follow);

        //头像
        GlideUtil.loadImage(context, item.getUser().getAvatar(), ivIcon, null, ScreenUtil.dp2px(40f));

        //名字
        helper.setText(R.id.tv_name, item.getUser().getRealname());
        //标签
        helper.setText(R.id.tv_tag, item.getReason());
        //是否关注
        if (item.isFollow()) {

            tvFollow.setBackgroundResource(R.drawable.solid_f4f6f8_r20);
            // Removes any icon left on a recycled button from the unfollowed branch.
            tvFollow.setCompoundDrawables(null, null, null, null);
            tvFollow.setTextColor(context.getResources().getColor(R.color.cl_99));
            tvFollow.setText("已关注");

        } else {
            tvFollow.setBackgroundResource(R.drawable.solid_3781ff_r20);
            // The WithIntrinsicBounds variant sizes the icon from the drawable itself; plain
            // setCompoundDrawables would need bounds set first.
            tvFollow.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.friend_fans_icon_follow), null, null, null);
            tvFollow.setTextColor(context.getResources().getColor(R.color.cl_ff));
            tvFollow.setText("关注");
        }

        tvFollow.setOnClickListener(v -> {
            // Taps on an already-followed user do nothing, so no second request is sent, and this
            // button never unfollows.
            if (item.isFollow()) return;
            ApiManager.getInstance().getApi(0)
                    .attention(String.valueOf(item.getUser_id()))
                    .compose(RxUtil.rxSchedulerHelper())
                    .subscribe(new FollowSubscriber(EmptyDataAdapter.this,item,position));
        });
    }
}
