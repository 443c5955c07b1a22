/*
 * Owns the media side of one session: a landscape StreamConfig built from the screen-size
 * constants and the stored bitrate, plus a VideoDecoderRenderer and an AudioRenderer that the
 * bridge gets through getExtra and buildParams. Frames arriving at pushVideo are cut to their
 * payload and handed to the renderer. setRecordEnabled starts a background thread that reads the
 * microphone in 20 ms frames and sends them over the connection given to setConnection. A grade
 * change reaches the cloud PC only over a started connection, while setBitrate only changes the
 * config's limit. release stops the microphone and frame intake and drops the connection.
 */
package com.lornelia.gamestream.core.stream.session;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.lornelia.base.db.SPController;
import com.lornelia.games.communication.dlstream.StreamConfig;
import com.lornelia.games.communication.dlstream.audio.setup.AudioSetup;
import com.lornelia.games.communication.dlstream.video.setup.VideoSetup;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.stream.control.BitrateController;
import com.lornelia.gamestream.core.stream.control.StreamController;
import com.lornelia.gamestream.core.stream.control.VideoSink;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.streamview.StreamView;

/**
 * The media side of one stream session: the stream configuration, the video and audio renderers,
 * the bitrate (automatic or a quality grade) and the microphone that is sent to the cloud PC.
 */
public class VideoSession implements StreamController, VideoSink, BitrateController {

    private static final int FRAME_RATE = 60;
    /**
     * At 48 kHz a 20 ms frame is 960 samples, which is 1920 bytes.
     */
    private static final int MIC_SAMPLE_RATE = 48000;
    /** 20 ms of mono 16-bit samples at 48 kHz. */
    private static final int MIC_FRAME_BYTES = MIC_SAMPLE_RATE / 50 * 2;
    /** Kbps of the quality grades 1 to 4. */
    private static final int[] GRADE_BITRATES = {2000, 4000, 6000, 8000};

    /**
     * setBitrate changes its bitrate limit later; the other settings stay as built.
     */
    private final StreamConfig streamConfig;
    private final VideoDecoderRenderer decoderRenderer = new VideoDecoderRenderer();
    private final StreamView streamView;
    private final SurfaceHolder.Callback surfaceCallback;
    private AudioRenderer audioRenderer;
    /**
     * Null until setConnection and again after release; the microphone thread, getLatency and
     * setGrade each check for null.
     */
    private StreamConnection connection;

    private boolean autoBitrate;
    /**
     * 0 means no bitrate was set; reset returns it to 0.
     */
    private long bitrate;
    /**
     * 0 until a grade from 1 to 4 is set.
     */
    private int grade;

    /**
     * Volatile because the microphone thread polls it to know when to stop.
     */
    private volatile boolean recording;
    private Thread recordThread;

    public VideoSession(Activity activity, IGamesListener listener, StreamView streamView, SurfaceHolder.Callback surfaceCallback) {
        this.streamView = streamView;
        this.surfaceCallback = surfaceCallback;
        // The larger screen side becomes the width, so the stream is landscape: sides 1080 and
        // 1920 give 1920 by 1080.
        int width = Math.max(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT);
        int height = Math.min(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT);
        streamConfig = new StreamConfig.Builder()
                .setVideoSize(width, height)
                .setFrameRate(FRAME_RATE)
                .setBitrateLimit(SPController.getInstance().getBitrate())
                .setReliableTransport(true)
                .setAudioConfigType(0)
                // The connection scales pointer positions to the display size set here.
                .setBufferSizes(width, height)
                .build();
        // Built here with the constructor's listener, so getAudioRenderer finds it already made.
        audioRenderer = new AudioRenderer(listener, streamConfig.getAudioConfigType());
        // Added only when both view and callback are present; release removes it under the same
        // condition.
        if (streamView != null && surfaceCallback != null) {
            streamView.getHolder().addCallback(surfaceCallback);
        }
    }

    public StreamConfig getStreamConfig() {
        return streamConfig;
    }

    public void setConnection(StreamConnection connection) {
        this.connection = connection;
    }

    public VideoDecoderRenderer getDecoderRenderer() {
        return decoderRenderer;
    }

    /**
     * The audio renderer of this session, reporting to listener.
     */
    public AudioRenderer getAudioRenderer(IGamesListener listener) {
        // The listener only matters when no renderer exists yet; otherwise the existing one is
        // returned unchanged.
        if (audioRenderer == null) {
            audioRenderer = new AudioRenderer(listener, streamConfig.getAudioConfigType());
        }
        return audioRenderer;
    }

    // ---- StreamController ----

    @Override
    public AudioSetup buildParams(IGamesListener listener) {
        return getAudioRenderer(listener);
    }

    @Override
    public VideoSetup getExtra() {
        return decoderRenderer;
    }

    @Override
    public int getLatency() {
        // 0 when no connection is set, and again after release.
        return connection == null ? 0 : connection.getAverageLatency();
    }

