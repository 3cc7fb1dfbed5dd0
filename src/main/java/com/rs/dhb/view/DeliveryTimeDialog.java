/*
 * Shows a date picker with confirm and cancel buttons from its layout and reports the choice
 * through a ResultCallback; neither button dismisses the dialog, so the caller must close it.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;

import java.util.Locale;

/**
 * Picks the delivery day: confirm answers signal 2 with the day as "yyyy-MM-dd", cancel answers
 * signal 1.
 */
public class DeliveryTimeDialog extends Dialog {
    /**
     * Signal values passed as the callback's first argument.
     */
    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_PICK_DATE = 2;
    private final ResultCallback callback;

    public DeliveryTimeDialog(Context context, int themeResId, ResultCallback callback, String date, int type) {
        super(context, themeResId);
        this.callback = callback;
    }

    public void setWindowAnimation(int animStyle) {
        // Sets the window's enter and exit animation style.
        getWindow().setWindowAnimations(animStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delivery_time);
        final DatePicker picker = (DatePicker) findViewById(R.id.delivery_picker);
        findViewById(R.id.delivery_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the picker at tap time; getMonth is zero-based, hence + 1, e.g. month 4
                // and day 7 end in -05-07.
                callback.callBack(ACTION_PICK_DATE, String.format(Locale.US, "%04d-%02d-%02d",
                        picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
            }
        });
        findViewById(R.id.delivery_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends a null value with ACTION_CANCEL.
                callback.callBack(ACTION_CANCEL, null);
            }
        });
    }
}
