/*
 * Event value wrapping one message string, compared by value.
 */
package com.lornelia.gamestream.core.bean

data class LiveBroadcastSendMsg(
    val msg: String
)
