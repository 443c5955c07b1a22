/*
 * Reports how long audio is pushed in a live room, through one process-wide instance that room and
 * stream callbacks keep updating. Room callbacks set the shared room id, type, owner flag and
 * product code. Stream callbacks are filtered by owner and personal-room rules, then passed to
 * dispatchPushStreamState, which derives mPushAudioStream and requests a session key on the first
 * push. Once a key arrives, a report with duration "1" is sent. After that, mTask reports a
 * duration of 15 every 15 seconds, and while nothing is pushed it only reschedules itself. A
 * response code of 101 leads to a key refresh and a resend; reportIM sends a separate room report
 * that follows the same refresh path. Leaving the channel or switching rooms clears the key and
 * removes the pending task.
 */
package com.lanvivia.voicemodel.utils;

import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.net.response.RespResult;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用于和直播相关的数据上报，如用户时长
 */

public class LiveStatsProxy {

    private static final String TAG = "LiveStatsProxy";
    public static final boolean ENABLE = true;

    /**
     * Holder class: the instance is created when getInstance first loads this class.
     */
    private static class SingletonInstance {
        private static final LiveStatsProxy INSTANCE = new LiveStatsProxy();
    }

    public static LiveStatsProxy getInstance() {
        return SingletonInstance.INSTANCE;
    }


    /**
     * 0 means no current room. prepareSessionKey does nothing for 0, and the report error paths
     * reschedule only while this is nonzero.
     */
    private volatile int mRoomId;
    /**
     * Session key sent as session_id; an empty value means none has been fetched yet for this
     * room, which triggers a fetch on the next push.
     */
    private String mUploadKCertificate;
    /**
     * 房间类型，0 按 1 处理
     */
    private int mRoomType;
    /**
     * 是否房主
     */
    private volatile boolean mOwnerState;
    /**
     * 是否在推音频流
     */
    private volatile boolean mPushAudioStream;

    /**
     * Written by onConnectAgoraState and only logged.
     */
    private volatile boolean mConnectStream;

    private String mProductcode;

    private boolean mPersonRoom;
    /**
     * 多人推流状态缓存，记录正在推流的用户
     */
    private Set<String> mPersonRoomPushCache;

    /**
     * Allows one key fetch per room in the multi-user branch of dispatchPushStreamState; reset
     * when the room changes or the channel is left.
     */
    private boolean mFirstFlag = true;


    private LiveStatsProxy() {
    }

    /**
     * @param ownerState 是否房主
     */
    public LiveStatsProxy setOwnerState(boolean ownerState) {
        this.mOwnerState = ownerState;
        return this;
    }

    /**
     * 是否连上了声网服务器
     *
     * @param connectAgoraState
     */
    public void onConnectAgoraState(boolean connectAgoraState) {
        mConnectStream = connectAgoraState;
        LogUtil.d1(TAG, "声网连接 = %b", mConnectStream);
    }

    public LiveStatsProxy setProductcode(String productcode) {
        mProductcode = productcode;
        return this;
    }

    /**
     * 记录当前房间ID
     *
     * @param roomId 房间ID
     */
    public void setCurrentRoom(int roomId) {
        // Only a different id resets the key, the cache and the pending task; repeating the same
        // id keeps reporting as it is. mPersonRoom is looked up again either way.
        if (this.mRoomId != roomId) {
            App.remove(mTask);
            mUploadKCertificate = "";
            if (mPersonRoomPushCache != null) {
                mPersonRoomPushCache.clear();
            }
            mFirstFlag = true;
        }
        this.mRoomId = roomId;
        mPersonRoom = SocialBridge.getInstance().isPersonsRoom(roomId);
        LogUtil.d1(TAG, "当前房间 = %s,个人厅 = %s", mRoomId, mPersonRoom);
    }


    /**
     * Example: 0 is stored as 1, while 2 stays 2; this value picks the branch in
     * dispatchPushStreamState.
     */
    public LiveStatsProxy setRoomType(int roomType) {
        mRoomType = roomType;
        //默认普通房
        if (mRoomType == 0) {
            mRoomType = 1;
        }
        return this;
    }

    /**
     * 频道加入成功时调用
     */
    public void onJoinChannelSuccess() {

    }

    /**
     * 退出电台一些操作
     */
    public void onLeaveChannel() {
        // Returns everything to the state of a fresh room; mRoomId 0 also stops the error
        // callbacks from rescheduling mTask.
        mPersonRoom = false;
        mUploadKCertificate = "";
        mRoomId = 0;
        mPushAudioStream = false;
        mFirstFlag = true;
        if (mPersonRoomPushCache != null) {
            mPersonRoomPushCache.clear();
        }
        App.remove(mTask);
    }

