/*
 * Static front end to the operator SDK, shared by the listener classes. init configures the SDK
 * and starts a login. pay either sends a recharge or stores the request and logs in first.
 * finishPay reports the outcome to PayManager and clears the stored request. The package-visible
 * fields hold that pending request, so LoginListener can resume it and RechargeListener can close
 * it.
 */
package com.b.a.operate;

import android.app.Activity;
import android.widget.Toast;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;

import com.sdk.core.GameInfo;

public final class SdkManager {
    static OperateCenter sdk = null;
    static String productId = "";
    static String purchaseKey = "";
    static String productName = "";
    private static String extraInfo = "";
    static int payAmount = 0;
    /**
     * Set while a payment is in flight. pay turns away new requests while it is true, and
     * finishPay does nothing while it is false.
     */
    static boolean paying = false;
    public static final String[] popLogoNames = {"", "", "", ""};
    public static final OperateCenterConfig.PopLogoStyle[] popLogoStyles = {OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE,
            OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_TWO, OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_THREE,
            OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_FOUR};

    public static void preInit() {
    }

    public static void init(Activity activity) {
        sdk = OperateCenter.getInstance();
        sdk.setConfig(new OperateCenterConfig.Builder(activity).setDebugEnabled(false).setOrientation(0).setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE).setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT).setSupportExcess(false).setGameKey("").build());
        sdk.init(activity, new InitListener(activity));
        sdk.setSupportExcess(false);
    }

    public static void onStart() {
    }

    public static void onRestart() {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    // Without a logged-in user the request is stored and retried from the login callback.
    public static void pay(Activity activity, String product, String key, String name, int amount) {
        // A second request during a pending one is reported as failed (code 1) for its own product
        // and key, and a toast is shown.
        if (paying) {
            finishPay(1, product, key, "", "");
            GameInfo.showToast("\u6b63\u5728\u652f\u4ed8\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_LONG);
            return;
        }
        paying = true;
        productId = product;
        purchaseKey = key;
        productName = name;
        payAmount = amount;
        if (!sdk.isLogin()) {
            sdk.login(activity, new LoginListener(activity));
            return;
        }
        // The order number serves as the order id sent to the SDK and as the trade id later passed
        // to finishPay. The SDK gets amount / 100 by integer division, so both 1200 and 1250
        // become 12.
        String orderNum = PayManager.buildOrderId();
        GameInfo.log("PayByOther->order->price:[" + (amount / 100) + ", " + orderNum + ", " + orderNum + "], name=" + name);
        sdk.recharge(activity, amount / 100, orderNum, name, new RechargeListener(product, key, orderNum));
    }

    public static void onEnter() {
    }

    public static void destroy() {
        sdk.destroy();
    }

    public static void quitGame(Activity context) {
        sdk.shouldQuitGame(context, new QuitListener(context));
    }

    static void finishPay(int ret, String product, String key, String payCode, String tradeId) {
        if (paying) {
            PayManager.getInstance(null);
            PayManager.onBillingFinish(ret, product, key, payCode, tradeId, 3);
            paying = false;
            productId = "";
            payAmount = 0;
            productName = "";
            extraInfo = "";
        }
    }
}
