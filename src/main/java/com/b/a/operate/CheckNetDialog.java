/*
 * Full-screen dialog that shows the check_net layout and hands itself to one listener on the
 * confirm button and another on the cancel button, so those listeners can act on the dialog.
 */
package com.b.a.operate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.xiaoao.free.rawsniper.m4399.R;

final class CheckNetDialog extends Dialog {
    Context context;

    public CheckNetDialog(Context context) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_net);
        ((Button) findViewById(R.id.check_net_btn_sure)).setOnClickListener(new CheckNetSureListener(this));
        ((Button) findViewById(R.id.check_net_btn_cancle)).setOnClickListener(new CheckNetCancelListener(this));
    }
}
