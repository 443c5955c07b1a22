/*
 * Implements both the session interface the presenter calls and the StreamCallback the connection
 * calls back, with one StreamConnection created in the constructor and owned for the session's
 * life. Commands such as quitting the game, copying, or releasing stuck input go out as Windows
 * key and mouse events through that connection. Connection-state callbacks are skipped once
 * release has set the released flag, while video, log and message callbacks are forwarded
 * regardless. The recovering flag set by the presenter decides whether the next connect also
 * reports onRecoveryDone.
 */
package com.lornelia.gamestream.core.stream.session;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.games.communication.dlstream.StreamCallback;
import com.lornelia.games.communication.dlstream.StreamConfig;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.stream.control.MainHandler;
import com.lornelia.gamestream.core.stream.control.StreamEventListener;
import com.lornelia.gamestream.core.stream.control.StreamSession;
import com.lornelia.gamestream.core.utils.GSLog;

/**
 * The control side of one stream session. It owns the connection, turns the connection's
 * callbacks into the presenter's stream events and does the session commands (clipboard, game
 * recovery, input refresh).
 */
public class ControlSession implements StreamSession, StreamCallback {

    /** Windows virtual keys used by the session commands. */
    static final short VK_CONTROL = 162;
    static final short VK_SHIFT = 160;
    static final short VK_MENU = 164;
    static final short VK_LWIN = 91;
    static final short VK_C = 67;
    static final short VK_F4 = 115;
    /**
     * KEY_DOWN and KEY_UP are the action bytes passed to sendKeyInput.
     */
    static final byte KEY_DOWN = 3;
    static final byte KEY_UP = 4;

    /**
     * Input stays disabled this long after the last pause call.
     */
    private static final long PAUSE_MILLIS = 500;

    private final Activity activity;
    private final StreamEventListener listener;
    private final IGamesListener gamesListener;
    private final StreamConnection connection;
    /**
     * Volatile, so a write on one thread is seen by callbacks that read the flag on another.
     */
    private volatile boolean recovering;
    private volatile boolean released;

    /**
     * A single instance, so removeCallbacks in pause and release can find and cancel a pending
     * resume.
     */
    private final Runnable resumeInput = new Runnable() {
        @Override
        public void run() {
            connection.setInputEnabled(true);
        }
    };

    public ControlSession(Activity activity, GStreamApp app, StreamEventListener listener, StreamConfig streamConfig,
                          IGamesListener gamesListener) {
        this.activity = activity;
        this.listener = listener;
        this.gamesListener = gamesListener;
        // The session passes itself as the connection's callback, so the StreamCallback methods
        // below run on the connection's events.
        this.connection = new StreamConnection(activity, app, app.getUserName(), this, streamConfig);
    }

    @Override
    public StreamConnection getConnection() {
        return connection;
    }

    /**
     * Identity 2 (watching a relay) gets menu type 3, identity 3 type 2, the controlling
     * identities 0 and 1 type 1.
     */
    public void setUserIdentity(int identity) {
        // Example: identity 2 gives 3, and 3 gives 2; 0, 1 and any other value give 1.
        connection.setMenuType(identity == 2 ? 3 : identity == 3 ? 2 : 1);
    }

    @Override
    public void setSessionEnabled(boolean enabled) {
        connection.setInputEnabled(enabled);
    }

    @Override
    public void setRecovering(boolean recovering) {
        this.recovering = recovering;
    }

    @Override
    public void markConnected() {
        connection.markConnected();
    }

    /**
     * Closes the game that runs on the cloud PC (Alt+F4), so that it can be started again.
     */
    @Override
    public void quitStream() {
        sendChord(VK_MENU, VK_F4);
    }

    @Override
    public void pause() {
        connection.setInputEnabled(false);
        // Removing before posting keeps at most one resume pending: two pauses 300 ms apart
        // re-enable input 500 ms after the second, not after the first.
        MainHandler.getInstance().removeCallbacks(resumeInput);
        MainHandler.getInstance().postDelayed(resumeInput, PAUSE_MILLIS);
    }

    /**
     * Releases every modifier and mouse button on the cloud PC, for keys left held down.
     */
    @Override
    public void refreshInput() {
        // Key-ups only, for the three named modifiers, VK_LWIN and three more raw codes; keys not
        // held down simply get an extra release.
        short[] modifiers = {VK_CONTROL, VK_SHIFT, VK_MENU, VK_LWIN, 163, 161, 165};
        for (short key : modifiers) {
            connection.sendKeyInput(key, KEY_UP, (byte) 0);
        }
        // Mouse buttons 1 to 3, each released at position 0,0.
        for (byte button = 1; button <= 3; button++) {
            connection.sendMouseButtonUp(button, 0, 0);
        }
    }

