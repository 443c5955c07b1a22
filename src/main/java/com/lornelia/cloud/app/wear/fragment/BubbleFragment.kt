/*
 * Shows the bubble page in a web view obtained from the WebUtils singleton, attaching it only
 * while this fragment is visible to the user. Cookies are initialized during view setup, and the
 * progress indicator is switched on before loading. The web view is released when the fragment is
 * hidden, or when its view is destroyed while visible.
 */
package com.lornelia.cloud.app.wear.fragment

import android.widget.FrameLayout

import butterknife.BindView

import com.lornelia.cloud.R
import com.lornelia.cloud.core.base.BasePresenter
import com.lornelia.cloud.core.base.RootFragment
import com.lornelia.cloud.mvp.view.BaseView
import com.lanvivia.voicemodel.base.App
import com.lanvivia.voicemodel.config.AppConstants
import com.lanvivia.voicemodel.utils.Utils
import com.lanvivia.voicemodel.utils.WebUtils

class BubbleFragment : RootFragment<BasePresenter<BaseView>>() {

    @BindView(R.id.web_frame_layout)
    lateinit var webFrameLayout: FrameLayout

    override fun getLayoutById(): Int {
        return R.layout.fragment_effects
    }

    override fun initViewAndData() {
        App.getAppBridge().initCookie()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            Utils.notifyProgressState(true)
            val webView = WebUtils.INST().obt()
            //透明背景
            webView.setBackgroundColor(0)
            // The listener is registered after the load starts, and BubbleWebLifeCycle turns the
            // progress indicator off on page finish.
            WebUtils.INST().load(AppConstants.WEAR_BUBBLES_URL)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            webFrameLayout.addView(webView, params)
            WebUtils.INST().setIWebLifeCycle(BubbleWebLifeCycle())
        } else {
            WebUtils.INST().release()
        }
    }

    override fun onDestroyView() {
        // Releasing only when visible matches the case in which setUserVisibleHint(true) attached
        // a web view.
        if (userVisibleHint) {
            WebUtils.INST().release()
        }
        super.onDestroyView()
    }
}
