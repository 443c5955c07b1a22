/*
 * Turns Android touch, mouse, key and gamepad events into calls on StreamConnection, keeping a
 * local copy of what is held so it can be released later. handleTouch sends touches either as
 * absolute moves (touch mode) or as a relative cursor with tap clicks and two-finger scrolling
 * (mouse mode). Captured pointers, keys and virtual-gamepad axes have their own entry points.
 * Pressed keys, mouse buttons, modifier bits and the whole gamepad report live in fields, and
 * every gamepad change resends the full report. canSend gates most sends on released, inputLocked
 * and the connection's enabled state, initInput registers the device listener, and release
 * unregisters it after releasing anything still held.
 */
package com.lornelia.gamestream.core.stream.session;

import android.app.Activity;
import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.binding.input.KeyboardTranslator;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.stream.control.StreamConfig;
import com.lornelia.gamestream.core.widget.streamview.StreamView;
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView;

import java.util.HashSet;
import java.util.Set;

/**
 * Input of one stream session, sent over the session's connection: touch (absolute pointer,
 * left or right button), the mouse mode (the screen works as a touchpad moving a cursor), a
 * captured or external mouse, hardware keys, gamepads, virtual keyboard keys and text.
 */
public class InputState implements com.lornelia.gamestream.core.stream.control.InputState {

    /**
     * Key action codes passed to sendKeyInput; sendKey treats KEY_DOWN as a press and any other
     * value as a release.
     */
    static final byte KEY_DOWN = 3;
    static final byte KEY_UP = 4;
    /**
     * Mouse button ids, which are also the elements stored in pressedButtons.
     */
    static final byte BUTTON_LEFT = 1;
    static final byte BUTTON_MIDDLE = 2;
    static final byte BUTTON_RIGHT = 3;

    /**
     * VK_SHIFT, VK_CONTROL and VK_MENU are the left-hand variants, which modifierBit maps the same
     * way as the generic 16, 17 and 18.
     */
    static final short VK_SHIFT = 160;
    static final short VK_CONTROL = 162;
    static final short VK_MENU = 164;
    static final short VK_RETURN = 13;
    static final short VK_SPACE = 32;
    static final short VK_BACK = 8;

    /** Modifier bits as the connection takes them. */
    static final byte MODIFIER_SHIFT = 0x01;
    static final byte MODIFIER_CTRL = 0x02;
    static final byte MODIFIER_ALT = 0x04;

    /** Gamepad button flags. */
    static final short PAD_UP = 0x0001, PAD_DOWN = 0x0002, PAD_LEFT = 0x0004, PAD_RIGHT = 0x0008;
    static final short PAD_START = 0x0010, PAD_BACK = 0x0020, PAD_LS = 0x0040, PAD_RS = 0x0080;
    static final short PAD_LB = 0x0100, PAD_RB = 0x0200, PAD_A = 0x1000, PAD_B = 0x2000;
    /**
     * The cast is needed because 0x8000 is above Short.MAX_VALUE; the value becomes -32768, but
     * only its bit pattern is ORed into padButtons.
     */
    static final short PAD_X = 0x4000, PAD_Y = (short) 0x8000;

    /** Mouse move kinds passed on to the connection. */
    static final int MOVE_TOUCH = 0;
    static final int MOVE_CURSOR = 1;

    private final Activity activity;
    private final GStreamApp app;
    private final StreamConnection connection;
    private final StreamViewScrollView scrollView;
    private final StreamView streamView;
    private final ImageView cursorView;
    private final ImageView realCursorView;
    private final IGamesListener listener;
    private final FrameLayout rootLayout;

    /**
     * Keys and buttons sent down and not yet up, which releaseInput uses to send matching
     * releases; a repeated down is stored once.
     */
    private final Set<Short> pressedKeys = new HashSet<>();
    private final Set<Byte> pressedButtons = new HashSet<>();
    /**
     * Current modifier bitmask, sent with every key event from sendKeyEvent.
     */
    private byte modifiers;
    private boolean inputLocked;
    private boolean mouseLocked;
    private boolean gamepadKeyboard;
    private boolean released;
    /**
     * Multiplier for relative cursor movement, set by setSpeed as index / 5, so from 0.2 to 2.
     */
    private float speed = 1f;

