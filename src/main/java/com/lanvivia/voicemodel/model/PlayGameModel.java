/*
 * Wraps one read-only string, product_info_name, which is null until set.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class PlayGameModel implements Serializable {
    private String product_info_name;

    public String getProduct_info_name() {
        return product_info_name;
    }
}
