/*
 * Holds fixed version strings shared by request building and the stored-version check.
 */
package com.zenvidex.dhbplugin.common;

public class PluginConstants {

    /** 每个接口请求 val 中附带的 version */
    public static final String VERSION = "3.16.1706";

    /** 本地记录 phone_right_version 应有的值 */
    public static final String RIGHT_VERSION = "1";
}
