package com.lornelia.games.communication.dlstream.log;

/**
 * The log tag of one stream configuration.
 */
public class StreamLogger {
    private final String tag;

    public StreamLogger(String tag) {
        this.tag = tag;
    }
}
