package com.lornelia.cloud.net.service;

import com.google.gson.Gson;
import com.lornelia.cloud.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloud.app.testserver.bean.UseableIdc;
import com.lornelia.cloud.callback.SelectedIdcCallback;
import com.lornelia.cloud.callback.TestServerDelayCallback;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.network.params.ParamsBuilder;

import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests of the server test screen: the servers with their machine rooms to measure, and the
 * upload of the rooms that answered, which gives back the rooms the server picks.
 */
public class TestServerRepository {

    /** The servers of the product (empty: all); showDialog is handed to a failure. */
    public Call<TestServerDelayData> fetchTestServerDelay(String productCode, boolean showDialog, TestServerDelayCallback callback) {
        Call<TestServerDelayData> call = ApiFactory.create(ApiFactory.getBaseUrl(), Service.class).getTestServerDelay(ParamsBuilder.create("productcode", productCode)
                .addCommonParams().build());
        call.enqueue(new Callback<TestServerDelayData>() {
            @Override
            public void onResponse(Call<TestServerDelayData> call, Response<TestServerDelayData> response) {
                TestServerDelayData data = response.body();
                if (data != null) {
                    callback.onTestServerDelay(data, data.getData() == null || data.getData().isEmpty());
                } else {
                    callback.onFail(showDialog, response.message());
                }
            }

            @Override
            public void onFailure(Call<TestServerDelayData> call, Throwable t) {
                if (!call.isCanceled()) {
                    callback.onFail(showDialog, t.getMessage());
                }
            }
        });
        return call;
    }

    /** Uploads the rooms that answered; the flags are handed back with the server's choice. */
    public void uploadUseableIdc(String selectCloudId, List<UseableIdc> useableIdcs, boolean hasNetwork,
                                 boolean isCanceledBySelf, SelectedIdcCallback callback) {
        ApiFactory.getApi().uploadUseableIdcList(ParamsBuilder.create("select_cloud_id", selectCloudId,
                        "idc_list", new Gson().toJson(useableIdcs), "has_network", hasNetwork ? "1" : "0")
                        .addCommonParams().build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> callback.onSelectedIdcList(response, selectCloudId, hasNetwork, isCanceledBySelf),
                        error -> callback.onFail(isCanceledBySelf, error.getMessage()));
    }

    /** The server list read whole, with its delay thresholds (extra). */
    interface Service {
        @FormUrlEncoded
        @POST("site/test_servers")
        Call<TestServerDelayData> getTestServerDelay(@FieldMap Map<String, String> params);
    }
}
