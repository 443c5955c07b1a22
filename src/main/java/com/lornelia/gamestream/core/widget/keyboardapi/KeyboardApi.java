/*
 * Shared entry point for keyboard requests. Each method starts a request on KeyboardApiClient,
 * passing the listener that will hear the result, and files the returned Call in a map under the
 * listener's toString(). cancelRequest with that same string removes and cancels every Call filed
 * under it. keep and cancelRequest are synchronized on the instance, so filing and cancelling from
 * different threads do not interleave on the map.
 */
package com.lornelia.gamestream.core.widget.keyboardapi;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardApiCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetOfficalKeyboardsListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * The keyboard requests of the stream, through KeyboardApiClient. Each request is kept under its
 * listener's toString() until cancelRequest with that tag cancels it, so a closed screen hears no
 * late answer.
 */
public class KeyboardApi {
    /**
     * volatile is required for the double-checked locking in getInstance, so no thread can see a
     * partly constructed instance.
     */
    private static volatile KeyboardApi instance;
    private final KeyboardApiClient client = new KeyboardApiClient();
    private final Map<String, List<Call>> calls = new HashMap<>();

    public static KeyboardApi getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (KeyboardApi.class) {
                if (instance == null) {
                    instance = new KeyboardApi();
                }
            }
        }
        return instance;
    }

    private synchronized void keep(Object listener, Call call) {
        // A null listener or null call is not filed, so such a request cannot be cancelled through
        // cancelRequest.
        if (listener == null || call == null) {
            return;
        }
        // For a listener without its own toString, the tag is the class name plus the hash code.
        // cancelRequest must be given exactly this string.
        String tag = listener.toString();
        List<Call> list = calls.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            calls.put(tag, list);
        }
        // Entries leave the map only through cancelRequest.
        list.add(call);
    }

    /** Cancels every request made under the tag. */
    public synchronized void cancelRequest(String tag) {
        // remove both returns the list and forgets the tag, so a second cancel with the same tag
        // does nothing.
        List<Call> list = calls.remove(tag);
        if (list != null) {
            for (Call call : list) {
                call.cancel();
            }
        }
    }

    public void getClassifies(String username, ClassifyListener listener) {
        keep(listener, client.getClassifyList2(username, listener));
    }

    public void getKeyboardList(String username, String page, OnMyKeyboardListListener listener) {
        keep(listener, client.getMyKeyboardList2(username, page, listener));
    }

    public void getOfficalKeyboards(String username, int page, OnGetOfficalKeyboardsListener listener) {
        keep(listener, client.getOfficalKeyboards2(username, page, listener));
    }

    public void fetchKeyboardInfo(String username, String keyboardId, KeyboardInfoListener listener) {
        // The client takes keyboardId before username, the reverse of this method's parameter
        // order.
        keep(listener, client.getKeyboardInfo2(keyboardId, username, listener));
    }

    /** Fetches the keys of the keyboard to open and counts one use of it. */
    public void startKeyboard(String username, KeyboardInfo keyboardInfo, int entry, String from, OnGetKeysInfoListener listener) {
        keep(listener, client.getKeysInfo2(username, keyboardInfo, entry, from, listener));
        // The use record is sent with no listener and is not filed, so cancelRequest does not stop
        // it. It reads keyboardInfo.getKey_id(), so keyboardInfo must be non-null.
        client.recordUse2(username, String.valueOf(keyboardInfo.getKey_id()), null);
    }

    /**
     * Adds, changes or deletes a keyboard: operation is "add", "update" or "del".
     */
    public void saveKeyboard(int keyboardType, String username, String authorname, String cateName, int width, int height,
                             String keyName, String keyInfo, String lineInfo, String isShare, String keyId, String operation,
                             KeyboardApiCallback listener) {
        keep(listener, client.uploadKeyboard2(keyboardType, username, authorname, cateName, width, height, keyName,
                keyInfo, lineInfo, isShare, keyId, operation, listener));
    }
}
