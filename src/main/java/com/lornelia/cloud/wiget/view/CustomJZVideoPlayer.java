package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The video page of a game's header banner: the standard player, playing its video again from the
 * start each time it ends.
 */
public class CustomJZVideoPlayer extends JZVideoPlayerStandard {

    public CustomJZVideoPlayer(Context context) {
        super(context);
    }

    public CustomJZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        startVideo();
    }
}
