package com.lornelia.gamestream.core.stream.control;

import com.lornelia.games.communication.dlstream.audio.setup.AudioSetup;
import com.lornelia.games.communication.dlstream.video.setup.VideoSetup;
import com.lornelia.gamestream.core.base.IGamesListener;

/**
 * The media side of a stream: the renderers a connection is started with.
 */
public interface StreamController {

    /**
     * The audio renderer, reporting decoded audio to listener.
     */
    AudioSetup buildParams(IGamesListener listener);

    /**
     * The video decoder renderer.
     */
    VideoSetup getExtra();

    void setRecordEnabled(boolean enabled);

    /**
     * Average network latency in ms.
     */
    int getLatency();
}
