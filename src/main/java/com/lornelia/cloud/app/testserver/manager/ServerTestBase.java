package com.lornelia.cloud.app.testserver.manager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.cloud.api.connection.BcApi;
import com.lornelia.cloud.app.testserver.helper.NetworkDelayTester;
import com.lornelia.cloud.data.io.connection.SpeedListRes;
import com.lornelia.cloud.util.ApiManager;
import com.lornelia.cloud.util.AppCache;

import java.util.ArrayList;

/**
 * The state of the background idc test: 4 needs a server init, 2 is testing (code holds the
 * progress), 3 has a usable idc list and 1 has one cached. The single stored callback gets each
 * result; it is kept only while the test runs.
 */
public class ServerTestBase {

    public interface ResultCallback {
        void onResult(int testStatus, int code, SpeedListRes.IdcListResponse testResult,
                      ArrayList<SpeedListRes.IdcListResponse> idcList);
    }

    protected ResultCallback callback;
    protected int currentStatus = 4;
    protected int code;
    protected BcApi bcApi = ApiManager.INSTANCE.getBcApi();
    private final NetworkDelayTester tester = new NetworkDelayTester();

    /**
     * Tests the idcs of the list; with save the usable ones are cached for the next start.
     */
    protected void applySpeedList(SpeedListRes data, boolean save) {
        currentStatus = 2;
        code = 0;
        tester.setData(data, save);
        tester.setOnTestListener((status, progress, response, list) -> {
            if (status == 2) {
                code = progress;
                if (callback != null) {
                    callback.onResult(2, code, response, null);
                }
            } else if (status == 3) {
                code = progress;
                notifyStatus(3, list);
            } else if (status == 4) {
                notifyStatus(4, null);
            }
        });
        tester.startTest();
    }

    /**
     * Status 3 without a list hands on the cached usable idcs (the user's IP has not changed).
     */
    protected void notifyStatus(int status, ArrayList<SpeedListRes.IdcListResponse> list) {
        currentStatus = status;
        if (status == 3 && list == null) {
            String cached = AppCache.getCache(NetworkDelayTester.KEY_USABLE_IDC_LIST);
            if (!TextUtils.isEmpty(cached)) {
                list = GsonHelper.getGson().fromJson(cached,
                        new TypeToken<ArrayList<SpeedListRes.IdcListResponse>>() { }.getType());
            }
        }
        ResultCallback target = callback;
        if (status != 2) {
            callback = null;
        }
        if (target != null) {
            target.onResult(status, code, null, list);
        }
    }

    public ArrayList<SpeedListRes.ListResponse> getIdcList() {
        return NetworkDelayTester.getTestedList();
    }
}
