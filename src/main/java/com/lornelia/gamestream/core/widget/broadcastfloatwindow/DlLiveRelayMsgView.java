/*
 * Shows a list of relay applications, one row per Message, in a RecyclerView built in code.
 * setNewData replaces the whole list. Tapping agree or refuse in a row goes through answer, which
 * sends the choice and the applicant's user id to DlLiveChat and then drops that row locally.
 * While the longMoving flag, set from outside, is true, answer ignores taps. messages is the only
 * list the adapter reads.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Relay applications under the live float window, each with agree and refuse.
 */
public class DlLiveRelayMsgView extends FrameLayout {

    private RecyclerView relayList;
    /**
     * Backing list the adapter reads by position. Every change here is followed by a notify call;
     * without it RecyclerView would index rows by a size it no longer matches.
     */
    private final List<Message> messages = new ArrayList<>();
    private final RelayAdapter adapter = new RelayAdapter();
    private boolean unfold = true;
    private boolean locked;
    private boolean longMoving;

    public DlLiveRelayMsgView(Context context) {
        this(context, null);
    }

    public DlLiveRelayMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        relayList = new RecyclerView(context);
        relayList.setLayoutManager(new LinearLayoutManager(context));
        relayList.setAdapter(adapter);
        addView(relayList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Copies data into the internal list instead of keeping the caller's list, so later changes to
     * the caller's list do not alter the rows. Null gives an empty list.
     */
    public void setNewData(List<Message> data) {
        messages.clear();
        if (data != null) {
            messages.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public int getRvHeight() {
        return relayList.getHeight();
    }

    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLongMoving(boolean longMoving) {
        this.longMoving = longMoving;
    }

    private void answer(int position, boolean agree) {
        // Drops taps during a long move and stale positions. getAdapterPosition returns
        // RecyclerView.NO_POSITION (-1) while a change is pending, and a position past the end can
        // follow a removal.
        if (longMoving || position < 0 || position >= messages.size()) {
            return;
        }
        Message message = messages.get(position);
        // A row without content or user info cannot be answered, since the request needs the user
        // id, so it stays in the list.
        if (message.getContent() == null || message.getContent().getUserInfo() == null) {
            return;
        }
        DlLiveChat.getInstance().agreeGameRelay(agree, message.getContent().getUserInfo().getId());
        // The row is removed as soon as the request is sent, not when it is answered.
        // notifyItemRemoved, unlike a full refresh, animates the row out and shifts the positions
        // of later rows.
        messages.remove(position);
        adapter.notifyItemRemoved(position);
    }

    private class RelayAdapter extends RecyclerView.Adapter<RelayHolder> {

        @Override
        public RelayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RelayHolder(LayoutInflater.from(getContext()).inflate(R.layout.dl_item_live_relay, parent, false));
        }

        @Override
        public void onBindViewHolder(final RelayHolder holder, int position) {
            Message message = messages.get(position);
            // Missing content or user info shows the formatted string with an empty name instead
            // of failing.
            String name = message.getContent() != null && message.getContent().getUserInfo() != null
                    ? message.getContent().getUserInfo().getName() : "";
            holder.name.setText(getContext().getString(R.string.dl_live_relay_apply, name));
            // Both listeners read holder.getAdapterPosition() at click time instead of capturing
            // position, because a removal above makes the bound position stale. For example, with
            // rows 0..2, answering row 0 moves the old row 2 to position 1.
            holder.agree.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(holder.getAdapterPosition(), true);
                }
            });
            holder.refuse.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(holder.getAdapterPosition(), false);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private static class RelayHolder extends RecyclerView.ViewHolder {
        TextView name;
        View agree;
        View refuse;

        RelayHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            agree = itemView.findViewById(R.id.tv_agree);
            refuse = itemView.findViewById(R.id.tv_refuse);
        }
    }
}
