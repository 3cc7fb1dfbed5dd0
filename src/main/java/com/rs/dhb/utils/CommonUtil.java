/*
 * Shared helpers for the app: the process name, view visibility and drawing, colour and size
 * resources, the IM switch, logout clean-up, number rounding by the configured precision, price
 * and icon text spans, goods tags and time formatting. The rounding helpers all take their decimal
 * places from systemScale, which reads the client config and lets the manager config override it.
 * They return non-numeric text unchanged.
 */
package com.rs.dhb.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;

public class CommonUtil {

    /** 未配置精度时保留的小数位 */
    private static final int DEFAULT_SCALE = 2;

    /** 当前进程名，如主进程 "com.rs.Szpllp.com" */
    public static String getCurrentProcessName() {
        // From Android 9 the platform gives the name directly; older versions read it from /proc.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // cmdline ends the name with a zero byte, so only bytes before the first zero are
            // kept, up to the 256-byte buffer; a read of -1 leaves end at 0.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void setViewVisible(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static int getColor(int colorId) {
        return DhbApplication.appContext.getResources().getColor(colorId);
    }

    /** 客户端配置里开启了在线客服（im_set.im_open 为 "T"） */
    public static boolean isOpenIM() {
        APPConfigResult.APPConfigData config = DhbApplication.appConfig;
        // A missing config or im_set gives false rather than throwing.
        return config != null && config.getIm_set() != null && "T".equals(config.getIm_set().getIm_open());
    }

    /** 退出登录时清除本地登录数据；clearCache 为 true 时同时回收缓存 */
    public static void outClearn(Context context, boolean clearCache) {
        AccountHelper helper = new AccountHelper();
        // Login state is cleared first; cache clean-up is optional and runs after it.
        helper.clearLoginState(context);
        if (clearCache) {
            helper.clearCache();
        }
    }

    /** 按系统数量精度四舍五入并去掉末尾的 0，如精度 2 时 "8.3333" 得到 "8.33"，"3.0" 得到 "3" */
    public static String roundBySystemNoZeroEnd(String value) {
        return roundBySystemNoZeroEnd(value, 0);
    }

