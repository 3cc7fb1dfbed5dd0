/*
 * Answers manager-side access questions from a rule list and from the settings kept on
 * MHomeActivity.
 */
package app.manager.common.helper;

import java.util.List;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.PrivilegesModelResult;

/**
 * 管理端权限判断：接口权限来自 getPrivileges 的 rules，首页数据看板受公司设置控制
 */
public class PermissionHelper {

    /** rules 中有该控制器的该方法时才有权限 */
    public static boolean hasPermission(List<PrivilegesModelResult.AllPermission> rules, String action, String controller) {
        // A null rule list means no access. Action and controller must be non-null, since equals
        // is called on them.
        if (rules == null) {
            return false;
        }
        for (PrivilegesModelResult.AllPermission rule : rules) {
            if (action.equals(rule.getAction()) && controller.equals(rule.getController())) {
                return true;
            }
        }
        return false;
    }

    /** 公司未设置“管理端不显示报表”时可看首页数据 */
    public static boolean hasRolePermission() {
        // Missing settings deny access; any value other than "T" allows it.
        return MHomeActivity.managerSystemInfo != null
                && !"T".equals(MHomeActivity.managerSystemInfo.getApp_manager_not_show_statement());
    }
}
