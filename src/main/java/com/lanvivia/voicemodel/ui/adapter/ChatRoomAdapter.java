package com.lanvivia.voicemodel.ui.adapter;

import com.lanvivia.voicemodel.R;

/**
 * The chat room's badges: VIP_ICONS[n - 1] is the badge of VIP grade n.
 */
public final class ChatRoomAdapter {

    public static final int[] VIP_ICONS = {
            R.mipmap.ic_vip1, R.mipmap.ic_vip2, R.mipmap.ic_vip3, R.mipmap.ic_vip4,
            R.mipmap.ic_vip5, R.mipmap.ic_vip6, R.mipmap.ic_vip7, R.mipmap.ic_vip8
    };

    private ChatRoomAdapter() {
    }
}
