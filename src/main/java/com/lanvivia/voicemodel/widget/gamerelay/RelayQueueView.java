/*
 * Static factory for the relay-queue list. It returns a vertical, non-reversed RecyclerView with
 * its own id, no overscroll glow and a new RelayQueueAdapter.
 */
package com.lanvivia.voicemodel.widget.gamerelay;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.ui.activity.room.gamerelay.adapter.RelayQueueAdapter;

/**
 * The owner's list of relay applications, laid under the relay seats: a vertical list on a
 * RelayQueueAdapter.
 */
public final class RelayQueueView {

    /**
     * The constructor is private, so the class is used only through create.
     */
    private RelayQueueView() {
    }

    public static RecyclerView create(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        // The fixed id lets other code find this list by id after it is added to a layout.
        recyclerView.setId(R.id.rv_relay_queue);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setAdapter(new RelayQueueAdapter());
        return recyclerView;
    }
}
