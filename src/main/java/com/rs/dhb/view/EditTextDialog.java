package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.SimpleEditItem;

/**
 * Types a quantity for the quantity editor: starts at the item's number and hands the confirmed
 * whole number to the callback.
 */
public class EditTextDialog extends Dialog {

    public EditTextDialog(Context context, int theme, SimpleEditItem item, Drawable background, final DialogCallback callback) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (background != null) {
            layout.setBackground(background);
        }
        final EditText input = new EditText(context);
        input.setId(R.id.dialog_number);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(item.inputNumber);
        Button ok = new Button(context);
        ok.setId(R.id.dialog_ok);
        ok.setText(R.string.queding_mqj);
        ok.setOnClickListener(v -> {
            String text = input.getText().toString();
            callback.ok(text.isEmpty() ? 0 : Integer.parseInt(text));
            dismiss();
        });
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }
}
