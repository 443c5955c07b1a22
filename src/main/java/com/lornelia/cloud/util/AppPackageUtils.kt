/*
 * Reports whether the running application's package name, read from the DalongApplication
 * instance, equals one fixed package string.
 */
package com.lornelia.cloud.util

import com.lornelia.cloud.components.DalongApplication

import kotlin.jvm.JvmStatic

object AppPackageUtils {
    @JvmStatic
    fun isTargetPackage(): Boolean {
        val application = DalongApplication.getInstance()
        return application.packageName == "com.thyy.az"
    }
}
