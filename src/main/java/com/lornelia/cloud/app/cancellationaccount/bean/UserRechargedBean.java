/*
 * Holds one flag saying whether the user has recharged, false by default.
 */
package com.lornelia.cloud.app.cancellationaccount.bean;

public class UserRechargedBean {
    private boolean is_recharge;

    public boolean isIs_recharge() {
        return is_recharge;
    }
}
