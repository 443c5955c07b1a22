/*
 * Binds a simpler gift grid item: name, crystal price, a count badge shown only for a positive
 * count, and the image loaded at 60dp. On attach it also adds an item decoration that only defers
 * to the default offsets.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class Gift2Adapter extends BaseAdapter<GiftInfo2> {

    public Gift2Adapter() {
        super(R.layout.item_gift2);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GiftInfo2 item) {
        helper.setText(R.id.tv_gift_name, item.getName());
        helper.setText(R.id.tv_gift_price, item.getCrystal() + "");
        int num = item.getNum();
        // setVisible(false) makes the badge INVISIBLE rather than GONE, so a zero or negative
        // count still keeps its space.
        if (num > 0) {
            helper.setText(R.id.tv_gift_num, num + "");
            helper.setVisible(R.id.tv_gift_num, true);
        } else {
            helper.setVisible(R.id.tv_gift_num, false);
        }
        GlideUtil.loadImage(context, item.getImgUrl(), helper.getView(R.id.iv_gift), null, ScreenUtil.dp2px(60));

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The default getItemOffsets sets every offset to zero, so this decoration adds no
        // spacing; each attach to a RecyclerView adds one more instance.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

    }
}
