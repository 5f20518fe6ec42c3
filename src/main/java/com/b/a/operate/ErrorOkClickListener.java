/*
 * Positive-button handler for the error alert that closes the pay layer's wait dialog; the alert
 * itself is closed by AlertDialog's own button handling.
 */
package com.b.a.operate;

import android.content.DialogInterface;

final class ErrorOkClickListener implements DialogInterface.OnClickListener {
    final PayManager manager;

    ErrorOkClickListener(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.manager.dismissWaitDialog();
    }
}
