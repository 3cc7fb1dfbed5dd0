package com.rs.dhb.login.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 选择角色
 */
public class ChosenRoleActivity extends DHBActivity {
}
