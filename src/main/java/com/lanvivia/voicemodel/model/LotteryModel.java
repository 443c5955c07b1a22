/*
 * Holds only a select flag, which is false by default and changes only through setSelect.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class LotteryModel implements Serializable {
    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
