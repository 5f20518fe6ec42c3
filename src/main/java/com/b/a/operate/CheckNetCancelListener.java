/*
 * Click handler that only dismisses the CheckNetDialog it was built with; it starts no activity,
 * as DialogsTest checks.
 */
package com.b.a.operate;

import android.view.View;

final class CheckNetCancelListener implements View.OnClickListener {
    final CheckNetDialog dialog;

    CheckNetCancelListener(CheckNetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
