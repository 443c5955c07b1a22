/*
 * One exchange option: the money amount as text, the yundou count, and check and enable flags, all
 * read-only.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class ConvertMoneyModel implements Serializable {
    private String money;
    private int yundou;
    private boolean check;
    private boolean enable;

    public String getMoney() {
        return money;
    }

    public int getYundou() {
        return yundou;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isEnable() {
        return enable;
    }
}
