/*
 * Feeds the valet-order goods list from the locally synced goods tables and writes row quantities
 * into the shared valet cart, MHomeActivity.cartGoodsMap. loadGoods pages through the database 30
 * goods at a time, and convertGoods turns a page into rows while caching every price by goods id
 * in pricesByGoods. The options dialog and new cart entries read their prices from that cache, so
 * a goods must have gone through convertGoods before its row is clicked. reset starts a new
 * listing and raises generation so late results of an older query are dropped. Stock comes from
 * the server only when live stock checking is on.
 */
package offline.app.manager.goods.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CartModelBuilder;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.EventBusHelper;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.manager.helper.CartSyncHelper;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import offline.app.manager.goods.view.OfflineGoodsView;
import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 代客下单商品列表：从同步到本地的商品表按页（每页 30 个）取商品和价格，把行上的数量放进代客下单购物车
 * （MHomeActivity.cartGoodsMap），开着实时库存检查时向服务器取库存
 */
public class OfflineGoodsPresenter implements MPlaceODAdapter.ChildClickListener {

    /**
     * Values for from in loadGoods; from == REFRESH is also passed to the database helper as its
     * last argument.
     */
    public static final int REFRESH = 1;
    public static final int LOAD_MORE = 2;
    /** 行上的动作：输入了数量 / 选规格 */
    public static final int ACTION_COUNT = 1;
    /**
     * These must equal the literal 1 and 3 that MPlaceODAdapter passes to onChildClick.
     */
    public static final int ACTION_OPTIONS = 3;
    /**
     * Rows per page; a page with fewer goods than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 30;

    private final OfflineGoodsView view;
    private final String clientId;
    private final Context context;
    private boolean showPicture;
    /**
     * page counts the goods pages already received; stockPage numbers the loadStock calls, and the
     * view gets that number with each stock result.
     */
    private int page, stockPage;
    /** 正在取一页 / 最后一页已取到：这时不再取下一页 */
    private boolean loading, allLoaded;
    /** 每次 reset 加一：reset 之前发出的取页结果不再显示 */
    private int generation;
    /**
     * Every price seen so far, grouped by goods id; convertGoods only adds to it and reset does
     * not clear it.
     */
    private final Map<String, List<BaseGoodsPrice>> pricesByGoods = new HashMap<>();

    public OfflineGoodsPresenter(OfflineGoodsView view, String clientId, Context context) {
        this.view = view;
        this.clientId = clientId;
        this.context = context;
    }

    public void setShowPicture(boolean showPicture) {
        this.showPicture = showPicture;
    }

    /**
     * Call before a new listing: paging starts again from offset 0, and the raised generation
     * makes handlers still waiting on an older query ignore their result.
     */
    public void reset() {
        generation++;
        page = 0;
        loading = false;
        allLoaded = false;
        stockPage = 0;
    }

    /** 行上的数量与选规格交给本类处理 */
    public MPlaceODAdapter.ChildClickListener getConfig() {
        return this;
    }

    /** 按分类和关键字取下一页；REFRESH 的结果替换列表 */
    public void loadGoods(final int from, String categoryId, String keyword) {
        // While a page is on its way or the last page is already in, the call only ends the view's
        // loading state, so repeated triggers fetch nothing.
        if (loading || allLoaded) {
            view.finishLoad(from);
            return;
        }
        loading = true;
        view.showLoading();
        // first and asked are captured now because page and generation can change before the
        // handler runs.
        final int first = page;
        final int asked = generation;
        // The limit string is offset then count: the third page (page 2) asks for "60,30".
        DbRxHelper.loadGoodsWithMessage(categoryId, keyword, null, null, first * PAGE_SIZE + "," + PAGE_SIZE,
                new Handler() {
                    @Override
                    @SuppressLint("HandlerLeak")
                    public void handleMessage(Message msg) {
                        // A reset came after this request, so the result belongs to an old listing
                        // and must not touch the new one.
                        if (asked != generation) {
                            return;
                        }
                        // Codes 1 and 4 both carry an MBaseCache with goods and prices in msg.obj.
                        if (msg.what == 1 || msg.what == 4) {
                            MBaseCache cache = (MBaseCache) msg.obj;
                            page++;
                            // A short page ends paging: 12 goods mean no further query, while
                            // exactly 30 allow one more, which may come back with code 0.
                            allLoaded = cache.mGoodses.size() < PAGE_SIZE;
                            view.showEmpty(false);
                            view.showGoods(cache.mGoodses, cache.mGoodsPrices);
                            view.showBackTop(cache.mGoodses.size() < PAGE_SIZE);
                        } else {
                            loading = false;
                            // 0: 这一页没有商品
                            if (msg.what == 0) {
                                allLoaded = true;
                            }
                            // The empty hint appears only when the very first page has no goods;
                            // an empty later page only ends paging.
                            if (msg.what == 0 && first == 0) {
                                view.showEmpty(true);
                            }
                            view.finishLoad(from);
                        }
                    }
                }, from == REFRESH);
    }

