/*
 * Handles the floating-window permission prompt: button 1 records a refusal and closes the dialog,
 * and button 2 records acceptance and opens a settings screen for the permission.
 */
package com.lornelia.cloud.api.connection

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.lornelia.cloud.app.queuefloating.FloatingWindowUtil
import com.lornelia.cloud.core.base.BaseAcitivity
import com.lornelia.cloud.util.NotificationPermissionUtil
import com.lornelia.cloud.util.StatisticsUtils
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.dlbaselib.util.RomUtil

/**
 * Button listener of the floating window permission hint dialog.
 */
internal class OverlayPermissionListener(
 private val dialog: HintDialog,
 private val context: Context
) : HintDialog.HintListener {

 override fun onHintBtnClicked(which: Int) {
 if (which == 1) {
 StatisticsUtils.recordFloatingChoice(false)
 dialog.dismiss()
 } else if (which == 2) {
 StatisticsUtils.recordFloatingChoice(true)
 // Special ROMs take the generic settings path instead of the overlay permission screen.
 if (RomUtil.isSpecialRom()) {
 NotificationPermissionUtil.openSettings()
 } else {
 try {
 // A BaseAcitivity opens the screen itself; any other context gets the system overlay screen for
 // this package.
 if (context is BaseAcitivity<*>) {
 context.startSettingsFloatingPermission()
 } else {
 val intent = Intent(
 Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
 Uri.parse("package:" + context.packageName)
 )
 context.startActivity(intent)
 }
 } catch (e: Exception) {
 // If the settings screen cannot be started, the user is told instead of the app crashing.
 FloatingWindowUtil.showPermissionFailed(context)
 }
 }
 }
 }
}
