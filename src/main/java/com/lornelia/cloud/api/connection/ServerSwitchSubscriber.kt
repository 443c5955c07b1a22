package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.data.io.connection.ServerSwitchRes
import com.lornelia.cloud.net.response.ApiResponse2

/**
 * Observer for a server switch request; the result is ignored.
 */
internal class ServerSwitchSubscriber : BaseRequestObserver<ApiResponse2<ServerSwitchRes?>>() {
 /**
  * The switch result is not used, so no success handling is needed here.
  */
 override fun onNext(result: ApiResponse2<ServerSwitchRes?>) {}
}
