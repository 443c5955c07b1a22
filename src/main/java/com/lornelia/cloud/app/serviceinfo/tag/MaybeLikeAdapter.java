/*
 * Binds each liked product to an item_service_maybe_like row, loading its icon through ImageLoader
 * and showing its name and, when present, its first tag.
 */
package com.lornelia.cloud.app.serviceinfo.tag;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.MaybeLikeProductBean;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

/**
 * The "you may also like" row of the game detail: each game's icon, name and first tag.
 */
public class MaybeLikeAdapter extends BaseQuickAdapter2<MaybeLikeProductBean.ProductBean, BaseViewHolder2> {

    public MaybeLikeAdapter() {
        super(R.layout.item_service_maybe_like);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, MaybeLikeProductBean.ProductBean item) {
        ImageLoader.load(mContext, item.getProduct_icon(), (ImageView) helper.getView(R.id.iv_maybe_like_icon));
        helper.setText(R.id.tv_maybe_like_name, item.getProduct_name());
        // A tag counts only when the list is non-null and non-empty and its first entry is
        // non-empty. Later tags are never shown, and the tag text is set only in that case.
        boolean hasTag = item.getTags() != null && !item.getTags().isEmpty() && !TextUtils.isEmpty(item.getTags().get(0));
        helper.setGone(R.id.tv_maybe_like_tag, hasTag);
        if (hasTag) {
            helper.setText(R.id.tv_maybe_like_tag, item.getTags().get(0));
        }
    }
}
