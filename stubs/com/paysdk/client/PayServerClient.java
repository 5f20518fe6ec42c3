/*
 * Stand-in for the pay SDK's client (the SMS billing service is not rebuilt). init reads the
 * pay-type settings; smsPay answers unpaid unless a test's own call set it paid.
 */
package com.paysdk.client;

import android.app.Activity;
import android.util.Log;

import com.xiaoao.pay.PayCallback;
import com.xiaoao.pay.util.RechargeTypePay;

import java.io.IOException;

public class PayServerClient {
    public static final int PAY_TYPE_SMS = 0;
    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = 1;
    private static boolean paid = false;

    /** For tests only: whether smsPay answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void init(Activity activity) {
        try {
            RechargeTypePay.load(activity);
        } catch (IOException exception) {
            Log.e("PayServerClient", "no pay type settings", exception);
        }
    }

    public static void smsPay(String appId, int price, String productId, PayCallback callback) {
        String tradeId = appId + "_" + productId + "_" + System.currentTimeMillis();
        if (paid) {
            callback.payResult(PAY_TYPE_SMS, RESULT_PAID, "paid " + price, tradeId, "");
        } else {
            callback.payResult(PAY_TYPE_SMS, RESULT_UNPAID, "unpaid " + price, tradeId, "");
        }
    }
}
