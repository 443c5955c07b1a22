/*
 * Exposes one flag with no setter, so it stays false unless the field is written directly.
 */
package com.lornelia.cloud.data.io.connect;

public class IpResBean {
    private boolean first_set_idc;

    public boolean isFirst_set_idc() {
        return first_set_idc;
    }
}
