package com.rs.dhb.me.bean;

/**
 * 版本更新信息（DingHuo/getUpgradeInfo）
 */
public class UpdateDHBResult {

    private UpdateDHBData data;

    public UpdateDHBData getData() {
        return data;
    }

    public static class UpdateDHBData {
        private String version_code;
        private String package_url;
        private String version;
        private String package_size;
        private String update_content;
        private String is_force_update;

        public String getVersion_code() {
            return version_code;
        }

        public String getPackage_url() {
            return package_url;
        }

        public String getVersion() {
            return version;
        }

        public String getPackage_size() {
            return package_size;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getIs_force_update() {
            return is_force_update;
        }
    }
}
