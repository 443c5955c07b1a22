/*
 * Binds room cards. Each card shows a red-envelope icon whose image depends on the super flag, the
 * owner's avatar and frame, the room name, the owner name, the heat value, a tag label, a marker
 * for the signed-in user's own room, and live indicators. Rooms of type 2 get an animated gif
 * flag. Rooms of type 2 that are also followed swap that flag for a separate block playing a frame
 * animation. Every visibility is set on each bind so recycled rows carry nothing over.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ServiceChatRoomModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

/**
 * 服务 房间模块使用
 */
public class ServiceInfoRoomAdapter extends BaseAdapter<ServiceChatRoomModel.RoomInfo> {
    public ServiceInfoRoomAdapter() {
        super(R.layout.item_service_info_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceChatRoomModel.RoomInfo item) {
        super.convert(helper, item);
        ImageView ivRedPacket = helper.getView(R.id.iv_envelope);
        // The image is chosen even when the room has no envelope; the next call then sets the
        // icon's visibility from isRedEnvelope.
        if (item.isIs_super_redEnvelope()) {
            ivRedPacket.setImageResource(R.mipmap.home_gold_envelopes_small);
        } else {
            ivRedPacket.setImageResource(R.mipmap.home_img_hongbao_small);
        }

        //红包
        ViewUtil.setGone(!item.isRedEnvelope(), helper.getView(R.id.iv_envelope));
        //头像
        GlideUtil.loadImage(context, item.getUser().getAvatar(),
                (ImageView) helper.getView(R.id.iv_cover), null, 40, 40, R.mipmap.voice_default_3);
        //房间标签
        ServiceChatRoomModel.RoomInfo.TagInfo tag = item.getTag();

        // A null tag becomes an empty string, so the label can be hidden below instead of showing
        // a missing name.
        String tagStr = tag == null ? "" : tag.getName();


        helper.setText(R.id.tv_room_title, item.getRoom_name())
                //房间名称
                .setText(R.id.tv_owner_name, item.getUser().getRealName())
                //用户名称
                .setText(R.id.tv_hot_value, String.valueOf(item.getHotValue()))
                //热度
                .setText(R.id.tv_room_tag, item.getIs_recommended() == 1 ? "推荐" : tagStr)
        ;
        //是否是自己的房间
        boolean belongToUser = TextUtils.equals(App.getUid(), item.getUser().getUid());
        ViewUtil.setGone(!belongToUser, helper.getView(R.id.tv_my_room));
        //标签
        View tagLabel = helper.getView(R.id.tv_room_tag);
        // The label is hidden based on tagStr alone. So a recommended room with a null tag gets
        // "推荐" as its text, but the label stays hidden.
        ViewUtil.setGone(TextUtils.isEmpty(tagStr), tagLabel);
        //直播标识图
        ImageView ivLiveFlag = helper.getView(R.id.iv_live);
        if (item.getRoom_type()==2){
            ivLiveFlag.setVisibility(View.VISIBLE);
            GlideUtil.loadGif(context,R.drawable.colored_live,ivLiveFlag);
        }else {
            // Clearing the image resource drops any gif left from a previous bind before the view
            // is hidden.
            ivLiveFlag.setImageResource(0);
            ivLiveFlag.setVisibility(View.GONE);
        }
        if (item.isAttention()&&item.getRoom_type()==2){
            // In the adapter library, setGone(id, true) makes a view visible and false makes it
            // GONE. So this shows ll_type and hides the gif flag.
            helper.setGone(R.id.ll_type,true);
            helper.setGone(R.id.iv_live,false);
            //频道标识动画
            ImageView liveFlagImg = helper.getView(R.id.iv_room_flag);
            liveFlagImg.setBackgroundResource(R.drawable.animation_video_room);
            Drawable drawable = liveFlagImg.getBackground();
            // The type check stops a background that is not an animation from causing a cast
            // failure.
            if (drawable instanceof AnimationDrawable){
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.start();
            }
        }else {
            helper.setGone(R.id.ll_type,false);
            helper.setGone(R.id.iv_live,item.getRoom_type()==2);
        }
        String avatarBox = item.getUser().getHeader_frame();
        ImageView ivHeadWear = helper.getView(R.id.iv_head_wear);
        FixSvgaImageView svgSvg = helper.getView(R.id.svg_wear);
        Utils.showHeadWear(ivHeadWear,svgSvg,avatarBox,56);

    }
}
