/*
 * Binds one suggested product to a search-result row: it loads the icon, sets the name, rebuilds
 * the tag views and sends an exposure tracking event. The tracking call sits inside convert, so it
 * fires once for every bind of a row, not once per product. Tags come already split as a list,
 * unlike SearchResultAdapter, which splits a single string.
 */
package com.lornelia.cloud.search.adapter

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.obtaren.ObtarenAgent
import com.lornelia.base.components.AppInfo
import com.lornelia.cloud.R
import com.lornelia.cloud.bean.MaybeLikeProductBean
import com.lornelia.cloud.core.base.MultiTypeAdapter
import com.lornelia.cloud.util.ImageLoader
import com.lornelia.cloud.util.ResourceUtils
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.dlbaselib.adapter.BaseViewHolder2

/**
 * <pre>
 * Description: 可能会喜欢的游戏
</pre> *
 */
class MaybeLikeProductAdapter : MultiTypeAdapter<MaybeLikeProductBean.ProductBean>(R.layout.item_game_search_result) {

    override fun convert(holder: BaseViewHolder2, bean: MaybeLikeProductBean.ProductBean) {
        ImageLoader.load(mContext, bean.getProduct_icon(), holder.getView(R.id.iv_picture) as ImageView)
        holder.setText(R.id.tv_title, bean.getProduct_name())
        val llTags = holder.getView(R.id.ll_tags) as LinearLayout
        // 标签
        llTags.removeAllViews()
        val tagList = bean.tags
        if (ObjectUtils.isNotEmpty(tagList)) {
            // The !! assumes the isNotEmpty check above excluded null. Each tag string becomes one
            // TextView.
            tagList!!.forEach {
                // Inflated with attachToRoot false so that the addView below attaches it exactly
                // once.
                val tvTag = LayoutInflater.from(mContext).inflate(R.layout.item_game_tag, llTags, false) as TextView
                tvTag.text = it
                llTags.addView(tvTag)
            }
        }
        // When event_id is null, the "" + concatenation sends the text "null".
        ObtarenAgent.track(AppInfo.getContext(), "recommend_game", mapOf(
                "productcode" to bean.product_code,
                "title" to bean.product_name,
                "share_get_positionc" to "" + bean.event_id,
                // 活动类型
                "eventtype" to ResourceUtils.getString(R.string.exposure)))
    }
}
