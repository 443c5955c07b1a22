/*
 * Renders a grid of chest cells, picking each cell's frame and box image from the chest index. A
 * cell with status 0 shows the box with a receive or wait label. A cell with any other status
 * shows the reward image and a reward count, and animated cells shake. The adapter keeps the
 * RecyclerView it is attached to, so that updateTime can write a mm:ss countdown into a visible
 * child's tv_content. Attaching also adds a decoration that draws 1px gaps between cells of a
 * three-column grid.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChestAdapter extends BaseAdapter<ChestModel> {
    private static final String TAG = "ChestAdapter";
    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; updateTime reads
     * children through it.
     */
    private RecyclerView recyclerView;
    private SimpleDateFormat timeFormat;

    public ChestAdapter(List<ChestModel> list) {
        super(R.layout.item_chest_list, list);
    }

    @SuppressLint("SimpleDateFormat")
    private void initTimeFormat() {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChestModel item) {
        super.convert(helper, item);
        View ivContainer = helper.getView(R.id.iv_container);
        ImageView ivBoxImg = helper.getView(R.id.iv_box_img);
        TextView tvRewardNum = helper.getView(R.id.tv_reward_num);
        ImageView ivWaitBg = helper.getView(R.id.iv_wait_bg);
        // Zero stays in place when the chest index is outside 0–5, and a resource id of 0 clears
        // the background or image instead of showing one.
        int resContainer = 0;
        int resImg = 0;

        switch (item.getChestIndex()) {
            case 0://铁箱
                resContainer = R.mipmap.room_img_tie_kuang;
                resImg = R.mipmap.room_img_tie;
                break;
            case 1://铜箱
                resContainer = R.mipmap.room_img_tong_kuang;
                resImg = R.mipmap.room_img_tong;
                break;
            case 2://金箱
                resContainer = R.mipmap.room_img_jin_kuang;
                resImg = R.mipmap.room_img_jin;
                break;
            case 3:
                resContainer = R.mipmap.room_img_bo_kuang;
                resImg = R.mipmap.room_img_bo;
                break;
            case 4://钻石箱
                resContainer = R.mipmap.room_img_zuan_kuang;
                resImg = R.mipmap.room_img_zuan;
                break;
            case 5://黑金箱
                resContainer = R.mipmap.room_img_hei_kuang;
                resImg = R.mipmap.room_img_hie;
                break;
            default:
                break;
        }
        // The frame is set for every status, while the image chosen in the switch may still be
        // replaced by the reward image below.
        ivContainer.setBackgroundResource(resContainer);
        View ivBg = helper.getView(R.id.iv_bg);
        TextView tvContent = helper.getView(R.id.tv_content);

        String giftImg = "";
        // Only status 0 shows the box with a label. The scale type, margin and visibility are
        // reset on every bind because recycled cells carry over the other state's settings.
        if (item.getStatus() == 0) {
            tvRewardNum.setVisibility(View.INVISIBLE);
            ivBoxImg.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) ivBoxImg.getLayoutParams();
            lp.bottomMargin = ScreenUtil.dp2px(5);
            ivBoxImg.setLayoutParams(lp);

            ivBoxImg.setVisibility(View.VISIBLE);
            ivBg.setVisibility(View.INVISIBLE);
            tvContent.setVisibility(View.VISIBLE);
            // A non-zero id shows the receive text and an id of 0 shows the wait text; the wait
            // background is toggled the opposite way in the two cases.
            if (item.getId() != 0) {
                tvContent.setText(Utils.getString(R.string.voice_text_receive));
                ViewUtil.setGone(true, ivWaitBg);
            } else {
                tvContent.setText(Utils.getString(R.string.voice_chest_list_wait));
                ViewUtil.setGone(false, ivWaitBg);
            }
        } else {
            ViewUtil.setGone(true, ivWaitBg);
            tvRewardNum.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.INVISIBLE);
            ivBoxImg.setScaleType(ImageView.ScaleType.CENTER);
            // The reward type selects the name and icon. An unknown or empty type leaves
            // rewardName empty and resImg at the chest image chosen above.
            ChestModel.ChestReward rewardModel = item.getReward();
            String rewardName = "";
            if (rewardModel != null && !TextUtils.isEmpty(rewardModel.getType())) {
                switch (rewardModel.getType()) {
                    case "gifts":
                        // Only gifts sets giftImg, which switches the image below from a local
                        // resource to a Glide load.
                        giftImg = rewardModel.getGiftImg();
                        rewardName = rewardModel.getGiftName();
                        resImg = R.mipmap.room_icon_bang;
                        break;
                    case "points":
                        rewardName = "积分";
                        resImg = R.mipmap.room_icon_jifen;
                        break;
                    case "yundou":
                        rewardName = "云豆";
                        resImg = R.mipmap.room_icon_dou;
                        break;
                }
            }

            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) ivBoxImg.getLayoutParams();
            lp.bottomMargin = ScreenUtil.dp2px(15);
            ivBoxImg.setLayoutParams(lp);
            // A null reward leaves the count text empty instead of formatting a string with
            // missing values.
            if (rewardModel != null) {
                tvRewardNum.setText(Utils.getString(R.string.voice_chest_reward,
                        rewardModel.getNum(), rewardName));
            } else {
                tvRewardNum.setText("");
            }
        }

        // An empty giftImg shows the local resource resImg; otherwise the image is loaded from the
        // gift URL with CENTER scaling.
        if (TextUtils.isEmpty(giftImg)) {
            ivBoxImg.setImageResource(resImg);
        } else {
            ivBoxImg.setScaleType(ImageView.ScaleType.CENTER);
            GlideUtil.loadImage(context, giftImg, ivBoxImg);
        }

        // A cell shakes only when it is flagged to animate and its box is visible. Otherwise any
        // running animation on the box is cleared, so that a recycled cell stops shaking.
        if (item.isAnimate() && ivBoxImg.getVisibility() == View.VISIBLE) {
            shake(ivBoxImg);
            shake(tvContent);
        } else {
            if (ivBoxImg.getAnimation() != null) ivBoxImg.clearAnimation();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Adds 1px gaps for a three-column grid. Columns 0 and 1 get a right gap, and every
        // position after the first row (above 2) gets a top gap. For example, position 4 gives 4 %
        // 3 = 1, so it gets a right gap, and since 4 > 2 it also gets a top gap. Position 2 gets
        // neither.
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                if (position % 3 <= 1) outRect.right = 1;
                if (position > 2) outRect.top = 1;
            }
        });
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detach, a call to updateTime hits the null field inside the try block, and the
        // catch prints the stack trace.
        this.recyclerView = null;
    }

    /**
     * childIndex is an index into the currently laid-out child views, not an adapter position. If
     * no child exists at that index, the method returns without doing anything.
     */
    public void updateTime(long time, int childIndex) {
        initTimeFormat();
        String timeShow = timeFormat.format(new Date(time));
        try {
            View view = recyclerView.getChildAt(childIndex);
            if (null == view) return;
            BaseViewHolder holder = (BaseViewHolder) recyclerView.getChildViewHolder(view);
            ((TextView) holder.getView(R.id.tv_content)).setText(timeShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Tilts the view from 0 to -8 degrees about its centre in 100 ms, and setFillAfter holds that
     * pose. When the tilt ends, the view swings from -8 to 8 degrees in 200 ms runs, repeated 5
     * times in reverse (6 runs, about 1.2 s). The swing sets no fill-after, so the view returns to
     * its normal rotation when it ends.
     */
    private void shake(View view) {
        RotateAnimation rotateAnimation =
                new RotateAnimation(0, -8, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RotateAnimation ra = new RotateAnimation(-8, 8, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(200);
                ra.setRepeatCount(5);
                ra.setRepeatMode(Animation.REVERSE);
                view.startAnimation(ra);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(rotateAnimation);
    }

}
