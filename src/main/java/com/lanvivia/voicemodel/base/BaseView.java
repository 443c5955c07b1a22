package com.lanvivia.voicemodel.base;

/**
 * What a presenter and CommonSubscriber call back on a screen: progress, load state and errors.
 */
public interface BaseView {

    void showProgress();

    void stopProgress();

    void handleError(String code, String message);

    boolean isEmptyState();

    void stateShowContent();

    void stateError();

    void showNoNetView();

    void finishLoading();
}