    /** Cursor position in stream view pixels. */
    private float cursorX;
    private float cursorY;
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;
    private long downTime;
    private boolean touchMoved;
    /**
     * Finger travel in pixels not yet turned into whole scroll clicks during a two-finger drag.
     */
    private float scrollRemainder;
    /**
     * Button chosen at ACTION_DOWN in touch mode and kept so the release goes to the same button
     * even if the setting changes mid-touch.
     */
    private byte touchButton;

    /** Gamepad state. */
    private short padButtons;
    private byte leftTrigger;
    private byte rightTrigger;
    private short leftStickX;
    private short leftStickY;
    private short rightStickX;
    private short rightStickY;

    private InputManager.InputDeviceListener deviceListener;

    public InputState(Activity activity, GStreamApp app, StreamConnection connection, StreamViewScrollView scrollView,
                      StreamView streamView, ImageView cursorView, ImageView realCursorView, IGamesListener listener,
                      FrameLayout rootLayout) {
        this.activity = activity;
        this.app = app;
        this.connection = connection;
        this.scrollView = scrollView;
        this.streamView = streamView;
        this.cursorView = cursorView;
        this.realCursorView = realCursorView;
        this.listener = listener;
        this.rootLayout = rootLayout;
    }

    /**
     * Reads the mouse speed and watches for gamepads and keyboards being plugged in.
     */
    public void initInput() {
        setSpeed(SPController.getInstance().getIntValue("key_mouse_speed_index", SPController.DEFAULT_MOUSE_SPEED_INDEX));
        InputManager inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
        if (inputManager != null) {
            deviceListener = new InputManager.InputDeviceListener() {
                @Override
                public void onInputDeviceAdded(int deviceId) {
                    // A new device triggers the mouse-mode offer only when it is a non-virtual
                    // gamepad, joystick, mouse or alphabetic keyboard.
                    if (isExternalDevice(InputDevice.getDevice(deviceId))) {
                        showExternalDialog(deviceId);
                    }
                }

                @Override
                public void onInputDeviceRemoved(int deviceId) {
                    // Removing any device releases everything held, so an unplugged controller
                    // leaves nothing stuck down on the cloud PC.
                    releaseInput();
                }

                @Override
                public void onInputDeviceChanged(int deviceId) {
                }
            };
            // A null handler makes the callbacks run on the calling thread's looper.
            inputManager.registerInputDeviceListener(deviceListener, null);
        }
    }

    /**
     * Puts the cursor in the middle of the stream.
     */
    public void initPointer() {
        // For a 1920x1080 stream this gives 960 and 540, in stream view pixels.
        cursorX = ConstantData.DL_SCREEN_WIDTH / 2f;
        cursorY = ConstantData.DL_SCREEN_HEIGHT / 2f;
        updateCursorViews();
    }

    private boolean canSend() {
        return !released && !inputLocked && connection.isInputEnabled();
    }

    // ---- touch and mouse ----

    /**
     * A touch on the stream view. In touch mode the touch is the pointer (left or right button
     * as chosen); in mouse mode the screen works as a touchpad: moving moves the cursor and a
     * short tap clicks.
     */
    public boolean handleTouch(MotionEvent event) {
        // Returns true even while blocked so the view still consumes the gesture.
        if (!canSend()) {
            return true;
        }
        // Mouse events that reach the touch path are handled as absolute mouse input rather than
        // as touches.
        if (event.getSource() == InputDevice.SOURCE_MOUSE || event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE) {
            return handleMouse(event);
        }
        if (ConstantData.IS_TOUCH_MODE) {
            handleTouchMode(event);
        } else {
            handleTouchpadMode(event);
        }
        return true;
    }

