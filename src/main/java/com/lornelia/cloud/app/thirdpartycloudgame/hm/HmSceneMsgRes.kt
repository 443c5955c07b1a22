/*
 * Holds one scene message: a sceneId plus an optional extraInfo kept as raw text, with the nested
 * ExtraInfo listing the fields that text may carry. Both companion objects hold only string
 * constants, named after sceneId and the ExtraInfo fields. HmUtil.getReasonStr turns the REASON_
 * values into display text. Both constructor parameters have defaults, so Kotlin also provides a
 * no-arg constructor.
 */
package com.lornelia.cloud.app.thirdpartycloudgame.hm

/**
 * 返回的消息体
 */
class HmSceneMsgRes(
    val sceneId: String = "",
    val extraInfo: String? = null
) {


    /**
     * Every property is a val initialised to an empty string, and there is no constructor
     * parameter, so an instance made in Kotlin code has all fields empty.
     */
    class ExtraInfo {


        companion object {
            const val MINIMUM_TRUE = "1"
            const val MINIMUM_FALSE = "0"

            /**
             * Each REASON_ value has a matching branch in HmUtil.getReasonStr. A value added here
             * without a branch there is shown as an empty string.
             */
            const val REASON_TIME_LIMIT = "time_limit"
            const val REASON_NETWORK_OFF = "network_off"
            const val REASON_LOG_OFF = "log_off"
            const val REASON_OPEN_API_RELEASE_INSTANCE = "open_api_release_instance"
            const val REASON_TOKEN_EXPIRE = "token_expire"
            const val REASON_INSTANCE_ERR = "instance_err"
            const val REASON_FORCED = "forced"
            const val REASON_REQUEST_ERR = "request_err"
            const val REASON_NO_OPERATION = "no_operation"


            //progress 事实信息
            const val PROGRESS_START = "start"
            const val PROGRESS_DONE = "done"

            const val METHOD_C1 = "0"
            const val METHOD_C2 = "1"


            /**
             * 1 成功
             * 0 失败
             */
            const val RESULT_SUCCESS =
                "1"
            const val RESULT_FAIL =
                "0"
        }

        /**
         * All nine fields are Strings, even flag-like ones such as minimum and result, whose
         * constants are "0" and "1" rather than numbers.
         */
        val interval: String = ""
        val reason: String = ""//退出原因
        val progress: String = ""//事实信息 done->已完成 start->开始
        val minimum: String = ""//最低配置 0 否 1 是
        val source: String = ""
        val des: String = ""
        val method: String =
            ""
        val result: String = ""
        val cur_rate: String = ""
    }

    /**
     * None of these values equals the empty-string sceneId default, so a message built without a
     * sceneId matches no constant here.
     */
    companion object {
        /**
         * SDK初始化
         */
        const val SCENEID_INIT = "init"

        /**
         * 队列排队中
         */

        const val SCENEID_WAIT = "wait"

        /**
         * 申请游戏实例
         */
        const val SCENEID_APPLYCLOUDINSTANCE = "applyCloudInstance"


        /**
         * 开始播放标题
         */
        const val SCENEID_STARTPLAYINGTITLES =
            "startPlayingTitles"

        const val SCENEID_CRST = "crst"

        const val SCENEID_CRED = "cred"

        const val SCENEID_CRTP = "crtp"

        const val SCENEID_PLAY = "play"

        const val SCENEID_STOP = "stop"

        /**
         * 首帧到达
         */
        const val SCENEID_FIRSTFRAMEARRIVAL =
            "firstFrameArrival"

        /**
         * 兑换控制权结束-成功
         */
        const val SCENEID_EXCHANGECONTROLSUCCESS =
            "exchangeControlSuccess"

        /**
         * 兑换控制权结束-失败
         */
        const val SCENEID_EXCHANGECONTROLFAIL =
            "exchangeControlFail"

        /**
         * 兑换控制权结束-其他错误
         */
        const val SCENEID_EXCHANGECONTROLOTHERERROR =
            "exchangeControlOtherError"

        /**
         * 恢复兑换控制权结束-成功
         */
        const val SCENEID_EXCHANGECONTROLRESTORESUCCESS =
            "exchangeControlRestoreSuccess"

        /**
         * 恢复兑换控制权结束-失败
         */
        const val SCENEID_EXCHANGECONTROLRESTOREFAIL =
            "exchangeControlRestoreFail"

        const val SCENEID_MAIT = "mait"

    }
}
