/*
 * Immutable event value that carries a key's level, its movable layout and two per-unit sizes.
 */
package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout

data class KeyCreateEvent(
    val level: Int,
    val customMoveLayout: CustomMoveLayout,
    val perWidth: Int,
    val perHeight: Int
) {
    /**
     * Replaces the generated string with one labelled NKeySettingBean, while equals and hashCode
     * stay generated.
     */
    override fun toString(): String {
        return "NKeySettingBean(level=$level, customMoveLayout=$customMoveLayout, perWidth=$perWidth, perHeight=$perHeight)"
    }
}
