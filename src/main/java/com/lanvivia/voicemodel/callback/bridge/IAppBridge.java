/*
 * Declares the operations the voice module asks the host app to carry out: room recharge, the
 * error log path, relay requests and their timeouts, user identity and live state updates,
 * forwarding share results, the small-window stream source and service state queries. It holds no
 * state and sets no call order, and each method does whatever its implementation does.
 */
package com.lanvivia.voicemodel.callback.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.ui.activity.room.fragment.ServiceStateCallback;

import java.util.List;

/**
 * App功能桥接
 */
public interface IAppBridge {

    /**
     * 房间充值
     *
     * @param context  上下文
     * @param position 位置
     */
    void roomEnterRecharge(Context context, int position);

    /**
     * 获取错误日志文件路径
     *
     * @return 日志文件路径
     */
    String getErrorLogFilePath();

    /**
     * 接收连麦申请
     */
    void receiveRelayApply(String requestMsg);

    /**
     * 新加连麦
     */
    void parseRelayData(String requestMsg);

    /**
     * 获取连麦申请
     */
    void getAllRelayApply(List<RelayBean> relayBeanList);

    /**
     * 删除连麦中的指定用户
     */
    void deleteRelayRelay(String accid);

    /**
     * 更新用户身份
     */
    void updateUserIdentify(int serviceType);

    void initCookie();

    String getDevicesId();

    void test(Context context);

    void testRelayConnect(Context context);

    void testConnectStream(Context context);

    void updateLiveState(int liveStatus);

    void trackError(String errorMsg);

    /**
     * Takes the same request code, result code and Intent that an activity receives in
     * onActivityResult, plus that activity.
     */
    void umShareLifeNotify(int requestCode, int resultCode, Intent data, Activity activity);


    void notifyStreamRelayOpenState(boolean isOpen,int state);


    void onReceiveControlTransferEvent(boolean isOpen);

    /**
     * 小窗播放流地址
     */
    void setRelayVideoSource(String url,String liveId);


    void onRelayApplyTimeout(String uerId);

    /**
     * 是否显示小窗口
     */
    boolean needShowNotifyInWebPage(Activity context);

    /**
     * The state comes back through the callback rather than through a return value.
     */
    void getServiceState(String serviceUid,ServiceStateCallback callback);

    void getSocialOpenState();
}
