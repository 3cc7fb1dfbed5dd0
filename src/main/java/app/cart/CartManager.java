/*
 * Holds a static, in-memory copy of the shopping cart and drives the server cart actions: add,
 * delete, clear all, clear invalid, choose, base info and show list. It also offers static helpers
 * over local Sugar ORM tables of goods, prices, categories, clients, addresses, marks and package
 * items. Server replies pass through handleDeleteResult or notifyCartResult into applyCartResult,
 * which updates the cart count, lastCartData and the stored csrf token and version, and writes
 * per-request entries into cartShowData through putCartItem before posting bus events.
 * cartShowData maps a goods id to a map of entries keyed by buildCartKey. Add requests are
 * debounced through one RxJava stream, and goods SQL is routed through buildGoodsSql so the
 * split-type restriction is added.
 */
package app.cart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.orhanobut.logger.AppDebug;
import com.orm.SugarRecord;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CarChooseReq;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartBean;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.H5CartBean;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusHelper;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import data.dhb.db.BaseCategory;
import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.CommonAddress;
import data.dhb.db.MCartMark;
import data.dhb.db.MCartitem;
import data.dhb.db.MOrderLocalBean;
import data.dhb.db.PackageItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rs.dhb.manager.home.activity.HomeDataConverter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.view.DHBDialog;

import app.manager.helper.DialogFactory;

public class CartManager {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    /**
     * In-memory copy of the csrf version; getCartVersion reloads it from LocalStore when empty,
     * and storeCartVersion writes both the field and the stored value.
     */
    private static String cartVersion;
    /**
     * In-memory copy of the csrf token; it is lazily reloaded and persisted the same way as
     * cartVersion.
     */
    private static String cartToken;
    /**
     * When non-null, postAddCartEvent posts an EventAddCartNew carrying this tag; while it is
     * null, no such event is posted at all.
     */
    public static String addCartTag;
    /**
     * Shared cart view: list maps goods id to a map from buildCartKey keys to entries; every read
     * and write in this class goes through this one static object.
     */
    private static CartShowResult.CartShowData cartShowData;
    /**
     * Last cart data applied by applyCartResult; syncCartInfo and getLastCartData read it, and
     * clearCartState resets it.
     */
    private static NewCartResult.DataBean lastCartData;
    /**
     * Set to true after successful add, delete, clear and clear-invalid replies; toggleRefreshing
     * flips it.
     */
    private static boolean refreshing;
    /**
     * Live debounced add stream; null means the next scheduleCartAdd call must start a new stream.
     */
    private static Disposable pendingSubscription;
    private static Disposable batchSubscription;
    /**
     * Emitter of the stream in pendingSubscription, kept so later add calls for the same price can
     * push into it.
     */
    private static ObservableEmitter<CartBean> pendingEmitter;
    private static ObservableEmitter<List<CartBaseInfoResult.CartErrorResponse>> errorEmitter;
    /**
     * Last single add request, compared by price_id to decide whether the debounced stream can be
     * reused.
     */
    private static CartRequest lastRequest;
    /**
     * Action time of the last server result received, used when AppDebug.newCartSync is on to skip
     * older results.
     */
    private static double lastActionTime;

    /**
     * Wipes the local catalogue tables in one call; cart items, cart marks, package items and
     * order beans are left untouched.
     */
    public static void clearBaseTables() {
        deleteAllOf(BaseGoods.class, BaseGoodsPrice.class, BaseCategory.class,
                BaseClient.class, CommonAddress.class);
    }

    /**
     * Writes all rows in a single transaction; the result is always true and any exception thrown
     * by the save propagates to the caller.
     */
    public static boolean saveCategories(List<BaseCategory> categories) {
        SugarRecord.saveInTx(categories);
        return true;
    }

    /**
     * Plain substring test used by applySplitFilter; a null value throws NullPointerException.
     */
    public static boolean containsText(String value, String substring) {
        return value.contains(substring);
    }

    public static boolean saveClients(List<BaseClient> clients) {
        SugarRecord.saveInTx(clients);
        return true;
    }

    public static void clearCartItems() {
        deleteAllOf(MCartitem.class);
    }

    public static boolean saveGoods(List<BaseGoods> goods) {
        SugarRecord.saveInTx(goods);
        return true;
    }

    /**
     * reqs only decides whether the dialog is shown; the request itself is the server clear
     * action, which sends only the skey and empties the whole cart.
     */
    public static void confirmDelete(Context context, List<CartDeleteReq> reqs) {
        if (reqs != null && reqs.size() != 0) {
            DHBDialog dialog = DialogFactory.createSimpleDialog(context,
                    new DHBDialog.DialogClickListener() {
                @Override
                public void onNegativeClick(DHBDialog dialog, View view, Object obj) {
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(DHBDialog dialog, View view, Object obj) {
                    LoadingDialog.show(context,
                            AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
                    String url = C.BaseUrl;
                    Map<String, String> val = new HashMap();
                    val.put("skey", AppUtils.deviceToken);
                    Map<String, Object> params = new HashMap();
                    params.put("c", "cart");
                    params.put("a", "clear");
                    params.put("val", val);
                    ZenviDexNet.doPostWithHandleError(context, new NetworkCallback() {
                        @Override
                        public void networkFailure(int code, Object response) {
                            ToastUtil.showToast("删除失败");
                        }

                        @Override
                        public void networkSuccess(int code, Object response) {
                            // The local map is emptied here because handleDeleteResult passes no
                            // requests to applyCartResult, so nothing else removes entries from
                            // cartShowData.
                            if (cartShowData != null && cartShowData.list != null) {
                                cartShowData.list.clear();
                            }
                            CartManager.handleDeleteResult(CartRefreshEvent.RefreshType.DELETE_ALL, null, response);
                            refreshing = true;
                        }
                    }, url, 700, params);
                    // The dialog closes as soon as the post is issued, not when the reply arrives.
                    dialog.dismiss();
                }
            }, "确定删除商品？");
            dialog.show();
        } else {
            ToastUtil.showToast(context.getResources().getString(R.string.string_delete_choose_empty));
        }
    }

    public static boolean savePrices(List<BaseGoodsPrice> prices) {
        SugarRecord.saveInTx(prices);
        return true;
    }

    /**
     * ids is spliced into an IN list, so it must already be a comma-separated list; the delete
     * statement runs through findWithQuery and the result is always true.
     */
    public static boolean deleteClientsByIds(String ids) {
        SugarRecord.findWithQuery(BaseClient.class,
                "delete from base_client where base_client_id in (" + ids + ")");
        return true;
    }

    public static void saveCartItems(List<MCartitem> items) {
        SugarRecord.saveInTx(items);
    }

    /**
     * Same pattern as deleteClientsByIds, deleting base_goods rows whose goods_id is in the given
     * list.
     */
    public static boolean deleteGoodsByIds(String ids) {
        SugarRecord.findWithQuery(BaseGoods.class,
                "delete from base_goods where goods_id in (" + ids + ")");
        return true;
    }

    public static void saveCartMark(MCartMark mark) {
        SugarRecord.save(mark);
    }

    /**
     * Same pattern again, deleting base_goods_price rows by price_id.
     */
    public static boolean deletePricesByIds(String ids) {
        SugarRecord.findWithQuery(BaseGoodsPrice.class,
                "delete from base_goods_price where price_id in (" + ids + ")");
        return true;
    }

    public static void saveCartMarks(List<MCartMark> marks) {
        SugarRecord.saveInTx(marks);
    }

    /**
     * Finds every category with a null parent_id and deletes those rows in one transaction; child
     * categories are not touched.
     */
    public static void deleteRootCategories() {
        SugarRecord.deleteInTx(SugarRecord.findWithQuery(BaseCategory.class,
                "select * from base_category where parent_id is NULL"));
    }

    public static boolean saveAddresses(List<CommonAddress> addresses) {
        SugarRecord.saveInTx(addresses);
        return true;
    }

    /**
     * With confirm set, deletion waits for the dialog's positive button; otherwise sendDelete runs
     * at once. An empty or null list only shows a toast.
     */
    public static void deleteCartGoods(Context context, List<CartDeleteReq> reqs, boolean confirm) {
        if (reqs != null && reqs.size() != 0) {
            if (confirm) {
                DHBDialog dialog = DialogFactory.createSimpleDialog(context,
                        new DHBDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DHBDialog dialog, View view, Object obj) {
                        CartManager.sendDelete(context, reqs);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dialog, View view, Object obj) {
                        dialog.dismiss();
                    }
                }, "确定删除商品？");
                dialog.show();
            } else {
                sendDelete(context, reqs);
            }
        } else {
            ToastUtil.showToast(context.getResources().getString(R.string.string_delete_choose_empty));
        }
    }

