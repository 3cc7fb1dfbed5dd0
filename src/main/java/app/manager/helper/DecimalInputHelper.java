/*
 * Limits how many digits a quantity or price may have after the decimal point, using the accuracy
 * settings from MHomeActivity.managerSystemInfo.getGoods_set(). trimDecimals cuts an existing
 * string down to the quantity accuracy. The two apply methods install input filters on an EditText
 * so typed text stays within the quantity or price accuracy. A missing setting counts as zero
 * decimal places.
 */
package app.manager.helper;

import android.text.InputFilter;
import android.widget.EditText;

import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.DecimalInputFilter;

import rs.dhb.manager.home.activity.MHomeActivity;

public class DecimalInputHelper {

    /**
     * 数量：获取系统限制的小数点后的位数
     */
    public String trimDecimals(String input) {
        int num = 0;
        if (MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getGoods_set() != null
                && !StringUtils.isEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy())) {
            // Runs before the try block, so a non-numeric accuracy setting throws
            // NumberFormatException to the caller.
            num = Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy());
        }
        String str = input;
        try {
            // Only a string with exactly one "." and at least one character after it is changed:
            // "3." splits into one part and "1.2.3" into three, so both are returned as given. A
            // null input throws inside the try and comes back as null.
            if (str.contains(".")) {
                String[] strings = str.split("\\.");
                if (strings != null && strings.length == 2) {
                    str = strings[0];
                    String second = strings[1];
                    str += num > 0 ? "." : "";
                    // Extra fraction digits are cut off, not rounded. For example, with num=2,
                    // "3.14159" gives "3.14"; with num=0, "3.5" gives "3".
                    if (second.length() > num) {
                        str += second.substring(0, num);
                    } else {
                        str += second;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 数量：获取系统限制的小数点后的位数
     */
    public void applyQuantityFilter(EditText editText) {
        int xiaoshu = 0;
        if (MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getGoods_set() != null
                && !StringUtils.isEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy())) {
            xiaoshu = Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy());
        }
        // With zero decimals the field gets a whole-number keyboard and a 7-character limit;
        // otherwise DecimalInputFilter alone is installed. setFilters replaces every filter
        // already on the field, including any length limit.
        if (xiaoshu == 0) {
            editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(7);
            editText.setFilters(filters);
        } else {
            editText.setFilters(new InputFilter[]{new DecimalInputFilter(xiaoshu)});
        }
    }

    /**
     * 价格：获取系统限制的小数点后的位数
     */
    public void applyPriceFilter(EditText editText) {
        int xiaoshu = 0;
        if (MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getGoods_set() != null
                && !StringUtils.isEmpty(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy())) {
            xiaoshu = Integer.parseInt(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy());
        }
        // Same rules as applyQuantityFilter, driven by the price accuracy setting instead.
        if (xiaoshu == 0) {
            editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(7);
            editText.setFilters(filters);
        } else {
            editText.setFilters(new InputFilter[]{new DecimalInputFilter(xiaoshu)});
        }
    }
}
