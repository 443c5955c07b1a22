/*
 * Maps fixed icon alias names to drawable resource ids and looks names up through one shared,
 * lazily created instance. Unknown names and null give 0.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util

import com.lornelia.gamestream.core.R

/**
 * Icon aliases of virtual keys: the names stored in a key's alias and the drawables shown for them.
 */
class KeyAliasIconCache private constructor() {

    /**
     * Keys match exactly and case-sensitively, so "Aim" finds no entry and gives 0.
     */
    private val icons: Map<String, Int> = mapOf(
        "no_select" to R.drawable.dl_alias_icon_no_select,
        "main_weapon" to R.drawable.dl_alias_icon_main_weapon,
        "vice_weapon" to R.drawable.dl_alias_icon_vice_weapon,
        "aim" to R.drawable.dl_alias_icon_aim,
        "bag" to R.drawable.dl_alias_icon_bag,
        "mission" to R.drawable.dl_alias_icon_mission,
        "run" to R.drawable.dl_alias_icon_run,
        "stand" to R.drawable.dl_alias_icon_stand,
        "squat" to R.drawable.dl_alias_icon_squat,
        "grenade" to R.drawable.dl_alias_icon_grenade,
        "c4" to R.drawable.dl_alias_icon_c4,
        "jump" to R.drawable.dl_alias_icon_jump,
        "pickup" to R.drawable.dl_alias_icon_pickup,
        "attack" to R.drawable.dl_alias_icon_attack,
        "reload" to R.drawable.dl_alias_icon_reload,
        "item" to R.drawable.dl_alias_icon_item,
        "ultimate_skill" to R.drawable.dl_alias_icon_ultimate_skill,
        "map" to R.drawable.dl_alias_icon_map,
        "property" to R.drawable.dl_alias_icon_property,
        "skill" to R.drawable.dl_alias_icon_skill,
        "market" to R.drawable.dl_alias_icon_market,
        "friend" to R.drawable.dl_alias_icon_friend,
        "expression" to R.drawable.dl_alias_icon_expression,
        "sell" to R.drawable.dl_alias_icon_sell,
        "system" to R.drawable.dl_alias_icon_system
    )

    /** The drawable of an icon alias, or 0 when the name has none. */
    fun getIconResId(name: String?): Int = if (name == null) 0 else icons[name] ?: 0

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent callers of getInstance share a
         * single instance.
         */
        private val cache by lazy { KeyAliasIconCache() }

        fun getInstance(): KeyAliasIconCache = cache
    }
}
