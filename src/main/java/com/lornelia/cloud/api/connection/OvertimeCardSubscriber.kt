/*
 * After the overtime card request succeeds, marks the overtime hint as shown and shows a hint
 * dialog whose buttons go to ServiceHintListener.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.R
import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.NumberUtils
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.SpanUtils
import com.lornelia.cloud.wiget.dialog.HintDialog

/**
 * Observer for the overtime card request; shows the resulting hint dialog.
 */
internal class OvertimeCardSubscriber(
 private val helper: ConnectionHelper,
 private val serverId: String,
) : BaseRequestObserver<ApiResponse2<Any?>>() {

 override fun onNext(result: ApiResponse2<Any?>) {
 setOvertimeShown(helper, true)
 // Requires the helper to hold service info; the !! throws if it is absent.
 val serviceInfo = getServiceInfo(helper)!!
 // The count in the text is available_time as a number plus 30, so 60 becomes 90.
 val fullText = ResourceUtils.getString(
 R.string.overtime_card_use_hint,
 NumberUtils.toNumber(serviceInfo.available_time) + 30
 )
 // Highlights the last four characters of the hint.
 val builder = SpanUtils.applyColor(
 fullText,
 ResourceUtils.getColor(R.color.cl_FF9914),
 fullText.length - 4
 )
 val dialog = HintDialog(getActivity(helper))
 dialog.setContent(builder)
 dialog.setListener(ServiceHintListener(helper, serverId))
 dialog.show()
 }
}
