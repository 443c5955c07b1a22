/*
 * Binds each EmoticonModel to a cell with its name and its small image, loaded by Glide as a
 * bitmap. Tapping a cell sends the emoticon to the group IM, with its name wrapped in brackets and
 * its d_img image. deleteEmoticon removes an entry by name through DbEmotionUtils and then calls
 * notifyEmoticonRemoved.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.EmoticonModel;
import com.lanvivia.voicemodel.utils.DbEmotionUtils;
import com.lanvivia.voicemodel.utils.ImGroupManager;

public class EmoticonAdapter extends BaseAdapter<EmoticonModel> {
    private int pageSize = 10;

    public EmoticonAdapter() {
        super(R.layout.item_emoticon);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EmoticonModel item, int position) {
        super.convert(helper, item, position);
        final ImageView image = helper.getView(R.id.iv_img);
        helper.setText(R.id.tv_name, item.getName());

        // A custom target lets the bitmap be checked before it is shown, and lets the view be
        // emptied when Glide clears the load.
        Glide.with(context).asBitmap().load(item.getS_img()).into(new BitmapImageViewTarget(image) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A recycled bitmap is skipped, because drawing one would fail.
                if (!resource.isRecycled()) {
                    image.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
                image.setImageDrawable(null);
            }
        });

        //点击发送表情
        helper.itemView.setOnClickListener(v -> ImGroupManager.INSTANCE()
                .sendEmoticonGroupIm("[" + item.getName() + "]", item.getD_img(), true, "", "",
                        true, null));
    }

    private void deleteEmoticon(String name, EmoticonModel item) {
        DbEmotionUtils.getInstance().delete(name);
        notifyEmoticonRemoved(item);
    }

    private void notifyEmoticonRemoved(EmoticonModel item) {
    }

    private void notifyEmoticonUpdated(EmoticonModel item) {
    }
}
