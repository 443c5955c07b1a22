/*
 * Opens the recharge web page, passing the entry point, the product and the required flag as query
 * parameters.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.net.Uri;

import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.task.DLInteractiveApp;

/**
 * 串流页里的公共操作
 */
public class CommonTaskUtils {

    public static void doRecharge(Context context, String from, String productCode) {
        doRecharge(context, from, productCode, false);
    }

    /**
     * 打开充值页（应用的网页），from 为入口编号；required 表示余额不足必须充值
     */
    public static void doRecharge(Context context, String from, String productCode, boolean required) {
        // appendQueryParameter URL-encodes each value. For from "3", product "G1" and required
        // true, the query becomes from=3&product_code=G1&required=1, and a null product code gives
        // an empty product_code.
        String url = Uri.parse(BaseApi.RECHARGE_URL).buildUpon()
                .appendQueryParameter("from", from)
                .appendQueryParameter("product_code", productCode == null ? "" : productCode)
                .appendQueryParameter("required", required ? "1" : "0")
                .build().toString();
        DLInteractiveApp.getInstance().startWebViewActivity(url, "", false, productCode);
    }
}
