package com.lornelia.cloud.constants

object AppSettings {
    /**
     * Nullable so null, meaning never set, stays distinct from an explicit false.
     */
    var flag: Boolean? = null

    var text = "b"

}
