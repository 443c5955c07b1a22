/*
 * Holds a single integer playingTime, which defaults to zero when omitted.
 */
package com.lornelia.cloud.app.thirdpartycloudgame.bean

class PayMentConvertRes(
    val playingTime: Int = 0
)
