package com.lornelia.cloud.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Makes a screen's presenter from the type its class gives its base class (Screen extends
 * BaseAcitivity&lt;Presenter&gt;), through the presenter's no-argument constructor; null when the
 * class names none or it can't be made.
 */
public final class PresenterUtil {

    private PresenterUtil() {
    }

    public static Object createPresenter(Object owner, int index) {
        Class<?> c = owner.getClass();
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                if (index < args.length && args[index] instanceof Class) {
                    try {
                        return ((Class<?>) args[index]).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException | RuntimeException e) {
                        return null;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
