package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;

/**
 * Types a quantity (decimals allowed) and hands it to the callback with the caller's payload; with
 * the stock check on, a number over the stock is refused.
 */
public class MEditTextDialog extends Dialog {

    private boolean checkStock = true;
    private double stock;

    public MEditTextDialog(Context context, int theme, SimpleEditItem item, final EditValueCallback callback) {
        super(context, theme);
        stock = item.maxStock;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(context);
        input.setId(R.id.dialog_number);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(item.inputNumber);
        Button ok = new Button(context);
        ok.setId(R.id.dialog_ok);
        ok.setText(R.string.queding_mqj);
        ok.setOnClickListener(v -> {
            String num = input.getText().toString();
            if (checkStock && NumberUtils.parseDouble(num) > stock) {
                ToastUtil.showToast(context.getString(R.string.kucunbuzu_m2k));
                return;
            }
            callback.onValueEdited(num, null, null, null, callback.payload);
            dismiss();
        });
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }

    public void setCheckStock(boolean checkStock) {
        this.checkStock = checkStock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public abstract static class EditValueCallback {

        public final Object payload;

        public EditValueCallback(Object payload) {
            this.payload = payload;
        }

        public abstract void onValueEdited(String num, String itemId, String sku, String thirdPrice, Object payload);
    }
}
