/*
 * Holds one home-page module and its product list, marked as a multi-item entry.
 */
package com.lornelia.cloud.bean

import com.lornelia.dlbaselib.adapter.entity.MultiItemEntity

data class HomeModuleBean(
    val id: Int,
    val service_name: String?,
    val web_service_type: Int,
    val bg_img: String?,
    val pic_tag: String?,
    val product_show_num: Int,
    val is_show_more_btn: Int,
    val more_category_id: Int,
    val show_more_link: String,
    var currentPage: Int,
    val product_list: List<HomeGameBean>?,
) : MultiItemEntity {

    /**
     * The item type is web_service_type unchanged, so modules with the same value share one item
     * type.
     */
    override fun getItemType(): Int {
        return web_service_type
    }
}
