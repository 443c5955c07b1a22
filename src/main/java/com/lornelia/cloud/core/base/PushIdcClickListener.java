/*
 * Handles the push-IDC dialog's buttons. Button 2 asks the activity's ConnectApi to switch to the
 * pushed idc_id for resid and passes a PushIdcConnectCallback holding this listener. Button 1 only
 * sends the event. It reads activity.mConnectApi directly, so the activity must have run
 * onViewCreated.
 */
package com.lornelia.cloud.core.base;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.websocket.DataBean;
import com.lornelia.cloud.wiget.dialog.HintDialog;

import java.util.HashMap;
import java.util.Map;

class PushIdcClickListener implements HintDialog.HintListener {
    final DataBean.PushIdcByQueue queue;
    final BaseAcitivity activity;

    PushIdcClickListener(BaseAcitivity activityRef, DataBean.PushIdcByQueue queue) {
        this.activity = activityRef;
        this.queue = queue;
    }

    @Override
    public void onHintBtnClicked(int which) {
        // Both buttons send queued_guidance_tips with the two IDC names, using trigger_number 3
        // for switching and 4 for cancelling.
        if (2 == which) {
            activity.mConnectApi.switchIdc(queue.getResid(), queue.getIdc_id(),
                    new PushIdcConnectCallback(this));
            Map<String, Object> map = new HashMap<>(3);
            map.put("trigger_number", "3");
            map.put("", queue.getCurrent_idc_name());
            map.put("", queue.getIdc_name());
            ObtarenAgent.track(AppInfo.getContext(), "queued_guidance_tips", map);
        } else if (1 == which) {
            Map<String, Object> map = new HashMap<>(3);
            map.put("trigger_number", "4");
            map.put("", queue.getCurrent_idc_name());
            map.put("", queue.getIdc_name());
            ObtarenAgent.track(AppInfo.getContext(), "queued_guidance_tips", map);
        }

    }
}
