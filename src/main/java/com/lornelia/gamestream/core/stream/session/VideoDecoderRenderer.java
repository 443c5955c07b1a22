package com.lornelia.gamestream.core.stream.session;

import android.view.SurfaceHolder;

import com.lornelia.base.db.SPController;
import com.lornelia.games.communication.dlstream.video.setup.VideoSetup;

/**
 * The stream's video renderer as the media bridge drives it: set up for the negotiated size and
 * frame rate, started and stopped with the connection, fed the frames of the stream. It draws
 * onto the stream view's surface; decoding itself is the media bridge's part.
 */
public class VideoDecoderRenderer implements VideoSetup {

    /** Video formats as the bridge reports them: 1 is H.264, 256 and 512 are HEVC. */
    public static final int FORMAT_H264 = 1;
    public static final int FORMAT_H265 = 256;
    public static final int FORMAT_H265_MAIN10 = 512;

    private SurfaceHolder renderTarget;
    private int width;
    private int height;
    private int fps;
    private int activeVideoFormat;
    private volatile boolean running;
    private volatile boolean stopping;
    private long frameCount;
    private long byteCount;
    private int lastFrameIndex = -1;

    public synchronized void setRenderTarget(SurfaceHolder holder) {
        renderTarget = holder;
    }

    public synchronized SurfaceHolder getRenderTarget() {
        return renderTarget;
    }

    @Override
    public synchronized void setup(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        // Forced HEVC (SPController.FORCE_H265_ON) selects 256; otherwise H.264.
        activeVideoFormat = SPController.getInstance().getVideoFormat() == SPController.FORCE_H265_ON
                ? FORMAT_H265 : FORMAT_H264;
        frameCount = 0;
        byteCount = 0;
        lastFrameIndex = -1;
    }

    @Override
    public synchronized void start() {
        running = true;
        stopping = false;
    }

    /**
     * Frames that arrive after this are dropped, so no frame is half handled when the
     * connection stops.
     */
    public void prepareForStop() {
        stopping = true;
    }

    @Override
    public synchronized void stop() {
        running = false;
    }

    @Override
    public synchronized void cleanup() {
        running = false;
        renderTarget = null;
    }

    /**
     * Takes one frame of the stream; frames out of order (an index not above the last one) are
     * dropped. Returns whether the frame was taken.
     */
    public synchronized boolean submitFrame(byte[] buf, int len, int frameIndex) {
        if (!running || stopping || buf == null || len <= 0) {
            return false;
        }
        if (frameIndex <= lastFrameIndex) {
            return false;
        }
        lastFrameIndex = frameIndex;
        frameCount++;
        byteCount += len;
        return true;
    }

    public synchronized int getActiveVideoFormat() {
        return activeVideoFormat;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized long getFrameCount() {
        return frameCount;
    }

    public synchronized long getByteCount() {
        return byteCount;
    }

    public synchronized int getWidth() {
        return width;
    }

    public synchronized int getHeight() {
        return height;
    }

    public synchronized int getFps() {
        return fps;
    }
}
