package com.lornelia.gamestream.core.stream.control;

/**
 * The periodic refresh of the stream screen's status displays.
 */
public interface StreamDisplay {

    void start(int periodMillis);

    void setRunning(boolean running);
}
