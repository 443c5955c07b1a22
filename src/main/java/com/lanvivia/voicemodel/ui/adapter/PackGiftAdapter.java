/*
 * Backs a backpack gift grid of PackGiftDomain.GiftInfo items, in either a portrait or a landscape
 * layout. Selection lives in two places: selectedIndex holds a data position, and each item's
 * select flag drives the highlight that convert draws. In portrait, selection repaints the visible
 * holder directly through the RecyclerView saved in onAttachedToRecyclerView. In landscape, it
 * flips item flags and calls notifyItemChanged. reduceQuantity lowers an item's count and removes
 * the item at zero. It then moves selection to the first remaining item and reports changes
 * through IPackGiftChangeEvent. When the list becomes empty, an inflated empty view is added as a
 * footer, sized from the height given to setFooterHeight.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.callback.gift.IPackGiftChangeEvent;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * 背包
 */

public class PackGiftAdapter extends BaseAdapter<PackGiftDomain.GiftInfo> {
    private static final String TAG = "PackGiftAdapter";
    private RecyclerView recyclerView;
    /**
     * -1 means nothing is selected; otherwise this is a data index without headers.
     * getHeaderLayoutCount() is added whenever it is turned into an adapter position.
     */
    private int selectedIndex = -1;
    private TextView emptyView;
    /**
     * The last nonzero height passed to setFooterHeight, reused when the empty footer is first
     * added.
     */
    private int footerHeight;
    private IPackGiftChangeEvent changeListener;
    /**
     * Set only by the flag constructor. It picks the item layout, the selection strategy, the
     * empty view's styling and whether the change listener is told about sell-outs.
     */
    private boolean landscape = false;

    private SimpleDateFormat sdf;
    /**
     * Today's date, formatted once at construction as yyyy-MM-dd. convert compares expiry strings
     * to it as plain text, so it only matches expiry values in the same format, and the value does
     * not change while the adapter lives.
     */
    private String todayDate = "";

