/*
 * Callbacks through which GoodsDetailPresenter hands parsed replies to the goods detail screen.
 * Each one runs once per matching reply, and onGoodsDetailLoaded can receive null when the detail
 * reply fails to parse.
 */
package com.rs.dhb.goodsdetail.view;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.MGoodsDetailResult;

/**
 * What GoodsDetailPresenter hands to the goods detail screen.
 */
public interface GoodsDetailView {

    void onGoodsDetailLoaded(NGoodsDetailResult.NGoodsDetailData goodsDetail);

    void showRelatedGoods(List<GoodsItem> goodsList);

    void updateCombinedPrices(ArrayList<MGoodsDetailResult.MGoodsPriceCombined> combinedPrices);

    void onFollowChanged();

    void refreshCart();

    void showAddToCartDialog(NOptionsResult.NOptionsData option);

    void showDiyShareDialog(String diyTip, String shareTitle, String price);

    void showShareDialog(Map<String, String> params);

    /**
     * The presenter passes the chat reply's im_account, im_password and im_staff_account, in that
     * order.
     */
    void startChat(String imAccount, String imToken, String peerId);
}