    /**
     * 本地音频流
     */
    public void onPushSteamStateChange(boolean pushState, String uid) {
        // Local changes count only for the owner, and outside a personal room only when the uid is
        // the current user's own.
        if (!mOwnerState) {
            return;
        }
        if (!mPersonRoom && !TextUtils.equals(uid, App.getUid())) {
            LogUtil.d1(TAG, "onPushSteamStateChange 个人厅不是房主");
            return;
        }
        dispatchPushStreamState(pushState, uid);
    }

    /**
     * 远端音频流
     *
     * @param pushState
     * @param uid
     */
    public void onRemotePushStreamChange(boolean pushState, String uid, String modeOwnerUid) {
        //房主不处理远端推流变更
        if (mOwnerState) {
            return;
        }
        //非个人厅，只算房主推流
        if (!mPersonRoom && !TextUtils.equals(uid, modeOwnerUid)) {
            LogUtil.d1(TAG, "不是多人厅,非房主推流return---");
            return;
        }
        dispatchPushStreamState(pushState, uid);
    }

    /**
     * Example: type 2 in any room, or type 1 outside a personal room, takes the direct branch;
     * type 1 in a personal room, or any other type, goes through the per-user cache.
     */
    public void dispatchPushStreamState(boolean pushState, String uid) {
        //房间类型为2，或非个人厅且类型为1，直接响应
        if (mRoomType == 2 || (!mPersonRoom && mRoomType == 1)) {
            // A repeated state returns early, so a second true does not start another key fetch.
            if (mPushAudioStream == pushState) {
                LogUtil.d1(TAG, "dispatchPushStreamState相同的值 %b", pushState);
                return;
            }
            synchronized (this) {
                mPushAudioStream = pushState;
            }
            // With a key already held, nothing more is started here; reporting relies on mTask,
            // which rechecks mPushAudioStream on each run.
            if (pushState && TextUtils.isEmpty(mUploadKCertificate)) {
                executeTrack();
            }
        } else {
            if (mPersonRoomPushCache == null) {
                mPersonRoomPushCache = new HashSet<>();
            }
            if (pushState) {
                mPersonRoomPushCache.add(uid);
            } else {
                mPersonRoomPushCache.remove(uid);
            }
            // Pushing while any uid is cached. Example: "a" and "b" start, then "a" stops, leaving
            // {b} and true; when "b" stops, the set is empty and the value is false. Because this
            // is a set, a repeated add does nothing.
            mPushAudioStream = !mPersonRoomPushCache.isEmpty();

            synchronized (this) {
                // If this fetch fails, mFirstFlag stays false, so later pushes in the same room do
                // not fetch again until setCurrentRoom switches rooms or onLeaveChannel runs.
                if (mFirstFlag && mPushAudioStream && TextUtils.isEmpty(mUploadKCertificate)) {
                    mFirstFlag = false;
                    prepareSessionKey(mRoomId);
                }
            }
            LogUtil.d1(TAG, "多人厅 onPushSteamStateChange = %b,mPersonRoomPushCache = %s", mPushAudioStream, mPersonRoomPushCache.toString());
        }
    }


    /**
     * Without a key, this fetches one, and a successful fetch sends the first report. With a key,
     * it restarts mTask 15 s from now.
     */
    public void executeTrack() {
        if (TextUtils.isEmpty(mUploadKCertificate)) {
            prepareSessionKey(mRoomId);
        } else {
            App.remove(mTask);
            App.execute(mTask, 15000L);
        }
    }


    public String getSessionId() {
        return mUploadKCertificate;
    }


    public boolean isPersonRoom() {
        return mPersonRoom;
    }


    /**
     * One report cycle. Every path that ends in uploadSuccess queues this runnable again, which
     * keeps the loop going.
     */
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.d1(TAG, "上报时长----execute====sessionId==" + mUploadKCertificate);
            // While nothing is pushed, no request is sent, but the runnable queues itself again,
            // so it keeps checking every 15 s.
            if (!mPushAudioStream) {
                LogUtil.d1(TAG, "不在推流,remove 重新等待2分钟");
                App.remove(this);
                App.execute(this, 15000L);
                return;
            }
            // roomId is captured so that the key refresh in onNext targets the room this report
            // was built for, even if mRoomId changes during the request.
            final int roomId = mRoomId;
            final int roomType = mRoomType;
            final String sessionId = mUploadKCertificate;
            final boolean ownerState = mOwnerState;
            final String productCode = mProductcode;
            final String officalTime = TimeUtils.getOfficalTime();
            String nonce = Utils.getLiveStacsNonce();
            String room_id = String.valueOf(roomId);
            // Every request in this class is signed as md5(timestamp + nonce).
            String sign = MD5Utils.md5Decode32(officalTime + nonce);

