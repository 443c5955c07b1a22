/*
 * Handles the server replace request. On success it shows the response message in a confirmation
 * dialog whose confirm action runs ReplaceCallback for the same server id. On an HTTP error it
 * keeps the base handling and also toasts the exception message.
 */
package com.lornelia.cloud.api.connection

import com.lornelia.cloud.components.BaseRequestObserver
import com.lornelia.cloud.data.io.connection.ServerReplaceRes
import com.lornelia.cloud.api.exception.ApiException2
import com.lornelia.cloud.net.response.ApiResponse2
import com.lornelia.cloud.util.ActivityNavigator
import com.lornelia.gamestream.core.utils.ToastUtil

/**
 * Observer for the server replace request; asks the user to confirm.
 */
internal class ServerReplaceSubscriber(
 private val helper: ConnectionHelper,
 private val serverId: String,
) : BaseRequestObserver<ApiResponse2<ServerReplaceRes?>>() {

 override fun handHttpExceptionResponse(e: ApiException2?) {
 super.handHttpExceptionResponse(e)
 if (e != null) {
 ToastUtil.getInstance().show(e.message)
 }
 }

 override fun onNext(result: ApiResponse2<ServerReplaceRes?>) {
 ActivityNavigator.showDialog(
 getActivity(helper),
 result.message,
 ReplaceCallback(helper, serverId)
 )
 }
}
