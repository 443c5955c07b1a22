/*
 * Builds the room tag list from a fixed table.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.model.VoiceTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio tags a voice room can carry.
 */
public class VoiceTagUtils {
    /**
     * Each row is name, gradient start colour and end colour, in that column order; list order
     * follows row order.
     */
    private static final String[][] TAGS = {
            {"交友", "#FF7BA8", "#FF5C7C"},
            {"唱歌", "#B27BFF", "#7B5CFF"},
            {"闲聊", "#37C8FF", "#3781FF"},
            {"电台", "#FFB547", "#FF8A34"},
            {"游戏", "#47E0B0", "#1FB98A"}};

    public static List<VoiceTagInfo> initTagList() {
        // A fresh list each call, so callers can change it without touching other callers' lists.
        List<VoiceTagInfo> list = new ArrayList<>();
        for (int i = 0; i < TAGS.length; i++) {
            VoiceTagInfo info = new VoiceTagInfo();
            info.setName(TAGS[i][0]);
            info.setStartColor(TAGS[i][1]);
            info.setEndColor(TAGS[i][2]);
            list.add(info);
        }
        return list;
    }
}
