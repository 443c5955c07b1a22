package com.obtaren.easdk.event;

import com.obtaren.easdk.bean.BaseHttpResponseBean;
import com.obtaren.easdk.db.TableTriggerEventBean;

import java.util.List;

/**
 * The trigger rules the server subscribed this user to.
 */
public class TriggerEventResponseBean extends BaseHttpResponseBean {
    private List<TableTriggerEventBean> data;

    public List<TableTriggerEventBean> getData() {
        return data;
    }

    public void setData(List<TableTriggerEventBean> data) {
        this.data = data;
    }
}
