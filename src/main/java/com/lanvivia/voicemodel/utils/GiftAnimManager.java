/*
 * Shares one FIFO queue of gift banners across the process; each add notifies one listener so the
 * shower can poll, and poll returns null once the queue is empty.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.model.GiftAnimModel;

import java.util.LinkedList;

/**
 * Queue of gift banners waiting to be shown; the shower takes them in order.
 */
public class GiftAnimManager {
    private static final GiftAnimManager INSTANCE = new GiftAnimManager();
    private final LinkedList<GiftAnimModel> queue = new LinkedList<>();
    private Runnable listener;

    public static GiftAnimManager INSTANCE() {
        return INSTANCE;
    }

    public synchronized void enqueue(GiftAnimModel model) {
        // Null models are dropped and do not fire the listener.
        if (model == null) return;
        queue.add(model);
        // The listener runs on the enqueuing thread while this lock is held; the lock is
        // reentrant, so it can call poll at once.
        if (listener != null) listener.run();
    }

    public synchronized GiftAnimModel poll() {
        return queue.poll();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
    }

    /** Called on each enqueue. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }
}
