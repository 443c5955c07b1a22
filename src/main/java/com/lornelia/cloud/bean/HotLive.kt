/*
 * Holds one hot live room's fields, all nullable, including its recommended anchor.
 */
package com.lornelia.cloud.bean

data class HotLive(
    val id: String?,
    val room_name: String?,
    val room_type: Int?,
    val realname: String?,
    val avatar: String?,
    val recommended_anchor: Anchor?)
