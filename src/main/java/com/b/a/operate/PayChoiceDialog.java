/*
 * Payment-choice dialog that keeps the product id and purchase key of the order it was opened for.
 * Any dismissal then reports a cancellation (result 3) for that order to
 * PayManager.onBillingFinish before closing.
 */
package com.b.a.operate;

import android.content.Context;
import android.view.View;

final class PayChoiceDialog extends OtherPayDialog
{
  final PayManager manager;
  final String productId;
  final String purchaseKey;

  PayChoiceDialog(PayManager manager, Context context, View.OnClickListener otherPayListener, View.OnClickListener smsPayListener, String productId, String purchaseKey)
  {
    super(context, otherPayListener, smsPayListener);
    this.manager = manager;
    this.productId = productId;
    this.purchaseKey = purchaseKey;
  }

  @Override
  public final void dismiss() {
    // Empty pay code and trade id and pay type 0 are passed because no payment took place.
    PayManager.onBillingFinish(3, this.productId, this.purchaseKey, "", "", 0);
    super.dismiss();
  }
}
