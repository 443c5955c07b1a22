package com.lornelia.gamestream.core.stream.session;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.base.IGamesListener;

/**
 * The gyroscope of the phone as input (the float menu's gyroscope mode, key_gyroscope_mode):
 * mode 1 is off, mode 2 turns the phone's rotation into mouse movement, mode 3 into the right
 * stick of the gamepad. The sensitivity is the menu's gyroscope sensitivity.
 */
public class SensorHandler implements SensorEventListener {

    public static final int MODE_OFF = 1;
    public static final int MODE_MOUSE = 2;
    public static final int MODE_RIGHT_STICK = 3;

    /** Relative mouse movement in the connection's move modes. */
    static final int MOVE_RELATIVE = 2;
    /** Pixels per radian of rotation at sensitivity 1. */
    static final float MOUSE_SCALE = 60f;

    private final StreamConnection connection;
    private final GStreamApp app;
    private final IGamesListener listener;
    private SensorManager sensorManager;
    private boolean registered;

    public SensorHandler(StreamConnection connection, GStreamApp app, IGamesListener listener) {
        this.connection = connection;
        this.app = app;
        this.listener = listener;
        Context context = AppInfo.getContext();
        if (context != null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscope != null) {
                registered = sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public static int getMode() {
        return SPController.getInstance().getIntValue("key_gyroscope_mode", MODE_OFF);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (connection.isReleased()) {
            unregister();
            return;
        }
        int mode = getMode();
        if (mode == MODE_OFF || !connection.isStarted() || !connection.isInputEnabled()) {
            return;
        }
        float sensitivity = Math.max(1, SPController.getInstance().getGyroscopeSensitivity());
        // In landscape the phone's x axis (pitch) moves the view up and down, the y axis (yaw)
        // left and right.
        float yaw = -event.values[1];
        float pitch = -event.values[0];
        if (mode == MODE_MOUSE) {
            float dx = yaw * MOUSE_SCALE * sensitivity * 0.2f;
            float dy = pitch * MOUSE_SCALE * sensitivity * 0.2f;
            if (Math.abs(dx) >= 1 || Math.abs(dy) >= 1) {
                connection.sendMouseMove(0, 0, MOVE_RELATIVE, false, dx, dy);
            }
        } else if (mode == MODE_RIGHT_STICK) {
            short x = toStick(yaw * sensitivity * 0.2f);
            short y = toStick(-pitch * sensitivity * 0.2f);
            connection.sendControllerInput((short) 0, (short) 1, (short) 0, (byte) 0, (byte) 0,
                    (short) 0, (short) 0, x, y);
        }
    }

    static short toStick(float value) {
        float clamped = Math.max(-1f, Math.min(1f, value));
        return (short) Math.round(clamped * 32767);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void unregister() {
        if (registered && sensorManager != null) {
            sensorManager.unregisterListener(this);
            registered = false;
        }
    }
}
