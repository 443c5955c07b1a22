/*
 * Binds room entries into two-column cards: a cover sized from the screen width, name, owner, hot
 * value, a red-envelope marker, and one tag area chosen from the room's state. convert picks a
 * relay, battle, custom-image or game/voice tag and gives the tag container a gradient background.
 * Through applyTagStyle it sizes the flag view, stores the chosen tag type on it and plays the
 * matching asset animation. onViewAttachedToWindow reads that stored type back to restart the
 * animation when a card returns to the window, so it relies on convert having stored a type for
 * every card whose tag container is visible.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.GroupPet;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoundImageView;

public class RoomGridAdapter extends BaseAdapter<EntertainModel.Room> {
    public RoomGridAdapter() {
        super(R.layout.layout_item_room_grid);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntertainModel.Room item, int position) {
        super.convert(helper, item, position);
        // Items that are not Room instances, including null, are skipped without touching the
        // views.
        if (!(item instanceof EntertainModel.Room)) {
            return;
        }
        // Only view type 0 is bound here; any other view type is left as inflated.
        if (helper.getItemViewType() != 0) {
            return;
        }
        RoundImageView roomCover = helper.getView(R.id.iv_room_cover);
        TextView roomName = helper.getView(R.id.tv_room_name);
        TextView userName = helper.getView(R.id.tv_user_name);
        TextView hotValue = helper.getView(R.id.tv_hot);
        LinearLayout tagLayout = helper.getView(R.id.ll_tag);//标签容器
        TextView tagText = helper.getView(R.id.tv_game_name);//标签文字
        FixSvgaImageView ivFlag = helper.getView(R.id.svg_flag);
        ImageView redPacket = helper.getView(R.id.iv_envelope);
        RelativeLayout customWrapper = helper.getView(R.id.rl_custom);
        ImageView ivCustom = helper.getView(R.id.iv_custom);
        TextView tvCustom = helper.getView(R.id.tv_custom);


        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) roomCover.getLayoutParams();
        // The cover is half the screen width minus sp2px(16); on a 1080-pixel screen where
        // sp2px(16) returns 48, the height is 540 - 48 = 492 pixels.
        rl.height = (ScreenUtil.getScreenW() / 2) - ScreenUtil.sp2px(16);
        roomCover.setLayoutParams(rl);
        GlideUtil.loadImage(context, item.getLogo(), roomCover);
        roomName.setText(item.getRoom_name());
        userName.setText(item.getUser().getRealName());
        hotValue.setText(item.getHotValue() + "");
        ViewUtil.isSuperEnvelope(ParseUtil.toInt(item.getIs_redEnvelop()), redPacket);

        int colorsLength;
        int[] colors;
        // Hidden first and shown only in the custom-content branch, so a recycled card never keeps
        // the previous item's custom image.
        customWrapper.setVisibility(View.GONE);

        int type;
        // Reset to visible on every bind because the custom branch and an empty game name both
        // hide it, and the view may be recycled.
        tagLayout.setVisibility(View.VISIBLE);
        // Branch order sets priority: relay (room type 2, sub type 2) wins over an active battle
        // (status 2), which wins over a custom image URL, and everything else gets the game/voice
        // tag. Tag types 1 to 4 map to the flag size and animation in applyTagStyle and
        // loadTagSvga.
        if (item.getRoom_type() == 2 && item.getRoom_sub_type() == 2) {//接力的
            colors = new int[]{Color.parseColor("#36E699"), Color.parseColor("#00BD9D")};
            tagText.setText("接力中");
            type = 1;
            applyTagStyle(type, ivFlag);
        } else if (item.getBattle_status() == 2) {//pk的需要单独设置标签
            colors = new int[]{Color.parseColor("#47ACF4"), Color.parseColor("#3781FF")};
            tagText.setText("进行中");
            type = 2;
            applyTagStyle(type, ivFlag);
        } else if (item.getRoomGroupEntertainment() != null && !TextUtils.isEmpty(item.getRoomGroupEntertainment().getUrl())) {
            // 自定义内容
            colors = new int[]{};
            // An empty colour array makes the gradient step below skip this card, since the tag
            // container is hidden here anyway.
            customWrapper.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.GONE);
            // 图片宽度按文字长度估算
            String txt = item.getRoomGroupEntertainment().getDescription().trim();
            int textLength = 0;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvCustom.getLayoutParams();
            layoutParams.rightMargin = ScreenUtil.dp2px(4);
            tvCustom.setLayoutParams(layoutParams);
            tvCustom.setText(txt);
            // The image width is estimated at 10 dp per character plus 28 dp. For example, a
            // four-character description gives 8 + 20 + 40 = 68 dp, and an empty one falls back to
            // 30 dp.
            if (!TextUtils.isEmpty(txt)) {
                textLength = txt.length();
                textLength = textLength * 10;
            }
            RelativeLayout.LayoutParams lpCustom = (RelativeLayout.LayoutParams) ivCustom.getLayoutParams();
            lpCustom.height = ScreenUtil.dp2px(20);
            if (textLength > 0) {
                lpCustom.width = ScreenUtil.dp2px(8 + 20 + textLength);
            } else {
                lpCustom.width = ScreenUtil.dp2px(30);
            }
            ivCustom.setLayoutParams(lpCustom);
            GlideUtil.loadImage(context, item.getRoomGroupEntertainment().getUrl(),
                    ivCustom, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            // A failed load hides the whole custom wrapper, so no empty frame is
                            // shown. Returning false leaves Glide's normal failure handling in
                            // place.
                            customWrapper.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
        } else {
            if (TextUtils.isEmpty(item.getGame_name())) {
                tagLayout.setVisibility(View.GONE);
            } else {
                tagText.setText(item.getGame_name());
            }
            // This colour pair is set even when the tag container was just hidden for an empty
            // game name; the background is then applied to an invisible view.
            colors = new int[]{Color.parseColor("#B3000000"), Color.parseColor("#B3000000")};
            if (item.getRoom_type() == 2) {
                type = 4;
                applyTagStyle(type, ivFlag);
            } else {
                // Rooms whose type is not 2 get type 3; type-2 rooms that are not relays get type
                // 4.
                type = 3;
                applyTagStyle(type, ivFlag);
            }
        }

        colorsLength = colors.length;
        // Only branches that chose colours get a gradient; the custom branch leaves the
        // container's old background alone.
        if (colorsLength > 0) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            float[] p = new float[8];
            // GradientDrawable reads the eight values as x/y radius pairs for top-left, top-right,
            // bottom-right and bottom-left. The result is 4 dp at top-left and bottom-right and 1
            // dp at the other two corners.
            p[0] = ScreenUtil.dp2px(4);
            p[1] = ScreenUtil.dp2px(4);
            p[2] = ScreenUtil.dp2px(1);
            p[3] = ScreenUtil.dp2px(1);
            p[4] = ScreenUtil.dp2px(4);
            p[5] = ScreenUtil.dp2px(4);
            p[6] = ScreenUtil.dp2px(1);
            p[7] = ScreenUtil.dp2px(1);
            gradientDrawable.setCornerRadii(p);
            tagLayout.setBackground(gradientDrawable);
        }
    }

    /**
     * Height is always 12 dp. Width is 16 dp for type 1, 20 dp for type 2 and 12 dp for types 3
     * and 4. The type is saved as the view's tag before the animation loads.
     */
    private void applyTagStyle(int type, FixSvgaImageView ivFlag) {
        ivFlag.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) ivFlag.getLayoutParams();
        linearLayout.height = ScreenUtil.dp2px(12);
        if (type == 1) {
            linearLayout.width = ScreenUtil.dp2px(16);
        }
        if (type == 2) {
            linearLayout.width = ScreenUtil.dp2px(20);
        } else if (type == 3 || type == 4) {
            linearLayout.width = ScreenUtil.dp2px(12);
        }
        ivFlag.setLayoutParams(linearLayout);
        // Storing the type on the view lets onViewAttachedToWindow reload the same animation
        // without access to the bound item.
        ivFlag.setTag(type);
        loadTagSvga(type, ivFlag);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FixSvgaImageView ivFlag = holder.getView(R.id.svg_flag);
        LinearLayout linearLayout = holder.getView(R.id.ll_tag);
        // Cards with a hidden tag container are skipped, which covers custom-image cards and cards
        // without a game name; those may not have had a type stored by this binding.
        if (linearLayout == null || linearLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        int type = (int) ivFlag.getTag();
        loadTagSvga(type, ivFlag);
    }

    /**
     * Each tag type selects one bundled asset animation; any other value loads nothing and leaves
     * the view as it was.
     */
    private void loadTagSvga(int type, FixSvgaImageView svgaImageView) {
        if (type == 1) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_relay.svga", svgaImageView);
        } else if (type == 2) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_pk.svga", svgaImageView);
        } else if (type == 3) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_voice.svga", svgaImageView);
        } else if (type == 4) {
            SvgaKit.getInstance().loadAssetSvga("room_cover_game.svga", svgaImageView);
        }
    }
}
