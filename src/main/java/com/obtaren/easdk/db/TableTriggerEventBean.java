package com.obtaren.easdk.db;

import com.alibaba.fastjson.annotation.JSONField;
import com.obtaren.easdk.event.EventRuleBean;

/**
 * A trigger rule as the server sends and the database keeps it: event is the rule's JSON, active
 * from startTime to endTime (ms, as text).
 */
public class TableTriggerEventBean {
    private String id;
    private String event;
    private String startTime;
    private String endTime;
    private EventRuleBean eventBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @JSONField(serialize = false, deserialize = false)
    public EventRuleBean getEventBean() {
        return eventBean;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setEventBean(EventRuleBean eventBean) {
        this.eventBean = eventBean;
    }
}
