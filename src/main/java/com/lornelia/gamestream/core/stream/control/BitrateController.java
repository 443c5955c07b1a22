package com.lornelia.gamestream.core.stream.control;

/**
 * Bitrate of the stream: automatic adjustment, a quality grade (1 to 4) and the current value.
 */
public interface BitrateController {

    void setEnabled(boolean autoBitrate);

    void setBitrate(long bitrate);

    long getBitrate();

    void setGrade(int grade);

    void reset();
}
