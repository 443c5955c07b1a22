package com.lanvivia.voicemodel.ui.activity.room;

import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.SeatBean;

/**
 * The signed-in user as a room sees them: their rights (owner, manager) and their seat, read
 * from the room screen.
 */
public class UserProxy {

    private final VoiceContract.View room;

    public UserProxy(VoiceContract.View room) {
        this.room = room;
    }

    public String getUid() {
        return App.getUid();
    }

    public boolean isOwner() {
        return room.isOwner();
    }

    public boolean isManager() {
        return room.isManager();
    }

    /**
     * The seat the user sits on, or null.
     */
    public SeatBean getSeat() {
        if (room.getRoomSeats() == null) return null;
        for (SeatBean seat : room.getRoomSeats()) {
            if (seat != null && TextUtils.equals(seat.getUserId(), getUid())) return seat;
        }
        return null;
    }
}
