/*
 * Drives in-app payment. createOrderAndPay checks the network and, for WeChat or QQ, that the
 * client app can pay. It then posts an order request and hands the returned payload to the WeChat,
 * Alipay or QQ wallet SDK. Alipay runs in two steps invoked by name through MethodRunner: the
 * payV2 call, then a result handler that asks the server for the order status via
 * checkOrderStatus. For WeChat and QQ the pay code is kept in AppCache or in qqPayMark.
 * checkOrderStatus ends in a result dialog or an activity web page.
 */
package com.lornelia.cloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dalong.matisse.util.LogUtil;
import com.dalong.matisse.utils.MethodRunner;
import com.dalong.matisse.util.NetworkUtil2;
import com.lornelia.cloud.R;
import com.lornelia.cloud.app.webview.WebViewActivity;
import com.lornelia.cloud.bean.CreateOrderBean;
import com.lornelia.cloud.bean.OrderStatusBean;
import com.lornelia.cloud.bean.PartnerData;
import com.lornelia.cloud.constants.AppSettings;
import com.lornelia.cloud.mode.ApiFactory;
import com.lornelia.cloud.wiget.dialog.LoadingDialog;
import com.lornelia.cloud.wiget.dialog.MessageDialog;
import com.lornelia.cloud.wiget.dialog.PayResultDialog;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.Toast2;
import com.lornelia.gamestream.core.computers.IdentityManager;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lanvivia.voicemodel.utils.ImKit;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayManagerNew {

    /**
     * 微信支付码
     */
    public static final int WECHAT_PAY_TYPE = 31;

    /**
     * 支付宝支付码
     */
    public static final int ALI_PAY_TYPE = 32;

    /**
     * qq支付
     */
    public static final int QQ_PAY_TYPE = 29;

    public static final String EMPTY_TAG = "";

    /**
     * Sent as the QQ PayApi serialNumber in string form; for example 1 becomes "1".
     */
    public static int qqSerialNumber = 1;
    /**
     * Holds the pay code of the latest QQ payment handed to the SDK by sendQqPay; empty until
     * then.
     */
    public static String qqPayMark = EMPTY_TAG;

    public static void startAlipayBridge(Activity context, String orderInfo) {
        GSLog.info(EMPTY_TAG + orderInfo);
        // The pay code passed on is empty, so aliPayResultUI never queries the order status for
        // payments started here.
        MethodRunner.invoke(new PayManagerNew(), "aliPayBG", context, orderInfo, EMPTY_TAG);
    }

    /*
     * 支付宝支付业务
     */
    protected static void aliPayBG(Activity activity, String orderInfo, String code) {
        PayTask alipay = new PayTask(activity);
        // payV2 blocks until the Alipay flow ends and returns its outcome as a map; resultStatus
        // is read from it next.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        // The map and the pay code go on to aliPayResultUI by name, as they do for orders created
        // in createOrderAndPay.
        MethodRunner.invoke(new PayManagerNew(), "aliPayResultUI", activity, result, code);
    }

    /**
     * 支付宝支付结果
     */
    protected static void aliPayResultUI(Activity activity, Map<String, String> result, String payCode) {
        if (activity == null || result == null) {
            return;
        }
        String resultStatus = result.get("resultStatus");
        // Statuses 9000, 8000 and 6004 are all settled by asking the server; for example 8000 with
        // pay code "P1" calls checkOrderStatus(activity, "P1", false).
        if ("9000".equals(resultStatus) || "8000".equals(resultStatus)
                || "6004".equals(resultStatus)) {
            // With no pay code there is no order to query, so nothing more is shown for these
            // statuses.
            if (!TextUtils.isEmpty(payCode)) {
                checkOrderStatus(activity, payCode, false);
            }
        } else if ("6001".equals(resultStatus)) {
            // 用户取消
            Toast2.show(R.string.pay_cancel);
        } else {
            // Any other status, including a missing resultStatus entry, shows the failure result
            // dialog.
            PayResultDialog.showResult(activity, false);
        }
    }

    /**
     * money, activityValue and activityMode are sent to the server as given, and payType picks
     * both the client check and the SDK used afterwards. A payType other than the three constants
     * passes the checks and is sent without payment_mode. Its successful response then ends once
     * the dialog is closed.
     */
    public static void createOrderAndPay(Activity context, String money, int payType, String activityValue, String activityMode) {
        // When offline, the method stops here, before any dialog is shown or request sent.
        if (!NetworkUtil2.isConnected(context)) {
            // network error
            Toast2.show(R.string.no_net);
            return;
        }
        if (payType == PayManagerNew.WECHAT_PAY_TYPE) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, EMPTY_TAG);
            int wxSdkVersion = api.getWXAppSupportAPI();
            // A WeChat client reporting an API level below this threshold is treated as unable to
            // pay; launchWxPay applies the same check.
            if (wxSdkVersion < 570425345) {
                Toast2.show(R.string.install_wechat);
                return;
            }
        } else if (payType == PayManagerNew.QQ_PAY_TYPE) {
            IOpenApi qqApi = OpenApiFactory.getInstance(context, EMPTY_TAG);
            boolean isMobileQQInstalled = qqApi.isMobileQQInstalled();
            // QQ must be installed and must also support the "pay" API.
            if (!isMobileQQInstalled || !qqApi.isMobileQQSupportApi("pay")) {
                Toast2.show(R.string.tip_install_qq);
                return;
            }
        }
        // Both callbacks dismiss this dialog, so every response or transport failure closes it.
        LoadingDialog progressDialog = new LoadingDialog(context);
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("platform", "2");
        params.put("money", money);
        // payment_mode maps 31 to "1", 32 to "2" and 29 to "3".
        if (PayManagerNew.WECHAT_PAY_TYPE == payType) {
            params.put("payment_mode", "1");
        } else if (PayManagerNew.ALI_PAY_TYPE == payType) {
            params.put("payment_mode", "2");
        } else if (PayManagerNew.QQ_PAY_TYPE == payType) {
            params.put("payment_mode", "3");
        }
        params.put("pay_type", "1");
        if (TextUtils.equals(EMPTY_TAG, AppSettings.INSTANCE.getText())) {
            params.put("ab_mark", "1");
        } else {
            params.put("ab_mark", "2");
        }
        params.put("activity", activityValue);
        params.put("coupon_id", "coupon_id");
        params.put("activity_mode", activityMode);
        params.put("mark", "21");

        // Partner data is optional; without it neither channel_code nor token is sent. The token
        // is the app key joined to the partner id and passed through AuthUtil.createAuth.
        PartnerData partnerData = PartnerUtil.getPartnerData(context);
        if (partnerData != null) {
            String tk = partnerData.getAppKey() + "" + partnerData.getPartnalId();
            tk = AuthUtil.createAuth(tk);
            params.put("channel_code", "" + partnerData.getChannelId());
            params.put("token", "" + tk);
        }
        params.put("room_id", "" + ImKit.getInstance().getRoomId());
        // getRoomInfo() is dereferenced directly, so it must return a room info object here or
        // building the request throws.
        params.put("room_type", "" + ImKit.getInstance().getRoomInfo().getRoomType());
        params.put("udid", IdentityManager.getDeviceId(context.getApplicationContext()));

        params.put("extra_json", SharedPrefs.getValue("extra_json", EMPTY_TAG));
        // enqueue sends the request asynchronously; the callbacks capture context and payType for
        // the payment step.
        ApiFactory.getService().createOrder(params).enqueue(new Callback<CreateOrderBean>() {
            @Override
            public void onResponse(Call<CreateOrderBean> call, Response<CreateOrderBean> response) {
                progressDialog.dismiss();
                // An HTTP error status or an empty body shows the generic server error.
                if (!response.isSuccessful() || response.body() == null) {
                    // service error
                    Toast2.show(R.string.server_err);
                    return;
                }
                CreateOrderBean result = response.body();
                // A body with no data, or with a code other than 200, shows the server's own
                // message.
                if (result.getData() == null || 200 != result.getCode()) {
                    Toast2.show(result.getMsg());
                    return;
                }
                if (PayManagerNew.WECHAT_PAY_TYPE == payType) {
                    // The WeChat pay code is kept in AppCache under "PayCode_Key", because
                    // sendWechatPay receives only the WeChat payload, not the code.
                    AppCache.putCache("PayCode_Key", result.getData().getPay_code());
                    sendWechatPay(context, result.getData().getWechat_app_pay());
                } else if (PayManagerNew.ALI_PAY_TYPE == payType) {
                    // Unlike startAlipayBridge, this passes the order's pay code, so a
                    // success-like result leads to checkOrderStatus.
                    MethodRunner.invoke(new PayManagerNew(), "aliPayBG", context, result.getData().getAli_app_pay(), result.getData().getPay_code());
                } else if (PayManagerNew.QQ_PAY_TYPE == payType) {
                    // sendQqPay checks the payload and pay code before anything is sent.
                    sendQqPay(context, result.getData().getQq_app_pay(), result.getData().getPay_code());
                }
            }

            @Override
            public void onFailure(Call<CreateOrderBean> call, Throwable t) {
                // Transport failures, such as a timeout or no connection, show the timeout
                // message.
                progressDialog.dismiss();
                // not service error case
                Toast2.show(R.string.net_timeOut);
            }
        });
    }

    /** A payment the server hands over as a web page. */
    public static void openPayPage(Activity context, String payUrl) {
        // Opens the URL in WebViewActivity with a null second argument; no order status check
        // follows from here.
        WebViewActivity.openWebViewByType(context, null, payUrl);
    }

    /**
     * Parses jumpInfo as a URI and opens it with ACTION_VIEW after the WeChat API-level check; if
     * no app handles the URI, startActivity throws ActivityNotFoundException.
     */
    public static void launchWxPay(Activity context, String jumpInfo) {
        GSLog.info("--payWx-> " + jumpInfo);
        IWXAPI api = WXAPIFactory.createWXAPI(context, EMPTY_TAG);
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion < 570425345) {
            Toast2.show(R.string.install_wechat);
            return;
        }
        Uri uri = Uri.parse(jumpInfo);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Copies the server's signed WeChat fields into a PayReq and sends it. wechatPay must be
     * non-null, since its getters are called without a check.
     */
    private static void sendWechatPay(Context context, CreateOrderBean.Data.WechatPay wechatPay) {
        PayReq req = new PayReq();
        req.appId = EMPTY_TAG;
        req.partnerId = wechatPay.getPartnerid();
        req.prepayId = wechatPay.getPrepayid();
        req.packageValue = wechatPay.getPackage();
        req.nonceStr = wechatPay.getNoncestr();
        req.timeStamp = wechatPay.getTimestamp();
        req.sign = wechatPay.getSign();
        LogUtil.debug("tag_pay", "wechat:createWXAPI:" + req.partnerId + "," + req.prepayId + "," + req.packageValue
                + "," + req.nonceStr + "," + req.timeStamp + "," + req.sign);
        IWXAPI api = WXAPIFactory.createWXAPI(context, EMPTY_TAG);
        api.sendReq(req);
    }

    /**
     * Every field the QQ PayApi needs, and the pay code, must be non-empty, with a non-zero
     * timestamp. Otherwise the timeout message is shown and nothing is sent.
     */
    private static void sendQqPay(Context context, CreateOrderBean.Data.QQPay qqPay, String payCode) {
        // 判断非空
        if (qqPay == null
                || TextUtils.isEmpty(qqPay.getAppid())
                || TextUtils.isEmpty(qqPay.getPrepay_id())
                || TextUtils.isEmpty(qqPay.getNonce_str())
                || 0 == qqPay.getTimestamp()
                || TextUtils.isEmpty(qqPay.getMch_id())
                || TextUtils.isEmpty(qqPay.getSign())
                || TextUtils.isEmpty(payCode)) {
            Toast2.show(R.string.net_timeOut);
            return;
        }
        // 提交订单 业务
        PayApi payApi = new PayApi();
        payApi.appId = qqPay.getAppid();
        payApi.serialNumber = "" + qqSerialNumber;
        // 回调scheme
        payApi.callbackScheme = "qwalletYOUR_QQ_APP_ID";
        payApi.nonce = qqPay.getNonce_str();
        payApi.timeStamp = qqPay.getTimestamp();
        payApi.bargainorId = qqPay.getMch_id();
        payApi.tokenId = qqPay.getPrepay_id();
        // 签名算法
        payApi.sigType = "HMAC-SHA1";
        payApi.sig = qqPay.getSign();
        payApi.pubAcc = EMPTY_TAG;
        payApi.pubAccHint = EMPTY_TAG;
        // Recorded just before execApi, so qqPayMark always names the latest QQ order handed to
        // the SDK.
        qqPayMark = payCode;
        // The API instance is created with the server-supplied app id, whereas the install check
        // in createOrderAndPay used EMPTY_TAG.
        IOpenApi qqApi = OpenApiFactory.getInstance(context, payApi.appId);
        qqApi.execApi(payApi);
    }

    /**
     * Queries the order by pay code under a loading dialog. Any failure shows the pay server error
     * message. On success it shows a result dialog, or, when the server returns an activity URL,
     * opens that page and finishes the calling activity. isNewVer chooses showResultNew over
     * showResult; on the error paths both branches show the same message.
     */
    public static void checkOrderStatus(Activity context, String payCode, boolean isNewVer) {
        LoadingDialog progressDialog = new LoadingDialog(context);
        progressDialog.show();
        ApiFactory.getService().queryOrderStatus(payCode).enqueue(new Callback<OrderStatusBean>() {
            @Override
            public void onResponse(Call<OrderStatusBean> call, Response<OrderStatusBean> response) {
                progressDialog.dismiss();
                if (!response.isSuccessful() || response.body() == null) {
                    // not sucessful
                    if (isNewVer) {
                        MessageDialog.show(context, ResourceUtils.getString(R.string.pay_server_err));
                    } else {
                        MessageDialog.show(context, ResourceUtils.getString(R.string.pay_server_err));
                    }
                    return;
                }
                OrderStatusBean result = response.body();
                if (result.getData() == null || 200 != result.getCode()) {
                    if (isNewVer) {
                        MessageDialog.show(context, ResourceUtils.getString(R.string.pay_server_err));
                    } else {
                        MessageDialog.show(context, ResourceUtils.getString(R.string.pay_server_err));
                    }
                } else {
                    // An empty or null activity URL means only the success dialog is shown.
                    if (TextUtils.isEmpty(result.getData().getActivity_url())) {
                        // 无活动链接
                        if (isNewVer) {
                            PayResultDialog.showResultNew(context, true);
                        } else {
                            PayResultDialog.showResult(context, true);
                        }
                    } else {
                        // 打开活动链接
                        WebViewActivity.openWebViewByType(context, null, result.getData().getActivity_url());
                        // The calling activity is finished after the web page is opened, so the
                        // user returns past it.
                        context.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderStatusBean> call, Throwable t) {
                progressDialog.dismiss();
                if (isNewVer) {
                    MessageDialog.show(context, ResourceUtils.getString(R.string.pay_server_err));
                } else {
                    MessageDialog.show(context, ResourceUtils.getString(R.string.pay_server_err));
                }
            }
        });
    }
}
