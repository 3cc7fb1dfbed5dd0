/*
 * Static numeric helpers with no shared state. The arithmetic methods build each BigDecimal from
 * Double.toString, so decimal inputs are combined without binary artifacts before converting back
 * to double. Parsing falls back to zero for non-numeric text, and formatting pads or rounds to a
 * fixed number of decimals. Other helpers extract numbers from text or spell an int in Chinese
 * numerals.
 */
package com.zenvidex.dhbplugin.math;

import com.zenvidex.dhbplugin.text.StringUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
    /**
     * Uses the default locale's format without grouping, so the decimal separator depends on the
     * locale. lengh sets only the minimum fraction digits, so 1.5 with 2 gives 1.50.
     */
    public static String formatDecimal(Double val, int lengh) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        numberFormat.setMinimumFractionDigits(lengh);
        return numberFormat.format(val);
    }

    /**
     * Text that StringUtils.isNumber rejects gives 0.0 instead of throwing.
     */
    public static Double parseDouble(String str) {
        if (StringUtils.isNumber(str)) {
            return Double.valueOf(str);
        } else {
            return 0.0;
        }
    }

    /**
     * Non-numeric input gives 0 rather than an exception.
     */
    public static double toDouble(String str) {
        return parseDouble(str);
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时
     *
     * @param scale 精确范围到小数点以后几位
     */
    public static double divideScaled(double v1, double v2, int scale) {
        // Double.toString gives the shortest decimal form, so 0.1 stays exactly 0.1 instead of its
        // binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // Rounds half up at the given scale: 10 / 3 with scale 2 gives 3.33, and 2 / 3 gives 0.67.
        // A zero divisor throws ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double remainder(double v1, double v2) {
        // Both operands are first rounded to six significant digits, and if either is zero the
        // method returns 0.0 without dividing. For example, 7.5 and 2 give 1.5.
        BigDecimal b1 = new BigDecimal(v1, new MathContext(6));
        BigDecimal b2 = new BigDecimal(v2, new MathContext(6));

        if (b1.doubleValue() == 0.0) {
            return 0.0;
        }

        if (b2.doubleValue() == 0.0) {
            return 0.0;
        }

        BigDecimal[] bigDecimalArr = b1.divideAndRemainder(b2);
        BigDecimal med = bigDecimalArr[1];

        return med.doubleValue();

    }

    public static String doubleToString(double num) {
        String res = null;
        String tmp = String.valueOf(num);
        // Strips a trailing '.0', so 3.0 becomes '3' while 2.5 stays '2.5'.
        res = tmp.substring(tmp.length() - 2, tmp.length()).equals(".0") ? tmp.replace(".0", "") : tmp;
        return res;
    }

    public static int parseInt(String str) {
        // Truncates toward zero, so '3.9' gives 3 and non-numeric text gives 0.
        return parseDouble(str).intValue();
    }


    /**
     * Returns decimals and integers in order of position, comma separated, e.g. "a1.5b20" gives
     * "1.5,20". Each match is blanked out in the string; the TreeMap sorts by index.
     */
    public static String extractDecimals(String str) {

        String result = "";

        Pattern p = Pattern.compile("(\\d+)");//包含整数和小数的正则表达式
        if (p.matcher(str).find()) {
            TreeMap<Integer, String> tmp = new TreeMap<>();
            // Decimals are taken first so that the integer pass cannot split '1.5' into 1 and 5.
            Pattern p2 = Pattern.compile("(\\d+\\.\\d+)");// 提取小数
            Matcher m = p2.matcher(str);
            while (m.find()) {
                String match = m.group(1) == null ? "" : m.group(1);
                int idx = str.indexOf(match);
                String replaced = str.substring(idx, idx + match.length());
                tmp.put(idx, replaced);
                // Blanking uses one space per character, since regex '.' matches any character.
                // This keeps the string length, so later indexOf results and the TreeMap keys stay
                // at original positions.
                str = str.substring(0, idx) + match.replaceAll(".", " ") + str.substring(idx + match.length());
            }

            Pattern p3 = Pattern.compile("(\\d+)");// 提取整数
            Matcher m2 = p3.matcher(str);

            while (m2.find()) {
                String match = m2.group(1) == null ? "" : m2.group(1);

                int idx = str.indexOf(match);
                // A digit run right after a lone '.', as in 'a.5', is blanked and skipped, so '.5'
                // is not reported.
                if (idx > 0 && String.valueOf(str.charAt(idx - 1)).equals(".")) {
                    str = str.substring(0, idx - 1) + ("." + match).replaceAll(".", " ") + str.substring(idx + match.length());
                    continue;
                }
                String replaced = str.substring(idx, idx + (match.length()));
                tmp.put(idx, replaced);
                str = str.substring(0, idx) + match.replaceAll(".", " ") + str.substring(idx + match.length());
            }

            for (Map.Entry<Integer, String> entry : tmp.entrySet()) {
                result += entry.getValue() + ",";
            }
            if (!result.isEmpty()) {
                // Drops the trailing comma.
                result = result.substring(0, result.length() - 1);
            }
        }
        return result;
    }

    private static boolean isHexString(String str) {
        boolean res = false;

        char ch;
        int length = str.length();

        for (int i = 0; i < length; i++) {

            ch = str.charAt(i);

            if (ch == '0' || ch == '1' || ch == '2' || ch == '3' || ch == '4' || ch == '5' || ch == '6' || ch == '7' || ch == '8' || ch == '9' ||
                    ch == 'A' || ch == 'B' || ch == 'C' || ch == 'D' || ch == 'E' || ch == 'F' ||
                    ch == 'a' || ch == 'b' || ch == 'c' || ch == 'c' || ch == 'd' || ch == 'e' || ch == 'f'
            ) {
                res = true;
            }
        }
        return res;
    }


    /**
     * Expects a non-negative value, and each digit is its char code minus 48. Zeros get no unit,
     * so 105 gives 一百零五.
     */
    public static String toCNNumber(int i) {

        String str = String.valueOf(i);
        String[] number = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] secunit = new String[]{"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        String result = "";
        int strLength = str.length();
        int i1 = 0;
        for (int i3 = 0; i3 < strLength; i3++) {
            i1 = str.charAt(i3) - 48;
            if (i3 == strLength - 1 || i1 == 0) {
                result += number[i1];
            } else {
                result += number[i1] + secunit[strLength - 2 - i3];
            }
        }
        return result;
    }

    /**
     * An empty string yields true because the loop never runs.
     */
    public static boolean isDigits(String numStr) {
        boolean flag = true;
        for (int i = numStr.length(); --i >= 0; ) {
            if (!Character.isDigit(numStr.charAt(i))) {
                return false;
            }
        }
        return flag;
    }

    /**
     * 提供（相对）精确的乘法运算
     */
    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // Multiplies the decimal forms exactly and rounds only when converting back to double.
        return b1.multiply(b2).doubleValue();
    }

    public static String formatByScale(double value, int scale) {
        String pattern = "#.00";

        // Scales outside 0 to 4 keep '#.00', which omits the leading zero, so 0.5 gives '.50'.
        // DecimalFormat rounds half even, so 2.5 at scale 0 gives '2'.
        switch (scale) {
            case 0:
                pattern = "0";
                break;
            case 1:
                pattern = "0.0";
                break;
            case 2:
                pattern = "0.00";
                break;
            case 3:
                pattern = "0.000";
                break;
            case 4:
                pattern = "0.0000";
                break;
        }

        DecimalFormat format = new DecimalFormat(pattern);

        String text = format.format(value);

        return text;
    }

    public static String formatStringByScale(String value, int scale) {
        // Non-numeric text is returned unchanged; otherwise the value is formatted the same way as
        // formatByScale.
        if (!StringUtils.isNumber(value)) {
            return value;
        }
        String pattern = "#.00";

        switch (scale) {
            case 0:
                pattern = "0";
                break;
            case 1:
                pattern = "0.0";
                break;
            case 2:
                pattern = "0.00";
                break;
            case 3:
                pattern = "0.000";
                break;
            case 4:
                pattern = "0.0000";
                break;
        }

        DecimalFormat format = new DecimalFormat(pattern);

        String text = format.format(Double.valueOf(value));

        return text;
    }

    /**
     * 设定小数点位数，多余的位数直接舍去
     */
    public static double setScale2(double v1, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        // ROUND_DOWN truncates toward zero: 1.239 at scale 2 gives 1.23, and -1.239 gives -1.23.
        return b1.setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static String setScaleString(double v1, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        // ROUND_UP rounds away from zero, so 1.231 at scale 2 gives '1.24', and the string shows
        // exactly scale decimals.
        return b1.setScale(scale, BigDecimal.ROUND_UP).toString();
    }

    /**
     * 提供（相对）精确的减法运算
     */
    public static double subtract2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // 0.3 - 0.1 gives exactly 0.2 here, unlike plain double subtraction.
        return b1.subtract(b2).doubleValue();
    }

    public static double subtractAll(double v1, double... vs) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        // Subtracts each value in order; with no extra values, v1 comes back unchanged.
        for (double v2 : vs) {
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            b1 = b1.subtract(b2);
        }

        return b1.doubleValue();
    }

    /**
     * 提供（相对）精确的加法运算
     */
    public static double add2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // 0.1 + 0.2 gives 0.3 here instead of 0.30000000000000004.
        return b1.add(b2).doubleValue();
    }

    public static double addAll(double v1, double... vs) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        // Adds each value in order; with no extra values, v1 comes back unchanged.
        for (double v2 : vs) {
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            b1 = b1.add(b2);
        }

        return b1.doubleValue();
    }
}
