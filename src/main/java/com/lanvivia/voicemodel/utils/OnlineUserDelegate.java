package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.model.UserBean;

import java.util.List;

/**
 * Receiver of a room's online users: the count and the users shown first.
 */
public class OnlineUserDelegate {

    public interface OnlineData {
        void onDataResult(int num, List<UserBean> users);
    }
}
