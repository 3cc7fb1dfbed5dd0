/*
 * Static JSON helpers that bridge Gson trees and org.json objects. They convert beans to JSON
 * trees and strings, read values by key, and parse JSON into flat or two-level string maps.
 * Several readers catch parse errors and return null or false instead of throwing. isRightEnabled
 * walks a JSON rights config that it reads from LocalStore under the key global_right.
 */
package com.zenvidex.dhbplugin.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {


    /**
     * The entity must serialize to a JSON array; otherwise getAsJsonArray throws
     * IllegalStateException.
     */
    public static <T> JsonArray toJsonArray(Object entity) {
        Type type = new TypeToken<List<T>>() {
        }.getType();
        return new Gson().toJsonTree(entity, type).getAsJsonArray();
    }

    public static JsonObject toJsonObject(Object bean) {
        JsonObject jsonObject = new Gson().toJsonTree(bean).getAsJsonObject();
        return jsonObject;
    }

    /**
     * With one key, reads keys[0] from the top level; with two or more, reads keys[1] inside the
     * object at keys[0] and ignores any further keys. A missing key or malformed JSON yields null.
     */
    public static Object getJsonValue(String json, String... keys) {
        JSONObject data = null;
        try {
            data = new JSONObject(json);
            Object res = null;
            if (keys.length == 1) {
                res = data.get(keys[0]);
            } else {
                res = data.getJSONObject(keys[0]).get(keys[1]);
            }

            return res;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getJsonString(String json, String... keys) {
        Object res = getJsonValue(json, keys);
        if (null != res) {
            return res.toString();
        }
        return null;
    }


    /**
     * Expects the shape {"data":{"is_success":true}}; a missing level or a non-boolean value
     * yields false.
     */
    public static boolean isSuccess(String json) {
        JSONObject data = null;
        try {
            data = new JSONObject(json);
            JSONObject result = data.getJSONObject("data");
            boolean is = result.getBoolean("is_success");
            return is;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Each value must be a JSON primitive, because getAsString throws for objects and for null.
     */
    public static Map<String, String> parseStringMap(String json) {
        if (json == null) {
            return null;
        }

        JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getAsString().toString());
        }

        return map;
    }

    public static Map<String, Map<String, String>> parseNestedMap(String json) {
        if (json == null) {
            return null;
        }
        JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
        Map<String, Map<String, String>> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            // Each inner value is serialized back to text and then parsed again as a flat string
            // map.
            map.put(entry.getKey(), parseStringMap(entry.getValue().toString()));
        }
        return map;
    }


    public static Map<String, String> fromJsonMap(String json) {
        Gson gson = new GsonBuilder().create();
        Type type = new TypeToken<LinkedHashTreeMap<String, String>>() {
        }.getType();
        Map<String, String> configMap = gson.fromJson(json, type);
        return configMap;
    }


    /**
     * Any parse or type error is caught and null is returned, so null also means failure.
     */
    public static Object fromJson(String strJson, Type clazz) {
        Object result = null;
        Gson gson = new GsonBuilder().create();
        try {
            result = gson.fromJson(strJson, clazz);
        } catch (Exception e) {
            String msg = "json解析错误：" + e.toString();
        }
        return result;
    }


    public static <T> T fromJsonTyped(String strJson, Type clazz) {
        Object result = null;
        Gson gson = new GsonBuilder().create();
        try {
            result = gson.fromJson(strJson, clazz);
        } catch (Exception e) {
            e.toString();
        }
        // This is an unchecked cast, so a type mismatch surfaces as a ClassCastException where the
        // caller assigns the result.
        return (T) result;
    }


    public static String mapToJson(Map<String, String> params) {
        JSONObject jsonObject = new JSONObject(params);
        return jsonObject.toString();
    }

    public static String mapToGsonString(Map<String, String> params) {//map转 JsonString
        // The complex-key option only changes the output for non-string keys, so String keys here
        // give a plain object.
        return new GsonBuilder().enableComplexMapKeySerialization().create().toJson(params);
    }


    public static String mapToJsonArray(Map<String, String> params) {
        // Wraps the single object in an array, so {"a":"1"} becomes [{"a":"1"}].
        return "[" + mapToJson(params) + "]";
    }


    public static String toJsonString(Object obj) {
        return new Gson().toJson(obj);
    }


    /**
     * Walks rightKeys as a path through nested objects and returns the first Boolean it meets,
     * even if keys remain. With {"order":{"edit":true}}, the keys order then edit give true. A
     * null context, an empty config, a missing key, a path ending on an object, or a value that is
     * neither Boolean nor object all give false.
     */
    public static boolean isRightEnabled(Context context, String... rightKeys) {
        if (context == null) {
            return false;
        }

        final String key = "global_right";

        String rightsConfig = LocalStore.getString(context, key);

        if (StringUtils.isEmpty(rightsConfig)) {
            return false;
        }

        try {
            JSONObject currentData = new JSONObject(rightsConfig);

            for (String item : rightKeys) {
                Object currentResult = currentData.opt(item);
                if (currentResult == null) {
                    return false;
                }

                if (currentResult instanceof Boolean) {
                    return (boolean) currentResult;
                } else {
                    currentData = new JSONObject(currentResult.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }


    public static JsonArray parseJsonArray(String json) {
        // Throws if the text is not a JSON array.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        return array;
    }
}
