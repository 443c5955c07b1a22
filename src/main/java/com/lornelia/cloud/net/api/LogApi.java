/*
 * Declares two form-post log endpoints under the log URL, read from ApiFactory once when the
 * interface initializes; baseUrl and logUrl hold the same string.
 */
package com.lornelia.cloud.net.api;

import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The statistics API: clicks on ads and switches.
 */
public interface LogApi {
    String baseUrl = ApiFactory.getLogUrl();
    String logUrl = baseUrl;

    /**
     * Each returns an Observable, so nothing is sent until it is subscribed.
     */
    @FormUrlEncoded
    @POST("log/ad_click")
    Observable<Response<Object>> logAdClicked(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("log/switch_click")
    Observable<Response<Object>> rootSwitchsClicked(@FieldMap Map<String, String> params);
}