    /** type 0 按数量精度，1 按价格精度；非数字原样返回 */
    public static String roundBySystemNoZeroEnd(String value, int type) {
        if (!StringUtils.isNumeric(value)) {
            return value;
        }
        // Any type other than 1 uses quantity precision. HALF_UP rounds "2.345" at scale 2 to
        // "2.35", and toPlainString after stripping zeros keeps "100" from showing as "1E+2".
        return new BigDecimal(value).setScale(systemScale(type == 1), BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /** 按系统价格精度四舍五入、去掉末尾的 0，但至少保留两位小数，如 12.5 得 "12.50" */
    public static String roundBySystemNoZeroEndWith2Point(double value) {
        // The double becomes text with String.valueOf, then is rounded by price precision with
        // trailing zeros removed.
        String text = roundBySystemNoZeroEnd(String.valueOf(value), 1);
        int dot = text.indexOf('.');
        int decimals = dot < 0 ? 0 : text.length() - dot - 1;
        // Fewer than two decimals are padded: "3" becomes "3.00" and "12.5" becomes "12.50", while
        // "1.2346" under precision 4 stays. setScale(2) needs no rounding mode here because only
        // zeros are added.
        return decimals >= 2 ? text : new BigDecimal(text).setScale(2).toPlainString();
    }

    /** 按系统价格精度四舍五入并补足位数，如精度 2 时 "12.5" 得到 "12.50"；非数字原样返回 */
    public static String roundPriceBySystem(String value) {
        if (!StringUtils.isNumeric(value)) {
            return value;
        }
        // Unlike roundBySystemNoZeroEnd, trailing zeros are kept, so the result has exactly the
        // configured number of decimals.
        return new BigDecimal(value).setScale(systemScale(true), BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 订货端配置的精度；管理端配置存在时以它为准 */
    private static int systemScale(boolean price) {
        String value = null;
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getGoods_set() != null) {
            value = price ? DhbApplication.appConfig.getGoods_set().getPrice_accuracy()
                    : DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy();
        }
        // The manager config is read second and wins when its value is non-empty: client "3" with
        // manager "4" gives 4, client "3" with manager empty gives 3, and neither numeric gives 2.
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null) {
            String manager = price ? MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy()
                    : MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy();
            if (!StringUtils.isEmpty(manager)) {
                value = manager;
            }
        }
        return StringUtils.isNumeric(value) ? NumberUtils.parseInt(value) : DEFAULT_SCALE;
    }

    /** 把已布局的 View 画成图片；还没有尺寸时返回 null */
    public static Bitmap getViewBitmap(View view) {
        // A view not yet measured or laid out has zero size, which Bitmap.createBitmap rejects, so
        // null is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 价格按系统价格精度四舍五入并补足位数 */
    public static String roundPriceBySystem(double value) {
        // BigDecimal.valueOf goes through the double's shortest text, so 0.1 stays 0.1 instead of
        // becoming its long binary expansion.
        return roundPriceBySystem(BigDecimal.valueOf(value).toPlainString());
    }

    /** 去掉小数末尾多余的 0，如 "12.50" 得到 "12.5"、"3.00" 得到 "3"；非数字原样返回 */
    public static String removeMoreZero(String value) {
        if (!StringUtils.isNumeric(value)) {
            return value;
        }
        return new BigDecimal(value).stripTrailingZeros().toPlainString();
    }

    /** 尺寸资源的像素值 */
    public static int getDimens(int dimenId) {
        // Resolved through AppUtils.appContext, while getColor uses DhbApplication.appContext;
        // both must be set before these helpers are called.
        return AppUtils.appContext.getResources().getDimensionPixelSize(dimenId);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 价格文字：加 "¥" 前缀，数字部分用给定尺寸，如 "12.5 /箱" */
    public static SpannableString getSpanPrice(String price, int dimenId) {
        SpannableString span = new SpannableString("¥" + price);
        int end = 1;
        // The size span covers the digits and dots right after "¥": "12.5 /box" gives "¥12.5 /box"
        // with the span over indexes 1 to 5, which is "12.5". Text that does not start with a
        // digit or dot gets an empty span.
        while (end < span.length() && (Character.isDigit(span.charAt(end)) || span.charAt(end) == '.')) {
            end++;
        }
        span.setSpan(new AbsoluteSizeSpan(getDimens(dimenId)), 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** 文字后面跟一个图标；drawableId 为 -1 时只有文字 */
    public static void setTextImage(TextView textView, String text, int drawableId) {
        if (drawableId == -1) {
            textView.setText(text);
            return;
        }
        // A trailing space is added so the ImageSpan has one character at the end to replace.
        SpannableString span = new SpannableString(text + " ");
        span.setSpan(new ImageSpan(textView.getContext(), drawableId), span.length() - 1, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }

    /** 商品标签：商品自带的标签（goods_new_type） */
    public static List<GoodsItem.GoodsNewType> getTagNames(String goodsType, String tag, List<GoodsItem.GoodsNewType> types) {
        List<GoodsItem.GoodsNewType> tags = new ArrayList<>();
        // A new list is returned, empty when types is null, so changing it does not change types.
        if (types != null) {
            tags.addAll(types);
        }
        return tags;
    }

    /** Whole hours in a count of seconds. */
    public static String formatDuringHour(long seconds) {
        // Example: 7384 seconds gives "2".
        return String.valueOf(seconds / 3600);
    }

    /** Minutes past the whole hours in a count of seconds. */
    public static String formatDuringMinutes(long seconds) {
        // Example: 7384 seconds gives 7384 % 3600 = 184, then 184 / 60 = "3"; leftover seconds are
        // dropped.
        return String.valueOf(seconds % 3600 / 60);
    }

    /** A unix time in seconds in the given date pattern. */
    public static String formatTime(long seconds, String pattern) {
        // Seconds are turned into milliseconds for Date; a new formatter is made on each call and
        // uses the default locale and time zone.
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(seconds * 1000));
    }
}
