package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

/** The group chat screen as the member card sees it. */
public interface GroupContract {

    interface View extends BaseView {
        void starSingle();

        void starGangUp(boolean isEdit, int cardId, String nickName, String label, String gameId, String gameName);
    }
}
