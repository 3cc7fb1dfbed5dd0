/*
 * Shows a fixed layout whose confirm button closes the dialog and then calls
 * OnDistributionListener; no other button is wired here.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * Told when the cart's distribution goods changed on the server: the confirm button closes it and
 * lets the cart reload.
 */
public class DistributionDialog extends Dialog {

    private final OnDistributionListener listener;

    public DistributionDialog(Activity activity, OnDistributionListener listener) {
        super(activity, R.style.Translucent_NoTitle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_distribution);
        TextView confirm = (TextView) findViewById(R.id.distribution_confirm);
        // The lambda needs Java 8 language support; dismissal comes before the listener, so the
        // listener runs with the dialog already closed.
        confirm.setOnClickListener(v -> {
            dismiss();
            listener.onDistributionChanged();
        });
    }

    /**
     * Single-method listener, so callers may pass a lambda.
     */
    public interface OnDistributionListener {
        void onDistributionChanged();
    }
}
