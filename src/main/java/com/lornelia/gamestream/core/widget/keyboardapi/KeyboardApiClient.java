/*
 * Sends signed, encrypted keyboard-service requests through Retrofit and hands each decrypted JSON
 * reply to a listener supplied by the caller. Each public method fills a string map with its own
 * parameters plus fixed "event" and "method" entries, signs that map, adds the result under
 * "auth", encrypts the whole map and enqueues the call. It returns the Call at once so the caller
 * can cancel it. Replies are decrypted with the same string argument used for encryption and
 * parsed by Gson into an ApiResponse of that request's payload type. Transport errors pass through
 * newFailLog and DLException to become a readable message, and canceled calls or null listeners
 * get no callback.
 */
package com.lornelia.gamestream.core.widget.keyboardapi;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.ParamSigner;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardApiCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnCollectKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnCollectKeyboardListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnFeedbackListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeyboardNumListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetOfficalKeyboardsListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnLikeKeyboardListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnRecordUseListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnSearchKeyboardListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no per-request state; each method builds a new service proxy through
 * RetrofitClient.createServiceYun, so one instance can run many overlapping calls.
 */
public class KeyboardApiClient {
    /**
     * Written as both the tag and the class name of every failure log that newFailLog builds.
     */
    private String tag = "OkHttpManager";

    public KeyboardApiClient() {
    }

