/*
 * Binds sectioned home module items, using item_home_model_2 for rows and head_home_module for
 * headers, with no initial data. The convert override sets only the title.
 */
package com.lornelia.cloud.app.home.game.adapter

import com.lornelia.cloud.R
import com.lornelia.cloud.bean.HomeSectionBean
import com.lornelia.cloud.bean.SectionBean
import com.lornelia.cloud.extensions.ObjectUtils
import com.lornelia.cloud.core.base.BaseSectionAdapter
import com.lornelia.dlbaselib.adapter.BaseViewHolder2

class HomeSectionAdapter : BaseSectionAdapter<SectionBean<HomeSectionBean>>(R.layout.item_home_model_2, R.layout.head_home_module, null) {

    override fun convert(holder: BaseViewHolder2, item: SectionBean<HomeSectionBean>) {
        // The title's visibility follows whether the header is non-empty, passed as the setGone
        // flag.
        holder.setText(R.id.tv_title, item.header)
                .setGone(R.id.tv_title,ObjectUtils.isNotEmpty(item.header))
    }


}
