package com.b.a.operate;

import cn.m4399.operate.OperateCenter;

import com.sdk.core.GameInfo;

final class RechargeListener implements OperateCenter.OnRechargeFinishedListener {
    final String orderId;
    final String productId;
    final String payInfo;

    RechargeListener(String orderId, String productId, String payInfo) {
        this.orderId = orderId;
        this.productId = productId;
        this.payInfo = payInfo;
    }

    @Override
    public final void onRechargeFinished(boolean isSuccess, int resultCode, String orderSerial) {
        GameInfo.log("PayByOther->order->return:[" + isSuccess + ", " + resultCode + ", " + orderSerial + "]");
        if (isSuccess) {
            SdkManager.finishPay(0, this.orderId, this.productId, "", this.payInfo);
        } else {
            SdkManager.finishPay(1, this.orderId, this.productId, "", this.payInfo);
        }
    }
}
