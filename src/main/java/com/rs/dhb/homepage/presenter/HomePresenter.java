/*
 * Drives the native home page. The public load methods ask HomeModel to send requests, and every
 * reply comes back through networkSuccess or networkFailure with its request code. There it is
 * parsed and handed piece by piece to HomeView. The presenter keeps no state besides the view and
 * the model, so each reply is handled on its own and may be applied in whatever order it returns.
 * A code not listed in the switch is ignored.
 */
package com.rs.dhb.homepage.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.home.model.DiscountsModel;
import com.rs.dhb.home.model.HomeBottomBean;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.home.model.HomeModel;
import com.rs.dhb.home.model.HomeTopBean;
import com.rs.dhb.homepage.view.HomeView;
import com.rs.dhb.me.bean.UpdateDHBResult;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 原生首页的数据：通过 HomeModel 发出请求，按请求码把返回交给 HomeView
 */
public class HomePresenter implements NetworkCallback {

    private final HomeView view;
    private final HomeModel model;

    public HomePresenter(HomeView view) {
        this.view = view;
        // The view is cast to Fragment, so any HomeView passed here must be a Fragment or
        // construction throws ClassCastException. The presenter registers itself as the model's
        // callback.
        this.model = new HomeModel((Fragment) view, this);
    }

    /** 系统设置和首页顶部、中部、第一个主题的第一页 */
    public void loadHome() {
        // Four requests are started back to back without waiting. Each reply is matched by its
        // code in networkSuccess, so none depends on another arriving first.
        model.loadSystemSet();
        model.loadHomeTopData();
        model.loadHomeMidData();
        model.loadHomeBottomData(null, 0);
    }

    public void loadConfig() {
        model.loadSystemSet();
    }

    /** 版本检查 */
    public void loadCompanyInfo() {
        model.loadVersion();
    }

    /** 推送绑定设备 */
    public void loadHomeExtras() {
        model.openPush();
    }

    /** 需要验证时弹出访问码输入框 */
    public void loadClientInfo() {
        APPConfigResult.APPConfigData config = DhbApplication.appConfig;
        // Shows the input only when the app config is already loaded and its need_verificate is
        // exactly "T". A null config or any other value passes false.
        view.showCodeInput(config != null && "T".equals(config.getNeed_verificate()));
    }

    /** 可领优惠券 */
    public void loadClientData() {
        model.loadDiscounts();
    }

    public void loadTopicGoods(String topicId, int page) {
        model.loadHomeBottomData(topicId, page);
    }

    public void loadPromotions(List<GoodsItem> goods) {
        // Joins the non-null goods ids with commas and no leading comma: ids "12", null, "35" give
        // "12,35".
        StringBuilder ids = new StringBuilder();
        if (goods != null) {
            for (GoodsItem item : goods) {
                if (item.getGoods_id() != null) {
                    ids.append(ids.length() == 0 ? "" : ",").append(item.getGoods_id());
                }
            }
        }
        // No request is sent for a null list, an empty list or a list whose ids are all null.
        if (ids.length() > 0) {
            model.loadPromotion(ids.toString());
        }
    }

    /** 多规格商品：取规格后由首页弹出选规格加入购物车 */
    public void requestCart(String goodsId) {
        model.loadMultiOptions(goodsId);
    }

    public void quickBuy(Activity activity, String goodsId, Object extra) {
        model.loadMultiOptions(goodsId);
    }

