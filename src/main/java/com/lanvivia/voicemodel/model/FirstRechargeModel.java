/*
 * Carries one flag, read by isAvailable, and nothing that sets it.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class FirstRechargeModel implements Serializable {
    private boolean available;

    public boolean isAvailable() {
        return available;
    }
}