    /**
     * Hands the text of the local clipboard to the cloud PC's clipboard.
     */
    public void prepareClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        // Only the first clip item is used. coerceToText turns non-text items such as URIs into
        // text, and empty text stops here.
        CharSequence text = clip.getItemAt(0).coerceToText(activity);
        if (!TextUtils.isEmpty(text)) {
            connection.connectToHost(text.toString());
        }
    }

    /**
     * Copies the selection on the cloud PC (Ctrl+C).
     */
    public void copyFromRemote() {
        sendChord(VK_CONTROL, VK_C);
    }

    /**
     * Modifier down, key down, key up, modifier up: the key is pressed while the modifier is held,
     * and the modifier is released last. For example, quitStream sends VK_MENU down, VK_F4 down,
     * VK_F4 up, VK_MENU up.
     */
    private void sendChord(short modifier, short key) {
        connection.sendKeyInput(modifier, KEY_DOWN, (byte) 0);
        connection.sendKeyInput(key, KEY_DOWN, (byte) 0);
        connection.sendKeyInput(key, KEY_UP, (byte) 0);
        connection.sendKeyInput(modifier, KEY_UP, (byte) 0);
    }

    public void release() {
        // Set first, so callbacks arriving while the connection stops are already ignored.
        released = true;
        // Cancels a pending resume so input is not re-enabled on a released connection.
        MainHandler.getInstance().removeCallbacks(resumeInput);
        connection.markReleased();
        connection.stop(false);
    }

    public boolean isReleased() {
        return released;
    }

    // ---- StreamCallback ----

    @Override
    public void onConnected() {
        if (released) {
            return;
        }
        GSLog.info("ControlSession onConnected, recovering = " + recovering);
        // Input is turned back on here whether or not the presenter disabled it during the
        // (re)connect.
        connection.setInputEnabled(true);
        listener.onConnected();
        if (recovering) {
            // Cleared before reporting, so onRecoveryDone fires once per recovery even if a
            // connect is reported again.
            recovering = false;
            listener.onRecoveryDone();
        }
        gamesListener.onGamesConnectionStarted();
    }

    @Override
    public void onReconnecting(int errno) {
        if (!released) {
            // A reconnect attempt is reported to the presenter as a termination with the same
            // error number.
            listener.onConnectionTerminated(errno);
        }
    }

    @Override
    public void onResolutionChanged(int width, int height) {
        if (released) {
            return;
        }
        // NvConnection reports a bitrate change as width 5 and the bitrate in kbps.
        if (width == 5) {
            listener.onNotify(5, height);
        } else {
            // Other sizes become a "WxH" string; for example, 1920 and 1080 give "1920x1080".
            gamesListener.refreshResolution(width + "x" + height);
        }
    }

    @Override
    public void onVideoFrame(byte[] buffer, int offset, int length, int frameIndex, int timestamp) {
        // Parameters are reordered for the listener: length comes before frameIndex, timestamp
        // fills the flags slot and offset goes last. This callback is not gated by released.
        listener.setVideoData(buffer, length, frameIndex, timestamp, offset);
    }

    @Override
    public void onStreamStart() {
        listener.onStageLog("stream start");
    }

    @Override
    public void onStreamStop() {
        listener.onStageLog("stream stop");
    }

    @Override
    public void onTimeout(int code) {
        if (!released) {
            listener.onStageIndex("timeout", code);
        }
    }

    @Override
    public void onMouseScale(float delta) {
        // The tips stay shown for any scale other than exactly 1.
        gamesListener.showPermanentScaleTips(delta != 1f);
    }

    @Override
    public void onErrorCode(int code) {
        if (!released) {
            listener.onConnectionTerminated(code);
        }
    }

    @Override
    public void onEventText(String text, int number) {
        listener.onStageLog(text);
    }

    @Override
    public void onEventTextDetail(String title, int number, int size) {
        // number becomes the stage and size the stage duration, and the title is also logged as a
        // connect entry.
        listener.onStage(title, number, size);
        listener.onConnectLog(title);
    }

    /** An IM message from the cloud PC. */
    @Override
    public void onMessageP(String message) {
        listener.showPrompt(message);
    }

    @Override
    public void onMessageQ(String message) {
        listener.showToast(message);
    }

    @Override
    public void onMessageR(String message) {
        // R, S and T messages all go to the same developer toast.
        listener.showDevToast(message);
    }

    @Override
    public void onMessageS(String message) {
        listener.showDevToast(message);
    }

    @Override
    public void onMessageT(String message) {
        listener.showDevToast(message);
    }
}
