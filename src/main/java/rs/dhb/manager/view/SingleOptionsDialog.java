/*
 * Builds one row for each second-level option of a goods item, each with its label, price,
 * optional stock and a quantity field prefilled from the cart. On the button it collects the rows
 * into maps for the ResultCallback. Rows, their EditTexts and labels go into three lists filled in
 * the same order, so confirm() can pair them by index. extraParams must be set before the dialog
 * is created, because the rows read it only then.
 */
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

import com.zenvidex.dhbplugin.text.StringUtils;

import app.manager.helper.DecimalInputHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
    /**
     * inputs, rows and names grow together in onCreate, so index i in each refers to the same
     * option row.
     */
    private final List<EditText> inputs = new ArrayList<>();
    private final List<NOptionsResult.NOptions> rows = new ArrayList<>();
    /** 各行的规格名 */
    private final List<String> names = new ArrayList<>();

    public SingleOptionsDialog(NOptionsResult.NOptionsData data, Context context, int themeResId) {
        super(context, themeResId);
        this.data = data;
    }

    /**
     * Both setters write the same field, so whichever runs last wins.
     */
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
        // Each map key is the id of the first-level option the listed options sit under, and
        // optionsName uses it for the label.
        for (Map.Entry<String, List<NOptionsResult.NOptions>> second : data.getSecond_option().entrySet()) {
            for (NOptionsResult.NOptions option : second.getValue()) {
                View row = getLayoutInflater().inflate(R.layout.item_m_single_option, list, false);
                // When there is no extraParams or no entry for this price_id, the stock is left
                // out of the label. For example, a row shows "red,L ¥12.5 库存30" with a stock and
                // "red,L ¥12.5" without one.
                String stock = extraParams == null ? null : extraParams.get(option.getPrice_id());
                names.add(optionsName(second.getKey(), option));
                ((TextView) row.findViewById(R.id.option_name)).setText(names.get(names.size() - 1)
                        + " ¥" + option.getWhole_price() + (stock == null ? "" : " 库存" + stock));
                EditText input = row.findViewById(R.id.input);
                new DecimalInputHelper().applyQuantityFilter(input);
                // Prefilled with the quantity already in the cart, so confirm can tell an emptied
                // line from an untouched one.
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

    /** 规格名：二级规格在一级规格下时为“一级,二级”，与同步的规格名同形 */
    private String optionsName(String firstId, NOptionsResult.NOptions option) {
        // A null name becomes empty. With a first option whose id matches, red and L give "red,L";
        // otherwise the label is just "L".
        String name = option.getOptions_name() == null ? "" : option.getOptions_name();
        // Without a first-option list, or without a match, the plain name is returned.
        if (data.getFirst_option() != null) {
            for (NOptionsResult.FirstOption first : data.getFirst_option()) {
                if (first.getOptions_id().equals(firstId)) {
                    return first.getOptions_name() + "," + name;
                }
            }
        }
        return name;
    }

    /** 填了数量或原在购物车里的规格（清空的数量为 0），每个一行 Map 交给回调（2） */
    public void confirm() {
        // Before onCreate rows is empty, so a call then reports an empty list.
        NOptionsResult.GoodsOrder goods = data.getGoods_order();
        List<Map<String, String>> chosen = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            NOptionsResult.NOptions option = rows.get(i);
            String number = inputs.get(i).getText().toString();
            // Rows left blank that were never in the cart are skipped. An emptied row that had a
            // cart number is still sent, with number "0": a cart quantity of 3 that is cleared
            // gives "0", while a blank row with no cart quantity gives no map.
            if (number.isEmpty() && (option.getCar_num() == null || option.getCar_num().isEmpty())) {
                continue;
            }
            Map<String, String> row = new HashMap<>();
            row.put("goods_id", goods.getGoods_id());
            row.put("goods_name", goods.getGoods_name());
            row.put("goods_picture", goods.getGoods_picture());
            row.put("goods_num", goods.getGoods_num());
            row.put("base_units", goods.getBase_units());
            row.put("middle_units", goods.getMiddle_units());
            row.put("container_units", goods.getContainer_units());
            row.put("order_units", goods.getOrder_units());
            row.put("min_order", goods.getMin_order());
            row.put("cvsNumber", goods.getConversion_number());
            row.put("MiddleCvsNumber", goods.getBase2middle_unit_rate());
            row.put("price_id", option.getPrice_id());
            row.put("options_id", option.getOptions_id());
            row.put("options_name", names.get(i));
            row.put("barcode", option.getOptions_barcode());
            row.put("price", option.getWhole_price());
            row.put("middle_unit_whole_price", option.getMiddle_unit_whole_price());
            row.put("big_unit_whole_price", option.getBig_unit_whole_price());
            // Options without units default to base units.
            row.put("units", option.getUnits() == null ? "base_units" : option.getUnits());
            row.put("number", number.isEmpty() ? "0" : number);
            // Tiered prices are serialized from a copy of the list. If that fails, the row is
            // still sent, just without stgPrice.
            if (option.getNumber_price() != null && !option.getNumber_price().isEmpty()) {
                try {
                    row.put("stgPrice", StringUtils.serialize(new ArrayList<>(option.getNumber_price())));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            chosen.add(row);
        }
        // Code 2 carries the list even when it is empty.
        if (callback != null) {
            callback.callBack(2, chosen);
        }
    }
}
