/*
 * Shows the background choices in a vertical list inside a dialog. setBgList copies the given
 * entries into the dialog's own list and redraws, and the adapter binds each entry's name and
 * picture. Tapping a row calls the listener, if one is set, and then dismisses the dialog. The
 * listener is read at tap time, so it may be set before or after the list.
 */
package com.lornelia.cloud.app.vkeyboard.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.cloud.R;
import com.lornelia.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.lornelia.cloud.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the background shown behind the keyboard editor; a pick is handed to the
 * listener and closes the list.
 */
public class VkeyboardBgPopup extends Dialog {

    public interface OnBgSelectListener {
        void onBgSelected(VkeyboardBgBean bgBean);
    }

    /**
     * The popup's own copy of the entries; the adapter reads only this list, so later edits to the
     * caller's list don't show until setBgList is called again.
     */
    private final List<VkeyboardBgBean> bgList = new ArrayList<>();
    private final RecyclerView.Adapter<BgHolder> adapter;
    private OnBgSelectListener listener;

    public VkeyboardBgPopup(Context context) {
        super(context, R.style.conn_dialog);
        setContentView(R.layout.dialog_vkeyboard_bg);
        RecyclerView recyclerView = findViewById(R.id.rv_vkeyboard_bg);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<BgHolder>() {
            @NonNull
            @Override
            public BgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vkeyboard_bg, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull BgHolder holder, int position) {
                final VkeyboardBgBean bean = bgList.get(position);
                holder.name.setText(bean.getName());
                // An entry with a null or empty image url shows plain black instead of calling the
                // image loader, so a recycled row never keeps the previous row's picture.
                if (TextUtils.isEmpty(bean.getImg_url())) {
                    holder.image.setImageDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.BLACK));
                } else {
                    ImageLoader.load(getContext(), bean.getImg_url(), holder.image);
                }
                // The bean is captured on each bind, so a recycled row reports the entry it
                // currently shows.
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onBgSelected(bean);
                    }
                    // Dismisses even when no listener is set, so any tap closes the list.
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return bgList.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void setOnBgSelectListener(OnBgSelectListener listener) {
        this.listener = listener;
    }

    public void setBgList(List<VkeyboardBgBean> list) {
        bgList.clear();
        if (list != null) {
            bgList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    static class BgHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        BgHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_vkeyboard_bg);
            name = itemView.findViewById(R.id.tv_vkeyboard_bg_name);
        }
    }
}
