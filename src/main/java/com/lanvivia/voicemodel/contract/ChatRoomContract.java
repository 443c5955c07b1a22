package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

/** The private chat screen as the user card sees it. */
public interface ChatRoomContract {

    interface View extends BaseView {
        String getProductCode();

        /** Starts a single game with the chat partner. */
        void starSingle();

        /** Sends (or edits) a gang-up card: id, the user's game nickname, a label and the game. */
        void starGangUp(boolean isEdit, int cardId, String nickName, String label, String gameId, String gameName);
    }
}
