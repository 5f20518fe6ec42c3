/*
 * Checks dialog buttons on a fresh activity from PayTestBase: the network prompt's two buttons,
 * and the wait dialog closed either directly or through the error alert's OK button.
 */
package com.b.a.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.xiaoao.free.rawsniper.m4399.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends PayTestBase {

    @Test
    public void networkDialogOpensTheSettingsOrCloses() {
        CheckNetDialog dialog = new CheckNetDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.check_net_btn_sure).performClick();
        // getNextStartedActivity removes the intent it returns, so the null check after the cancel
        // click sees only what that click started.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());

        dialog = new CheckNetDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.check_net_btn_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void waitDialogShowsItsMessageAndTheErrorOkClosesIt() {
        manager.showWaitDialog("请稍等");
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("请稍等", ((TextView) wait.findViewById(R.id.xa_wate_text)).getText().toString());
        manager.dismissWaitDialog();
        assertFalse(wait.isShowing());

        // A wait dialog has to be open for the error alert's OK button to have something to close.
        manager.showWaitDialog("");
        wait = ShadowDialog.getLatestDialog();
        manager.showErrorDialog("网络超时");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络超时", shadowOf(error).getMessage().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a main-looper message, so the looper is idled
        // before the wait dialog's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
    }
}
