/*
 * Binds one search recommendation to a hot-game row: the title, the icon loaded from its URL, and
 * a rank badge chosen by the row's position in the list. Only positions 0 to 9 have a badge.
 */
package com.lornelia.cloud.search.adapter

import android.widget.ImageView
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.SearchRecommendBean
import com.lornelia.cloud.core.base.MultiTypeAdapter
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.dlbaselib.adapter.BaseViewHolder2

class RecommendGameAdapter : MultiTypeAdapter<SearchRecommendBean>(R.layout.item_hot_game) {

    /**
     * Indexed by layout position, so position 0 shows ic_hot_game_1 and position 3 shows
     * ic_hot_game_4. The guard of 10 in convert must match this array's size.
     */
    private val hotGameIcons = arrayOf(R.mipmap.ic_hot_game_1, R.mipmap.ic_hot_game_2, R.mipmap.ic_hot_game_3,
            R.mipmap.ic_hot_game_4, R.mipmap.ic_hot_game_5, R.mipmap.ic_hot_game_6,
            R.mipmap.ic_hot_game_7, R.mipmap.ic_hot_game_8, R.mipmap.ic_hot_game_9,
            R.mipmap.ic_hot_game_10)

    override fun convert(holder: BaseViewHolder2, bean: SearchRecommendBean) {

        holder.setText(R.id.tv_title, bean.getSearch_name())
        // This guard keeps the index inside hotGameIcons. Rows at position 10 and later have
        // their badge cleared here.
        if (holder.layoutPosition < 10) {
            holder.setImageResource(R.id.iv_hot_level, hotGameIcons[holder.layoutPosition])
        } else {
            (holder.getView(R.id.iv_hot_level) as ImageView).setImageDrawable(null)
        }
        // The picture comes from product_info_icon, while the title comes from the search name.
        ImageLoader.load(mContext, bean.product_info_icon, holder.getView(R.id.iv_picture) as ImageView)
    }
}
