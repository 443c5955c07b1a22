/*
 * Binds a list of strings to rows of a selectable list, showing each string as text or as an icon
 * looked up from it, depending on the type given at construction. Selection is kept as an adapter
 * position: setSelectedPosition and clearSelection change selectedPosition and request rebinding.
 * convert then marks the matching row selected and records it in lastPosition. Type 1 picks the
 * picture layout and any other type the text layout, but convert fills row content only for types
 * 0 and 1.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2
import com.lornelia.dlbaselib.adapter.BaseViewHolder2
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.loader.DLImageLoader
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyAliasIconCache

class KeySettingAdapter(type: Int)  :
    BaseQuickAdapter2<String, BaseViewHolder2>(
        if (type == 1) R.layout.dl_item_vk_setting_pic else R.layout.dl_item_vk_setting_text
    ) {
    /**
     * Marks "nothing selected" for both position fields.
     */
    private val NO_POSITION = -1

    private var selectedPosition = NO_POSITION
    /**
     * Set only in convert when the selected row is bound; clearSelection does not reset it.
     */
    private var lastPosition = NO_POSITION
    private val itemType = type

    override fun convert(helper: BaseViewHolder2?, item: String) {
        helper?.let {
            // The holder's current layout position is what gets compared with selectedPosition, so
            // selection follows positions, not items.
            val position = it.layoutPosition
            if (itemType == 0) {
                it.setText(R.id.tv_alias, item)
            } else if (itemType == 1) {
                val drawableId =KeyAliasIconCache.Companion.getInstance().getIconResId(item)
                // Ids of 0 or less mean no icon, and the image view is cleared.
                if (drawableId > 0) {
                    DLImageLoader.getInstance().displayImage(it.getView<ImageView>(R.id.img_alias),drawableId)
                    it.getView<ImageView>(R.id.img_alias).isSelected = true
                } else {
                    val image = it.getView<ImageView>(R.id.img_alias)
                    // Clearing the Glide target drops any image or pending load left from the row
                    // this recycled holder showed before.
                    Glide.with(image).clear(image)
                }
            }

            // Every bind recomputes the flag, so a recycled view never keeps a highlight from
            // another position.
            if (position == selectedPosition) {
                it.itemView.isSelected = true
                lastPosition = selectedPosition
            } else {
                it.itemView.isSelected = false
            }
        }
    }

    fun isItemSelected(position: Int): Boolean {
        return  lastPosition == selectedPosition && lastPosition != NO_POSITION
    }

    /**
     * Example: with 2 selected, setting 5 notifies 2 so it rebinds unselected, then notifies 5 so
     * it rebinds selected.
     */
    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition) {
            // 如果重复设置同一个位置，刷新该位置，确保选中状态正确
            if (position != NO_POSITION) {
                notifyItemChanged(position)
            }
            return
        }

        // 取消之前选中项的状态
        if (selectedPosition != NO_POSITION) {
            notifyItemChanged(selectedPosition)
        }

        // 设置当前选中项
        selectedPosition = position
        if (selectedPosition != NO_POSITION) {
            notifyItemChanged(selectedPosition)
        }

    }
    fun clearSelection() {
        if (selectedPosition == NO_POSITION) return
        selectedPosition = NO_POSITION
        // The old index is overwritten first, so every row is rebound instead of one.
        notifyDataSetChanged()
    }

    companion object
}