    private void handleTouchMode(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The left or right setting is read once per touch, at the first finger.
                touchButton = SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true)
                        ? BUTTON_LEFT : BUTTON_RIGHT;
                // The pointer is moved to the finger with zero relative movement before the button
                // goes down, so the press lands at that point.
                moveTo(x, y, MOVE_TOUCH, 0, 0);
                pressButton(touchButton, true);
                // The first argument is 1 on down, 3 on move and 2 on up or cancel.
                listener.onTouchHoldViewChange(1, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The relative values are the change since the previous event, which the last two
                // lines of this method record.
                moveTo(x, y, MOVE_TOUCH, x - lastTouchX, y - lastTouchY);
                listener.onTouchHoldViewChange(3, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // pressButton sends the up only if that button was recorded as down.
                pressButton(touchButton, false);
                listener.onTouchHoldViewChange(2, x, y);
                break;
            default:
                break;
        }
        lastTouchX = x;
        lastTouchY = y;
    }

    private void handleTouchpadMode(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                downTime = event.getEventTime();
                touchMoved = false;
                scrollRemainder = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // With speed 1 (index 5), a 10 pixel drag moves the cursor 10 times the
                // sensitivity factor.
                float dx = (x - lastTouchX) * speed * StreamConfig.getInstance().getSensitivityFactor();
                float dy = (y - lastTouchY) * speed * StreamConfig.getInstance().getSensitivityFactor();
                // Once the finger strays more than 8 pixels from where it went down, the gesture
                // counts as moved and no tap click follows.
                if (Math.abs(x - downX) > 8 || Math.abs(y - downY) > 8) {
                    touchMoved = true;
                }
                if (event.getPointerCount() >= 2) {
                    // Two fingers scroll.
                    scrollRemainder += lastTouchY - y;
                    int clicks = (int) (scrollRemainder / 20);
                    if (clicks != 0) {
                        scrollRemainder -= clicks * 20;
                        // Clamped to the byte range before the cast so a large jump cannot wrap
                        // around.
                        sendScroll((byte) Math.max(-127, Math.min(127, clicks)));
                    }
                } else if (!mouseLocked) {
                    moveCursorBy(dx, dy);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger lifting within 250 ms of an unmoved touch right-clicks; setting
                // touchMoved stops the last finger's ACTION_UP from also left-clicking.
                if (!touchMoved && event.getEventTime() - downTime < 250) {
                    clickButton(BUTTON_RIGHT);
                    touchMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A short unmoved single tap is a left click at the current cursor position.
                if (!touchMoved && event.getEventTime() - downTime < 250) {
                    clickButton(BUTTON_LEFT);
                }
                break;
            default:
                break;
        }
        lastTouchX = x;
        lastTouchY = y;
    }

    /**
     * An external mouse that is not captured: absolute position and buttons.
     */
    private boolean handleMouse(MotionEvent event) {
        // Positions are taken as given in view coordinates; canSend was already checked by
        // handleTouch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX(), event.getY(), MOVE_CURSOR, 0, 0);
                return true;
            case MotionEvent.ACTION_BUTTON_PRESS:
                pressButton(toButton(event.getActionButton()), true);
                return true;
            case MotionEvent.ACTION_BUTTON_RELEASE:
                pressButton(toButton(event.getActionButton()), false);
                return true;
            case MotionEvent.ACTION_SCROLL:
                // Only the sign is sent, so each scroll event is one click whatever its size.
                sendScroll((byte) Math.signum(event.getAxisValue(MotionEvent.AXIS_VSCROLL)));
                return true;
            default:
                return true;
        }
    }

    /**
     * Relative movement of a captured mouse.
     */
    public boolean handleCapturedPointer(MotionEvent event) {
        if (!canSend()) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Captured movement is already relative; it is scaled by speed but not by the
            // sensitivity factor used for touchpad drags.
            moveCursorBy(event.getX() * speed, event.getY() * speed);
        } else if (event.getActionMasked() == MotionEvent.ACTION_BUTTON_PRESS) {
            pressButton(toButton(event.getActionButton()), true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_BUTTON_RELEASE) {
            pressButton(toButton(event.getActionButton()), false);
        } else if (event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
            sendScroll((byte) Math.signum(event.getAxisValue(MotionEvent.AXIS_VSCROLL)));
        }
        return true;
    }

