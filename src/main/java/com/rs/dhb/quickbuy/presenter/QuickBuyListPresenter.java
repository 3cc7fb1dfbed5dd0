/*
 * Contract for the quick-buy goods-list presenter: paged loading with a sort field, order and
 * mode, list reset, adapter creation, stopping the refresh, clearing the selection and clearing
 * the price cache.
 */
package com.rs.dhb.quickbuy.presenter;

import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

public interface QuickBuyListPresenter {
    /**
     * 加载列表
     *
     */

    public void loadQuickBuyList(boolean refresh, String sortField, String sortOrder, int mode);

    public void resetList();

    public QuickBuyGoodsListAdapter createAdapter(List<GoodsItem> goodsInfos, String type);

    public void stopRefresh();

    public void resetSelection(List list);

    public void clearPriceCache();
}
