/*
 * Adapter for the slots of the customize page. A slot is filled when its item has non-empty text
 * and empty otherwise, and the slot at focusPosition is drawn in the selected state. refresh
 * changes both the list and the focus together and redraws every row. Taps on a slot and taps on
 * its remove button go to the listener as separate calls, each with the current adapter position.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.HomePageItem;

import java.util.List;

/**
 * The eight editable slots of the customize page. The focused slot is drawn selected; a filled
 * slot shows a remove button.
 */
public class HomePageItemAdapter extends RecyclerView.Adapter<HomePageItemAdapter.SlotHolder> {

    private Context context;
    private List<HomePageItem> items;
    /**
     * -1 matches no position, so no slot is drawn selected until refresh sets one.
     */
    private int focusPosition = -1;
    private OnItemEventListener onItemEventListener;

    public HomePageItemAdapter(Context context, List<HomePageItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Takes the (possibly new) list and moves the focus to focusPosition; -1 focuses no slot.
     */
    public void refresh(List<HomePageItem> items, int focusPosition) {
        this.items = items;
        this.focusPosition = focusPosition;
        notifyDataSetChanged();
    }

    public void setOnItemEventListener(OnItemEventListener listener) {
        this.onItemEventListener = listener;
    }

    @Override
    public SlotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dl_menu_item_customize, parent, false);
        return new SlotHolder(view);
    }

    @Override
    public void onBindViewHolder(final SlotHolder holder, int position) {
        HomePageItem item = items.get(position);
        // An item with null or empty text is an empty slot: it gets no icon and no remove button.
        boolean filled = !TextUtils.isEmpty(item.getText());
        if (filled) {
            holder.icon.setImageResource(item.getIconRes());
        } else {
            // Clearing the drawable matters because holders are recycled; without it, an empty
            // slot could show the icon of the item this holder showed before.
            holder.icon.setImageDrawable(null);
        }
        holder.title.setText(item.getText());
        // Set on every bind because a recycled holder keeps its last visibility.
        holder.remove.setVisibility(filled ? View.VISIBLE : View.GONE);
        // Set on every bind, true or false, so a recycled holder does not keep the selection of
        // its previous slot. For example, with focusPosition 3 only the fourth slot is selected.
        holder.itemView.setSelected(position == focusPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEventListener != null) {
                    // Both listeners read the position at click time. It can be
                    // RecyclerView.NO_POSITION (-1) while an update is pending.
                    onItemEventListener.onItemSelect(v, holder.getAdapterPosition());
                }
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEventListener != null) {
                    onItemEventListener.onItemRemove(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no slots.
        return items == null ? 0 : items.size();
    }

    public interface OnItemEventListener {
        void onItemSelect(View view, int position);

        void onItemRemove(View view, int position);
    }

    static class SlotHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        View remove;

        SlotHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_text);
            remove = itemView.findViewById(R.id.iv_remove);
        }
    }
}
