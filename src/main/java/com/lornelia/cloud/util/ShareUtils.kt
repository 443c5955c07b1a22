/*
 * Guards share actions by checking whether the target platform's app is installed, and shows a
 * localized hint that names that app when it is missing.
 */
package com.lornelia.cloud.util

import android.app.Activity

import com.lornelia.cloud.R
import com.lornelia.cloud.util.ToastUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

object ShareUtils {

    // Shows a hint and returns true when the app for the given platform is not installed.
    fun checkAppNotInstalled(activity: Activity, media: SHARE_MEDIA): Boolean {
        if (!UMShareAPI.get(activity).isInstall(activity, media)) {
            // QQ and QZONE share one name, WEIXIN and WEIXIN_CIRCLE share another, and any
            // unlisted platform gets a generic fallback string.
            val appName = when (media) {
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> "QQ"
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> "\u5fae\u4fe1"
                SHARE_MEDIA.SINA -> "\u65b0\u6d6a"
                else -> "\u5e94\u7528"
            }
            // The app name fills the placeholder in share_no_app_hint.
            ToastUtils.show(ResourceUtils.getString(R.string.share_no_app_hint, appName))
            return true
        }
        // Reaching here means the app is installed and nothing was shown.
        return false
    }
}
