package com.obtaren.easdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.MainHandler;
import com.obtaren.easdk.view.collect.ActivityLifeManager;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * Shows the in-app message that the server answers a triggered event with, over the activity in
 * front: data.type is "text", "image", "web" or "hybrid"; data holds activityId, title, content and
 * the button maps, image (a picture link), clickEvent (the picture's target) and h5Url.
 */
public class DialogManager {
    private static final String TAG = "DialogManager";
    private static final DialogManager sInstance = new DialogManager();

    public interface DialogClickListener {
        void onDialogClose(String activityId);

        void onDialogClick(String activityId, boolean isEvent);
    }

    public static DialogManager getInstance() {
        return sInstance;
    }

    /** Called off the main thread: pictures are downloaded here, the dialog is shown on the main thread. */
    public void showDialog(String message) {
        JSONObject data;
        try {
            JSONObject json = JSON.parseObject(message);
            data = json == null || !"0".equals(json.getString("code")) ? null : json.getJSONObject("data");
        } catch (Exception e) {
            LogUtils.e(TAG, "showDialog:", e);
            return;
        }
        if (data == null || data.getString("type") == null) {
            return;
        }
        final JSONObject dialog = data;
        final String type = dialog.getString("type");
        final String activityId = dialog.getString("activityId");
        Bitmap bitmap = null;
        if ("image".equals(type) || "hybrid".equals(type)) {
            Context context = ContextManager.getContext();
            try {
                bitmap = Picasso.with(context).load(dialog.getString("image")).get();
            } catch (IOException | RuntimeException e) {
                LogUtils.e(TAG, "Picasso.download", e);
                return;
            }
        }
        final Bitmap picture = bitmap;
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityLifeManager.getInstance().getActivity();
                if (activity == null || activity.isFinishing()) {
                    LogUtils.e(TAG, "no activity in front for dialog " + activityId);
                    return;
                }
                if ("text".equals(type)) {
                    new TextDialog(activity, activityId, dialog.getJSONObject("title"), dialog.getJSONObject("content"),
                            dialog.getJSONObject("leftButton"), dialog.getJSONObject("middleButton"),
                            dialog.getJSONObject("rightButton"), null).showDialog();
                } else if ("image".equals(type)) {
                    new ImageDialog(activity, activityId, picture, dialog.getString("clickEvent"), null).show();
                } else if ("web".equals(type)) {
                    new WebDialog(activity, activityId, dialog.getString("h5Url")).show();
                } else if ("hybrid".equals(type)) {
                    new HybridDialog(activity, activityId, picture, dialog.getJSONObject("title"),
                            dialog.getJSONObject("content"), dialog.getJSONObject("middleButton"), null).show();
                }
            }
        });
    }
}
