/*
 * Checks a request's val JSON for a session key, for string-valued and object-valued parameter
 * maps alike.
 */
package com.rs.dhb.utils;

import android.content.Context;

import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.zenvidex.dhbplugin.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 发送前检查：需要登录的请求（val 里没有 action=noSkey）却没有 skey 时不发送，转去登录
 */
public class RequestGuard {

    public static boolean isBlocked(Map<String, String> params) throws JSONException {
        return needsMissingSession(params.get("val"));
    }

    public static boolean isBlockedObject(Map<String, Object> params) throws JSONException {
        Object val = params.get("val");
        return needsMissingSession(val == null ? null : JsonUtils.toJsonString(val));
    }

    private static boolean needsMissingSession(String val) throws JSONException {
        JSONObject json = new JSONObject(val == null ? "{}" : val);
        // isNull is true both when the C.SKey field is absent and when it holds JSON null; a null
        // val is read as {} and so has no session field, and a malformed val throws JSONException
        // to the caller.
        return !C.ActionNoSkey.equals(json.optString(C.ActionKey)) && json.isNull(C.SKey);
    }

    public static void handleBlocked(Context context) {
        ConfigHelper.go2Login(context);
    }
}