    /**
     * Requests the category list for a user. On success the listener gets the decoded list;
     * otherwise it gets a message. A message comes from the server when it rejects the call, from
     * the busy string when the reply is missing or unparseable, or from DLException when the
     * transport fails.
     */
    public Call getClassifyList2(String username, ClassifyListener listener) {
        // Initial capacity is only a sizing hint. With Java's default load factor 0.75, capacity 4
        // allows 3 entries before a resize, and "auth" is the fourth, so the map simply grows.
        HashMap map = new HashMap(4);
        map.put("username", username);
        map.put("event", "keyboard");
        map.put("method", "cateList");
        // Computed over the map as it stands before "auth" is added. The auth value therefore
        // covers only the request parameters and is not part of the signature it is built from.
        String sign = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(sign));
        // The whole map, auth included, is encrypted before it reaches the service method. The
        // reply is decrypted below with the same string argument, so the two must stay in step.
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).getClassifyList(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                // A null listener or a canceled call ends handling here. A caller that cancels the
                // returned Call will not hear back even if a reply was already on its way.
                if (listener != null && !call.isCanceled()) {

                    // Unlike most methods here, this one also requires a successful HTTP status.
                    // An error status, an empty body or a body without data all fall through to
                    // the busy message.
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        String data = AuthUtil.decrypt(response.body().getData(), "officalNetworkSecret");
                        Gson gson = GsonHelper.getGson();
                        // The anonymous TypeToken subclass keeps the full generic type
                        // ApiResponse<List<ClassifyData>> at runtime, so Gson can build
                        // ClassifyData elements rather than untyped maps.
                        Type type = new TypeToken<ApiResponse<List<ClassifyData>>>() {
                        }.getType();
                        // Gson returns null when the decrypted text is empty. That case is caught
                        // just below and reported as busy instead of being dereferenced.
                        ApiResponse<List<ClassifyData>> responseBean = gson.fromJson(data, type);
                        if (responseBean == null) {
                            listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        // The server's success flag, not the HTTP status, decides between
                        // delivering the data and forwarding the server's own message.
                        if (responseBean.isSuccess()) {
                            List<ClassifyData> permissions = responseBean.getData();
                            // The list is passed on exactly as parsed; it may be null or empty if
                            // the server sent no categories.
                            listener.onSuccess(permissions);
                        } else {
                            listener.onFail(responseBean.getMsg());
                        }
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    // Builds a failure log only to carry the throwable. The label "doClassifyList"
                    // names this request in the log, and the URL is left empty.
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doClassifyList", t);
                    // DLException turns the raw throwable into a message meant for display, using
                    // the application context for its text.
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onFail(msg);
                }
            }
        });
        return call;
    }

    /**
     * Adds or removes a keyboard from a user's collection. Which one happens depends on the
     * operation string, which is forwarded unchanged. The whole parsed reply goes to the listener
     * without checking its success flag, so the listener must read isSuccess and the message
     * itself.
     */
    public Call collectKeyboard2(String username, String keyId, String operation, final OnCollectKeyboardListener listener) {
        Map<String, String> map = new HashMap(6);
        map.put("username", username);
        map.put("key_id", keyId);
        map.put("operation", operation);
        map.put("event", "keyboard");
        map.put("method", "collect");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        // Same signing and encryption sequence as the other requests; only the parameters and the
        // service method differ.
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).collectKeyboard(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    // Only the body is checked here, not the HTTP status. An error response whose
                    // body is null still falls to the busy message.
                    BaseEncryptData data = response.body();

                    if (data != null && data.getData() != null) {
                        String decryData = AuthUtil.decrypt(data.getData(), "officalNetworkSecret");
                        // Parsed as a raw ApiResponse, so no payload class is bound. If the
                        // decrypted text is empty, Gson yields null and that null goes straight to
                        // onSuccess.
                        ApiResponse apiResponse = GsonHelper.getGson().fromJson(decryData, new TypeToken<ApiResponse>() {
                        }.getType());
                        listener.onSuccess(apiResponse);
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doCollectKeyboard", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onFail(msg);
                }
            }
        });
        return call;
    }

    /**
     * Sends a user's feedback text about a named keyboard. The reply, parsed but unchecked, goes
     * to onSuccess, and the listener decides whether the server accepted it.
     */
    public Call feedback2(String username, String keyName, String content, final OnFeedbackListener listener) {
        Map<String, String> map = new HashMap();
        map.put("username", username);
        map.put("key_name", keyName);
        map.put("content", content);
        map.put("event", "keyboard");
        // The method value is sent exactly as written, and the server routes on it, so it must
        // match what the service expects.
        map.put("method", "keyboardFeedbook");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        // The content string is placed in the map as given. Any length limit or escaping is left
        // to AuthUtil.encrypt and the server.
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).feedback(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData data = response.body();

                    // A reply without a body or without encrypted data reports the busy message,
                    // whatever the HTTP status was.
                    if (data != null && data.getData() != null) {
                        String decryData = AuthUtil.decrypt(data.getData(), "officalNetworkSecret");
                        ApiResponse apiResponse = GsonHelper.getGson().fromJson(decryData, new TypeToken<ApiResponse>() {
                        }.getType());
                        listener.onSuccess(apiResponse);
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doFeedBack", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onFail(msg);
                }
            }
        });
        return call;
    }

    /**
     * Fetches one keyboard's details by id. The typed reply ApiResponse<KeyboardInfo> goes to
     * onSuccess without a success check, so a server rejection also arrives there and the listener
     * must test it.
     */
    public Call getKeyboardInfo2(String keyboardId, String username, final KeyboardInfoListener listener) {
        Map<String, String> map = new HashMap();
        map.put("username", username);
        map.put("key_id", keyboardId);
        map.put("event", "keyboard");
        map.put("method", "getKeyboardInfo");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).getKeyboardInfo(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData data = response.body();

                    if (data != null && data.getData() != null) {
                        String decryData = AuthUtil.decrypt(data.getData(), "officalNetworkSecret");
                        // The typed TypeToken makes the data field a KeyboardInfo instead of a
                        // generic map. A null result, from empty decrypted text, is still passed
                        // through.
                        ApiResponse<KeyboardInfo> apiResponse = GsonHelper.getGson().fromJson(decryData, new TypeToken<ApiResponse<KeyboardInfo>>() {
                        }.getType());
                        listener.onSuccess(apiResponse);
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    // The label "doGetKeyboardInfo" marks failures of this request in the log
                    // built by newFailLog.
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doGetKeyboardInfo", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onFail(msg);
                }
            }
        });
        return call;
    }

    /**
     * Fetches keyboard counts for the user. The listener hears about both replies and transport
     * failures.
     */
    public Call getKeyboardNum2(String username, final OnGetKeyboardNumListener listener) {
        Map<String, String> map = new HashMap();
        map.put("username", username);
        map.put("event", "keyboard");
        map.put("method", "getKeyboardNum");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).getKeyboardNum(AuthUtil.encrypt(map, "officalNetworkSecret"));
        // Retrofit delivers exactly one of onResponse or onFailure per call, so declaring
        // onFailure first changes nothing about the order of events.
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    // A transport error or a thrown exception during the call lands here and
                    // reaches the listener as a DLException message.
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doGetKeyboardNum", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onFail(msg);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData data = response.body();

                    if (data != null && data.getData() != null) {
                        String decryData = AuthUtil.decrypt(data.getData(), "officalNetworkSecret");
                        ApiResponse<KeyboardNum> apiResponse = GsonHelper.getGson().fromJson(decryData, new TypeToken<ApiResponse<KeyboardNum>>() {
                        }.getType());
                        // Passed on unchecked, including when the server reports failure or the
                        // parse returns null.
                        listener.onSuccess(apiResponse);
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }
        });
        return call;
    }

    /**
     * Fetches the key layout of one keyboard. keyboardInfo must be non-null, since its id is read
     * before any request is made. The id is the only one of the last four arguments that is sent.
     * keyboardInfo, keyboardInfoPosition and keyboardInfoSource are captured by the callback and
     * handed back unchanged on success, so the caller can match the reply to the item it asked
     * about.
     */
    public Call getKeysInfo2(String username, KeyboardInfo keyboardInfo, int keyboardInfoPosition, String keyboardInfoSource, final OnGetKeysInfoListener listener) {
        Map<String, String> map = new HashMap(5);
        map.put("username", username);
        // The id is turned into text because every map value is a string, and it is read once
        // here. Later changes to keyboardInfo do not alter what was sent.
        map.put("key_id", String.valueOf(keyboardInfo.getKey_id()));
        map.put("event", "keyboard");
        map.put("method", "getSingleKeyboardInfo");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).getKeysInfo(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData data = response.body();

                    if (data != null && data.getData() != null) {
                        String decryData = AuthUtil.decrypt(data.getData(), "officalNetworkSecret");

                        ApiResponse<KeysInfo> responseBean = GsonHelper.getGson().fromJson(decryData, new TypeToken<ApiResponse<KeysInfo>>() {
                        }.getType());

                        // The first onFail argument is true on every path that got a reply. Only
                        // onFailure below passes false, which lets the listener tell server
                        // problems from transport problems.
                        if (responseBean == null) {
                            // -1 stands in for a server status wherever the reply carried none, as
                            // here and in the no-body branch below.
                            listener.onFail(true, AppInfo.getContext().getString(R.string.dl_the_server_is_busy), -1);
                            return;
                        }
                        if (responseBean.isSuccess()) {
                            // Hands back the same keyboardInfo object, position and source that
                            // were passed in, next to the newly parsed KeysInfo.
                            listener.onSuccess(responseBean.getData(), keyboardInfo, keyboardInfoPosition, keyboardInfoSource);
                        } else {
                            // The server's own status code travels with its message, so the
                            // listener can branch on it.
                            listener.onFail(true, responseBean.getMsg(), responseBean.getStatus());
                        }
                    } else {
                        listener.onFail(true, AppInfo.getContext().getString(R.string.dl_the_server_is_busy), -1);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doGetKeysInfo", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    // false marks a transport failure, and -1 again means no server status exists.
                    listener.onFail(false, msg, -1);
                }
            }
        });
        return call;
    }

    /**
     * Lists keyboards one page at a time, with the page number sent as decimal text, e.g. page 3
     * becomes "3". keyboard_type is always sent as "2", so the caller cannot pick another type
     * through this method.
     */
    public Call getOfficalKeyboards2(String username, int page, final OnGetOfficalKeyboardsListener listener) {
        Map<String, String> map = new HashMap(6);
        map.put("username", username);
        map.put("page", String.valueOf(page));
        map.put("keyboard_type", "2");
        map.put("event", "keyboard");
        map.put("method", "getOfficeKeyboardList");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).getOfficalKeyboards(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {

                    // Requires a successful HTTP status as well as an encrypted body before
                    // decrypting anything.
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        String data = AuthUtil.decrypt(response.body().getData(), "officalNetworkSecret");
                        Gson gson = GsonHelper.getGson();
                        Type type = new TypeToken<ApiResponse<List<KeyboardInfo>>>() {
                        }.getType();
                        ApiResponse<List<KeyboardInfo>> responseBean = gson.fromJson(data, type);
                        if (responseBean == null) {
                            listener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        if (responseBean.isSuccess()) {
                            List<KeyboardInfo> permissions = responseBean.getData();
                            // The name permissions holds the parsed keyboard list, which goes to
                            // the listener as is.
                            listener.onKeyboardListSuccess(permissions);
                        } else {
                            listener.onKeyboardListFaile(responseBean.getMsg());
                        }
                    } else {

                        // This branch reports an empty message rather than the busy string, so a
                        // listener showing the text will show nothing for an HTTP error or missing
                        // body.
                        listener.onKeyboardListFaile("");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doGetOfficalKeyboards", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onKeyboardListFaile(msg);
                }
            }
        });
        return call;
    }

    /**
     * Sends a like or step vote on a keyboard. type and status are sent as decimal text, and
     * isForce becomes "1" or "0". The reply is routed four ways. A successful reply goes to
     * onSuccess. Code 10006 goes to onNeedConfirm, code 10004 goes to onStatusConflict, and any
     * other failure goes to onFail.
     */
    public Call likeOrStepKeyboard2(String username, String keyId, int type, int status, boolean isForce, final OnLikeKeyboardListener listener) {
        Map<String, String> map = new HashMap(7);
        map.put("username", username);
        map.put("key_id", keyId);
        map.put("type", String.valueOf(type));
        map.put("status", String.valueOf(status));
        // Converts the flag to the wire form: true gives "1" and false gives "0".
        map.put("is_force", isForce ? "1" : "0");
        map.put("event", "keyboard");
        map.put("method", "like");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).likeOrStepKeyboard(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData data = response.body();

                    if (data != null && data.getData() != null) {
                        String decryData = AuthUtil.decrypt(data.getData(), "officalNetworkSecret");
                        ApiResponse<LikeOrStepStatus> apiResponse = GsonHelper.getGson().fromJson(decryData, new TypeToken<ApiResponse<LikeOrStepStatus>>() {
                        }.getType());
                        // Empty decrypted text makes Gson return null. It is reported as busy
                        // before any status is read, which avoids a null dereference in the checks
                        // below.
                        if (apiResponse == null) {
                            listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        if (apiResponse.isSuccess()) {
                            // Echoes the request's own type, status and isForce values along with
                            // the server's message. The LikeOrStepStatus payload is not passed on
                            // this path.
                            listener.onSuccess(type, status, isForce, apiResponse.getMsg());
                        } else {
                            // Only reached when the success flag is false. For example, a failed
                            // reply with status 10006 goes to onNeedConfirm with that status, the
                            // keyId, type and status that were sent, and the message.
                            if (apiResponse.getStatus() == 10006) {
                                listener.onNeedConfirm(apiResponse.getStatus(), keyId, type, status, apiResponse.getMsg());
                            } else if (apiResponse.getStatus() == 10004) {
                                // On code 10004 the listener gets the parsed LikeOrStepStatus
                                // payload instead of the request values, along with the message.
                                listener.onStatusConflict(apiResponse.getData(), apiResponse.getMsg());
                            } else {
                                // Every other failure code collapses to onFail with the server
                                // message, so the code itself is lost on this path.
                                listener.onFail(apiResponse.getMsg());
                            }
                        }

                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doLikeKeyboard", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onFail(msg);
                }
            }
        });
        return call;
    }

    /**
     * Lists the user's own keyboards for the given page. The page is already text here and is sent
     * without conversion. The map is a raw HashMap, so the compiler does not check that its values
     * are strings.
     */
    public Call getMyKeyboardList2(String username, String page, final OnMyKeyboardListListener listener) {
        HashMap map = new HashMap(5);
        map.put("username", username);
        map.put("page", page);
        // HashMap iteration order does not follow insertion order, so putting "method" before
        // "event" has no effect on the map's contents.
        map.put("method", "myKeyboardList");
        map.put("event", "keyboard");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).getMyKeyboardList(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {

                    // Checks HTTP success, the body and its data before decrypting; any of these
                    // failing sends the busy message.
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        String data = AuthUtil.decrypt(response.body().getData(), "officalNetworkSecret");
                        Gson gson = GsonHelper.getGson();
                        Type type = new TypeToken<ApiResponse<List<KeyboardInfo>>>() {
                        }.getType();
                        ApiResponse<List<KeyboardInfo>> responseBean = gson.fromJson(data, type);
                        if (responseBean == null) {
                            listener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        if (responseBean.isSuccess()) {
                            List<KeyboardInfo> permissions = responseBean.getData();
                            listener.onKeyboardListSuccess(permissions);
                        } else {
                            listener.onKeyboardListFaile(responseBean.getMsg());
                        }
                    } else {
                        // This branch uses the busy string, unlike getOfficalKeyboards2, which
                        // sends an empty message in the same case.
                        listener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doMyKeyboardList", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onKeyboardListFaile(msg);
                }
            }
        });
        return call;
    }

    /**
     * Records that a user used a keyboard. The parsed reply, which may be null or a failure, goes
     * to onSuccess unchecked, so the listener must inspect it.
     */
    public Call recordUse2(String username, String keyboardId, final OnRecordUseListener listener) {
        Map<String, String> map = new HashMap(5);
        map.put("username", username);
        map.put("key_id", keyboardId);
        map.put("event", "keyboard");
        map.put("method", "use");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).recordUse(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    // Only the body is checked, so an HTTP error with no body takes the busy
                    // branch.
                    BaseEncryptData data = response.body();

                    if (data != null && data.getData() != null) {
                        String decryData = AuthUtil.decrypt(data.getData(), "officalNetworkSecret");
                        ApiResponse apiResponse = GsonHelper.getGson().fromJson(decryData, new TypeToken<ApiResponse>() {
                        }.getType());
                        listener.onSuccess(apiResponse);
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doRecordUse", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onFail(msg);
                }
            }
        });
        return call;
    }

    /**
     * Searches keyboards by category name and keyboard name, one page at a time. show_office is
     * always sent as "2". cateName, key_name and page are put in as given, and null values are
     * allowed in a HashMap.
     */
    public Call searchKeyboards(String username, String cateName, String key_name, String page, final OnSearchKeyboardListener listener) {
        Map<String, String> map = new HashMap(8);
        map.put("username", username);
        map.put("cate_name", cateName);
        map.put("key_name", key_name);
        map.put("page", page);
        map.put("show_office", "2");
        map.put("event", "keyboard");
        map.put("method", "searchKeyboardList");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).getSearchKeyboards(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            // Placed before onResponse only in the source. Retrofit still calls one or the other
            // once per call.
            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doSearchKeyboards", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onFail(msg);
                }
            }

            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData responseData = response.body();

                    // The HTTP status is not checked. Any reply whose body carries encrypted data
                    // is decrypted and parsed.
                    if (responseData != null && responseData.getData() != null) {
                        String data = AuthUtil.decrypt(responseData.getData(), "officalNetworkSecret");
                        Gson gson = GsonHelper.getGson();
                        Type type = new TypeToken<ApiResponse<List<KeyboardInfo>>>() {
                        }.getType();
                        ApiResponse<List<KeyboardInfo>> responseBean = gson.fromJson(data, type);
                        if (responseBean == null) {
                            listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }

                        // The success flag picks between delivering the parsed list and forwarding
                        // the server's message. A null data list on success still reaches
                        // onSuccess.
                        if (responseBean.isSuccess()) {
                            List<KeyboardInfo> permissions = responseBean.getData();
                            listener.onSuccess(permissions);
                        } else {
                            listener.onFail(responseBean.getMsg());
                        }
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }
        });
        return call;
    }

    /**
     * Creates or updates a keyboard layout. The operation and keyId strings are forwarded
     * unchanged, so their meaning rests with the server. keyInfo and lineInfo are sent as opaque
     * strings. isShare and operation are also handed back on success so the caller knows what it
     * asked for.
     */
    public Call uploadKeyboard2(int keyboardType, String username, String authorname, String cateName, int w, int h, String keyName, String keyInfo, String lineInfo, String isShare, String keyId, String operation, final KeyboardApiCallback listener) {
        Map<String, String> map = new HashMap();
        map.put("keyboard_type", String.valueOf(keyboardType));
        map.put("username", username);
        map.put("authorname", authorname);
        map.put("cate_name", cateName);
        // Width and height become decimal text through string concatenation, e.g. w = 1920 gives
        // "1920". A negative value keeps its sign.
        map.put("width", "" + w);
        map.put("height", "" + h);
        map.put("key_name", keyName);
        map.put("key_info", keyInfo);
        map.put("line_info", lineInfo);
        map.put("is_share", isShare);
        map.put("key_id", keyId);
        map.put("operation", operation);
        map.put("event", "keyboard");
        map.put("method", "addKeyboard");
        // Signs all fourteen parameter entries. Changing any value after this line without
        // re-signing would make "auth" no longer match the map.
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).uploadKeyboard(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData responseData = response.body();

                    if (responseData != null && responseData.getData() != null) {
                        String data = AuthUtil.decrypt(responseData.getData(), "officalNetworkSecret");
                        Gson gson = GsonHelper.getGson();
                        Type type = new TypeToken<ApiResponse<KeyboardPart>>() {
                        }.getType();
                        // Parsed as ApiResponse<KeyboardPart>, so the payload is bound to
                        // KeyboardPart.
                        ApiResponse<KeyboardPart> responseBean = gson.fromJson(data, type);
                        if (responseBean == null) {
                            listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        } else {
                            // The whole response goes to onSuccess without checking its success
                            // flag. A server-side rejection also arrives here, and the listener
                            // must test it.
                            listener.onSuccess(responseBean, isShare, operation);
                        }
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    // Transport failures are logged under "doUploadKeyboard" and reach the
                    // listener as a DLException message.
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "doUploadKeyboard", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onFail(msg);
                }
            }
        });
        return call;
    }


    /**
     * Lists the keyboards a user has collected, one page at a time. The page number is turned into
     * text by concatenation, e.g. 2 gives "2".
     */
    public Call getCollectKeyboards2(String username, int page, final OnCollectKeyboardListListener listener) {
        Map<String, String> map = new HashMap(5);
        map.put("username", username);
        map.put("page", "" + page);
        map.put("event", "keyboard");
        map.put("method", "myCollectKeyboardList");
        String signStr = ParamSigner.buildSignString(map);
        map.put("auth", AuthUtil.createAuth(signStr));
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApiService.class).getCollectKeyboards(AuthUtil.encrypt(map, "officalNetworkSecret"));
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData data = response.body();

                    // The HTTP status is not checked; only the presence of encrypted data decides
                    // whether decryption runs.
                    if (data != null && data.getData() != null) {
                        String decryData = AuthUtil.decrypt(data.getData(), "officalNetworkSecret");

                        Gson gson = GsonHelper.getGson();
                        Type type = new TypeToken<ApiResponse<List<KeyboardInfo>>>() {
                        }.getType();
                        ApiResponse<List<KeyboardInfo>> responseBean = gson.fromJson(decryData, type);
                        if (responseBean == null) {
                            listener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }
                        // The success flag routes to onKeyboardListSuccess with the parsed list,
                        // or to onKeyboardListFaile with the server's message.
                        if (responseBean.isSuccess()) {
                            List<KeyboardInfo> permissions = responseBean.getData();
                            listener.onKeyboardListSuccess(permissions);
                        } else {
                            listener.onKeyboardListFaile(responseBean.getMsg());
                        }
                    } else {
                        // A missing body or data reports the literal text "error", not the
                        // localized busy string used by most other methods.
                        listener.onKeyboardListFaile("error");
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    // This log label matches the method name without the trailing 2, while the
                    // other requests use a "do" prefix. Searching logs for failures of this call
                    // needs this exact string.
                    DLFailLog fail = KeyboardApiClient.this.newFailLog("", "getCollectKeyboards", t);
                    DLException exception = DLException.getException(AppInfo.getContext(), fail.getThrowable());
                    String msg = exception.getExceptionMsg();
                    listener.onKeyboardListFaile(msg);
                }
            }
        });
        return call;
    }


    /**
     * Builds a failure record around a throwable. Every caller here passes an empty URL and then
     * reads only the throwable back, to hand it to DLException. The constant given to the
     * DLFailLog constructor is the same for every request, and the tag field fills both the tag
     * and the class name.
     */
    private DLFailLog newFailLog(String url, String functionName, Throwable throwable) {
        DLFailLog failLog = new DLFailLog(1);
        failLog.setFunctionName(functionName);
        failLog.setUrl(url);
        failLog.setThrowable(throwable);
        failLog.setTag(this.tag);
        failLog.setClassName(this.tag);
        return failLog;
    }
}
