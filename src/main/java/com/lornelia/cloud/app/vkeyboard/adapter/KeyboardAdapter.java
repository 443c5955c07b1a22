/*
 * Binds each KeyboardInfo to one row of the keyboard list, filling the name and category views and
 * making the same setGone call on the delete view for every row.
 */
package com.lornelia.cloud.app.vkeyboard.adapter;

import android.text.TextUtils;

import com.lornelia.cloud.R;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

/**
 * The user's custom keyboards: name and category; a tap opens the keyboard's actions.
 */
public class KeyboardAdapter extends BaseQuickAdapter2<KeyboardInfo, BaseViewHolder2> {

    public KeyboardAdapter() {
        super(R.layout.dl_item_virtual_keyboard);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, KeyboardInfo item) {
        helper.setText(R.id.tv_vk_item_name, item.getKey_name());
        // A null or empty category is shown as an empty string.
        helper.setText(R.id.tv_vk_item_detail, TextUtils.isEmpty(item.getCate_name()) ? "" : item.getCate_name());
        helper.setGone(R.id.tv_vk_item_delete, false);
    }
}