    /**
     * Sends the microphone to the cloud PC while enabled (the caller checks the permission).
     */
    @Override
    public synchronized void setRecordEnabled(boolean enabled) {
        // A request for the current state is ignored, so a second enable starts no second thread
        // while recording.
        if (enabled == recording) {
            return;
        }
        recording = enabled;
        if (enabled) {
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    recordLoop();
                }
            }, "stream-mic");
            recordThread.start();
        } else if (recordThread != null) {
            // The thread also sees recording turn false; it ends after its current read or sleep
            // and releases the recorder itself.
            recordThread.interrupt();
            recordThread = null;
        }
    }

    public boolean isRecordEnabled() {
        return recording;
    }

    private void recordLoop() {
        AudioRecord recorder = null;
        try {
            int minSize = AudioRecord.getMinBufferSize(MIC_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // The buffer holds at least four frames: max(minSize, 7680) bytes.
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, MIC_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, MIC_FRAME_BYTES * 4));
            // An uninitialized recorder ends the thread here after a warning; the finally block
            // still releases it.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                GSLog.warning("stream mic: recorder not initialized");
                return;
            }
            recorder.startRecording();
            byte[] frame = new byte[MIC_FRAME_BYTES];
            while (recording && !Thread.currentThread().isInterrupted()) {
                int read = recorder.read(frame, 0, frame.length);
                // Read into a local so the null check and the send use the same connection even if
                // release clears the field in between.
                StreamConnection target = connection;
                if (read > 0 && target != null) {
                    // The reused read buffer is copied because the next read overwrites it; a
                    // short read of 960 bytes sends just those 960.
                    byte[] data = read == frame.length ? frame.clone() : java.util.Arrays.copyOf(frame, read);
                    target.sendAudioData(recorder.getAudioSessionId(), 0, data);
                } else {
                    // A zero or negative read, or no connection, waits 20 ms, about one frame,
                    // instead of spinning.
                    Thread.sleep(20);
                }
            }
        } catch (InterruptedException ignored) {
            // Restores the interrupt flag that the exception cleared.
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            GSLog.warning("stream mic: " + e.getMessage());
        } finally {
            if (recorder != null) {
                try {
                    // stop throws when recording never started, as on the uninitialized path;
                    // release must still run.
                    recorder.stop();
                } catch (IllegalStateException ignored) {
                }
                recorder.release();
            }
        }
    }

    // ---- VideoSink ----

    @Override
    public void pushVideo(byte[] buf, int len, int frameIndex, int flags, int offset) {
        // Drops a payload that does not fit inside buf; a negative len passes here, but
        // submitFrame drops it.
        if (buf == null || offset < 0 || offset + len > buf.length) {
            return;
        }
        // At offset 0 the buffer goes as it is, with len marking the end; otherwise the payload is
        // copied: offset 12, len 500 copies bytes 12 to 511.
        byte[] frame = offset == 0 ? buf : java.util.Arrays.copyOfRange(buf, offset, offset + len);
        decoderRenderer.submitFrame(frame, len, frameIndex);
    }

    // ---- BitrateController ----

    @Override
    public synchronized void setEnabled(boolean autoBitrate) {
        this.autoBitrate = autoBitrate;
    }

    public synchronized boolean isAutoBitrate() {
        return autoBitrate;
    }

    /**
     * The bitrate in kbps the stream is limited to; 0 leaves the limit as configured.
     */
    @Override
    public synchronized void setBitrate(long bitrate) {
        this.bitrate = bitrate;
        if (bitrate > 0) {
            // Clamped to int range, so 5,000,000,000 becomes 2,147,483,647; zero or negative
            // values are stored but leave the limit unchanged.
            streamConfig.setBitrateLimit((int) Math.min(Integer.MAX_VALUE, bitrate));
        }
    }

    @Override
    public synchronized long getBitrate() {
        return bitrate;
    }

    /**
     * Quality grade 1 to 4 (2, 4, 6 and 8 Mbps); a running stream is switched to it.
     */
    @Override
    public synchronized void setGrade(int grade) {
        // Grades outside 1 to 4 are ignored and keep the current grade.
        if (grade < 1 || grade > GRADE_BITRATES.length) {
            return;
        }
        boolean changed = this.grade != grade;
        this.grade = grade;
        // Sent only for a changed grade on a started connection; grade 3 sends 6000. A grade set
        // while stopped is stored but not sent, and setting the same grade again later sends
        // nothing.
        if (changed && connection != null && connection.isStarted()) {
            connection.sendSpecialOperate((short) 3, GRADE_BITRATES[grade - 1], 0, 0, 0);
        }
    }

    public synchronized int getGrade() {
        return grade;
    }

    /**
     * Back to the stored grade's bitrate after a recovery.
     */
    @Override
    public synchronized void reset() {
        bitrate = 0;
        grade = 0;
        // The stored grade is zero-based: stored 1 becomes grade 2, 4000 kbps. Because grade was
        // just zeroed, it counts as changed and is sent if the connection is started; the nested
        // synchronized call reuses the lock already held.
        setGrade(SPController.getInstance().getBitrateGrade() + 1);
    }

    public void release() {
        // The microphone stops first so nothing more is sent, then the renderer drops further
        // frames, then the callback goes; the null connection makes getLatency return 0 and
        // setGrade send nothing.
        setRecordEnabled(false);
        decoderRenderer.prepareForStop();
        if (streamView != null && surfaceCallback != null) {
            streamView.getHolder().removeCallback(surfaceCallback);
        }
        connection = null;
    }
}
