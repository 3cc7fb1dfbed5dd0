/*
 * Static helpers for null-tolerant string checks, reading a number out of a TextView, escaping
 * text for a SQL LIKE, joining strings, and turning a Serializable object into one line of Base64
 * and back. The checks build on each other. isBlank underlies hasValue, isNotBlank and isNumber,
 * and isNumber underlies isZero and isEmptyOrZero, so in these checks null is turned away before
 * parseDouble runs.
 */
package com.zenvidex.dhbplugin.text;

import android.util.Base64;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 文本框中的数字，如 "-¥12.50" 得 -12.5（signed 为 false 时不计负号）；没有数字为 0 */
    public static double getNumber(android.widget.TextView view, boolean signed) {
        // Keeps only digits and dots, plus '-' when signed, before parsing: "-¥12.50" gives -12.5,
        // or 12.5 unsigned. Leftovers that don't parse, such as "1.2.3", give 0.
        String digits = view.getText().toString().replaceAll(signed ? "[^0-9.\\-]" : "[^0-9.]", "");
        try {
            return Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 有值：不是 null，也不只有空白 */
    public static boolean hasValue(String str) {
        return !isBlank(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** 数值为 0 的数字，如 "0"、"0.00" */
    public static boolean isZero(String str) {
        // isNumber runs first, so parseDouble can't throw here; "0.00" and "-0" both compare equal
        // to 0.
        return isNumber(str) && Double.parseDouble(str) == 0;
    }

    /** 空或数值为 0 */
    public static boolean isEmptyOrZero(String str) {
        return isEmpty(str) || isZero(str);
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
        // Stricter than isNumber: "+1", ".5", "1." and "1e3" all fail here.
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }

    /** 能否按 Double 解析 */
    public static boolean isNumber(String str) {
        // parseDouble trims surrounding whitespace, so " 7 " still passes, as do forms like "NaN"
        // or "2d".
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
        // The slash is doubled first so that the slashes added next aren't doubled again: "5%_a/b"
        // becomes "5/%/_a//b".
        return str.replace("/", "//").replace("%", "/%").replace("_", "/_")
                .replace("[", "/[").replace("]", "/]");
    }

    /** The items joined with the separator between them. */
    public static String join(String separator, java.util.List<String> items) {
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            // The separator is added only once the builder holds text, so an empty list gives ""
            // and a single item comes back alone.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(item);
        }
        return builder.toString();
    }

    /** 把可序列化的对象写成 Base64 文本，deserialize 还原 */
    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream at the end of the try flushes its buffer into bytes, which is why
        // toByteArray comes after it.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object parseObject(String text) throws IOException, ClassNotFoundException {
        return deserialize(text);
    }

    public static Object deserialize(String text) throws IOException, ClassNotFoundException {
        // Undoes serialize. Text that isn't Base64 makes Base64.decode throw
        // IllegalArgumentException, and a class absent from the app gives ClassNotFoundException.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        }
    }
}
