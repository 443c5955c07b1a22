package com.lornelia.cloud.event;

/**
 * The cloud PC was released; carries the pay code of the released order, or null.
 */
public class ReleaseServerEvent {
    private final String payCode;

    public ReleaseServerEvent(String payCode) {
        this.payCode = payCode;
    }

    public String getPayCode() {
        return payCode;
    }
}
