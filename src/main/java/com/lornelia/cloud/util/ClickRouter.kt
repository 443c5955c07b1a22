/*
 * Turns clicks on products and banners into navigation. Each bean's click_type is mapped to one of
 * four private jump types, and navigate opens a web page with share options, a route, the
 * service-info screen or a floating-service connection. shouldShowBanner separately decides
 * whether a banner popup appears. It reads and updates dates and a counter in SharedPrefs, so
 * every call changes what later calls return.
 */
package com.lornelia.cloud.util

import android.content.Context
import android.support.v7.app.AppCompatActivity

import com.obtaren.ObtarenAgent
import com.dalong.matisse.util.DateUtils
import com.lornelia.cloud.app.serviceinfo.newserviceinfo.ServiceInfoActivityNew
import com.lornelia.cloud.app.webview.WebViewActivity
import com.lornelia.cloud.bean.BannerBean
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.components.ServiceHelper

/**
 * 统一处理各类点击事件跳转逻辑
 * 同时封装 Banner 弹窗展示条件判断 [shouldShowBanner]
 */
object ClickRouter {

    // ---- 跳转类型常量 ----
    private const val TYPE_WEB = 10
    /**
     * Internal jump types. Product click_type 1–4 and banner click_type 2–5 are translated onto
     * them.
     */
    private const val TYPE_ROUTE = 11
    private const val TYPE_SERVICE_INFO = 12
    private const val TYPE_FLOATING = 13

    /**
     * 按类型跳转
     */
    private fun navigate(
        ctx: Context,
        type: Int,
        url: String?,
        product: HomeGameBean? = null,
        title: String? = "",
        shareType: Int? = 0,
        shareTitle: String? = "",
        shareIcon: String? = "",
        shareDesc: String? = "",
    ) {
        when (type) {
            TYPE_WEB -> WebViewActivity.openWebViewWithShare(
                ctx,
                title,
                url,
                shareType == 1,
                shareIcon,
                shareTitle,
                shareDesc
            )

            TYPE_ROUTE -> ActivityRouter.open(ctx, url)
            TYPE_SERVICE_INFO -> ServiceInfoActivityNew.start(ctx, url, product)
            TYPE_FLOATING -> {
                SharedPrefs.putValue("KEY_FLOATING_IMG_URL", product?.product_info_icon)
                // ctx must be an AppCompatActivity here or the cast throws ClassCastException. The
                // icon is stored before connecting, and it is null when no product is passed, as
                // with banners.
                ServiceHelper.getInstance().connect(ctx as AppCompatActivity, url)
            }
        }
    }

    /**
     * HomeGameBean 点击
     */
    fun handleProductClick(ctx: Context, data: HomeGameBean, trackName: String) {
        // Tracking runs before the switch, so even a click_type with no branch is recorded.
        ObtarenAgent.track(
            ctx, "productCode",
            mapOf(
                "\$pagename" to data.product_name,
                "service_mode" to trackName,
                "productcode" to data.product_code
            )
        )
        when (data.click_type) {
            1 -> navigate(
                ctx, TYPE_WEB, data.jump_link,
                title = data.product_name,
                shareType = data.is_share,
                shareTitle = data.share_title,
                shareIcon = data.share_icon,
                shareDesc = data.share_desc
            )

            2 -> navigate(ctx, TYPE_ROUTE, data.jump_link)
            // This branch and the next pass the product itself along with its code.
            3 -> navigate(ctx, TYPE_SERVICE_INFO, data.product_code, data)
            4 -> navigate(ctx, TYPE_FLOATING, data.product_code, data)
        }
    }

    /**
     * BannerBean 点击
     */
    fun handleBannerClick(
        ctx: Context,
        banner: BannerBean,
        statClickCode: String? = null,
        analysisTrack: String? = null,
    ) {
        // Banner types are offset by one from product types: banner 2 is web and 5 is floating,
        // and other values navigate nowhere. The statistic is sent only for type 2 with a non-null
        // statClickCode.
        when (banner.click_type) {
            2 -> {
                statClickCode?.let {
                    StatisticsUtils.report("2", it, banner.banner_name)
                }
                navigate(
                    ctx, TYPE_WEB, banner.jump_link,
                    title = banner.banner_name,
                    shareType = banner.is_share,
                    shareTitle = banner.share_title,
                    shareIcon = banner.share_icon,
                    shareDesc = banner.share_desc
                )
            }

            3 -> navigate(ctx, TYPE_ROUTE, banner.jump_link)
            // Passes jump_link as url and no product, unlike product clicks, which pass
            // product_code and the bean.
            4 -> navigate(ctx, TYPE_SERVICE_INFO, banner.jump_link)
            5 -> navigate(ctx, TYPE_FLOATING, banner.jump_link)
        }
        // Runs after navigation for every click_type, including unmatched ones.
        analysisTrack?.let {
            ObtarenAgent.track(ctx, it, mapOf("banner_title" to banner.banner_name))
        }
    }

    /**
     * Banner 弹窗展示条件判断
     *
     * @param banner     接口返回的 Banner 数据（需含 show_rule 字段）
     * @param dateKey    记录上次展示日期的 SP key
     * @param exitKey    记录日期的 SP key，当天已记录则不展示
     * @param countKey   次数规则的计数器 SP key（可选）
     * @return true 表示应该展示
     */
    fun shouldShowBanner(
        banner: BannerBean,
        dateKey: String,
        exitKey: String,
        countKey: String = "",
    ): Boolean {
        // Visitors never get the popup, and no stored value changes for them.
        if (UserUtils.getUserType() == "visitor") {
            return false
        }

        val lastDate = SharedPrefs.getValue(dateKey, "")
        val lastExitDate = SharedPrefs.getValue(exitKey, "")
        val isToday = DateUtils.isToday(lastDate)
        // The counter is read only when the last shown date is today; otherwise it restarts at 0.
        // Example for rule 4 with no exit today: three calls in one day read 0, 1 and 2 and show,
        // a fourth reads 3 and does not, and the next day reads 0 again.
        var count = if (isToday) SharedPrefs.getValue(countKey, 0) else 0

        val canPopup = when (banner.show_rule) {
            2 -> !DateUtils.isToday(lastDate)                    // 每天一次
            3 -> StringUtils.isEmpty(lastDate)                   // 首次
            4 -> count < 3                                       // 前3次
            else -> true
        }

        // Incremented on every call with a countKey, whether or not the rule uses it or the popup
        // shows.
        if (countKey.isNotEmpty()) {
            SharedPrefs.putValue(countKey, count + 1)
        }

        // An exit date of today blocks every rule. The show date is saved only when shown, so rule
        // 2 shows once a day and rule 3 once per stored dateKey.
        val shouldShow = !DateUtils.isToday(lastExitDate) && canPopup
        if (shouldShow) {
            SharedPrefs.putValue(dateKey, DateUtils.currentDate())
        }
        return shouldShow
    }
}
