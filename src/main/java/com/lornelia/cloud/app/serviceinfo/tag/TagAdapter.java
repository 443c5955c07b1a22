/*
 * Binds tag strings into item_service_tag rows. The row bound at the last position gets a 12dp
 * right margin, set through HomeSectionBuilder.
 */
package com.lornelia.cloud.app.serviceinfo.tag;

import com.lornelia.cloud.R;
import com.lornelia.cloud.util.HomeSectionBuilder;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lanvivia.voicemodel.utils.ScreenUtil;

public class TagAdapter extends BaseQuickAdapter2<String, BaseViewHolder2> {
    public TagAdapter() {
        super(R.layout.item_service_tag);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, String item) {
        helper.setText(R.id.tv_tag, item);
        // With three tags, only position 2 matches size - 1 and gets the extra right margin; other
        // rows are left as the layout defines them.
        if (helper.getAdapterPosition() == getData().size()-1){
            HomeSectionBuilder.INSTANCE.setViewMargins(helper.itemView, 0, 0, ScreenUtil.dp2px(12.0F), 0);
        }
    }
}
