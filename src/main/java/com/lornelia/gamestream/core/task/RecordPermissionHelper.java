/*
 * Checks the microphone permission. The Activity overload adds a request prompt, which the stream
 * screen's listener shows when the permission is missing.
 */
package com.lornelia.gamestream.core.task;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lornelia.gamestream.core.base.IGamesListener;

/**
 * 录音（麦克风）权限检查
 */
public class RecordPermissionHelper {

    /**
     * Returns true only if RECORD_AUDIO is granted at this moment, and never asks for it.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 没有权限时让串流页弹出申请录音权限的对话框
     */
    public static boolean checkPermission(Activity activity, IGamesListener listener) {
        if (checkPermission(activity)) {
            return true;
        }
        // With a null listener nothing is shown, and the caller just gets false.
        if (listener != null) {
            listener.showRequestAudioDlg(activity);
        }
        return false;
    }
}
