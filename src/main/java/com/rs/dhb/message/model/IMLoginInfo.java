/*
 * IMService sets 0 both for failed logins and for exceptions.
 */
package com.rs.dhb.message.model;

/**
 * IM 登录结果：loginStatus 为 1 表示登录成功
 */
public class IMLoginInfo {

    public int loginStatus;
}
