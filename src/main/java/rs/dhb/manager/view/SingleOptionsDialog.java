package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.rs.dhb.goods.model.NOptionsResult;

/**
 * 代客下单选规格：商品的每个规格一行（名称、价格、库存、数量），确定后把填了数量的规格交给回调
 */
public class SingleOptionsDialog extends Dialog {

    private final NOptionsResult.NOptionsData data;
    private ResultCallback callback;
    private Map<String, String> extraParams;
    private final List<EditText> inputs = new ArrayList<>();
    private final List<NOptionsResult.NOptions> rows = new ArrayList<>();

    public SingleOptionsDialog(NOptionsResult.NOptionsData data, Context context, int themeResId) {
        super(context, themeResId);
        this.data = data;
    }

    public void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /** 各规格的库存：price_id → 库存 */
    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_m_single_options);
        ((TextView) findViewById(R.id.goods_name)).setText(data.getGoods_order().getGoods_name());
        LinearLayout list = findViewById(R.id.options_list);
        for (List<NOptionsResult.NOptions> options : data.getSecond_option().values()) {
            for (NOptionsResult.NOptions option : options) {
                View row = getLayoutInflater().inflate(R.layout.item_m_single_option, list, false);
                String stock = extraParams == null ? null : extraParams.get(option.getPrice_id());
                ((TextView) row.findViewById(R.id.option_name)).setText((option.getOptions_name() == null ? "" : option.getOptions_name())
                        + " ¥" + option.getWhole_price() + (stock == null ? "" : " 库存" + stock));
                EditText input = row.findViewById(R.id.input);
                input.setText(option.getCar_num());
                inputs.add(input);
                rows.add(option);
                list.addView(row);
            }
        }
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
                dismiss();
            }
        });
    }

    /** 把各行输入的数量交给回调 */
    public void confirm() {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setCar_num(inputs.get(i).getText().toString());
        }
        if (callback != null) {
            callback.callBack(2, rows);
        }
    }
}
