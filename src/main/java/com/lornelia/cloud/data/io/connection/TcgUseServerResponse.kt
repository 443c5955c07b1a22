/*
 * Wraps an optional TencentInfo that defaults to null when not supplied.
 */
package com.lornelia.cloud.data.io.connection

data class TcgUseServerResponse (
    val tencent_info: TencentInfo? = null
)
