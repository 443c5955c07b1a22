/*
 * Holds a single read-only int, is_real_name, which is zero when unset.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RealNameModel implements Serializable {
    private int is_real_name;

    public int getIs_real_name() {
        return is_real_name;
    }
}
