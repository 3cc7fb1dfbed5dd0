package com.rs.dhb.base.activity;

/**
 * 消息中心
 */
public class ContainerActivity extends DHBActivity {
}
