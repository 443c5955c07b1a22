/*
 * Routes the hint dialog's buttons: 1 opens a cloud game only when the cloud-game type matches, 2
 * records a click and interrupts the live animation so LiveAnimationCallback can resume connecting
 * with the same arguments, and 3 shows a timeout message. Any other button value does nothing.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.R
import com.lornelia.cloud.app.thirdpartycloudgame.tencent.TcgSdkUtils
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.util.ClickStatUtils
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.cloud.wiget.dialog.MessageDialog
import com.lanvivia.voicemodel.utils.SocialBridge

/**
 * Button listener of the server connection hint dialog.
 */
internal class CloudGameHintListener(
 private val helper: ConnectionHelper,
 private val res: ServerConnectionRes,
 private val connectArg: String,
 private val msg: String,
) : HintDialog.HintListener {

 override fun onHintBtnClicked(which: Int) {
 when (which) {
 1 -> {
 val gameType = TcgSdkUtils.getCloudGameType()
 if (gameType == TcgSdkUtils.GAME_TYPE_DALONG_CLOUD) {
 // Requires server_info to be present; the !! throws if it is null.
 val serverId = res.server_info!!.ser_id.toString()
 openCloudGame(helper, serverId)
 }
 }
 2 -> {
 ClickStatUtils.recordClick(true)
 SocialBridge.getInstance().interruptForLiveAnimation(
 LiveAnimationCallback(helper, res, connectArg, msg)
 )
 }
 3 -> MessageDialog.show(
 getActivity(helper),
 ResourceUtils.getString(R.string.wait_user_notClick_timeout)
 )
 }
 }
}
