/*
 * Wraps a single EnvelopeModel, returned as is by getRedEnvelope.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class EnvelopeInfoModel implements Serializable {
    private EnvelopeModel redEnvelope;

    public EnvelopeModel getRedEnvelope() {
        return redEnvelope;
    }
}
