/*
 * A list of UserBean with a separate num count; setList replaces the list without touching num, so
 * the two can differ.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class VoiceRoomUsers implements Serializable {
    private List<UserBean> list;
    private int num;

    public List<UserBean> getList() {
        return list;
    }

    public void setList(List<UserBean> list) {
        this.list = list;
    }

    public int getNum() {
        return num;
    }
}
