/*
 * Builds its whole layout in code: an info line, a digit-only input and a confirm button stacked
 * vertically. Confirm closes the dialog and passes the parsed text to DialogCallback.ok.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.zenvidex.dhbplugin.math.NumberUtils;

/**
 * 输入订货数量：显示起订、库存提示，确定时回调输入的数量
 */
public class EditTextDialog extends Dialog {

    private final SimpleEditItem item;
    private final Drawable background;
    private final DialogCallback callback;
    private EditText numberEdit;

    public EditTextDialog(Context context, int theme, SimpleEditItem item, Drawable background, DialogCallback callback) {
        super(context, theme);
        this.item = item;
        this.background = background;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not dp.
        layout.setPadding(40, 30, 40, 30);
        // Without a background the layout draws none of its own.
        if (background != null) {
            layout.setBackground(background);
        }
        TextView info = new TextView(getContext());
        // A null item gives an empty info line and no preset number.
        info.setText(item == null ? "" : item.info);
        numberEdit = new EditText(getContext());
        numberEdit.setId(R.id.mpet_e);
        // Number class without signed or decimal flags, so the keyboard offers only digits.
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Pre-fills the field with the item's previous entry when there is one.
        if (item != null && item.inputNumber != null) {
            numberEdit.setText(item.inputNumber);
        }
        Button ok = new Button(getContext());
        ok.setId(android.R.id.button1);
        ok.setText(R.string.queding);
        ok.setOnClickListener(v -> {
            dismiss();
            // Dismissed first; the raw text goes through NumberUtils.parseInt, so how empty input
            // is handled depends on that helper.
            callback.ok(NumberUtils.parseInt(numberEdit.getText().toString()));
        });
        layout.addView(info);
        layout.addView(numberEdit);
        layout.addView(ok);
        setContentView(layout);
    }
}
