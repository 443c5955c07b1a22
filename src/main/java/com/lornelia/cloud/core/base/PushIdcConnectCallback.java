/*
 * After switchIdc succeeds, connects the activity to the queued product through ServiceHelper and
 * ends the queue flow. It then sets mPushByQueueConnect so the activity skips its next
 * wait-success or timeout dialog once.
 */
package com.lornelia.cloud.core.base;

import com.lornelia.cloud.app.queuefloating.QueueManager;
import com.lornelia.cloud.components.ServiceHelper;
import com.lornelia.cloud.callback.SuccessCallback;

class PushIdcConnectCallback implements SuccessCallback{
    final PushIdcClickListener clickListener;

    PushIdcConnectCallback(PushIdcClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void success() {
        ServiceHelper.getInstance().connect(clickListener.activity, clickListener.queue.getProductcode(), true);
        QueueManager.getInstance().finishQueueFlow();
        clickListener.activity.mPushByQueueConnect = true;
    }
}
