/*
 * Wraps a nullable list of home modules, where null is distinct from empty.
 */
package com.lornelia.cloud.bean

data class HomeModuleList(
    val list: List<HomeModuleBean>?
)
