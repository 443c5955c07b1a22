/*
 * Turns home-page module data into a flat list of section items for a grid list. For each module
 * it decides whether to add a header and whether to emit one item per product or one item holding
 * the whole product list. buildSections drives appendSections, which uses hasHeader and
 * getSectionType to map web_service_type codes onto header flags and view types. The remaining
 * helpers serve item views: opening a game with a statistics report, styling tag labels and
 * setting margins.
 */
package com.lornelia.cloud.util

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.HomeGameBean
import com.lornelia.cloud.bean.HomeModuleBean
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.extensions.ViewResUtils
import com.lornelia.cloud.util.shape.ShapeUtils

object HomeSectionBuilder {

    /**
     * A null list gives an empty result; modules keep their input order, with each module's header
     * placed before its items.
     */
    fun buildSections(dataList: List<HomeModuleBean>?): List<SectionBean<HomeSectionBean>> {
        val sectionList = ArrayList<SectionBean<HomeSectionBean>>()
        dataList?.forEach { moduleBean ->
            appendSections(sectionList, moduleBean)
        }
        return sectionList
    }

    /**
     * Routing runs before the report, which sends code "71" with the position id and the product
     * name and code.
     */
    fun openGame(context: Context, positionId: String, game: HomeGameBean) {
        ClickRouter.handleProductClick(context, game, positionId)

        StatisticsUtils.report(
            game.getProduct_name(),
            "71",
            positionId,
            "",
            game.getProduct_code()
        )
    }

    /**
     * A null color falls back to "#ffffff"; the corner radius comes from the px8 dimension, and
     * the remaining arguments are passed as 0.
     */
    fun bindTag(target: TextView, tagText: String?, color: String?) {
        target.text = tagText

        val tagDrawable = ShapeUtils.createRoundRect(
            color ?: "#ffffff",
            ViewResUtils.getPixelOffset(R.dimen.px8).toFloat(),
            0.0f,
            0.0f,
            0.0f,
            0.0f
        )
        target.background = tagDrawable
    }

    /**
     * Edits the given list in place, dropping modules whose product_list is null or empty, and
     * returns that same instance; null stays null. Removing through the iterator avoids
     * ConcurrentModificationException.
     */
    fun removeEmptyModules(dataList: MutableList<HomeModuleBean>?): List<HomeModuleBean>? {
        if (dataList != null && dataList.size > 0) {
            val iterator = dataList.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean.product_list == null || bean.product_list.size == 0) {
                    iterator.remove()
                }
            }
        }
        return dataList
    }

    /**
     * Only the left and right margins change; the top and bottom margins are left as they were.
     */
    fun setHorizontalMargins(layoutParams: GridLayoutManager.LayoutParams, start: Int, end: Int) {
        layoutParams.leftMargin = start
        layoutParams.rightMargin = end
    }

    fun setViewMargins(view: View, start: Int, top: Int, end: Int, bottom: Int) {
        val layoutParams = view.layoutParams
        // Reuses the view's params if they already carry margins; otherwise it copies their size
        // into new MarginLayoutParams, or uses WRAP_CONTENT for both sides when the view has none.
        val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
            ?: if (layoutParams != null) ViewGroup.MarginLayoutParams(layoutParams)
            else ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        marginParams.setMargins(start, top, end, bottom)
        // Assigning the params back makes the view request a layout, and it is needed when a new
        // params object was built above.
        view.layoutParams = marginParams
    }

    private fun appendSections(
        sectionList: MutableList<SectionBean<HomeSectionBean>>,
        moduleBean: HomeModuleBean
    ) {
        val productList = moduleBean.product_list
        // A module without products adds nothing, not even its header.
        if (productList == null || productList.isEmpty()) {
            return
        }

        // The header item is SectionBean(true, service_name, pic_tag) and precedes the module's
        // product items.
        if (hasHeader(moduleBean.web_service_type)) {
            sectionList.add(
                SectionBean(
                    true,
                    moduleBean.service_name,
                    moduleBean.pic_tag
                )
            )
        }

        when (moduleBean.web_service_type) {
            // One item per product, with index as its position; for example, code 3 with 4
            // products gives 4 items of view type 12 with indexes 0 to 3.
            1, 2, 3, 7 -> {
                var index = 0
                productList.forEach { _ ->
                    sectionList.add(
                        SectionBean(
                            HomeSectionBean(
                                moduleBean.id,
                                getSectionType(moduleBean.web_service_type),
                                productList[index],
                                index,
                                moduleBean.service_name
                            )
                        )
                    )
                    index++
                }
            }

            // A single item carries the whole product_list and bg_img, so the view renders all the
            // products itself.
            4, 5, 6, 8, 11, 12, 13 -> {
                sectionList.add(
                    SectionBean(
                        HomeSectionBean(
                            id = moduleBean.id,
                            type = getSectionType(moduleBean.web_service_type),
                            module_name = moduleBean.service_name,
                            gameList = moduleBean.product_list,
                            background = moduleBean.bg_img
                        )
                    )
                )
            }

            // The first product becomes an item of type 18 and the rest use the mapped type with
            // an index shifted down by one. For example, code 9 with 3 products gives type 18 at
            // index 0, then type 11 at indexes 0 and 1. Codes outside every branch add no items
            // and get no header.
            9, 10 -> {
                var index = 0
                productList.forEach { _ ->
                    if (index == 0) {
                        sectionList.add(
                            SectionBean(
                                HomeSectionBean(
                                    moduleBean.id,
                                    18,
                                    productList[0],
                                    index,
                                    moduleBean.service_name
                                )
                            )
                        )
                    } else {
                        sectionList.add(
                            SectionBean(
                                HomeSectionBean(
                                    moduleBean.id,
                                    getSectionType(moduleBean.web_service_type),
                                    productList[index],
                                    index - 1,
                                    moduleBean.service_name
                                )
                            )
                        )
                    }

                    index++
                }
            }
        }
    }

    /**
     * Maps a module code to a view type; null or unlisted codes give 0. Codes 2 and 9 share type
     * 11, and codes 3 and 10 share type 12, while type 18 is set only in appendSections.
     */
    private fun getSectionType(webServiceType: Int?): Int {
        var sectionType = 0
        when (webServiceType) {
            1 -> {
                sectionType = 10
            }

            2, 9 -> {
                sectionType = 11
            }

            3 -> {
                sectionType = 12
            }

            4 -> {
                sectionType = 13
            }

            5 -> {
                sectionType = 14
            }

            6 -> {
                sectionType = 15
            }

            7 -> {
                sectionType = 16
            }

            8 -> {
                sectionType = 17
            }

            10 -> {
                sectionType = 12
            }

            11 -> {
                sectionType = 20
            }

            12 -> {
                sectionType = 21
            }

            13 -> {
                sectionType = 22
            }
        }
        return sectionType
    }

    /**
     * A header appears for codes 2, 3, 5, 6, 7, 8, 9, 10, 12 and 13; null, 1, 4, 11 and any other
     * code get none.
     */
    private fun hasHeader(webServiceType: Int?): Boolean {
        return webServiceType != null && webServiceType == 2
                || webServiceType != null && webServiceType == 3
                || webServiceType != null && webServiceType == 5
                || webServiceType != null && webServiceType == 6
                || webServiceType != null && webServiceType == 7
                || webServiceType != null && webServiceType == 8
                || webServiceType != null && webServiceType == 9
                || webServiceType != null && webServiceType == 10
                || webServiceType != null && webServiceType == 12
                || webServiceType != null && webServiceType == 13
    }
}
