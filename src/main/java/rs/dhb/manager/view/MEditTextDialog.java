/*
 * Asks for an order quantity for one SimpleEditItem in a layout built in code. On OK it either
 * refuses with a low-stock toast or dismisses and hands the number back through EditValueCallback.
 * The stock limit starts as item.maxStock and can be replaced with setStock, and the check can be
 * switched off with setCheckStock; both are read at tap time, so they can change after the dialog
 * is shown.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;

/**
 * 代客下单输入数量：超出库存时提示（setCheckStock(false) 时不查库存），确定时带着规格回调
 */
public class MEditTextDialog extends Dialog {

    /**
     * Carries a payload chosen by the caller, which is passed back unchanged with every accepted
     * edit.
     */
    public static abstract class EditValueCallback {
        private final Object payload;

        public EditValueCallback(Object payload) {
            this.payload = payload;
        }

        public abstract void onValueEdited(String num, String itemId, String sku, String thirdPrice, Object payload);
    }

    private final SimpleEditItem item;
    private final EditValueCallback callback;
    private boolean checkStock = true;
    private double stock;

    public MEditTextDialog(Context context, int theme, SimpleEditItem item, EditValueCallback callback) {
        super(context, theme);
        this.item = item;
        this.callback = callback;
        // A null item leaves the limit at 0.
        this.stock = item == null ? 0 : item.maxStock;
    }

    public void setCheckStock(boolean checkStock) {
        this.checkStock = checkStock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 30, 40, 30);
        TextView info = new TextView(getContext());
        info.setText(item.info);
        final EditText numberEdit = new EditText(getContext());
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        numberEdit.setText(item.inputNumber);
        Button ok = new Button(getContext());
        ok.setText(R.string.queding);
        ok.setOnClickListener(v -> {
            String num = numberEdit.getText().toString();
            // The typed number is in order units, and multiplying by cvsNumber (0 treated as 1)
            // compares it in stock units. For example, 3 with cvsNumber 12 is 36, which is refused
            // against a stock of 30.
            double cvs = item.cvsNumber == 0 ? 1 : item.cvsNumber;
            if (checkStock && NumberUtils.parseDouble(num) * cvs > stock) {
                ToastUtil.showToast(getContext(), getContext().getString(R.string.kucunbuzu_qn7));
                return;
            }
            // Dismisses before calling back. The remaining arguments come from item.zsNumber,
            // item.zsUnit and dfPrice as text.
            dismiss();
            callback.onValueEdited(num, item.zsNumber, item.zsUnit, String.valueOf(item.dfPrice), callback.payload);
        });
        layout.addView(info);
        layout.addView(numberEdit);
        layout.addView(ok);
        setContentView(layout);
    }
}
