/*
 * Shared helpers for the cloud game screen. getReasonStr maps exit-reason codes to Chinese display
 * text, unitFormat and secToTime render second counts as clock text, and four dialog functions ask
 * the user what to do next. Each dialog acts on the given HmcpVideoView through release, startPlay
 * or reconnection. Each one can end the session by casting the context to Activity and finishing
 * it, so callers must pass an Activity. showHmExitDialog and showHmReapplyDialog also call
 * finishQueueFlow before releasing the view.
 */
package com.lornelia.cloud.app.thirdpartycloudgame.hm

import android.app.Activity
import android.content.Context
import com.lornelia.cloud.app.queuefloating.QueueManager
import com.lornelia.cloud.wiget.dialog.HintDialog
import com.lornelia.cloud.wiget.dialog.MessageDialog
import com.haima.hmcp.widgets.HmcpVideoView

object HmUtil {


    /**
     * Unknown or empty codes fall to the else branch and return an empty string, not null.
     */
    fun getReasonStr(
        reason: String
    ): String {
        return when (reason) {
            HmSceneMsgRes.ExtraInfo.REASON_TIME_LIMIT -> {
                "当次游戏时间到"
            }
            HmSceneMsgRes.ExtraInfo.REASON_NETWORK_OFF -> {
                "网络不可用"

            }
            HmSceneMsgRes.ExtraInfo.REASON_LOG_OFF -> {
                "游戏内注销"

            }
            HmSceneMsgRes.ExtraInfo.REASON_OPEN_API_RELEASE_INSTANCE -> {
                "服务端主动释放实例"
            }
            HmSceneMsgRes.ExtraInfo.REASON_TOKEN_EXPIRE -> {
                "Token 失效"
            }
            HmSceneMsgRes.ExtraInfo.REASON_INSTANCE_ERR -> {
                "实例出错"
            }
            HmSceneMsgRes.ExtraInfo.REASON_FORCED -> {
                "强制下线"
            }
            HmSceneMsgRes.ExtraInfo.REASON_REQUEST_ERR -> {
                "网络请求出错"

            }
            HmSceneMsgRes.ExtraInfo.REASON_NO_OPERATION -> {
                "超时无操作"
            }
            else -> ""
        }
    }


    /**
     * Left-pads only 0 to 9 with a zero: 5 gives "05" and 12 gives "12". Negative values are
     * returned without padding.
     */
    fun unitFormat(i: Long): String {
        return if (0 <= i && i < 10) "0" + i else "" + i
    }

    /**
     * The output has two shapes. Under an hour it is MM:SS with no hours, so 59 gives "00:59".
     * From 3600 seconds up it is HH:MM:SS: 3725 gives minute 62, then hour 1, minute 2 and second
     * 5, so "01:02:05". Zero or negative input gives "00:00:00". One hundred hours or more (360000
     * seconds) is capped at "99:59:59".
     */
    fun secToTime(time: Long): String {
        val timeStr: String
        var hour = 0L
        var minute = 0L
        var second = 0L
        if (time <= 0) return "00:00:00" else {
            minute = time / 60
            if (minute < 60) {
                second = time % 60
                timeStr = unitFormat(minute) + ":" + unitFormat(second)
            } else {
                hour = minute / 60
                if (hour > 99)
                    return "99:59:59"
                minute %= 60
                second = time - hour * 3600 - minute * 60
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
            }
        }
        return timeStr
    }

    //弹窗
    fun showExitCloudGameDialog(
        context: Context,
        exitReMark: String,
        hmView: HmcpVideoView?
    ) {
        val dialog = HintDialog(context)
        dialog.setContent("是否退出云游戏?")
        dialog.setButtonText("取消", "确定")
        // Only button index 2 acts. Any other index leaves the game running.
        dialog.setListener(HintDialog.HintListener { which ->
            if (which == 2) {//确认退出
                hmView?.release()
                (context as Activity).finish()
            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }


    /**
     * 新马弹窗
     */
    fun showHmExitDialog(
        context: Context,
        hint: String,
        hmView: HmcpVideoView?
    ) {
        // The single button always ends the queue flow, releases the view and finishes the
        // Activity, so this dialog offers no way to stay.
        MessageDialog.show(context, "温馨提示", hint, "确定", MessageDialog.OneBtnClickListener {
            QueueManager.getInstance().finishQueueFlow()
            hmView?.release()
            (context as Activity).finish()
        })
    }

    /**
     * 新马弹窗
     */
    fun showHmReapplyDialog(
        context: Context,
        hint: String,
        hmView: HmcpVideoView?,
        statusCode: Int = -999
    ) {
        val dialog = HintDialog(context)
        dialog.setTitleVisible(true)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitle("温馨提示")
        // Only statusCode 11 appends the reapply question. With the -999 default or any other
        // code, the text is the hint followed by a space.
        dialog.setContent(
            "$hint ${
                if (statusCode == 11) {
                    ",是否重新申请游戏？"
                } else {
                    ""
                }
            }"
        )
        dialog.setButtonText("关闭", "确定")
        dialog.setListener(HintDialog.HintListener { which ->
            if (which == 1) {//关闭
                QueueManager.getInstance().finishQueueFlow()
                hmView?.release()
                (context as Activity).finish()
            } else {
                // Only for code 11 does confirm restart play on the same view and keep the
                // Activity open. Otherwise confirm does the same as close.
                if (statusCode == 11) {
                    hmView?.startPlay()
                    val msg =
                        hint + "---------startPlay()"

                } else {
                    QueueManager.getInstance().finishQueueFlow()
                    hmView?.release()
                    (context as Activity).finish()
                }
            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * 新马弹窗
     */
    fun showHmReconnectionDialog(
        context: Context,
        hint: String,
        hmView: HmcpVideoView?
    ) {
        val dialog = HintDialog(context)
        dialog.setTitleVisible(true)
        dialog.setTitle("温馨提示")
        dialog.setContent("$hint,是否重新连接游戏？")
        dialog.setButtonText("关闭", "确定")
        // Unlike the exit and reapply dialogs, closing here does not call finishQueueFlow. Confirm
        // calls reconnection and keeps the Activity open.
        dialog.setListener(HintDialog.HintListener { which ->
            if (which == 1) {//关闭
                hmView?.release()
                (context as Activity).finish()
            } else {
                hmView?.reconnection()
            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }


}
