/*
 * Full-screen payment-choice dialog with an optional "other" option, an optional message option
 * and a close button. The constructor receives the click handlers and onCreate wires them, hiding
 * any option whose handler is null. Both close and dismiss take the dialog down and then ask the
 * runtime to run garbage collection.
 */
package com.b.a.operate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xiaoao.free.rawsniper.m4399.R;

class OtherPayDialog extends Dialog {
    private TextView otherButton = null;
    private TextView messageView = null;
    private View.OnClickListener otherListener = null;
    private View.OnClickListener messageListener = null;
    private boolean showOther = true;
    private boolean showMessage = true;

    protected OtherPayDialog(Context context, View.OnClickListener otherclick, View.OnClickListener messageclick) {
        super(context, R.style.FullScreenDialog);
        // Both flags are always set true here, so in practice only a null listener hides an
        // option.
        this.showOther = true;
        this.otherListener = otherclick;
        this.showMessage = true;
        this.messageListener = messageclick;
    }

    public final void close() {
        super.dismiss();
        System.gc();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_choose_list);
        this.otherButton = (TextView) findViewById(R.id.pay_choose_list_other);
        if (!this.showOther || this.otherListener == null) {
            // INVISIBLE keeps the option's space in the layout, while the message option below
            // uses GONE and gives up its space.
            this.otherButton.setVisibility(View.INVISIBLE);
        } else {
            this.otherButton.setOnClickListener(this.otherListener);
        }
        this.messageView = (TextView) findViewById(R.id.pay_choose_list_message);
        if (!this.showMessage || this.messageListener == null) {
            this.messageView.setVisibility(View.GONE);
        } else {
            this.messageView.setOnClickListener(this.messageListener);
        }
        ((Button) findViewById(R.id.pay_choose_close)).setOnClickListener(new PayChooseCloseListener(this));
    }
}
