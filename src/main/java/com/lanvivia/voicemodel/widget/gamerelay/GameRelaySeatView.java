/*
 * Shows six relay seats in one row and keeps the host's relay queue in step with them, while
 * acting as the RelaySeatCallback for the relay flow. The RecyclerView given to setRelayQueueView
 * holds the queue shown on screen; an adapter observer copies its inserts and state changes into
 * the relayQueue mirror, and syncRelayQueue broadcasts that mirror over ImKit and repaints the
 * seat relay states. Three posted Runnables time the flow: a 2-minute wait for an audience apply,
 * a 30-second confirm dialog, and a host-side expiry of the queue head. Every method that reads
 * relayQueueView's adapter needs setRelayQueueView to have been called first.
 */
package com.lanvivia.voicemodel.widget.gamerelay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.room.gamerelay.adapter.RelayQueueAdapter;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RelayConnectProxy;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.SeatActionDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public class GameRelaySeatView extends LinearLayout implements RelaySeatCallback {

    private static final String TAG = "GameRelaySeatView";

    /**
     * Seat of the current user from the latest onSeatUpdate; seat indexes are 1-based, so its
     * child view is at getSeatIndex() - 1.
     */
    private SeatBean mySeat;

    /**
     * Set only when the hosting Context implements VoiceContract.View; many methods dereference it
     * without a null check, so the host must implement it.
     */
    private VoiceContract.View liveView;
    private Context context;
    private boolean isOwner;
    private boolean isWaitingRelay;
    private ITimerCallback timerCallback;
    private SimpleDateFormat timeFormat;
    private RecyclerView relayQueueView;
    /**
     * Posted by startApplyTimeout and removed once the wait ends (refuse, confirm, off-mic,
     * detach); when it fires it tells the live view that the apply expired.
     */
    private final Runnable applyTimeoutTask = () -> {
        LogUtil.d1(TAG, "接力2分钟失效");
        if (liveView != null && liveView.getLiveView() != null) {
            liveView.getLiveView().onRelayApplyTimeOut();
        }
    };
    /**
     * 接力2分钟超时
     */
    public static final int RELAY_TIMEOUT_MS = 2 * 60 * 1000;
    /**
     * Shown by showRemoteConfirmApply; confirmTimeoutTask and remoteAbortControl act on it only
     * while it is showing.
     */
    private AlertDialog confirmDialog;

    /**
     * 确认框超时未处理则放弃控制
     */
    private final Runnable confirmTimeoutTask = () -> {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            RelayConnectProxy.getInstance().forgoControl();
        }
    };

    private SeatActionDialog seatActionDialog;
    /**
     * Mirror of the on-screen queue holding only uid and a state (100, or 200 while the adapter
     * item's state is 1); this list is what syncRelayQueue broadcasts.
     */
    private final List<RelayBean> relayQueue = new Vector<>(6);


    /**
     * 当前正在计时的队列申请时间 0 表示未计时
     */
    private long queueExpireTime;

    public GameRelaySeatView(Context context) {
        this(context, null);
    }

    public GameRelaySeatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRelaySeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SimpleDateFormat")
    private void initTimeFormat() {
        if (timeFormat == null) {
            // UTC zone keeps the millisecond count from being shifted by the local offset, so
            // 95000 formats as "01:35".
            timeFormat = new SimpleDateFormat("mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    private void initTimerCallback() {
        if (timerCallback == null) {
            // Created once and handed to SocialBridge in onRemoteRefuse; each tick shows the
            // remaining refuse time and finish clears it.
            timerCallback = new ITimerCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    refreshRefuseTime(millisUntilFinished);
                }

                @Override
                public void onFinishWithData(Object data) {
                }

                @Override
                public void onFinish() {
                    refreshRefuseTime(0);
                }
            };
        }
    }

    private Runnable queueExpireTask;

    private void initQueueExpireTask() {
        if (queueExpireTask == null) {
            // Fires when the timed head entry reaches its 2-minute limit, drops it if it is still
            // the same entry, then times the next waiting entry.
            queueExpireTask = () -> {

                LogUtil.d1(TAG, "主播端接力列表过期----");
                RecyclerView.Adapter adapter = relayQueueView.getAdapter();
                if (adapter instanceof RelayQueueAdapter) {
                    RelayQueueAdapter queueAdapter = (RelayQueueAdapter) adapter;
                    List<RelayBean> data = queueAdapter.getData();

                    if (!ListUtil.isEmpty(data)) {
                        RelayBean relayBean = data.get(0);
                        // Matching on applyTime confirms the head is still the entry this run was
                        // timed for and not one that replaced it.
                        if (relayBean.getApplyTime() == queueExpireTime) {
                            //过期的要删除
                            App.getAppBridge().onRelayApplyTimeout(relayBean.getUid());
                            // removeQueueAt reads the uid from adapter position 0, so it must run
                            // before the adapter item is removed.
                            removeQueueAt(0);
                            queueAdapter.remove(0);
                        }
                        LogUtil.d1(TAG, "主播端接力列表过期----1---删除uid = %s", relayBean.getUid());
                        if (ListUtil.isEmpty(data)) {
                            queueExpireTime = 0;
                        } else {
                            RelayBean first = data.get(0);
                            queueExpireTime = first.getApplyTime();
                            // An entry whose state is 1 is relaying now and does not expire, so
                            // the timer moves to the second entry, or stops when there is none.
                            if (first.getRelayState() == 1) {
                                //正在接力的跳过 改为给下一个计时
                                LogUtil.d1(TAG, "主播端接力列表过期 遇见正在接力的 跳过");
                                if (data.size() > 1) {
                                    RelayBean second = data.get(1);
                                    queueExpireTime = second.getApplyTime();
                                    // Example: applyTime 50000 and uptime 100000 give 50000 +
                                    // 120000 - 100000 = 70000 ms; a time already past clamps to 0
                                    // and runs at once.
                                    long execTime = queueExpireTime + RELAY_TIMEOUT_MS - SystemClock.uptimeMillis();
                                    App.execute(queueExpireTask, Math.max(0, execTime));
                                } else {
                                    queueExpireTime = 0;
                                }
                                return;
                            }
                            long execTime = queueExpireTime + RELAY_TIMEOUT_MS - SystemClock.uptimeMillis();
                            App.execute(queueExpireTask, Math.max(0, execTime));
                            LogUtil.d1(TAG, "主播端接力列表过期----2");
                        }
                    } else {
                        queueExpireTime = 0;
                    }
                }
            };
        }
    }

    private void init(Context context) {
        this.context = context;
        if (this.context instanceof VoiceContract.View) {
            this.liveView = (VoiceContract.View) this.context;
        }
        // 12dp padding is applied to top and bottom only.
        int padding = ScreenUtil.dp2px(12);
        setPadding(0, padding, 0, padding);
        setBackgroundColor(Utils.getColor(R.color.cl37373a));
        addSeatViews();
    }


    private void addSeatViews() {
        // Each of the six seats takes one sixth of the screen width.
        int seatWidth = ScreenUtil.getScreenW() / 6;
        for (int i = 0; i < 6; i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(seatWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            VoiceRelaySeatView seatView = new VoiceRelaySeatView(context, i);
            // addViewInLayout attaches the child without requesting a new layout pass, which is
            // enough during construction; each seat gets its 0-based index.
            addViewInLayout(seatView, i, params);
        }
    }

    private void syncRelayQueue() {
        // Broadcasts the mirror first, then repaints seat states from the same list.
        ImKit.getInstance().sendRelayStatusMsg(relayQueue);
        updateSeatRelayStates(relayQueue);
    }

    @Override
    public void confirmRelay(int position, String pushUrl) {
        // Sends response code 2 with the push URL, while onRelayResponse sends code 1.
        ImKit.getInstance().sendRelayResponse(position, 2, pushUrl);
    }

    @Override
    public void cancelApplyTimeout() {
        isWaitingRelay = false;
        App.remove(applyTimeoutTask);
    }

    @Override
    public void resetMySeatRelay() {
        // Continues only when Utils.seatInvalid(mySeat) is true, the same check onSeatUpdate uses
        // for the on-seat branch.
        if (!Utils.seatInvalid(mySeat)) {
            return;
        }

        VoiceRelaySeatView childAt = (VoiceRelaySeatView) getChildAt(mySeat.getSeatIndex() - 1);
        if (childAt != null) {
            childAt.setRelayState(0);
        }
    }

    @Override
    public void onApplyReceived() {
        LogUtil.d1(TAG, "onReceiveApply mRelayQueueView " + relayQueueView + " mQueueExpireTime = " + queueExpireTime);
        // Starts the expiry timer only when none is running (queueExpireTime 0); it times the
        // adapter's first entry and assumes the adapter data is not empty.
        if (relayQueueView != null && queueExpireTime == 0) {
            RelayQueueAdapter adapter = (RelayQueueAdapter) relayQueueView.getAdapter();
            if (adapter != null) {
                initQueueExpireTask();
                queueExpireTime = adapter.getData().get(0).getApplyTime();
                // The delay is the full 2 minutes from now, not derived from the entry's applyTime
                // as the later reschedules are.
                App.execute(queueExpireTask, RELAY_TIMEOUT_MS);
            }
        }
    }

    @Override
    public SeatBean getMySeat() {
        return mySeat;
    }

    @Override
    public List<RelayBean> getRelayQueue() {
        if (relayQueueView != null) {
            RecyclerView.Adapter adapter = relayQueueView.getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                return ((RelayQueueAdapter) adapter).getData();
            }
        }
        // With no queue view or a different adapter type, callers get an empty list rather than
        // null.
        return Collections.emptyList();
    }

    @Override
    public RecyclerView getRelayQueueView() {
        return relayQueueView;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending tasks so none runs against a detached view.
        App.remove(applyTimeoutTask);
        if (queueExpireTask != null) {
            App.remove(queueExpireTask);
        }
        SocialBridge.getInstance().removeRefuseTimerCallback(0);
    }

    @Override
    public void onSeatUpdate(List<SeatBean> seats, SeatBean mySeat) {
        this.mySeat = mySeat;
        // A null list clears all six seats, while an empty list leaves them as they are.
        if (seats == null) {
            int childCount = getChildCount();
            if (childCount != 0) {
                for (int i = 0; i < childCount; i++) {
                    VoiceRelaySeatView v = (VoiceRelaySeatView) getChildAt(i);
                    v.setSeatInfo(null);
                }
            }
        } else if (seats.size() > 0) {
            int childCount = getChildCount();
            if (childCount != 0) {
                for (int i = 0; i < childCount; i++) {
                    VoiceRelaySeatView v = (VoiceRelaySeatView) getChildAt(i);
                    SeatBean seatBean = null;
                    // A list shorter than six throws on get; the catch leaves seatBean null so
                    // that seat is cleared.
                    try {
                        seatBean = seats.get(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    v.setSeatInfo(seatBean);
                }
            }
        }

        // Only non-owners react: leaving the seat closes the relay connection and cancels the
        // apply wait, while being seated sends the seat index to the proxy and syncs its data.
        if (!Utils.seatInvalid(this.mySeat) && !isOwner) {
            LogUtil.d1(TAG, "不在麦上---断开socket");
            liveView.getLiveView().onCurrentAudienceOffMic();
            RelayConnectProxy.getInstance().offMic();
            App.remove(applyTimeoutTask);
        } else if (Utils.seatInvalid(this.mySeat) && !isOwner) {
            LogUtil.d1(TAG, "非主播上麦同步");
            RelayConnectProxy.getInstance().setMicId(this.mySeat.getSeatIndex());
            RelayConnectProxy.getInstance().syncData(false);
        }
    }

    @Override
    public void remoteAbortControl() {
        // The dialog is dismissed and dropped so its confirm timeout or later clicks no longer act
        // on it.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        DialogUtils.showRelayComplete(context);
        resetMySeatRelay();
    }

    public void setOwnerState(boolean isOwner) {
        this.isOwner = isOwner;
    }

    @Override
    public void setRelayQueueView(RecyclerView relayQueueView) {
        this.relayQueueView = relayQueueView;
        // The adapter is cast without a check, so this view must already have a RelayQueueAdapter
        // attached.
        RelayQueueAdapter queueAdapter = (RelayQueueAdapter) this.relayQueueView.getAdapter();
        queueAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);

                // Finds the mirror entry with the uid of the adapter item at positionStart and
                // copies its state (1 maps to 200, any other to 100) before broadcasting.
                LogUtil.d1(TAG, "onItemRangeChanged = %d,item count = %d,--%s", positionStart, itemCount, Arrays.toString(relayQueue.toArray()));
                for (RelayBean bean : relayQueue) {
                    if (bean == null) {
                        continue;
                    }
                    RelayBean item = queueAdapter.getItem(positionStart);
                    if (item != null && TextUtils.equals(bean.getUid(), item.getUid())) {
                        bean.setRelayState(item.getRelayState() == 1 ? 200 : 100);
                        syncRelayQueue();
                        break;
                    }
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Reads the adapter item at positionStart - 1 and appends its uid to the mirror
                // with state 100.
                RelayBean item = queueAdapter.getItem(positionStart - 1);
                RelayBean bean = new RelayBean();
                bean.setUid(item.getUid());
                bean.setRelayState(100);
                boolean add = relayQueue.add(bean);
                //同步列表
                syncRelayQueue();
                LogUtil.d1(TAG, "onItemRangeInserted = %d,item count = %d,add = %b,--%s", positionStart, itemCount, add, Arrays.toString(relayQueue.toArray()));
            }
        });
    }

    protected SeatBean findSeatByUserId(final String uid) {
        // Linear scan of the room seats by user id; null when the seat list is missing or nobody
        // matches.
        ArrayList<SeatBean> seats = liveView.getRoomSeats();
        if (seats == null) {
            return null;
        }
        for (SeatBean sb : seats) {
            if (sb != null) {
                if (TextUtils.equals(uid, sb.getUserId())) {
                    return sb;
                }
            }
        }
        return null;
    }

    @Override
    public void onRemoteRefuse() {
        DialogUtils.showRemoteRefuse(context);
        // The refusal ends the apply wait, and the refuse countdown then reports to timerCallback.
        App.remove(applyTimeoutTask);
        initTimerCallback();
        SocialBridge.getInstance().onRemoteRefuseApply(liveView.getRoomId(), timerCallback);
    }

    @Override
    public void clearRelayQueue() {
        if (relayQueueView != null) {
            RecyclerView.Adapter adapter = relayQueueView.getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                RelayQueueAdapter queueAdapter = (RelayQueueAdapter) adapter;
                // Each queued uid is reported to the app bridge as it is removed through the
                // iterator, then one notifyDataSetChanged redraws the list.
                Iterator<RelayBean> iterator = queueAdapter.getData().iterator();
                while (iterator.hasNext()) {
                    RelayBean scoreBean = iterator.next();
                    App.getAppBridge().deleteRelayRelay(scoreBean.getUid());
                    iterator.remove();
                }
                adapter.notifyDataSetChanged();
                relayQueue.clear();
                // Broadcasting the emptied mirror also resets every seat's relay state to 0.
                syncRelayQueue();

                // Stopping the expiry timer and zeroing queueExpireTime lets the next apply in
                // onApplyReceived start a new timer.
                queueExpireTime = 0;
                App.remove(queueExpireTask);
                LogUtil.d1(TAG, "onChanged = " + relayQueue.size());
            }
        }
    }

    @Override
    public void startApplyTimeout() {
        isWaitingRelay = true;
        App.execute(applyTimeoutTask, RELAY_TIMEOUT_MS);
    }

    /**
     * Re-times the expiry when the removed entry is the one being timed; called before the adapter
     * drops it, so index 1 is the entry that becomes next.
     */
    public void onQueueItemRemoved(int position) {
        RecyclerView.Adapter adapter = relayQueueView.getAdapter();
        if (adapter instanceof RelayQueueAdapter) {
            RelayQueueAdapter queueAdapter = (RelayQueueAdapter) adapter;
            List<RelayBean> data = queueAdapter.getData();
            if (!ListUtil.isEmpty(data)) {
                try {
                    RelayBean removeBean = data.get(position);
                    if (removeBean.getApplyTime() == queueExpireTime) {
                        App.remove(queueExpireTask);
                        if (data.size() > 1) {
                            RelayBean next = data.get(1);
                            queueExpireTime = next.getApplyTime();
                            initQueueExpireTask();
                            long execTime = queueExpireTime + RELAY_TIMEOUT_MS - SystemClock.uptimeMillis();
                            App.execute(queueExpireTask, Math.max(0, execTime));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                App.remove(queueExpireTask);
            }
        }
    }

    @Override
    public void removeQueueItem(int position) {
        // Order matters: the mirror entry is found by reading the adapter item, and the timer
        // needs the old list, so the adapter removal comes last.
        removeQueueAt(position);

        onQueueItemRemoved(position);
        RecyclerView.Adapter adapter = relayQueueView.getAdapter();
        if (adapter instanceof RelayQueueAdapter) {
            ((RelayQueueAdapter) adapter).remove(position);
        }
    }

    @Override
    public void onSeatClick(int position, SeatBean seatBean) {
        if (!TextUtils.isEmpty(seatBean.getUserId()) && !TextUtils.equals(App.getUid(), seatBean.getUserId())) {
            liveView.showUserInfoDialog(seatBean, position);
            return;
        }
        // Non-owners cannot act on a locked seat (lock 1) unless they are super managers.
        if (!isOwner && seatBean.getLock() == 1 && !SocialBridge.getInstance().isSuperManager()) {
            return;
        }
        if (liveView.getRoomSeats() == null) {
            return;
        }
        if (seatActionDialog == null) {
            seatActionDialog = new SeatActionDialog(context);
            seatActionDialog.setOnSeatActionListener(VoiceService::sendSeatControl);

        }
        // Non-owners need mic permission before the action dialog opens.
        if (!isOwner && !PermissionKit.checkUpMicPermission(context)) {
            return;
        }
        boolean isOnMicSeatUid = isOwner || findSeatByUserId(App.getUid()) != null;
        // position is 0-based and seat indexes 1-based, so position 2 is seat 3; a relay state of
        // 10 or more blocks the dialog for any seat but the user's own.
        if (isOnMicSeatUid && liveView.getLiveView().getRelayState() >= 10
                && position + 1 != mySeat.getSeatIndex()) {
            //已在麦上时点击其他麦位不弹出操作框
            return;
        }

        boolean isOunerOrSuperManager = isOwner ? true : SocialBridge.getInstance().isSuperManager();
        boolean isMan = liveView.isManager();
        seatActionDialog.bindSeat(position, liveView.getRoomSeats().get(position), isOunerOrSuperManager, isOnMicSeatUid, isMan);
        seatActionDialog.show();
    }

    @Override
    public void syncRelayMikes(List<RelaySocketBean.MikeInfo> list) {
        StringBuilder mikeIds = new StringBuilder();
        for (RelaySocketBean.MikeInfo mike : list) {
            mikeIds.append(mike.getUserId()).append(",");
        }

        // Wrapping in commas makes matching exact: mikes "7,12" give ",7,12," and uid "1" does not
        // match while "12" does.
        String s = "," + mikeIds.toString();
        // Keeps mirror entries whose uid equals one of the comma-joined mike user ids. With an empty
        // mike list, every entry is dropped.
        Iterator<RelayBean> iterator = relayQueue.iterator();
        while (iterator.hasNext()) {
            RelayBean next = iterator.next();
            if (s.contains("," + next.getUid() + ",")) {
                continue;
            }
            iterator.remove();
        }

        syncRelayQueue();
    }

    @Override
    public void showRemoteConfirmApply(DialogClickListener listener) {
        confirmDialog = DialogUtils.showRemoteConfirmApply(context);
        if (confirmDialog != null) {
            // An unanswered dialog is closed after 30 seconds and control is given up.
            App.execute(confirmTimeoutTask, 30000);
            confirmDialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onLeftClickListener(View v) {
                    // Each exit path removes the 30-second task first so it cannot fire after a
                    // choice was made.
                    App.remove(confirmTimeoutTask);
                    RelayConnectProxy.getInstance().forgoControl();
                }

                @Override
                public void onRightClickListener(View v) {
                    App.remove(confirmTimeoutTask);
                    confirmDialog.dismiss();
                    listener.onRightClickListener(v);
                }
            });

            confirmDialog.setOnCancelListener((dialog) -> {
                App.remove(confirmTimeoutTask);
                RelayConnectProxy.getInstance().forgoControl();
            });
        }
        // A confirm request ends the apply wait, so the 2-minute timeout is removed whether or not
        // the dialog was shown.
        App.remove(applyTimeoutTask);
    }

    @Override
    public void onRelayResponse(int position, String url) {
        ImKit.getInstance().sendRelayResponse(position, 1, url);
        // Re-times the expiry if this entry was being timed; the entry itself stays in the adapter
        // here.
        onQueueItemRemoved(position);
    }

    @Override
    public void refreshRefuseTime(long millisUntilFinished) {
        VoiceContract.VoiceLive openState = liveView.getLiveView();
        if (openState != null) {
            initTimeFormat();
            // Zero clears the text, which is what onFinish sends.
            if (millisUntilFinished == 0) {
                openState.refuseTimeChange("");
                return;
            }
            String format = timeFormat.format(new Date(millisUntilFinished));
            openState.refuseTimeChange(format);
        }
    }

    @Override
    public void removeRelayByUid(String uid) {
        if (relayQueueView == null || TextUtils.isEmpty(uid)) {
            return;
        }
        RecyclerView.Adapter adapter = relayQueueView.getAdapter();
        if (adapter instanceof RelayQueueAdapter) {
            RelayQueueAdapter queueAdapter = (RelayQueueAdapter) adapter;
            List<RelayBean> data = queueAdapter.getData();
            if (ListUtil.isEmpty(data)) {
                return;
            }
            Iterator<RelayBean> iterator = data.iterator();
            int position = -1;
            int index = 0;
            // Only the first entry with this uid is taken; the mirror is updated while the adapter
            // item still exists, and the adapter removal follows after the loop.
            while (iterator.hasNext()) {
                RelayBean next = iterator.next();
                if (TextUtils.equals(next.getUid(), uid)) {
                    position = index;
                    removeQueueAt(position);
                    App.getAppBridge().deleteRelayRelay(uid);
                    break;
                }
                index++;
            }
            if (position != -1) {
                queueAdapter.remove(position);
            }
        }
    }

    @Override
    public void removeQueueAt(int targetPosition) {
        RelayQueueAdapter adapter = (RelayQueueAdapter) relayQueueView.getAdapter();
        // The uid comes from the adapter, so this must run before the adapter item at
        // targetPosition is removed.
        RelayBean item = adapter.getItem(targetPosition);
        for (RelayBean next : relayQueue) {
            if (TextUtils.equals(next.getUid(), item.getUid())) {
                boolean remove = relayQueue.remove(next);
                LogUtil.d1(TAG, "deleteRelayQueue = %b", remove);
                syncRelayQueue();
                // Breaking right after the removal stops iteration over the now-changed Vector;
                // the broadcast is sent only when a match was found.
                break;
            }
        }
    }

    @Override
    public void updateSeatRelayStates(List<RelayBean> relayBeans) {
        ArrayList<SeatBean> roomSeats = liveView.getRoomSeats();
        if (roomSeats == null) {
            return;
        }
        // Marks which of the six seats hold a queued user; any slot left at -1 has its relay state
        // reset to 0 below.
        int[] relayMikeState = {-1, -1, -1, -1, -1, -1};
        if (!ListUtil.isEmpty(relayBeans)) {
            for (RelayBean bean : relayBeans) {
                for (SeatBean seatBean : roomSeats) {
                    if (TextUtils.equals(bean.getUid(), seatBean.getUserId())) {
                        // Example: a queued uid sitting on seat 3 sets child 2 to the bean's state
                        // and marks slot 2 as 0.
                        VoiceRelaySeatView relaySeatView = (VoiceRelaySeatView) getChildAt(seatBean.getSeatIndex() - 1);
                        relaySeatView.setRelayState(bean.getRelayState());
                        relayMikeState[seatBean.getSeatIndex() - 1] = 0;
                        break;
                    }
                }
            }
            if (relayQueueView != null) {
                ViewGroup.LayoutParams queueLayoutParams = relayQueueView.getLayoutParams();
                //4个以后开始滚动
                queueLayoutParams.height = relayBeans.size() >= 4 ? ScreenUtil.dp2px(160) : ViewGroup.LayoutParams.WRAP_CONTENT;
                relayQueueView.setLayoutParams(queueLayoutParams);
            }
        }
        // 置空闲的麦
        for (int i = 0; i < relayMikeState.length; i++) {
            if (relayMikeState[i] == -1) {
                VoiceRelaySeatView seatView = (VoiceRelaySeatView) getChildAt(i);
                seatView.setRelayState(0);
            }
        }
    }

    @Override
    public void onRelayExpired(RelayBean relayBean) {
        // Acts only when the expired entry is the one being timed, then times the new head, or the
        // second entry when the head is relaying.
        if (queueExpireTime == relayBean.getApplyTime()) {
            App.remove(queueExpireTask);
            LogUtil.d1(TAG, "接力的过期移除--");
            RecyclerView.Adapter adapter = relayQueueView.getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                RelayQueueAdapter queueAdapter = (RelayQueueAdapter) adapter;
                List<RelayBean> data = queueAdapter.getData();
                if (!ListUtil.isEmpty(data)) {
                    if (!ListUtil.isEmpty(data)) {
                        RelayBean first = data.get(0);
                        queueExpireTime = first.getApplyTime();
                        if (first.getRelayState() == 1) {
                            //正在接力的跳过 改为给下一个计时
                            if (data.size() >= 2) {
                                RelayBean second = data.get(1);
                                queueExpireTime = second.getApplyTime();
                                long execTime = queueExpireTime + RELAY_TIMEOUT_MS - SystemClock.uptimeMillis();
                                App.execute(queueExpireTask, Math.max(0, execTime));
                                LogUtil.d1(TAG, "接力过期 执行next");
                            } else {
                                queueExpireTime = 0;
                            }
                            return;
                        }
                        long execTime = queueExpireTime + RELAY_TIMEOUT_MS - SystemClock.uptimeMillis();
                        App.execute(queueExpireTask, Math.max(0, execTime));
                    } else {
                        queueExpireTime = 0;
                    }
                } else {
                    queueExpireTime = 0;
                }
            }
        }

    }
}
