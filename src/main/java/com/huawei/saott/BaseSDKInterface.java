package com.huawei.saott;

import android.content.Context;

import com.huawei.saott.model.MediaComponent;

import java.util.ArrayList;

/**
 * The SDK's jobs: apply for, release, update and query a QoS acceleration. Results arrive on the
 * given callback, from a worker thread.
 */
public interface BaseSDKInterface {

    void queryAccelerationStatus(Context context, String accessKey, String secretKey, String appid, String serviceId, AccelerationCallBack callback);

    void startAcceleration(Context context, String accessKey, String secretKey, String appid, boolean isAccByNetworkStatus, ArrayList<MediaComponent> mediaComponents, AccelerationCallBack callback);

    void stopAcceleration(Context context, String instanceId, String accessKey, String secretKey, String appid, AccelerationCallBack callback);

    void updateAcceleration(Context context, String accessKey, String secretKey, String appid, String instanceId,
                            boolean isAccByNetworkStatus, ArrayList<MediaComponent> mediaComponents, AccelerationCallBack callback);
}
