package com.lornelia.cloud.extensions

import com.lornelia.cloud.log.LogUtils2

object LogHelper {
    /**
     * Log an object with the given tag
     * Uses level 6 when no tag is given, otherwise level 5
     */
    @JvmStatic
    fun Any?.logMessage(tag: String? = null) {
        // Any non-null tag, even an empty one, selects level 5; only null selects 6.
        LogUtils2.log(tag, this, if (tag == null) 6 else 5)
    }
}
