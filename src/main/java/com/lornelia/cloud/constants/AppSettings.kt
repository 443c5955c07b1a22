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

}
