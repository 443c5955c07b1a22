package com.lornelia.cloud.util;

/**
 * The app's event bus under both of its forms: getDefault() is the annotation-driven bus
 * (register, post, unregister) and getInstance() the Rx bus (subscribe with a consumer).
 */
public final class EventBus {

    private EventBus() {
    }

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public static RxBus getInstance() {
        return RxBus.getInstance();
    }
}
