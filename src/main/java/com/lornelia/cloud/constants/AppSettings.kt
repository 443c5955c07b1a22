package com.lornelia.cloud.constants

import java.util.concurrent.atomic.AtomicReference

object AppSettings {
    /** The overtime-coupon switch of the server's switch control; null until it has answered. */
    @JvmField
    val overtimeCoupon = AtomicReference<Boolean>()

    /**
     * Nullable so null, meaning never set, stays distinct from an explicit false.
     */
    var flag: Boolean? = null

    var text = "b"

    /** Extra query of the app's web page URLs: the A/B home style, as the banner requests send it. */
    fun getUrlParams(): String = "&ab=" + CouponConfig.getBannerParam()

    /** The A/B home style ("a" or "b") the server gives at start; the banner requests send it as "ab". */
    object CouponConfig {
        private var homeStyle = "b"

        @JvmStatic
        fun setHomeStyle(style: String) {
            homeStyle = style
        }

        @JvmStatic
        fun getBannerParam(): String = homeStyle
    }
}
