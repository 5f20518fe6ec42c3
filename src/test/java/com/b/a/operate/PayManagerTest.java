/*
 * Tests PayManager's static side: start-up sign-in and config loading, the price exchange with the
 * engine through NativeBindings messages, billing results, the back key, the SMS eligibility
 * check, and the sleep and wake hooks. Results are read back from the message list and the log.
 */
package com.b.a.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.m4399.operate.OperateCenter;

import com.privera.android.horque.NativeBindings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PayManagerTest extends PayTestBase {

    @Test
    public void startUpSignsInLoadsTheConfigAndNamesThePayTypes() throws Exception {
        assertTrue(OperateCenter.getInstance().isLogin());
        assertEquals("短信支付", PayManager.messageTypeName);
        assertEquals("平台支付", PayManager.sdkTypeName);

        // The mode is saved to prefs. Clearing both singletons before getInstance shows that
        // start-up reads mode 3 back from storage rather than from the old in-memory PayConfig.
        PayConfig.getInstance(activity).updateConfig("{\"payMode\":3}");
        clear(PayConfig.class, "instance");
        clear(PayManager.class, "instance");
        PayManager.getInstance(activity);
        assertEquals(3, PayConfig.getInstance(activity).getPayMode());
    }

    @Test
    public void pricesAreSentOnceTheLastProductIsAnswered() {
        PayManager.addProduct(GOLD);
        PayManager.addProduct(OTHER);
        // Each addProduct sends one GET_PAY_ITEM_INFO with the product id at index 1.
        assertEquals(2, sent("GET_PAY_ITEM_INFO").size());
        assertEquals(OTHER, last("GET_PAY_ITEM_INFO")[1]);

        PayManager.updateProductInfo(GOLD, "Gold", "50");
        assertNull(last("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED"));
        PayManager.updateProductInfo(OTHER, "Weapons", "4850");
        // Once both products are priced, one message carries id and price pairs in add order, with
        // 50 cents shown as "0.5元" and 4850 as "48元".
        assertArrayEquals(new Object[] {"COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED", GOLD, "0.5元", OTHER, "48元"},
                last("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED"));
    }

    @Test
    public void anEmptyNameOrZeroPriceKeepsWhatWasThere() throws Exception {
        product(GOLD, "Gold", "600");
        // An empty name and a price of "0" are ignored, so GOLD keeps "Gold" and 600, shown as
        // "6元".
        PayManager.updateProductInfo(GOLD, "", "0");
        assertEquals("6元", last("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED")[2]);
        PayManager.onBillingFinish(0, GOLD_ITEM, "key", "", "trade-1", 0);
        assertEquals("Gold", new JSONObject((String) last("COMMERCE_PURCHASE_COMPLETED")[3]).getString("itemName"));
    }

    @Test
    public void successReportsThePurchaseWithTheGamesInfo() throws Exception {
        NativeBindings.privateCode = "player-42";
        product(GOLD, "Gold", "600");
        // Billing reports the item id GOLD_ITEM with result 0 and trade id "trade-1"; the
        // completed message names the engine's product id GOLD instead.
        PayManager.onBillingFinish(0, GOLD_ITEM, "key", "", "trade-1", 0);

        Object[] message = last("COMMERCE_PURCHASE_COMPLETED");
        assertEquals(GOLD, message[1]);
        assertEquals("key", message[2]);
        JSONObject json = new JSONObject((String) message[3]);
        assertEquals("trade-1", json.getString("orderId"));
        assertEquals("2001", json.getString("gameId"));
        assertEquals("1001", json.getString("channel"));
        assertEquals("1", json.getString("version"));
        // The expected imei is the device id set in PayTestBase.
        assertEquals("860000000000001", json.getString("imei"));
        assertEquals("Gold", json.getString("itemName"));
        assertEquals("player-42", json.getString("privateCode"));
        assertEquals("订单已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(lastAnalytics("event"), lastAnalytics("event").startsWith("event onBillingFinish {result=成功, itemId=" + GOLD_ITEM));
    }

    @Test
    public void eachFailureCodeReportsACancel() {
        // Codes 1, 2, 3 and 5 each send a cancel with the key and false. The last flag is true
        // only for 5, and each code gets its own toast.
        int[] codes = {1, 2, 3, 5};
        boolean[] paying = {false, false, false, true};
        String[] toasts = {"支付失败", "支付失败", "取消支付", "已有支付进行中"};
        for (int i = 0; i < codes.length; i++) {
            PayManager.onBillingFinish(codes[i], GOLD_ITEM, "key" + i, "", "", 0);
            assertArrayEquals(new Object[] {"COMMERCE_PURCHASE_CANCELED", "key" + i, false, paying[i]},
                    last("COMMERCE_PURCHASE_CANCELED"));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backKeyQuitsTheGame() {
        // OperateCenter.shouldQuitGame answers quit, so exactly one QUIT_GAME is sent.
        PayManager.onKeyBack(activity);
        assertEquals(1, sent("QUIT_GAME").size());
    }

    @Test
    public void aListedCheapProductWithASimCanPayBySms() {
        product(GOLD, "Gold", "600");
        assertTrue(PayManager.canPayByMessage(GOLD));
        // The prefix carries the same game id, channel and version values that the purchase JSON
        // holds, joined by underscores.
        assertTrue(PayManager.buildOrderId().startsWith("2001_1001_1_"));
    }

    @Test
    public void smsIsRefusedForAnUnlistedOrDearProductAnotherModeOrNoSim() {
        product(OTHER, "Weapons", "600");
        // OTHER is priced at 600 yet refused, so a low price alone is not enough.
        assertFalse(PayManager.canPayByMessage(OTHER));

        PayManager.updateProductInfo(OTHER, "", "4800");
        // 3001 cents is refused where 600 passes.
        product(GOLD, "Gold", "3001");
        assertFalse(PayManager.canPayByMessage(GOLD));

        PayManager.updateProductInfo(GOLD, "", "600");
        // Mode 3 refuses SMS even for a cheap GOLD.
        PayConfig.getInstance(activity).updateConfig("{\"payMode\":3}");
        assertFalse(PayManager.canPayByMessage(GOLD));

        PayConfig.getInstance(activity).updateConfig("{\"payMode\":1}");
        // Mode 1 with an empty SIM operator refuses too, so the operator set in PayTestBase is
        // what lets SMS through in the other tests.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("");
        assertFalse(PayManager.canPayByMessage(GOLD));
    }

    @Test
    public void wakeEndsTheSdkSession() {
        // Start, resume, pause, stop and sleep leave the SDK signed in; only onWake signs it out.
        PayManager.onStart();
        PayManager.onResume();
        PayManager.onPause();
        PayManager.onStop();
        PayManager.onSleep();
        assertTrue(OperateCenter.getInstance().isLogin());
        PayManager.onWake();
        assertFalse(OperateCenter.getInstance().isLogin());
    }
}
