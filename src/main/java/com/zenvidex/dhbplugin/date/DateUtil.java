package com.zenvidex.dhbplugin.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** 按 pattern 格式化当前时间，如 format("mmss") 在 12:34 得到 "1234" */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** 比较两个 yyyy-MM-dd 日期：a 晚于 b 得 1，早于得 -1，相同得 0 */
    public static int compareDate(String a, String b) {
        return Integer.signum(a.compareTo(b));
    }
}
