/*
 * Runs one streaming session: connect opens an RtspConnection (resolving a host name on a
 * background thread first), the transport calls back through the RtspListener methods, and
 * onSessionReady starts the native DLStreamBridge connection with the setups that connect stored.
 * stopStream stops the native side and may close the transport. A static one-permit semaphore lets
 * only one instance hold a started native connection at a time. Input goes out according to the
 * static reliableMode flag: each event is encoded and sent at once, or it is folded into shared
 * mouse and keyboard state that a thread flushes every 30 ms until the static stopped flag is set.
 */
package com.lornelia.games.communication.dlstream;

import android.content.Context;

import com.lornelia.base.communication.dlstream.http.GStreamAppSub;
import com.lornelia.base.db.SPController;
import org.greenrobot.eventbus.EventBus;
import com.lornelia.games.communication.dlstream.connection.RtspConnection;
import com.lornelia.games.communication.dlstream.input.ControllerMessage;
import com.lornelia.games.communication.dlstream.input.KeyMessage;
import com.lornelia.games.communication.dlstream.input.KeyboardState;
import com.lornelia.games.communication.dlstream.input.MouseMessage;
import com.lornelia.games.communication.dlstream.input.MouseState;
import com.lornelia.games.communication.dlstream.input.SpecialMessage;
import com.lornelia.games.communication.jni.DLStreamBridge;
import com.lornelia.gamestream.core.event.SendMouseEvent;
import com.lornelia.gamestream.core.utils.CommonUtil;
import com.lornelia.gamestream.core.utils.GSLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NvConnection implements RtspConnection.RtspListener {
    /**
     * Static, so every instance shares it; startStream and onError both set it to true.
     */
    public static boolean reconnecting = true;

    /**
     * One permit for the class, not one per instance: a second instance's startStream blocks in
     * acquire until the holder's stopStream releases the permit.
     */
    private static final Semaphore connectionSemaphore = new Semaphore(1);
    /**
     * Tells this instance whether it holds the permit; compareAndSet(true, false) in both release
     * paths returns the permit at most once, even if stopStream runs twice or races the check in
     * startStream.
     */
    private final AtomicBoolean permitHeld = new AtomicBoolean(false);
    /** Set by a stop that closes the transport, cleared by connect. */
    private volatile boolean transportClosed;
    /**
     * Static and shared across instances: connect clears it, stopStream and onError set it, and
     * the polling input thread leaves its loop once it reads true.
     */
    private static boolean stopped = true;
    /**
     * Read from preferences when the class loads and read again at each connect, so a changed
     * setting takes effect on the next connect; startStream and every mouse and key send method
     * branch on it.
     */
    private static boolean reliableMode = SPController.getInstance().getBooleanValue(
            "key_reliable_mode", true);

    private final String sessionKey;
    private final ConnectionParams config;

    /**
     * Set at each connect; getElapsedTime measures from it.
     */
    private long startTime;

    private final StreamConfig streamCallback;
    private com.lornelia.games.communication.dlstream.video.setup.VideoSetup videoSetup;
    private com.lornelia.games.communication.dlstream.audio.setup.AudioSetup audioSetup;


    private final SendMouseEvent mouseDownEvent =
            new SendMouseEvent(1);

    private final SendMouseEvent mouseMoveEvent =
            new SendMouseEvent(3);

    /**
     * Each 128-byte little-endian buffer is reused for one kind of message; a send passes the
     * whole array together with the message's own length, so only the leading bytes carry the
     * message.
     */
    private final ByteBuffer inputBuffer =
            ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);

    private final ByteBuffer keyBuffer =
            ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);

    private final ByteBuffer controllerBuffer =
            ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);

    private final ByteBuffer specialBuffer =
            ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * Mouse and keyboard state for polled mode: the send methods change it under sendLock, and the
     * polling thread sends it under the same lock, resetting the mouse state after each send.
     */
    private final MouseState mouseInput = new MouseState();     //鼠标

    private final KeyboardState keyInput = new KeyboardState();   //键盘

    /**
     * Guards mouseInput, keyInput and the buffers they are written into, which caller threads and
     * the polling thread both touch.
     */
    private final Lock sendLock = new ReentrantLock();

    private final RtspConnection transport = new RtspConnection();

    /**
     * The last absolute position sent in reliable mode, kept so that button and wheel messages
     * repeat it; the relative pair is zeroed after each move message.
     */
    private short mouseDeltaX;
    private short mouseDeltaY;
    private short mouseRelativeX;
    private short mouseRelativeY;

    public NvConnection(Context context,
                        GStreamAppSub url,
                        String uniqueId,
                        StreamCallback callback,
                        StreamConfig streamConfig) {

        // host starts as the URL gives it, and connect may replace it with a resolved address.
        host = url.getHost();
        sessionKey = url.getSessionKey();
        this.config = new ConnectionParams(context);

        this.config.callback = callback;
        this.config.streamConfig = streamConfig;
        this.config.rtspTcpPort = url.getRtspTcpPort();
        this.streamCallback = streamConfig;
        this.config.sessionKey = url.getSessionKey();
        this.config.videoPort = url.getVideoPort();
        this.config.audioPort = url.getAudioPort();
        this.config.controlPort = url.getControlPort();
        this.config.testNetDelayPort = url.getTestNetDelayPort();
        this.config.enableTestNetworkDelay = SPController.getInstance().getBooleanValue(
                "key_enable_test_network_delay", true); //默认做网络测速
        if (!this.config.enableTestNetworkDelay) {
            this.config.testNetDelayPort = 0;      //0:表示不做网络测速
        }
        this.config.appId = url.getAppId();
        this.mouseSpeed = SPController.getInstance().getMouseSpeed();
        this.config.mousePort = url.getMousePort();
        this.config.width = streamConfig.getVideoWidth();
        this.config.height = streamConfig.getVideoHeight();
        this.config.fps = streamConfig.getFrameRate();
        this.config.displayWidth = streamConfig.getAudioBufferSize();
        this.config.displayHeight = streamConfig.getVideoBitrate();
        this.config.bitrateLimit = streamConfig.getBitrateLimit();

        // The transport must know this listener before connect, because its onSessionReady
        // callback is what starts the native stream.
        this.transport.setListener(this);
    }

    @Override
    public void onSessionReady(String sessionId) {
        // The session id must be stored before startStream, which passes config.sessionId to the
        // native connection; the setups used are the ones saved by the last connect.
        config.sessionId = sessionId;
        startStream(videoSetup, audioSetup);
    }

    @Override
    public void onBitrateChange(int bitrateMbps) {
        if (config != null && config.callback != null) {
            StreamCallback callback = config.callback;
            // Reports a bitrate change through onResolutionChanged, with 5 as the first argument
            // and the value times 1000, so 8 becomes 8000.
            callback.onResolutionChanged(5, bitrateMbps * 1000);
        }
    }

    public long getElapsedTime() {
        // Before the first connect startTime is 0, so the result is the full epoch time in
        // milliseconds.
        return System.currentTimeMillis() - startTime;
    }

    public com.lornelia.games.communication.dlstream.ConnectionParams getConfig() {
        return config;
    }

    public void releaseTransport() {
        if (transport != null) {
            transport.requestIdr();
        }
    }

    /**
     * 获取平均延迟
     */
    public int getAverageLatency() {
        return DLStreamBridge.getAverageNetworkLatency();
    }


    public ConnectionParams getConfigRef() {
        return config;
    }

    @Override
    public void onStageProgress(String title, int i, int size) {

        if (config != null && config.callback != null) {
            StreamCallback callback = config.callback;
            callback.onEventTextDetail(title, i, size);
        }


    }

    public void connectToHost(String clipData) {
        // Only forwards clipData through transport.sendClipboard.
        transport.sendClipboard(clipData);

    }

    public void sendMouseButtonUp(byte mouseButton, float xF, float yF) {
        if (reliableMode) {
            // Reliable mode builds a message at once that reuses the last position from
            // sendMouseMove, passing 8 where sendMouseButtonDown passes 7.
            MouseMessage mouseMsg =
                    new MouseMessage(
                            (byte) 8,
                            mouseButton, mouseDeltaX, mouseDeltaY,
                            mouseRelativeX, mouseRelativeY,
                            (byte) 0,
                            (byte) 0
                    );
            GSLog.info("-sendMouseButtonUp--> mouseButton = " + mouseButton
                    + " ,mDeltaX = " + mouseDeltaX + " ,mDeltaY = " + mouseDeltaY + " ,mRelativeAxisX = " + mouseRelativeX + " ,mRelativeAxisY = " + mouseRelativeY);
            mouseMsg.writeTo(inputBuffer);
            DLStreamBridge.sendInputPacket(inputBuffer.array(), mouseMsg.getLength());
        } else {
            sendLock.lock();
            // Polled mode clears only the released button's flag and leaves any other held button
            // as it is; the polling thread sends the change.
            if (1 == mouseButton) {
                mouseInput.setButton1Pressed(false);
            }

            if (3 == mouseButton) {
                mouseInput.setButton3Pressed(false);
            }

            if (2 == mouseButton) {
                mouseInput.setButton2Pressed(false);
            }

            mouseInput.writeTo(inputBuffer);
            sendLock.unlock();
        }
    }


    @Override
    public void onError(int err) {
        // Setting the static stopped flag ends any polling input thread; the listener then gets
        // the error code through onReconnecting.
        stopped = true;
        reconnecting = true;
        GSLog.info("-reconnect-> 0");
        if (config != null) {
            StreamCallback callback = config.callback;
            if (callback != null) {
                callback.onReconnecting(err);
            }
        }
        GSLog.info("-DLStreamBridge-stopConnection-> 0");
        GSLog.info("-reconnect-> 1");


    }


    public void onVideoData(short availableSeqNumber, int frameIndex, int frameType, int nalIndex, int videoSize, byte[] bytes, short ipId) {

    }

    public void onMousePosition(float xF, float yF) {
    }

    public void onMouseMove(float deltaX, float deltaY, int mouseX, boolean absolute) {

    }

    public void onResolutionChanged(int extra1, int extra2) {

    }

    public void onControllerState(short controllerNumber, byte modifierFlags, byte buttonFlags, short leftTrigger, short rightTrigger, short leftStickX, short leftStickY) {

    }
    public void onGamepadUpdate(short activeGamepadMask, short buttonFlags, short leftTrigger, short rightTrigger) {

    }

    public void sendAudioData(int audioSessionId, int flag, byte[] data) {
        // Passes 2 and 48000 as fixed arguments along with the payload length, so data must not be
        // null.
        DLStreamBridge.sendAudioPacket(2, audioSessionId, flag, 48000, data.length, data);
    }

    /**
     * Called from onSessionReady. The order is: start the polling thread if needed, take the
     * connection permit, then set up and start the native bridge while holding the DLStreamBridge
     * class lock that stopStream also takes, so setup and teardown never interleave.
     */
    private void startStream(com.lornelia.games.communication.dlstream.video.setup.VideoSetup videoSetup,
                             com.lornelia.games.communication.dlstream.audio.setup.AudioSetup audioSetup) {

        reconnecting = true;

        // Only polled mode needs the flush thread; it runs until stopStream or onError sets
        // stopped.
        if (!reliableMode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On this thread, we'll send input events
                    while (!stopped) {
                        try {
                            GSLog.info("---sendInputPacket---> ");
                            // Sends the accumulated mouse state, then resets it and writes the
                            // reset state into inputBuffer before the next tick.
                            sendLock.lock();
                            DLStreamBridge.sendInputPacket(inputBuffer.array(), mouseInput.getLength());

                            mouseInput.reset();

                            mouseInput.writeTo(inputBuffer);

                            // Key 8 stays down while it was pressed within the last 50 ms, else it is released
                            if ((System.currentTimeMillis() - lastHeartbeatTime < 50)) {
                                keyInput.set((short) 8, (byte) 3, (byte) 0);

                                keyInput.writeTo(keyBuffer);
                            } else {
                                keyInput.set((short)8, (byte)4, (byte)0);
                                keyInput.writeTo(keyBuffer);
                            }
                            DLStreamBridge.sendInputPacket(keyBuffer.array(), keyInput.getLength());

                            sendLock.unlock();
                            // A 30 ms pause gives roughly 33 flushes a second.
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }


        // audioSetup is the one stored by connect and must not be null here.
        config.audioConfiguration = audioSetup.getConfiguration();


        config.host = host;

        GSLog.info("---NvConnection---> start 0");
        try {
            // Blocks while another instance holds the permit; on interruption no permit was taken,
            // so the method reports the message and returns without touching the bridge.
            connectionSemaphore.acquire();
            permitHeld.set(true);
        } catch (InterruptedException e) {
            config.callback.onMessageR(e.getMessage());
            config.callback.onEventText("Acquire the connection", 0);
            return;
        }
        // A stop that closed the transport while this start waited has released nothing: the
        // permit goes back here and nothing starts.
        if (transportClosed) {
            if (permitHeld.compareAndSet(true, false)) {
                connectionSemaphore.release();
            }
            return;
        }
        GSLog.info("---NvConnection---> start 1");
        // The same lock stopStream takes, so a stop cannot run between setupBridge and
        // startConnection.
        synchronized (DLStreamBridge.class) {
            DLStreamBridge.setupBridge(audioSetup, videoSetup, config.callback);

            GSLog.info("-DLStreamBridge-startConnection-> ");
            DLStreamBridge.startConnection(
                    config.host,
                    config.sessionId,
                    // Streaming configuration
                    config.fps,
                    config.width, config.height,
                    config.controlPort,
                    100, 0, 0,
                    config.streamConfig.getAudioConfigType(),
                    config.streamConfig.isEncryptionEnabled(), config.connectionFlags,
                    0, 0, 0,
                    1);
        }

        GSLog.info("---NvConnection---> start 3");

    }

    /**
     * 游戏手柄输入
     */
    public void sendControllerInput(short controllerNumber,
                                    short activeGamepadMask, short buttonFlags,
                                    byte leftTrigger, byte rightTrigger,
                                    short leftStickX, short leftStickY,
                                    short rightStickX, short rightStickY) {

        // Controller input is sent at once in both modes, unlike mouse and keyboard input; each
        // call builds a fresh ControllerMessage and writes it into its own buffer.
        GSLog.info("sendControllerInput controllerNumber = " + controllerNumber
                + ", activeGamepadMask = " + activeGamepadMask + ", buttonFlags = " + buttonFlags
                + ", leftTrigger = " + leftTrigger + ", rightTrigger = " + rightTrigger
                + ", leftStickX = " + leftStickX + ", leftStickY = " + leftStickY
                + ", rightStickX = " + rightStickX + ", rightStickY = " + rightStickY);

        ControllerMessage controllerInput =
                new ControllerMessage();
        // Narrowing to byte keeps only the low 8 bits of the mask, so 0x0103 becomes 0x03.
        controllerInput.setGamepadMask((byte) activeGamepadMask);
        controllerInput.setButtonFlags(buttonFlags);
        controllerInput.setLeftTrigger(leftTrigger);
        controllerInput.setRightTrigger(rightTrigger);
        controllerInput.setLeftStickX(leftStickX);
        controllerInput.setLeftStickY(leftStickY);
        controllerInput.setRightStickX(rightStickX);
        controllerInput.setRightStickY(rightStickY);

        controllerInput.writeTo(controllerBuffer);
        DLStreamBridge.sendInputPacket(controllerBuffer.array(),
                controllerInput.getLength());
    }

    public void sendKeyInput(short keyCode, byte keyMap, byte modifier) {
        if (reliableMode) {
            // keyCode is narrowed to a byte, so 162 is sent as the bit pattern 0xA2 (-94 as a
            // signed byte).
            KeyMessage keyEvent =
                    new KeyMessage(keyMap, (byte) keyCode, modifier, (byte) 0);

            keyEvent.writeTo(keyBuffer);
            DLStreamBridge.sendInputPacket(keyBuffer.array(), keyEvent.getLength());
        } else {
            // In polled mode key 8 is never queued: only its time is recorded, and on each tick
            // the polling thread turns that time into a held or a released key 8.
            if (keyCode == 8) {
                lastHeartbeatTime = System.currentTimeMillis();
                return;
            }
            sendLock.lock();
            keyInput.set(keyCode, keyMap, modifier);
            keyInput.writeTo(keyBuffer);
            sendLock.unlock();
        }

    }

    public void sendMouseButtonDown(byte mouseButton, float xF, float yF) {


        // mouseDownEvent is one shared instance, posted on every press before the input is sent,
        // in both modes.
        EventBus.getDefault().post(mouseDownEvent);
        if (reliableMode) {
            MouseMessage mouseMsg =
                    new MouseMessage(
                            (byte) 7,
                            mouseButton, mouseDeltaX, mouseDeltaY,
                            mouseRelativeX, mouseRelativeY,
                            (byte) 0,
                            (byte) 0
                    );
            GSLog.info("-sendMouseButtonDown--> mouseButton = " + mouseButton
                    + " ,mDeltaX = " + mouseDeltaX + " ,mDeltaY = " + mouseDeltaY + " ,mRelativeAxisX = " + mouseRelativeX + " ,mRelativeAxisY = " + mouseRelativeY);
            mouseMsg.writeTo(inputBuffer);
            DLStreamBridge.sendInputPacket(inputBuffer.array(), mouseMsg.getLength());
        } else {
            sendLock.lock();
            // Each setter gets an equality test, so pressing one button clears the other two:
            // button 3 sets button1 false, button3 true and button2 false.
            mouseInput.setButton1Pressed(1 == mouseButton);
            mouseInput.setButton3Pressed(3 == mouseButton);
            mouseInput.setButton2Pressed(2 == mouseButton);
            mouseInput.writeTo(inputBuffer);
            sendLock.unlock();
        }

    }

    public void sendMouseWheel(byte delta) {
        if (reliableMode) {
            // The wheel message carries delta beside the stored position and relative values, with
            // zero in the first two bytes.
            MouseMessage mouseMsg =
                    new MouseMessage(
                            (byte) 0,
                            (byte) 0, mouseDeltaX, mouseDeltaY,
                            mouseRelativeX, mouseRelativeY,
                            delta,
                            (byte) 0
                    );
            mouseMsg.writeTo(inputBuffer);
            DLStreamBridge.sendInputPacket(inputBuffer.array(), mouseMsg.getLength());
        } else {
            sendLock.lock();
            // Only the wheel value changes; the polling thread sends it with the next flush.
            mouseInput.setWheel(delta);
            mouseInput.writeTo(inputBuffer);
            sendLock.unlock();
        }
    }

    public void sendMouseMove(float x, float y, int mode, boolean absolute, float relativeAxisX, float relativeAxisY) {
        EventBus.getDefault().post(mouseMoveEvent);
        if (reliableMode) {
            // Scales x from 0..displayWidth to 0..32767: with displayWidth 1920 and x 960,
            // 32767/1920*960 is 16383.5, cut to 16383. A result above 32767 wraps negative when
            // narrowed from int to short.
            mouseDeltaX = (short) (int) (32767.0F / config.displayWidth * x);
            mouseDeltaY = (short) (int) (32767.0F / config.displayHeight * y);
            // Relative values are truncated toward zero, so 2.9 becomes 2.
            mouseRelativeX = (short) (int) relativeAxisX;
            mouseRelativeY = (short) (int) relativeAxisY;

            MouseMessage mouseMsg =
                    new MouseMessage(
                            (byte) 0,
                            (byte) 0, mouseDeltaX, mouseDeltaY,
                            mouseRelativeX, mouseRelativeY,
                            (byte) 0,
                            (byte) 0
                    );
            // Zeroed after the message is built, so the next button or wheel message carries no
            // relative motion but keeps the absolute position.
            mouseRelativeX = 0;
            mouseRelativeY = 0;
            GSLog.info("sendRepairMouseMove  mDeltaX = " + mouseDeltaX + " ,mDeltaY = " + mouseDeltaY + " ,mRelativeAxisX = " + mouseMsg.getRelativeX() + " ,mRelativeAxisY = " + mouseMsg.getRelativeY());
            mouseMsg.writeTo(inputBuffer);
            DLStreamBridge.sendInputPacket(inputBuffer.array(), mouseMsg.getLength());
        } else {
            sendLock.lock();

            // Same scaling as the reliable branch, but the result is not kept in the fields; the
            // state waits for the polling thread.
            mouseInput.setDeltaX((short) (int) (32767.0F / config.displayWidth * x));

            mouseInput.setDeltaY((short) (int) (32767.0F / config.displayHeight * y));

            mouseInput.setRelativeX((short) (int) relativeAxisX);

            mouseInput.setRelativeY((short) (int) relativeAxisY);

            mouseInput.writeTo(inputBuffer);

            sendLock.unlock();
        }
    }

    /**
     * Set from SPController in the constructor and public to callers.
     */
    public float mouseSpeed;             //鼠标速度

    /**
     * Time of the last key 8 that sendKeyInput saw in polled mode; the polling thread checks it
     * against a 50 ms window.
     */
    long lastHeartbeatTime;

    /**
     * 特殊命令发送
     */
    public void sendSpecialOperate(short specialOperate, int reversedValuesOne, int reversedValuesTwo, int reversedValuesThree, int reversedValuesFour) {
        GSLog.info("-sendSpecialOperate--> specialOperate = " + specialOperate + " ,reversedValuesOne = " + reversedValuesOne + " ,reversedValuesTwo = " + reversedValuesTwo);
        // Operation 3 goes through the transport rather than the input channel, while 12 and 2 are
        // sent as input packets.
        if (specialOperate == 3) {
            transport.changeBitrate(reversedValuesOne);
        } else if (specialOperate == 12) {
            SpecialMessage specialMsg = new SpecialMessage();
            specialMsg.setValueOne((byte) reversedValuesOne);
            // valueTwo is sent one higher than given and then narrowed, so 255 becomes 256 and
            // wraps to 0.
            specialMsg.setValueTwo((byte) (reversedValuesTwo + 1));
            specialMsg.writeTo(specialBuffer);
            DLStreamBridge.sendInputPacket(specialBuffer.array(), specialMsg.getLength());

        } else if (specialOperate == 2) {
            // Left Ctrl + Left Shift + Esc
            sendKeyInput((short) 162, (byte) 3, (byte) 0);
            sendKeyInput((short) 160, (byte) 3, (byte) 0);
            sendKeyInput((short) 27, (byte) 3, (byte) 0);

            // Sleeps on the caller's thread; if interrupted it still sends the releases, so no key
            // is left down.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The releases go in the reverse order of the presses.
            sendKeyInput((short) 27, (byte) 4, (byte) 0);
            sendKeyInput((short) 160, (byte) 4, (byte) 0);
            sendKeyInput((short) 162, (byte) 4, (byte) 0);
        }
    }

    public void startStreamDefault(com.lornelia.games.communication.dlstream.video.setup.VideoSetup videoSetup, com.lornelia.games.communication.dlstream.audio.setup.AudioSetup audioSetup) {
        // Same as connect with videoSupport false.
        connect(videoSetup, audioSetup, false);
    }

    public void stopStream(boolean tcpWork) {
        // Set first, so any polling thread leaves its loop at its next check.
        stopped = true;
        // A local variable that shadows the field; it times this call only, and getElapsedTime is
        // unaffected.
        long startTime = System.currentTimeMillis();
        // Terminate the connection
        GSLog.info("-DLStreamBridge-stopConnection-> ");
        // Held across stop and cleanup so that no startStream can set up the bridge between them.
        synchronized (DLStreamBridge.class) {
            DLStreamBridge.stopConnection();
            DLStreamBridge.cleanupBridge();
        }
        GSLog.info("--stop-consume-0> " + (System.currentTimeMillis() - startTime) + " ms");
        // With tcpWork true the transport stays open and transportClosed is left unchanged.
        if (!tcpWork) {
            // Set before close and before the permit goes back below, so a startStream waiting in
            // acquire sees it once it gets the permit and returns the permit without starting.
            transportClosed = true;
            transport.close();
            GSLog.info("--stop-consume-1> " + (System.currentTimeMillis() - startTime) + " ms");
        }

        // Released last, so a waiting start proceeds only after the native side has stopped.
        if (permitHeld.compareAndSet(true, false)) {
            connectionSemaphore.release();
        }

        GSLog.info("--stop-consume-2> " + (System.currentTimeMillis() - startTime) + " ms");
    }

    /**
     * Written by the resolver thread in connect and kept across connects.
     */
    private InetAddress resolvedAddress = null;  //本地域名解析
    /**
     * Starts as the URL host; after a name lookup it holds the resolved literal, so a later
     * connect skips the lookup when isIp accepts that literal.
     */
    private String host;

    public void connect(com.lornelia.games.communication.dlstream.video.setup.VideoSetup videoSetup, com.lornelia.games.communication.dlstream.audio.setup.AudioSetup audioSetup, boolean videoSupport) {

        // Refreshed here because startStream and the send methods branch on it for this session.
        reliableMode = SPController.getInstance().getBooleanValue(
                "key_reliable_mode", true);
        startTime = System.currentTimeMillis();
        // Cleared before the transport connects, so the polling thread that startStream starts
        // later can run.
        stopped = false;
        // Cleared so that only a stop during this session can abort its start.
        transportClosed = false;
        this.videoSetup = videoSetup;
        this.audioSetup = audioSetup;

        // A literal address connects on the calling thread; a name is resolved on a new thread
        // because InetAddress.getByName can block on a network lookup.
        if (CommonUtil.isIp(host)) {
            transport.connect(host, config.controlPort, sessionKey, streamCallback);

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        resolvedAddress = InetAddress.getByName(host);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    }
                    if (resolvedAddress != null) {
                        // The resolved literal replaces host; a literal that isIp does not accept
                        // is wrapped in square brackets.
                        host = resolvedAddress.getHostAddress();
                        if (!CommonUtil.isIp(host)) {
                            host = "[" + host + "]";
                        }
                        try {
                            transport.connect(host, config.controlPort, sessionKey, streamCallback);

                        } catch (Exception e) {
                            // Any failure to connect is reported as onReconnecting(2000), the same
                            // as a failed lookup below.
                            config.callback.onReconnecting(2000);
                        }

                    } else {
                        config.callback.onReconnecting(2000);
                    }
                }
            }).start();
        }
    }

}
