/*
 * Click handler that launches the system wireless settings through the dialog's context, then
 * dismisses that CheckNetDialog so the prompt is gone when the player returns.
 */
package com.b.a.operate;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class CheckNetSureListener implements View.OnClickListener {
    final CheckNetDialog dialog;

    CheckNetSureListener(CheckNetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        this.dialog.dismiss();
    }
}