    /**
     * The primary button and any unlisted button both map to left.
     */
    private static byte toButton(int actionButton) {
        if (actionButton == MotionEvent.BUTTON_SECONDARY) {
            return BUTTON_RIGHT;
        }
        if (actionButton == MotionEvent.BUTTON_TERTIARY) {
            return BUTTON_MIDDLE;
        }
        return BUTTON_LEFT;
    }

    private void moveCursorBy(float dx, float dy) {
        // Clamped to the stream, so with a width of 1920 the cursor stays between 0 and 1919.
        cursorX = Math.max(0, Math.min(ConstantData.DL_SCREEN_WIDTH - 1, cursorX + dx));
        cursorY = Math.max(0, Math.min(ConstantData.DL_SCREEN_HEIGHT - 1, cursorY + dy));
        updateCursorViews();
        // Both the clamped position and the unclamped delta are sent.
        connection.sendMouseMove(cursorX, cursorY, MOVE_CURSOR, true, dx, dy);
    }

    /**
     * Unlike moveCursorBy, the position is taken as given, without clamping.
     */
    private void moveTo(float x, float y, int mode, float relX, float relY) {
        cursorX = x;
        cursorY = y;
        updateCursorViews();
        connection.sendMouseMove(x, y, mode, true, relX, relY);
    }

    private void updateCursorViews() {
        if (cursorView != null) {
            cursorView.setX(cursorX);
            cursorView.setY(cursorY);
        }
        if (realCursorView != null) {
            // The real cursor view is shifted back by the stream's offset inside the root layout.
            realCursorView.setX(cursorX - getOffsetX());
            realCursorView.setY(cursorY - getOffsetY());
        }
    }

    private void pressButton(byte button, boolean down) {
        if (down) {
            // A down is always sent, even for a button already held.
            pressedButtons.add(button);
            connection.sendMouseButtonDown(button, cursorX, cursorY);
        } else if (pressedButtons.remove(button)) {
            connection.sendMouseButtonUp(button, cursorX, cursorY);
        }
    }

    /**
     * Down and up are sent one after the other at the same position.
     */
    private void clickButton(byte button) {
        pressButton(button, true);
        pressButton(button, false);
    }

    public float getCursorX() {
        return cursorX;
    }

    public float getCursorY() {
        return cursorY;
    }

    // ---- keys ----

    public boolean handleKeyDown(KeyEvent event) {
        return handleKey(event, true);
    }

    public boolean handleKeyUp(KeyEvent event) {
        return handleKey(event, false);
    }

