package com.lanvivia.voicemodel.exposure;

import com.lanvivia.voicemodel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects exposure events (type, item as JSON, module, title) and writes them to the log in batches.
 * One timed event at a time can run between start and stop; its duration goes with it.
 */
public class StatManager {

    private static final String TAG = "StatManager";

    public static class Event {
        public final int type;
        public final String data;
        public final String module;
        public final String title;
        public final long time;
        public long duration;

        Event(int type, String data, String module, String title) {
            this.type = type;
            this.data = data;
            this.module = module;
            this.title = title;
            this.time = System.currentTimeMillis();
        }
    }

    private static final StatManager INSTANCE = new StatManager();
    private final List<Event> pending = new ArrayList<>();
    private Event running;

    public static StatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reportEvent(int type, String data, String module, String title) {
        pending.add(new Event(type, data, module, title));
    }

    /**
     * Queues an exposure event, as reportEvent.
     */
    public void track(int type, String data, String module, String title) {
        reportEvent(type, data, module, title);
    }

    public void record(int type, String data, String module, String title) {
        reportEvent(type, data, module, title);
    }

    public void report(int type, String data, String module, String title) {
        reportEvent(type, data, module, title);
    }

    public void addExposure(int type, String data, String module, String title) {
        reportEvent(type, data, module, title);
    }

    /**
     * Hands on what is queued, so the next events go in a batch of their own.
     */
    public void prepare() {
        flush();
    }

    /**
     * Starts a timed event; stop ends it and queues it with its duration.
     */
    public synchronized void start(int type, String data, String module, String title) {
        stop();
        running = new Event(type, data, module, title);
    }

    public synchronized void stop() {
        if (running != null) {
            running.duration = System.currentTimeMillis() - running.time;
            pending.add(running);
            running = null;
        }
    }

    public synchronized boolean isRunning() {
        return running != null;
    }

    /**
     * Hands the queued events on and empties the queue.
     */
    public synchronized void flush() {
        if (pending.isEmpty()) {
            return;
        }
        List<Event> batch = new ArrayList<>(pending);
        pending.clear();
        for (Event event : batch) {
            LogUtil.d1(TAG, "%d %s %s %dms %s", event.type, event.module, event.title, event.duration, event.data);
        }
    }

    public synchronized void reset() {
        pending.clear();
        running = null;
    }
}
