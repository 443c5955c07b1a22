/*
 * Shows one hint string per row and colours the part that matches the current keyword, when a
 * keyword is set.
 */
package com.lornelia.cloud.search.adapter

import com.lornelia.cloud.R
import com.lornelia.cloud.core.base.MultiTypeAdapter
import com.lornelia.cloud.util.SpanUtils
import com.lornelia.cloud.extensions.ViewResUtils
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.dlbaselib.adapter.BaseViewHolder2

class SearchHintAdapter : MultiTypeAdapter<String>(R.layout.item_search_hint) {

    /**
     * Setting this does not rebind anything, so rows already shown keep their old highlighting
     * until they are bound again.
     */
    var keyword: String? = null

    override fun convert(holder: BaseViewHolder2, s: String) {
        var text: CharSequence = s
        // 搜索关键字高亮
        if (ObjectUtils.isNotEmpty(keyword)) {
            // Falls back to the plain string when highlightKeyword returns null.
            text = SpanUtils.highlightKeyword(ViewResUtils.getColorById(R.color.cl_3781ff), s, keyword!!) ?: s
        }

        holder.setText(R.id.tv_hint, text)
    }
}