    /**
     * Text the input method sends as one event is typed on the cloud PC.
     */
    public boolean handleKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Input-method text delivered as KEYCODE_UNKNOWN with characters goes out as text rather
        // than as key codes.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN && event.getCharacters() != null) {
            sendText(event.getCharacters(), true);
            return true;
        }
        boolean handled = false;
        for (int i = 0; i < repeatCount; i++) {
            // The non-short-circuit | makes both the down and the up run; handled holds the last
            // repeat's result, and a repeatCount of 0 returns false.
            handled = handleKey(event, true) | handleKey(event, false);
        }
        return handled;
    }

    private boolean handleKey(KeyEvent event, boolean down) {
        // Gamepad buttons skip the canSend check here; sendController applies it.
        if (KeyEvent.isGamepadButton(event.getKeyCode())) {
            return handleGamepadButton(event.getKeyCode(), down);
        }
        // Back from the touch screen or a virtual device opens the control panel on release and
        // consumes both events, while an external alphabetic keyboard's Back is sent on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !isFromExternalKeyboard(event)) {
            if (!down) {
                listener.openControlPanel();
            }
            return true;
        }
        short vk = KeyboardTranslator.translate(event.getKeyCode());
        // Keys with no translation return false so Android handles them.
        if (vk == 0) {
            return false;
        }
        if (!canSend()) {
            return true;
        }
        // consumeKey updates modifiers first, so a Shift down is sent with its own bit already
        // set.
        if (!consumeKey(vk, down)) {
            sendKeyEvent(vk, down ? KEY_DOWN : KEY_UP);
        }
        return true;
    }

    private static boolean isFromExternalKeyboard(KeyEvent event) {
        InputDevice device = event.getDevice();
        return device != null && !device.isVirtual() && device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC;
    }

    public void sendKey(short keyCode, byte keyAction) {
        if (!consumeKey(keyCode, keyAction == KEY_DOWN)) {
            sendKeyEvent(keyCode, keyAction);
        }
    }

    @Override
    public boolean consumeKey(short keyCode, boolean isDown) {
        // Returns true only when input cannot be sent, so callers skip sending; otherwise it
        // records modifier state and returns false.
        if (!canSend()) {
            return true;
        }
        byte bit = modifierBit(keyCode);
        if (bit != 0) {
            // For example, Shift down with modifiers 0x02 gives 0x03, and Shift up then gives 0x02
            // again.
            modifiers = (byte) (isDown ? modifiers | bit : modifiers & ~bit);
        }
        return false;
    }

    /**
     * The generic, left and right codes of each modifier share one bit.
     */
    private static byte modifierBit(short vk) {
        switch (vk) {
            case 16:
            case 160:
            case 161:
                return MODIFIER_SHIFT;
            case 17:
            case 162:
            case 163:
                return MODIFIER_CTRL;
            case 18:
            case 164:
            case 165:
                return MODIFIER_ALT;
            default:
                return 0;
        }
    }

    @Override
    public void sendKeyEvent(short keyCode, byte keyAction) {
        if (!canSend()) {
            return;
        }
        if (keyAction == KEY_DOWN) {
            pressedKeys.add(keyCode);
        } else {
            pressedKeys.remove(keyCode);
        }
        connection.sendKeyInput(keyCode, keyAction, modifiers);
    }

    public byte getModifiers() {
        return modifiers;
    }

    @Override
    public void sendMouseButton(boolean isDown, byte button, int x, int y) {
        if (!canSend()) {
            return;
        }
        // A negative x or y leaves the cursor where it is.
        if (x >= 0 && y >= 0) {
            moveTo(x, y, MOVE_CURSOR, 0, 0);
        }
        pressButton(button, isDown);
    }

    @Override
    public void sendScroll(byte scrollClicks) {
        if (canSend() && scrollClicks != 0) {
            connection.sendMouseWheel(scrollClicks);
        }
    }

    /**
     * Types text on the cloud PC. Text that has characters with no key of their own (other
     * scripts, symbols) goes through the clipboard and is pasted with Ctrl+V.
     */
    @Override
    public void sendText(String text, boolean flash) {
        if (!canSend() || text == null || text.isEmpty()) {
            return;
        }
        // Every character is checked first, so a string goes either entirely through this path or
        // entirely as keystrokes.
        for (int i = 0; i < text.length(); i++) {
            if (charToKey(text.charAt(i)) == null) {
                // One unmapped character sends the whole string this way; for example, "héllo"
                // goes this way because of é.
                connection.connectToHost(text);
                typeChord(VK_CONTROL, (short) 'V');
                return;
            }
        }
        for (int i = 0; i < text.length(); i++) {
            short[] key = charToKey(text.charAt(i));
            // These sends bypass sendKeyEvent, so pressedKeys and modifiers are left untouched.
            if (key[1] != 0) {
                typeChord(VK_SHIFT, key[0]);
            } else {
                connection.sendKeyInput(key[0], KEY_DOWN, (byte) 0);
                connection.sendKeyInput(key[0], KEY_UP, (byte) 0);
            }
        }
    }

    /**
     * The key is sent with the modifier's bit and the modifier itself with none; for Ctrl+V that
     * is 162 down, 'V' down and up with 0x02, then 162 up.
     */
    private void typeChord(short modifier, short key) {
        byte bit = modifierBit(modifier);
        connection.sendKeyInput(modifier, KEY_DOWN, (byte) 0);
        connection.sendKeyInput(key, KEY_DOWN, bit);
        connection.sendKeyInput(key, KEY_UP, bit);
        connection.sendKeyInput(modifier, KEY_UP, (byte) 0);
    }

    /**
     * OEM_PLAIN and OEM_SHIFTED line up by index with OEM_KEYS, so ';' and ':' both map to 186,
     * the second with Shift.
     */
    private static final String SHIFTED_DIGITS = ")!@#$%^&*(";
    private static final String OEM_PLAIN = ";=,-./`[\\]'";
    private static final String OEM_SHIFTED = ":+<_>?~{|}\"";
    private static final short[] OEM_KEYS = {186, 187, 188, 189, 190, 191, 192, 219, 220, 221, 222};

    /**
     * The Windows virtual key of a character on a US keyboard and whether Shift is needed
     * ({vk, shift}), or null when it has no key.
     */
    static short[] charToKey(char c) {
        if (c >= 'a' && c <= 'z') {
            // Lowercase letters use the uppercase code without Shift: 'a' (97) gives 65.
            return new short[]{(short) (c - 32), 0};
        }
        if (c >= 'A' && c <= 'Z') {
            return new short[]{(short) c, 1};
        }
        if (c >= '0' && c <= '9') {
            return new short[]{(short) c, 0};
        }
        int shiftedDigit = SHIFTED_DIGITS.indexOf(c);
        if (shiftedDigit >= 0) {
            // A shifted digit maps to its digit key with Shift; for example, '!' at index 1 gives
            // '1' with Shift.
            return new short[]{(short) ('0' + shiftedDigit), 1};
        }
        int oem = OEM_PLAIN.indexOf(c);
        if (oem >= 0) {
            return new short[]{OEM_KEYS[oem], 0};
        }
        oem = OEM_SHIFTED.indexOf(c);
        if (oem >= 0) {
            return new short[]{OEM_KEYS[oem], 1};
        }
        switch (c) {
            case ' ':
                return new short[]{VK_SPACE, 0};
            case '\n':
                return new short[]{VK_RETURN, 0};
            case '\t':
                // 9 is the Tab virtual key.
                return new short[]{9, 0};
            case '\b':
                return new short[]{VK_BACK, 0};
            default:
                return null;
        }
    }

    // ---- gamepad ----

    /**
     * A gamepad button of a physical controller.
     */
    private boolean handleGamepadButton(int keyCode, boolean down) {
        short flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_A: flag = PAD_A; break;
            case KeyEvent.KEYCODE_BUTTON_B: flag = PAD_B; break;
            case KeyEvent.KEYCODE_BUTTON_X: flag = PAD_X; break;
            case KeyEvent.KEYCODE_BUTTON_Y: flag = PAD_Y; break;
            case KeyEvent.KEYCODE_BUTTON_L1: flag = PAD_LB; break;
            case KeyEvent.KEYCODE_BUTTON_R1: flag = PAD_RB; break;
            case KeyEvent.KEYCODE_BUTTON_THUMBL: flag = PAD_LS; break;
            case KeyEvent.KEYCODE_BUTTON_THUMBR: flag = PAD_RS; break;
            case KeyEvent.KEYCODE_BUTTON_START: flag = PAD_START; break;
            case KeyEvent.KEYCODE_BUTTON_SELECT: flag = PAD_BACK; break;
            case KeyEvent.KEYCODE_BUTTON_L2:
                // Trigger buttons are digital here, either fully pressed (0xFF) or released.
                leftTrigger = down ? (byte) 0xFF : 0;
                sendController();
                return true;
            case KeyEvent.KEYCODE_BUTTON_R2:
                rightTrigger = down ? (byte) 0xFF : 0;
                sendController();
                return true;
            default:
                return false;
        }
        // Sets or clears only this button's bit, leaving the others as they are.
        padButtons = (short) (down ? padButtons | flag : padButtons & ~flag);
        sendController();
        return true;
    }

    /**
     * A gamepad axis from the virtual gamepad: 0 left stick X, 1 left stick Y, 2 right stick X,
     * 3 right stick Y (value -1 to 1), 4 left trigger, 5 right trigger (0 to 1), 6 and 7 the
     * D-pad X and Y (-1, 0 or 1).
     */
    @Override
    public void sendAxis(double value, int axis) {
        // The value is clamped before scaling, so 0.5 gives round(16383.5), which is 16384.
        double v = Math.max(-1, Math.min(1, value));
        short stick = (short) Math.round(v * 32767);
        switch (axis) {
            case 0: leftStickX = stick; break;
            // Y axes are negated, so a value of -1 is sent as 32767.
            case 1: leftStickY = (short) -stick; break;
            case 2: rightStickX = stick; break;
            case 3: rightStickY = (short) -stick; break;
            // Negative trigger values become 0, and 1 gives 255, stored in a byte as 0xFF.
            case 4: leftTrigger = (byte) Math.round(Math.max(0, v) * 255); break;
            case 5: rightTrigger = (byte) Math.round(Math.max(0, v) * 255); break;
            case 6:
                // Both horizontal D-pad bits are cleared, then one is set by the sign, so left and
                // right are never held together.
                padButtons = (short) (padButtons & ~(PAD_LEFT | PAD_RIGHT) | (v < 0 ? PAD_LEFT : v > 0 ? PAD_RIGHT : 0));
                break;
            case 7:
                padButtons = (short) (padButtons & ~(PAD_UP | PAD_DOWN) | (v < 0 ? PAD_UP : v > 0 ? PAD_DOWN : 0));
                break;
            default:
                // An unknown axis changes nothing and sends nothing.
                return;
        }
        sendController();
    }

    private void sendController() {
        if (!canSend()) {
            return;
        }
        // The full report goes out on every change, with all sticks, triggers and buttons.
        connection.sendControllerInput((short) 0, (short) 1, padButtons, leftTrigger, rightTrigger,
                leftStickX, leftStickY, rightStickX, rightStickY);
    }

    public void setGamepadKeyboard(boolean gamepadKeyboard) {
        this.gamepadKeyboard = gamepadKeyboard;
    }

    public boolean isGamepadKeyboard() {
        return gamepadKeyboard;
    }

    // ---- display and state ----

    @Override
    public void setDisplayOption(boolean fullScreen) {
        SPController.getInstance().setBooleanValue("key_enabel_stretch_video", fullScreen);
        if (streamView != null) {
            streamView.setStretch(fullScreen);
        }
    }

    @Override
    public void sendCommand(short command, int value1, int value2, int value3, int value4) {
        // Only released is checked here; inputLocked and the connection's enabled state do not
        // block commands.
        if (!released) {
            connection.sendSpecialOperate(command, value1, value2, value3, value4);
        }
    }

    /**
     * Mouse speed index 1 to 10; 5 moves the cursor as far as the finger.
     */
    @Override
    public void setSpeed(int speedIndex) {
        // Index 5 gives 1.0 and 10 gives 2.0; an index of 0 is clamped to 1, giving 0.2.
        int index = Math.max(1, Math.min(10, speedIndex));
        speed = index / 5f;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public void setInputLocked(boolean locked) {
        inputLocked = locked;
    }

    @Override
    public void setMouseLocked(boolean locked) {
        mouseLocked = locked;
    }

    /**
     * Forgets the local input state without telling the cloud PC.
     */
    @Override
    public void clearInput() {
        pressedKeys.clear();
        pressedButtons.clear();
        modifiers = 0;
        padButtons = 0;
        leftTrigger = rightTrigger = 0;
        leftStickX = leftStickY = rightStickX = rightStickY = 0;
    }

    /**
     * Releases on the cloud PC every key and button still held here.
     */
    @Override
    public void releaseInput() {
        // Copies are iterated; keys are released with no modifiers and buttons at the current
        // cursor position, and neither goes through canSend.
        for (Short key : pressedKeys.toArray(new Short[0])) {
            connection.sendKeyInput(key, KEY_UP, (byte) 0);
        }
        for (Byte button : pressedButtons.toArray(new Byte[0])) {
            connection.sendMouseButtonUp(button, cursorX, cursorY);
        }
        // Checked before clearInput zeroes the fields; stick deflection alone does not trigger the
        // neutral report.
        boolean padHeld = padButtons != 0 || leftTrigger != 0 || rightTrigger != 0;
        clearInput();
        // The neutral report is skipped once released is set.
        if (padHeld && !released) {
            connection.sendControllerInput((short) 0, (short) 1, (short) 0, (byte) 0, (byte) 0,
                    (short) 0, (short) 0, (short) 0, (short) 0);
        }
    }

    @Override
    public void resume() {
        inputLocked = false;
        mouseLocked = false;
    }

    /**
     * Repeats the cursor position, which keeps the input channel alive.
     */
    @Override
    public void sendKeepAlive() {
        if (canSend()) {
            // Zero relative movement, so the cursor on the cloud PC stays where it is.
            connection.sendMouseMove(cursorX, cursorY, MOVE_CURSOR, true, 0, 0);
        }
    }

    /**
     * Gives the stream view the focus and, in mouse mode, captures the mouse.
     */
    @Override
    public void activate() {
        if (streamView == null) {
            return;
        }
        streamView.requestFocus();
        // The mouse is captured only in mouse mode.
        if (!ConstantData.IS_TOUCH_MODE) {
            streamView.requestCapture();
        }
    }

    public void forceShowCursor() {
        if (cursorView != null && !ConstantData.IS_TOUCH_MODE) {
            cursorView.setVisibility(View.VISIBLE);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus releases everything held, so keys do not stay down on the cloud PC while
        // the app is in the background.
        if (!hasFocus) {
            releaseInput();
        } else {
            activate();
        }
    }

    public void onCustomKeyboardClosed() {
        releaseInput();
    }

    /**
     * Horizontal offset of the stream inside the root layout (0 when centred full width).
     */
    public int getOffsetX() {
        if (streamView == null || rootLayout == null) {
            return 0;
        }
        // For a root 2400 wide and a view 1920 wide this gives 240; a wider view gives 0.
        return Math.max(0, (rootLayout.getWidth() - streamView.getWidth()) / 2);
    }

    public int getOffsetY() {
        if (streamView == null || rootLayout == null) {
            return 0;
        }
        return Math.max(0, (rootLayout.getHeight() - streamView.getHeight()) / 2);
    }

    // ---- external devices ----

    public boolean isExternalDeviceConnected() {
        for (int id : InputDevice.getDeviceIds()) {
            if (isExternalDevice(InputDevice.getDevice(id))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isExternalDevice(InputDevice device) {
        if (device == null || device.isVirtual()) {
            return false;
        }
        int sources = device.getSources();
        // Each source test requires all bits of the class mask, not just any overlap.
        return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                || (sources & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE
                || device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_ALPHABETIC;
    }

    /**
     * In touch mode with a mouse, keyboard or gamepad plugged in, offers the mouse mode.
     */
    public void showExternalDialog(int deviceId) {
        if (ConstantData.IS_TOUCH_MODE && !activity.isFinishing()) {
            listener.showMouseModeTipDialog();
        }
    }

    /**
     * The input method tip is for typing with the on-screen keyboard, so it is left out while a
     * hardware keyboard is there.
     */
    public boolean canShowInputMethodTip() {
        return !isExternalDeviceConnected();
    }

    public void release() {
        if (released) {
            return;
        }
        // This runs before released is set, because releaseInput sends the neutral gamepad report
        // only while released is false.
        releaseInput();
        released = true;
        if (deviceListener != null) {
            InputManager inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
            if (inputManager != null) {
                inputManager.unregisterInputDeviceListener(deviceListener);
            }
            deviceListener = null;
        }
    }
}
