/*
 * Keeps one okhttp web socket at a time and forwards its events to the handle stub. connect
 * replaces any held socket and calls open. The Listener acts only on callbacks from the socket
 * held at that moment, so a cancelled or replaced socket cannot change state. A close or failure
 * clears the socket and calls scheduleReconnect, which waits on a single daemon Timer. disConnect
 * sets closedByUser so that no retry follows. The webSocket, connected, connecting, retryDelay and
 * retryTimer fields are shared across threads and guarded by the instance lock.
 */
package com.lornelia.base.communication.websocket;

import android.util.Log;

import com.lornelia.base.communication.http.okhttp.OkHttpManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One okhttp web socket and its handle stub. The app's push socket is the shared instance; other
 * sockets make their own. After a drop that was not asked for it reconnects, waiting 2 s, then 4,
 * 8 and at most 30 s between tries; a successful open resets the wait.
 */
public class WebSocketClientWrapper {

    private static final String TAG = "WebSocketClientWrapper";
    private static final long FIRST_RETRY_MS = 2000;
    private static final long MAX_RETRY_MS = 30000;
    private static final int NORMAL_CLOSE = 1000;

    /**
     * Volatile for the double-checked locking in getInstance; the public constructor still lets
     * callers make separate instances.
     */
    private static volatile WebSocketClientWrapper instance;

    private AbstractWebSocketHandleStub webSocketHandleStub;
    private OkHttpClient client;
    private WebSocket webSocket;
    private String url;
    private boolean connected;
    private boolean connecting;
    private boolean closedByUser;
    /**
     * Doubles each time a retry is scheduled: 2000, 4000, 8000, 16000, then 32000 is capped to
     * 30000. Only onOpen resets it; connect does not.
     */
    private long retryDelay = FIRST_RETRY_MS;
    /**
     * Non-null only while a retry is pending, which keeps scheduleReconnect from stacking a second
     * timer.
     */
    private Timer retryTimer;

    public static WebSocketClientWrapper getInstance() {
        if (instance == null) {
            synchronized (WebSocketClientWrapper.class) {
                if (instance == null) {
                    instance = new WebSocketClientWrapper();
                }
            }
        }
        return instance;
    }

    public WebSocketClientWrapper() {
    }

    public synchronized void setWebSocketHandleStub(AbstractWebSocketHandleStub stub) {
        this.webSocketHandleStub = stub;
    }

    public synchronized AbstractWebSocketHandleStub getWebSocketHandleStub() {
        return webSocketHandleStub;
    }

    public void connect(String url, AbstractWebSocketHandleStub stub) {
        // The stub is set first so that callbacks from the new socket already reach it.
        setWebSocketHandleStub(stub);
        connect(url);
    }

    /**
     * Opens the socket to url unless it is already open or opening there.
     */
    public synchronized void connect(String url) {
        if (url == null) {
            return;
        }
        // A different url, or a wrapper that is neither open nor opening, falls through and
        // replaces any socket still held.
        if ((connected || connecting) && url.equals(this.url)) {
            return;
        }
        if (webSocket != null) {
            // cancel drops the old socket at once, and clearing the field makes the Listener
            // ignore its late callbacks.
            webSocket.cancel();
            webSocket = null;
        }
        this.url = url;
        // A new connect undoes an earlier disConnect and drops any pending retry, so that timer
        // cannot open a second socket.
        closedByUser = false;
        cancelRetry();
        open();
    }

    private void open() {
        connecting = true;
        connected = false;
        Request request = new Request.Builder().url(url).build();
        // open always runs under the instance lock, held by connect or the retry task. The
        // Listener's checks take the same lock, so they wait until webSocket is assigned before
        // comparing against it.
        webSocket = client().newWebSocket(request, new Listener());
    }

    private OkHttpClient client() {
        // Built once per wrapper, from the shared client when init has run. The added 30 s ping
        // makes okhttp fail a socket whose pings go unanswered. Later changes to the shared client
        // are not picked up.
        if (client == null) {
            OkHttpClient shared = OkHttpManager.getInstance().getOkHttpClient();
            OkHttpClient.Builder builder = shared != null ? shared.newBuilder() : new OkHttpClient.Builder();
            client = builder.pingInterval(30, TimeUnit.SECONDS).build();
        }
        return client;
    }

