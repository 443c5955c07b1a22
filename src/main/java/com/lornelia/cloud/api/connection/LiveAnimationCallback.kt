/*
 * Resumes the connection once the live animation stops, by connecting directly with the stored
 * arguments.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lanvivia.voicemodel.ui.activity.room.fragment.RoomFragment

/**
 * Continues the connection once the live animation has been interrupted.
 */
internal class LiveAnimationCallback(
 private val helper: ConnectionHelper,
 private val res: ServerConnectionRes,
 private val connectArg: String,
 private val msg: String,
) : RoomFragment {
 override fun onFinish() {
 // A null server_info gives the string "null" here, because toString is called on a nullable
 // value.
 val serverId = res.server_info?.ser_id.toString()
 connectDirect(helper, serverId, connectArg, msg, "")
 }
}
