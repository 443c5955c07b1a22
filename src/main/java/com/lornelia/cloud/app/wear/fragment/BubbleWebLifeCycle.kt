/*
 * Web lifecycle callback that hides the progress indicator when the page finishes and does nothing
 * on order completion.
 */
package com.lornelia.cloud.app.wear.fragment

import com.lanvivia.voicemodel.callback.voicerecharge.IWebLifeCycle
import com.lanvivia.voicemodel.utils.Utils

class BubbleWebLifeCycle : IWebLifeCycle {
    override fun getOrderFinish(orderId: String) {

    }

    override fun onPageFinish() {
        Utils.notifyProgressState(false)
    }
}
