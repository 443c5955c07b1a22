/*
 * Binds one search result to the shared result row layout: the icon, the name and the tag views.
 * Tags arrive as a single string separated by "|" and are split so that each part gets its own
 * view.
 */
package com.lornelia.cloud.search.adapter

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.SearchResultBean
import com.lornelia.cloud.core.base.MultiTypeAdapter
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.dlbaselib.adapter.BaseViewHolder2

class SearchResultAdapter : MultiTypeAdapter<SearchResultBean>(R.layout.item_game_search_result) {

    override fun convert(holder: BaseViewHolder2, bean: SearchResultBean) {
        ImageLoader.load(mContext, bean.getProduct_info_icon(), holder.getView(R.id.iv_picture) as ImageView)
        holder.setText(R.id.tv_title, bean.getProduct_info_name())
        val llTags = holder.getView(R.id.ll_tags) as LinearLayout
        // 标签
        llTags.removeAllViews()
        val tags = bean.tags
        // Splits on the literal "|": "rpg|card" gives two tags. A null tags value gives a null
        // list. An empty string gives a list that holds one empty string, which adds one blank
        // tag.
        val tagList = tags?.split("|")
        if (ObjectUtils.isNotEmpty(tagList)) {
            // The !! assumes the isNotEmpty check above excluded null.
            tagList!!.forEach {
                val tvTag = LayoutInflater.from(mContext).inflate(R.layout.item_game_tag, llTags, false) as TextView
                tvTag.text = it
                llTags.addView(tvTag)
            }
        }
    }
}