            final Map<String, String> params = new HashMap<>(10);
            params.put("timestamp", officalTime);
            params.put("nonce", nonce);
            params.put("sign", sign);
            params.put("session_id", sessionId);
            params.put("room_id", room_id);
            params.put("room_type", String.valueOf(roomType));
            params.put("productcode", productCode);
            // 15 matches the 15000 ms period between runs; the first report after a key fetch
            // sends "1" instead.
            params.put("duration", String.valueOf(15));
            params.put("event", ownerState ? "author_report" : "audience_report");
            RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomLiveData(params), new CommonSubscriber<RespResult<Object>>() {

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    // An error still continues the loop, but only while a room is set.
                    if (mRoomId != 0) {
                        uploadSuccess(null);
                    }
                }

                @Override
                public void onNext(@NonNull RespResult<Object> respResult) {
                    // 101 hands the params to getSessionKeyForExpire for a refresh and resend; 100
                    // schedules the next run. Any other code schedules nothing, so the loop stops
                    // until executeTrack or another path queues mTask again.
                    if (respResult.getCode() == 101) {
                        getSessionKeyForExpire(roomId, params);
                        return;
                    }
                    if (respResult.getCode() == 100) {
                        uploadSuccess(params);
                    }
                }
            });
        }
    };

    /**
     * 15秒后再次上报
     */
    private synchronized void uploadSuccess(Map<String, String> prams) {
        // Removing before queuing restarts the 15 s wait from now, for each of the response paths
        // that call this.
        App.remove(mTask);
        App.execute(mTask, 15000L);
        LogUtil.d1(TAG, "上报成功 多人厅 = %b---下一次", mPersonRoom);

    }


    /**
     * The roomId argument is kept and compared with mRoomId when the key arrives. A failed fetch
     * is only logged: no report is scheduled and there is no retry here.
     */
    public void prepareSessionKey(final int roomId) {
        if (roomId == 0) {
            return;
        }
        String officalTime = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String room_id = String.valueOf(roomId);
        String sign = MD5Utils.md5Decode32(officalTime + nonce);
        LogUtil.d1(TAG, "getRoomSessionKey enter");
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomSessionKey(officalTime, nonce, sign, room_id), new CommonSubscriber<RespResult<String>>() {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LogUtil.d1(TAG, "" + t.getMessage());
            }

            @Override
            public void onNext(@NonNull RespResult<String> respResult) {
                String sessionId = respResult.getIncludeNull();
                // An empty key, or a key for a room that is no longer current, is ignored and
                // nothing is scheduled.
                if (!TextUtils.isEmpty(sessionId) && roomId == mRoomId) {
                    getSessionKeySuccess(sessionId);
                }
            }
        });
    }

    /**
     * Stores the key, then sends an immediate report with duration "1". Its responses are handled
     * like mTask's: 100 or an error starts the 15 s loop, and 101 goes to a refresh.
     */
    private void getSessionKeySuccess(String sessionId) {
        mUploadKCertificate = sessionId;

        final int roomId = mRoomId;
        final int roomType = mRoomType;
        final String sessionId2 = mUploadKCertificate;
        final boolean ownerState = mOwnerState;
        final String productCode = mProductcode;
        final String officalTime = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String room_id = String.valueOf(roomId);
        String sign = MD5Utils.md5Decode32(officalTime + nonce);

        final Map<String, String> params = new HashMap<>(10);
        params.put("timestamp", officalTime);
        params.put("nonce", nonce);
        params.put("sign", sign);
        params.put("session_id", sessionId2);
        params.put("room_id", room_id);
        params.put("room_type", String.valueOf(roomType));
        params.put("productcode", productCode);
        params.put("duration", "1");
        params.put("event", ownerState ? "author_report" : "audience_report");
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomLiveData(params), new CommonSubscriber<RespResult<Object>>() {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (mRoomId != 0) {
                    uploadSuccess(null);
                }
            }

            @Override
            public void onNext(@NonNull RespResult<Object> respResult) {
                if (respResult.getCode() == 101) {
                    //更新
                    getSessionKeyForExpire(roomId, params);
                    return;
                }
                if (respResult.getCode() == 100) {
                    uploadSuccess(params);
                }
            }
        });
    }

    /**
     * Refreshes the key and resends the same params with a new session_id, nonce and sign, keeping
     * the original timestamp. Every outcome of the resend, errors and 101 included, schedules the
     * next report, so a refresh never chains into another. An empty key, or a key for a room that
     * is no longer current, schedules nothing.
     */
    public void getSessionKeyForExpire(int roomId, Map<String, String> paramMap) {
        String officalTime = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String room_id = String.valueOf(roomId);
        String sign = MD5Utils.md5Decode32(officalTime + nonce);
        LogUtil.d1(TAG, "getRoomSessionKey exprire enter");
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomSessionKey(officalTime, nonce, sign, room_id), new CommonSubscriber<RespResult<String>>() {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LogUtil.d1(TAG, "" + t.getMessage());
                uploadSuccess(paramMap);
            }

            @Override
            public void onNext(@NonNull RespResult<String> respResult) {
                String sessionId = respResult.getIncludeNull();
                if (!TextUtils.isEmpty(sessionId) && roomId == mRoomId) {
                    mUploadKCertificate = sessionId;

                    final String sessionId2 = mUploadKCertificate;
                    paramMap.remove("session_id");
                    paramMap.put("session_id", sessionId2);


                    String nonce1 = Utils.getLiveStacsNonce();
                    paramMap.remove("nonce");
                    paramMap.put("nonce", nonce1);


                    paramMap.remove("sign");
                    // The original timestamp is reused, so the new sign is md5(old timestamp + new
                    // nonce). The caller's map is changed in place.
                    String officalTime = paramMap.get("timestamp");
                    String sign = MD5Utils.md5Decode32(officalTime + nonce1);
                    paramMap.put("sign", sign);


                    RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomLiveData(paramMap), new CommonSubscriber<RespResult<Object>>() {

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            uploadSuccess(paramMap);
                        }

                        @Override
                        public void onNext(@NonNull RespResult<Object> respResult2) {
                            if (respResult2.getCode() == 101) {
                                uploadSuccess(paramMap);
                                return;
                            }
                            if (respResult2.getCode() == 100) {
                                uploadSuccess(paramMap);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * The first IM report carries no session_id. On 101 a key is fetched and the same map is
     * resent with session_id added; errors and any other code end here.
     */
    public void reportIM() {
        String officalTime = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String room_id = String.valueOf(mRoomId);
        String sign = MD5Utils.md5Decode32(officalTime + nonce);
        final Map<String, String> params = new HashMap<>(10);
        params.put("timestamp", officalTime);
        params.put("nonce", nonce);
        params.put("sign", sign);
        params.put("room_id", room_id);
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomIm(params), new CommonSubscriber<RespResult<Object>>() {

            @Override
            public void onNext(@NonNull RespResult<Object> respResult) {
                if (respResult.getCode() == 101) {
                    // Uses mRoomId as it is at response time, not necessarily the room id that was
                    // sent.
                    getSessionKeyIm(mRoomId, params);
                    return;
                }
            }
        });
    }

    /**
     * Unlike the other key fetches, this one accepts any non-empty key without comparing rooms,
     * and stores it as the shared key that duration reports also use.
     */
    private void getSessionKeyIm(int roomId, Map<String, String> params) {
        String officalTime = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        String room_id = String.valueOf(roomId);
        String sign = MD5Utils.md5Decode32(officalTime + nonce);
        LogUtil.d1(TAG, "getRoomSessionKey exprire enter");
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomSessionKey(officalTime, nonce, sign, room_id), new CommonSubscriber<RespResult<String>>() {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                LogUtil.d1(TAG, "" + t.getMessage());
            }

            @Override
            public void onNext(@NonNull RespResult<String> respResult) {
                String sessionId = respResult.getIncludeNull();
                if (!TextUtils.isEmpty(sessionId)) {
                    mUploadKCertificate = sessionId;
                    // session_id, nonce and sign are replaced before the resend.
                    params.remove("session_id");
                    params.put("session_id", mUploadKCertificate);
                    String nonce1 = Utils.getLiveStacsNonce();
                    params.remove("nonce");
                    params.put("nonce", nonce1);
                    // The sign is rebuilt from the original timestamp and the new nonce.
                    params.put("sign", MD5Utils.md5Decode32(params.get("timestamp") + nonce1));

                    RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).uploadRoomIm(params), new CommonSubscriber<RespResult<Object>>() {

                        @Override
                        public void onNext(@NonNull RespResult<Object> respResult) {
                            // A second 101 ends the attempt; there is no further refresh.
                            if (respResult.getCode() == 101) {
                                return;
                            }
                        }
                    });
                }
            }
        });
    }

}
