/*
 * Delivers either a GameConfigAccount list or a status message, and each comes with an enabled
 * flag.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.app.accountassistant.bean.GameConfigAccount;

import java.util.List;

public interface GameConfigAccountListCallback {
    void onAccountStatus(boolean netError, String msg, boolean enabled);
    void onAccountList(List<GameConfigAccount> accounts, boolean enabled);
}
