/*
 * Binds each GameAccountInfo in the account assistant list to one row of item_account_assistant.
 * convert writes the game name and the account into their text views. It also registers the
 * settings, delete and play buttons, so the adapter's owner learns which of the three was tapped.
 */
package com.lornelia.cloud.app.accountassistant.adapter;

import com.lornelia.cloud.R;
import com.lornelia.dlbaselib.adapter.BaseQuickAdapter2;
import com.lornelia.dlbaselib.adapter.BaseViewHolder2;
import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * 游戏帐号助手列表：游戏名、帐号，编辑、删除、立即登录
 */
public class AccountAssistantAdapter extends BaseQuickAdapter2<GameAccountInfo, BaseViewHolder2> {

    public AccountAssistantAdapter() {
        super(R.layout.item_account_assistant);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, GameAccountInfo item) {
        helper.setText(R.id.item_account_assistant_id_game, item.getGamename())
                .setText(R.id.item_account_assistant_id_account, item.getGaccount())
                .addOnClickListener(R.id.item_account_assistant_id_setting,
                        R.id.item_account_assistant_id_delete, R.id.item_account_assistant_id_play);
    }
}
