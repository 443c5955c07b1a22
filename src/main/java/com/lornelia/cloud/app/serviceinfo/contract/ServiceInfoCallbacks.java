/*
 * Declares two callback contracts for the service-info screen and holds no state or logic.
 * ServiceActionListener is the channel for user actions: status, account, mode and region changes,
 * start and stop, reset and login requests. ServiceStateView, which extends BaseView, is what gets
 * driven to render service info, service state and the start and reset buttons.
 */
package com.lornelia.cloud.app.serviceinfo.contract;

import com.lornelia.cloud.bean.ServiceInfo;
import com.lanvivia.voicemodel.model.ServiceState;
import com.lornelia.cloud.mvp.view.BaseView;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

public class ServiceInfoCallbacks {

    public interface ServiceActionListener {
        void onStatusChanged(String clickItem, boolean isStart, boolean isSysTime, boolean isNetAvailable);

        void onAccountChanged(boolean isSysTime, boolean isNetAvailable, boolean isOffical, GameAccountInfo info,int startMode);
        void onModeChanged(boolean isSysTime, boolean isNetAvailable, boolean isOfffical, int startMode);

        void onServiceStop(String operateType);

        void onReset();

        void onRegionChanged(String operateType);

        void onServiceStart(String clickItem, String flag);

        /**
         * Same start request as onServiceStart, plus an isLastStart flag.
         */
        void onServiceStartWithFlag(String clickItem, String flag, boolean isLastStart);

        void onLoginRequested(String serviceType, String serviceName);
    }


    public interface ServiceStateView extends BaseView {
        void showServiceInfo(ServiceInfo data);
        void showServiceState(ServiceState data);
        void showButtons(boolean isStart, boolean isReset);

    }

}
