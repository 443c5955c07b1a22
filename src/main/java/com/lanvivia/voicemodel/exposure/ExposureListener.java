package com.lanvivia.voicemodel.exposure;

/**
 * Told when an item of a tracked list comes into view.
 */
public interface ExposureListener {

    void onItemViewVisible(int position, String id, boolean isVisibleTime, boolean isFirst);
}
