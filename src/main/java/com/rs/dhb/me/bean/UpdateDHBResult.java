/*
 * Every value is a String, including version_code, package_size and is_force_update, so numeric
 * comparison and flag checks are left to callers. getData is null if data was never filled, and
 * HomePresenter passes it on unchecked.
 */
package com.rs.dhb.me.bean;

/**
 * DingHuo/getUpgradeInfo 的返回：最新版本、版本号、安装包大小和地址、更新内容、是否强制更新
 */
public class UpdateDHBResult {

    private UpdateDHBData data;

    public UpdateDHBData getData() {
        return data;
    }

    /**
     * 版本信息
     */
    public static class UpdateDHBData {

        private String version;
        /**
         * version and version_code are separate strings. Parse version_code before comparing it,
         * because text order puts "10" before "9".
         */
        private String version_code;
        private String package_size;
        private String package_url;
        private String update_content;
        private String is_force_update;

        public String getVersion() {
            return version;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getPackage_size() {
            return package_size;
        }

        public String getPackage_url() {
            return package_url;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getIs_force_update() {
            return is_force_update;
        }
    }
}