    /** 关联商品：商品的 relation_goods，没有时同品牌同分类的商品 */
    public void loadRelatedGoods(String goodsId, String relationGoods, String keywords, String brandId, String categoryId) {
        // Fetches at most 30 goods from offset 0 and uses no paging state, so page, loading and
        // generation are neither read nor changed; any code other than 1 only ends loading.
        view.showLoading();
        DbRxHelper.loadGoodsAndNotify(relationGoods, keywords, brandId, categoryId, "0," + PAGE_SIZE, new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    MBaseCache cache = (MBaseCache) msg.obj;
                    view.showGoods(cache.mGoodses, cache.mGoodsPrices);
                } else {
                    view.finishLoad(0);
                }
            }
        });
    }

    public List<MPLGoodsListResult.MPLGoodsList> convertGoods(List<BaseGoods> goodsList, List<BaseGoodsPrice> priceList) {
        // Prices are merged into the cache before rows are built, so a goods can use prices kept
        // from earlier pages; a price id already listed for its goods is skipped, so reloading a
        // page adds no duplicates.
        for (BaseGoodsPrice price : priceList) {
            List<BaseGoodsPrice> prices = pricesByGoods.get(price.getGoods_id());
            if (prices == null) {
                prices = new ArrayList<>();
                pricesByGoods.put(price.getGoods_id(), prices);
            }
            if (!containsPrice(prices, price.getPrice_id())) {
                prices.add(price);
            }
        }
        List<MPLGoodsListResult.MPLGoodsList> result = new ArrayList<>();
        for (BaseGoods g : goodsList) {
            List<BaseGoodsPrice> prices = pricesByGoods.get(g.getGoods_id());
            // A goods with no cached price gets no row at all.
            if (prices == null || prices.isEmpty()) {
                continue;
            }
            MPLGoodsListResult.MPLGoodsList goods = new MPLGoodsListResult.MPLGoodsList();
            CartModelBuilder.fillGoods(clientId, g, goods, prices);
            // With more than one price the row is drawn with the options button instead of a
            // quantity box; the row's own price id is always the first cached price.
            goods.setHasOptions(prices.size() > 1);
            goods.setOptions(prices.size() > 1 ? "T" : "F");
            goods.setPrice_id(prices.get(0).getPrice_id());
            goods.setHasPicture(showPicture);
            // Rows for goods already in the cart start out showing their current total.
            goods.setCart_num(cartCount(g.getGoods_id()));
            result.add(goods);
        }
        return result;
    }

    private static boolean containsPrice(List<BaseGoodsPrice> prices, String priceId) {
        for (BaseGoodsPrice p : prices) {
            // Prices are matched by price id only; other fields of a repeated price are ignored.
            if (p.getPrice_id().equals(priceId)) {
                return true;
            }
        }
        return false;
    }

    /** 购物车里这个商品各规格的数量之和，没有时 null */
    private static String cartCount(String goodsId) {
        // Sums all option counts of the goods as numbers, e.g. counts "2" and "1.5" give
        // NumberUtils' string for 3.5; no entry or an entry without options gives null, which the
        // row shows as no count.
        MCartOfflineGoodsModel cart = MHomeActivity.cartGoodsMap.get(goodsId);
        if (cart == null || cart.optionsList.isEmpty()) {
            return null;
        }
        double count = 0;
        for (MCartOfflineOptionsModel option : cart.optionsList) {
            count += NumberUtils.toDouble(option.options_count);
        }
        return NumberUtils.doubleToString(count);
    }

    /** 列表各行的购物车数量按购物车重填（从别的页面回来时） */
    public Object syncCartNum(List<MPLGoodsListResult.MPLGoodsList> goodsList) {
        // Rows are changed in place and the same list is returned.
        for (MPLGoodsListResult.MPLGoodsList goods : goodsList) {
            goods.setCart_num(cartCount(goods.getGoods_id()));
        }
        return goodsList;
    }

    /** 购物车变了：保存未完成的代客下单购物车 */
    public void refreshCart() {
        CartSyncHelper.uploadCartData(context);
    }

    /** 开着实时库存检查时，按页取这些商品的库存 */
    public void loadStock(String goodsIds) {
        // The counter is raised before the stock-check test, so page numbers keep counting calls
        // even when no request is sent.
        final int pageIndex = ++stockPage;
        if (!MOrderValetActivity.isStockCheckEnabled(context)) {
            return;
        }
        requestStock(goodsIds, new NetworkCallback() {
            @Override
            public void networkSuccess(int tag, Object result) {
                // The data field is read as goods id to a map of strings; an unparsable result
                // shows nothing, and a failed request is ignored.
                Map<String, Map<String, String>> stock = JsonUtils.parseNestedMap(JsonUtils.getJsonString(result.toString(), "data"));
                if (stock != null) {
                    view.showStock(pageIndex, stock);
                }
            }

            @Override
            public void networkFailure(int tag, Object result) {
            }
        });
    }

    /** 规格的库存（实时库存检查关着时不取），取到后显示规格弹窗 */
    public void loadOptionsStock(final String goodsId) {
        // showOptionsExtra is called in every case, with an empty map when checking is off, the
        // request fails, parsing fails or the goods is missing from the result.
        if (!MOrderValetActivity.isStockCheckEnabled(context)) {
            view.showOptionsExtra(new HashMap<String, String>());
            return;
        }
        requestStock(goodsId, new NetworkCallback() {
            @Override
            public void networkSuccess(int tag, Object result) {
                Map<String, Map<String, String>> stock = JsonUtils.parseNestedMap(JsonUtils.getJsonString(result.toString(), "data"));
                Map<String, String> extra = stock == null ? null : stock.get(goodsId);
                view.showOptionsExtra(extra == null ? new HashMap<String, String>() : extra);
            }

            @Override
            public void networkFailure(int tag, Object result) {
                view.showOptionsExtra(new HashMap<String, String>());
            }
        });
    }

    /**
     * Both stock calls build the same request: goodsIds goes unchanged as goods_id, and the inner
     * values travel as one JSON string under val.
     */
    private void requestStock(String goodsIds, NetworkCallback callback) {
        Map<String, String> val = new HashMap<>();
        val.put(C.SKey, AppUtils.deviceId);
        val.put("client_id", clientId);
        val.put("goods_id", goodsIds);
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, "SynManager");
        params.put(C.Action, "getGoodsListStock");
        params.put("val", JsonUtils.mapToJson(val));
        ZenviDexNet.doPost(context, callback, C.BaseUrl, 2007, params);
    }

    @Override
    public void onChildClick(int id, int position, Object data, View v) {
        // data is the row's goods, as MPlaceODAdapter passes its item.
        MPLGoodsListResult.MPLGoodsList goods = (MPLGoodsListResult.MPLGoodsList) data;
        if (id == ACTION_OPTIONS) {
            showOptions(goods);
        } else if (id == ACTION_COUNT) {
            // A typed quantity applies to the row's single price; the adapter has already written
            // the typed text into cart_num.
            putInCart(goods, goods.getPrice_id(), null, goods.getWhole_price(), goods.getCart_num());
        }
    }

    /** 规格弹窗：商品的每个价格一行 */
    private void showOptions(final MPLGoodsListResult.MPLGoodsList goods) {
        NOptionsResult.GoodsOrder order = new NOptionsResult.GoodsOrder();
        order.setGoods_id(goods.getGoods_id());
        order.setGoods_name(goods.getGoods_name());
        List<NOptionsResult.NOptions> rows = new ArrayList<>();
        // Each cached price of the goods becomes one dialog row, filled with the count the cart
        // already holds for that price id.
        MCartOfflineGoodsModel cart = MHomeActivity.cartGoodsMap.get(goods.getGoods_id());
        for (BaseGoodsPrice price : pricesByGoods.get(goods.getGoods_id())) {
            NOptionsResult.NOptions row = new NOptionsResult.NOptions();
            row.setPrice_id(price.getPrice_id());
            row.setOptions_name(price.getOptions_name());
            row.setWhole_price(price.getWhole_price());
            if (cart != null) {
                for (MCartOfflineOptionsModel option : cart.optionsList) {
                    if (price.getPrice_id().equals(option.price_id)) {
                        row.setCar_num(option.options_count);
                    }
                }
            }
            rows.add(row);
        }
        Map<String, List<NOptionsResult.NOptions>> second = new HashMap<>();
        second.put("", rows);
        NOptionsResult.NOptionsData data = new NOptionsResult.NOptionsData();
        data.setGoods_order(order);
        data.setSecond_option(second);
        view.showOptions(data, new ResultCallback() {
            @Override
            public void callBack(int id, Object result) {
                // The dialog returns a list of maps with price_id, options_name, price and number;
                // each is applied as if typed, so a number of 0 removes that option from the cart.
                for (Map<String, String> row : (List<Map<String, String>>) result) {
                    putInCart(goods, row.get("price_id"), row.get("options_name"), row.get("price"), row.get("number"));
                }
            }
        });
    }

    /** 把一个价格的数量放进代客下单购物车（0 或空时移出），再通知列表 [商品, 数量, 价格, 赠品] */
    private void putInCart(MPLGoodsListResult.MPLGoodsList goods, String priceId, String optionsName, String price, String count) {
        // A goods entry is created on first use and removed when its last option goes, so this
        // method never leaves an empty entry in the cart map.
        MCartOfflineGoodsModel cart = MHomeActivity.cartGoodsMap.get(goods.getGoods_id());
        if (cart == null) {
            cart = new MCartOfflineGoodsModel();
            cart.goods_id = goods.getGoods_id();
            cart.goods_name = goods.getGoods_name();
            MHomeActivity.cartGoodsMap.put(cart.goods_id, cart);
        }
        MCartOfflineOptionsModel option = null;
        for (MCartOfflineOptionsModel o : cart.optionsList) {
            // If several options share the price id, the last one found is used.
            if (priceId.equals(o.price_id)) {
                option = o;
            }
        }
        // A count of 0 or less removes the option; when no option existed, remove(null) changes
        // nothing and the fresh entry is dropped again.
        if (NumberUtils.toDouble(count) <= 0) {
            cart.optionsList.remove(option);
            if (cart.optionsList.isEmpty()) {
                MHomeActivity.cartGoodsMap.remove(cart.goods_id);
            }
        } else {
            if (option == null) {
                option = new MCartOfflineOptionsModel();
                option.goods_id = goods.getGoods_id();
                option.goods_name = goods.getGoods_name();
                option.price_id = priceId;
                option.options_name = optionsName;
                // A new option takes base units, the given price and the quantity price tiers
                // built from the cached prices of this price id.
                option.units = "base_units";
                option.whole_price = price;
                option.number_price = CartModelBuilder.toCartNumberPrices(
                        CartModelBuilder.buildNumberPriceMap(pricesByGoods.get(goods.getGoods_id())).get(priceId));
                cart.optionsList.add(option);
            }
            option.options_count = count;
            // chosen_price is worked out again on every change from the price and the new count.
            option.chosen_price = MHomeActivity.calcChosenPrice(NumberUtils.toDouble(price), NumberUtils.toDouble(count), option, null, null);
        }
        // Subscribers get the goods id, the new total count ("0" once the goods has left the cart)
        // and two nulls.
        EventBusHelper.post(new String[]{goods.getGoods_id(), cartCount(goods.getGoods_id()) == null ? "0" : cartCount(goods.getGoods_id()), null, null});
    }
}
