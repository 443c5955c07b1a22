/*
 * Event value wrapping one integer action code, compared by value.
 */
package com.lornelia.gamestream.core.bean

data class LiveBroadcastAction(
    val action: Int
)
