/*
 * A confirm dialog on the shared dialog_common_confirm layout. The constructor fills in the
 * message and wires both buttons, and 确定 does something only when a subclass overrides onConfirm.
 */
package com.obtavel.tianlongyoupin.order.api;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;

/** Asks with the given message; 确定 calls onConfirm(), the caller dismisses. */
public class CancelOrderDialog extends Dialog {

    public CancelOrderDialog(Context context, String message) {
        super(context);
        // Must run before the findViewById calls below, which return null until a layout is set.
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    public void onConfirm() {
    }
}