    @Override
    public void networkSuccess(int code, Object response) {
        // response must be non-null here, because toString is called before any check.
        String json = response.toString();
        switch (code) {
            case 100:
                APPConfigResult config = JsonUtils.fromJsonTyped(json, APPConfigResult.class);
                if (config != null && config.getData() != null) {
                    view.onConfigLoaded(config.getData());
                }
                break;
            case 2021:
                // Fills five top sections from one reply. If the reply or its data parses to null,
                // none of them is updated.
                HomeTopBean top = JsonUtils.fromJsonTyped(json, HomeTopBean.class);
                if (top != null && top.getData() != null) {
                    view.showBanners(top.getData().getBanner());
                    view.showCategories(top.getData().getCategory_list());
                    view.showBrands(top.getData().getBrand_list());
                    view.showNotices(top.getData().getMsg_list());
                    view.showFilterTags(top.getData().getTags());
                }
                break;
            case 2020:
                HomeMidBean mid = JsonUtils.fromJsonTyped(json, HomeMidBean.class);
                if (mid != null && mid.getData() != null) {
                    showMiddle(mid.getData());
                }
                break;
            case 2022:
                HomeBottomBean bottom = JsonUtils.fromJsonTyped(json, HomeBottomBean.class);
                // Unlike the other cases, the view is called even when parsing yields null, and
                // the refresh indicator is stopped. In this presenter, only this reply and a
                // failure stop it.
                view.showHomeBottom(bottom == null ? null : bottom.getData());
                view.stopRefresh();
                break;
            case 466:
                try {
                    // The promotions sit under "data" as a JSON object keyed by string. optString
                    // returns that object as text, so it can be parsed into a typed Map.
                    String data = new JSONObject(json).optString("data");
                    Map<String, GoodsItem.GoodsPromotion> promotions = JsonUtils.fromJsonTyped(data,
                            new TypeToken<Map<String, GoodsItem.GoodsPromotion>>() {
                            }.getType());
                    view.applyPromotions(promotions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 404:
                NOptionsResult options = JsonUtils.fromJsonTyped(json, NOptionsResult.class);
                if (options != null && options.getData() != null) {
                    view.showOptionsDialog(options.getData());
                }
                break;
            case 608:
                UpdateDHBResult update = JsonUtils.fromJsonTyped(json, UpdateDHBResult.class);
                if (update != null) {
                    // data may be null here; onUpdateLoaded receives it unchecked.
                    view.onUpdateLoaded(update.getData());
                }
                break;
            case 2010:
                DiscountsModel discounts = JsonUtils.fromJsonTyped(json, DiscountsModel.class);
                if (discounts != null) {
                    view.showDiscounts(discounts.getData());
                }
                break;
            case 902:
                // The view ends the session; the reply body is not read.
                view.logout();
                break;
        }
    }

    @Override
    public void networkFailure(int code, Object response) {
        // Any failed request, whatever its code, only stops the refresh indicator; no message is
        // shown from here.
        view.stopRefresh();
    }

    private void showMiddle(HomeMidBean.PromotionBean data) {
        // Promotion rows keep a fixed order (special, buy, full, group), and null or empty lists
        // are left out. If only the buy and group lists have items, the view receives two lists,
        // buy then group.
        List<List<HomeMidBean.PromotionBean.PromotionListBean>> promotions = new ArrayList<>();
        addIfAny(promotions, data.getPromotion_special_list());
        addIfAny(promotions, data.getPromotion_buy_list());
        addIfAny(promotions, data.getPromotion_full_list());
        addIfAny(promotions, data.getPromotion_group_list());
        view.showPromotions(promotions);
        final List<HomeMidBean.PromotionBean.ComboListBean> combos = data.getPromotion_package_list();
        // With no combos the area is hidden and no listener is created.
        if (combos == null || combos.isEmpty()) {
            view.hideComboArea();
            return;
        }
        view.showCombos(combos, new AdapterItemListener() {
            @Override
            public void adapterViewClicked(int position, View v, Object value) {
                // position indexes the same combos list given to showCombos, which this listener
                // captures as final.
                view.openComboDetail(combos.get(position).getPackage_id());
            }

            @Override
            public void valueChange(int position, Object value) {
            }
        });
    }

    private static <T> void addIfAny(List<List<T>> lists, List<T> list) {
        if (list != null && !list.isEmpty()) {
            lists.add(list);
        }
    }
}
