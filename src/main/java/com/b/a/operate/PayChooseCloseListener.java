/*
 * Close-button handler that only dismisses the OtherPayDialog it was built with and reports
 * nothing itself.
 */
package com.b.a.operate;

import android.view.View;

final class PayChooseCloseListener implements View.OnClickListener {
    final OtherPayDialog dialog;

    PayChooseCloseListener(OtherPayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
