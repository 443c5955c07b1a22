package com.lornelia.cloud.config;

import com.lornelia.cloud.constants.AppSettings;

/**
 * The overtime-coupon switch that the home screen reads from the server's switch control.
 */
public final class OvertimeConfig {

    private OvertimeConfig() {
    }

    /** True or false once the switch control has answered, null before. */
    public static Boolean getOvertimeSwitch() {
        return AppSettings.overtimeCoupon.get();
    }
}
