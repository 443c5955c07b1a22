package com.obtaren.easdk.event;

import java.util.Map;

/**
 * A trigger rule: the event name it waits for and the property values the event must carry.
 */
public class EventRuleBean {
    private String xwhat;
    private Map<String, Object> xcontext;

    public String getXwhat() {
        return xwhat;
    }

    public void setXwhat(String xwhat) {
        this.xwhat = xwhat;
    }

    public Map<String, Object> getXcontext() {
        return xcontext;
    }

    public void setXcontext(Map<String, Object> xcontext) {
        this.xcontext = xcontext;
    }
}