    /**
     * Closes the socket and stops reconnecting.
     */
    public synchronized void disConnect() {
        // Any retry task already running then skips reopening. Nulling webSocket makes the
        // Listener ignore this socket's own onClosed, so the stub hears no STATUS_CLOSE for a
        // close the user asked for.
        closedByUser = true;
        cancelRetry();
        if (webSocket != null) {
            webSocket.close(NORMAL_CLOSE, "close");
            webSocket = null;
        }
        connected = false;
        connecting = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    public synchronized boolean isSocketExist() {
        return webSocket != null;
    }

    public synchronized boolean send(String text) {
        // Returns false while still connecting; otherwise the result of okhttp's send, which is
        // false when the message cannot be queued.
        return webSocket != null && connected && webSocket.send(text);
    }

    public synchronized boolean send(ByteString bytes) {
        return webSocket != null && connected && webSocket.send(bytes);
    }

    private synchronized void scheduleReconnect() {
        // Skips when the user closed the socket, no url was ever set, or a retry is already
        // pending.
        if (closedByUser || url == null || retryTimer != null) {
            return;
        }
        long delay = retryDelay;
        retryDelay = Math.min(retryDelay * 2, MAX_RETRY_MS);
        retryTimer = new Timer(true);
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (WebSocketClientWrapper.this) {
                    // Clearing retryTimer lets a later drop schedule again. The state check skips
                    // the retry if connect opened a socket meanwhile.
                    cancelRetry();
                    if (!closedByUser && !connected && !connecting) {
                        Log.i(TAG, "reconnect " + url);
                        open();
                    }
                }
            }
        }, delay);
    }

    private void cancelRetry() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    private final class Listener extends WebSocketListener {

        /**
         * Identity comparison with the held socket; callbacks from a socket that was cancelled or
         * replaced are dropped.
         */
        private boolean current(WebSocket socket) {
            synchronized (WebSocketClientWrapper.this) {
                return socket == webSocket;
            }
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            // Checked once without holding the state, then again under the lock, because connect
            // or disConnect may swap the socket between the two checks.
            if (!current(socket)) {
                return;
            }
            synchronized (WebSocketClientWrapper.this) {
                if (!current(socket)) {
                    return;
                }
                connected = true;
                connecting = false;
                retryDelay = FIRST_RETRY_MS;
            }
            // The stub is called outside the instance lock, after the state is updated.
            AbstractWebSocketHandleStub stub = getWebSocketHandleStub();
            if (stub != null) {
                stub.handleConnect(socket, response);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            AbstractWebSocketHandleStub stub = getWebSocketHandleStub();
            if (stub != null && current(socket)) {
                stub.handleMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            AbstractWebSocketHandleStub stub = getWebSocketHandleStub();
            if (stub != null && current(socket)) {
                stub.handleMessage(bytes);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answers the server's close. 1005 means no status code was received and may not be
            // sent in a close frame, so it is replaced by 1000.
            socket.close(code == 1005 ? NORMAL_CLOSE : code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            if (!current(socket)) {
                return;
            }
            synchronized (WebSocketClientWrapper.this) {
                if (!current(socket)) {
                    return;
                }
                connected = false;
                connecting = false;
                // With webSocket null, isSocketExist turns false and the retry task's state check
                // can pass.
                webSocket = null;
            }
            AbstractWebSocketHandleStub stub = getWebSocketHandleStub();
            if (stub != null) {
                stub.handleClosed(code, reason);
            }
            // Runs after the stub is told, outside the lock; scheduleReconnect takes the lock
            // itself.
            scheduleReconnect();
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            if (!current(socket)) {
                return;
            }
            Log.w(TAG, "failure " + url + ": " + t);
            synchronized (WebSocketClientWrapper.this) {
                if (!current(socket)) {
                    return;
                }
                connected = false;
                connecting = false;
                webSocket = null;
            }
            AbstractWebSocketHandleStub stub = getWebSocketHandleStub();
            if (stub != null) {
                stub.handleFailure(socket, t, response);
            }
            scheduleReconnect();
        }
    }
}
