/*
 * Only list is final and has a getter. typeFrom, typeControl and goodsId are set after
 * construction and have no getters here, so until they are set they read 0, 0 and null.
 */
package com.rs.dhb.goods.model;

import java.util.List;
import java.util.Map;

/**
 * Cart rows handed to the IM cart (price_id, goods_id, number, units...), with where they come
 * from (typeFrom), what to do with them (typeControl) and the first goods id.
 */
public class EventIMData {
    private final List<Map<String, String>> list;
    private int typeFrom;
    private int typeControl;
    private String goodsId;

    /**
     * Keeps the reference it is given; later changes to that list show through getList.
     */
    public EventIMData(List<Map<String, String>> list) {
        this.list = list;
    }

    public List<Map<String, String>> getList() {
        return list;
    }

    public void setTypeFrom(int typeFrom) {
        this.typeFrom = typeFrom;
    }

    public void setTypeControl(int typeControl) {
        this.typeControl = typeControl;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
