/* Stand-in for the pay SDK's pay-type settings: the JSON of assets/pay_type.json. */
package com.xiaoao.pay.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class RechargeTypePay {
    private static String json = null;

    public static void load(Context context) throws IOException {
        InputStream in = context.getAssets().open("pay_type.json");
        try {
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static String getJson() {
        return json;
    }
}