    @SuppressLint("SimpleDateFormat")
    public PackGiftAdapter() {
        super(R.layout.item_pack_gift);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = sdf.format(new Date());
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public PackGiftAdapter setChangeListener(IPackGiftChangeEvent changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public PackGiftAdapter(boolean landscape) {
        super(landscape ? R.layout.item_pack_gift_land : R.layout.item_pack_gift);
        this.landscape = landscape;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = sdf.format(new Date());
    }

    public PackGiftAdapter(List<PackGiftDomain.GiftInfo> data) {
        super(R.layout.item_pack_gift, data);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = sdf.format(new Date());
    }

    /**
     * Only stores the index. No row is repainted and no item flag changes.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Clears the highlight of the selected row when it is laid out.
     */
    public void clearSelection() {
        // The holder at selectedIndex plus the header count is repainted only when it is currently
        // laid out. Either way the index is reset to -1, and the item's select flag is left as it
        // was.
        if (null != recyclerView) {
            try {
                BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex + getHeaderLayoutCount());
                if (null != holder) {
                    holder.itemView.setBackgroundResource(0);
                    TextView tv_count = holder.getView(R.id.tv_count);
                    tv_count.setBackgroundResource(R.drawable.solid_white_alpha30_r20);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        selectedIndex = -1;
    }

    public void selectPosition(int index) {
        List<PackGiftDomain.GiftInfo> data = getData();
        LogUtil.d1(TAG, "selectIndex enetr = vector + " + (data instanceof Vector));
        try {
            // Empty data and reselecting the current index both return without any change.
            if (ListUtil.isEmpty(data)) return;

            if (selectedIndex == index) return;

            if (landscape) {
                selectItemAt(index);
                return;
            }


            // In portrait, the old highlight is removed before the new one is painted, so at most
            // one laid-out row looks selected.
            if (selectedIndex != -1) clearSelection();

            // In portrait, the highlight is painted on the holder only and item flags are not set.
            // If the row has no holder yet, selectedIndex still moves to index but nothing is
            // painted.
            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(index + getHeaderLayoutCount());
            if (null != holder) {
                holder.itemView.setBackgroundResource(R.drawable.stroke_ff9914_w1_r8);
                TextView tvCount = holder.getView(R.id.tv_count);
                tvCount.setBackgroundResource(R.drawable.bg_ff9914_r14);
            }
            selectedIndex = index;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Saved for the holder lookups in clearSelection, selectPosition and reduceQuantity. Until
        // attachment it is null, so those lookups are skipped or fail inside their try blocks.
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, PackGiftDomain.GiftInfo item) {
        super.convert(helper, item);
        GlideUtil.loadImage(context, item.getGift().getImg_url(), helper.getView(R.id.iv_gift));
        helper.setText(R.id.tv_gift_name, item.getGift().getName());
        // Dragon-coin items show no expiry text. Other items show "今天" when the expiry string
        // equals todayDate, and otherwise the expiry string followed by "到期".
        if (item.isDragonCoin()) {
            helper.setText(R.id.tv_gift_price, "");
        } else {
            String expiration_date = item.getExpiration_date();
            String resultText;
            if (TextUtils.equals(todayDate, expiration_date)) {
                resultText = "今天";
            } else {
                resultText = expiration_date + "到期";
            }
            helper.setText(R.id.tv_gift_price, resultText);
        }
        LogUtil.d1(TAG, "view = " + helper.getView(R.id.iv_gift));

        int qty = item.getQty();
        TextView tv_count = helper.getView(R.id.tv_count);
        // For a quantity below 1 the text is not set, so the view keeps whatever it last
        // displayed.
        if (qty >= 1) {
            tv_count.setText(String.valueOf(qty));
        }
        // Both backgrounds follow the item's select flag, so rows rebound through
        // notifyItemChanged show the flag-based selection used in landscape.
        tv_count.setBackgroundResource(item.isSelect() ? R.drawable.bg_ff9914_r14 : R.drawable.solid_white_alpha30_r20);

        int bg = item.isSelect() ? R.drawable.stroke_ff9914_w1_r8 : 0;
        helper.itemView.setBackgroundResource(bg);
    }

    /**
     * Inflates the empty view once, using the App context and no parent, so it has no layout
     * params until setFooterHeight creates them. Landscape strips its drawables and padding. Any
     * existing parent is detached so addFooterView can attach the view again.
     */
    private void ensureEmptyView() {
        if (null == emptyView) {
            emptyView = (TextView) LayoutInflater.from(App.get()).inflate(R.layout.layout_pack_gift_empty, null);
            if (landscape) {
                emptyView.setCompoundDrawables(null, null, null, null);
                emptyView.setCompoundDrawablePadding(0);
                emptyView.setPadding(0, 0, 0, 0);
            }
        }
        ViewParent viewParent = emptyView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(emptyView);
        }
    }

    /**
     * Once true, later setFooterHeight calls still store the height but never resize the empty
     * view again.
     */
    private boolean footerSized = false;

    /**
     * A zero height is ignored. The view is sized only once, and only after it exists, to
     * footerHeight minus 24dp. For example, 300px at a density of 2 gives 300 - 48 = 252px.
     */
    public void setFooterHeight(int footerHeight) {
        if (footerHeight == 0) return;

        this.footerHeight = footerHeight;
        if (null != emptyView && !footerSized) {
            footerSized = true;
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            if (null == params) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.height = footerHeight - ScreenUtil.dp2px(24.0F);
            emptyView.setLayoutParams(params);
        }
    }

    /**
     * Adds the footer only when no footer exists, so repeated calls add nothing while it is
     * present. Calling setFooterHeight here applies a height stored before the view was created.
     */
    public void addEmptyFooter() {
        int footerLayoutCount = getFooterLayoutCount();
        if (footerLayoutCount == 0) {
            ensureEmptyView();
            setFooterHeight(footerHeight);
            addFooterView(emptyView);
        }
    }

    /**
     * index is a data position. For example, qty 5 reduced by 2 stores 3, while qty 2 reduced by 2
     * removes the item.
     */
    public void reduceQuantity(int index, int reduceQuantity) {
        PackGiftDomain.GiftInfo item = getItem(index);
        if (null == item) return;

        int quantity = item.getQty() - reduceQuantity;
        if (quantity <= 0) {
            remove(index);

            if (null != changeListener) {
                changeListener.removePack(item);
            }

            // Clears the flag of the previously selected item. Its index drops by one when the
            // removed item came before it, so with selectedIndex 3 and index 1 the old item is now
            // at 2. A selectedIndex of 0 is excluded by the > 0 test.
            if (selectedIndex > 0 && selectedIndex != index) {
                int oldIndex = index < selectedIndex ? selectedIndex - 1 : selectedIndex;
                if (oldIndex < getData().size()) {
                    getData().get(oldIndex).setSelect(false);
                    notifyItemChanged(oldIndex);
                }
            }
            // Removing position 0 resets the selection to -1. The non-empty branch below then
            // turns that into 0.
            if (index == 0) {
                selectedIndex = -1;
            }
            int size = getData().size();
            // When the list empties, a portrait listener is told with null and the empty footer is
            // added.
            if (size == 0) {
                if (!landscape && null != changeListener) {
                    changeListener.previousSellOut(null);
                }
                addEmptyFooter();
            } else {
                // getItemCount includes header and footer rows. Both branches select the first
                // item, and a selectedIndex already at 0 is left alone, so every non-empty path
                // ends with selectedIndex 0.
                if (selectedIndex >= getItemCount() && selectedIndex != 0) {
                    PackGiftDomain.GiftInfo giftInfo = getData().get(0);
                    giftInfo.setSelect(true);
                    notifyItemChanged(0);
                    selectedIndex = 0;
                } else if (selectedIndex != 0) { // 如果删除后selectedIndex在range里面
                    // 直接将数据设置0
                    PackGiftDomain.GiftInfo giftInfo = getData().get(0);
                    giftInfo.setSelect(true);
                    notifyItemChanged(0);
                    selectedIndex = 0;
                }
                if (!landscape && null != changeListener) {
                    changeListener.previousSellOut(getItem(selectedIndex));
                }
            }
        } else {
            // When some quantity remains, only the count changes and selection is untouched.
            item.setQty(quantity);

            // Landscape rebinds the whole row. Portrait only rewrites the count text of a laid-out
            // holder. An offscreen row shows the new count when it is bound, because convert reads
            // getQty().
            if (landscape) {
                notifyItemChanged(index);
            } else if (null != recyclerView) {
                try {
                    BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(index + getHeaderLayoutCount());
                    if (null != holder) {
                        TextView tv_count = holder.getView(R.id.tv_count);
                        tv_count.setText(String.valueOf(item.getQty()));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the flag on the old selection when that index is in range, then flags the new
     * position. Both rows are notified so convert redraws their backgrounds.
     */
    private void selectItemAt(int position) {
        if (selectedIndex != -1 && selectedIndex < getData().size()) {
            PackGiftDomain.GiftInfo giftInfo = getData().get(selectedIndex);
            giftInfo.setSelect(false);
            notifyItemChanged(selectedIndex);
        }
        if (selectedIndex < getData().size()) {
            //选中状态
            selectedIndex = position;
            PackGiftDomain.GiftInfo giftInfo = getData().get(selectedIndex);
            giftInfo.setSelect(true);
            notifyItemChanged(selectedIndex);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
