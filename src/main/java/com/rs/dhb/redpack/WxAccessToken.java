package com.rs.dhb.redpack;

/**
 * WeChat access token kept by the application.
 */
public class WxAccessToken {
}
