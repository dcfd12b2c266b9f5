/*
 * Stand-in for the Alipay SDK's PayTask (a payment service that can't be reached here): the
 * cashier never opens, so every order ends unpaid ("4000", order payment failed). A test may set
 * resultStatus to play a paid order.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The resultStatus that payV2 answers; "4000" unless a test sets another. */
    public static volatile String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", "9000".equals(resultStatus) ? "" : "支付宝不可用");
        result.put("result", "");
        return result;
    }
}
