/*
 * Describes one home section entry by id and type, with an optional game, position, name, game
 * list, background and tag.
 */
package com.lornelia.cloud.bean

data class HomeSectionBean(
    val id: Int,
    val type: Int,
    var game: HomeGameBean? = null,
    var index: Int = 0,
    var module_name: String? = null,
    var gameList: List<HomeGameBean>? = null,
    var background: String? = null,
    var pic_tag: String? = null) {
    /**
     * Type codes run 10 to 18, then 20 to 22; no constant here uses 19.
     */
    companion object{
        const val TYPE_1 = 10
        const val TYPE_2 = 11
        const val TYPE_3 = 12
        const val TYPE_4 = 13
        const val TYPE_5 = 14
        const val TYPE_6 = 15
        const val TYPE_7 = 16
        const val TYPE_8 = 17
        const val TYPE_9 = 18

        const val TYPE_11 = 20
        const val TYPE_12 = 21
        const val TYPE_13 = 22
    }
}
