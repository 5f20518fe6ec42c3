/*
 * Receives the SMS payment result started by PayManager.payBySms. It forwards the result, with the
 * product id and purchase key captured at order time, to PayManager.onBillingFinish; card results
 * are ignored.
 */
package com.b.a.operate;

import android.app.Activity;

import com.xiaoao.pay.PayCallback;

final class PayResultCallback
  implements PayCallback
{
  final PayManager manager;
  final Activity activity;
  final String productId;
  final String purchaseKey;

  PayResultCallback(PayManager manager, Activity activity, String productId, String purchaseKey)
  {
    this.manager = manager;
    this.activity = activity;
    this.productId = productId;
    this.purchaseKey = purchaseKey;
  }

  @Override
  public final void payResult(int payType, int resultCode, String message, String tradeId, String extra)
  {
    // Makes sure the singleton exists before reporting; the reported pay type is always 0,
    // whatever the SDK passes.
    PayManager.getInstance(this.activity);
    PayManager.onBillingFinish(resultCode, this.productId, this.purchaseKey, "", tradeId, 0);
  }

  @Override
  public final void payCardResult(String cardNumber, String cardPassword, int amount, int resultCode, String message)
  {
  }
}
