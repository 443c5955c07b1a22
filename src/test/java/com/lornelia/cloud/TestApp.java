package com.lornelia.cloud;

import android.app.Instrumentation;
import android.content.Intent;

import com.lanvivia.voicemodel.utils.SocialBridge;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' Application (Robolectric takes "Test" + the manifest's name): the app's own App; when
 * Robolectric ends the application after a test, the Instrumentation that SocialBridge wrapped is
 * put back first, since Robolectric then finishes it, which a device never does.
 */
public class TestApp extends App {

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            instrumentationField().set(currentThread(), instrumentation());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen started: recorded by the Instrumentation that SocialBridge's hook hands launches on to. */
    public static Intent nextStartedActivity() {
        try {
            Object hooked = instrumentationField().get(currentThread());
            instrumentationField().set(currentThread(), instrumentation());
            try {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } finally {
                instrumentationField().set(currentThread(), hooked);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Instrumentation instrumentation() {
        try {
            Instrumentation current = (Instrumentation) instrumentationField().get(currentThread());
            while (current instanceof SocialBridge.InstrumentationProxy) {
                current = ((SocialBridge.InstrumentationProxy) current).oldInstrumentation;
            }
            return current;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object currentThread() throws ReflectiveOperationException {
        return Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
    }

    private static Field instrumentationField() throws ReflectiveOperationException {
        Field field = Class.forName("android.app.ActivityThread").getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        return field;
    }
}
