/*
 * One stage's record, built in full through the constructor and never changed afterwards. Only the
 * start time, end time and error code have getters; the statistics have none.
 */
package com.lornelia.gamestream.core.io.log;

import com.lornelia.gamestream.core.bean.INoProguard;

/**
 * 一个连接阶段的日志：起止时间、延时与丢包统计和错误码
 */
public class ConnectionInfo implements INoProguard {
    private String starttime;
    private String endtime;
    private int delay;
    private int lostrate;
    private int bitrate;
    private int fps;
    private int errcode;
    private int stage;

    /**
     * Argument order matters: delay, lostrate, bitrate, fps, errcode and stage are all ints, so
     * swapped values compile without complaint.
     */
    public ConnectionInfo(String starttime, String endtime, int delay, int lostrate, int bitrate, int fps,
                          int errcode, int stage) {
        this.starttime = starttime;
        this.endtime = endtime;
        this.delay = delay;
        this.lostrate = lostrate;
        this.bitrate = bitrate;
        this.fps = fps;
        this.errcode = errcode;
        this.stage = stage;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getErrcode() {
        return errcode;
    }
}
