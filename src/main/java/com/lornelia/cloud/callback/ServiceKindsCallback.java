/*
 * Delivers a ServiceType list together with a KindsData, or a failure with a network-error flag
 * and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.bean.KindsData;
import com.lornelia.cloud.bean.ServiceType;

import java.util.List;

public interface ServiceKindsCallback {
    void onServiceKinds(List<ServiceType> types, KindsData kindsData);
    void onFail(boolean netError, String msg);
}
