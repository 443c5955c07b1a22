/*
 * Holds a Channel (id, name and url), the rooms under it as EntertainModel.Room entries, and a
 * total. There are no setters, so each field keeps its Java default until something fills it
 * reflectively.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class HotGameInfo implements Serializable {
    private Channel channel;
    private List<EntertainModel.Room> list;
    /**
     * A separate int from the list's size, and nothing here keeps the two equal; it reads 0 when
     * unset.
     */
    private int total;

    public Channel getChannel() {
        return channel;
    }

    public List<EntertainModel.Room> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public static class Channel implements Serializable {
        private int id;
        private String name;
        private String url;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
