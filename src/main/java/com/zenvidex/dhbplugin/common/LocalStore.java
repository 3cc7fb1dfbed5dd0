/*
 * Reads and writes typed values under string keys in one private SharedPreferences file, fetching
 * the preferences object again on every call. Missing keys read as null, false or 0, so a stored
 * default cannot be told from an absent key. put with a null value removes the key instead of
 * storing it.
 */
package com.zenvidex.dhbplugin.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用本地存储，全部写入同一个 SharedPreferences 文件。
 * 写入用 commit 同步完成，崩溃后立即退出时也不会丢失。
 */
public class LocalStore {

    private static final String FILE_NAME = "dhb_local_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 没有保存过时返回 null */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /** value 为 null 时删除该项 */
    public static void put(Context context, String key, String value) {
        if (value == null) {
            removeKey(context, key);
        } else {
            prefs(context).edit().putString(key, value).commit();
        }
    }

    public static boolean getBoolean(Context context, String key) {
        // Reading a key that was stored with a different type throws ClassCastException from
        // SharedPreferences.
        return prefs(context).getBoolean(key, false);
    }

    /** 标题图片开关（首页按 is_more 写入 hometitleimg）：true 时标题栏显示公司 logo */
    public static boolean cacheImage(Context context, String key) {
        // Performs the same lookup as getBoolean; the caller chooses the key name.
        return getBoolean(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
