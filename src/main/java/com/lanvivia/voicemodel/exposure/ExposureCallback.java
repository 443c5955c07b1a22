package com.lanvivia.voicemodel.exposure;

/**
 * Told, for each item of a list bound to ExposureHelper, that it is in view once the list comes
 * to rest; isFinished is true for the last item of that pass.
 */
public interface ExposureCallback {

    void onExposure(boolean isCanScroll, int position, boolean isFinished);
}
