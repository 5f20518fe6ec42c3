/*
 * Handles the SDK login result, but acts only when SdkManager.paying marks a payment that pay put
 * on hold because no user was logged in.
 */
package com.b.a.operate;

import android.app.Activity;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.User;

import com.sdk.core.GameInfo;

final class LoginListener implements OperateCenter.OnLoginFinishedListener {
    final Activity activity;

    LoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginFinished(boolean isLoginSuccess, int resultCode, User loginedUser) {
        GameInfo.log("PayByOther->loging: isInPay=" + SdkManager.paying + "success=" + isLoginSuccess + "resultCode=" + resultCode);
        // Logins that pay did not start, such as the one after initialisation, fall through with
        // nothing done.
        if (SdkManager.paying) {
            if (isLoginSuccess) {
                // Cleared so the retried payment is not rejected as a duplicate.
                SdkManager.paying = false;
                GameInfo.log("PayByOther->onLoginFinished isLoginned");
                SdkManager.pay(this.activity, SdkManager.productId, SdkManager.purchaseKey, SdkManager.productName, SdkManager.payAmount);
                return;
            }
            // A failed login ends the held payment as failed (code 1) with the stored product id
            // and key.
            GameInfo.log("PayByOther->onLoginFinished unLoginned");
            SdkManager.finishPay(1, SdkManager.productId, SdkManager.purchaseKey, "", "");
        }
    }
}
