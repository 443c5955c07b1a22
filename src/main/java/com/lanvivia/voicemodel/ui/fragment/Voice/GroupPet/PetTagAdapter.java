/*
 * Draws each tag as a label made from its id through the vui_tag_name format string. The selection
 * flag sets both the view's selected state, which a selector drawable can react to, and the text
 * colour.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.GroupPet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.TabTagModel;

/**
 * The group pet tab's tags in a row; the selected tag is drawn highlighted.
 */
public class PetTagAdapter extends BaseQuickAdapter<TabTagModel, BaseViewHolder> {

    public PetTagAdapter() {
        super(R.layout.item_voice_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabTagModel item) {
        helper.setText(R.id.tv_tag, mContext.getString(R.string.vui_tag_name, item.getId()));
        // Only reads isSelect; the caller must set it on the items and refresh the list when the
        // choice changes.
        helper.getView(R.id.tv_tag).setSelected(item.isSelect());
        helper.setTextColor(R.id.tv_tag, mContext.getResources().getColor(item.isSelect() ? R.color.white : R.color.white60));
    }
}
