/*
 * Models the manager home page's privileges as two lists under data: the shortcut buttons the user
 * may see, and the allowed controller and action rules. Both lists come straight from the response
 * and can be null when the response leaves them out.
 */
package rs.dhb.manager.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理端首页权限：快捷菜单按钮与接口权限规则（Manager/getPrivileges）
 */
public class PrivilegesModelResult {

    private PrivilegesData data;

    public PrivilegesData getData() {
        return data;
    }

    public static class PrivilegesData {
        private List<CommonButtonModel> hasPrivileCommonButtonList;
        /**
         * This is declared as a concrete ArrayList rather than List, so callers that need an
         * ArrayList can take it without copying.
         */
        private ArrayList<AllPermission> rules;

        public List<CommonButtonModel> getHasPrivileCommonButtonList() {
            return hasPrivileCommonButtonList;
        }

        public ArrayList<AllPermission> getRules() {
            return rules;
        }
    }

    /** 快捷菜单按钮：key 为路由，param 为 a=1&b=2 形式的参数，alias 为显示名称 */
    public static class CommonButtonModel {
        /**
         * key and param are kept apart, so navigation code can use the route on its own and add
         * the parameters after it.
         */
        private String key;
        private String param;
        private String alias;

        public String getKey() {
            return key;
        }

        public String getParam() {
            return param;
        }

        public String getAlias() {
            return alias;
        }
    }

    /** 允许调用的接口：控制器与方法 */
    public static class AllPermission {
        /**
         * A rule only names an endpoint when both controller and action are present. Neither field
         * alone identifies one.
         */
        private String controller;
        private String action;

        public String getController() {
            return controller;
        }

        public String getAction() {
            return action;
        }
    }
}
