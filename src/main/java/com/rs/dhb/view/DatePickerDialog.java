/*
 * Wraps the platform date picker dialog, starting on today's date and reporting the picked day as
 * a formatted string through a ResultCallback with signal 0.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.widget.DatePicker;

import com.rs.dhb.callback.ResultCallback;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day, starting at today; the chosen day goes to the callback as "yyyy-MM-dd".
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public DatePickerDialog(Context context, int themeResId, final ResultCallback callback) {
        super(context, null, Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        setOnDateSetListener(new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Calendar months are zero-based, so month 0 prints as 01; Locale.US keeps the
                // digits ASCII.
                callback.callBack(0, String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        });
    }
}
