/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served), with the shrunk method
 * names its callers use: c() answers whether all the permissions are held, d() answers each one.
 * Permissions not held are asked for through the system; the answer is the state at the time of
 * the call (the library's result fragment is not rebuilt).
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** request: true when every permission is held. */
    public Observable<Boolean> c(String... permissions) {
        return d(permissions).all(permission -> permission.granted).toObservable();
    }

    /** requestEach: one Permission per name. */
    public Observable<Permission> d(String... permissions) {
        List<Permission> result = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                missing.add(name);
            }
            result.add(new Permission(name, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.fromIterable(result);
    }
}
