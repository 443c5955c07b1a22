/*
 * Holds the integer codes 0, 1 and 2 for the three cloud-game types. It reads the selected type
 * from SharedPrefs under the key GAME_TYPE, passing 0 as the default.
 */
package com.lornelia.cloud.app.thirdpartycloudgame.tencent

import android.annotation.SuppressLint

import com.lornelia.cloud.util.SharedPrefs

import kotlin.jvm.JvmField

@SuppressLint("StaticFieldLeak")
object TcgSdkUtils {
    /**
     * 自家的云游戏
     */
    @JvmField
    val GAME_TYPE_DALONG_CLOUD = 0

    /**
     * 腾讯云游戏
     */
    @JvmField
    var GAME_TYPE_TENCENT_CLOUD = 1

    /**
     * 海马云游戏
     */
    @JvmField
    var GAME_TYPE_HM_CLOUD = 2
    /**
     * 获取云游戏类型
     */
    val cloudGameType: Int?
        get() = SharedPrefs.getValue("GAME_TYPE", GAME_TYPE_DALONG_CLOUD)
}
