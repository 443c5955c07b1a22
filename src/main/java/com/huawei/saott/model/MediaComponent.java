/*
 * Plain data holder that pairs a media type code with its list of flow properties; the capitalised
 * field names stand as they are, behind ordinary getters and setters.
 */
package com.huawei.saott.model;

import java.util.ArrayList;

public class MediaComponent {

    private ArrayList<FlowProperty> FlowProperties;

    private int Type;

    public ArrayList<FlowProperty> getFlowProperties() {
        return FlowProperties;
    }

    public int getType() {
        return Type;
    }

    public void setFlowProperties(ArrayList<FlowProperty> flowProperties){
        this.FlowProperties=flowProperties;
    }

    public void setType(int type){
        this.Type=type;
    }
}
