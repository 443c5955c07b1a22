/*
 * Stand-in for the SVGA player's SVGAImageView (com.opensource.svgaplayer, not served): an
 * ImageView that runs the frames of the SVGA movie it holds at the movie's frame rate and tells
 * its callback each step, each repeat and the end. It draws nothing. b() and f() are the shrunk
 * names its callers use for stopAnimation(), e() for startAnimation().
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private int loops;
    private boolean animating;
    private int playedLoops;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    /**
     * @param loops how many times the movie runs; 0 runs it until stopped
     */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void startAnimation() {
        f_2 drawable = movie();
        if (drawable == null) {
            return;
        }
        removeCallbacks(nextFrame);
        drawable.setCurrentFrame(0);
        playedLoops = 0;
        animating = true;
        postDelayed(nextFrame, frameMillis(drawable));
    }

    public void pauseAnimation() {
        if (animating) {
            animating = false;
            removeCallbacks(nextFrame);
            if (callback != null) {
                callback.onPause();
            }
        }
    }

    /**
     * This stub only rewinds to frame 0 and keeps the drawable set. The library's stopAnimation()
     * by default also clears what was drawn (clearsAfterStop).
     */
    public void stopAnimation() {
        animating = false;
        removeCallbacks(nextFrame);
        f_2 drawable = movie();
        if (drawable != null) {
            drawable.setCurrentFrame(0);
        }
    }

    public void b() {
        stopAnimation();
    }

    public void e() {
        startAnimation();
    }

    public void f() {
        stopAnimation();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (animating && drawable != getDrawable()) {
            stopAnimation();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    private f_2 movie() {
        Drawable drawable = getDrawable();
        return drawable instanceof f_2 ? (f_2) drawable : null;
    }

    private static long frameMillis(f_2 drawable) {
        int fps = drawable.getVideoItem().getFPS();
        return fps > 0 ? 1000L / fps : 1000L / 20;
    }

    private void step() {
        f_2 drawable = movie();
        if (!animating || drawable == null) {
            animating = false;
            return;
        }
        int frames = Math.max(1, drawable.getVideoItem().getFrames());
        int frame = drawable.getCurrentFrame() + 1;
        if (frame >= frames) {
            playedLoops++;
            if (loops > 0 && playedLoops >= loops) {
                animating = false;
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            frame = 0;
            if (callback != null) {
                callback.onRepeat();
            }
        }
        drawable.setCurrentFrame(frame);
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) frames);
        }
        postDelayed(nextFrame, frameMillis(drawable));
    }
}
