/*
 * Screen side of the quick-buy goods list, which QuickBuyListPresenterImpl drives. It shows goods,
 * the empty state and the options dialog, ends loading and progress, flags a quantity above stock
 * and opens goods detail.
 */
package com.rs.dhb.quickbuy.view;

import android.os.Bundle;
import android.view.View;

import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;

public interface QuickBuyListView extends BaseView {

    void showTotalCount(int totalCount);

    void hideProgress();

    void finishLoading();

    void showOptionsDialog(NOptionsResult.NOptionsData data, com.rs.dhb.callback.ResultCallback callback);

    void openGoodsDetailPage(Bundle bundle);

    void showQuantityError(View v);

    void showEmptyView();

    /**
     * isEnd is the response's end flag, where "T" marks the last page.
     */
    void showGoods(List<GoodsItem> goods, String isEnd);

}
