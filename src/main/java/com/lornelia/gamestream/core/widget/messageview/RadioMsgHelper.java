/*
 * Holds the data classes a radio push message is read into. MessagBean wraps a type and a
 * BaseBean, and the BaseBean fields carry the text shown, the title and link opened on a click,
 * and the mode and content ids sent with tracking. Both implement INoProguard and have no-argument
 * constructors.
 */
package com.lornelia.gamestream.core.widget.messageview;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 电台（跑马灯）消息的数据：推送消息 {"type": ..., "data": {"title", "content", "url", "mode_id", "content_id"}}。
 */
public class RadioMsgHelper {

    public static class MessagBean implements INoProguard {
        private String type;
        private BaseBean data;

        public MessagBean() {
        }

        public MessagBean(String type, BaseBean data) {
            this.type = type;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public BaseBean getData() {
            return data;
        }
    }

    public static class BaseBean implements INoProguard {
        private String title;
        private String content;
        private String url;
        private String mode_id;
        private String content_id;

        public BaseBean() {
        }

        /**
         * A message built this way has no link or ids, so RadioMessageLayout shows it but sends no
         * tracking and ignores clicks on it.
         */
        public BaseBean(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getMode_id() {
            return mode_id;
        }

        public String getContent_id() {
            return content_id;
        }
    }
}
