/*
 * A quantity stepper widget made of a minus button, a number field and a plus button, inflated
 * from one layout. Clicks on either button change the field's value by one or by a minimum-order
 * step, kept within the bound item's stock after converting units. A text watcher then re-enables
 * or disables the minus button, swaps the plus background at the stock limit and reports the new
 * text to a ChangeListener. Items are stored in a map under a key built from the view's tags, so
 * bindItem and setValueLoader must be called before any click or edit, because both handlers call
 * the loader and read the map without null checks.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.zenvidex.dhbplugin.keyboard.NumericKeyboard;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

public class NewMinusPlusEditView extends LinearLayout {
    ImageButton minusButton;
    ImageButton addButton;
    EditText editText;
    LinearLayout rootLayout;
    public static final double MAX_QUANTITY = 99999999.0;
    /**
     * Bound items keyed by getMapKey; binding again under the same key replaces the earlier item.
     */
    private Map<String, SimpleEditItem> itemMap = new HashMap<>();
    /**
     * Tag keys whose values are joined into the map key when the view has no plain tag; set by
     * bindItem.
     */
    private int[] tagIndexes;
    private ChangeListener changeListener;
    private ValueLoader valueLoader;
    /**
     * Restored on the plus button whenever the value is below stock; replaced by
     * setPlusWithBackground.
     */
    private int plusBackground = R.drawable.bg_add_new;
    private NumericKeyboard keyboardView;


    public interface ValueLoader {
        void load();
    }

    /**
     * Does nothing until setDHBKeyBoardView has supplied a keyboard.
     */
    public void showKeyboard(){
        if (keyboardView!=null&&editText!=null){
            keyboardView.show(editText);
        }
    }

    /**
     * Only the plus button gets the given background; nothing in this class enables the three
     * views again.
     */
    public void setDisabled(int background) {
        addButton.setBackgroundResource(background);
        addButton.setEnabled(false);
        editText.setEnabled(false);
        minusButton.setEnabled(false);
    }

    /**
     * A plain view tag takes precedence; otherwise the tags stored under each index are joined
     * with commas, so tags "12" and "3" give "12,3". Without a plain tag, tagIndexes needs at
     * least one index and every indexed tag must be non-null.
     */
    private String getMapKey() {
        String key = null;
        if (getTag() != null) {
            key = getTag().toString();
        } else {
            StringBuffer keyBuffer = new StringBuffer();
            for (int tagColumn : tagIndexes) {
                keyBuffer.append(getTag(tagColumn).toString());
                keyBuffer.append(",");
            }
            keyBuffer.deleteCharAt(keyBuffer.length() - 1);
            key = keyBuffer.toString();
        }
        return key;
    }

    /**
     * One handler type serves both buttons and tells them apart by comparing the clicked view with
     * each button.
     */
    private class ClickHandler implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Lets the caller refresh bound data before the item and its limits are read.
            valueLoader.load();

            SimpleEditItem tempEditItem = itemMap.get(getMapKey());
            // Clicks are ignored when no item is bound under the current key.
            if (tempEditItem == null) {
                return;
            }
            double maxStock = tempEditItem.maxStock;
            double minOrder = tempEditItem.minOrder;
            // Factor 1 for base units; for any other unit cvsNumber scales the entered quantity
            // before the plus branch compares it with maxStock.
            double orderConversion = 1;
            if(!"base_units".equals(tempEditItem.chosenUnit)){
                orderConversion = tempEditItem.cvsNumber;
            }
            double numPrev = 0;// value edited before.
            // Empty or non-numeric text counts as 0.
            if (StringUtils.isNumber(editText.getText().toString())) {
                numPrev = Double.parseDouble(editText.getText().toString());
            }
            if (v == minusButton) {
                double newNum = 0;
                // Values at or below 1 drop to 0. Above 1, a value over maxStock is clamped to
                // maxStock; otherwise, with double selling on and the chosen unit equal to the
                // order unit, an exact multiple loses one step (9 with minOrder 3 gives 6) and any
                // other value falls to the multiple below it (10 gives 10 - 1 = 9); all other
                // cases subtract 1.
                if (numPrev > 1) {
                    if (numPrev > maxStock) {
                        newNum = maxStock;
                    } else {
                            if("1".equals(tempEditItem.is_double_sell)&&minOrder>0&&tempEditItem.chosenUnit.equals(tempEditItem.orderUnit)){
                                double remainder = NumberUtils.remainder(numPrev,minOrder);
                                if(remainder==0){
                                    newNum = NumberUtils.subtract2(numPrev, minOrder);
                                    if(newNum <= 0)
                                        newNum = 0;
                                }else{
                                    newNum = numPrev-remainder;
                                }
                            }else{
                                newNum = NumberUtils.subtract2(numPrev, 1);
                            }
                    }
                } else if (numPrev <= 1) {
                    newNum = 0;
                } else {
                    newNum = numPrev;
                }
                String newValue = String.valueOf(newNum);
                // String.valueOf on a whole double ends in ".0", so 6.0 is shown as "6".
                if (newValue.substring(newValue.length() - 2, newValue.length())
                        .equals(".0")) {
                    newValue = newValue.replace(".0", "");
                }
                editText.setText(newValue);
                // The input filter may shorten the text, for example the 6-character limit in
                // integer mode, and a selection past the end of the text would throw.
                if (editText.getText().length() == newValue.length()) {
                    editText.setSelection(newValue.length());
                }
            } else if (v == addButton) {
                // keeps the current value when no step fits into the stock
                double newNum = numPrev;
                // The first plus from 0 jumps straight to minOrder (minOrder 5 and stock 100 give
                // 5), unless the global min_order_all setting is "T" and the item is marked
                // multiple, in which case it goes to 1.
                if ((minOrder != 0) && (numPrev == 0) && (minOrder <= maxStock)&&tempEditItem.chosenUnit.equals(tempEditItem.orderUnit)) {
                    if (DhbApplication.appConfig != null
                            && DhbApplication.appConfig.getOrder_set() != null
                            && "T".equals(DhbApplication.appConfig
                            .getOrder_set().getMin_order_all())) {
                        if(tempEditItem.isMultiple) {
                            newNum = numPrev + 1;
                        }else{
                            newNum = NumberUtils.add2(numPrev, minOrder);
                        }

                    } else {
                        newNum = NumberUtils.add2(numPrev, minOrder);
                    }

                } else if("1".equals(tempEditItem.is_double_sell)&&minOrder>0&&(numPrev+minOrder)*orderConversion <= maxStock&&tempEditItem.chosenUnit.equals(tempEditItem.orderUnit)){
                    newNum = NumberUtils.add2(numPrev, minOrder);
                    double remainder = NumberUtils.remainder(newNum,minOrder);
                    if(remainder!=0){
                        newNum =  newNum -remainder;
                    }
                } else {
                    // Adds 1 only if the converted result fits in stock; with cvsNumber 12 and
                    // maxStock 50, a value of 4 stays 4 because 5 * 12 = 60.
                    if ((numPrev + 1) * orderConversion <= maxStock) {
                        newNum =  NumberUtils.add2(numPrev, 1);
                    }
                }
                String addnum = String.valueOf(newNum);
                if (addnum.substring(addnum.length() - 2, addnum.length()).equals(".0")) {
                    addnum = addnum.replace(".0", "");
                }
                editText.setText(addnum);
                editText.setSelection(editText.getText().toString().length());
            }
        }

    }

    /**
     * Each constructor that receives attributes inflates the views first, because initAttributes
     * styles views that initView creates.
     */
    public NewMinusPlusEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initAttributes(getContext(), attrs);
    }

    @SuppressLint("NewApi")
    public NewMinusPlusEditView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        initAttributes(getContext(), attrs);
    }

    public NewMinusPlusEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttributes(getContext(), attrs);
    }

    /**
     * No attributes are given, so initAttributes is skipped and the edit background and root color
     * stay as the layout defines them.
     */
    public NewMinusPlusEditView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mpet_layout, this);

        this.minusButton = (ImageButton) findViewById(R.id.minus);
        this.addButton = (ImageButton) findViewById(R.id.add);
        this.editText = (EditText) findViewById(R.id.mpet_e);

        this.rootLayout = (LinearLayout) findViewById(R.id.root);

        // Decimal places for quantities. The manager setting is read second, so it overrides the
        // app setting when both exist; a non-numeric value makes parseInt throw.
        int decimall = 0;
        if (DhbApplication.appConfig != null
                && DhbApplication.appConfig.getGoods_set() != null
                && !StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set()
                .getQuantitative_accuracy())) {
            decimall = Integer.parseInt(DhbApplication.appConfig.getGoods_set()
                    .getQuantitative_accuracy());
        }
        if (MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getGoods_set() != null
                && !StringUtils.isEmpty(MHomeActivity.managerSystemInfo.getGoods_set()
                .getQuantitative_accuracy())) {
            decimall = Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set()
                    .getQuantitative_accuracy());
        }
        // With zero decimals the field accepts digits only, up to 6 characters; otherwise
        // DecimalInputFilter limits the number of decimals and no length filter is set.
        if (decimall == 0) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                    6)});
        } else {
            editText.setFilters(new InputFilter[]{new DecimalInputFilter(
                    decimall)});
        }

        minusButton.setOnClickListener(new ClickHandler());
        addButton.setOnClickListener(new ClickHandler());
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from the buttons and from setNum, so
                // a loader and a bound item must exist even for changes made in code.
                valueLoader.load();
                double maxStock = itemMap.get(getMapKey()).maxStock;
                // A lone "." is removed; the deletion runs this watcher again, this time with
                // empty text.
                if (".".equals(s.toString())) { // user input(eg typed) just
                    // the dot
                    s.delete(0, 1);
                }

                double conversion = 1;
                if(!"base_units".equals(itemMap.get(getMapKey()).chosenUnit)){
                    conversion = itemMap.get(getMapKey()).cvsNumber;
                }
                // Minus stays disabled while the field is empty or zero, so there is nothing to
                // decrease.
                if (s == null || StringUtils.isEmpty(s.toString())
                        || s.toString().equals("")
                        || Double.valueOf((s.toString())) == 0) {
                    minusButton.setEnabled(false);
                } else {
                    minusButton.setEnabled(true);
                }
                // The converted value is compared with stock; at or above it the plus button only
                // looks exhausted and stays enabled, while the click handler applies the limit
                // itself.
                if (s != null && StringUtils.isNumber(s.toString())
                        && (Double.valueOf(s.toString())*conversion >= maxStock)) {// if
                    // currently
                    // input
                    // value
                    // is over
                    // the
                    // maxStock.
                    addButton
                            .setBackgroundResource(R.drawable.addtocart_single_none);
                } else {
                    addButton.setBackgroundResource(plusBackground);
                }
                // The listener gets the raw text, possibly empty, together with the plus button.
                if (changeListener != null) {
                    changeListener.onValueChanged(s.toString(), addButton);
                }
                if (s != null) {
                    editText.setSelected(false);
                }

            }
        });
    }

    /**
     * Index 0 of the BackgroundColor styleable is the field background, defaulting to
     * bg_new_input; index 1 is the root color, defaulting to opaque white.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BackgroundColor);
        Drawable editBackground = typedArray.getDrawable(0);
        if (editBackground == null) {
            editBackground = context.getResources().getDrawable(
                    R.drawable.bg_new_input);
        }
        editText.setBackgroundDrawable(editBackground);

        int layoutBackground = typedArray.getColor(1, 0xffffffff);
        rootLayout.setBackgroundColor(layoutBackground);
    }

    public EditText getEditText() {
        if (editText == null) {
            return null;
        }
        return editText;
    }

    /**
     * Returns null for empty text; anything else comes back unchanged and may not be a number.
     */
    public String getNum() {
        if (editText.getText() == null
                || editText.getText().toString().equals("")) {
            return null;
        }
        return editText.getText().toString();
    }

    public void setBigImages() {
        minusButton.setBackgroundResource(R.drawable.bg_minus_new_bigimg);
        addButton.setBackgroundResource(R.drawable.bg_add_new_bigimg);
    }

    /**
     * The indexes are stored before the key is built so getMapKey can use them; the tags must
     * already be set on the view when this is called.
     */
    public void bindItem(SimpleEditItem item, int... keyTag) {
        this.tagIndexes = keyTag;
        String mapKey = getMapKey();
        itemMap.put(mapKey, item);
    }

    /**
     * The keyboard is attached only when both the keyboard and the field exist.
     */
    public void setDHBKeyBoardView(NumericKeyboard keyboardView){
        this.keyboardView = keyboardView;
        if (keyboardView!=null&&editText!=null){
            keyboardView.attachTo(editText);
        }
    }

    /**
     * A trailing ".0" is stripped only from text longer than two characters, so "5.0" becomes "5"
     * while ".0" is kept.
     */
    public void setNum(String num) {
        if(!StringUtils.isEmpty(num) && num.length()>2 && num.substring(num.length() - 2, num.length()).equals(".0")){
            num = num.replace(".0", "");
        }

        // Setting the text fires the watcher, which updates the buttons and the listener.
        editText.setText(num);
        try {
            String text = editText.getText().toString();
            if (!StringUtils.isEmpty(text)) {
                editText.setSelection(text.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnChangedListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * this listener is used to notify client about the change of number edit
     *
     */
    public interface ChangeListener {
        public void onValueChanged(String newValue, View sourceButton);
    }

    /**
     * Applied at once and reused by the watcher whenever the value falls below stock.
     */
    public void setPlusWithBackground(int backgroundRes) {
        plusBackground = backgroundRes;
        addButton.setBackgroundResource(plusBackground);
    }

    /**
     * Required before any click or text change, since both handlers call the loader directly.
     */
    public void setValueLoader(ValueLoader loader) {
        this.valueLoader = loader;

    }


}
