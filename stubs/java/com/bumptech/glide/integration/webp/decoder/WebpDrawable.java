/*
 * Stand-in for the Glide WebP integration's WebpDrawable (com.bumptech.glide.integration.webp,
 * not served): an animated WebP as a drawable that shows its first frame and runs its frames at
 * the file's frame delay, the set number of loops, telling its animation callbacks when it starts
 * and ends. The one-letter methods are the shrunk names its callers use: a(int) setLoopCount,
 * a(callback) registerAnimationCallback, b(callback) unregisterAnimationCallback, a()
 * clearAnimationCallbacks, l() recycle.
 */
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;
import java.util.List;

public class WebpDrawable extends Drawable implements Animatable2Compat {

    public static final int LOOP_FOREVER = -1;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationCallback> callbacks = new ArrayList<>();
    private final int frameCount;
    private final int frameDelayMs;
    private Bitmap firstFrame;
    private int loopCount = LOOP_FOREVER;
    private int frame;
    private int loops;
    private boolean running;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    /**
     * Takes the first frame, frame count and one delay directly; the library's WebpDrawable builds
     * from a WebP decoder and uses each frame's own delay from the file.
     */
    public WebpDrawable(Bitmap firstFrame, int frameCount, int frameDelayMs) {
        this.firstFrame = firstFrame;
        this.frameCount = Math.max(1, frameCount);
        this.frameDelayMs = Math.max(10, frameDelayMs);
    }

    public void a(int loopCount) {
        this.loopCount = loopCount;
    }

    public void a(AnimationCallback callback) {
        registerAnimationCallback(callback);
    }

    public boolean b(AnimationCallback callback) {
        return unregisterAnimationCallback(callback);
    }

    public void a() {
        clearAnimationCallbacks();
    }

    /** Stops the movie and lets go of its frame. */
    public void l() {
        stop();
        firstFrame = null;
    }

    public int getFrameIndex() {
        return frame;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        frame = 0;
        loops = 0;
        for (AnimationCallback callback : new ArrayList<>(callbacks)) {
            callback.onAnimationStart(this);
        }
        handler.postDelayed(nextFrame, frameDelayMs);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private void step() {
        if (!running) {
            return;
        }
        frame++;
        if (frame >= frameCount) {
            frame = 0;
            loops++;
            if (loopCount != LOOP_FOREVER && loops >= loopCount) {
                running = false;
                for (AnimationCallback callback : new ArrayList<>(callbacks)) {
                    callback.onAnimationEnd(this);
                }
                return;
            }
        }
        invalidateSelf();
        handler.postDelayed(nextFrame, frameDelayMs);
    }

    @Override
    public void registerAnimationCallback(AnimationCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public boolean unregisterAnimationCallback(AnimationCallback callback) {
        return callbacks.remove(callback);
    }

    @Override
    public void clearAnimationCallbacks() {
        callbacks.clear();
    }

    /**
     * Always draws the first frame, whatever frame the counter is on; the library's WebpDrawable
     * draws the current decoded frame as it animates.
     */
    @Override
    public void draw(Canvas canvas) {
        if (firstFrame != null && !firstFrame.isRecycled()) {
            canvas.drawBitmap(firstFrame, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame == null ? -1 : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame == null ? -1 : firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
