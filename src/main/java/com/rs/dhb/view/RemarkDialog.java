/*
 * A dialog for editing one remark. The constructor stores the button texts, the starting remark
 * and the listener. onCreate inflates the layout, fills in the text field and both labels, and
 * routes the two buttons to the listener. The dialog never closes itself: dismissing is left to
 * the listener, which gets the dialog for that.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * Writes the remark of a cart line: starts with the saved remark, the confirm button hands the
 * typed text to the listener, which closes the dialog once it is saved.
 */
public class RemarkDialog extends Dialog {

    private final String cancelText;
    private final String confirmText;
    private final String remark;
    private final RemarkDialogListener listener;

    public RemarkDialog(Context context, int theme, String cancelText, String confirmText, String remark,
                        RemarkDialogListener listener) {
        super(context, theme);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.remark = remark;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remark);
        final EditText input = (EditText) findViewById(R.id.remark_et);
        // Pre-fills the field with the remark passed in, so confirming without editing hands back
        // the same text.
        input.setText(remark);
        TextView cancel = (TextView) findViewById(R.id.remark_cancel);
        cancel.setText(cancelText);
        // Cancel does not dismiss here either; the listener must close the dialog, and a null
        // listener fails on the first tap.
        cancel.setOnClickListener(v -> listener.onCancel(this));
        TextView confirm = (TextView) findViewById(R.id.remark_confirm);
        confirm.setText(confirmText);
        // Reads the field's text at the moment of the tap, so the listener gets what is typed
        // then, possibly an empty string.
        confirm.setOnClickListener(v -> listener.onConfirm(this, input.getText().toString()));
    }

    public interface RemarkDialogListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog, String remark);
    }
}
