/*
 * Declares one form-post endpoint on the ess URL, read from ApiFactory once when the interface
 * initializes.
 */
package com.lornelia.cloud.net.api;

import com.alibaba.fastjson.JSONObject;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The ess API: the carrier free-flow state.
 */
public interface EssApi {
    String essUrl = ApiFactory.getEssUrl();

    /**
     * The payload is a fastjson JSONObject, so callers read its keys themselves.
     */
    @FormUrlEncoded
    @POST("ess/free_flow")
    Observable<Response<JSONObject>> getUnicomFreeFlow(@FieldMap Map<String, String> params);
}
