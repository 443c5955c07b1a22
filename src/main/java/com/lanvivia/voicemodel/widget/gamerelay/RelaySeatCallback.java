package com.lanvivia.voicemodel.widget.gamerelay;

import android.support.v7.widget.RecyclerView;

import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;

import java.util.List;

/**
 * The seat row of a game-relay room as the room screen drives it: seats and their relay badges,
 * the owner's queue of relay applications and the audience's apply state.
 */
public interface RelaySeatCallback {

    void onSeatUpdate(List<SeatBean> seats, SeatBean mySeat);

    void onSeatClick(int position, SeatBean seatBean);

    SeatBean getMySeat();

    void resetMySeatRelay();

    void setRelayQueueView(RecyclerView relayQueueView);

    RecyclerView getRelayQueueView();

    List<RelayBean> getRelayQueue();

    /** The owner got a new application: the head of the queue is timed. */
    void onApplyReceived();

    void confirmRelay(int position, String pushUrl);

    void onRelayResponse(int position, String url);

    void onRelayExpired(RelayBean relayBean);

    void removeQueueItem(int position);

    void removeQueueAt(int targetPosition);

    void removeRelayByUid(String uid);

    void clearRelayQueue();

    void updateSeatRelayStates(List<RelayBean> relayBeans);

    void syncRelayMikes(List<RelaySocketBean.MikeInfo> list);

    /** The audience's application went through: the wait for the owner is timed. */
    void startApplyTimeout();

    void cancelApplyTimeout();

    void onRemoteRefuse();

    void refreshRefuseTime(long millisUntilFinished);

    void remoteAbortControl();

    void showRemoteConfirmApply(DialogClickListener listener);
}
