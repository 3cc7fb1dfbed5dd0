/*
 * A right-side, full-screen filter dialog for a price range and one brand. onCreate builds a radio
 * button per brand after a fixed first button tagged "0000", then restores the previous
 * filterParams into the fields. Reset clears the prices and checks the first button. Confirm
 * builds a new map of price1, price2 and brand from the brand button's tag, closes the dialog and
 * passes the map to the callback with code 300.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.model.ScreeningItemResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品筛选：价格区间和品牌（0000 为全部品牌）。打开时显示上次的条件，确定时以 300 回调新的条件
 * （price1、price2、brand）
 */
public class ScreeningDialog extends Dialog {

    private final ScreeningItemResult.ScreeningData data;
    private final Map<String, String> filterParams;
    private final ResultCallback callback;
    /**
     * Window animation style; onCreate reads it, so setWindowAnimation must be called before the
     * dialog is first shown.
     */
    private int windowAnimation;

    public ScreeningDialog(Activity activity, int theme, ScreeningItemResult.ScreeningData data,
                           Map<String, String> filterParams, ResultCallback callback) {
        super(activity, theme);
        this.data = data;
        this.filterParams = filterParams;
        this.callback = callback;
    }

    public void setWindowAnimation(int windowAnimation) {
        this.windowAnimation = windowAnimation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_screening);
        // The window is stretched to full size and set to the right edge before the animation is
        // applied, so the animation plays on the final window.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.RIGHT);
        getWindow().setWindowAnimations(windowAnimation);
        final EditText minPrice = findViewById(R.id.screening_price_min);
        final EditText maxPrice = findViewById(R.id.screening_price_max);
        final RadioGroup brands = findViewById(R.id.screening_brands);
        // The first button is always tagged "0000"; reset and the no-match fallback both rely on
        // it being child 0.
        addBrand(brands, "0000", getContext().getString(R.string.quanbu_pinpai));
        if (data.getBrand() != null) {
            for (ScreeningItemResult.Brand brand : data.getBrand()) {
                addBrand(brands, brand.getBrand_id(), brand.getBrand_name());
            }
        }
        // Defaults to the first button's tag when there are no previous params or they have no
        // brand entry.
        String brand = "0000";
        if (filterParams != null) {
            minPrice.setText(filterParams.get("price1"));
            maxPrice.setText(filterParams.get("price2"));
            if (filterParams.get("brand") != null) {
                brand = filterParams.get("brand");
            }
        }
        // If no button carries the saved tag, for example a brand that is no longer in data, the
        // first button is checked instead.
        brands.check(brands.findViewWithTag(brand) == null ? brands.getChildAt(0).getId() : brands.findViewWithTag(brand).getId());
        findViewById(R.id.screening_reset).setOnClickListener(v -> {
            minPrice.setText("");
            maxPrice.setText("");
            // Reset only changes the form; nothing is sent until confirm is tapped.
            brands.check(brands.getChildAt(0).getId());
        });
        findViewById(R.id.screening_ok).setOnClickListener(v -> {
            // A fresh map is built, so the filterParams passed in are never changed by this
            // dialog.
            Map<String, String> params = new HashMap<>();
            params.put("price1", minPrice.getText().toString());
            params.put("price2", maxPrice.getText().toString());
            // The tag of the checked button is the brand id given to addBrand; prices go out as
            // typed, possibly empty strings.
            params.put("brand", String.valueOf(findViewById(brands.getCheckedRadioButtonId()).getTag()));
            dismiss();
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            callback.callBack(300, params);
        });
    }

    private void addBrand(RadioGroup brands, String id, String name) {
        RadioButton button = new RadioButton(getContext());
        // generateViewId gives each runtime button its own id, which RadioGroup.check and
        // getCheckedRadioButtonId need.
        button.setId(android.view.View.generateViewId());
        button.setTag(id);
        button.setText(name);
        brands.addView(button);
    }
}