    /**
     * Any exception from save is swallowed and reported as false, so callers learn of failure only
     * through the return value.
     */
    public static boolean saveOrderLocal(MOrderLocalBean bean) {
        try {
            bean.save();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike the clear-all request, this one carries the csrf token and version from getCartToken
     * and getCartVersion; a reply is handled as DELETE_INVALID and sets refreshing.
     */
    public static void clearInvalidGoods(Context context) {
        LoadingDialog.show(context, AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap();
        val.put("skey", AppUtils.deviceToken);
        val.put("csrf_token", getCartToken());
        val.put("csrf_version", getCartVersion());
        Map<String, Object> params = new HashMap();
        params.put("c", "cart");
        params.put("a", "clearInvalidGoods");
        params.put("val", val);
        ZenviDexNet.doPostWithHandleError(context, new NetworkCallback() {
            @Override
            public void networkFailure(int code, Object response) {
                ToastUtil.showToast("清空失效商品失败");
            }

            @Override
            public void networkSuccess(int code, Object response) {
                CartManager.handleDeleteResult(CartRefreshEvent.RefreshType.DELETE_INVALID, null, response);
                refreshing = true;
            }
        }, url, 700, params);
    }

    /**
     * Moves the view along the measured path in 500 ms at a constant speed; each frame asks
     * PathMeasure for the point at the animated distance and applies it as a translation.
     */
    @SuppressLint("NewApi")
    private static void animateFly(final ImageView view,
                                   final ViewGroup group,
                                   final PathMeasure measure,
                                   final FlyCallback callback) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, measure.getLength());
        animator.setDuration(500L);
        animator.setInterpolator(new LinearInterpolator());
        // One two-element buffer is reused for every frame; getPosTan writes x into index 0 and y
        // into index 1.
        final float[] position = new float[2];
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                measure.getPosTan(value, position, null);
                view.setTranslationX(position[0]);
                view.setTranslationY(position[1]);
            }
        });
        animator.start();
        // At the end the callback runs first and the flying view is then removed from its parent
        // group; cancel, repeat and start are ignored.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onComplete();
                }
                group.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}
        });
    }

    /**
     * mark_id is matched as the plain concatenation uuid + accountId + markSuffix, with no
     * separator.
     */
    public static void deleteCartMark(String accountId, String markSuffix, String uuid) {
        SugarRecord.deleteAll(MCartMark.class, "mark_id = ?", uuid + accountId + markSuffix);
    }

    /**
     * Creates or updates one cart entry in cartShowData. An existing entry keeps its own selection
     * state; overwriteQuantity decides whether its quantity is replaced, while units are always
     * replaced.
     */
    public static void putCartItem(String goodsId,
                                   String priceId,
                                   String promotionId,
                                   String promotionType,
                                   String quantity,
                                   String units,
                                   boolean isSelected,
                                   String errorMessage,
                                   boolean overwriteQuantity) {
        // cartShowData may still be null here, and buildCartKey then also starts a show-list
        // fetch, whose success later replaces cartShowData as a whole.
        String key = buildCartKey(priceId, promotionId, promotionType);
        if (cartShowData == null) {
            cartShowData = new CartShowResult.CartShowData();
        }
        // The csrf values are copied from the cached token and version only when either of them is
        // missing.
        if (cartShowData.csrf_version == null || cartShowData.csrf_token == null) {
            cartShowData.csrf_token = getCartToken();
            cartShowData.csrf_version = getCartVersion();
        }
        if (cartShowData.list == null) {
            cartShowData.list = new LinkedHashMap();
        }
        if (cartShowData.list.get(goodsId) == null) {
            cartShowData.list.put(goodsId, new HashMap());
        }
        // A stored entry's is_selected wins over the passed flag, so a quantity change never
        // resets a user's selection.
        if (cartShowData.list.get(goodsId).get(key) != null) {
            isSelected = cartShowData.list.get(goodsId).get(key).is_selected;
        }
        CartShowResult.CartShowBean bean = getCartBean(goodsId, key);
        if (bean == null) {
            bean = new CartShowResult.CartShowBean(key, priceId, promotionId, promotionType, quantity, units, isSelected);
            cartShowData.list.get(goodsId).put(key, bean);
        } else {
            // With overwriteQuantity false, the stored quantity stays as it was.
            if (overwriteQuantity) {
                bean.quantity = quantity;
            } else {
                bean.quantity = bean.quantity;
            }
            bean.units = units;
            bean.is_selected = isSelected;
        }
        // Example: errorMessage "-1" sets hasError but keeps any earlier errorMsg; "x" sets
        // hasError and errorMsg "x"; null or empty clears both.
        if (!StringUtils.isEmpty(errorMessage)) {
            bean.hasError = true;
            if (!"-1".equals(errorMessage)) {
                bean.errorMsg = errorMessage;
            }
        } else {
            bean.hasError = false;
            bean.errorMsg = null;
        }
    }

    /**
     * Removes every package item stored for this account.
     */
    public static void deletePackageItems(String accountId) {
        SugarRecord.deleteAll(PackageItem.class, "account_id = ?", accountId);
    }

    /**
     * The token is persisted under CART_TOKEN, so getCartToken can still return it after the
     * in-memory field is cleared.
     */
    private static void storeCartToken(String token) {
        cartToken = token;
        LocalStore.put(AppUtils.appContext, "CART_TOKEN", token);
    }

    /**
     * order_num and category_num are cast to integers so that, for example, "10" sorts above "9"
     * instead of by text.
     */
    public static List<BaseCategory> getCategories() {
        List<BaseCategory> list = SugarRecord.findWithQuery(BaseCategory.class,
                "select * from base_category order by CAST(order_num AS INTEGER) DESC, CAST(category_num AS INTEGER) ASC");
        return list;
    }

    /**
     * Persisted under CART_VERSION, mirroring storeCartToken.
     */
    private static void storeCartVersion(String version) {
        cartVersion = version;
        LocalStore.put(AppUtils.appContext, "CART_VERSION", version);
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String quoteSafe(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Searches clients by name, contact, phone, mobile or pinyin, newest id first; limit is
     * spliced in as text, so it must be a number string.
     */
    public static List<BaseClient> searchClients(String keyword, String limit) {
        keyword = quoteSafe(keyword);
        String escapeClause = "";
        // Only %, _ or the two-character sequence [] trigger escaping; a single bracket does not.
        if (keyword != null && (keyword.contains("%") || keyword.contains("_") || keyword.contains("[]"))) {
            keyword = StringUtils.escapeLike(keyword);
            // The ESCAPE clause is appended after every LIKE below so the escaped wildcards are
            // read literally.
            escapeClause = " ESCAPE '/' ";
        }
        // quoteSafe maps null to null, so a null keyword also ends up here and lists the newest
        // clients.
        if (StringUtils.isEmpty(keyword)) {
            return SugarRecord.findWithQuery(BaseClient.class,
                    "select * from base_client order by CAST(base_client_id AS INTEGER) DESC limit " + limit);
        }
        return SugarRecord.findWithQuery(BaseClient.class,
                "select * from base_client where client_name like '%" + keyword + "%' " + escapeClause
                + "or contact like '%" + keyword + "%' " + escapeClause
                + "or phone like '%" + keyword + "%' " + escapeClause
                + "or mobile like '%" + keyword + "%' " + escapeClause
                + "or pinyin like '%" + keyword + "%' " + escapeClause
                + "order by CAST(base_client_id AS INTEGER) DESC limit " + limit);
    }

    /**
     * Goods lookup with a fixed priority: category or keywords first, then exact barcode, then
     * partial barcode, and otherwise all goods; only the first branch that applies runs.
     */
    public static List<BaseGoods> searchGoods(String categoryPnum,
                                               String keywords,
                                               String barcode,
                                               String fuzzyBarcode,
                                               String limit) {
        ConfigHelper.PERMISSION_GOODS_SPLIT permission = ConfigHelper.getUserGoodsSplitPermission();
        // A user without split permission always gets an empty list, before any query runs.
        if (permission == ConfigHelper.PERMISSION_GOODS_SPLIT.None) {
            ArrayList<BaseGoods> empty = new ArrayList<>();
            return empty;
        }
        categoryPnum = quoteSafe(categoryPnum);
        keywords = quoteSafe(keywords);
        barcode = quoteSafe(barcode);
        fuzzyBarcode = quoteSafe(fuzzyBarcode);
        ManagerSystemInfoResult.ManagerSystemInfo sysInfo = MHomeActivity.managerSystemInfo;
        boolean isPutaway = false;
        // The putaway switch comes from the valet-order setting when
        // MOrderValetActivity.isValetOrder is set, and from the returns setting otherwise; without
        // system info it stays false.
        if (sysInfo != null && sysInfo.getOrder_set() != null) {
            if (MOrderValetActivity.isValetOrder) {
                isPutaway = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_app_putaway());
            } else {
                isPutaway = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_app_putaway());
            }
        }
        // When isPutaway is false, only goods with putaway='T' are returned; when it is true,
        // goods are returned whatever their putaway value.
        String putawayFilter = !isPutaway ? " and putaway='T' " : " ";
        // Outside all-brands mode, results are limited to the brand ids from HomeDataConverter,
        // which are spliced into an IN list.
        String brandFilter = !HomeDataConverter.isAllBrands()
                ? " and brand_id in (" + HomeDataConverter.getBrandIds() + ") "
                : " ";
        // Holds goods already added by a price-option hit, keyed by goods id, so one item is not
        // added twice.
        Map<String, List<BaseGoods>> result = new HashMap<>();
        if (!StringUtils.isEmpty(categoryPnum) || !StringUtils.isEmpty(keywords)) {
            String query;
            String trimmed = keywords;
            String[] tokens = null;
            String keywordClause;
            if (!StringUtils.isEmpty(keywords)) {
                trimmed = keywords.trim();
                // Tokens split on single spaces; two spaces in a row yield an empty token, whose
                // LIKE '%%' matches any non-null value.
                tokens = trimmed.split(" ");
            }
            if (tokens != null) {
                StringBuffer nameClause = new StringBuffer();
                StringBuffer keywordsClause = new StringBuffer();
                StringBuffer mnemonicClause = new StringBuffer();
                // Each token must appear in the same column: tokens are ANDed within a column and
                // the columns are then ORed. Example: "red tea" gives (goods_name like '%red%' and
                // goods_name like '%tea%') or (goods_mnemonic ...).
                for (int ti = 0; ti < tokens.length; ti++) {
                    String token = tokens[ti];
                    String escapeClause = "";
                    if (token != null && (token.contains("%") || token.contains("_") || token.contains("[]"))) {
                        token = StringUtils.escapeLike(token);
                        escapeClause = " ESCAPE '/' ";
                    }
                    if (ti > 0) {
                        nameClause.append(" and ");
                        keywordsClause.append(" and ");
                        mnemonicClause.append(" and ");
                    }
                    nameClause.append("goods_name like '%");
                    nameClause.append(token);
                    nameClause.append("%'");
                    nameClause.append(escapeClause);
                    keywordsClause.append("keywords like '%");
                    keywordsClause.append(token);
                    keywordsClause.append("%'");
                    keywordsClause.append(escapeClause);
                    mnemonicClause.append("goods_mnemonic like '%");
                    mnemonicClause.append(token);
                    mnemonicClause.append("%'");
                    mnemonicClause.append(escapeClause);
                }
                // The brackets keep each multi-token AND group together once the groups are joined
                // with OR.
                if (tokens.length > 1) {
                    nameClause.insert(0, "(");
                    nameClause.append(")");
                    keywordsClause.insert(0, "(");
                    keywordsClause.append(")");
                    mnemonicClause.insert(0, "(");
                    mnemonicClause.append(")");
                }
                // goods_num, the three barcodes and field_1 to field_6 are matched against the
                // whole trimmed text, not per token.
                String sqlKeyword = trimmed;
                String keywordEscape = "";
                if (trimmed != null
                        && (trimmed.contains("%") || trimmed.contains("_") || trimmed.contains("[]"))) {
                    sqlKeyword = StringUtils.escapeLike(trimmed);
                    keywordEscape = " ESCAPE '/' ";
                }
                keywordClause = nameClause.toString()
                        + " or " + mnemonicClause.toString()
                        + " or goods_num like '%" + sqlKeyword + "%'" + keywordEscape
                        + " or " + keywordsClause.toString()
                        + " or base_barcode like '%" + sqlKeyword + "%'" + keywordEscape
                        + " or conversion_barcode like '%" + sqlKeyword + "%'" + keywordEscape
                        + " or middle_barcode like '%" + sqlKeyword + "%'" + keywordEscape
                        + " or field_1 like '%" + sqlKeyword + "%'" + keywordEscape
                        + " or field_2 like '%" + sqlKeyword + "%'" + keywordEscape
                        + " or field_3 like '%" + sqlKeyword + "%'" + keywordEscape
                        + " or field_4 like '%" + sqlKeyword + "%'" + keywordEscape
                        + " or field_5 like '%" + sqlKeyword + "%'" + keywordEscape
                        + " or field_6 like '%" + sqlKeyword + "%'" + keywordEscape;
            } else {
                keywordClause = null;
            }
            String escapeClause;
            // Category only gives the category clause; keywords only gives the keyword clause;
            // both give category and (keywords).
            if (StringUtils.isEmpty(categoryPnum) || StringUtils.isEmpty(trimmed)) {
                if (StringUtils.isEmpty(categoryPnum)) {
                    escapeClause = keywordClause;
                } else {
                    escapeClause = "category_pnum like '%" + categoryPnum + "%' ";
                }
            } else {
                escapeClause = "category_pnum like '%" + categoryPnum + "%' ";
                escapeClause = escapeClause + "and (" + keywordClause + ") ";
            }
            // The outer brackets keep the OR chain from swallowing the putaway and brand filters
            // that follow.
            String whereClause = "(" + escapeClause + ")" + putawayFilter + brandFilter;
            query = buildGoodsSql("select * from base_goods where " + whereClause
                    + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit);
            List<BaseGoods> queryResult = SugarRecord.findWithQuery(BaseGoods.class, query);
            return queryResult;
        }
        // Exact barcode match against the base, conversion and middle barcodes of the goods.
        if (!StringUtils.isEmpty(barcode)) {
            String whereClause = "where (base_barcode='" + barcode + "' "
                    + "or conversion_barcode='" + barcode + "' "
                    + "or middle_barcode='" + barcode + "') "
                    + putawayFilter + brandFilter;
            String query = buildGoodsSql("select * from base_goods " + whereClause
                    + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit);
            List<BaseGoods> queryResult = SugarRecord.findWithQuery(BaseGoods.class, query);
            if (!CollectionUtils.isEmpty(queryResult)) {
                return queryResult;
            }
            // Nothing matched on the goods themselves: look the barcode up among the price options
            String priceQuery = "select * from base_goods_price where options_barcode='" + barcode + "' "
                    + "or options_middle_barcode='" + barcode + "' "
                    + "or options_big_barcode='" + barcode + "' "
                    + "order by price_id DESC limit " + limit;
            List<BaseGoodsPrice> pricesResult = SugarRecord.findWithQuery(BaseGoodsPrice.class, priceQuery);
            // Each price hit is mapped back to its goods row. The limit applies to each query
            // separately, so the combined list can be longer than limit.
            for (BaseGoodsPrice baseGoodsPrice : pricesResult) {
                whereClause = "where goods_id='" + baseGoodsPrice.getGoods_id() + "' "
                        + putawayFilter + brandFilter;
                query = buildGoodsSql("select * from base_goods " + whereClause
                        + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit);
                List<BaseGoods> goodsForPrice = SugarRecord.findWithQuery(BaseGoods.class, query);
                // Several price rows of the same goods add that goods only once, because the
                // result map is checked first.
                if (CollectionUtils.isEmpty(result.get(baseGoodsPrice.getGoods_id()))) {
                    queryResult.addAll(goodsForPrice);
                    result.put(baseGoodsPrice.getGoods_id(), goodsForPrice);
                }
            }
            return queryResult;
        }
        // Same two-step search as the barcode branch, but with substring LIKE matching on every
        // barcode column.
        if (!StringUtils.isEmpty(fuzzyBarcode)) {
            String whereClause = "where (base_barcode like '%" + fuzzyBarcode + "%' "
                    + "or middle_barcode like '%" + fuzzyBarcode + "%' "
                    + "or conversion_barcode like '%" + fuzzyBarcode + "%') "
                    + putawayFilter + brandFilter;
            String query = buildGoodsSql("select * from base_goods " + whereClause
                    + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit);
            List<BaseGoods> queryResult = SugarRecord.findWithQuery(BaseGoods.class, query);
            if (!CollectionUtils.isEmpty(queryResult)) {
                return queryResult;
            }
            String priceQuery = "select * from base_goods_price where options_barcode like '%" + fuzzyBarcode + "%' "
                    + "or options_middle_barcode like'%" + fuzzyBarcode + "%' "
                    + "or options_big_barcode like'%" + fuzzyBarcode + "%' "
                    + "order by price_id DESC limit " + limit;
            List<BaseGoodsPrice> pricesResult = SugarRecord.findWithQuery(BaseGoodsPrice.class, priceQuery);
            for (BaseGoodsPrice baseGoodsPrice : pricesResult) {
                whereClause = "where goods_id='" + baseGoodsPrice.getGoods_id() + "' "
                        + putawayFilter + brandFilter;
                query = buildGoodsSql("select * from base_goods " + whereClause
                        + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit);
                List<BaseGoods> goodsForPrice = SugarRecord.findWithQuery(BaseGoods.class, query);
                if (CollectionUtils.isEmpty(result.get(baseGoodsPrice.getGoods_id()))) {
                    queryResult.addAll(goodsForPrice);
                    result.put(baseGoodsPrice.getGoods_id(), goodsForPrice);
                }
            }
            return queryResult;
        }
        // With no filter at all, the WHERE keyword must come from whichever filter exists first.
        String putawayClause;
        if (!isPutaway) {
            putawayClause = "where putaway='T'";
        } else {
            putawayClause = putawayFilter;
        }
        String brandClause;
        // Example: isPutaway true and some brands gives "where brand_id in (...)"; isPutaway false
        // gives "where putaway='T'" followed by " and brand_id in (...)".
        if (!putawayClause.contains("where") && !HomeDataConverter.isAllBrands()) {
            brandClause = "where brand_id in (" + HomeDataConverter.getBrandIds() + ") ";
        } else {
            brandClause = brandFilter;
        }
        String query = buildGoodsSql("select * from base_goods " + putawayClause + brandClause
                + " order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit);
        List<BaseGoods> queryResult = SugarRecord.findWithQuery(BaseGoods.class, query);
        return queryResult;
    }

    private static void setRefreshing(boolean value) {
        refreshing = value;
    }

    /**
     * Builds a cache from the given goods and their price rows; the putaway rule matches
     * searchGoods, and prices are ordered by order_num and then price_id.
     */
    public static MBaseCache buildGoodsCache(String ids, List<BaseGoods> goods) {
        ManagerSystemInfoResult.ManagerSystemInfo sysInfo = MHomeActivity.managerSystemInfo;
        boolean isPutaway = false;
        if (sysInfo != null && sysInfo.getOrder_set() != null) {
            if (MOrderValetActivity.isValetOrder) {
                isPutaway = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_app_putaway());
            } else {
                isPutaway = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_app_putaway());
            }
        }
        String putawayFilter = !isPutaway ? " and putaway='T' " : " ";
        List<BaseGoodsPrice> prices = SugarRecord.findWithQuery(BaseGoodsPrice.class,
                "select * from base_goods_price where goods_id in (" + ids + ")" + putawayFilter + "order by order_num, price_id");
        MBaseCache cache = new MBaseCache();
        cache.mGoodses = goods;
        cache.mGoodsPrices = prices;
        return cache;

    }

    /**
     * Debounces add requests. notify false updates the local cart at once. Repeated calls for the
     * same single price within 350 ms send only the last request. The old quantity is saved for
     * rollback.
     */
    private static void scheduleCartAdd(Context context, List<CartRequest> reqs, boolean notify) {
        final CartBean bean = new CartBean(context, reqs, notify);
        // getSingleQuantity returns the quantity held before this change, or "" for multi-item
        // lists; sendAddCart uses it for rollback.
        bean.setOldQuantity(getSingleQuantity(reqs));
        if (!notify) {
            refreshCartItems(reqs);    // 这里是先更新本地购物车状态
        }
        if (reqs != null && reqs.size() == 1) {
            CartRequest current = reqs.get(0);
            // A different price, or a multi-item list, sets pendingSubscription to null so a new
            // stream starts. The old stream is not disposed, so its last pending item is still
            // sent after its quiet period.
            if (lastRequest == null || !lastRequest.price_id.equals(current.price_id)) {
                pendingSubscription = null;
            }
            lastRequest = current;
        } else {
            pendingSubscription = null;
            lastRequest = null;
        }
        // The first request starts the stream; later ones are pushed through its emitter
        if (pendingSubscription == null) {
            // The emitter is stored after the first item so that later calls with the same price
            // can feed this stream.
            pendingSubscription = Observable.<CartBean>create(emitter -> {
                emitter.onNext(bean);
                pendingEmitter = emitter;
            }).debounce(350L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(cartBean -> CartManager.sendAddCart(cartBean.context, cartBean.reqs,
                            cartBean.ischangeTemplate, cartBean.getOldQuantity()));
        } else {
            pendingEmitter.onNext(bean);
        }
    }

    /**
     * Returns all common addresses stored for the client id; the argument is bound rather than
     * spliced.
     */
    public static List<CommonAddress> getAddresses(String clientId) {
        List<CommonAddress> list = SugarRecord.find(CommonAddress.class, "client_id=?", clientId);
        return list;
    }

    public static void updateGoods(List<BaseGoods> goods) {
        SugarRecord.updateInTx(goods);
    }

    /**
     * Fallback chain: goods ids, then keywords, then brand plus category. Each step runs only if
     * the previous one found nothing. The result is null when no step applies.
     */
    public static List<BaseGoods> filterGoods(String goodsIds,
                                               String keywords,
                                               String brandId,
                                               String categoryId,
                                               String limit) {
        ConfigHelper.PERMISSION_GOODS_SPLIT permission = ConfigHelper.getUserGoodsSplitPermission();
        if (permission == ConfigHelper.PERMISSION_GOODS_SPLIT.None) {
            ArrayList<BaseGoods> empty = new ArrayList<>();
            return empty;
        }
        keywords = quoteSafe(keywords);
        ManagerSystemInfoResult.ManagerSystemInfo sysInfo = MHomeActivity.managerSystemInfo;
        boolean isPutaway = false;
        if (sysInfo != null && sysInfo.getOrder_set() != null) {
            if (MOrderValetActivity.isValetOrder) {
                isPutaway = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getOrder_app_putaway());
            } else {
                isPutaway = "T".equals(MHomeActivity.managerSystemInfo.getOrder_set().getReturns_app_putaway());
            }
        }
        String putawayFilter = !isPutaway ? " and putaway='T' " : " ";
        String brandFilter = !HomeDataConverter.isAllBrands()
                ? " and brand_id in (" + HomeDataConverter.getBrandIds() + ") "
                : " ";
        List<BaseGoods> result = null;
        if (!StringUtils.isEmpty(goodsIds)) {
            String query = buildGoodsSql("select * from base_goods where goods_id in ("
                    + goodsIds + ") " + putawayFilter + brandFilter + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit);
            result = SugarRecord.findWithQuery(BaseGoods.class, query);
        }
        if (CollectionUtils.isEmpty(result) && !StringUtils.isEmpty(keywords)) {
            // Unlike searchGoods, any token matching any column qualifies, since every clause here
            // is joined with OR.
            String[] tokens = keywords.split(" ");
            StringBuffer whereClause = new StringBuffer();
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i];
                String escapeClause = "";
                if (token != null && (token.contains("%") || token.contains("_") || token.contains("[]"))) {
                    token = StringUtils.escapeLike(token);
                    escapeClause = " ESCAPE '/' ";
                }
                whereClause.append("goods_name like '%" + token + "%' " + escapeClause
                        + "or goods_mnemonic like '%" + token + "%' " + escapeClause
                        + "or goods_num like '%" + token + "%' " + escapeClause
                        + "or keywords like '%" + token + "%' " + escapeClause
                        + "or base_barcode like '%" + token + "%' " + escapeClause
                        + "or conversion_barcode like '%" + token + "%' " + escapeClause
                        + "or middle_barcode like '%" + token + "%' " + escapeClause);
                // "or " is placed between the groups of consecutive tokens but not after the last
                // one.
                if (i < tokens.length - 1) {
                    whereClause.append("or ");
                }
            }
            String filter = whereClause.toString();
            if (!StringUtils.isEmpty(filter)) {
                String query = buildGoodsSql("select * from base_goods where (" + filter + ")" + putawayFilter + brandFilter + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit);
                result = SugarRecord.findWithQuery(BaseGoods.class, query);
            }
        }
        if (CollectionUtils.isEmpty(result) && !StringUtils.isEmpty(brandId) && !StringUtils.isEmpty(categoryId)) {
            // brandId and categoryId are bound as query arguments here; the brand filter from
            // settings still applies as well.
            String query = buildGoodsSql("select * from base_goods where brand_id=? and category_id=? "
                    + putawayFilter + brandFilter + "order by CAST(order_num AS INTEGER) DESC, CAST(goods_id AS INTEGER) DESC limit " + limit);
            result = SugarRecord.findWithQuery(BaseGoods.class, query, brandId, categoryId);
        }
        return result;
    }

    public static void updatePrices(List<BaseGoodsPrice> prices) {
        SugarRecord.updateInTx(prices);
    }

    /**
     * Returns the first client with that client_id, or null when none is stored.
     */
    public static BaseClient findClient(String clientId) {
        List<BaseClient> list = SugarRecord.find(BaseClient.class, "client_id=?", clientId);
        return CollectionUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * Posting EventCartInfo lets listeners reread the new data through getLastCartData.
     */
    private static void storeCartData(NewCartResult.DataBean data) {
        lastCartData = data;
        EventBusHelper.post(new EventCartInfo());
    }

    /**
     * Lists the unit choices of one price of a goods item in the order base, middle and container.
     * It returns null when the goods or the price row is missing, and an empty list when no unit
     * names are set.
     */
    public static List<MultiUnitsBean> getMultiUnits(String goodsId, String priceId) {
        String goodsQuery = "select * from base_goods where goods_id=?";
        List<BaseGoods> goodsList = SugarRecord.findWithQuery(BaseGoods.class, goodsQuery, goodsId);
        String priceQuery = "select * from base_goods_price where goods_id=?"
                + " and price_id=?";
        List<BaseGoodsPrice> priceList = SugarRecord.findWithQuery(BaseGoodsPrice.class, priceQuery, goodsId, priceId);
        List<MultiUnitsBean> units = null;
        if (!CollectionUtils.isEmpty(goodsList) && !CollectionUtils.isEmpty(priceList)) {
            units = new ArrayList<>();
            BaseGoods goods = goodsList.get(0);
            BaseGoodsPrice price = priceList.get(0);
            if (!StringUtils.isEmpty(goods.getBase_units())) {
                // The base unit always has rate "1"; middle uses base2middle_unit_rate and
                // container uses conversion_number, each paired with its own whole price from the
                // price row.
                units.add(createMultiUnit(goods.getBase_units(), "base_units", "1", price.getWhole_price()));
            }
            if (!StringUtils.isEmpty(goods.getMiddle_units())) {
                units.add(createMultiUnit(goods.getMiddle_units(), "middle_units", goods.getBase2middle_unit_rate(), price.getMiddle_unit_whole_price()));
            }
            if (!StringUtils.isEmpty(goods.getContainer_units())) {
                units.add(createMultiUnit(goods.getContainer_units(), "container_units", goods.getConversion_number(), price.getBig_unit_whole_price()));
            }
        }
        return units;
    }

    /**
     * Rebuilds the cart map from a server list, attaching per-entry error messages when errors are
     * given; invalid items are skipped, and quantities always overwrite.
     */
    public static void loadCartList(List<NewCartResult.DataBean.ListBean> items,
                                    List<CartBaseInfoResult.CartErrorResponse> errors) {
        if (cartShowData == null) {
            cartShowData = new CartShowResult.CartShowData();
        }
        if (cartShowData.list == null) {
            cartShowData.list = new LinkedHashMap();
        } else {
            // The map is cleared first, so the is_selected carry-over in putCartItem only applies
            // to duplicate keys within this list.
            cartShowData.list.clear();
        }
        // A JSON round trip gives a separate copy, which is reversed so the caller's list keeps
        // its order. The LinkedHashMap then holds goods in the reversed order. If copying fails,
        // the original list is used without reversing.
        List<NewCartResult.DataBean.ListBean> copy = items;
        try {
            String listJson = com.alibaba.fastjson.JSON.toJSONString(items);
            copy = com.alibaba.fastjson.JSON.parseArray(listJson, NewCartResult.DataBean.ListBean.class);
            Collections.reverse(copy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (NewCartResult.DataBean.ListBean item : copy) {
            if (!isValidCartItem(item)) {
                continue;
            }
            if (!CollectionUtils.isEmpty(errors)) {
                String key = CartManager.buildCartKey(
                        item.getPrice_id(),
                        item.getPromotion_id(),
                        item.getPromotion_type());
                String errorMessage = findErrorMessage(key, errors);
                putCartItem(item.getGoods_id(), item.getPrice_id(), item.getPromotion_id(),
                        item.getPromotion_type(), item.getQuantity(), item.getUnits(),
                        item.is_selected(), errorMessage, true);
            } else {
                putCartItem(item.getGoods_id(), item.getPrice_id(), item.getPromotion_id(),
                        item.getPromotion_type(), item.getQuantity(), item.getUnits(),
                        item.is_selected(), null, true);
            }
        }
    }

    /**
     * Fetches cart base info; the reply updates only the count, lastCartData and csrf values,
     * because no requests are passed to applyCartResult. A null context returns before the loading
     * dialog.
     */
    public static void fetchCartBaseInfo(Context context, final BaseInfoCallback callback) {
        if (context == null) {
            return;
        }
        LoadingDialog.show(context, "");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap();
        val.put("skey", AppUtils.deviceToken);
        Map<String, Object> params = new HashMap();
        params.put("c", "cart");
        params.put("a", "getCartBaseInfo");
        params.put("val", val);
        ZenviDexNet.doPostWithHandleError(context, new NetworkCallback() {
            @Override
            public void networkFailure(int code, Object response) {
                ToastUtil.showToast("获取购物车基本信息错误");
            }

            @Override
            public void networkSuccess(int code, Object response) {
                CartBaseInfoResult result = (CartBaseInfoResult) JsonUtils.fromJsonTyped(response.toString(), CartBaseInfoResult.class);
                CartManager.applyCartResult(result, null, false, true);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, url, 620, params);
    }

    /** The app's cart count follows the cart data the server sent last. */
    public static void syncCartInfo() {
        if (lastCartData != null) {
            setCartCount(lastCartData.getCount());
        }
    }

    /**
     * Does nothing while the app config is not loaded yet.
     */
    public static void setCartCount(String count) {
        APPConfigResult.APPConfigData configData = DhbApplication.appConfig;
        if (configData != null) {
            configData.setCart_count(count);
        }
    }

    /**
     * Looks up the local entry that matches a server list item, using the same key rule as
     * putCartItem.
     */
    public static CartShowResult.CartShowBean getCartShowBean(NewCartResult.DataBean.ListBean cartBean) {
        return getCartBean(
                cartBean.getGoods_id(),
                CartManager.buildCartKey(
                        cartBean.getPrice_id(),
                        cartBean.getPromotion_id(),
                        cartBean.getPromotion_type())
        );
    }

    /**
     * Null-safe lookup: it returns null when the cart, the goods map or the key is missing.
     */
    public static CartShowResult.CartShowBean getCartBean(String goodsId, String key) {
        if (cartShowData == null || cartShowData.list == null) {
            return null;
        }
        Map<String, CartShowResult.CartShowBean> cartMap = getCartGoodsMap(goodsId);
        if (cartMap == null) {
            return null;
        }
        return cartMap.get(key);
    }

    public static CartShowResult.CartShowData getCartShowData() {
        return cartShowData;
    }

    public static Map<String, CartShowResult.CartShowBean> getCartGoodsMap(String goodsId) {
        if (cartShowData != null && cartShowData.list != null) {
            return cartShowData.list.get(goodsId);
        }
        return null;
    }

    /**
     * With an empty uuid, chooseState is compared against the uuid column for this account;
     * otherwise mark_id must equal chooseState + accountId + uuid. Any exception gives null.
     */
    public static List<MCartMark> findCartMarks(String accountId, String uuid, String chooseState) {
        try {
            List<MCartMark> marks;
            if (StringUtils.isEmpty(uuid)) {
                marks = SugarRecord.find(MCartMark.class, "account_id = ? and uuid = ?", accountId, chooseState);
            } else {
                marks = SugarRecord.find(MCartMark.class, "mark_id = ?", chooseState + accountId + uuid);
            }
            return marks;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the local cart with the server's show list, stores its csrf values and posts an
     * add-cart event; the callback runs even when the response is null or unparsed.
     */
    public static void fetchGoodsShowList(Context context, final GoodsShowCallback callback) {
        if (context == null) {
            return;
        }
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap();
        val.put("skey", AppUtils.deviceToken);
        Map<String, Object> params = new HashMap();
        params.put("c", "cart");
        params.put("a", "goodsShowList");
        params.put("val", val);
        ZenviDexNet.doPostWithHandleError(context, new NetworkCallback() {
            @Override
            public void networkFailure(int code, Object response) {
                ToastUtil.showToast("获取购物车基本信息错误");
            }

            @Override
            public void networkSuccess(int code, Object response) {
                if (response != null) {
                    // Assigned before parsing, so an unparseable reply still leaves a non-null,
                    // empty cartShowData and buildCartKey stops starting new fetches.
                    cartShowData = new CartShowResult.CartShowData();
                    CartShowResult obj = (CartShowResult) JsonUtils.fromJsonTyped(response.toString(), CartShowResult.class);
                    if (obj != null && obj.data != null) {
                        cartShowData = obj.data;
                        if (obj.data.csrf_version != null) {
                            CartManager.storeCartVersion(obj.data.csrf_version);
                        }
                        if (obj.data.csrf_token != null) {
                            CartManager.storeCartToken(obj.data.csrf_token);
                        }
                        postAddCartEvent(null, null);
                    }
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, url, 620, params);
    }

    /**
     * The field is refilled from LocalStore only when it is empty, so storeCartToken and
     * clearCartState decide what is returned.
     */
    public static String getCartToken() {
        if (StringUtils.isEmpty(cartToken)) {
            cartToken = LocalStore.getString(AppUtils.appContext, "CART_TOKEN");
        }
        return cartToken;
    }

    public static String getCartVersion() {
        if (StringUtils.isEmpty(cartVersion)) {
            cartVersion = LocalStore.getString(AppUtils.appContext, "CART_VERSION");
        }
        return cartVersion;
    }

    public static NewCartResult.DataBean getLastCartData() {
        return lastCartData;
    }

    /**
     * Returns the message of the first error whose composite key matches, or null when none does.
     */
    private static String findErrorMessage(String key, List<CartBaseInfoResult.CartErrorResponse> errors) {
        for (CartBaseInfoResult.CartErrorResponse error : errors) {
            if (key.equals(buildCartKey(error.price_id, error.promotion_id, error.promotion_type))) {
                return error.message;
            }
        }
        return null;
    }

    public static void onCartEmpty() {}

    /**
     * Flips the flag and returns its value from before the flip. Example: true becomes false and
     * true is returned.
     */
    public static boolean toggleRefreshing() {
        CartManager.setRefreshing(!refreshing);
        return !refreshing;
    }

    public static void onCartLoaded(Context context, List<Map<String, String>> errors) {}

    /**
     * Reads the integer meta-data entry VERSION from the application info; it is 0 when the
     * package lookup fails.
     */
    public static int getAppVersion(Context context) {
        int newVersion = 0;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            newVersion = info.metaData.getInt("VERSION");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return newVersion;
    }

    /**
     * Returns the mark uuid of the first order bean with that uuid, or null when none is stored.
     */
    public static String getOrderMarkUuid(String markId) {
        List<MOrderLocalBean> markList = SugarRecord.find(MOrderLocalBean.class, "uuid = ? ", markId);
        if (!CollectionUtils.isEmpty(markList)) {
            MOrderLocalBean bean = markList.get(0);
            return bean.getMarkUuid();
        }
        return null;
    }

    /**
     * Sums the quantities of all entries of one goods item and returns the double as a string.
     * Example: "2" and "1.5" give "3.5". A missing goods map gives "0", while an empty map gives
     * "0.0".
     */
    public static String getTotalQuantity(String goodsId) {
        Map<String, CartShowResult.CartShowBean> beanMap = getCartGoodsMap(goodsId);
        if (beanMap == null) {
            return "0";
        } else {
            double totalQuantity = 0.0D;
            String[] keys = beanMap.keySet().toArray(new String[]{});
            int count = keys.length;

            for (int index = 0; index < count; ++index) {
                String key = keys[index];
                CartShowResult.CartShowBean value = beanMap.get(key);
                if (value != null) {
                    totalQuantity += NumberUtils.parseDouble(value.quantity);
                }
            }

            return String.valueOf(totalQuantity);
        }
    }

    /**
     * Only a single-request list has a rollback quantity; anything else, or an item not yet in the
     * cart, gives "".
     */
    private static String getSingleQuantity(List<CartRequest> arrayList) {
        if (arrayList != null && arrayList.size() == 1) {
            CartRequest cartReq = arrayList.get(0);
            String cartKey = CartManager.buildCartKey(
                    cartReq.price_id, cartReq.promotion_id, cartReq.promotion_type);
            CartShowResult.CartShowBean bean = CartManager.getCartBean(
                    cartReq.goods_id, cartKey);
            if (bean != null) {
                return bean.quantity;
            }
        }
        return "";
    }

    public static BaseGoods findGoods(String goodsId) {
        List<BaseGoods> goodsList = null;
        if (goodsId != null) {
            goodsList = SugarRecord.find(BaseGoods.class, "goods_id = ?", goodsId);
        }
        return !CollectionUtils.isEmpty(goodsList) ? goodsList.get(0) : null;
    }

    /**
     * Flies a 60x60 icon from the center of triggerView to the top edge of targetView, one third
     * across its width, with coordinates taken relative to rootView.
     */
    public static void flyToCart(View triggerView,
                                 View targetView,
                                 ViewGroup rootView,
                                 Context context,
                                 FlyCallback callback) {
        int[] rootPos = new int[2];
        rootView.getLocationInWindow(rootPos);
        int[] triggerPos = new int[2];
        triggerView.getLocationInWindow(triggerPos);
        int[] targetPos = new int[2];
        targetView.getLocationInWindow(targetPos);
        ImageView mBall = new ImageView(context);
        mBall.setImageDrawable(context.getResources().getDrawable(R.drawable.addto_icon));
        rootView.addView(mBall, new ViewGroup.LayoutParams(60, 60));

        float triggerCenterX = triggerPos[0] - rootPos[0] + triggerView.getWidth() / 2;
        float triggerCenterY = triggerPos[1] - rootPos[1] + triggerView.getHeight() / 2;
        float targetX = targetPos[0] - rootPos[0] + targetView.getWidth() / 3;
        float targetY = targetPos[1] - rootPos[1];
        Path path = new Path();

        path.moveTo(triggerCenterX, triggerCenterY);
        // The control point lies halfway across in x at the start height, so the icon arcs
        // sideways before dropping. Example: start (100,500) and end (300,50) give control
        // (200,500).
        path.quadTo((triggerCenterX + targetX) / 2, triggerCenterY, targetX, targetY);

        PathMeasure mPathMeasure = new PathMeasure(path, false);
        animateFly(mBall, rootView, mPathMeasure, callback);

    }

    public static List<PackageItem> getPackageItems(String accountId) {
        List<PackageItem> items = SugarRecord.find(PackageItem.class, "account_id = ? ", accountId);
        return items;
    }

    /**
     * Same flight with a 50x50 icon, but the end point is fromPos in window coordinates;
     * targetView supplies only its width.
     */
    public static void flyFromPosition(int[] fromPos,
                                       View triggerView,
                                       View targetView,
                                       ViewGroup rootView,
                                       Context context,
                                       FlyCallback callback) {
        int[] rootPos = new int[2];
        rootView.getLocationInWindow(rootPos);
        int[] triggerPos = new int[2];
        triggerView.getLocationInWindow(triggerPos);
        ImageView mBall = new ImageView(context);
        mBall.setImageDrawable(context.getResources().getDrawable(R.drawable.addto_icon));
        rootView.addView(mBall, new ViewGroup.LayoutParams(50, 50));

        float triggerCenterX = triggerPos[0] - rootPos[0] + triggerView.getWidth() / 2;
        float triggerCenterY = triggerPos[1] - rootPos[1] + triggerView.getHeight() / 2;
        float targetX = fromPos[0] - rootPos[0] + targetView.getWidth() / 3;
        float targetY = fromPos[1] - rootPos[1];
        Path path = new Path();

        path.moveTo(triggerCenterX, triggerCenterY);
        path.quadTo((triggerCenterX + targetX) / 2, triggerCenterY, targetX, targetY);

        PathMeasure mPathMeasure = new PathMeasure(path, false);
        animateFly(mBall, rootView, mPathMeasure, callback);

    }

    /**
     * Returns the package items of one combo for the account.
     */
    public static List<PackageItem> getComboPackageItems(String accountId, String comboId) {
        List<PackageItem> items = SugarRecord.find(PackageItem.class, "account_id = ? and combo_id = ?", accountId, comboId);
        return items;
    }

    /**
     * Sends one batched add. Visitors get the visitor prompt instead. When ischangeTemplate is
     * set, the local cart is updated and a loading dialog is shown first. On success the reply
     * goes through notifyCartResult and refreshing is set.
     */
    private static void sendAddCart(final Context context, final List<CartRequest> reqs, final boolean ischangeTemplate, final String oldQuantity) {
        if (ConfigHelper.isVisitor()) {
            LoadingDialog.dismiss();
            ConfigHelper.showVisitor(context);
            return;
        }
        if (context == null || reqs == null || reqs.size() == 0) {
            return;
        }
        if (ischangeTemplate) {
            refreshCartItems(reqs);
        }
        if (ischangeTemplate) {
            LoadingDialog.show(context, "");
        }
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap();
        val.put("skey", AppUtils.deviceToken);
        val.put("list", reqs);
        val.put("csrf_token", getCartToken());
        val.put("csrf_version", getCartVersion());
        val.put("isChangeTemplate", Boolean.valueOf(ischangeTemplate));
        Map<String, Object> params = new HashMap();
        params.put("c", "cart");
        params.put("a", "add");
        params.put("val", val);
        ZenviDexNet.doPostWithHandleError(context, new NetworkCallback() {
            @Override
            public void networkSuccess(int code, Object response) {
                CartBaseInfoResult result = (CartBaseInfoResult) JsonUtils.fromJsonTyped(response.toString(), CartBaseInfoResult.class);
                // ischangeTemplate is passed twice: it picks the errors list over add_errors and
                // decides whether stored quantities are overwritten.
                CartManager.notifyCartResult(
                        CartRefreshEvent.RefreshType.ADD,
                        reqs,
                        result,
                        ischangeTemplate,
                        ischangeTemplate);
                refreshing = true;
            }

            @Override
            public void networkFailure(int code, Object response) {
                AppDebug.log(response.toString());
                // Roll the local quantity back to what it was before the request
                if (ischangeTemplate && !TextUtils.isEmpty(oldQuantity)) {
                    reqs.get(0).quantity = oldQuantity;
                    refreshCartItems(reqs);
                    postAddCartEvent(null, null);
                }
            }
        }, url, 621, params);
    }

    /**
     * With no default promotion, the key falls back to priceId|0|.
     */
    public static String buildDefaultPromotionKey(String priceId,
                                                   GoodsItem.GoodsPromotion promotion) {
        String promotionId = null;
        String promotionType = null;
        if (promotion != null && promotion.getDefault_promotion() != null) {
            promotionId = promotion.getDefault_promotion().getPromotion_id();
            promotionType = promotion.getDefault_promotion().getPromotion_type();
        }
        return CartManager.buildCartKey(priceId, promotionId, promotionType);

    }

    /**
     * Passes notify true to scheduleCartAdd, so the local cart is not updated before sending.
     */
    public static void addToCart(Context context, List<CartRequest> reqs) {
        scheduleCartAdd(context, reqs, true);
    }

    public interface BaseInfoCallback {
        void onSuccess();
    }

    // Key of a cart entry: price id, promotion id and promotion type joined by '|'
    public static String buildCartKey(String priceId,
                                       String promotionId,
                                       String promotionType) {
        // Side effect: while no cart is loaded, each key build starts a show-list fetch with a
        // null callback.
        if (cartShowData == null) {
            fetchGoodsShowList(AppUtils.appContext, null);
        }
        // Example: ("12", null, null) gives "12|0|", the same key as an entry whose promotion id
        // is "0" and whose type is empty.
        if (promotionId == null) {
            promotionId = "0";
        }
        if (promotionType == null) {
            promotionType = "";
        }
        return priceId + "|" + promotionId + "|" + promotionType;
    }

    /**
     * Passes notify false, so scheduleCartAdd writes the requests into the local cart before the
     * debounced send.
     */
    public static void addCartItems(Context context, List<CartRequest> reqs) {
        scheduleCartAdd(context, reqs, false);
    }

    public interface GoodsShowCallback {
        void onSuccess();
    }

    private static MultiUnitsBean createMultiUnit(String unitName,
                                                   String unitType,
                                                   String rate,
                                                   String price) {
        MultiUnitsBean bean = new MultiUnitsBean();
        bean.setUnits_type(unitType);
        bean.setRate_number(rate);
        bean.setUnits_name(unitName);
        bean.setWhole_price(price);
        return bean;

    }

    /**
     * The loading dialog is shown only when AppDebug.newCartSync is on; the rest matches
     * addCartItems.
     */
    public static void addCartItemsWithLoading(Context context, List<CartRequest> reqs) {
        if (AppDebug.newCartSync) {
            LoadingDialog.show(context, "");
        }
        scheduleCartAdd(context, reqs, false);
    }

    // Restricts a base_goods query to the user's allowed split types
    private static String applySplitFilter(String query) {
        // The split_type condition is placed at the start of the WHERE clause; queries without
        // WHERE are split on " base_goods " instead and get a new WHERE.
        String[] sqlArr = query.split(" where ");
        if (!CartManager.containsText(query, " where ")) {
            sqlArr = query.split(" base_goods ");
        }
        String prefix = sqlArr[0];
        String suffix = sqlArr[1];
        ConfigHelper.PERMISSION_GOODS_SPLIT permission = ConfigHelper.getUserGoodsSplitPermission();
        // Example with split types "1,2": "select * from base_goods where (x)..." becomes
        // "...base_goods where  split_type in (1,2) and (x)...". Other permissions or an empty
        // list return the query unchanged.
        if (permission == ConfigHelper.PERMISSION_GOODS_SPLIT.Portion) {
            String splitTypes = ConfigHelper.getUserGoodsSplitArray();
            String tail;
            if (!StringUtils.isEmpty(splitTypes)) {
                if (!CartManager.containsText(query, " where ")) {
                    tail = " split_type in (" + splitTypes + ")" + suffix;
                    query = prefix + " base_goods  where " + tail;
                } else {
                    tail = " split_type in (" + splitTypes + ") and " + suffix;
                    query = prefix + " where " + tail;
                }
            }
        }
        return query;
    }

    /**
     * Turns a cart payload from a web page into the same result type as a server reply and handles
     * it as an ADD with add_errors and quantity overwrite.
     */
    public static void handleH5Cart(String json) {
        H5CartBean bean = (H5CartBean) JsonUtils.fromJsonTyped(json, H5CartBean.class);
        if (bean != null) {
            NewCartResult.DataBean data = new NewCartResult.DataBean(bean);
            CartBaseInfoResult result = new CartBaseInfoResult(data);
            CartManager.notifyCartResult(
                    CartRefreshEvent.RefreshType.ADD,
                    bean.getCart(),
                    result,
                    false,
                    true);
        }
    }

    /**
     * Applies a server result. Count, lastCartData and csrf values are updated at once. With
     * requests, per-request entries are written later on the main thread, followed by an error
     * toast and an add-cart event.
     */
    private static void applyCartResult(CartBaseInfoResult result,
                                         final List<CartRequest> reqs,
                                         final boolean checkErrors,
                                         final boolean updateOnly) {
        if (result != null && result.data != null) {
            if (reqs != null) {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... strings) {
                        return null;
                    }

                    // checkErrors chooses the errors list; otherwise add_errors is used. When the
                    // chosen list is non-empty, only requests with a matching error are written,
                    // each with its message.
                    private String applyRequests() {
                        for (CartRequest request : reqs) {
                            List<CartBaseInfoResult.CartErrorResponse> addErrors = result.data.getAdd_errors();
                            List<CartBaseInfoResult.CartErrorResponse> errors = result.data.getErrors();
                            List<CartBaseInfoResult.CartErrorResponse> tmpErrors = null;
                            if (checkErrors && !CollectionUtils.isEmpty(errors)) {
                                tmpErrors = errors;
                            } else if (!checkErrors && !CollectionUtils.isEmpty(addErrors)) {
                                tmpErrors = addErrors;
                            }
                            if (!CollectionUtils.isEmpty(tmpErrors)) {
                                String cartKey = CartManager.buildCartKey(
                                        request.price_id,
                                        request.promotion_id,
                                        request.promotion_type);
                                for (CartBaseInfoResult.CartErrorResponse error : tmpErrors) {
                                    String errorKey = CartManager.buildCartKey(
                                            error.price_id,
                                            error.promotion_id,
                                            error.promotion_type);
                                    if (cartKey.equals(errorKey)) {
                                        String errorMessage = error.message;
                                        // Selection is passed as true, but putCartItem keeps the
                                        // stored selection of an entry that already exists.
                                        CartManager.putCartItem(
                                                request.goods_id,
                                                request.price_id,
                                                request.promotion_id,
                                                request.promotion_type,
                                                request.quantity,
                                                request.units,
                                                true,
                                                errorMessage,
                                                updateOnly);
                                    }
                                }
                            } else {
                                CartManager.putCartItem(
                                        request.goods_id,
                                        request.price_id,
                                        request.promotion_id,
                                        request.promotion_type,
                                        request.quantity,
                                        request.units,
                                        true,
                                        null,
                                        updateOnly);
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        // The requests are applied here, after the empty background step, so
                        // cartShowData is written on the main thread.
                        applyRequests();
                        String errorMessage = result.data.getError_message();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtil.showToast(errorMessage);
                        }
                        List<CartBaseInfoResult.CartErrorResponse> errors = new ArrayList();
                        if (!CollectionUtils.isEmpty(result.data.getErrors())) {
                            errors = result.data.getErrors();
                        }
                        CartManager.postAddCartEvent(errors, errorMessage);
                    }
                }.execute();
            }
            // Ignore results older than the newest one already applied
            if (AppDebug.newCartSync) {
                // lastActionTime takes every received time, even a skipped one. Example: after
                // 5.0, a result at 4.0 is skipped, and a later 4.5 is applied.
                double time = result.data.getAction_micro_time();
                if (time >= lastActionTime) {
                    CartManager.setCartCount(result.data.getCount());
                    CartManager.storeCartData(result.data);
                }
                lastActionTime = time;
            } else {
                CartManager.setCartCount(result.data.getCount());
                CartManager.storeCartData(result.data);
            }
            // The newest csrf values are stored so the next add, delete or choose call sends them.
            if (result.data.getCsrf_version() != null) {
                CartManager.storeCartVersion(result.data.getCsrf_version());
            }
            if (result.data.getCsrf_token() != null) {
                CartManager.storeCartToken(result.data.getCsrf_token());
            }
        }
    }

    /**
     * Every goods query built by searchGoods and filterGoods passes through here to gain the
     * split-type condition.
     */
    private static String buildGoodsSql(String base) {
        return applySplitFilter(base);
    }

    /**
     * Applies an add-type result, shows the first error as a toast when has_error is set, and
     * always posts CartRefreshEvent when data is present, even on error.
     */
    private static void notifyCartResult(CartRefreshEvent.RefreshType type,
                                          List<CartRequest> reqs,
                                          CartBaseInfoResult result,
                                          boolean checkErrors,
                                          boolean updateOnly) {
        if (result == null) {
            return;
        }
        if (result.data != null) {
            applyCartResult(result, reqs, checkErrors, updateOnly);
            if (result.data.getHas_error()) {
                if (checkErrors && !CollectionUtils.isEmpty(result.data.getErrors())) {
                    ToastUtil.showToast(result.data.getErrors().get(0).message);
                } else {
                    // The general error_message is preferred; the first per-item message is the
                    // fallback when it is empty.
                    String message = result.data.getError_message();
                    if (StringUtils.isEmpty(message) && !CollectionUtils.isEmpty(result.data.getErrors())) {
                        message = result.data.getErrors().get(0).message;
                    }
                    ToastUtil.showToast(message);
                }
            }

            EventBusHelper.post(new CartRefreshEvent(type, reqs, result.data.getChangeTemplateList()));
        }
    }

    /**
     * True when a local base_client row with that client_id exists.
     */
    public static boolean isInCart(String clientId) {
        return findClient(clientId) != null;
    }

    /**
     * Writes each request into the local cart as selected, without error, overwriting the
     * quantity; stored selection still takes precedence.
     */
    private static void refreshCartItems(List<CartRequest> reqs) {
        if (reqs != null && reqs.size() > 0) {
            Iterator<CartRequest> it = reqs.iterator();
            while (it.hasNext()) {
                CartRequest it_req = it.next();
                CartManager.putCartItem(it_req.goods_id, it_req.price_id, it_req.promotion_id, it_req.promotion_type, it_req.quantity, it_req.units, true, null, true);
            }
        }
    }

    /**
     * Only goods, multi_spec or invalid_goods templates with non-empty goods, promotion and price
     * ids, and a goods id other than "0", are kept. Example: promotion id "" rejects the item.
     */
    public static boolean isValidCartItem(NewCartResult.DataBean.ListBean listBean) {
        boolean isValid = !"0".equals(listBean.getGoods_id())
                && (("goods".equals(listBean.getTemplate_id())
                || "multi_spec".equals(listBean.getTemplate_id())
                || "invalid_goods".equals(listBean.getTemplate_id()))
                && !StringUtils.isEmpty(listBean.getGoods_id())
                && !StringUtils.isEmpty(listBean.getPromotion_id())
                && !StringUtils.isEmpty(listBean.getPrice_id()));

        return isValid;
    }

    /**
     * Sends selection changes with the csrf values; an empty list sends nothing, and a success
     * reply is handled as SELECTED without setting refreshing.
     */
    public static void chooseCartItems(Context context, final List<CarChooseReq> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap();
        val.put("skey", AppUtils.deviceToken);
        val.put("list", items);
        val.put("csrf_token", getCartToken());
        val.put("csrf_version", getCartVersion());
        Map<String, Object> params = new HashMap();
        params.put("c", "cart");
        params.put("a", "choose");
        params.put("val", val);
        ZenviDexNet.doPostWithHandleError(context, new NetworkCallback() {
            @Override
            public void networkFailure(int code, Object response) {
                ToastUtil.showToast("选择失败");
            }

            @Override
            public void networkSuccess(int code, Object response) {
                CartManager.handleDeleteResult(CartRefreshEvent.RefreshType.SELECTED, items, response);
            }
        }, url, 700, params);
    }

    /**
     * The errors list and message are attached to the event; with no addCartTag set, nothing is
     * posted.
     */
    private static void postAddCartEvent(List<CartBaseInfoResult.CartErrorResponse> errors, String message) {
        if (addCartTag != null) {
            EventAddCartNew event = new EventAddCartNew(addCartTag);
            event.error = errors;
            event.error_message = message;
            EventBusHelper.post(event);
        }
    }

    /**
     * Deletes every row of each given table, one table after another and not in a shared
     * transaction.
     */
    public static <T> void deleteAllOf(Class... object) {
        for (Class<T> item : object) {
            SugarRecord.deleteAll(item);
        }
    }

    /**
     * Never returns null: a failed query is logged and yields an empty list.
     */
    public static List<MOrderLocalBean> getOrderLocalBeans(String accountId) {
        List<MOrderLocalBean> marks = new ArrayList();
        try {
            marks.addAll(SugarRecord.find(MOrderLocalBean.class,
                    "account_id = ? ", accountId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return marks;
    }

    /**
     * Only the in-memory fields are cleared; the token and version stored in LocalStore survive
     * and are reloaded by the getters. refreshing, lastActionTime and the add stream are kept.
     */
    public static void clearCartState() {
        cartVersion = null;
        cartToken = null;
        addCartTag = null;
        cartShowData = null;
        lastCartData = null;
    }

    /**
     * Shared reply handler for delete, clear, clear-invalid and choose. No requests reach
     * applyCartResult, so entries are not rewritten; the refresh event is posted only when
     * has_error is false, otherwise error_message is shown as a toast.
     */
    private static void handleDeleteResult(CartRefreshEvent.RefreshType type,
                                            Object data,
                                            Object response) {
        CartBaseInfoResult result = (CartBaseInfoResult) JsonUtils.fromJsonTyped(response.toString(), CartBaseInfoResult.class);
        if (result != null && result.data != null) {
            applyCartResult(result, null, false, true);
            if (!result.data.getHas_error()) {
                EventBusHelper.post(new CartRefreshEvent(type, data, result.data.getChangeTemplateList()));
            } else {
                ToastUtil.showToast(result.data.getError_message());
            }
        }
    }

    public static void deleteCartMarks(String accountId) {
        SugarRecord.deleteAll(MCartMark.class, "account_id = ?", accountId);
    }

    /**
     * Sends the chosen lines with the csrf values; a success reply is handled as DELETE and sets
     * refreshing, and a failure only shows a toast.
     */
    private static void sendDelete(Context context, final List<CartDeleteReq> reqs) {
        LoadingDialog.show(context, AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> val = new HashMap();
        val.put("skey", AppUtils.deviceToken);
        val.put("list", reqs);
        val.put("csrf_token", getCartToken());
        val.put("csrf_version", getCartVersion());
        Map<String, Object> params = new HashMap();
        params.put("c", "cart");
        params.put("a", "del");
        params.put("val", val);
        ZenviDexNet.doPostWithHandleError(context, new NetworkCallback() {
            @Override
            public void networkFailure(int code, Object response) {
                ToastUtil.showToast("删除失败");
            }

            @Override
            public void networkSuccess(int code, Object response) {
                CartManager.handleDeleteResult(CartRefreshEvent.RefreshType.DELETE, reqs, response);
                refreshing = true;
            }
        }, url, 700, params);
    }

    /**
     * Called once when the fly animation ends, before the icon is removed.
     */
    public interface FlyCallback {
        void onComplete();
    }

}
