/*
 * A queue-status reply: whether the user is queued and, in a nested object, their position, a free
 * marker, a queue_assist number and a vip marker. Only the position can be changed after parsing.
 */
package com.lornelia.cloud.data.io.connection;

public class QueueInfoRes {
    private boolean in_queue;
    private QueueInfoRes.QueueInfoResponse queue_info;

    public boolean getIn_queue() {
        return in_queue;
    }

    public QueueInfoRes.QueueInfoResponse getQueue_info() {
        return queue_info;
    }

    public static class QueueInfoResponse {
        private int index;
        /**
         * is_free and vip are Strings rather than booleans, so compare their text instead of
         * treating them as flags.
         */
        private String is_free;
        private int queue_assist;
        private String vip;

        public int getIndex() {
            return index;
        }

        /**
         * index is the one nested field with a setter, letting callers overwrite the position
         * after the reply is parsed.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public String getIs_free() {
            return is_free;
        }

        public int getQueue_assist() {
            return queue_assist;
        }

        public String getVip() {
            return vip;
        }
    }
}
