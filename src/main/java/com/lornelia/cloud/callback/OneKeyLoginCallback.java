/*
 * Delivers a OneKeyLoginRes on success, or only an error message string.
 */
package com.lornelia.cloud.callback;

import com.lornelia.cloud.data.io.login.OneKeyLoginRes;

public interface OneKeyLoginCallback {

    void onOneKeyLogin(OneKeyLoginRes res);
    void onOneKeyLoginError(String msg);
}
