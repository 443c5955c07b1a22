/*
 * Wraps one nested queue object. Its index is an int with a setter and its queue_assist is a
 * String, the reverse of the types in ServerConnectionRes.QueueInfo.
 */
package com.lornelia.cloud.data.io.connection;

public class ServerQueueConfirmRes {
    private QueueInfo queue_info;

    public QueueInfo getQueue_info() {
        return queue_info;
    }

    public static class QueueInfo {
        private int index;
        private String queue_assist;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getQueue_assist() {
            return queue_assist;
        }
    }
}
