package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.log.LogUtils2
import com.lornelia.cloud.net.response.ApiResponse2

/**
 * Logs once the streaming desktop entry request has succeeded.
 */
internal class DesktopLogSubscriber : BaseRequestObserver<ApiResponse2<Any?>>() {
 /**
  * Only the arrival of a success result is logged; the response body is never read.
  */
 override fun onNext(result: ApiResponse2<Any?>) {
 LogUtils2.log("进入流桌面日志打印成功")
 }
}
