/*
 * Handles the cancel-queue prompt: button 1 keeps the queue, recording the choice and closing the
 * dialogs, while button 2 shows a blocking loading dialog and asks the connect API to cancel the
 * queue. Both the success and failure callbacks clear the queueing flag and close the hint,
 * loading and prompt dialogs. Only success posts a QueueTipEvent, and only failure records a
 * failure statistic.
 */
package com.lornelia.cloud.api.connection

import android.content.Context
import com.obtaren.ObtarenAgent
import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.model.QueueTipEvent
import com.lornelia.cloud.callback.TextCallback
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.SPUtils
import com.lornelia.cloud.util.StatisticsUtils
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.cloud.wiget.dialog.LoadingDialog
import com.lornelia.gamestream.core.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * Button listener of the cancel-queue hint dialog.
 */
internal class QueueCancelListener(
 private val dialog: HintDialog,
 private val helper: ConnectionHelper,
 private val context: Context,
) : HintDialog.HintListener {

 override fun onHintBtnClicked(which: Int) {
 if (which == 1) {
 StatisticsUtils.recordEvent("connect_queue_cancel", "7")
 dialog.dismiss()
 getBaseView(helper)?.hidePromptDialog()
 } else if (which == 2) {
 StatisticsUtils.recordEvent("connect_queue_cancel", "2")
 val loading = LoadingDialog(context)
 // Not cancelable, so the user cannot close it while the cancel request is pending.
 loading.setCancelable(false)
 loading.show()
 // The rent-number flag read from preferences, with a default of false, is sent with the cancel
 // request.
 ConnectionHelper.getConnectApi()?.cancelQueue(null, SPUtils.get("key_queue_is_rent_number", false), object : TextCallback {
 override fun onFail(needLogin: Boolean, msg: String?) {
 ConnectionHelper.setQueueing(false)
 ToastUtil.getInstance().show(context.getString(R.string.wait_cancel_fail))
 dialog.dismiss()
 loading.dismiss()
 getBaseView(helper)?.hidePromptDialog()
 StatisticsUtils.recordFailure(ResourceUtils.getString(R.string.wait_in_line), "", AppInfo.getContext().getString(R.string.wait_cancel_fail))
 }

 override fun onSuccess(msg: String?) {
 EventBus.getDefault().post(QueueTipEvent())
 ConnectionHelper.setQueueing(false)
 ToastUtil.getInstance().show(context.getString(R.string.wait_cancel_succ))
 dialog.dismiss()
 loading.dismiss()
 getBaseView(helper)?.hidePromptDialog()
 }
 })
 // Tracked right after the request starts, before its result arrives.
 ObtarenAgent.track(context, "connect_queue_cancel")
 }
 }
}
