package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.base.BaseView;

/** The room music player: play and pause go through the screen that holds the music list. */
public class MusicPlayerPresenter extends BasePresenter<MusicPlayerPresenter.View> {

    public interface View extends BaseView {
        void play(int position);

        void pause();
    }

    public void play(int position) {
        if (view != null) {
            view.play(position);
        }
    }

    public void pause() {
        if (view != null) {
            view.pause();
        }
    }
}
