/*
 * Receives each parsed part of the native home page from HomePresenter and renders it. The
 * presenter casts its HomeView to Fragment, so implementations must be Fragments. Each method
 * takes the result of one reply, except stopRefresh, which ends a refresh after the bottom data
 * arrives or after any failure.
 */
package com.rs.dhb.homepage.view;

import android.graphics.Bitmap;

import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.home.model.HomeBottomBean;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.home.model.HomeMultiResult;
import com.rs.dhb.home.model.HomeTopBean;
import com.rs.dhb.me.bean.UpdateDHBResult;

import java.util.List;
import java.util.Map;

/**
 * 原生首页（HomeFragment）：HomePresenter 把首页各部分的数据交给它显示
 */
public interface HomeView {

    void onConfigLoaded(APPConfigResult.APPConfigData appConfig);

    void showBanners(List<HomeTopBean.HomeTopData.BannerBean> banners);

    void showCategories(List<HomeTopBean.HomeTopData.CategoryListBean> categoryList);

    void showBrands(List<HomeTopBean.HomeTopData.BrandListBean> brands);

    void showNotices(List<HomeTopBean.HomeTopData.MsgListBean> messages);

    void showFilterTags(List<HomeTopBean.HomeTopData.TagsBean> tags);

    void showPushDialog(List<HomeTopBean.HomeTopData.BannerBean> bannerData);

    /**
     * Receives only non-empty promotion lists, in the order special, buy, full, group.
     */
    void showPromotions(List<List<HomeMidBean.PromotionBean.PromotionListBean>> promotionList);

    /**
     * A click on the listener opens the combo at that position through openComboDetail.
     */
    void showCombos(List<HomeMidBean.PromotionBean.ComboListBean> comboList, AdapterItemListener listener);

    void hideComboArea();

    void openComboDetail(String packageId);

    /**
     * May be called with null when the reply does not parse.
     */
    void showHomeBottom(HomeBottomBean.HomeBottomData data);

    void saveCartPackages(List<HomeBottomBean.HomeBottomData.CartPackage> cartPackages);

    void applyPromotions(Map<String, GoodsItem.GoodsPromotion> promotionList);

    void showOptionsDialog(NOptionsResult.NOptionsData optionsData);

    void onGoodsDetailLoaded(NGoodsDetailResult.NGoodsDetailData data);

    /**
     * data may be null; the presenter does not check it.
     */
    void onUpdateLoaded(UpdateDHBResult.UpdateDHBData data);

    void showDiscounts(DiscountsModel.DataBean data);

    /**
     * HomePresenter passes true only when the loaded config's need_verificate is "T".
     */
    void showCodeInput(boolean acceptPush);

    void showBudgetMessage(boolean budgetNum);

    void showAdDialog(HomeMultiResult.HomeMultiData.Advert ad, Bitmap bitmap);

    void parseTitleJson(String title);

    void stopRefresh();

    void clearHomeState();

    void logout();
}
