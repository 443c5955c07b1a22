/*
 * Process-wide singleton that turns a product code into a live ConnectionHelper and keeps it
 * between calls. connect saves the product code in SharedPrefs. It reuses the current connection
 * when the same activity string and product match. Otherwise it fetches service info, replaces the
 * connection and connects, and registers an activity-destroy callback that disposes both the
 * connection and the request. resumeConnection rebuilds a connection from the saved code when none
 * exists, while connectRelay launches the stream screen straight from relay data without using the
 * connection.
 */
package com.lornelia.cloud.components;

import android.app.Activity;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.cloud.api.connection.ConnectionHelper;
import com.lornelia.cloud.bean.ServiceInfo;
import com.lornelia.cloud.core.lifecycle.activity.ActivityStackHolder;
import com.lornelia.cloud.core.lifecycle.activity.callback.ActivityDestroyCallback;
import com.lornelia.cloud.log.LogUtils2;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.network.params.ParamsBuilder;
import com.lornelia.cloud.net.api.BaseApi;
import com.lornelia.cloud.net.api.YunApi;
import com.lornelia.cloud.net.response.ApiResponse2;
import com.lornelia.cloud.net.response.Response;
import com.lornelia.cloud.util.ListUtils;
import com.lornelia.cloud.util.NumberUtils;
import com.lornelia.cloud.util.RxUtil2;
import com.lornelia.cloud.util.SharedPrefs;
import com.lornelia.cloud.util.StringUtils;
import com.lornelia.cloud.util.UserUtils;
import com.lornelia.cloud.websocket.DataBean;
import com.lornelia.dlbaselib.util.Toast2;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lanvivia.voicemodel.model.ServiceState;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class ServiceHelper {

    private static final String TAG = "ServiceHelper";

    public static ServiceHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Replaced on each successful fetch in connect and cleared when a registered activity is
     * destroyed; getConnection exposes it as is, so callers may receive null.
     */
    private ConnectionHelper connection;
    /**
     * Holds activity.toString() from the last connect that fetched; together with productCode it
     * decides whether the existing connection can be reused.
     */
    private String activityKey;
    private String productCode;

    private ServiceHelper() {

    }

    /**
     * Passes false for isRent, isActive and firstRent.
     */
    public void connect(Activity context, String productCode) {
        connect(context, productCode, false, false, false);
    }

    /**
     * Only firstRent is passed on; isRent and isActive are false.
     */
    public void connect(Activity context, String productCode, boolean firstRent) {
        connect(context, productCode, false, false, firstRent);
    }

    /**
     * The code is saved before any check, even on the reuse path, so resumeConnection can later
     * rebuild a connection for the most recent product.
     */
    public void connect(Activity activity, String productCode, boolean isRent, boolean isActive, boolean firstRent) {
        SharedPrefs.putValue("my_current_product_code", productCode);
        // Reuse needs all three to hold: the same activity string, the same product code, and a
        // non-null connection. Otherwise the fields are overwritten and a fresh fetch starts.
        if (StringUtils.isEqual(activityKey, activity.toString()) && StringUtils.isEqual(productCode, this.productCode) && connection != null) {
            // Same activity and product with an existing connection: connect again directly
            GSLog.info("rent rent connect isRent = " + isRent);
            // On reuse the rent flag is isRent and the fourth argument is true; a freshly built
            // connection instead gets firstRent and false.
            connection.doConnect(isRent, isActive, false, true);
            return;
        }
        // Recorded before the request returns, so the next call compares against these values.
        this.productCode = productCode;
        this.activityKey = activity.toString();

        // The Disposable is kept so the destroy callback below can cancel the fetch if the
        // activity goes away before it completes.
        io.reactivex.disposables.Disposable disposable = RxUtil2.subscribe(
                fetchServiceInfo(productCode),
                new BaseRequestObserver<ApiResponse2<ServiceInfo>>() {
                    @Override
                    public void onNext(ApiResponse2<ServiceInfo> response) {
                        // An error or empty data ends the callback quietly and leaves any previous
                        // connection in place.
                        if (response.isError()) return;
                        if (response.getData() == null) return;
                        LogUtils2.print("获取到资源了:" + response.getData().getProductcode());
                        // Each successful fetch builds a fresh ConnectionHelper whose callback
                        // ignores the VIP and state reports and always reports not connecting.
                        if (connection != null) {
                            // The replaced helper is released before the new one is built.
                            connection.dispose();
                        }
                        connection = new ConnectionHelper();
                        connection.init(activity, productCode, response.getData(), new ConnectionHelper.ConnectionCallback() {

                            @Override
                            public void onVipConfirmed() {

                            }

                            @Override
                            public void onConnectStateChanged(boolean released, boolean restarted) {

                            }

                            @Override
                            public boolean isConnecting() {
                                return false;
                            }
                        });
                        // firstRent is the rent flag of the new connection's first connect.
                        connection.doConnect(firstRent, isActive, false, false);
                    }
                }
        );
        // A new destroy callback is registered on every fetching connect. Each callback disposes
        // whichever connection is current when the activity is destroyed, not necessarily the one
        // its fetch created, and then nulls the field.
        ActivityStackHolder.INSTANCE.register(new ActivityDestroyCallback(activity) {
            @Override
            public void onActivityDestroyed(Activity context, Activity stackContext) {
                if (connection != null) {
                    connection.dispose();
                    connection = null;
                }
                disposable.dispose();
            }
        });
    }

    /**
     * Builds stream endpoint data purely from relay info and launches GameStreamActivity. It
     * touches neither the connection nor the saved product code.
     */
    public void connectRelay(Activity context, DataBean.RelayInfoBean relayInfo) {
        LogUtils2.log(TAG, " relay success prepare connect");
        // The relay's server_info wraps a second server_info that carries the endpoint fields.
        DataBean.RelayServiceInfo serviceInfo = relayInfo.getServer_info().getServer_info();
        GStreamApp gstreamApp = new GStreamApp();
        gstreamApp.setTcpvideoport(NumberUtils.toInt(serviceInfo.getTcpvideoport()));
        gstreamApp.setSessionKey(serviceInfo.getSession_key());
        // The inner IP is used as the host; port strings are converted with NumberUtils.toInt.
        gstreamApp.setHost(serviceInfo.getInnerIp());
        gstreamApp.setAudioPort(NumberUtils.toInt(serviceInfo.getAudioport()));
        gstreamApp.setVideoPort(NumberUtils.toInt(serviceInfo.getVideoport()));
        gstreamApp.setHttpcentport(NumberUtils.toInt(serviceInfo.getHttpcentport()));
        gstreamApp.setMousePort(NumberUtils.toInt(serviceInfo.getCursorport()));
        gstreamApp.setTcpvideoport(NumberUtils.toInt(serviceInfo.getTcpvideoport()));
        gstreamApp.setHttpcentport(NumberUtils.toInt(serviceInfo.getHttpcentport()));
        gstreamApp.setToolPort(NumberUtils.toInt(serviceInfo.getToolport()));
        GameStreamActivity.launch(context, gstreamApp);
    }

    /**
     * Static, so it can be called without the singleton, as resumeConnection and connect both do.
     * visual_group is "1" for VIP users and "2" otherwise, read when the query is built.
     */
    public static Observable<Response<ServiceInfo>> fetchServiceInfo(String productCode) {
        Map<String, String> parameters = ParamsBuilder.create()
                .put("op_type", "get_productsInfo")
                .put("product_code", productCode)
                .put("source", "1")
                .put("visual_group", !UserUtils.isVip() ? "2" : "1")
                .build();
        return ApiFactory.create(YunApi.BASE_URL, YunApi.class).getServiceInfo(parameters);
    }

    public ConnectionHelper getConnection() {
        return connection;
    }

    /**
     * Queries the service state and reconnects the existing connection based on the first reported
     * state. An empty product code returns before any request is made.
     */
    private void checkStateAndConnect(Activity activity, String productCode, boolean firstRent, boolean isActive) {
        if (TextUtils.isEmpty(productCode)) return;
        Map<String, String> parameters = ParamsBuilder.create()
                .addCommonParams()
                .put("productCode", productCode)
                .build("totalControlSecret");
        io.reactivex.disposables.Disposable disposable = RxUtil2.subscribe(ApiFactory.create(BaseApi.BASE_URL, BaseApi.class).getServiceState(parameters), new BaseRequestObserver<ApiResponse2<List<ServiceState>>>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                Toast2.show(t.getMessage());
            }

            @Override
            public void onNext(@io.reactivex.annotations.NonNull ApiResponse2<List<ServiceState>> response) {
                List<ServiceState> serviceStates = response.getResult();
                // Only the first element is used; an empty list or a null first entry ends without
                // connecting.
                if (ListUtils.isEmpty(serviceStates)) return;
                ServiceState serviceState = serviceStates.get(0);
                if (serviceState == null) {
                    return;
                }
                // A status of 1 yields false for the third argument, and any other status such as
                // 0 or 2 yields true; the fourth argument is always true here.
                connection.doConnect(firstRent, isActive, serviceState.getStatus() != 1, true);
            }
        });
        // On destroy the connection is disposed but the field is left set, and the state request
        // is cancelled.
        ActivityStackHolder.INSTANCE.register(new ActivityDestroyCallback(activity) {
            @Override
            public void onActivityDestroyed(Activity context, Activity stackContext) {
                if (connection != null) {
                    connection.dispose();

                }
                disposable.dispose();
            }
        });

    }

    /**
     * Shows the connection's exit message for the stored floating cloud id. With no connection,
     * one is rebuilt from the product code saved by connect and gets the id only after the fetch
     * succeeds; an empty saved code, an error or null data leaves it null.
     */
    public void resumeConnection(Activity context) {
        // Read once before branching so both paths pass the same id.
        String floatingCloudId = SharedPrefs.getValue("KEY_FLOATING_C_ID", "");
        if (connection == null) {
            String value = SharedPrefs.getValue("my_current_product_code", "");
            if (TextUtils.isEmpty(value)) return;
            RxUtil2.subscribe(fetchServiceInfo(value), new BaseRequestObserver<ApiResponse2<ServiceInfo>>() {
                @Override
                public void onNext(ApiResponse2<ServiceInfo> response) {
                    if (response.isError()) return;
                    if (response.getData() == null) {
                        return;
                    }
                    // activityKey and productCode are not updated here, so the reuse check in
                    // connect still compares against the values from the last connect.
                    connection = new ConnectionHelper();
                    connection.init(context, value, response.getData(), new ConnectionHelper.ConnectionCallback() {

                        @Override
                        public void onVipConfirmed() {

                        }

                        @Override
                        public void onConnectStateChanged(boolean released, boolean restarted) {

                        }

                        @Override
                        public boolean isConnecting() {
                            return false;
                        }
                    });
                    // No doConnect is issued on this path; the rebuilt helper only shows the exit
                    // message.
                    connection.showExitServerMsg(floatingCloudId);
                }
            });
        } else {
            connection.showExitServerMsg(floatingCloudId);
        }
    }

    /**
     * Holder idiom: the JVM creates the instance once, thread-safely, when getInstance first loads
     * this class.
     */
    private static class InstanceHolder {
        private static final ServiceHelper instance = new ServiceHelper();
    }
}
