/*
 * Binds the gift panel grid, where each item is either an envelope entry with fixed icon and text,
 * or a gift with an image, name, price and a rate label or corner image. Gift images come from an
 * LruCache passed to the constructor, keyed by image URL and filled by Glide the first time each
 * image loads. Selection borders and the free gift's countdown are changed on visible rows in
 * place, through the RecyclerView held between attach and detach, rather than by rebinding.
 * selectedPosition and freeGiftPosition record which rows those updates target.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.callback.gift.IFreeGiftTimeListener;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GiftAdapter extends BaseAdapter<GiftDomain.GiftInfo> {
    /**
     * Index of the first row; also the starting value of freeGiftPosition and lastPosition.
     */
    private static final int initialPosition = 0;
    /**
     * -1 means nothing is selected; clearSelection returns it to -1.
     */
    private int selectedPosition = -1; //被点击选中的
    /**
     * Set only while attached. updateGiftTime returns early when it is null, and setItemSelected's
     * lookup on it fails into its catch.
     */
    private RecyclerView recyclerView;
    private SimpleDateFormat timeFormat;
    /**
     * Asked at bind time for a disabled free gift's remaining time; when no listener is set, 0 is
     * formatted instead.
     */
    private IFreeGiftTimeListener freeGiftTimeListener;
    /**
     * The row last passed to updateGiftTime; updateFreeGiftTime and disableFreeGift act on this
     * row.
     */
    private int freeGiftPosition = initialPosition;
    private int lastPosition = initialPosition;

    /**
     * Keyed by image URL. It may be null, in which case every gift image is loaded by Glide
     * without being cached here.
     */
    private LruCache<String, Drawable> drawableCache;

    public GiftAdapter(LruCache<String, Drawable> drawableCache) {
        super(R.layout.item_gift);
        this.drawableCache = drawableCache;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 选中第一个条目
     */
    public void selectFirstItem() {
        // Skipped when row 0 is already recorded. This only draws the border on row 0 and records
        // it; a previously selected row keeps its border until clearSelection removes it.
        if (selectedPosition != initialPosition) {
            setItemSelected(initialPosition, true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public GiftAdapter setFreeGiftTimeListener(IFreeGiftTimeListener freeGiftTimeListener) {
        this.freeGiftTimeListener = freeGiftTimeListener;
        return this;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, GiftDomain.GiftInfo item) {
        super.convert(helper, item);
        // Gift and envelope items share one layout, and holders are reused, so each bind path
        // resets the views the other path may have changed.
        if (item.isEnvelope())
            bindEnvelope(helper);
        else
            bindGiftItem(helper, item);
    }


    /**
     * 礼物数据
     */
    private void bindGiftItem(BaseViewHolder helper, GiftDomain.GiftInfo item) {
        // Cached images are shown as the view's background, so the background is cleared first to
        // keep a reused row from showing the previous gift.
        helper.getView(R.id.iv_gift).setBackground(null);
        if (drawableCache != null && !TextUtils.isEmpty(item.getImg_url())) {
            Drawable drawable = drawableCache.get(item.getImg_url());
            if (drawable != null) {
                // A cached animated WebP is started again before it is shown; a failure here only
                // prints the stack trace.
                if (drawable instanceof WebpDrawable) {
                    try {
                        ((WebpDrawable) drawable).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cancels any pending Glide load into this view and drops its src image, so
                // neither can cover or replace the cached background set next.
                Glide.with(context).clear((View) helper.getView(R.id.iv_gift));
                ((ImageView) helper.getView(R.id.iv_gift)).setImageDrawable(null);
                helper.getView(R.id.iv_gift).setBackground(drawable);
                LogUtil.d1("jdoe", "--set gift image from cache");
            } else
                GlideUtil.loadImage(context, item.getImg_url(), helper.getView(R.id.iv_gift), new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null && !TextUtils.isEmpty(item.getImg_url())) {
                            drawableCache.put(item.getImg_url(), resource);
                        }

                        return false;
                    }
                });
        } else {
            // With no cache or no URL, the image is loaded plainly and nothing is cached.
            GlideUtil.loadImage(context, item.getImg_url(), helper.getView(R.id.iv_gift));
        }


        helper.setText(R.id.tv_gift_name, item.getName());
        // The border follows the item's own isSelect flag at bind time, not selectedPosition.
        helper.itemView.setBackgroundResource(item.isSelect() ?
                R.drawable.stroke_ff9914_w1_r8 : 0);
        TextView priceView = helper.getView(R.id.tv_gift_price);
        ImageView rateIcon = helper.getView(R.id.iv_rate);
        TextView rateText = helper.getView(R.id.tv_rate);

        // A price of exactly 0 marks a free gift. An enabled free gift reads "免费"; a disabled one
        // shows the listener's remaining time, formatted through formatFreeTime.
        boolean isFreeType = isFree(item.getCrystal());
        if (!isFreeType) {
            helper.setText(R.id.tv_gift_price, String.valueOf(item.getCrystal()));
        } else { //免费礼物
            if  (item.isFreeEnable()){  //可以使用的
                priceView.setText("免费");
            } else {
                priceView.setText(formatFreeTime(freeGiftTimeListener == null ? 0 : freeGiftTimeListener.getGiftFreeTime()));
            }
        }



        // The crystal icon and its 4dp padding appear only for paid gifts.
        priceView.setCompoundDrawablesWithIntrinsicBounds(isFreeType ? 0 :
                R.mipmap.room_popup_icon_crystal_small, 0, 0, 0);
        priceView.setCompoundDrawablePadding(isFreeType ? 0 : ScreenUtil.dp2px(4));

        int rate = item.getRate();
        // A rate above 1 shows as text, so 3 gives "3X". Otherwise the corner image is shown when
        // its URL is non-empty, and both views are hidden when it is empty.
        if (rate > 1) {
            rateIcon.setVisibility(View.GONE);
            rateText.setVisibility(View.VISIBLE);
            rateText.setText(rate + "X");
        } else {  //角标(图片url)
            rateIcon.setVisibility(View.VISIBLE);
            rateText.setVisibility(View.GONE);

            if (StringUtil.isEmpty(item.getCorner_img())) {
                rateIcon.setVisibility(View.GONE);
            } else {
                GlideUtil.loadImage(context, item.getCorner_img(), rateIcon);
            }
        }
    }

    private void initTimeFormat() {
        if (timeFormat == null) {
            // Minutes and seconds only, so an hour or more wraps: 3725000 ms (1 h 2 min 5 s) shows
            // as "02:05".
            timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            // UTC keeps any zone offset out of a duration: 65000 ms formats as "01:05", whereas a
            // zone with a half-hour offset would shift it to "31:05".
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }


    public void onReset() {
    }


    /**
     * Only updates the model at freeGiftPosition; the row shows the countdown after its next bind.
     * An index outside the data list is caught and printed.
     */
    public void disableFreeGift() {
        try {
            List<GiftDomain.GiftInfo> data = getData();
            data.get(freeGiftPosition).setFreeEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 记录上一次点击的位置
     */
    public void setSelectedPosition(int selectedPosition){
        // Records the position only; no border is drawn or cleared.
        this.selectedPosition=selectedPosition;
    }

        /**
         * 更改指定Position位置的条目，选中或不选中
         */
        public void setItemSelected(int position, boolean isSelected) {
            try {
                // position is the adapter position of the row. If that row is not laid out,
                // nothing is redrawn, but selectedPosition still changes.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                View view = holder == null ? null : holder.itemView;
                if (view != null) {
                    BaseViewHolder helper = (BaseViewHolder) recyclerView.getChildViewHolder(view);
                    helper.itemView.setBackgroundResource(isSelected ? R.drawable.stroke_ff9914_w1_r8 : 0);
                }
                // Only a selection is recorded; deselecting leaves selectedPosition unchanged,
                // which clearSelection then resets itself. The item's isSelect flag is not touched
                // here, so a later bind draws the border from that flag.
                if (isSelected) {
                    selectedPosition = position;
                }
                LogUtil.d1("jdoe", "--clearSelect success ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 更新免费礼物的剩余时间
         */
        @SuppressLint("SimpleDateFormat")
        public void updateFreeGiftTime(long time) {
            // Same as updateGiftTime, applied to the last recorded free gift row.
            updateGiftTime(time, freeGiftPosition);
        }


        /**
         * 更新指定位置礼物的剩余时间
         */
        @SuppressLint("SimpleDateFormat")
        public void updateGiftTime(long time, int position) {
            if (recyclerView == null || position < 0) return;
            // The position is recorded as the free gift row before the lookup, even if that row
            // turns out not to be laid out.
            freeGiftPosition = position;
            initTimeFormat();
            // time is a duration in milliseconds; for example, 125000 gives "02:05".
            String formatTime = timeFormat.format(new Date(time));
            try {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                View itemView = holder == null ? null : holder.itemView;
                // If the row is not laid out, itemView is null, the holder lookup fails inside the
                // try, and neither the text nor the free flag changes.
                BaseViewHolder helper = (BaseViewHolder) recyclerView.getChildViewHolder(itemView);
                TextView priceView = helper.getView(R.id.tv_gift_price);
                // A time of 0 ends the countdown: the row reads "免费" and its item becomes
                // free-enabled, so later binds show it as usable.
                priceView.setText(time == 0 ? "免费" : formatTime);
                if(time==0){
                    getData().get(position).setFreeEnable(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void clearSelection() {
            // Only a recorded, in-range selection is cleared: its border is removed if the row is
            // visible, and the position is reset to -1.
            if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                setItemSelected(selectedPosition, false);
                selectedPosition = -1;
            }
        }

        private void bindEnvelope(BaseViewHolder holder) {
            // The envelope image is set as src and the background is cleared, since the gift path
            // may have left a cached drawable as the background.
            ImageView icon = holder.getView(R.id.iv_gift);
            icon.setImageResource(R.mipmap.room_img_hongbao_liwu2);
            icon.setBackground(null);
            holder.setText(R.id.tv_gift_name, R.string.voice_text_envelope_send);
            TextView priceView = holder.getView(R.id.tv_gift_price);
            priceView.setText(R.string.voice_text_envelope_result);

            // Clears the crystal icon, rate label, corner image and selection border a reused gift
            // row may still carry.
            priceView.setCompoundDrawables(null, null, null, null);
            holder.getView(R.id.iv_rate).setVisibility(View.GONE);
            holder.getView(R.id.tv_rate).setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(0);
        }


        private String formatFreeTime(long time) {

            initTimeFormat();
            // Creates the shared mm:ss format on first use, then lets Utils.getFreeGiftContent
            // build the text from it.
            return Utils.getFreeGiftContent(timeFormat, time);
        }


        private boolean isFree(int price) {
            // Only exactly 0 counts as free; any other value, including a negative one, is treated
            // as paid.
            return price == 0;
        }


    }
