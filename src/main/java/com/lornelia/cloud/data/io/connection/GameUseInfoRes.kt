/*
 * Usage info response: string fields default to empty and use_time to 0.
 */
package com.lornelia.cloud.data.io.connection

data class GameUseInfoRes(
    val download_game_icon: String = "",
    val download_game_name: String = "",
    val download_game_url: String = "",
    val header_img: String = "",
    val nickname: String? = "",
    val use_time: Long = 0
)
