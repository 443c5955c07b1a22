/*
 * Receives the outcome of a service repair task and closes the loading dialog in both cases. On
 * success it asks the user to go on, and confirming stores the repair time and reconnects. On
 * failure the work passes to onFixFailed with the given server id.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.base.db.SPController
import com.lornelia.cloud.R
import com.lornelia.cloud.common.ui.callback.ActionCallback
import com.lornelia.cloud.util.ActivityNavigator
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.wiget.dialog.LoadingDialog
import com.lornelia.gamestream.core.task.FixServiceTask

/**
 * Anonymous listener for service repair result.
 */
internal class FixServiceCallback(
 private val helper: ConnectionHelper,
 private val loadingDialog: LoadingDialog,
 private val flag: Boolean,
 private val serverId: String,
) : FixServiceTask.OnFixServiceListener {

 override fun onFixServiceSuccess() {
 loadingDialog.dismiss()
 ActivityNavigator.showDialog(
 getActivity(helper),
 ResourceUtils.getString(R.string.tip_fix_service_finish),
 ResourceUtils.getString(R.string.use),
 object : ActionCallback {
 override fun callback() {
 SPController.getInstance().setStringValue("key_last_fixed_service_time", System.currentTimeMillis().toString())
 // Reconnects to the last server id held by helper, not to serverId, which is only used on
 // failure.
 helper.startConnect(flag, getLastServerId(helper), false)
 }
 }
 )
 }

 override fun onFixServiceFailed() {
 loadingDialog.dismiss()
 onFixFailed(helper, serverId)
 }
}
