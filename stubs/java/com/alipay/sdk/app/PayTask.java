/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): the served SDK opens Alipay's own
 * screens and waits for them, which can't run here. Billing is not rebuilt: every order answers
 * unpaid (resultStatus 6001, the user left the payment), unless a test sets another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String UNPAID = "6001";
    private static volatile String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payments answer with ("9000" is paid). */
    public static void setResultStatusForTest(String status) {
        resultStatus = status == null ? UNPAID : status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", UNPAID.equals(resultStatus) ? "unpaid" : "");
        return result;
    }
}
