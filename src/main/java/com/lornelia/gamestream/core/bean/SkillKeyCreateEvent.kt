/*
 * Event value describing a skill key to create: its type, level, movable layout, per-unit sizes,
 * optional combination keys and sub-key configs, index and rock type.
 */
package com.lornelia.gamestream.core.bean

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout

data class SkillKeyCreateEvent(
    val keyType: Int,
    val level: Int,
    val customMoveLayout: CustomMoveLayout,
    val perWidth: Int,
    val perHeight: Int,
    val combinationKeys: String?,
    var subKeyConfigs: MutableList<SubKeyConfig>?,
    val index: Int,
    val rockType: Int
) {
    override fun toString(): String {
        return "SKeySettingBean(keyType=$keyType, level=$level, customMoveLayout=$customMoveLayout, perWidth=$perWidth, perHeight=$perHeight, combinationKeys=$combinationKeys, subKeyConfigs=$subKeyConfigs, index=$index, rockType=$rockType)"
    }
}
