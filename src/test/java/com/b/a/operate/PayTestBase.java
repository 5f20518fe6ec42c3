/*
 * Gives each test a fresh pay layer and a way to read what it did. startEngine nulls the static
 * singletons and resets the stub flags and the engine message list. It then builds HorqueActivity,
 * grants phone-state access, sets a SIM operator and device id, and only after that creates
 * PayManager. The helpers filter NativeBindings.received by message name and scan Robolectric's
 * captured log.
 */
package com.b.a.operate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.m4399.operate.OperateCenter;

import com.b.a.ads.AdConfig;
import com.paysdk.client.PayServerClient;
import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.NativeBindings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the engine's activity and the pay layer afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase {
    static final String GOLD = "com.xiaoao.google.free.rawsniper.gold1";
    static final String GOLD_ITEM = "com.xiaoao.android.rawsniper.gold1";
    static final String OTHER = "com.xiaoao.google.free.rawsniper.weaponbundle20";

    HorqueActivity activity;
    PayManager manager;

    @Before
    public void startEngine() throws Exception {
        // Singletons live in static fields that can outlast a test, so they are nulled before
        // anything calls getInstance.
        clear(PayManager.class, "instance");
        clear(PayConfig.class, "instance");
        clear(AdConfig.class, "instance");
        clear(OperateCenter.class, "instance");
        SdkManager.paying = false;
        OperateCenter.setRechargePaid(false);
        OperateCenter.setLoginRefused(false);
        PayServerClient.setPaid(false);
        NativeBindings.received.clear();
        activity = Robolectric.buildActivity(HorqueActivity.class).setup().get();
        // Robolectric's telephony shadow checks this permission when phone identifiers are read.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setDeviceId("860000000000001");
        manager = PayManager.getInstance(activity);
    }

    /**
     * Sets a static field to null by reflection. The name has to be declared on that exact class,
     * and a non-static field makes set throw.
     */
    static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Registers a product and answers its price as the engine would. */
    static void product(String id, String name, String cents) {
        PayManager.addProduct(id);
        PayManager.updateProductInfo(id, name, cents);
    }

    /**
     * Keeps the order in which messages arrived; each message's first element is its name.
     */
    static List<Object[]> sent(String name) {
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] message : NativeBindings.received) {
            if (message[0].equals(name)) {
                found.add(message);
            }
        }
        return found;
    }

    static Object[] last(String name) {
        List<Object[]> found = sent(name);
        // Gives null when nothing by that name was sent, which tests use to check that a message
        // is absent.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The pay type of the last completed purchase: 0 by SMS, 3 through the operate SDK. */
    static int completedPayType() throws Exception {
        // Throws if no purchase has completed; the JSON body sits at index 3.
        return new JSONObject((String) last("COMMERCE_PURCHASE_COMPLETED")[3]).getInt("payType");
    }

    /** The last analytics record of a kind: "event" or "order". */
    static String lastAnalytics(String kind) {
        String found = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // Scans all lines in order, so the last match wins: lines "event a", "order b", "event
            // c" give "event c" for "event", and no match gives "".
            found = item.msg.startsWith(kind) ? item.msg : found;
        }
        return found;
    }
}
