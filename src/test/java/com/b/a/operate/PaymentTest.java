/*
 * Tests the purchase routes end to end: SMS through PayServerClient, the operate SDK through
 * OperateCenter, the choice dialog, pending orders, pay modes, sign-in and the single-payment
 * guard. Each test sets the stub flags to paid, unpaid or refused, then checks the completed or
 * canceled messages sent to the engine.
 */
package com.b.a.operate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.m4399.operate.OperateCenter;

import com.paysdk.client.PayServerClient;
import com.xiaoao.free.rawsniper.m4399.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends PayTestBase {

    private void payAll() {
        // Makes both billing stubs answer paid, so whichever route is taken completes.
        PayServerClient.setPaid(true);
        OperateCenter.setRechargePaid(true);
    }

    @Test
    public void smsPaymentReportsThePurchase() throws Exception {
        PayServerClient.setPaid(true);
        // The SMS call takes the item id GOLD_ITEM, yet the engine is told the product id GOLD.
        manager.payBySms(activity, GOLD_ITEM, "key", 600, "Gold");
        assertEquals(GOLD, last("COMMERCE_PURCHASE_COMPLETED")[1]);
        assertEquals(0, completedPayType());
    }

    @Test
    public void sdkPaymentReportsThePurchase() throws Exception {
        OperateCenter.setRechargePaid(true);
        PayManager.payWithDispatcher(activity, GOLD_ITEM, "key", 4800, "Weapons");
        assertEquals("key", last("COMMERCE_PURCHASE_COMPLETED")[2]);
        assertEquals(3, completedPayType());
        // The paying flag is cleared again once the SDK answers.
        assertFalse(SdkManager.paying);
    }

    @Test
    public void unpaidBillingReportsACancel() {
        // Neither stub was set paid, so both routes end in a cancel, with the SDK one last.
        manager.payBySms(activity, GOLD_ITEM, "sms", 600, "Gold");
        PayManager.payWithDispatcher(activity, GOLD_ITEM, "sdk", 4800, "Weapons");
        assertEquals(2, sent("COMMERCE_PURCHASE_CANCELED").size());
        assertEquals("sdk", last("COMMERCE_PURCHASE_CANCELED")[1]);
    }

    @Test
    public void choiceDialogPaysByTheChosenWayOrCancels() throws Exception {
        payAll();
        product(GOLD, "Gold", "600");
        // Tapping 'other' pays through the SDK (type 3) and 'message' pays by SMS (type 0); the
        // dialog closes after either tap.
        int[] taps = {R.id.pay_choose_list_other, R.id.pay_choose_list_message};
        int[] payTypes = {3, 0};
        for (int i = 0; i < taps.length; i++) {
            manager.requestPurchase(activity, GOLD, "key" + i);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(taps[i]).performClick();
            assertEquals(payTypes[i], completedPayType());
            assertFalse(dialog.isShowing());
        }
        // Closing the dialog cancels with both flags false and a cancel toast, and adds no third
        // completion.
        manager.requestPurchase(activity, GOLD, "close");
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_choose_close).performClick();
        assertArrayEquals(new Object[] {"COMMERCE_PURCHASE_CANCELED", "close", false, false},
                last("COMMERCE_PURCHASE_CANCELED"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(2, sent("COMMERCE_PURCHASE_COMPLETED").size());
    }

    @Test
    public void routingRefusesAnEmptyIdOrNoNetwork() {
        manager.requestPurchase(activity, "", "empty");
        assertEquals("empty", last("COMMERCE_PURCHASE_CANCELED")[1]);
        // An empty id is refused before any dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the request cancel and show CheckNetDialog instead of
        // paying.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manager.requestPurchase(activity, GOLD, "offline");
        assertEquals("offline", last("COMMERCE_PURCHASE_CANCELED")[1]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckNetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pendingOrdersTakeTheirOwnRouteOnce() throws Exception {
        payAll();
        product(OTHER, "Weapons", "4800");
        // A pending order with "0" and a price of "600" is paid by SMS for 6.0, even though OTHER
        // is listed at 4800 cents.
        manager.addPendingOrder(OTHER, "0", "600");
        manager.requestPurchase(activity, OTHER, "pending-sms");
        assertEquals(0, completedPayType());
        assertTrue(lastAnalytics("order"), lastAnalytics("order").contains("amount=6.0"));

        // With "1" and a price of "0" it goes through the SDK, and the logged amount is 48.0, the
        // listed 4800 cents.
        manager.addPendingOrder(OTHER, "1", "0");
        manager.requestPurchase(activity, OTHER, "pending-sdk");
        assertEquals(3, completedPayType());
        assertTrue(lastAnalytics("order"), lastAnalytics("order").contains("amount=48.0"));
    }

    @Test
    public void modeOneWithAnSmsProductPaysBySms() throws Exception {
        payAll();
        product(GOLD, "Gold", "600");
        PayConfig.getInstance(activity).updateConfig("{\"payMode\":1}");
        // Mode 1 with an SMS-eligible product pays by SMS without showing the choice dialog.
        manager.requestPurchase(activity, GOLD, "key");
        assertEquals(0, completedPayType());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void modeThreeOrADearProductPaysThroughTheSdk() throws Exception {
        payAll();
        product(GOLD, "Gold", "600");
        PayConfig.getInstance(activity).updateConfig("{\"payMode\":3}");
        manager.requestPurchase(activity, GOLD, "mode3");
        assertEquals(3, completedPayType());

        PayConfig.getInstance(activity).updateConfig("{\"payMode\":2}");
        // Back in mode 2, raising GOLD to 3001 cents sends it to the SDK with no dialog.
        PayManager.updateProductInfo(GOLD, "", "3001");
        manager.requestPurchase(activity, GOLD, "dear");
        assertEquals(3, completedPayType());
        assertEquals("dear", last("COMMERCE_PURCHASE_COMPLETED")[2]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signInComesFirstThenTheOrderIsRetried() throws Exception {
        OperateCenter.setRechargePaid(true);
        // onWake signs the SDK out, so this payment has to sign in first and then still completes.
        PayManager.onWake();
        PayManager.payWithDispatcher(activity, GOLD_ITEM, "key", 600, "Gold");
        assertTrue(OperateCenter.getInstance().isLogin());
        assertEquals("key", last("COMMERCE_PURCHASE_COMPLETED")[2]);
    }

    @Test
    public void aFailedSignInReportsFailure() {
        OperateCenter.setRechargePaid(true);
        // A refused sign-in cancels the order and leaves the paying flag cleared.
        OperateCenter.setLoginRefused(true);
        PayManager.onWake();
        PayManager.payWithDispatcher(activity, GOLD_ITEM, "key", 600, "Gold");
        assertArrayEquals(new Object[] {"COMMERCE_PURCHASE_CANCELED", "key", false, false},
                last("COMMERCE_PURCHASE_CANCELED"));
        assertFalse(SdkManager.paying);
    }

    @Test
    public void aSecondPayWhileOneRunsIsRefused() {
        OperateCenter.setRechargePaid(true);
        // A payment already marked as running makes this second one cancel with a toast, and it
        // never completes.
        SdkManager.paying = true;
        PayManager.payWithDispatcher(activity, GOLD_ITEM, "second", 600, "Gold");
        assertEquals("second", last("COMMERCE_PURCHASE_CANCELED")[1]);
        assertEquals("正在支付中，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("COMMERCE_PURCHASE_COMPLETED").isEmpty());
    }
}
