package com.lornelia.cloud.net.api;

import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.net.response.Response;
import io.reactivex.Observable;
import java.util.Map;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The error report API: abnormal data kept from earlier runs.
 */
public interface ErrApi {
    String errUrl = ApiFactory.getErrUrl();

    @FormUrlEncoded
    @POST("err/abnormal")
    Observable<Response<Object>> abnormal(@FieldMap Map<String, String> params);
}
