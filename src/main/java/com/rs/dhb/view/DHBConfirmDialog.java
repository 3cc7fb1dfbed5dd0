/*
 * Two-button confirm dialog in two modes: a title with a payable amount and a fee formatted into
 * R.string.pay_with_fee, or a plain message. Neither button closes the dialog; each hands the
 * dialog itself to ConfirmCallback, which must dismiss it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.zenvidex.dhbplugin.math.NumberUtils;

/**
 * Asks to confirm a payment whose method adds a service fee: the method, the amount to pay with
 * the fee and the fee itself.
 */
public class DHBConfirmDialog extends Dialog {

    /**
     * Both methods receive the dialog so the receiver can dismiss it or keep it open.
     */
    public interface ConfirmCallback {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    private final String title;
    private final double money;
    private final double fee;
    private final String cancelText;
    private final String confirmText;
    private final ConfirmCallback callback;
    /**
     * Set only by the message constructor; when non-null it replaces the fee text.
     */
    private String message;

    public DHBConfirmDialog(Context context, int themeResId, String title, double money, double fee,
                            String cancelText, String confirmText, ConfirmCallback callback, int type) {
        super(context, themeResId);
        this.title = title;
        this.money = money;
        this.fee = fee;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.callback = callback;
    }

    /** Asks a plain question (message) instead of the fee. */
    public DHBConfirmDialog(Context context, int themeResId, String message, String cancelText, String confirmText,
                            ConfirmCallback callback) {
        // Title null and amounts 0 here; a null message would fall back to the fee text showing
        // those zeros.
        this(context, themeResId, null, 0, 0, cancelText, confirmText, callback, 0);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_message)).setText(message != null ? message : getContext().getString(R.string.pay_with_fee,
                NumberUtils.formatByScale(money, 2), NumberUtils.formatByScale(fee, 2)));
        TextView cancel = (TextView) findViewById(R.id.confirm_cancel);
        TextView ok = (TextView) findViewById(R.id.confirm_ok);
        cancel.setText(cancelText);
        ok.setText(confirmText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss here; the callback decides.
                callback.onCancel(DHBConfirmDialog.this);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(DHBConfirmDialog.this);
            }
        });
    }
}
