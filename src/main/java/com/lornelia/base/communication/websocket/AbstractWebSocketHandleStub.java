package com.lornelia.base.communication.websocket;

import android.os.Handler;
import android.os.Looper;

import com.lornelia.base.io.data.BackgroundDataObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

/**
 * Turns what a web socket receives into data for the observers. A subclass reads each message in
 * preProcessMessage; a non-empty result goes to every observer on the main thread as status
 * STATUS_MESSAGE. Observers are kept by tag, so adding the same tag again replaces the old one.
 */
public abstract class AbstractWebSocketHandleStub {

    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSE = 1;
    public static final int STATUS_MESSAGE = 2;
    public static final int STATUS_FAILURE = 3;
    /**
     * An observer added with this status hears every status.
     */
    public static final int STATUS_ALL = -1;

    private final Map<String, Entry> observers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Entry {
        final BackgroundDataObserver observer;
        final int status;

        Entry(BackgroundDataObserver observer, int status) {
            this.observer = observer;
            this.status = status;
        }
    }

    /**
     * @param status the only status the observer hears, or STATUS_ALL
     */
    public void addObserver(String tag, BackgroundDataObserver observer, int status) {
        if (tag == null || observer == null) {
            return;
        }
        synchronized (observers) {
            observers.put(tag, new Entry(observer, status));
        }
    }

    public void removeObserver(String tag) {
        synchronized (observers) {
            observers.remove(tag);
        }
    }

    public int getListenerSize() {
        synchronized (observers) {
            return observers.size();
        }
    }

    public void handleConnect(WebSocket webSocket, Response response) {
        dispatch(STATUS_OPEN, new HashMap<String, Object>());
    }

    public void handleFailure(WebSocket webSocket, Throwable e, Response response) {
        dispatch(STATUS_FAILURE, new HashMap<String, Object>());
    }

    public void handleClosed(int code, String reason) {
        HashMap<String, Object> data = onClseInBackground(code);
        dispatch(STATUS_CLOSE, data == null ? new HashMap<String, Object>() : data);
    }

    public void handleMessage(String message) {
        dispatchMessage(preProcessMessage(message));
    }

    public void handleMessage(ByteString bytes) {
        dispatchMessage(preProcessMessage(bytes));
    }

    /**
     * Reads one text message; the result goes to the observers unless it is null or empty.
     */
    public abstract HashMap<String, Object> preProcessMessage(String message);

    /**
     * Reads one binary message, by default as UTF-8 text.
     */
    public HashMap<String, Object> preProcessMessage(ByteString data) {
        return preProcessMessage(data.utf8());
    }

    /**
     * Called when the socket closed; the result goes to the observers with STATUS_CLOSE.
     */
    public HashMap<String, Object> onClseInBackground(int code) {
        return null;
    }

    private void dispatchMessage(HashMap<String, Object> data) {
        if (data != null && !data.isEmpty()) {
            dispatch(STATUS_MESSAGE, data);
        }
    }

    protected void dispatch(final int status, final HashMap<String, Object> data) {
        final List<Entry> targets;
        synchronized (observers) {
            targets = new ArrayList<>(observers.values());
        }
        if (targets.isEmpty()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Entry entry : targets) {
                    if (entry.status == STATUS_ALL || entry.status == status) {
                        entry.observer.preRefresh(status);
                        entry.observer.refresh(status, data);
                    }
                }
            }
        });
    }
}
