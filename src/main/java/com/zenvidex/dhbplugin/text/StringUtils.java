package com.zenvidex.dhbplugin.text;

import android.widget.EditText;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** null 或只有空白 */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 整数或小数，如 "12"、"-3.50" */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /** 能否按 Double 解析 */
    public static boolean isNumber(String str) {
        if (isBlank(str)) {
            return false;
        }
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isEditTextEmpty(EditText editText) {
        return editText.getText() == null || isBlank(editText.getText().toString());
    }

    /** 为 LIKE 语句转义，配合 ESCAPE '/' 使用 */
    public static String escapeLike(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("/", "//").replace("%", "/%").replace("_", "/_")
                .replace("[", "/[").replace("]", "/]");
    }
}
