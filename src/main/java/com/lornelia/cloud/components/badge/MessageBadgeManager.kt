/*
 * Keeps the launcher badge in step with a saved message count and, on devices from one
 * manufacturer, posts a notification that carries that count. setBadgeCount applies or removes the
 * badge through BadgeHelper and always saves the count to SharedPrefs. showNotification reads that
 * saved value later, so setBadgeCount must run first for anything to appear. Every notify and
 * cancel uses one fixed id, so each new notification replaces the last one and cancelNotification
 * removes it.
 */
package com.lornelia.cloud.components.badge

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.lornelia.cloud.R
import com.lornelia.cloud.components.badger.BadgeHelper
import com.lornelia.cloud.log.LogUtils2
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.util.SharedPrefs

/**
 * 消息角标管理者
 *
 */
class MessageBadgeManager(val context: Context) {
    companion object {
        /**
         * The same id goes to both createNotificationChannel2 and setChannelId. On API 26+ a
         * notification that names a channel that was never created is not shown.
         */
        const val CHANNEL_ID = "com.lornelia.cloud.system.message"
    }

    /**
     * Never reassigned, so repeated showNotification calls replace one notification rather than
     * stacking several.
     */
    private var notificationId = 1000
    /**
     * The system service is looked up on first use, not when the manager is constructed.
     */
    private val notificationManagerLazy = lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /** 设置角标 */
    fun setBadgeCount(count: Int) {
        // A count of zero or less clears the badge instead of applying it. For example,
        // setBadgeCount(0) clears the badge and stores 0, which makes showNotification return
        // early.
        if (count > 0) {
            val isSuccess = BadgeHelper.applyCount(context, count)
            LogUtils2.log("设置角标" + (if (isSuccess) "成功" else "失败") + ",数量" + count)
        } else {
            clearBadge()
        }
        // Saved even when clearing, so the stored value always equals the last requested count.
        SharedPrefs.putValue("system_message_count", count)
    }
    /** 移除角标 */
    fun clearBadge() {
        LogUtils2.log("移出成功?" + BadgeHelper.removeCount(context))
    }

    /** 显示通知（仅小米设备） */
    fun showNotification() {
        val count = SharedPrefs.getValue("system_message_count", 0)
        // The default is 0 when nothing was saved, so no notification is posted until a positive
        // count has been stored.
        if (count <= 0) return
        if (Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) == false) {
            return
        }
        getNotificationManager().cancel(notificationId)
        val builder = Notification.Builder(context.applicationContext)
            .setContentTitle(context.resources.getString(R.string.app_name))
            .setContentText("收到新消息，快来看看吧~")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setAutoCancel(true)
            .setContentIntent(createContentIntent())
        // The channel must exist before a notification can use it. Creating it again on each call
        // keeps the existing channel's settings.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel2()
            builder.setChannelId(CHANNEL_ID)
        }
        val notification = builder.build()
        // BadgeHelper gets the built notification and the count before notify posts it.
        BadgeHelper.applyNotification(context, notification, count)
        getNotificationManager().notify(notificationId, notification)
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel2() {
        // @TargetApi only silences lint. This runtime check means older versions skip channel
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                ResourceUtils.getString(R.string.system_message),
                NotificationManager.IMPORTANCE_HIGH
            )
            getNotificationManager().createNotificationChannel(channel)
        }
    }

    /** 取消通知 */
    fun cancelNotification() {
        getNotificationManager().cancel(notificationId)
    }

    private fun getNotificationManager(): NotificationManager {
        return notificationManagerLazy.value
    }

    private fun createContentIntent(): PendingIntent? {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("dalong://launch?target=dalong://message_center")
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call and
        // refreshes its intent data.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

}
