/*
 * Wraps one Android VideoView behind a small player API; the VideoView fills this frame and is
 * centred in it. setUp stores an address, startPlayLogic hands that address to the VideoView and
 * starts it, and release stops playback. A playing flag is shared by these methods and by the
 * error and completion listeners, and it is the only state callers can query.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 接力观看时的直播视频：播放主播画面的地址（rtsp 等），出错时停在黑屏。
 */
public class MStandarGSYVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private String url;
    /**
     * Set true as soon as a start is requested, before the stream has buffered, and set false on
     * error, completion or release; isInPlayingState reads this flag and does not ask the
     * VideoView.
     */
    private boolean playing;

    public MStandarGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public MStandarGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so the VideoView shows no error
                // dialog of its own and does not go on to call the completion listener.
                playing = false;
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
            }
        });
    }

    /**
     * Sets the address to play; cacheWithPlay and title are kept for the player's interface.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void startPlayLogic() {
        // With a null or empty address nothing starts, and the flag keeps its previous value.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        playing = true;
    }

    public boolean isInPlayingState() {
        return playing;
    }

    public void release() {
        playing = false;
        // The address is kept, so a later startPlayLogic call can play the same stream again.
        videoView.stopPlayback();
    }
}
