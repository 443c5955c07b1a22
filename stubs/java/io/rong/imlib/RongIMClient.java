/*
 * Stand-in for Rong IM's RongIMClient (io.rong.imlib, not served): connects with a token, joins and
 * quits chat rooms, sends messages and hands received ones to the receive listener, all through the
 * IM routes of the local server (localserver.RongApi), whose address is the system property
 * rong.server. Callbacks and received messages arrive on the main thread.
 */
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR(31004), NOT_IN_CHATROOM(23406), RC_NET_UNAVAILABLE(30002),
        RC_MSG_SEND_FAIL(30003), PARAMETER_ERROR(33003), UNKNOWN(-1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        static ErrorCode valueOf(int value) {
            for (ErrorCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return UNKNOWN;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED, NETWORK_UNAVAILABLE, TOKEN_INCORRECT, KICKED_OFFLINE_BY_OTHER_CLIENT,
            CONN_USER_BLOCKED
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /**
         * @param left how many received messages are still to come in this batch
         */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    private static ConnectionStatusListener statusListener;
    private static OnReceiveMessageListener receiveListener;

    static {
        // Only TextMessage is registered from the start, whereas Rong's client registers its own
        // built-in message types itself; a received message with any other object name is dropped
        // by decode until registerMessageType is called for its class.
        TYPES.put(objectName(TextMessage.class), TextMessage.class);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService requests = Executors.newSingleThreadExecutor(r -> daemon(r, "rong-requests"));
    private volatile String userId;
    private volatile Thread receiver;

    private RongIMClient() {
    }

    private static Thread daemon(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores both the context and the app key, unlike Rong's init, which sets up the SDK for that
     * app key; the server address here comes only from the rong.server system property, read at
     * each request.
     */
    public static void init(Context context, String appKey) {
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        TYPES.put(objectName(type), type);
    }

    /**
     * A class without MessageTag is filed under its Java class name, whereas Rong's
     * registerMessageType refuses such a class with AnnotationNotFoundException.
     */
    private static String objectName(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag != null ? tag.value() : type.getName();
    }

    public String getCurrentUserId() {
        return userId;
    }

    /**
     * Any answer code other than 200 is reported as an incorrect token, and any network or JSON
     * failure as RC_NET_UNAVAILABLE, where Rong's connect reports its other failures through
     * onError with their own codes.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        INSTANCE.status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        INSTANCE.requests.execute(() -> {
            try {
                JSONObject answer = post("/rong/connect", new JSONObject().put("token", token));
                int code = answer.optInt("code");
                if (code == 200) {
                    INSTANCE.userId = answer.getString("userId");
                    INSTANCE.startReceiving();
                    INSTANCE.status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    INSTANCE.main.post(() -> callback.onSuccess(INSTANCE.userId));
                } else {
                    INSTANCE.status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    INSTANCE.main.post(callback::onTokenIncorrect);
                }
            } catch (IOException | JSONException e) {
                INSTANCE.status(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                INSTANCE.main.post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
            }
        });
        return INSTANCE;
    }

    public void disconnect() {
        userId = null;
        Thread thread = receiver;
        receiver = null;
        if (thread != null) {
            thread.interrupt();
        }
        status(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * Same as disconnect here, while in Rong's SDK logout also stops push notifications for the
     * device and disconnect keeps them.
     */
    public void logout() {
        disconnect();
    }

    private void status(final ConnectionStatusListener.ConnectionStatus status) {
        main.post(() -> {
            if (statusListener != null) {
                statusListener.onChanged(status);
            }
        });
    }

    /**
     * @param defMessageCount how many of the room's latest messages to receive on joining (-1: none)
     */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        operation("/rong/chatroom/join", chatRoomId, defMessageCount, callback);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        operation("/rong/chatroom/quit", chatRoomId, 0, callback);
    }

    private void operation(final String path, final String roomId, final int count, final OperationCallback callback) {
        requests.execute(() -> {
            ErrorCode error;
            try {
                String user = userId;
                if (user == null) {
                    error = ErrorCode.RC_NET_UNAVAILABLE;
                } else {
                    JSONObject answer = post(path, new JSONObject().put("userId", user).put("roomId", roomId).put("count", count));
                    error = answer.optInt("code") == 200 ? null : ErrorCode.valueOf(answer.optInt("code"));
                }
            } catch (IOException | JSONException e) {
                error = ErrorCode.RC_NET_UNAVAILABLE;
            }
            final ErrorCode result = error;
            if (callback != null) {
                main.post(() -> {
                    if (result == null) {
                        callback.onSuccess();
                    } else {
                        callback.onError(result);
                    }
                });
            }
        });
    }

    /**
     * pushContent and pushData are ignored, while Rong's client uses them for the offline push
     * notification of the message.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final MessageContent content = message.getContent();
        message.setObjectName(objectName(content.getClass()));
        message.setSenderUserId(userId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        if (callback != null) {
            callback.onAttached(message);
        }
        requests.execute(() -> {
            ErrorCode error;
            try {
                if (userId == null) {
                    error = ErrorCode.RC_NET_UNAVAILABLE;
                } else {
                    JSONObject request = new JSONObject()
                            .put("userId", userId)
                            .put("type", message.getConversationType().name())
                            .put("targetId", message.getTargetId())
                            .put("objectName", message.getObjectName())
                            .put("content", Base64.encodeToString(content.encode(), Base64.NO_WRAP));
                    UserInfo user = content.getUserInfo();
                    if (user != null) {
                        request.put("user", new JSONObject().put("id", user.getUserId()).put("name", user.getName())
                                .put("portrait", user.getPortraitUri() == null ? null : user.getPortraitUri().toString()));
                    }
                    JSONObject answer = post("/rong/message/send", request);
                    if (answer.optInt("code") == 200) {
                        message.setSentTime(answer.getLong("sentTime"));
                        message.setUId(answer.getString("uid"));
                        message.setMessageId(answer.getInt("seq"));
                        error = null;
                    } else {
                        error = ErrorCode.valueOf(answer.optInt("code"));
                    }
                }
            } catch (IOException | JSONException e) {
                error = ErrorCode.RC_MSG_SEND_FAIL;
            }
            final ErrorCode result = error;
            if (callback != null) {
                main.post(() -> {
                    if (result == null) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, result);
                    }
                });
            }
        });
    }

    private void startReceiving() {
        Thread thread = daemon(this::receive, "rong-receiver");
        receiver = thread;
        thread.start();
    }

    /** Long-polls the server for the messages of this user's rooms and conversations. */
    private void receive() {
        long after = 0;
        while (receiver == Thread.currentThread()) {
            String user = userId;
            if (user == null) {
                return;
            }
            try {
                JSONObject answer = get("/rong/message/poll?userId=" + URLEncoder.encode(user, "UTF-8") + "&after=" + after);
                after = answer.getLong("seq");
                JSONArray messages = answer.getJSONArray("messages");
                for (int i = 0; i < messages.length(); i++) {
                    final Message message = decode(messages.getJSONObject(i));
                    final int left = messages.length() - 1 - i;
                    if (message != null) {
                        main.post(() -> {
                            if (receiveListener != null) {
                                receiveListener.onReceived(message, left);
                            }
                        });
                    }
                }
            } catch (IOException | JSONException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    return;
                }
            }
        }
    }

    private static Message decode(JSONObject json) throws JSONException {
        Class<? extends MessageContent> type = TYPES.get(json.getString("objectName"));
        if (type == null) {
            return null;
        }
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class).newInstance((Object) Base64.decode(json.getString("content"), Base64.NO_WRAP));
        } catch (ReflectiveOperationException e) {
            return null;
        }
        JSONObject user = json.optJSONObject("user");
        if (user != null && content.getUserInfo() == null) {
            String portrait = user.optString("portrait", null);
            content.setUserInfo(new UserInfo(user.optString("id", null), user.optString("name", null),
                    portrait == null ? null : Uri.parse(portrait)));
        }
        Message message = Message.obtain(json.getString("targetId"),
                Conversation.ConversationType.valueOf(json.getString("type")), content);
        message.setObjectName(json.getString("objectName"));
        message.setSenderUserId(json.getString("senderUserId"));
        message.setSentTime(json.getLong("sentTime"));
        // The message id is the server's sequence number here, whereas in Rong's SDK messageId is
        // the local database id of the stored message.
        message.setMessageId(json.getInt("seq"));
        message.setUId(json.getString("uid"));
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        return message;
    }

    private static String server() throws IOException {
        String server = System.getProperty("rong.server");
        if (server == null || server.isEmpty()) {
            throw new IOException("rong.server is not set");
        }
        return server;
    }

    private static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    private static JSONObject get(String pathAndQuery) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server() + pathAndQuery).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        return read(connection);
    }

    private static JSONObject read(HttpURLConnection connection) throws IOException, JSONException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
