package com.lanvivia.voicemodel.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Private-message state for the home screen and the room: the IM connection, unread count and new
 * messages, told to whoever registered.
 */
public class ImGroupManager {
    private static final ImGroupManager INSTANCE = new ImGroupManager();
    private final List<LatestNewsCallback> latestNews = new ArrayList<>();
    private MasConnect connect;
    private int unreadCount;

    public interface MsgCallBack {
        void backCall(int unReaderCount);
    }

    public interface MasConnect {
        void success(boolean isLogin);
    }

    public interface LatestNewsCallback {
        void onLatestNews();
    }

    public static ImGroupManager INSTANCE() {
        return INSTANCE;
    }

    public void setConnect(MasConnect connect) {
        this.connect = connect;
    }

    /** Tells the registered connection listener whether IM is signed in. */
    public void onConnectChanged(boolean isLogin) {
        if (connect != null) connect.success(isLogin);
    }

    public synchronized void setLatestNews(LatestNewsCallback callback) {
        if (!latestNews.contains(callback)) latestNews.add(callback);
    }

    public synchronized void removeLatestNews(LatestNewsCallback callback) {
        latestNews.remove(callback);
    }

    /** A private message arrived: counts it and tells the listeners. */
    public synchronized void onNewMessage() {
        unreadCount++;
        for (LatestNewsCallback c : new ArrayList<>(latestNews)) c.onLatestNews();
    }

    public void clearUnread() {
        unreadCount = 0;
    }

    public void getUnreadCount(MsgCallBack callBack) {
        if (callBack != null) callBack.backCall(unreadCount);
    }

    /** Sends an emoticon to the current room's chat. */
    public void sendEmoticonGroupIm(String text, String imgUrl, boolean isEmoticon, String extra1, String extra2,
                                    boolean showSelf, Runnable done) {
        ImKit.getInstance().sendEmoticon(text, imgUrl);
        if (done != null) done.run();
    }
}
