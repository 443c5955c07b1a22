/*
 * Binds recommended rooms into a two-column grid of cards. Each card has a square cover sized from
 * the screen width, a game line, an animated room-type flag, the room and host names, a hot value
 * and an optional tag. The headerState field links the header helpers. addPinnedHeader inserts
 * straight into the header layout at index 0 and sets the state to 1. From then on,
 * addHeaderByMode inserts at index 1, so the pinned header stays first. The item decoration skips
 * headers and alternates the left and right spacing by column.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

public class RecommendRoomAdapter
        extends BaseAdapter<RecommendRoomModel.RoomInfo> {

    /**
     * Only addPinnedHeader changes this, setting it from 0 to 1.
     */
    private int headerState = 0; //0:正常,1：只有一个悬浮

    private int itemWidth = 0;

    public RecommendRoomAdapter() {
        super(R.layout.item_recommend_room);
        // Half the screen width after 32dp of margins. For example, a 1080px screen at density 3
        // gives (1080 - 96) / 2 = 492px.
        itemWidth = (ScreenUtil.getScreenW() - ScreenUtil.dp2px(32)) / 2;   // 两边组件布局左右边距 各16
    }

    /**
     * 设置图片大小为正方形
     *
     * @param ivCover
     */
    private void squareCover(ImageView ivCover, BaseViewHolder helper) {
        // Falls back to the view's laid-out width, and then to an unconstrained measure, when the
        // screen-based width came out as 0. The result is cached in the field, so later items
        // reuse it.
        if (itemWidth == 0) {
            itemWidth = ivCover.getWidth();
        }
        if (itemWidth == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            ivCover.measure(w, h);
            itemWidth = ivCover.getMeasuredWidth();
        }
        ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
        // Width and height are both set to itemWidth so the cover is square.
        layoutParams.height = layoutParams.width = itemWidth;
        ivCover.setLayoutParams(layoutParams);
    }

    @Override
    @SuppressLint("DefaultLocale")
    protected void convert(BaseViewHolder helper, final RecommendRoomModel.RoomInfo item) {
        super.convert(helper, item);
        final ImageView ivCover = helper.getView(R.id.iv_cover);
        // Clears the recycled view's previous image so an old cover does not show while the new
        // one loads.
        ivCover.setImageBitmap(null);

        squareCover(ivCover, helper);
        // cover
        GlideUtil.loadImage(context, item.getLogo(), null,
                164, 164,
                new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // FIT_XY stretches the loaded image to fill the square. Returning false
                        // lets Glide carry on with its own handling of the result.
                        ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivCover.setImageDrawable(resource);
                        return false;
                    }
                });

        // 游戏名
        TextView game = helper.getView(R.id.tv_game);
        game.setText(Utils.getServiceInfo(item.getGame_name() , 0));

        // room type
        ImageView ivTag = helper.getView(R.id.iv_room_flag);
        // The background is replaced on every bind, and the animation starts only when the
        // drawable is an AnimationDrawable.
        ivTag.setBackgroundResource(item.getRoom_type() == 2 ?   //类型为2的房间和普通房间的flag不同
                R.drawable.animation_video_room : R.drawable.animation_room);
        Drawable drawable = ivTag.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.start();
        }
        // room info
        helper.setText(R.id.tv_room_info, item.getRoom_name());
        // name
        helper.setText(R.id.tv_room_name, item.getUser().getUserName());
        // recent
        helper.setVisible(R.id.tv_recent, item.isFirstTag());
        // count
        helper.setText(R.id.tv_count, String.valueOf(item.getHotValue()));
        //  标签  这个字段有值就会展现
        TextView tvTag = helper.getView(R.id.iv_room_tag);
        // The tag view is hidden when the tag is empty, and text is set only when a tag exists.
        ViewUtil.setGone(TextUtils.isEmpty(item.getTag()), tvTag);
        if (!TextUtils.isEmpty(item.getTag())) {
            tvTag.setText(item.getTag());
        }
    }

    /**
     * 添加固定高度的header
     *
     * @param view
     */
    public void addFixedHeader(View view) {
        // The header spans the full width at a fixed height of 100dp.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dp2px(100));
        // The header spans the full width at a fixed 100dp height, with 12dp side padding, 8dp top
        // padding and 16dp bottom padding, and is inserted at index 0.
        view.setLayoutParams(layoutParams);
        view.setPadding(ScreenUtil.dp2px(12), ScreenUtil.dp2px(8), ScreenUtil.dp2px(12), ScreenUtil.dp2px(16));
        addHeaderView(view, 0, RecyclerView.VERTICAL);
    }

    public void addLastHeader(View view) {
        // Inserts before the current last child. With 3 children the index is 2, so the new view
        // becomes second to last.
        addHeaderView(view, getHeaderLayout().getChildCount() - 1, RecyclerView.VERTICAL);
    }

    /**
     * 根据header添加的模式，添加到不同的位置
     *
     * @param view
     */
    public void addHeaderByMode(View view) {
        // Index 0 is used when no pinned header exists. Otherwise index 1 puts the view just after
        // the pinned header.
        if (headerState == 0) { //正常的，添加到第一个
            addHeaderView(view, 0, RecyclerView.VERTICAL);
        } else {    //已有悬浮header，添加到第二个
            addHeaderView(view, 1, RecyclerView.VERTICAL);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                Object tag = parent.getAdapter();
                if (tag instanceof RecommendRoomAdapter) {
                    int headerCount = ((RecommendRoomAdapter) tag).getHeaderLayoutCount();
                    // Header rows get no offsets. Item indexes are counted after the headers so
                    // the column split is not shifted by the number of headers.
                    if (position < headerCount) {
                        return;
                    }

                    // With 2 headers, position 2 gives index 0, the left column, with 12dp on the
                    // left and 4dp on the right. Position 3 is the right column and gets the
                    // mirrored spacing.
                    if ((position - headerCount) % 2 == 0) {
                        outRect.left = ScreenUtil.dp2px(12);
                        outRect.right = ScreenUtil.dp2px(4);
                    } else {
                        outRect.left = ScreenUtil.dp2px(4);
                        outRect.right = ScreenUtil.dp2px(12);
                    }
                }


            }
        });
    }

    /**
     * Adds a bold 16sp title row with a minimum height of 44dp at index 0 of the headers.
     */
    public void addTitleHeader(Context context) {
        TextView view = new TextView(context);
        view.setText("房间推荐");
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view.setPadding(ScreenUtil.dp2px(12), 0, 0, 0);
        view.setTextColor(context.getResources().getColor(R.color.cl_ff33));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setMinHeight(ScreenUtil.dp2px(44));
        view.setGravity(Gravity.CENTER_VERTICAL);
        addHeaderView(view, 0, RecyclerView.VERTICAL);
    }


    /**
     * 直接添加到header布局的第一个位置，并标记为悬浮模式
     *
     * @param header
     */
    public void addPinnedHeader(View header) {
        // Adds straight to the header layout instead of going through addHeaderView, then records
        // the pinned mode that addHeaderByMode reads.
        getHeaderLayout().addView(header, 0);
        headerState = 1;
    }

}
