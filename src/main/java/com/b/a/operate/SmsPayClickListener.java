/*
 * Click handler for the SMS option of the payment-choice dialog. It keeps one order's activity,
 * product id, key, price in cents and name, and starts PayManager.payBySms with them.
 */
package com.b.a.operate;

import android.app.Activity;
import android.view.View;

import com.sdk.core.GameInfo;

final class SmsPayClickListener
  implements View.OnClickListener
{
  final PayManager manager;
  final Activity activity;
  final String productId;
  final String purchaseKey;
  final int price;
  final String productName;

  SmsPayClickListener(PayManager manager, Activity activity, String productId, String purchaseKey, int price, String productName)
  {
    this.manager = manager;
    this.activity = activity;
    this.productId = productId;
    this.purchaseKey = purchaseKey;
    this.price = price;
    this.productName = productName;
  }

  @Override
  public final void onClick(View view)
  {
    GameInfo.log("GamePay->order->choose:messsage");
    this.manager.payBySms(this.activity, this.productId, this.purchaseKey, this.price, this.productName);
    // Close acts on whatever dialog requestPurchase last stored in manager.choiceDialog, and runs
    // only after payBySms returns normally.
    this.manager.choiceDialog.close();
  }
}
