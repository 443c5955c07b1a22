package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.data.io.connection.ServerReplaceRes
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.gamestream.core.utils.ToastUtil

/**
 * Observer for a server replace request that toasts the response message.
 */
internal class ServerReplaceToastSubscriber : BaseRequestObserver<ApiResponse2<ServerReplaceRes?>>() {
 override fun onNext(result: ApiResponse2<ServerReplaceRes?>) {
 // Shows the server's message as is. Unlike ServerReplaceSubscriber, there is no confirm dialog.
 ToastUtil.getInstance().show(result.message)
 }
}
