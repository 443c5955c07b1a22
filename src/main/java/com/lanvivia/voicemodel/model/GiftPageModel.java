/*
 * A page of GiftInfo2 items with a total stored on its own, not taken from the list's size.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class GiftPageModel implements Serializable {
    private List<GiftInfo2> list;
    private int total;

    public List<GiftInfo2> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
