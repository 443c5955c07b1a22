/*
 * Handles the overtime card hint: button 2 repairs the service for the server id and records
 * choice "1", and any other button only records choice "2".
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.util.StatisticsUtils
import com.lornelia.cloud.wiget.dialog.HintDialog

/**
 * Button listener of the overtime card hint dialog.
 */
internal class ServiceHintListener(
 private val helper: ConnectionHelper,
 private val serverId: String,
) : HintDialog.HintListener {

 override fun onHintBtnClicked(which: Int) {
 if (which == 2) {
 helper.fixService(serverId)
 StatisticsUtils.recordOvertimeChoice("1")
 } else {
 StatisticsUtils.recordOvertimeChoice("2")
 }
 }
}
