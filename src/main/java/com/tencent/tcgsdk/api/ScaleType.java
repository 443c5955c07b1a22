package com.tencent.tcgsdk.api;

import org.twebrtc.n3;

/**
 * How the video is scaled into a GameView.
 */
public enum ScaleType {
    ASPECT_FILL(n3.d_2.SCALE_ASPECT_FILL);

    final n3.d_2 scaling;

    ScaleType(n3.d_2 scaling) {
        this.scaling = scaling;
    }
}
