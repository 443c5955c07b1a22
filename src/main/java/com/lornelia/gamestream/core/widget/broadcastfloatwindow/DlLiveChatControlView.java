/*
 * A chat list for the live room, built in code as a vertical RecyclerView inside a FrameLayout. It
 * owns the message list and, while attached, receives messages through LiveChatMessageManager.
 * Each message with non-null content is appended to the end. When an adapter is set, it is told
 * about the new last item and the list scrolls to it. BroadFloatWindow builds its adapter over
 * getMessages, so appended items are what the list shows. The nested Message classes only hold
 * data through getters and setters.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages of the live room inside the unfolded live float window. Messages arrive through
 * LiveChatMessageManager; the list adapter, given by setAdapter, comes from the app through the
 * live-chat bridge.
 */
public class DlLiveChatControlView extends FrameLayout implements OnMessageReceiveListener {

    private RecyclerView chatList;
    private RecyclerView.Adapter adapter;
    /**
     * Grows by one entry per accepted message; nothing in this class removes entries.
     */
    private final List<Message> messages = new ArrayList<>();

    public DlLiveChatControlView(Context context) {
        this(context, null);
    }

    public DlLiveChatControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        chatList = new RecyclerView(context);
        // Vertical and top to bottom, so the oldest message is first and new ones land at the
        // bottom.
        chatList.setLayoutManager(new LinearLayoutManager(context));
        addView(chatList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The list the adapter shows; onReceive appends to it.
     */
    public List<Message> getMessages() {
        // Returns the list object itself, so additions made by onReceive are seen by any adapter
        // holding it.
        return messages;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        chatList.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening starts on attach and stops on detach, the same way as in
        // ClosedBroadFloatWindow.
        LiveChatMessageManager.getInstance().registerReceiver2(getContext().getApplicationContext());
        LiveChatMessageManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        LiveChatMessageManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onReceive(Message message) {
        // A null message, or one whose content object is null, is dropped before it reaches the
        // list.
        if (message == null || message.getContent() == null) {
            return;
        }
        messages.add(message);
        // With no adapter yet, the message is still stored; only the notify and the scroll are
        // skipped.
        if (adapter != null) {
            // The inserted position is the new last index; after a third message it is 2. The
            // scroll then keeps that message in view.
            adapter.notifyItemInserted(messages.size() - 1);
            chatList.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * A live-room message as the voice module sends it: objectName "RC:TxtMsg" for chat text,
     * "RC:CustomMsg" for room events.
     */
    public static class Message {
        private String objectName;
        private MessageGameContent content;

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public MessageGameContent getContent() {
            return content;
        }

        public void setContent(MessageGameContent content) {
            this.content = content;
        }

        /**
         * Body of a message; onReceive only checks that this object exists and reads none of its
         * fields.
         */
        public static class MessageGameContent {
            private int type;
            private String content;
            private int flag;
            private String obj;
            private String obj1;
            private UserInfo userInfo;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getObj() {
                return obj;
            }

            public void setObj(String obj) {
                this.obj = obj;
            }

            public String getObj1() {
                return obj1;
            }

            public void setObj1(String obj1) {
                this.obj1 = obj1;
            }

            public UserInfo getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfo userInfo) {
                this.userInfo = userInfo;
            }

            /**
             * Sender details carried with the body as id, name and an extra string.
             */
            public static class UserInfo {
                private String id;
                private String name;
                private String extra;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getExtra() {
                    return extra;
                }

                public void setExtra(String extra) {
                    this.extra = extra;
                }
            }
        }
    }
}
