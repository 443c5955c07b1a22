/*
 * Event carrying one selection flag, printed under the label KeySelectBean.
 */
package com.lornelia.gamestream.core.bean

data class KeySelectEvent(val selected:Boolean) {
    override fun toString(): String {
        return "KeySelectBean(selected=$selected)"
    }
}
