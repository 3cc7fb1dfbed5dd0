/*
 * Mirrors a server reply's code, message and data so that a JSON parser can fill it through its
 * setters. NetData inside holds the custom dialog type and text from the data part. Nothing is
 * checked or defaulted, so unset fields stay null.
 */
package com.rs.dhb.tools.net;

/**
 * Common frame of a server reply (code, message, data), read when the code is not the success
 * code. The setters let fastjson fill it.
 */
public class ZenviDexNetBaseBean {

    private String code;
    private String message;
    private NetData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public NetData getData() {
        return data;
    }

    public void setData(NetData data) {
        this.data = data;
    }

    /**
     * Dialog the server asks for: its type (see DialogType) and text.
     */
    public static class NetData {

        /**
         * Both values are plain text; the type stays a string here and is not turned into a
         * DialogType by this class.
         */
        private String custom_type;
        private String custom_message;

        public String getCustom_type() {
            return custom_type;
        }

        public void setCustom_type(String custom_type) {
            this.custom_type = custom_type;
        }

        public String getCustom_message() {
            return custom_message;
        }

        public void setCustom_message(String custom_message) {
            this.custom_message = custom_message;
        }
    }
}
