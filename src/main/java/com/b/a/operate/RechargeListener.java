/*
 * Carries a payment's product id, purchase key and order number into the SDK's recharge callback
 * and reports the result through SdkManager.finishPay.
 */
package com.b.a.operate;

import cn.m4399.operate.OperateCenter;

import com.sdk.core.GameInfo;

final class RechargeListener implements OperateCenter.OnRechargeFinishedListener {
    final String productId;
    final String purchaseKey;
    final String tradeId;

    RechargeListener(String productId, String purchaseKey, String tradeId) {
        this.productId = productId;
        this.purchaseKey = purchaseKey;
        this.tradeId = tradeId;
    }

    @Override
    public final void onRechargeFinished(boolean isSuccess, int resultCode, String orderSerial) {
        GameInfo.log("PayByOther->order->return:[" + isSuccess + ", " + resultCode + ", " + orderSerial + "]");
        // Success maps to code 0 and failure to code 1, and the order number is passed on as the
        // trade id.
        if (isSuccess) {
            SdkManager.finishPay(0, this.productId, this.purchaseKey, "", this.tradeId);
        } else {
            SdkManager.finishPay(1, this.productId, this.purchaseKey, "", this.tradeId);
        }
    }
}
