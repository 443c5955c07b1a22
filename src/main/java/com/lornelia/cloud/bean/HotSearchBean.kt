package com.lornelia.cloud.bean

/**
 *
 *    desc   : 热门搜索
 */
data class HotSearchBean(
    val names: List<String>?
)
