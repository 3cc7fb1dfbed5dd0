/*
 * Holds what one bottom-bar menu item needs from a theme reply: its type, its title and two icon
 * addresses, one normal and one selected. The fields have getters only, so their values come from
 * parsing.
 */
package com.rs.dhb.home.model;

/**
 * 主题：底部栏每个菜单的类型、标题和图标地址（普通、选中）
 */
public class ThemeResult {

    public static class ThemeMenu {
        private String type;
        private String title;
        private String icon_url;
        private String icon_url_active;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getIcon_url_active() {
            return icon_url_active;
        }
    }
}
