/*
 * Retrofit interface in which each method POSTs a form-encoded body with the single field data to
 * a path under PATH. The path is resolved against the base URL of the Retrofit instance that
 * creates the service. Each method returns an unstarted Call whose body is parsed into
 * BaseEncryptData. Callers must execute or enqueue the Call themselves, and cancelling it is how
 * KeyboardApi drops a request.
 */
package com.lornelia.gamestream.core.widget.keyboardapi;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The keyboard endpoints of the cloud service. Each takes the encrypted parameter map as the form
 * field "data"; the map's "method" names the call, and its path says the same.
 */
public interface KeyboardApiService {
    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path; a leading
     * slash would resolve it from the host root instead.
     */
    String PATH = "api/keyboard/";

    @FormUrlEncoded
    @POST(PATH + "cateList")
    Call<BaseEncryptData> getClassifyList(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "collect")
    Call<BaseEncryptData> collectKeyboard(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "keyboardFeedbook")
    Call<BaseEncryptData> feedback(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "getKeyboardInfo")
    Call<BaseEncryptData> getKeyboardInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "getKeyboardNum")
    Call<BaseEncryptData> getKeyboardNum(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "getSingleKeyboardInfo")
    Call<BaseEncryptData> getKeysInfo(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "getOfficeKeyboardList")
    Call<BaseEncryptData> getOfficalKeyboards(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "like")
    Call<BaseEncryptData> likeOrStepKeyboard(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "myKeyboardList")
    Call<BaseEncryptData> getMyKeyboardList(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "use")
    Call<BaseEncryptData> recordUse(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "searchKeyboardList")
    Call<BaseEncryptData> getSearchKeyboards(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "addKeyboard")
    Call<BaseEncryptData> uploadKeyboard(@Field("data") String data);

    @FormUrlEncoded
    @POST(PATH + "myCollectKeyboardList")
    Call<BaseEncryptData> getCollectKeyboards(@Field("data") String data);
}
