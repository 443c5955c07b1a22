/*
 * Message payload: msgid and c_id are required, while uname, txt and state may be null.
 */
package com.lornelia.cloud.data.io.connection

data class EndOfTimeWsRes(
    val uname: String?,
    val txt: String?,
    val msgid: String,
    val c_id: String,
    val state: Int? = 0
)
