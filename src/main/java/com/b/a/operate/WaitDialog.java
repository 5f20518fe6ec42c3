/*
 * Wait dialog that cannot be cancelled. It shows the wate layout and, when given a non-empty
 * message, puts that message in the layout's text view.
 */
package com.b.a.operate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.xiaoao.free.rawsniper.m4399.R;

final class WaitDialog extends Dialog {
    private float alpha = 1.0f;
    private String message = "";

    public WaitDialog(Context context, String msg) {
        super(context);
        setCancelable(false);
        this.alpha = 1.0f;
        this.message = msg;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wate);
        // A fresh LayoutParams holding only alpha replaces the window's attributes, and alpha
        // stays 1.0, so the window is fully opaque.
        WindowManager.LayoutParams lay = new WindowManager.LayoutParams();
        lay.alpha = this.alpha;
        getWindow().setAttributes(lay);
        if (this.message != null && !"".equals(this.message)) {
            ((TextView) findViewById(R.id.xa_wate_text)).setText(this.message);
        }
    }
}
