/*
 * Keeps a single shared proxy that owns at most one SendGameAccountToServer relay client and
 * forwards control, mic and room calls to it; while no client exists, every forwarded call does
 * nothing. initClient stops any previous client, builds a new one from the SocialBridge connect IP
 * and control port, and starts it with an anonymous RelayEventEngineImpl. That engine's callbacks
 * update the live view, the user identity and the mic state in response to server events. The
 * client reference is cleared by stopConnect and by the engine's onDestroyClient callback, so
 * initClient must run again before forwarded calls take effect.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.relay.RelayEventEngineImpl;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.TransferControlBean;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;

public class RelayConnectProxy {

    private static final String TAG = "RelayConnectProxy";
    /**
     * Current relay client; null before initClient and after stopConnect or onDestroyClient, which
     * is why every forwarder checks it first.
     */
    private SendGameAccountToServer mClient;
    /**
     * Engine created in initClient; kept so onNetAvailable can hand the same callbacks back to the
     * client.
     */
    private RelayEventEngineImpl mRelayEventEngine;
    /**
     * Set by forgoControl(boolean) and read once in onAudienceForgoControl to decide whether to
     * leave the mic after giving up control.
     */
    private boolean mOffMic;

    /**
     * Holder idiom: the nested class is initialized on the first call, and class initialization
     * creates the single instance exactly once.
     */
    public static RelayConnectProxy getInstance() {
        return SingletonInstance.INSTANCE;
    }

    public void applyControl() {
        if (mClient != null) {
            mClient.applyControl();
        }
    }

    public boolean audienceOnMic() {
        return mClient != null && mClient.isAudienceOnMic();
    }

    public void destroyRoom(String skCode) {
        if (mClient != null) {
            mClient.destroyRoom(skCode);
        }
    }

    /**
     * Returns this so calls can be chained, e.g. dispatchRelayState(true).setMicId(2).
     */
    public RelayConnectProxy dispatchRelayState(boolean isApply) {
        if (mClient != null) {
            mClient.dispatchRelayOpenState(isApply);
        }
        return this;
    }

    public void forgoControl() {
        if (mClient != null) {
            mClient.audienceForgoControl();
        }
        // Logs even when there is no client, which shows whether the forgo request actually
        // reached a connection.
        LogUtil.d1(TAG, "forgoControl " + mClient);
    }

    /**
     * 初始化 socket客户端
     *
     * @param micId
     */
    public void initClient(final int gameState, VoiceContract.View voiceView, int micId) {
        LogUtil.d1(TAG, "initClient enter " + mClient);
        // Stops the old client first so two relay connections never run side by side after a
        // re-init.
        if (mClient != null) {
            mClient.stopConnect();
        }
        // The control port arrives as a string and is converted with ParseUtil.toInt before
        // opening the connection.
        mClient = new SendGameAccountToServer(SocialBridge.getInstance().getConnectIp(), ParseUtil.toInt(SocialBridge.getInstance().getRelayConnectBean().getControl_port()), gameState, voiceView);
        mClient.setMicId(micId);

        mRelayEventEngine = new RelayEventEngineImpl() {

            @Override
            public void initHandlerFinish(boolean isOwner) {
                super.initHandlerFinish(isOwner);
                // Once the handler is ready, sync data is sent through the proxy, which again
                // skips the send if the client is already gone.
                RelayConnectProxy.this.syncData(isOwner);
            }

            @Override
            public void onAudienceForgoControl() {
                super.onAudienceForgoControl();
                if (voiceView == null) {
                    return;
                }
                VoiceContract.VoiceLive mLiveView = voiceView.getLiveView();
                if (mLiveView == null) {
                    return;
                }
                int relayStatus = mLiveView.getRelayState();

                LogUtil.d1(TAG, "onAudienceForgoControl 观众接力状态 = %d", relayStatus);
                // An audience member in relay state 12 is put back to state 10 with identity 0,
                // and the top activity is finished unless it is a VoiceActivity.
                if (!voiceView.isOwner() && relayStatus == 12) {
                    mLiveView.syncRelayState(10);
                    App.getAppBridge().updateUserIdentify(0);
                    Activity topActivity =
                            ActivityMgr.INST.getLastActivity();
                    if(!(topActivity instanceof VoiceActivity)){
                        topActivity.finish();
                    }
                } else if (voiceView.isOwner()) {
                    // The owner side resets its identity to 1 and stops the audience relay through
                    // App.execute with 1000 as the second argument, rather than inline.
                    App.execute(() -> {
                        App.getAppBridge().updateUserIdentify(1);
                        mLiveView.audienceForgoControl("");
                        mLiveView.onAudienceStopRelay();
                    }, 1000);
                }
                // Runs only after forgoControl(true); the flag is cleared before offMic so a later
                // forgo callback does not drop the mic a second time.
                if (mOffMic) {
                    mLiveView.remoteAbortControl();
                    mOffMic = false;
                    offMic();
                }
            }

            @Override
            public void onDestroyClient() {
                super.onDestroyClient();
                // Dropping the reference makes all forwarded calls no-ops until initClient is
                // called again.
                mClient = null;
            }

            @Override
            public void onServerDisconnect(boolean isKick) {
                if (voiceView == null) {
                    return;
                }
                VoiceContract.VoiceLive mLiveView = voiceView.getLiveView();
                if (mLiveView == null) {
                    return;
                }
                int relayStatus = mLiveView.getRelayState();

                LogUtil.d1(TAG, "onAudienceForgoControl 观众接力状态 = %d", relayStatus);
                // Same state-12 check as the forgo path, but the game stream activity is closed
                // through SocialBridge instead of the top activity.
                if (!voiceView.isOwner() && relayStatus == 12) {
                    mLiveView.syncRelayState(10);
                    App.getAppBridge().updateUserIdentify(0);
                    SocialBridge.getInstance().finishGameStreamActivity();
                }
            }

            @Override
            public void receiveTransferControl(TransferControlBean bean) {
                super.receiveTransferControl(bean);
                boolean isOwner = mClient.isOwner();
                int state = SocialBridge.getInstance().getCurrentRelayRole();
                VoiceContract.VoiceLive mLiveView = SocialBridge.getInstance().getLiveView(voiceView);
                if (isOwner) {
                    //主播转让控制权给了某个人
                    String uid = bean.getUserId();
                    LogUtil.d1(TAG, "主播转让控制权的人 = %s", uid);

                    // 如果之前接力的不是此人
                    String mRemoteUid = mLiveView == null ? null : mLiveView.getCurrentRelayUid();
                    // A transfer to someone other than the current relay user is ignored while
                    // another user is relaying; if nobody is relaying, handling continues.
                    if (!TextUtils.equals(uid, mRemoteUid)) {
                        if (!TextUtils.isEmpty(mRemoteUid)) {
                            LogUtil.d1(TAG, "接力拒绝别人,并且有人在接力中....");
                            return;
                        } else {
                            LogUtil.d1(TAG, "接力拒绝别人,没有人接力...");

                        }
                    }
                    // On the owner side, any status other than 1 ends the audience relay and stops
                    // here.
                    if(bean.getStatus()!=1){
                        if (null != mLiveView) {
                            mLiveView.onAudienceStopRelay();
                        }
                        return;
                    }

                    // The role from SocialBridge selects the identity: role 1 becomes identity 2,
                    // while role 2 shows progress and then switches to identity 1.
                    if (state == 1) {
                        App.getAppBridge().updateUserIdentify(2);

                    } else if (state == 2) {
                        Utils.notifyProgressState(true);
                        App.execute(() -> {
                            App.getAppBridge().updateUserIdentify(1);
                            if (null != mLiveView) {
                                mLiveView.onAudienceStopRelay();
                            }
                        }, 1000);

                    }
                } else {
                    // Audience side: status 0 means the relay request was refused, so the relay
                    // state returns to 10 and the user leaves the mic.
                    if (bean.getStatus() == 0) {
                        if (null != mLiveView) {
                            mLiveView.syncRelayState(10);
                        }
                        LogUtil.d1(TAG, "接力被拒绝 准备下麦---");
                        offMic();
                    } else {
                        // For any other status, role 0 becomes identity 3, and role 3 returns to
                        // identity 0 with relay state 10.
                        if (state == 0) {
                            App.getAppBridge().updateUserIdentify(3);
                        } else if (state == 3) {
                            App.getAppBridge().updateUserIdentify(0);
                            if (null != mLiveView) {
                                mLiveView.syncRelayState(10);

                            }
                        }
                    }
                }

            }

            @Override
            public void retractControl() {
                super.retractControl();
                // Only the audience side reports the remote abort to the live view; the owner side
                // takes no extra step here.
                if (mClient.isOwner()) {

                } else {
                    if (voiceView != null) {
                        VoiceContract.VoiceLive mLiveView = voiceView.getLiveView();
                        if (mLiveView != null) {
                            mLiveView.remoteAbortControl();
                        }
                    }
                }
                // Retraction then takes the same path as a forgo, including the pending off-mic
                // check.
                onAudienceForgoControl();
            }

            @Override
            public void updateRoom(@NonNull RelaySocketBean.RelaySocketUpdateBean linkRoomBean, boolean isRemove) {
                // The live view is looked up through SocialBridge, and the update is dropped when
                // no live view is available.
                VoiceContract.VoiceLive mLiveView = SocialBridge.getInstance().getLiveView(voiceView);
                if (null != mLiveView) {
                    mLiveView.onReceiveServerUpdateRoom(linkRoomBean.getUser(), isRemove);
                }
            }
        };
        // The client starts only after the engine is built, so server events always have callbacks
        // to reach.
        mClient.start(mRelayEventEngine);
    }

    public void offMic() {
        if (null != mClient) {
            mClient.offMic();
        }
    }

    public void onNetAvailable(boolean isNetAvailable) {
        LogUtil.d1(TAG, "onNetAvailable  " + mClient);
        if (null != mClient) {
            // Passes the engine from initClient together with the network flag, so the client
            // keeps the same callbacks across network changes.
            mClient.onNetAvailable(mRelayEventEngine, isNetAvailable);
        }
    }

    public void resetAudienceOption() {
    }

    public void retractControl() {
        if (mClient != null) {
            mClient.retractControl();
        }
    }

    public RelayConnectProxy setMicId(int micId) {
        if (mClient != null) {
            mClient.setMicId(micId);
        }
        return this;
    }

    public RelayConnectProxy setOwner(boolean isOwner) {
        if (mClient != null) {
            mClient.setOwner(isOwner);
        }
        return this;
    }

    public void stopConnect() {
        LogUtil.d1(TAG, "断开连接");
        if (mClient != null) {
            mClient.stopConnect();
            // Clearing the reference means initClient is required before any further relay call
            // takes effect.
            mClient = null;
        }
    }

    public RelayConnectProxy syncData(boolean isOwner) {
        if (mClient != null) {
            mClient.sendSyncData(isOwner);
        }
        return this;
    }

    public void transferControl(String uid, boolean hasStreamOpen) {
        if (mClient != null) {
            // Attaches the SocialBridge connect info to the transfer request.
            mClient.transferControl(uid, SocialBridge.getInstance().getConnectInfo(), hasStreamOpen);
        }
    }

    private RelayConnectProxy() {
    }

    private static class SingletonInstance {
        private static final RelayConnectProxy INSTANCE = new RelayConnectProxy();
    }

    /**
     * 放弃控制权，offMic 为 true 时放弃后再下麦
     */
    public void forgoControl(boolean offMic) {
        // The flag must be set before forgoControl so the forgo callback sees it.
        mOffMic = offMic;
        forgoControl();
    }
}
