package com.lornelia.cloud.api.connection

import com.lornelia.cloud.common.ui.callback.ActionCallback

/**
 * Fired when the user confirms the server replace dialog.
 */
internal class ReplaceCallback(
 private val helper: ConnectionHelper,
 private val serverId: String,
) : ActionCallback {
 override fun callback() {
 // The replace only runs after the user confirms the dialog.
 doReplace(helper, serverId)
 }
}
