/*
 * Turns cart rows into cart/choose entries. getList walks the rows, skips those with an empty
 * price_id, and copies the price and promotion keys together with the selection flag.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One cart line sent in the "list" of cart/choose.
 */
public class CarChooseReq {

    public String price_id;
    public String promotion_id;
    public String promotion_type;
    public String is_selected;

    /** The lines among the given rows (group rows carry no price_id), each with its checked state as T/F. */
    public static List<CarChooseReq> getList(List<NewCartResult.DataBean.ListBean> rows) {
        List<CarChooseReq> reqs = new ArrayList<>();
        // A null row list gives an empty list, never null, so the result can always be sent.
        if (rows == null) {
            return reqs;
        }
        for (NewCartResult.DataBean.ListBean row : rows) {
            if (StringUtils.isEmpty(row.getPrice_id())) {
                continue;
            }
            CarChooseReq req = new CarChooseReq();
            req.price_id = row.getPrice_id();
            req.promotion_id = row.getPromotion_id();
            req.promotion_type = row.getPromotion_type();
            // The boolean becomes the string T or F; a selected row gives is_selected "T".
            req.is_selected = row.is_selected() ? "T" : "F";
            reqs.add(req);
        }
        return reqs;
    }
}
