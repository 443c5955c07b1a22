/*
 * Queued action that shows an ad banner dialog and then reports an exposure statistic for its
 * first ad, serialized as JSON.
 */
package com.lornelia.cloud.app.home.fragment

import com.lornelia.base.util.GsonHelper
import com.lornelia.cloud.components.ActionQueue
import com.lornelia.cloud.util.adbanner.AdBannerDialog
import com.lanvivia.voicemodel.exposure.StatManager

private class AdClickAction(private val dialog: AdBannerDialog) : ActionQueue.Action {
    override fun execute() {
        dialog.show()
        StatManager.getInstance().prepare()
        // Only the first ad info is reported, so the dialog's ad list must not be empty here.
        StatManager.getInstance().report(
            0,
            GsonHelper.getGson().toJson(dialog.getAdInfos()[0]),
            "首页广告",
            "首页广告"
        )
    }
}
