/*
 * Binds often-used products into cards with an icon, a name, a level and a status label, and keeps
 * queued entries near the front of the list. convert splits the product name into a name and a
 * level, then picks the status label from the use state and the queue flag. updateQueueState
 * copies a product's queue flag into the matching list entry. It moves a newly queued entry ahead
 * of the entries with use state 0 and then refreshes the whole list.
 */
package com.lornelia.cloud.app.home.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.bean.Products;
import com.lornelia.cloud.util.ImageLoader;
import com.lornelia.cloud.util.ResourceUtils;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.ViewUtils2;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;

public class OftenUseAdapter extends BaseQuickAdapter2<Products, BaseViewHolder2> {


    public OftenUseAdapter() {
        super(R.layout.item_hometab_oftenuse);
    }

    @Override
    protected void convert(BaseViewHolder2 holper, Products item) {
        TextView itemOftenuseStatus = holper.getView(R.id.item_oftenuse_status);
        TextView itemOftenuseLevel = holper.getView(R.id.item_oftenuse_level);
        ImageView itemOftenuseIcon = holper.getView(R.id.item_oftenuse_icon);
        ImageLoader.loadImage(itemOftenuseIcon.getContext(), itemOftenuseIcon, item.getPic_service_main());
        String productName = item.getName();
        String[] nameStr = null;
        // The middle dot is tried before the hyphen, so "Game·Pro-X" splits only on the dot into
        // "Game" and "Pro-X". With "A-B-C" the name is "A", the level is "B", and the rest is not
        // shown.
        if (productName != null && productName.contains("·")) {
            nameStr = productName.split("·");
        } else if (productName != null && productName.contains("-")) {
            nameStr = productName.split("-");
        }

        if (nameStr != null) {
            holper.setText(R.id.item_oftenuse_name, nameStr[0].trim());
            if (nameStr.length > 1) {
                itemOftenuseLevel.setText(nameStr[1].trim());
            } else {
                // The level text is cleared explicitly because rows are recycled and would
                // otherwise keep an earlier product's level.
                itemOftenuseLevel.setText("");
            }
        } else {
            holper.setText(R.id.item_oftenuse_name, productName);
            itemOftenuseLevel.setText("");
        }
        // Use state 0 shows a status label only while the product is queued; states 1 to 4 always
        // show it, each with its own text and background.
        if (item.getLUse() == 0) {
            ViewUtils2.setGone(!item.isInQueue(), itemOftenuseStatus);
            if (item.isInQueue()) {
                itemOftenuseStatus.setText(ResourceUtils.getString(R.string.queueing));
                itemOftenuseStatus.setBackgroundResource(R.drawable.shape_ofenused_item_status_queueing);
            }
        } else {
            itemOftenuseStatus.setVisibility(View.VISIBLE);
            if (item.getLUse() == 1) {
                itemOftenuseStatus.setText(itemOftenuseStatus.getContext().getString(R.string.paying));
                itemOftenuseStatus.setBackgroundResource(R.drawable.shape_ofenused_item_status_pay);
            } else if (item.getLUse() == 2) {
                itemOftenuseStatus.setText(itemOftenuseStatus.getContext().getString(R.string.freeing));
                itemOftenuseStatus.setBackgroundResource(R.drawable.shape_ofenused_item_status_free);
            } else if (item.getLUse() == 3) {
                itemOftenuseStatus.setText(itemOftenuseStatus.getContext().getString(R.string.discountPaying));
                itemOftenuseStatus.setBackgroundResource(R.drawable.shape_ofenused_item_status_discountpay);
            } else if (item.getLUse() == 4) {
                itemOftenuseStatus.setText(itemOftenuseStatus.getContext().getString(R.string.rstarting));
                itemOftenuseStatus.setBackgroundResource(R.drawable.shape_ofenused_item_status_restarting);
            }
        }
    }


    /**
     * The list entry is found by product code after a contains check on the list, so the product
     * passed in and the list entry can be different objects.
     */
    public void updateQueueState(Products product) {
        boolean moved = false;
        if (mData.contains(product)) {
            for (Products d : mData) {
                if (StringUtils.equals(d.getProductcode(), product.getProductcode())) {
                    boolean preStatus = product.isInQueue();
                    boolean nowStatus = d.isInQueue();
                    // Nothing changes when the list entry already has the requested queue flag.
                    if (preStatus == nowStatus) {
                        return;
                    }
                    d.setInQueue(product.isInQueue());
                    // When the product becomes queued, the list's own object is removed and
                    // carried on as product, so that object, not the caller's, is the one
                    // reinserted below. Breaking right after the removal keeps the for-each loop
                    // from continuing over a list that has changed.
                    if (product.isInQueue()) {
                        mData.remove(d);
                        moved = true;
                        product = d;
                    } else {
                        // Leaving the queue refreshes the entry where it stands; it is not moved
                        // back.
                        notifyDataSetChanged();
                        return;
                    }
                    break;
                }
            }
        }
        // The item is moved in front of the first entry with use state 0: [A(1), B(0), C(0)] with
        // C queued becomes [A, C, B]. A product not found in the list is inserted the same way. If
        // no entry has use state 0, a product not found is not inserted and nothing refreshes,
        // while a moved item is appended at the end.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getLUse() == 0) {
                mData.add(i, product);
                notifyDataSetChanged();
                break;
            }
        }
        if (moved && !mData.contains(product)) {
            mData.add(product);
            notifyDataSetChanged();
        }
    }

}
