package com.lornelia.cloud.network.params;

import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Request parameters of the app's site APIs. build() signs them: "auth" is the signature of all
 * parameters put so far (ParamSigner / AuthUtil), which the server checks.
 */
public class ParamsBuilder {
    public static final String KEY_AUTH = "auth";

    private final Map<String, String> params = new LinkedHashMap<>();

    private ParamsBuilder() {
    }

    /** A builder holding the given key, value pairs. */
    public static ParamsBuilder create(String... keyValues) {
        ParamsBuilder builder = new ParamsBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.put(keyValues[i], keyValues[i + 1]);
        }
        return builder;
    }

    public static ParamsBuilder from(Map<?, ?> map) {
        ParamsBuilder builder = new ParamsBuilder();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            builder.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return builder;
    }

    /** Signed parameters of a banner request for a page. */
    public static Map<String, String> buildBannerParams(String page, String showType, String ab) {
        return create("position", page, "show_type", showType, "ab", ab).addCommonParams().build();
    }

    public ParamsBuilder put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public ParamsBuilder putObject(String key, Object value) {
        return put(key, value);
    }

    public ParamsBuilder add(String key, Object value) {
        return put(key, value);
    }

    /** The signed-in user's name and token. */
    public ParamsBuilder addCommonParams() {
        return put("uname", SharedPrefs.getValue("UserPhoneNum", ""))
                .put("token", SharedPrefs.getValue("UserToken", ""));
    }

    /** The parameters with their "auth" signature. */
    public Map<String, String> build() {
        params.remove(KEY_AUTH);
        params.put(KEY_AUTH, AuthUtil.createAuth(ParamSigner.buildSignString(params)));
        return params;
    }

    /** The signed parameters as one field "data", encrypted with the named key (AuthUtil). */
    public Map<String, String> build(String keyName) {
        Map<String, String> encrypted = new LinkedHashMap<>();
        encrypted.put("data", AuthUtil.encrypt(build(), keyName));
        return encrypted;
    }

    /** A multipart body of the signed parameters and the files, each as a part named name. */
    public MultipartBody buildFileBody(List<File> files, String name, String mediaType) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : build().entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (File file : files) {
            builder.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(mediaType), file));
        }
        return builder.build();
    }

    public MultipartBody addFiles(List<File> files, String name, String mediaType) {
        return buildFileBody(files, name, mediaType);
    }
}
