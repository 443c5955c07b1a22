/*
 * Binds each room row of the entertainment list: cover, room and owner names, hot value, an audio
 * tag whose gradient is looked up by name in tagList, an optional red-envelope icon, and a battle
 * flag shown only for one battle status. Each bind sets visibility both ways, because rows are
 * recycled and would otherwise keep the previous room's state. When a holder is attached to the
 * window again, onViewAttachedToWindow reads the visibility left by the last bind and reloads the
 * matching SVGA assets.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.Entertain;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.VoiceTagInfo;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.utils.VoiceTagUtils;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoundImageView;

import java.util.List;

public class RoomAdapter extends BaseAdapter<EntertainModel.Room> {
    /*** tag list */
    private List<VoiceTagInfo> tagList = VoiceTagUtils.initTagList();
    public RoomAdapter() {
        // The base adapter inflates this row layout, and every view id used below is looked up
        // inside it.
        super(R.layout.layout_item_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntertainModel.Room item, int position) {
        super.convert(helper, item, position);
        if (item instanceof EntertainModel.Room) {
            // Only view type 0 is bound here. Holders of any other type get nothing beyond what
            // super.convert does.
            if (helper.getItemViewType() == 0) {
                bindRoomViews(helper, item, position);
            }
        }
    }

    /**
     * bind room views
     */
    private void bindRoomViews(BaseViewHolder helper, final EntertainModel.Room item, int position) {
        final RoundImageView ivRoomCover = helper.getView(R.id.iv_room_cover);
        final TextView tvRoomName = helper.getView(R.id.tv_room_name);
        final RoundImageView ivUserCover = helper.getView(R.id.iv_user_cover);
        final TextView tvUserName = helper.getView(R.id.tv_user_name);
        final ImageView ivTag = helper.getView(R.id.tv_tag);
        final TextView tvHot = helper.getView(R.id.tv_hot);
        final LinearLayout llAudio = helper.getView(R.id.ll_audio);
        final TextView tvAudioTag = helper.getView(R.id.tv_audio_tag);
        final FixSvgaImageView ivBg = helper.getView(R.id.iv_room_flag);
        final ImageView ivEnvelope = helper.getView(R.id.iv_envelope);
        final TextView tvFlag = helper.getView(R.id.tv_flag);
        final FixSvgaImageView svgFlag = helper.getView(R.id.svg_flag);
        final LinearLayout llTag = helper.getView(R.id.ll_tag);
        // The tag icon must be set to GONE when there is no tag. Otherwise a recycled row would
        // still show the icon of the room it showed before.
        if (item.getTag() != null){
            ivTag.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(context, item.getTag().getUrl(), ivTag);
        } else {
            ivTag.setVisibility(View.GONE);
        }
        //loadEnvelope
        ViewUtil.isSuperEnvelope(ParseUtil.toInt(item.getIs_redEnvelop()), ivEnvelope);
        GlideUtil.loadImage(context, item.getLogo(), ivRoomCover);
        tvRoomName.setText(item.getRoom_name());
        // item.getUser() is dereferenced without a check, so a room without a user throws here.
        GlideUtil.loadImage(context, item.getUser().getAvatar(), ivUserCover);
        tvUserName.setText(item.getUser().getRealName());
        // Appending "" turns the numeric hot value into text. Passing the number straight to
        // setText would make it look up a string resource id.
        tvHot.setText(item.getHotValue() + "");
        String tag = item.getAudio_tag();
        // An empty or null audio tag falls back to the name of the third entry in tagList, so that
        // list needs at least three entries.
        if (TextUtils.isEmpty(tag)) {
            tag = tagList.get(2).getName();
        }
        SvgaKit.getInstance().loadAssetSvga("room_cover_voice.svga", ivBg);
        tvAudioTag.setText(tag);
        tvAudioTag.setTextColor(ContextCompat.getColor(context, R.color.white));
        // The tag is never empty at this point, so the lookup always has a name to match.
        applyTagBackground(tag, llAudio);
        // Only battle status 2 shows the "in progress" flag, with its PK animation and a blue
        // left-to-right gradient.
        if (item.getBattle_status() == 2) {
            int[] color = new int[2];
            color[0] = Color.parseColor("#3781FF");
            color[1] = Color.parseColor("#47ACF4");
            tvFlag.setText("进行中");
            SvgaKit.getInstance().loadAssetSvga("room_cover_pk.svga", svgFlag);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so the top corners stay square and the bottom ones are rounded
            // by 4dp.
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, ScreenUtil.dp2px(4.0F), ScreenUtil.dp2px(4.0F), ScreenUtil.dp2px(4.0F), ScreenUtil.dp2px(4.0F)});
            llTag.setBackground(gradientDrawable);
            llTag.setVisibility(View.VISIBLE);
        } else {
            // Hiding the flag for every other status also clears a flag left on a recycled row.
            // onViewAttachedToWindow relies on this visibility.
            llTag.setVisibility(View.GONE);
        }
    }

    /**
     * apply tag background
     */
    private void applyTagBackground(String tag, LinearLayout llAudio) {
        // The first entry whose name equals the tag wins. If none matches, llAudio is left with no
        // background. Color.parseColor throws IllegalArgumentException on a
        // malformed color string.
        llAudio.setBackground(null);
        for (int i = 0, size = tagList.size(); i < size; i++) {
            // Matching is exact and case-sensitive. The break means that when two entries share a
            // name, the earlier one's colors win.
            if (tagList.get(i).getName().contentEquals(tag)) {
                String startColor = tagList.get(i).getStartColor();
                String endColor = tagList.get(i).getEndColor();
                int[] color = {Color.parseColor(startColor), Color.parseColor(endColor)};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, color);
                gradientDrawable.setCornerRadius(ScreenUtil.dp2px(4.0F));
                llAudio.setBackground(gradientDrawable);
                break;
            }
        }
    }

    /**
     * Footer holders, such as the fragment's end-of-list footer, contain none of these ids.
     * getView then returns null, which is why the layouts are null-checked.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FixSvgaImageView svgFlag = holder.getView(R.id.svg_flag);
        LinearLayout llTag = holder.getView(R.id.ll_tag);
        LinearLayout llAudio = holder.getView(R.id.ll_audio);
        FixSvgaImageView ivBg = holder.getView(R.id.iv_room_flag);

        //重新添加到window触发，处理pk的情况
        if (llTag != null && llTag.getVisibility()== View.VISIBLE) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_pk.svga", svgFlag);
        }
        //重新触发添加到window触发，处理语音房的情况
        if (llAudio != null && llAudio.getVisibility()==View.VISIBLE) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_voice.svga", ivBg);
        }

    }
}
