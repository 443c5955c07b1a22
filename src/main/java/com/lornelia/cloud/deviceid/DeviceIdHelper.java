/*
 * Collects the OAID, VAID and AAID device identifiers through MdidSdkHelper and keeps them in a
 * shared singleton. init stores the caller's callback and starts the SDK with this object as
 * listener. The SDK answers through OnSupport, which fills the three fields, logs them and then
 * fires the callback. The callback also fires when the SDK reports no support, passes no supplier,
 * or throws while starting. Until OnSupport succeeds, the getters return empty strings and
 * isSupported returns false.
 */
package com.lornelia.cloud.deviceid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lornelia.cloud.common.ui.callback.ActionCallback;
import com.lornelia.dlbaselib.util.AppLogger;

/**
 * 功能：用于获取OAID和VAID
 * ============================================================================
 */
public class DeviceIdHelper implements IIdentifierListener {

    private ActionCallback callback;
    private String tag = DeviceIdHelper.class.getSimpleName();
    /**
     * Result initSdk returns when the SDK call throws; init stops on it without logging.
     */
    private final int failureCode = -1000;

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private volatile static DeviceIdHelper instance;
    private String oaid = "";
    private String vaid = "";
    private String aaid = "";

    public DeviceIdHelper() {
    }

    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    private boolean supported;

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {

        // With no supplier or no support the caller is still notified, but the ids keep their
        // current values and supported stays false.
        if (_supplier == null || !isSupport) {
            if (callback != null) {
                callback.callback();
            }
            return;
        }
        supported = isSupport;

        // Only the OAID read is guarded, so if it throws, oaid keeps its previous value and VAID
        // and AAID are still read.
        try {
            oaid = _supplier.getOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        vaid = _supplier.getVAID();
        aaid = _supplier.getAAID();

        StringBuilder builder = new StringBuilder();
        builder.append("OAID: ");
        builder.append(oaid);
        builder.append("\n");

        builder.append("VAID: ");
        builder.append(vaid);
        builder.append("\n");

        builder.append("AAID: ");
        builder.append(aaid);
        builder.append("\n");

        AppLogger.d(tag, "00000000000 IDS = " + builder.toString());

        if (callback != null) {
            callback.callback();
        }

    }


    public void init(Context context, ActionCallback actionCallback) {
        if (context == null) {
            return;
        }
        callback = actionCallback;

        int res = initSdk(context);
        if (res == failureCode) {
            return;
        }
        AppLogger.d(tag, "MiitHelper--> res = " + res);

    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }


    public boolean isSupported() {
        return supported;
    }


    private int initSdk(Context context) {
        int res;
        try {
            // Passing this as the listener makes the SDK deliver its result to OnSupport.
            res = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
            if (callback != null) {
                callback.callback();
            }

            res = failureCode;
        }
        return res;
    }

    public String getAaid() {
        return aaid;
    }
}
