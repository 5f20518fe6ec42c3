/*
 * Builds one analytics event at a time in static fields and logs it under the Analytics tag.
 * beginEvent resets, addParam collects, commitEvent logs and resets, and logOrder writes a
 * separate order line.
 */
package com.b.a.platform;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AnalyticsLogger {
    private static final String TAG = "Analytics";
    private static String eventName = "";
    /**
     * Keeps add order: beginEvent("x"), addParam("a","1"), addParam("b","2"), commitEvent() logs
     * "event x {a=1, b=2}".
     */
    private static final Map<String, String> params = new LinkedHashMap<String, String>();

    public static void beginEvent(String name) {
        eventName = name;
        params.clear();
    }

    public static void addParam(String key, String value) {
        params.put(key, value);
    }

    public static void commitEvent() {
        Log.i(TAG, "event " + eventName + " " + params);
        eventName = "";
        params.clear();
    }

    public static void logOrder(String orderId, String name, double amount, String payType) {
        Log.i(TAG, "order " + orderId + " name=" + name + " amount=" + amount + " payType=" + payType);
    }
}
