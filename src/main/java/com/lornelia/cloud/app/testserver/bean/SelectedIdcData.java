/*
 * Holds three string values, resid, select_idc and title, for one selected idc, each read through
 * a getter; the class carries no logic.
 */
package com.lornelia.cloud.app.testserver.bean;

public class SelectedIdcData {
    private String resid;
    private String select_idc;
    private String title;

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getSelect_idc() {
        return select_idc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
