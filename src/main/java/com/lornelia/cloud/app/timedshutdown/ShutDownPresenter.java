/*
 * Loads and saves the automatic shutdown setting through the business-centre API and reports the
 * resulting type and timeout to the view. Both calls end in showTimeResult, so the view gets the
 * same callback for the initial state and for a confirmed change.
 */
package com.lornelia.cloud.app.timedshutdown;

import com.lornelia.cloud.components.BaseRequestObserver;
import com.lornelia.cloud.core.base.BasePresenter;
import com.lornelia.cloud.net.response.ApiResponse;
import com.lornelia.cloud.net.response.ApiResponse2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * - 定时挂机
 */
public class ShutDownPresenter extends BasePresenter<ShutDownContract.TimeView> {
    /**
     分钟 type
     15 -> 0
     30 -> 1
     45 -> 2
     60 -> 3
     自定义 -> 4
     永久 -> 5
     */

    /**
     * 加载是否自动关机时间
     */
    public void loadHangUpTime(){
        addHttpSubscribe(getBusinessCenterApi().getHangUpTime(), new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> response) {
                try {
                    // The data object is turned back into text with toString and parsed as JSON. A
                    // missing off_type reads as 0 and a missing timeout as an empty string, while
                    // any parse failure is only logged.
                    JSONObject object = new JSONObject(response.getData().toString());
                    int type = object.optInt("off_type");
                    String timeOut = object.optString("timeout");
                    if (mView!=null)
                        mView.showTimeResult(type, timeOut);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置 挂机
     * @param type
     * @param timeout
     */

    public void saveHangUpTime(int type, String timeout) {
        Map<String, String> map = new HashMap<>(2);
        map.put("timeout", timeout);
        map.put("off_type", type + "");
        addHttpSubscribe(getBusinessCenterApi().setHangUpTime(map), new BaseRequestObserver<ApiResponse2<Object>>() {
            @Override
            public void onNext(ApiResponse2<Object> response) {
                // Only a success code reaches the view, so a rejected save leaves the on-screen
                // selection as it was.
                if (response.getCode() == ApiResponse.CODE_SUCCESS) { // 成功
                    if (mView != null)
                        mView.showTimeResult(type, timeout);
                }
            }
        });
    }
}
