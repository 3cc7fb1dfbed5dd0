/*
 * Builds the search result page's requests and hands their replies back to the page. Every search,
 * record and screening call goes through post, which adds the device token, wraps the values as a
 * JSON string under val and sends them with a flag. parseData and onFailed then switch on that
 * flag and call the matching SearchResultView method. Options and promotions are fetched through a
 * GoodsListModel, which is given this presenter as its callback.
 */
package com.rs.dhb.mvp.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.mvp.view.SearchResultView;
import com.rs.dhb.search.model.SearchResultModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果页 presenter：按关键字、条码或购物车商品搜索，取促销、规格与筛选项，记录搜索词
 */
public class SearchResultPresenter extends BasePresenter<BaseView> {

    /**
     * Request flags: each post passes one to the network layer, and the reply handlers switch on
     * it. RECORD has no case in parseData, so a search-record reply changes nothing.
     */
    private static final int SEARCH = 400, OPTIONS = 404, SCREENING = 406, PROMOTIONS = 466, RECORD = 410;
    private final SearchResultView view;
    private final GoodsListModel goodsListModel = new GoodsListModel();

    /**
     * The one view object serves both as mActivity, which is cast to Activity when posting, and as
     * the SearchResultView. An object that is not both fails with ClassCastException.
     */
    public SearchResultPresenter(BaseView view) {
        this.mActivity = view;
        this.view = (SearchResultView) view;
    }

    public void searchGoods(boolean showLoading, String keyword, String scanCode, int page, Map<String, String> params) {
        // Copied so that the puts below and the skey added in post never touch the caller's filter
        // map.
        Map<String, String> valMap = new HashMap<>(params);
        valMap.put("search", keyword == null ? "" : keyword);
        // The barcode is sent only when there is no keyword. Keyword "milk" gives search "milk"
        // and barcode "", while a null keyword with scanCode "123" gives search "" and barcode
        // "123".
        valMap.put("barcode", keyword == null && scanCode != null ? scanCode : "");
        valMap.put("page", String.valueOf(page));
        if (showLoading) {
            LoadingDialog.show((Activity) mActivity, "");
        }
        post("searchGoods", valMap, SEARCH);
    }

    /**
     * Uses the same action and SEARCH flag as searchGoods, so its reply reaches onMessage the same
     * way, but it shows no loading dialog and sends no page.
     */
    public void searchByCart(String goodsId, String cart) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("goods_id", goodsId);
        valMap.put("cart", cart);
        post("searchGoods", valMap, SEARCH);
    }

    public void recordSearch(String keyword, String count) {
        // A null or blank keyword is not recorded and sends nothing.
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        Map<String, String> valMap = new HashMap<>();
        valMap.put("keyword", keyword);
        valMap.put("count", count);
        post("searchRecord", valMap, RECORD);
    }

    public void loadScreening(Activity activity, String keyword, String category) {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("search", keyword == null ? "" : keyword);
        valMap.put("category_id", category);
        post("goodsScreening", valMap, SCREENING);
    }

    public void requestOptions(Activity activity, String goodsId) {
        goodsListModel.loadMultOptions(activity, goodsId, this);
    }

    public void loadPromotions(List<GoodsItem> goods) {
        // A null or empty list sends no request.
        if (CollectionUtils.isEmpty(goods)) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (GoodsItem item : goods) {
            // Joins the goods ids with commas and no trailing comma: ids 7 and 9 give "7,9".
            ids.append(ids.length() == 0 ? "" : ",").append(item.getGoods_id());
        }
        goodsListModel.loadPromotion((Activity) mActivity, ids.toString(), this);
    }

    /** The page's goods as the list shows them; a missing list is empty. */
    public List<GoodsItem> convertGoods(List<GoodsItem> goods) {
        return goods == null ? new ArrayList<GoodsItem>() : goods;
    }

    private void post(String action, Map<String, String> valMap, int code) {
        // The token is put into valMap before it is serialized, so it travels inside the val JSON
        // rather than as its own parameter.
        valMap.put("skey", AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", action);
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, this, C.BaseUrl, code, params);
    }

    @Override
    public void parseData(int flag, Object event) {
        switch (flag) {
            case SEARCH:
                // If the reply does not parse into a model, the view still gets onMessage, with
                // null data.
                SearchResultModel result = JsonUtils.fromJsonTyped(event.toString(), SearchResultModel.class);
                view.onMessage(flag, result == null ? null : result.getData());
                break;
            case OPTIONS:
                NOptionsResult options = JsonUtils.fromJsonTyped(event.toString(), NOptionsResult.class);
                // The options and screening dialogs open only when the reply parsed and carries
                // data; otherwise the reply is dropped.
                if (options != null && options.getData() != null) {
                    view.showOptionsDialog(options.getData());
                }
                break;
            case SCREENING:
                ScreeningItemResult screening = JsonUtils.fromJsonTyped(event.toString(), ScreeningItemResult.class);
                if (screening != null && screening.getData() != null) {
                    view.showScreeningDialog(screening.getData());
                }
                break;
            case PROMOTIONS:
                OrgPromotionBean promotions = JsonUtils.fromJsonTyped(event.toString(), OrgPromotionBean.class);
                // Unlike the dialogs, promotions are passed on even when their data is null, as
                // long as the reply parsed.
                if (promotions != null) {
                    view.updatePromotions(promotions.getData());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int flag, Object event) {
        // Only search failures are handled: they close the loading dialog and are passed to the
        // view. Failures under other flags do nothing.
        if (flag == SEARCH) {
            LoadingDialog.dismiss();
            view.onResult(flag, event);
        }
    }
}
