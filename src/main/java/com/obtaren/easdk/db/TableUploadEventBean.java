package com.obtaren.easdk.db;

/**
 * A saved event waiting for upload: id is the time it was saved (ms, as text), event its JSON.
 */
public class TableUploadEventBean {
    private long rowId;
    private String id;
    private String event;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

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

    public void save() {
        DaoManager.getInstance().insertUploadEventItem(this);
    }
}
