/*
 * Parses a URL's query string into a lowercase key/value map and removes one parameter from a URL.
 * removeParam uses parseParams to learn the parameter's value, then restores the value's original
 * case from the URL before cutting it out. Every method is static, and no state is shared.
 */
package com.zenvidex.dhbplugin.callback;

import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlParams {

    /**
     * Lowercases the whole URL and returns the text after the last '?', or null when there is
     * none, so 'a?b?c' yields 'c'.
     */
    private static String extractQuery(String url) {
        url = url.trim().toLowerCase();
        String res = null;
        String[] queryStrs = url.split("[?]");

        int len = url.length();
        if (len > 1) {
            if (queryStrs.length > 1) {
                for (int i = 1; i < queryStrs.length; i++) {
                    res = queryStrs[i];
                }
            }
        }

        return res;
    }

    public static String removeParam(String url, String param) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(param)) {
            return url;
        }
        if (!url.contains(param)) {
            return url;
        }

        // Map keys are lowercase, so a param that contains uppercase letters never finds its value
        // here.
        final Map<String, String> params = parseParams(url);
        if (params != null) {
            String v = params.get(param);
            if (v != null) {
                // Recovers the original case: for 'tok=XY' the parsed value is 'xy', which is
                // located in the lowercased URL and then copied back from the URL as 'XY'.
                int vi = url.toLowerCase().lastIndexOf(param + "=" + v);
                if (vi >= 0) {
                    int start = vi + param.length() + 1;
                    v = url.substring(start, start + v.length());
                }
            }
            if (url.contains("?" + param)) {
                String tmp = "?" + param + "=" + v;
                // A sole parameter takes its '?' with it; otherwise '?tok=XY&a=1' becomes '?a=1'.
                if (params.size() == 1) {
                    url = url.replace(tmp, "");
                } else {
                    tmp = tmp + "&";
                    url = url.replace(tmp, "?");
                }
            } else if (url.contains("&" + param)) {
                url = url.replace("&" + param + "=" + v, "");
            }
        }
        return url;
    }


    public static Map<String, String> parseParams(String url) {
        Map<String, String> params = new HashMap<>();
        String queryStr = extractQuery(url);

        if (queryStr == null) {
            return params;
        }

        String[] kvs = queryStr.split("[&]");

        for (String kv : kvs) {
            // Only the text between the first and second '=' is kept, so 'a=b=c' maps a to 'b',
            // and a later duplicate key overwrites an earlier one.
            String[] t = kv.split("[=]");
            if (t.length > 1) {
                params.put(t[0], t[1]);
            } else {
                if (!t[0].isEmpty()) {
                    params.put(t[0], "");
                }
            }
        }

        return params;
    }
}
