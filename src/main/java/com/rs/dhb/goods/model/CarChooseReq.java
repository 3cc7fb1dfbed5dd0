package com.rs.dhb.goods.model;

/**
 * One cart line sent in the "list" of cart/choose.
 */
public class CarChooseReq {
}
