/*
 * Delivers one GameConfigAccount, or a failure with a network-error flag and a message.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;

public interface GameConfigAccountCallback {
    void onGameConfigAccount(GameConfigAccount account);
    void onFail(boolean netError, String msg);
}
