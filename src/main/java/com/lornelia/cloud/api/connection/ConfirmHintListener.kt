package com.lornelia.cloud.api.connection

import com.lornelia.cloud.util.NotificationPermissionUtil
import com.lornelia.cloud.wiget.dialog.HintDialog

// Handles the confirm button (2) of the hint dialog.
internal object ConfirmHintListener : HintDialog.HintListener {
 override fun onHintBtnClicked(which: Int) {
 // Only the confirm button clears the hint; other buttons do nothing.
 if (which == 2) {
 NotificationPermissionUtil.dismissHint()
 }
 }
}
