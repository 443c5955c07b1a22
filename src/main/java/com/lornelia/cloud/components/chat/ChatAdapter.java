/*
 * Shows live chat messages in a RecyclerView, one TextView built in code per row, filled with the
 * styled text that ChatMessageFormatter.buildMessage makes for the bound position. The adapter
 * reads the list it was given directly, so the caller owns that list and must call a notify method
 * after changing it or after setNewData.
 */
package com.lornelia.cloud.components.chat;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    private Context context;
    /**
     * Not copied: getItemCount and binding read the caller's list as it stands.
     */
    private List<DlLiveChatControlView.Message> messages;

    public ChatAdapter(Context context, List<DlLiveChatControlView.Message> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    @NonNull
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Every row uses the same view type, so the type argument is ignored.
        return new ChatViewHolder(createTextView());
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {

        // Always true for holders made by onCreateViewHolder; the check only guards the cast.
        if (holder.itemView instanceof TextView) {
            CharSequence message = ChatMessageFormatter.buildMessage(context, messages.get(position));
            ((TextView) holder.itemView).setText(message);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setNewData(List<DlLiveChatControlView.Message> messages) {
        this.messages = messages;
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }

    private TextView createTextView() {
        TextView result = new TextView(context);
        // The value is in sp, the unit TextView.setTextSize uses by default.
        result.setTextSize(10);
        result.setLineSpacing(ScreenUtil.dp2px(2.0F), 1.0F);
        // Converts 8, 6 and 8 dp to pixels by screen density with +0.5 rounding; at density 3 that
        // is 24, 18 and 24 px, and the bottom padding is 0.
        result.setPadding((int) (8 * context.getResources().getDisplayMetrics().density + 0.5f),
                (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f),
                (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f), 0);
        result.setTextColor(Color.parseColor(""));
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);

        return result;
    }

}
