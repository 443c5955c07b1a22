package com.obtaren.easdk.db;

/**
 * A banner of a campaign, shown only from startTime to endTime (ms, as text).
 */
public class TableBannerBean extends TableDefaultBannerBean {
    private String startTime;
    private String endTime;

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
}
