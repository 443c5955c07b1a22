package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class HotGameInfo implements Serializable {
    private String channel;
    private List<ChatroomInfos.ChatRoomInfo> list;
    private int total;

    public String getChannel() {
        return channel;
    }

    public List<ChatroomInfos.ChatRoomInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
