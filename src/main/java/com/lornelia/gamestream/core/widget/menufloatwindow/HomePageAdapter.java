/*
 * RecyclerView adapter that binds a list of HomePageItem to rows from one layout, showing each
 * item's icon resource and text. setData swaps the list and redraws every row. Clicks go to a
 * single listener with the row's current adapter position and are ignored while no listener is
 * set.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HomePageItem;

import java.util.List;

/**
 * Shortcut items of the home page, one icon and title each.
 */
public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.ItemHolder> {

    private Context context;
    private List<HomePageItem> items;
    private OnItemClickListener onItemClickListener;

    public HomePageAdapter(Context context, List<HomePageItem> items) {
        this.context = context;
        // The list is held by reference, so changes the caller makes to it appear on the next
        // bind.
        this.items = items;
    }

    public void setData(List<HomePageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dl_menu_item_homepage, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        HomePageItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Position is read at click time. It can be RecyclerView.NO_POSITION (-1)
                    // while an update is pending and is passed on as is.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_text);
        }
    }
}
