package com.tencent.tcgsdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.tcgsdk.TLog;
import com.tencent.tcgsdk.a.r;

import org.json.JSONObject;

public class MobileGameView extends r {
    private static final String TAG = "MobileGameView";

    protected ITcgSdkBase	mSDK;
    public MobileGameView(Context context) {
        super(context);
    }

    public MobileGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Down and move points outside the view's bounds are dropped without sending; up points are
     * clamped to the bounds. event_type is 0 for down, 1 for move and 2 for up. touch_id is always
     * 0.
     */
    private void send(int event_type, int fingerID, float x, float y, long timeStamp, float pressure){
        if (!(x>=0 && y>=0 && x<=getWidth() && y<=getHeight())){
            if (event_type != 2) {
                return;
            }
            x = Math.max(0, Math.min(x, getWidth()));
            y = Math.max(0, Math.min(y, getHeight()));
        }
        try {

            JSONObject json = new JSONObject();
            json.put("type", "event_touch");
            json.put("touch_id", 0);
            json.put("finger_id", fingerID);
            json.put("event_type", event_type);
            json.put("x", x);
            json.put("y", y);
            json.put("width", getWidth());
            json.put("height", getHeight());
            json.put("pressure", pressure);
            json.put("timestamp", timeStamp);
            // Requires setSDK to have been called first. A null SDK throws here and the error is
            // only logged.
            mSDK.sendKmEvents(json.toString());
        } catch (Exception e) {
            TLog.e(TAG, "game pause->" + e.getMessage());
        }
    }


    /**
     * Undoes the three registrations made in setSDK.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSDK != null) {
            mSDK.unRegisterTcgListener(this);
            mSDK.unRegisterStatsListener(this);
            mSDK.unRegisterReconnectListener(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int count = event.getPointerCount();
        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        // Every pointer in the event is sent on each move; on down or up only the pointer whose
        // state changed is sent.
        for (int index=0; index<count; index++){
            event.getPointerProperties(index, pp);

            // Values are read by the pointer's index in the event; its id is sent as finger_id.
            float fx = event.getX(index);
            float fy = event.getY(index);
            float fz = event.getPressure(index);

            if ((event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
                    && index == event.getActionIndex()){
                send(0, pp.id, fx, fy, event.getEventTime(), fz);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE){
                send(1, pp.id, fx, fy, event.getEventTime(), fz);
            }
            if ((event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
                    && index == event.getActionIndex()){
                send(2, pp.id, fx, fy, event.getEventTime(), fz);
            }
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * sdk must not be null. Calling this again registers with the new SDK without unregistering
     * from the previous one.
     */
    public void setSDK(ITcgSdkBase sdk) {
        mSDK = sdk;
        mSDK.registerStatsListener(this);
        mSDK.registerReconnectListener(this);
        mSDK.registerTcgListener(this);
    }
}
