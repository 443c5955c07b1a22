package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.data.io.connection.ServerConnectionRes
import com.lornelia.cloud.net.response.ApiResponse2

/**
 * Observer for a server connection request; the result is ignored.
 */
internal class ServerConnectionSubscriber : BaseRequestObserver<ApiResponse2<ServerConnectionRes?>>() {
 /**
  * The response is not used. Anything beyond onNext is left to BaseRequestObserver.
  */
 override fun onNext(result: ApiResponse2<ServerConnectionRes?>) {}
}
