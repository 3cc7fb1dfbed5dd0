/*
 * Address list page that declares the mode a caller opens it in.
 */
package com.rs.dhb.me.activity;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 收货地址
 */
public class ReceiveAddrListActivityNew extends DHBActivity {

    /** What the list is opened for ("type" extra): Choose picks an address for an order. */
    public enum AddrListMode {
        Choose
    }
}
