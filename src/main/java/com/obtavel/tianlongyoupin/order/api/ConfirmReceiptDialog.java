/*
 * A confirm-receipt dialog on the shared dialog_common_confirm layout with a fixed string message.
 * The action on 确定 comes in through setConfirmListener rather than by subclassing.
 */
package com.obtavel.tianlongyoupin.order.api;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;

/** Asks to confirm receipt; 确定 calls the listener, the caller dismisses. */
public class ConfirmReceiptDialog extends Dialog {

    /**
     * Read at click time, so it may be set before or after show(). While it is null, 确定 does
     * nothing and the dialog stays open.
     */
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmReceiptDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_common_confirm);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(R.string.dialog_confirm_receipt);
        // 取消 only closes the dialog and tells no listener.
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }
}
