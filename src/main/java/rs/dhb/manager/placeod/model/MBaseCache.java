/*
 * Pairs goods found by a local search with their price rows; both public lists start null and
 * nothing checks them.
 */
package rs.dhb.manager.placeod.model;

import java.util.List;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

/**
 * Offline goods found by a local search, with the price rows of those goods.
 */
public class MBaseCache {

    public List<BaseGoods> mGoodses;
    public List<BaseGoodsPrice> mGoodsPrices;
}
