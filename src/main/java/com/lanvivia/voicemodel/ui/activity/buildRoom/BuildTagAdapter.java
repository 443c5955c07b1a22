package com.lanvivia.voicemodel.ui.activity.buildRoom;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.VoiceTagInfo;

/**
 * The sound tags a new chat room can take, four to a row; the chosen one is highlighted.
 */
public class BuildTagAdapter extends BaseQuickAdapter<VoiceTagInfo, BaseViewHolder> {

    public BuildTagAdapter() {
        super(R.layout.item_voice_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, VoiceTagInfo item) {
        helper.setText(R.id.tv_tag, item.getName());
        helper.getView(R.id.tv_tag).setSelected(item.isSelect());
        helper.setTextColor(R.id.tv_tag, mContext.getResources().getColor(item.isSelect() ? R.color.white : R.color.white60));
    }
}
