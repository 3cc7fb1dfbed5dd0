/*
 * Turns barcodes into cart entries for a client's order. Codes arrive from the camera decoder, a
 * PDA scanner broadcast or the typed barcode field, and all of them go through onCodeScanned. That
 * method queries local goods and price rows, builds display models with buildGoodsList, overlays
 * current cart quantities and opens a no-options, options or multiple-goods dialog. The dialogs
 * report back through dialogCallback, which writes the static MHomeActivity.cartGoodsMap, the
 * per-option list backing the adapter, and a cart-item table. onResume opens the camera (directly
 * or from surfaceCreated), registers the scan receiver and rebuilds the list; onPause undoes this
 * and uploads the cart.
 */
package rs.dhb.manager.placeod.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CartModelBuilder;
import com.rs.dhb.utils.DbRxHelper;
import com.rs.dhb.utils.SilentObserver;
import com.rs.dhb.view.ConfirmDialog;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.sm.CaptureActivity;
import com.zenvidex.dhbplugin.sm.camera.CameraManager;
import com.zenvidex.dhbplugin.sm.decoding.CameraHandler;
import com.zenvidex.dhbplugin.sm.decoding.InactivityTimer;
import com.zenvidex.dhbplugin.sm.view.ViewfinderView;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import app.cart.CartManager;
import app.manager.helper.CartSyncHelper;
import app.manager.helper.ScanReceiverHelper;

import data.dhb.db.BaseClient;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import data.dhb.db.MCartitem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import rs.dhb.manager.adapter.MScanAddAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MBaseCache;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.view.MutipleGoodsDialog;
import rs.dhb.manager.view.SingleNoOptionsDialog;
import rs.dhb.manager.view.SingleOptionsDialog;

/**
 * Scans barcodes and adds the matching goods to the cart.
 */
public class MScanActivity extends CaptureActivity implements SurfaceHolder.Callback {

    private static final String TAG = "MScanActivity";
    /**
     * viewType codes that dialogs pass back to dialogCallback together with their payload; each
     * value selects one branch of its switch, so they must stay distinct.
     */
    public static final int CALLBACK_ADD_GOODS = 1;
    public static final int CALLBACK_ADD_GOODS_LIST = 2;
    public static final int CALLBACK_SELECT_OPTIONS = 3;
    public static final int CALLBACK_SHOW_KEYBOARD = 4;
    public static final int CALLBACK_OPEN_ORDER = 5;

    /**
     * Used for both the left and right channel when prepareBeep sets up the player; VIBRATE_MILLIS
     * is the vibration length in playBeepAndVibrate.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_MILLIS = 200L;
    /**
     * Created by initCamera only while null and quit and nulled in onPause, so getHandler returns
     * null while the screen is paused.
     */
    private CameraHandler cameraHandler;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    /**
     * Recomputed on every onResume: true only when the ringer mode is normal. vibrate is simply
     * set true there.
     */
    private boolean playBeep;
    private boolean vibrate;

    private EditText barcode;

    private TextView btn;
    private ListView listview;
    private ViewfinderView viewfinderView;
    private MutipleGoodsDialog multipleGoodsDialog;
    /**
     * One row per cart option, not per goods: refreshCartList splits each goods into single-option
     * models, and addOptionToCart matches rows by their first option's price_id. Backs
     * scanAddAdapter.
     */
    private List<MCartOfflineGoodsModel> cartGoods = new ArrayList<>();
    private ImageView scan_back;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to open the camera at
     * once instead of waiting for the surface callback.
     */
    private boolean hasSurface;

    /**
     * Both reset to null on each onResume and passed unchanged to the CameraHandler constructor.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Last code sent to a query. onCodeScanned compares each new code with it to tell a repeat
     * scan from a new one; a lookup with no result clears it so the same code queries again.
     */
    private String pendingBarcode;
    /**
     * Set after the user picks a goods in the multiple-goods dialog and cleared by every new code;
     * while set, a repeat scan re-runs the query instead of reusing the open dialog.
     */
    private boolean optionsReady;
    /**
     * The dialog most recently built by a show method and shown by showDialog; multipleGoodsDialog
     * is kept apart because the list can stay open beneath a single-goods dialog.
     */
    private Dialog currentDialog;
    private BaseClient client;
    private ImageButton imageBtn;

    private String clientId, staffName, staffId, clientName;
    private ImageButton video_btn;
    /**
     * Price rows grouped by goods_id, merged in by each buildGoodsList call (later groups replace
     * earlier ones for the same goods) and read again by buildOptionsData when a goods with
     * options is opened.
     */
    private Map<String, List<BaseGoodsPrice>> goodsPricesByGoodsId;

    /**
     * Builds the adapter on the first add and afterwards only notifies it, since it holds the same
     * cartGoods list that the add methods change.
     */
    private void refreshAdapter() {
        if (scanAddAdapter == null) {
            scanAddAdapter = new MScanAddAdapter(cartGoods);
            listview.setAdapter(scanAddAdapter);
        } else {
            scanAddAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示多条数据
     *
     * @param list
     */
    private void showMultipleGoodsDialog(List<MPLGoodsListResult.MPLGoodsList> list) {
        // currentDialog and multipleGoodsDialog refer to the same instance here; a single-goods
        // dialog opened from the list later replaces currentDialog while multipleGoodsDialog keeps
        // the list reachable.
        currentDialog = new MutipleGoodsDialog(this, R.style.Dialog_NoFullscreen, list);
        multipleGoodsDialog = (MutipleGoodsDialog) currentDialog;
        multipleGoodsDialog.setClientId(clientId);
        ((MutipleGoodsDialog) currentDialog).setCallback(dialogCallback);
        showDialog();
    }

    /**
     * With live stock checking on, the stock for the goods' price_id comes from
     * MOrderValetActivity.stockCache when present there, otherwise from a server request whose
     * answer is cached before the dialog opens; with checking off the dialog opens without stock.
     */
    private void checkStockThenShowDialog(final MPLGoodsListResult.MPLGoodsList goods) {
        if (MOrderValetActivity.isStockCheckEnabled(this)) {
            if (MOrderValetActivity.stockCache.get(goods.getPrice_id()) != null) {
                goods.setStock(MOrderValetActivity.stockCache.get(goods.getPrice_id()));
                showNoOptionsDialog(goods);
                return;
            }
            final NetworkCallback cal = new NetworkCallback() {
                @Override
                public void networkFailure(int tag, Object result) {

                    if (MScanActivity.this != null) {
                        new ConfirmDialog(MScanActivity.this, R.style.Translucent_NoTitle, getString(R.string.wangluolian_gls) + "网络超时提示\n建议返回代客下单页面，关闭“实时库存检查”，继续下单！", "", true).show();
                    }

                }

                @Override
                public void networkSuccess(int tag, Object result) {
                    // The "data" field is read as goods_id → (price_id → stock). When the goods or
                    // price is absent the stock is null; it is still cached and set, and a null
                    // cache entry sends the next scan of this price back to the server.
                    Map<String, Map<String, String>> map = JsonUtils.parseNestedMap(JsonUtils.getJsonString(result.toString(), "data"));
                    Map<String, String> priceMap = map.get(goods.getGoods_id());

                    String stock = priceMap == null ? null : priceMap.get(goods.getPrice_id());
                    MOrderValetActivity.stockCache.put(goods.getPrice_id(), stock);
                    goods.setStock(stock);
                    showNoOptionsDialog(goods);
                }
            };
            // Shows the loading dialog and returns at once; the dialog opens later from one of the
            // callback methods above.
            requestGoodsStock(clientId, goods.getGoods_id(), cal);
        } else {
            showNoOptionsDialog(goods);
        }

    }

    /**
     * 显示无规格弹窗
     */
    private void showNoOptionsDialog(MPLGoodsListResult.MPLGoodsList goods) {
        currentDialog = new SingleNoOptionsDialog(this, R.style.Dialog_NoFullscreen, goods);
        ((SingleNoOptionsDialog) currentDialog).setCallback(dialogCallback);
        showDialog();
    }

    /**
     * Stock for goods with options is cached per goods_id in MOrderValetActivity.optionsStockCache
     * as a string of price_id → stock. A cached string is parsed and applied; if parsing throws,
     * the options dialog still opens, only without stock.
     */
    private void checkStockThenShowOptions(final NOptionsResult.NOptionsData dateCache) {
        final String goodsId = dateCache.getGoods_order().getGoods_id();
        String stockJson = MOrderValetActivity.optionsStockCache.get(goodsId);
        if (MOrderValetActivity.isStockCheckEnabled(this)) {
            if (!StringUtils.isEmpty(stockJson)) {
                try {
                    Map<String, String> map = JsonUtils.parseStringMap(stockJson);
                    applyInventoryAvailability(map, dateCache);
                    showOptionsDialog(dateCache);
                } catch (Exception e) {
                    showOptionsDialog(dateCache);
                }
            } else {
                final NetworkCallback cal = new NetworkCallback() {
                    @Override
                    public void networkFailure(int tag, Object result) {

                        if (MScanActivity.this != null) {
                            new ConfirmDialog(MScanActivity.this, R.style.Translucent_NoTitle, getString(R.string.wangluolian_gls) + "网络超时提示\n建议返回代客下单页面，关闭“实时库存检查”，继续下单！", "", true).show();
                        }
                    }

                    @Override
                    public void networkSuccess(int tag, Object result) {
                        // Same "data" layout as for single goods. A response without this goods
                        // opens the dialog unchanged.
                        Map<String, Map<String, String>> map = JsonUtils.parseNestedMap(JsonUtils.getJsonString(result.toString(), "data"));
                        if (map != null && map.get(goodsId) == null) {
                            // no stock for this goods in the answer: the options show without it
                            showOptionsDialog(dateCache);
                        } else if (map != null) {
                            // The goods' entry is cached as a string and that same string is
                            // parsed just below, so a fresh answer and a later cached one go
                            // through the same parseStringMap step.
                            MOrderValetActivity.optionsStockCache.put(goodsId, map.get(goodsId).toString());
                            Map<String, String> priceMap = null;
                            try {
                                priceMap = JsonUtils.parseStringMap(map.get(goodsId).toString());
                                applyInventoryAvailability(priceMap, dateCache);

                                showOptionsDialog(dateCache);
                            } catch (Exception e) {
                                showOptionsDialog(dateCache);
                            }
                        }
                    }
                };
                requestGoodsStock(clientId, goodsId, cal);

            }
        } else {
            showOptionsDialog(dateCache);
        }

    }

    /**
     * 展示规格弹窗
     *
     * @param dateCache
     */
    private void showOptionsDialog(NOptionsResult.NOptionsData dateCache) {
        // The dialog reports selections with CALLBACK_ADD_GOODS_LIST through dialogCallback.
        currentDialog = (Dialog) new SingleOptionsDialog(dateCache, this, R.style.Dialog_NoFullscreen);
        ((SingleOptionsDialog) currentDialog).setCallback(this.dialogCallback);
        showDialog();
    }

    /**
     * 规格商品添加到购物车
     *
     * @param goodsModel
     * @param optionsModel
     */
    private void addOptionToCart(MCartOfflineGoodsModel goodsModel, MCartOfflineOptionsModel optionsModel) {
        // Keeps cartGoods in step with one changed option. The row whose first option has the same
        // price_id is dropped when both the count and zsNum are zero, replaced by goodsModel
        // otherwise, and goodsModel is appended when no row matches. Example: options_count "0"
        // and zsNum "0" removes the row; "3" replaces it.
        boolean hasExisted = false;
        goodsModel.isShowImg = MOrderValetActivity.showPicture;
        List<MCartOfflineGoodsModel> removeList = new ArrayList<>();
        for (int i = 0; i < cartGoods.size(); i++) {
            if (hasCartOptions(i)) {
                if (cartGoods.get(i).optionsList.get(0).price_id.equals(optionsModel.price_id)) {
                    // options_count goes through Double.valueOf, so it must be a number here; an
                    // empty or null count throws.
                    if ((Double.valueOf(optionsModel.options_count) == 0.0) && (NumberUtils.parseDouble(optionsModel.zsNum) == 0.0)) {
                        removeList.add(cartGoods.get(i));
                    } else {
                        cartGoods.set(i, goodsModel);
                    }
                    hasExisted = true;
                    break;
                }
            }
        }
        // Removal happens after the loop; the loop breaks on the first match, so at most one row
        // is removed.
        cartGoods.removeAll(removeList);
        if (!hasExisted) {
            cartGoods.add(goodsModel);
        }
        // Only when a single-goods dialog is current, that is one opened over the multiple-goods
        // list, does the list receive the new unit, price and count; updateMultipleDialog does
        // nothing when no list exists.
        if (currentDialog != null && !(currentDialog instanceof MutipleGoodsDialog)) {
            updateMultipleDialog(goodsModel);
        }
        // Each option change is also written to the cart-item table with its price and unit.
        saveCartItem(optionsModel.price_id, optionsModel.whole_price, optionsModel.specialPrice, optionsModel.specialMiddlePrice, optionsModel.specialBigPrice, optionsModel.options_count, optionsModel.units);
    }

    /**
     * Handles CALLBACK_ADD_GOODS_LIST: each map describes one chosen option. It is turned into an
     * option model with a computed chosen_price and merged into MHomeActivity.cartGoodsMap,
     * replacing the option with the same price_id or appending, or a new goods entry is created;
     * then addOptionToCart updates the visible list.
     */
    private void addCartItemsFromMaps(List<Map<String, String>> carGoodsMap) {
        for (Map<String, String> option : carGoodsMap) {
            MCartOfflineOptionsModel carGoodsInfo = new MCartOfflineOptionsModel();
            carGoodsInfo.order_units = option.get("units");
            carGoodsInfo.min_order = option.get("min_order");
            carGoodsInfo.options_count = (option.get("number"));
            carGoodsInfo.price_id = (option.get("price_id"));
            carGoodsInfo.units = (option.get("units"));
            carGoodsInfo.whole_price = (option.get("price"));
            // The unit label defaults to the base-unit label and is replaced by the label named by
            // units; a units value outside the three keys keeps the default.
            carGoodsInfo.unit_cn = option.get("base_units");
            if (carGoodsInfo.units != null) {
                switch (carGoodsInfo.units) {
                    case "base_units":
                        carGoodsInfo.unit_cn = option.get("base_units");
                        break;
                    case "middle_units":
                        carGoodsInfo.unit_cn = option.get("middle_units");
                        break;
                    case "container_units":
                        carGoodsInfo.unit_cn = option.get("container_units");
                        break;
                }
            }
            carGoodsInfo.has_stg_price = option.get("hasStgPrice");
            carGoodsInfo.options_name = option.get("options_name");
            carGoodsInfo.options_id = option.get("options_id");
            carGoodsInfo.barcode = option.get("barcode");
            carGoodsInfo.offer_whole_price = option.get("offer_whole_price");
            carGoodsInfo.goods_id = option.get("goods_id");
            carGoodsInfo.offer_price = option.get("offer_price");
            carGoodsInfo.middle_offer_price = option.get("middle_offer_price");
            carGoodsInfo.middle_unit_whole_price = option.get("middle_unit_whole_price");
            carGoodsInfo.big_unit_whole_price = option.get("big_unit_whole_price");
            carGoodsInfo.zsNum = option.get("zs_num");
            carGoodsInfo.zsUnit = option.get("zs_unit");
            // Each special cart price is set only when the map carries a value; otherwise the
            // model's default stays, and later code treats -1 as "no special price".
            if (StringUtils.hasValue(option.get("cart_price"))) {
                carGoodsInfo.specialPrice = Double.valueOf(option.get("cart_price"));
            }

            if (StringUtils.hasValue(option.get("cart_middle_price"))) {
                carGoodsInfo.specialMiddlePrice = NumberUtils.parseDouble(option.get("cart_middle_price"));
            }
            if (StringUtils.hasValue(option.get("cart_big_price"))) {
                carGoodsInfo.specialBigPrice = NumberUtils.parseDouble(option.get("cart_big_price"));
            }
            // A stgPrice that cannot be cast or converted is only printed; the option is still
            // added without tiered prices.
            try {
                List<NOptionsResult.NumberPrice> NumberPriceList = (List<NOptionsResult.NumberPrice>) StringUtils.parseObject(option.get("stgPrice"));
                carGoodsInfo.number_price = CartModelBuilder.toCartNumberPrices(NumberPriceList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // calcChosenPrice receives the whole price, the count (0 when empty) and both
            // conversion numbers; the result is turned into a string and back into a Double.
            // whole_price must parse, or Double.valueOf throws.
            carGoodsInfo.chosen_price = Double.valueOf(MHomeActivity.calcChosenPrice(Double.valueOf(carGoodsInfo.whole_price).doubleValue(), (StringUtils.isEmpty(carGoodsInfo.options_count) ? 0.0d : Double.valueOf(carGoodsInfo.options_count).doubleValue()), carGoodsInfo,
                    option.get("cvsNumber"), option.get("MiddleCvsNumber")) + "");
            // An existing goods entry is changed in place, so other screens reading the shared map
            // see the new option at once.
            if (MHomeActivity.cartGoodsMap.containsKey(option.get("goods_id"))) {
                MCartOfflineGoodsModel carGoods = MHomeActivity.cartGoodsMap.get(option.get("goods_id"));
                boolean hasExisted = false;
                for (int i = 0, pre = carGoods.optionsList.size(); i < pre; i++) {
                    if ((carGoods.optionsList.get(i).price_id).equals(carGoodsInfo.price_id)) {
                        carGoods.optionsList.set(i, carGoodsInfo);
                        hasExisted = true;
                        break;
                    }
                }
                if (!hasExisted) {
                    carGoods.optionsList.add(carGoodsInfo);
                }

                // The model handed to addOptionToCart is the one ContainModel returns after being
                // given the shared goods entry and this option.
                MCartOfflineGoodsModel.ContainModel model = new MCartOfflineGoodsModel.ContainModel();
                model.setModel(MHomeActivity.cartGoodsMap.get(option.get("goods_id")), carGoodsInfo);
                addOptionToCart(model.getModel(), carGoodsInfo);
            } else {
                // First option of this goods in the cart: a new entry marked multi-option holding
                // this single option is stored in the shared map.
                MCartOfflineGoodsModel goods = new MCartOfflineGoodsModel();
                goods.goods_id = (option.get("goods_id"));
                goods.base2middle_unit_rate = (option.get("MiddleCvsNumber"));
                goods.conversion_number = (option.get("cvsNumber"));
                goods.goods_picture = (option.get("goods_picture"));
                goods.goods_name = (option.get("goods_name"));
                goods.isShowOptions = true;
                goods.min_order = option.get("min_order");
                goods.order_units = option.get("order_units");
                goods.base_units = option.get("base_units");
                goods.middle_units = option.get("middle_units");
                goods.container_units = option.get("container_units");
                goods.goods_num = option.get("goods_num");
                goods.optionsList = (new ArrayList<MCartOfflineOptionsModel>());
                goods.isMultiOptions = true;
                goods.optionsList.add(carGoodsInfo);
                MHomeActivity.cartGoodsMap.put(option.get("goods_id"), goods);
                addOptionToCart(goods, carGoodsInfo);
            }
        }
    }

    /**
     * 无规格商品添加到购物车
     *
     * @param goods
     */
    private void addGoodsToCart(MPLGoodsListResult.MPLGoodsList goods) {
        // Handles goods without options: the dialog's goods object already carries the chosen
        // unit, count and prices, which are copied into a single option model.
        MCartOfflineOptionsModel op = new MCartOfflineOptionsModel();
        op.order_units = goods.getOrder_units();
        op.min_order = goods.getMin_order();
        op.options_count = goods.getCart_num();
        op.price_id = goods.getPrice_id();
        op.whole_price = goods.getWhole_price();
        op.middle_offer_price = goods.getMiddle_offer_price();
        op.middle_unit_whole_price = goods.getMiddle_unit_whole_price();
        op.big_unit_whole_price = goods.getBig_unit_whole_price();
        // getCart_units must not be null, since a switch on a null String throws
        // NullPointerException; any other unknown unit leaves unit_cn unset.
        switch (goods.getCart_units()) {
            case ("base_units"):
                op.unit_cn = goods.getBase_units();
                break;
            case ("middle_units"):
                op.unit_cn = goods.getMiddle_units();
                break;
            case ("container_units"):
                op.unit_cn = goods.getContainer_units();
                break;
        }
        op.units = goods.getCart_units();
        op.number_price = goods.getNumber_price();
        op.goods_id = goods.getGoods_id();
        op.zsNum = goods.getZs_num();
        op.zsUnit = goods.getZs_Unit();
        String price = goods.getWhole_price();
        // A cart price typed in the dialog becomes the special base price; price is assigned but
        // not read afterwards in this method.
        if (StringUtils.hasValue(goods.getCart_price())) {
            op.specialPrice = Double.valueOf(goods.getCart_price());
            price = goods.getCart_price();

        }
        // -1 marks a missing special price; applyCartToOptions, fillCartInfo and showDialog all
        // compare against -1.
        op.specialMiddlePrice = StringUtils.hasValue(goods.getCart_middle_price()) ? NumberUtils.parseDouble(goods.getCart_middle_price()) : -1;
        op.specialBigPrice = StringUtils.hasValue(goods.getCart_big_price()) ? NumberUtils.parseDouble(goods.getCart_big_price()) : -1;
        // offer_whole_price is the whole price times the unit rate minus that unit's offer price
        // (missing offer counts as 0). Example for middle units: 2.5 × 12 − 3 = 27.0, stored as
        // "27.0". Base units always get "0.0".
        switch (goods.getCart_units()) {
            case ("middle_units"):
                op.offer_whole_price = (String.valueOf(Double.valueOf(goods.getWhole_price()) * Double.valueOf(goods.getBase2middle_unit_rate()) - Double.valueOf(StringUtils.hasValue(goods.getMiddle_offer_price()) ? goods.getMiddle_offer_price() : "0")));
                break;
            case ("container_units"):
                op.offer_whole_price = (String.valueOf(Double.valueOf(goods.getWhole_price()) * Double.valueOf(goods.getConversion_number()) - Double.valueOf(StringUtils.hasValue(goods.getOffer_price()) ? goods.getOffer_price() : "0")));
                break;
            default:
                op.offer_whole_price = (String.valueOf(0.0));
                break;
        }
        op.offer_price = goods.getOffer_price();
        // Same chosen-price computation as for option maps, with the goods' own conversion
        // numbers.
        op.chosen_price = Double.valueOf(MHomeActivity.calcChosenPrice(Double.valueOf(op.whole_price).doubleValue(), StringUtils.isEmpty(op.options_count) ? 0.0d : Double.valueOf(op.options_count).doubleValue(), op, goods.getConversion_number(), goods.getBase2middle_unit_rate()) + "");
        MCartOfflineGoodsModel model = new MCartOfflineGoodsModel();
        model.goods_id = goods.getGoods_id();
        model.goods_picture = goods.getGoods_picture();
        model.isMultiOptions = false;
        model.goods_name = goods.getGoods_name();
        model.isShowOptions = true;
        model.min_order = goods.getMin_order();
        model.base2middle_unit_rate = goods.getBase2middle_unit_rate();
        model.conversion_number = goods.getConversion_number();
        model.order_units = goods.getOrder_units();
        model.base_units = goods.getBase_units();
        model.middle_units = goods.getMiddle_units();
        model.container_units = goods.getContainer_units();
        model.is_double_sell = goods.getIs_double_sell();
        model.units_list = goods.getUnits_list();
        model.goods_num = goods.getGoods_num();
        model.optionsList = new ArrayList<>();

        model.optionsList.add(op);
        // Goods without options have a single price, so the new entry replaces whatever the shared
        // map held for this goods.
        MHomeActivity.cartGoodsMap.put(goods.getGoods_id(), model);
        MCartOfflineGoodsModel addModel = model;

        // addOptionToCart also calls saveCartItem with the same values.
        addOptionToCart(addModel, op);
        saveCartItem(op.price_id, op.whole_price, op.specialPrice, op.specialMiddlePrice, op.specialBigPrice, op.options_count, op.units);
    }

    /**
     * 购物车内的数据保存到购物车表
     */
    private void saveCartItem(String id, String wholePrice, double modifyPrice, double modifyMiddlePrice, double modifyBigPrice, String num, String unit) {
        // Builds one cart-item record keyed by price_id and saves it through DbRxHelper; the
        // observer's result and error handlers are empty, so outcomes are not reported.
        MCartitem mCartitem = new MCartitem();
        mCartitem.priceId = id;
        mCartitem.wholePrice = wholePrice;
        mCartitem.modifyPrice = modifyPrice;
        mCartitem.modifyMiddlePrice = modifyMiddlePrice;
        mCartitem.modifyBigPrice = modifyBigPrice;
        mCartitem.number = num;
        mCartitem.unit = unit;
        DbRxHelper.saveRecord(mCartitem).subscribe(new SilentObserver<Boolean>() {
            @Override
            public void onNext(@io.reactivex.annotations.NonNull Boolean result) {

            }

            @Override
            public void onError(@io.reactivex.annotations.NonNull Throwable e) {

            }
        });
    }

    /**
     * 取客户价中基本单位价最低的一组
     *
     * @param numberPriceGoodses
     */
    private Map<String, String> pickLowestClientPrice(List<BaseGoodsPrice> numberPriceGoodses) {
        // Parses each row's client_price for the current client and keeps the non-empty maps.
        // Returns null when none remain, the only map as it is (without "wave"), or a copy of the
        // map with the lowest base_units plus a "wave" entry of that price followed by a string
        // resource. Example: base_units 8 and 6.5 give a copy of the 6.5 map.
        List<Map<String, String>> priceMaps = new ArrayList<>();
        for (BaseGoodsPrice basePrice : numberPriceGoodses) {
            Map<String, String> map = parseClientPrice(basePrice.getClient_price());
            if (map != null && !map.isEmpty()) priceMaps.add(map);
        }
        if (CollectionUtils.isEmpty(priceMaps)) return null;
        if (priceMaps.size() == 1) return priceMaps.get(0);
        Map<String, String> retPrice = Collections.min(priceMaps, new Comparator<Map<String, String>>() {

            @Override
            public int compare(Map<String, String> p1, Map<String, String> p2) {
                double min = NumberUtils.parseDouble(p1.get("base_units"));
                double max = NumberUtils.parseDouble(p2.get("base_units"));
                if (min > max) return 1;
                if (min < max) return -1;
                return 0;
            }
        });
        Map<String, String> price = new HashMap<>(retPrice);
        String lowestPrice = retPrice.get("base_units");
        price.put("wave", lowestPrice + AppUtils.appContext.getString(R.string.qi_qwj));
        return price;
    }


    /**
     * 解析number_price
     *
     * @param numberPriceGoodses
     * @return
     */
    private List<List<NOptionsResult.NumberPrice>> buildNumberPriceLists(List<BaseGoodsPrice> numberPriceGoodses) {
        // One tier list per price row in row order, built by CartModelBuilder.numberPrices; null
        // only when there are no rows.
        List<List<NOptionsResult.NumberPrice>> totalNumberPriceList = new ArrayList<>();
        for (BaseGoodsPrice basePrice : numberPriceGoodses) {
            totalNumberPriceList.add(CartModelBuilder.numberPrices(basePrice));
        }
        if (CollectionUtils.isEmpty(totalNumberPriceList)) return null;
        return totalNumberPriceList;
    }

    /**
     * 对解析完的NumberPrice进行最小值搜索
     *
     * @param numberPricesList
     * @return
     */
    private Map<String, String> pickLowestPriceMap(List<List<NOptionsResult.NumberPrice>> numberPricesList) {
        // Takes the first tier price of each list, skipping empty lists, empty prices and
        // duplicates. One price gives {"price"} alone; several give the numeric minimum plus
        // "wave". Example: ["5", "4.8", "5"] yields list ["5", "4.8"] and price "4.8". Prices must
        // parse as numbers or the comparator throws.
        List<String> list = new ArrayList<>();
        for (List<NOptionsResult.NumberPrice> numberPrices : numberPricesList) {
            if (!CollectionUtils.isEmpty(numberPrices) && !list.contains(numberPrices.get(0).getPrice()) && !StringUtils.isEmpty(numberPrices.get(0).getPrice())) {
                list.add(numberPrices.get(0).getPrice());
            }
        }
        if (CollectionUtils.isEmpty(list)) return null;
        if (list.size() == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("price", list.get(0));
            return map;
        }
        String p = Collections.min(list, new Comparator<String>() {

            @Override
            public int compare(String s1, String s2) {
                double price1 = Double.valueOf(s1);
                double price2 = Double.valueOf(s2);
                if (price1 > price2) {
                    return 1;
                } else if (price1 < price2) {
                    return -1;
                }
                return 0;
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("price", p);
        map.put("wave", p + getString(R.string.qi_qwj));
        return map;
    }


    /**
     * Builds the options-dialog model for one goods from its cached price rows: first_option lists
     * first-level options, second_option maps a first-level options_id (or "" when options have
     * one level) to its option entries. goodsPricesByGoodsId must already hold the goods; any
     * exception is printed and the data built so far is returned.
     */
    private NOptionsResult.NOptionsData buildOptionsData(MPLGoodsListResult.MPLGoodsList goods) {
        NOptionsResult.NOptionsData dataCache = null;
        NOptionsResult.GoodsOrder mGoods = new NOptionsResult.GoodsOrder();
        //first_option关联一级规格
        List<NOptionsResult.FirstOption> firstOption = new ArrayList<>();
        Map<String, List<NOptionsResult.NOptions>> secondOption = new HashMap<>();
        try {
            mGoods.setIs_out_of_stock("false");

            List<BaseGoodsPrice> numberPriceGoodses = goodsPricesByGoodsId.get(goods.getGoods_id());
            CartModelBuilder.fillOrder(clientId, goods, mGoods, numberPriceGoodses);
            Map<String, List<NOptionsResult.NumberPrice>> numberPricesMap = CartModelBuilder.buildNumberPriceMap(numberPriceGoodses);
            for (BaseGoodsPrice basePrice : numberPriceGoodses) {
                String pname = "";
                String pid = "";
                // first_option基于一级规格；second_option以一级规格的options_id为键保存第二级规格
                if (numberPriceGoodses.get(0).getOptions_id().contains(",")) {
                    String[] names = basePrice.getOptions_name().split(",");
                    String[] ids = basePrice.getOptions_id().split(",");
                    // 设置一级规格option
                    NOptionsResult.FirstOption first = new NOptionsResult.FirstOption();
                    first.setOptions_id(ids[0]);
                    first.setOptions_name(names[0]);
                    // 若是已经开了目标一级规格，则保持first_option列表中不变
                    // 否则加上一级列表
                    int isFirstContained = 0;
                    // Counts first-level entries with the same id so each first-level option is
                    // listed once, however many second-level rows share it.
                    if (!CollectionUtils.isEmpty(firstOption)) {
                        for (NOptionsResult.FirstOption tF : firstOption) {
                            if (tF.getOptions_id().equals(ids[0])) isFirstContained++;
                        }
                    }
                    if (isFirstContained == 0) {
                        firstOption.add(first);
                    }
                    pname = names[1];
                    pid = ids[0];
                } else {
                    pname = basePrice.getOptions_name();
                }
                List<NOptionsResult.NOptions> secondOptions = secondOption.get(pid);
                if (secondOptions == null) {
                    secondOptions = new ArrayList<>();
                }
                NOptionsResult.NOptions options = new NOptionsResult.NOptions();
                CartModelBuilder.fillOption(basePrice, mGoods, options);
                // The option keeps the full, possibly comma-joined options_id, while its display
                // name is only the last level.
                options.setOptions_id(basePrice.getOptions_id());
                options.setOptions_name(pname);
                options.setIs_out_of_stock("false");
                options.setIs_double_sell(goods.getIs_double_sell());
                options.setMiddle_units(goods.getMiddle_units());

                options.setBase2middle_unit_rate(goods.getBase2middle_unit_rate());
                options.setMiddle_barcode(goods.getMiddle_barcode());
                options.setOrder_units(goods.getOrder_units());
                options.setMin_order(goods.getMin_order());
                // Price precedence for an option: the client's own price, then the client type's
                // price, then the first tier of tiered prices, then the row's whole price.
                Map<String, String> typePriceMap = parseClientPrice(basePrice.getClient_price());
                if (typePriceMap != null && !typePriceMap.isEmpty()) {
                    // 规格有单位价
                    String base = typePriceMap.get("base_units");
                    options.setWhole_price(base);
                    String middle_unit_whole_price = typePriceMap.get("middle_units");
                    // A missing middle-unit client price is derived as base price × base-to-middle
                    // rate, formatted to the system's quantitative accuracy; without that setting
                    // it stays empty. Example: 2.5 × 12 = 30, written with that many decimals.
                    if (!StringUtils.hasValue(middle_unit_whole_price)) {
                        double rt = NumberUtils.parseDouble(options.getWhole_price()) * NumberUtils.parseDouble(goods.getBase2middle_unit_rate());
                        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null && MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy() != null) {
                            middle_unit_whole_price = NumberUtils.formatByScale(rt, NumberUtils.parseDouble(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy()).intValue());
                        }
                    }
                    options.setMiddle_unit_whole_price(middle_unit_whole_price);
                    String big_unit_whole_price = typePriceMap.get("container_units");
                    if (!StringUtils.hasValue(big_unit_whole_price)) {
                        double rt = NumberUtils.parseDouble(options.getWhole_price()) * NumberUtils.parseDouble(goods.getConversion_number());
                        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getGoods_set() != null && MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy() != null) {
                            big_unit_whole_price = NumberUtils.formatByScale(rt, NumberUtils.parseDouble(MHomeActivity.managerSystemInfo.getGoods_set().getQuantitative_accuracy()).intValue());
                        }
                    }
                    options.setBig_unit_whole_price(big_unit_whole_price);
                    // With a client price, its order_units and min_order replace the goods' values
                    // even when they are absent from it.
                    options.setOrder_units(typePriceMap.get("order_units"));
                    options.setMin_order(typePriceMap.get("min_order"));
                } else {
                    String base = null;
                    String middle_unit_whole_price = null;
                    String big_unit_whole_price = null;
                    List<NOptionsResult.NumberPrice> numberPriceList = null;
                    String order_units = goods.getOrder_units();
                    String min_order = goods.getMin_order();
                    Map<String, String> typePriceMap2 = parseTypePrice(basePrice.getType_price());
                    if (typePriceMap2 != null && !typePriceMap2.isEmpty()) {
                        // 有类型价
                        base = typePriceMap2.get("base_units");
                        middle_unit_whole_price = typePriceMap2.get("middle_units");
                        big_unit_whole_price = typePriceMap2.get("container_units");
                        order_units = typePriceMap2.get("order_units");
                        min_order = typePriceMap2.get("min_order");
                    } else {

                        if (numberPricesMap != null && !numberPricesMap.isEmpty()) {
                            numberPriceList = numberPricesMap.get(basePrice.getPrice_id());
                        }
                        // options的type_price为空但number_price不为空
                        // 此时options的whole_price为numberPrice[0]
                        if (numberPriceList != null && !CollectionUtils.isEmpty(numberPriceList)) {
                            options.setNumber_price(numberPriceList);
                            base = numberPriceList.get(0).getPrice();
                            middle_unit_whole_price = String.valueOf(NumberUtils.parseDouble(base) * NumberUtils.parseDouble(mGoods.getBase2middle_unit_rate()));
                            big_unit_whole_price = String.valueOf(NumberUtils.parseDouble(base) * NumberUtils.parseDouble(mGoods.getConversion_number()));

                        } else {
                            if (!StringUtils.isEmpty(base)) {
                            } else {
                                // Last fallback: the row's whole price; when an offer price
                                // exists, offer_whole_price becomes whole × conversion number −
                                // offer price.
                                if (StringUtils.hasValue(goods.getOffer_price())) {
                                    options.setOffer_whole_price(String.valueOf(Double.valueOf(basePrice.getWhole_price()) * Double.valueOf(goods.getConversion_number()) - Double.valueOf(goods.getOffer_price())));
                                }
                                base = basePrice.getWhole_price();

                            }
                        }
                    }
                    // Only non-empty results overwrite what fillOption and the goods fields
                    // already set.
                    if (!StringUtils.isEmpty(base)) {
                        options.setWhole_price(base);
                    }
                    if (!StringUtils.isEmpty(middle_unit_whole_price)) {
                        options.setMiddle_unit_whole_price(middle_unit_whole_price);
                    }
                    if (!StringUtils.isEmpty(big_unit_whole_price)) {
                        options.setBig_unit_whole_price(big_unit_whole_price);
                    }
                    if (!StringUtils.isEmpty(order_units)) {
                        options.setOrder_units(order_units);
                    }
                    if (!StringUtils.isEmpty(min_order)) {
                        options.setMin_order(min_order);
                    }
                }
                // middle_offer_price is how far the middle-unit price falls below base price ×
                // rate. Example: 2.5 × 12 − 27 = 3.0. offer_price does the same for the container
                // unit.
                if (!StringUtils.isEmpty(options.getMiddle_unit_whole_price())) {
                    options.setMiddle_offer_price(String.valueOf(NumberUtils.parseDouble(options.getWhole_price()) * NumberUtils.parseDouble(goods.getBase2middle_unit_rate()) - NumberUtils.parseDouble(options.getMiddle_unit_whole_price())));
                }
                if (!StringUtils.isEmpty(options.getBig_unit_whole_price())) {
                    options.setOffer_price(String.valueOf(NumberUtils.parseDouble(options.getWhole_price()) * NumberUtils.parseDouble(goods.getConversion_number()) - NumberUtils.parseDouble(options.getBig_unit_whole_price())));
                }
                options.setUnits_list(CartModelBuilder.buildUnitsList(goods, options));
                secondOptions.add(options);
                // The list is stored back each time, which is needed when it was created just
                // above.
                secondOption.put(pid, secondOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dataCache = new NOptionsResult.NOptionsData();
        dataCache.setGoods_order(mGoods);
        dataCache.setFirst_option(firstOption);
        dataCache.setSecond_option(secondOption);

        return dataCache;
    }

    /**
     * Groups rows by goods_id keeping row order; the first row of a group later supplies the
     * goods' price_id in buildGoodsList.
     */
    private Map<String, List<BaseGoodsPrice>> groupPricesByGoodsId(List<BaseGoodsPrice> basePrices) {
        Map<String, List<BaseGoodsPrice>> priceGroup = new HashMap<>();
        for (BaseGoodsPrice price : basePrices) {
            String gid = price.getGoods_id();
            List<BaseGoodsPrice> priceGoodses = priceGroup.get(gid);
            if (CollectionUtils.isEmpty(priceGoodses)) {
                priceGoodses = new ArrayList<>();
                priceGoodses.add(price);
            } else {
                priceGoodses.add(price);
            }
            priceGroup.put(gid, priceGoodses);
        }
        return priceGroup;
    }

    /**
     * Looked up once through CartManager and kept for the screen's lifetime; parseTypePrice needs
     * a found client because it reads its type_id.
     */
    private BaseClient getClient() {
        if (client == null) {
            client = CartManager.findClient(clientId);
        }
        return client;
    }

    /**
     * client_price holds client id → (unit key → price). Returns an empty map for empty JSON,
     * otherwise the entry for clientId, which is null when the client has none; callers check both
     * cases.
     */
    private Map<String, String> parseClientPrice(String clientPriceJson) {
        Map<String, String> retPrice = new HashMap<>();
        if (StringUtils.isEmpty(clientPriceJson)) return retPrice;
        Map<String, Map<String, String>> priceMaps = JsonUtils.parseNestedMap(clientPriceJson);
        if (priceMaps != null)
            retPrice = priceMaps.get(clientId);

        return retPrice;
    }

    /**
     * Same layout as client_price but keyed by the client's type_id; the client is fetched before
     * the emptiness check.
     */
    private Map<String, String> parseTypePrice(String typePriceJson) {
        Map<String, String> retPrice = new HashMap<>();
        BaseClient client = getClient();
        String clientType = client.getType_id();
        if (StringUtils.isEmpty(typePriceJson)) return retPrice;
        Map<String, Map<String, String>> priceMaps = JsonUtils.parseNestedMap(typePriceJson);
        if (priceMaps != null)
            retPrice = priceMaps.get(clientType);

        return retPrice;
    }

    /**
     * Mirrors pickLowestClientPrice for type prices: null when none, the only map unchanged, or a
     * copy of the lowest base_units map with "wave" added.
     */
    private Map<String, String> pickLowestTypePrice(List<BaseGoodsPrice> numberPriceGoodses) {
        List<Map<String, String>> priceMaps = new ArrayList<>();
        for (BaseGoodsPrice basePrice : numberPriceGoodses) {
            Map<String, String> map = parseTypePrice(basePrice.getType_price());
            if (map != null && !map.isEmpty()) priceMaps.add(map);
        }
        if (CollectionUtils.isEmpty(priceMaps)) return null;
        if (priceMaps.size() == 1) return priceMaps.get(0);
        Map<String, String> retPrice = Collections.min(priceMaps, new Comparator<Map<String, String>>() {

            @Override
            public int compare(Map<String, String> p1, Map<String, String> p2) {
                double min = NumberUtils.parseDouble(p1.get("base_units"));
                double max = NumberUtils.parseDouble(p2.get("base_units"));
                if (min > max) return 1;
                if (min < max) return -1;
                return 0;
            }
        });
        Map<String, String> price = new HashMap<>(retPrice);
        String lowestPrice = retPrice.get("base_units");
        price.put("wave", lowestPrice + AppUtils.appContext.getString(R.string.qi_qwj));
        return price;
    }

    /**
     * Distinct, non-empty whole prices of the rows; null when none, {"price"} for one, or the
     * numeric minimum with "wave" for several.
     */
    private Map<String, String> pickLowestWholePrice(List<BaseGoodsPrice> numberPriceGoodses) {
        List<String> priceList = new ArrayList<>();
        for (BaseGoodsPrice basePrice : numberPriceGoodses) {
            if (!priceList.contains(basePrice.getWhole_price()) && !StringUtils.isEmpty(basePrice.getWhole_price())) {
                priceList.add(basePrice.getWhole_price());
            }
        }
        if (CollectionUtils.isEmpty(priceList)) return null;
        if (priceList.size() == 1) {
            Map<String, String> map = new HashMap<>();
            map.put("price", priceList.get(0));
            return map;
        }
        String p = Collections.min(priceList, new Comparator<String>() {

            @Override
            public int compare(String s1, String s2) {
                double price1 = Double.valueOf(s1);
                double price2 = Double.valueOf(s2);
                if (price1 > price2) {
                    return 1;
                } else if (price1 < price2) {
                    return -1;
                }
                return 0;
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("price", p);
        map.put("wave", p + getString(R.string.qi_qwj));
        return map;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns the handler built in initCamera; null after onPause until the camera opens again.
     */
    @Override
    public Handler getHandler() {
        return cameraHandler;
    }

    /**
     * Shared entry for camera, PDA and typed codes. A repeat of pendingBarcode reuses the open
     * dialog where possible; a new code first confirms and closes any open single dialog, drops
     * the multiple-goods dialog, then queries. Example: scanning the same code twice while a
     * no-options dialog shows raises its count by one and makes no query.
     */
    private void onCodeScanned(String code, boolean isManualInput) {
        Logger.d(code);
        boolean needQuery = true;
        if (!StringUtils.isEmpty(pendingBarcode) && pendingBarcode.equals(code)) {
            //扫描同一码
            if (optionsReady && currentDialog != null && !(currentDialog instanceof MutipleGoodsDialog)) {
                if (multipleGoodsDialog != null && multipleGoodsDialog.isShowing()) {
                    multipleGoodsDialog.dismiss();
                    currentDialog.dismiss();
                }
                queryGoodsByCode(pendingBarcode, isManualInput);
                return;
            }
            // A repeat scan with a no-options dialog increases its count only while it is visible;
            // with any tracked dialog no query is made.
            if (currentDialog != null && (currentDialog instanceof SingleNoOptionsDialog)) {
                if (currentDialog.isShowing()) {
                    ((SingleNoOptionsDialog) currentDialog).increaseCartNum();
                }
                needQuery = false;
            } else if (currentDialog != null) {
                needQuery = false;
            }
            // A tracked dialog that was closed is shown again instead of querying.
            if (currentDialog != null && !(currentDialog.isShowing())) {
                showDialog();
            }
        } else {
            //扫描新的码
            optionsReady = false;
            pendingBarcode = code;
            // confirm runs before dismiss so the selection in the open dialog is applied to the
            // previous goods before the next code replaces it.
            if (currentDialog != null && currentDialog.isShowing()) {
                if (currentDialog instanceof SingleNoOptionsDialog) {
                    ((SingleNoOptionsDialog) currentDialog).confirm();
                } else if (currentDialog instanceof SingleOptionsDialog) {
                    ((SingleOptionsDialog) currentDialog).confirm();
                }
                currentDialog.dismiss();
                currentDialog = null;
            }
            if (multipleGoodsDialog != null) {
                multipleGoodsDialog.dismiss();
                multipleGoodsDialog = null;
            }
        }
        if (needQuery) {
            queryGoodsByCode(pendingBarcode, isManualInput);
        }
    }

    /**
     * 查询条形码code商品
     *
     * @param code
     * @param isManualInput 是否为手动输入
     */
    private void queryGoodsByCode(final String code, boolean isManualInput) {
        // The code goes into the barcode argument for scans and into bxm for typed input; the
        // other stays null. The limit string is passed as is.
        String barcode = isManualInput ? null : code;
        String bxm = isManualInput ? code : null;
        LoadingDialog.show(this, "");
        String limit = "0,30";
        // msg.what 1 carries an MBaseCache with goods and price rows, 0 means nothing matched, 2
        // only closes the loading dialog.
        DbRxHelper.loadGoodsWithMessage(null, null, barcode, bxm, limit, new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        List<BaseGoods> baseGoodsList = ((MBaseCache) msg.obj).mGoodses;
                        List<BaseGoodsPrice> baseGoodsPrices = ((MBaseCache) msg.obj).mGoodsPrices;
                        List<MPLGoodsListResult.MPLGoodsList> goodsList = buildGoodsList(baseGoodsList, baseGoodsPrices);
                        // Cart quantities and special prices are laid over the looked-up goods
                        // before any dialog shows them.
                        fillCartInfo(goodsList);
                        if (CollectionUtils.isEmpty(baseGoodsList)) {
                            ToastUtil.showToast(MScanActivity.this, getString(R.string.meiyougai_ldr));
                            return;
                        }
                        // One goods: multi_id "0" means it has no options and opens the no-options
                        // dialog; otherwise its options data is built, cart values copied in and
                        // stock applied. Several goods open the list.
                        if (baseGoodsList.size() == 1 && !CollectionUtils.isEmpty(goodsList)) {
                            //只有一个商品按商品单条数据処理
                            if ("0".equals(baseGoodsList.get(0).getMulti_id())) {
                                checkStockThenShowDialog(goodsList.get(0));
                            } else {
                                NOptionsResult.NOptionsData dataCache = buildOptionsData(goodsList.get(0));
                                loadOptionStocks(dataCache);
                                checkStockThenShowOptions(dataCache);
                            }
                        } else {
                            showMultipleGoodsDialog(goodsList);
                        }
                    }
                    break;
                    case 0:
                        LoadingDialog.dismiss();
                        ToastUtil.showToast(MScanActivity.this, getString(R.string.meiyougai_ldr));
                        // Clearing pendingBarcode makes a rescan of this code count as a new code
                        // and query again.
                        pendingBarcode = null;
                        break;
                    case 2:
                        LoadingDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }


        }, false);

    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    protected void onDestroy() {
        // Any dialog still open is dismissed before the activity is destroyed.
        inactivityTimer.cancel();
        // a dialog still open when the screen is left stays tracked until here
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (multipleGoodsDialog != null) {
            multipleGoodsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        int keyUnicode = event.getKeyCode();
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Undoes onResume: the receiver registered there is unregistered, the decoding handler is
     * stopped and dropped, the camera driver is closed, and the cart is uploaded through
     * CartSyncHelper.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(pdaScanReceiver);
        MobclickAgent.onPageEnd("MScanActivity");
        MobclickAgent.onPause(this);
        if (cameraHandler != null) {
            cameraHandler.quit();
            cameraHandler = null;
        }
        CameraManager.get().closeDriver();
        CartSyncHelper.uploadCartData(this);


    }

    /**
     * Binds views and listeners and then reads client and staff details from the intent; the
     * listeners read those fields only when clicked, after onCreate has finished.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mscan_layout);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        barcode = (EditText) findViewById(R.id.barcode);
        btn = (TextView) findViewById(R.id.btn);
        listview = (ListView) findViewById(R.id.list);
        video_btn = (ImageButton) findViewById(R.id.ib_search);
        imageBtn = (ImageButton) findViewById(R.id.home_right);
        // The picture toggle starts from the shared MOrderValetActivity.showPicture flag; the tag
        // "img" or "list" records the current mode for the click handler.
        if (MOrderValetActivity.showPicture) {
            imageBtn.setBackgroundResource(R.drawable.topbar_list);
            imageBtn.setTag("img");
        } else {
            imageBtn.setBackgroundResource(R.drawable.topbar_img_list);
            imageBtn.setTag("list");
        }
        video_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the order screen with the same client, staff and order extras this screen
                // received.
                Intent intent = new Intent(MScanActivity.this, MNewPlaceODActivity.class);
                intent.putExtra("client_id", clientId);
                intent.putExtra("staff_id", staffId);
                intent.putExtra("staff_name", staffName);
                intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
                intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder", false));
                intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
                AppUtils.startActivitySlideRight(intent, MScanActivity.this);
            }
        });

        imageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null tag or "list" switches rows to pictures, otherwise to a plain list; each
                // row's isShowImg and the shared flag are updated, then the adapter refreshes.
                if (imageBtn.getTag() == null || "list".equals(imageBtn.getTag().toString())) {
                    imageBtn.setBackgroundResource(R.drawable.topbar_list);
                    imageBtn.setTag("img");
                    for (MCartOfflineGoodsModel item : cartGoods) {

                        item.isShowImg = true;
                        MOrderValetActivity.showPicture = true;
                    }
                } else {

                    imageBtn.setBackgroundResource(R.drawable.topbar_img_list);
                    imageBtn.setTag("list");
                    for (MCartOfflineGoodsModel item : cartGoods) {

                        item.isShowImg = false;
                        MOrderValetActivity.showPicture = false;
                    }
                }
                if (scanAddAdapter != null)
                    scanAddAdapter.notifyDataSetChanged();
            }
        });

        scan_back = (ImageView) findViewById(R.id.sc_back);
        scan_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            } // 返回关闭扫码界面

        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty scan list only shows a toast; otherwise the cart screen opens with the
                // same order context.
                if (cartGoods.isEmpty()) {
                    ToastUtil.showToast(MScanActivity.this, getString(R.string.qingxuanze_e15));
                } else {
                    Intent mIntent = new Intent(MScanActivity.this, MCartActivity.class);
                    mIntent.putExtra("client_id", clientId);
                    mIntent.putExtra("client_name", clientName);
                    mIntent.putExtra("staff_id", staffId);
                    mIntent.putExtra("staff_name", staffName);
                    mIntent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                    mIntent.putExtra("uuid", getIntent().getStringExtra("uuid"));
                    mIntent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder", false));
                    mIntent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
                    AppUtils.startActivitySlideRight(mIntent, MScanActivity.this);
                }

            }
        });
        barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search action is handled: empty text or fewer than six characters shows
                // a toast, longer text is queried as manual input. Example: "12345" is rejected,
                // "123456" is queried. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (StringUtils.isEmpty(view.getText().toString())) {

                        ToastUtil.showToast(MScanActivity.this, getString(R.string.qingshuru_l65));
                        return true;
                    } else if (view.getText().toString().length() < 6) {
                        ToastUtil.showToast(MScanActivity.this, getString(R.string.tiaomazhi_hgb));
                        return true;
                    } else {
                        onCodeScanned(view.getText().toString(), true);
                        return true;
                    }
                }
                return false;
            }
        });

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        clientId = getIntent().getStringExtra("client_id");
        clientName = getIntent().getStringExtra("client_name");
        staffId = getIntent().getStringExtra("staff_id");
        staffName = getIntent().getStringExtra("staff_name");
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("MScanActivity");
        MobclickAgent.onResume(this);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        // The beep plays only in normal ringer mode; prepareBeep creates the player once and only
        // when the beep is on.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        prepareBeep();
        vibrate = true;
        // The list is rebuilt from the shared cart map so changes made on other screens show, and
        // the scanner receiver is registered to be removed again in onPause.
        refreshCartList();
        ScanReceiverHelper.registerScanReceiver(this, pdaScanReceiver);
    }

    /** A PDA's scanner broadcasts the code it read: handled as a camera scan */
    private final BroadcastReceiver pdaScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Empty results are ignored; others are handled as scanned codes, so the lookup goes
            // by barcode.
            String code = ScanReceiverHelper.extractScanResult(intent);
            if (!StringUtils.isEmpty(code)) {
                onCodeScanned(code, false);
            }
        }
    };

    /**
     * Prepares the player once from the raw beep resource; an IOException leaves beepPlayer null,
     * so playBeepAndVibrate skips the sound but still vibrates.
     */
    private void prepareBeep() {
        if (playBeep && beepPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                // Prepare the file contents for fast play at later.
                beepPlayer.prepare();
            } catch (IOException ioe) {
                beepPlayer = null;
            }
        }
    }

    /**
     * Sound only when the beep is enabled and the player was prepared; vibration whenever vibrate
     * is set.
     */
    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // When the beep has finished playing, rewind to queue up another one.
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guarded so a second surfaceCreated does not open the camera again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void resetCamera() {
        CameraManager.configure(true, false);
    }


    /**
     * Opens the camera on the preview surface; on an IOException or RuntimeException it returns
     * without a handler, so nothing is decoded. The handler is created only while null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;

        } catch (RuntimeException e) {
            return;
        }
        if (cameraHandler == null) {

            cameraHandler = new CameraHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void onBackPressed() {
        closeScanner();
    }

    private void closeScanner() {
        MScanActivity.this.finish();
    }

    /**
     * Receives every dialog action. Adding goods updates the cart and the list; selecting from the
     * multiple-goods list opens the matching single dialog; CALLBACK_OPEN_ORDER also adds the
     * goods and then opens the order screen with it.
     */
    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callBack(int viewType, Object data) {
            switch (viewType) {
                case CALLBACK_OPEN_ORDER:
                    MPLGoodsListResult.MPLGoodsList goods = (MPLGoodsListResult.MPLGoodsList) data;
                    addGoodsToCart(goods);
                    refreshAdapter();
                    if (goods != null) {

                        Intent intent = new Intent(MScanActivity.this, MNewPlaceODActivity.class);
                        intent.putExtra("client_id", clientId);
                        intent.putExtra("staff_id", staffId);
                        intent.putExtra("staff_name", staffName);
                        intent.putExtra("orders_id", getIntent().getStringExtra("orders_id"));
                        intent.putExtra("uuid", getIntent().getStringExtra("uuid"));
                        intent.putExtra("IsEditOrder", getIntent().getBooleanExtra("IsEditOrder", false));
                        intent.putExtra("local_orders_number", getIntent().getStringExtra("local_orders_number"));
                        intent.putExtra("goods", goods);

                        AppUtils.startActivitySlideRight(intent, MScanActivity.this);

                    }
                    break;
                case CALLBACK_SHOW_KEYBOARD:
                    // The soft keyboard is toggled 300 ms later from a Handler on the current
                    // thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) barcode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                    }, 300);
                    break;
                case CALLBACK_ADD_GOODS:
                    MPLGoodsListResult.MPLGoodsList mGoods = (MPLGoodsListResult.MPLGoodsList) data;
                    addGoodsToCart(mGoods);
                    refreshAdapter();
                    break;
                case CALLBACK_SELECT_OPTIONS:
                    MPLGoodsListResult.MPLGoodsList g = (MPLGoodsListResult.MPLGoodsList) data;
                    // multi_id "0" selects the no-options path. optionsReady is set right after
                    // the dialog is requested, even while a stock request is still pending.
                    if ("0".equals(g.getMulti_id())) {//无规格商品
                        checkStockThenShowDialog(g);
                        optionsReady = true;
                    } else {//多规格商品
                        NOptionsResult.NOptionsData dataCache = buildOptionsData(g);
                        loadOptionStocks(dataCache);
                        checkStockThenShowOptions(dataCache);
                        optionsReady = true;
                    }
                    break;
                case CALLBACK_ADD_GOODS_LIST:
                    List<Map<String, String>> od = (List<Map<String, String>>) data;
                    addCartItemsFromMaps(od);
                    refreshAdapter();
                    break;
            }

        }
    };
    private MScanAddAdapter scanAddAdapter;

    /**
     * Posts the client and goods ids as a JSON "val" parameter to C.BaseUrl with request tag 2007
     * and shows the loading dialog; dealCb receives the answer.
     */
    private void requestGoodsStock(String client_id, String goodsId, NetworkCallback dealCb) {
        String url = C.BaseUrl;
        LoadingDialog.show(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.deviceId);
        params.put("client_id", client_id);
        params.put("goods_id", goodsId);
        Map<String, String> basePramas = new HashMap<>();
        basePramas.put("", "SynManager");
        basePramas.put("", "getGoodsListStock");
        basePramas.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPost(this, dealCb, url, 2007, basePramas);
    }

    /**
     * Applies the current cart values to every second-level option group of the goods.
     */
    private void loadOptionStocks(NOptionsResult.NOptionsData dataCache) {
        for (String key : dataCache.getSecond_option().keySet()) {
            applyCartToOptions(dataCache.getSecond_option().get(key), dataCache.getGoods_order().getGoods_id());
        }
    }

    /**
     * Indexes the goods' cart options by price_id and copies units, prices, count and zs values
     * onto each matching dialog option. Counts pass through Double, so "3" becomes "3.0"; special
     * prices are copied only when not -1.
     */
    private void applyCartToOptions(List<NOptionsResult.NOptions> options, String goodsId) {
        MCartOfflineGoodsModel cartGoodsInfo = MHomeActivity.cartGoodsMap.get(goodsId);
        if (cartGoodsInfo == null) return;
        Map<String, MCartOfflineOptionsModel> carGoodsInfos = new HashMap<>();
        for (MCartOfflineOptionsModel op : cartGoodsInfo.optionsList) {
            carGoodsInfos.put(op.price_id, op);
        }
        for (NOptionsResult.NOptions it : options) {
            MCartOfflineOptionsModel op = carGoodsInfos.get(it.getPrice_id());
            if (op == null) continue;
            it.setUnits(op.units);
            it.setWhole_price(String.valueOf(Double.valueOf(op.whole_price)));
            it.setOffer_whole_price(op.offer_whole_price);
            it.setMiddle_unit_whole_price(op.middle_unit_whole_price);
            it.setBig_unit_whole_price(op.big_unit_whole_price);
            it.setCar_num(String.valueOf(Double.valueOf(op.options_count)));
            it.setZsNum(op.zsNum);
            it.setZsUnit(op.zsUnit);
            if (op.specialPrice != -1) {
                it.setCart_price(String.valueOf(op.specialPrice));
            }
            if (op.specialMiddlePrice != -1) {
                it.setCart_middle_price(String.valueOf(op.specialMiddlePrice));
            }
            if (op.specialBigPrice != -1) {
                it.setCart_big_price(String.valueOf(op.specialBigPrice));
            }


        }
    }

    private boolean hasCartOptions(int index) {
        // Guards the price_id comparison in addOptionToCart against rows without options or
        // without a price id.
        return cartGoods != null && !CollectionUtils.isEmpty(cartGoods.get(index).optionsList) && cartGoods.get(index).optionsList.get(0) != null && !StringUtils.isEmpty(cartGoods.get(index).optionsList.get(0).price_id);

    }

    /**
     * Flattens the shared cart map into one row per option, copying the goods fields into a new
     * model for each; row order follows the map's key iteration.
     */
    private void refreshCartList() {
        cartGoods.clear();
        List<MCartOfflineOptionsModel> optionsList = new ArrayList<>();
        for (String key : MHomeActivity.cartGoodsMap.keySet()) {
            optionsList.addAll(MHomeActivity.cartGoodsMap.get(key).optionsList);
        }
        for (MCartOfflineOptionsModel option : optionsList) {
            MCartOfflineGoodsModel goodsModel = new MCartOfflineGoodsModel();
            MCartOfflineGoodsModel allGoodsModel = MHomeActivity.cartGoodsMap.get(option.goods_id);
            goodsModel.goods_id = allGoodsModel.goods_id;
            goodsModel.goods_picture = allGoodsModel.goods_picture;
            goodsModel.isMultiOptions = allGoodsModel.isMultiOptions;
            goodsModel.goods_name = allGoodsModel.goods_name;
            goodsModel.isShowOptions = allGoodsModel.isShowOptions;
            goodsModel.min_order = allGoodsModel.min_order;
            goodsModel.conversion_number = allGoodsModel.conversion_number;
            goodsModel.order_units = allGoodsModel.order_units;
            goodsModel.base_units = allGoodsModel.base_units;
            goodsModel.middle_units = allGoodsModel.middle_units;
            goodsModel.base2middle_unit_rate = allGoodsModel.base2middle_unit_rate;
            goodsModel.container_units = allGoodsModel.container_units;
            goodsModel.middle_units = allGoodsModel.middle_units;
            goodsModel.optionsList = new ArrayList<>();
            goodsModel.optionsList.add(option);
            cartGoods.add(goodsModel);
        }
        if (scanAddAdapter != null)
            scanAddAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the first option's unit, special price and count so the list dialog can show the new
     * cart state for this goods.
     */
    private void updateMultipleDialog(MCartOfflineGoodsModel goods) {
        if (multipleGoodsDialog != null) {
            multipleGoodsDialog.updateGoods(goods.goods_id, goods.optionsList.get(0).units, goods.optionsList.get(0).specialPrice, goods.optionsList.get(0).options_count);

        }

    }

    /**
     * 用购物车中的数据填充商品列表
     *
     * @param goods
     */
    private void fillCartInfo(List<MPLGoodsListResult.MPLGoodsList> goods) {
        for (MPLGoodsListResult.MPLGoodsList goodsList : goods) {
            MCartOfflineGoodsModel cartGoods = MHomeActivity.cartGoodsMap.get(goodsList.getGoods_id());
            if (cartGoods == null) continue;
            String currentUnits = cartGoods.optionsList.get(0).units;
            goodsList.setCart_units(currentUnits);
            double currentPrice = Double.valueOf(cartGoods.optionsList.get(0).whole_price);
            String displayMoney = null;
            // Display price for the unit in the cart: a special price when not -1, else
            // offer_whole_price, else rate × whole price. Example: container unit, no special or
            // offer price, conversion 24, whole 2 gives "48.0".
            if (currentUnits.equals("container_units")) {
                if (cartGoods.optionsList.get(0).specialBigPrice != -1) {
                    goodsList.setCart_big_price(String.valueOf(cartGoods.optionsList.get(0).specialBigPrice));
                    displayMoney = String.valueOf(cartGoods.optionsList.get(0).specialBigPrice);
                } else {
                    if (StringUtils.hasValue(cartGoods.optionsList.get(0).offer_whole_price)) {
                        displayMoney = cartGoods.optionsList.get(0).offer_whole_price;
                    } else {
                        double t = Double.valueOf(goodsList.getConversion_number()) * currentPrice;
                        displayMoney = String.valueOf(t);
                    }
                }
            } else if (currentUnits.equals("middle_units")) {
                if (cartGoods.optionsList.get(0).specialMiddlePrice != -1) {
                    goodsList.setCart_middle_price(String.valueOf(cartGoods.optionsList.get(0).specialMiddlePrice));
                    displayMoney = String.valueOf(cartGoods.optionsList.get(0).specialMiddlePrice);
                } else {
                    if (StringUtils.hasValue(cartGoods.optionsList.get(0).offer_whole_price)) {
                        displayMoney = cartGoods.optionsList.get(0).offer_whole_price;
                    } else {
                        double t = Double.valueOf(goodsList.getBase2middle_unit_rate()) * currentPrice;
                        displayMoney = String.valueOf(t);
                    }
                }
            } else {
                if (cartGoods.optionsList.get(0).specialPrice != -1) {
                    goodsList.setCart_price(String.valueOf(cartGoods.optionsList.get(0).specialPrice));
                    displayMoney = String.valueOf(cartGoods.optionsList.get(0).specialPrice);
                } else {
                    displayMoney = String.valueOf(currentPrice);
                }
            }
            if (displayMoney != null) {
                goodsList.setShow_price(displayMoney);
            }
            if (cartGoods.optionsList.get(0).specialPrice != -1) {
                goodsList.setWhole_price(String.valueOf(cartGoods.optionsList.get(0).specialPrice));
            }
            if (cartGoods.optionsList.get(0).specialMiddlePrice != -1) {
                goodsList.setMiddle_unit_whole_price(String.valueOf(cartGoods.optionsList.get(0).specialMiddlePrice));
            }
            if (cartGoods.optionsList.get(0).specialBigPrice != -1) {
                goodsList.setBig_unit_whole_price(String.valueOf(cartGoods.optionsList.get(0).specialBigPrice));
            }

            double number = 0;
            for (MCartOfflineOptionsModel m : cartGoods.optionsList) {
                number += Double.valueOf(m.options_count);
            }
            goodsList.setCart_num(String.valueOf(number));
            goodsList.setZs_num(cartGoods.optionsList.get(0).zsNum);
            goodsList.setZs_Unit(cartGoods.optionsList.get(0).zsUnit);

        }
    }


    /**
     * Stores each option's stock from stockRes as available_number and show_number; a stock of 0
     * or less with translation not 2 and inventory control off also sets is_out_of_stock. Returns
     * early when there are no options or no stock.
     */
    private void applyInventoryAvailability(Map<String, String> stockRes, NOptionsResult.NOptionsData info) {
        if (info == null || info.getSecond_option() == null || info.getSecond_option().isEmpty()) return;
        if (stockRes == null || stockRes.isEmpty()) return;
        for (String key : info.getSecond_option().keySet()) {
            List<NOptionsResult.NOptions> opts = info.getSecond_option().get(key);
            for (NOptionsResult.NOptions opt : opts) {
                // 对每个规格设置available_number属性和is_out_of_stock属性
                String label = stockRes.get(opt.getPrice_id());
                opt.setAvailable_number(label);
                if (StringUtils.hasValue(label) && (NumberUtils.parseDouble(label) <= 0) && (NumberUtils.parseDouble(info.getGoods_order().getTranslation()) != 2) && !ConfigHelper.mInventoryControl()) {
                    opt.setIs_out_of_stock("");
                }
                opt.setShow_number(label);
            }
        }
        info.getGoods_order().setIgnore_available(false);
        if (!StringUtils.isEmpty(info.getGoods_order().getTranslation())) {
            if (NumberUtils.parseDouble(info.getGoods_order().getTranslation()) != 2 && !ConfigHelper.mInventoryControl()) {
                info.getGoods_order().setInventory_control("");
            } else {
                info.getGoods_order().setInventory_control("");
            }
        } else {
            info.getGoods_order().setInventory_control(ConfigHelper.mInventoryControl() ? "" : "");
        }
    }

    /**
     * Hides the keyboard from the barcode field and, when a no-options dialog opens over the goods
     * list, pre-fills it with the cart's unit, count and special price (null when -1).
     * currentDialog must be set before this is called.
     */
    private void showDialog() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(barcode.getWindowToken(), 0);
        if (currentDialog instanceof SingleNoOptionsDialog && multipleGoodsDialog != null && multipleGoodsDialog.isShowing()) {
            MCartOfflineGoodsModel goods = MHomeActivity.cartGoodsMap.get(((SingleNoOptionsDialog) currentDialog).getGoodsId());
            if (goods != null) {
                ((SingleNoOptionsDialog) currentDialog).updateCart(goods.optionsList.get(0).units, goods.optionsList.get(0).options_count, goods.optionsList.get(0).specialPrice == -1 ? null : String.valueOf(goods.optionsList.get(0).specialPrice));
            }
        }
        currentDialog.show();
    }


    /**
     * Merges the row groups into goodsPricesByGoodsId, then builds one display model per goods. A
     * goods with rows gets hasOptions (more than one row), the first row's price_id and prices
     * taken in order from client price, type price, tiered prices and whole price. A goods whose
     * building throws is printed and left out of the result.
     */
    public List<MPLGoodsListResult.MPLGoodsList> buildGoodsList(List<BaseGoods> goodses, List<BaseGoodsPrice> prices) {
        List<MPLGoodsListResult.MPLGoodsList> result = new ArrayList<>();
        if (goodsPricesByGoodsId == null) {
            goodsPricesByGoodsId = groupPricesByGoodsId(prices);
        } else {

            goodsPricesByGoodsId.putAll(groupPricesByGoodsId(prices));

        }

        for (BaseGoods g : goodses) {
            MPLGoodsListResult.MPLGoodsList mGoods = new MPLGoodsListResult.MPLGoodsList();
            try {
                CartModelBuilder.fillGoods(clientId, g, mGoods, prices);
                if (!CollectionUtils.isEmpty(goodsPricesByGoodsId.get(g.getGoods_id()))) {
                    // Example: three price rows mark the goods as having options; a single row
                    // does not.
                    mGoods.setHasOptions(goodsPricesByGoodsId.get(g.getGoods_id()).size() != 1);
                    mGoods.setPrice_id(goodsPricesByGoodsId.get(g.getGoods_id()).get(0).getPrice_id());

                    // 设置价格部分的显示
                    Map<String, String> priceMap2 = pickLowestClientPrice(goodsPricesByGoodsId.get(g.getGoods_id()));
                    if (priceMap2 != null && !priceMap2.isEmpty()) {
                        // 末级价的波段价显示
                        String base = priceMap2.get("base_units");
                        mGoods.setWhole_price(base);
                        mGoods.setWave_Price(priceMap2.get("wave"));
                        mGoods.setMiddle_unit_whole_price(priceMap2.get("middle_units"));
                        mGoods.setBig_unit_whole_price(priceMap2.get("container_units"));
                        // Order unit and minimum order come from a client price only for goods
                        // without options.
                        if ("0".equals(g.getMulti_id())) {
                            mGoods.setOrder_units(priceMap2.get("order_units"));
                            mGoods.setMin_order(priceMap2.get("min_order"));
                        }
                    } else {
                        // 设置wave_price
                        priceMap2 = pickLowestTypePrice(goodsPricesByGoodsId.get(g.getGoods_id()));
                        String wave = null;
                        String base = null;
                        String middle_units = null;
                        String big_units = null;
                        String orderUnitsForType = null;
                        String minOrderForType = null;
                        if (priceMap2 != null && !priceMap2.isEmpty()) {
                            // 有类型价
                            wave = priceMap2.get("wave");
                            base = priceMap2.get("base_units");
                            middle_units = priceMap2.get("middle_units");
                            big_units = priceMap2.get("container_units");
                            if ("0".equals(g.getMulti_id())) {
                                orderUnitsForType = priceMap2.get("order_units");
                                minOrderForType = priceMap2.get("min_order");
                            }
                        } else {
                            // 阶梯价触发拉取wave_price
                            List<List<NOptionsResult.NumberPrice>> numberPrices = buildNumberPriceLists(goodsPricesByGoodsId.get(g.getGoods_id()));
                            if (numberPrices != null && !CollectionUtils.isEmpty(numberPrices)) {
                                // The first row's tiers are copied into the cart model's
                                // NumberPrice type; goods without options also get zero offer
                                // prices.
                                List<MCartOfflineOptionsModel.NumberPrice> matchedNumberPriceList = new ArrayList<>();
                                if (!CollectionUtils.isEmpty(numberPrices) && !CollectionUtils.isEmpty(numberPrices.get(0))) {
                                    for (int i = 0; i < numberPrices.get(0).size(); i++) {
                                        NOptionsResult.NumberPrice numberPrice = numberPrices.get(0).get(i);
                                        MCartOfflineOptionsModel.NumberPrice nPrice = new MCartOfflineOptionsModel.NumberPrice();
                                        nPrice.setStart(numberPrice.getStart());
                                        nPrice.setPrice(numberPrice.getPrice());
                                        nPrice.setEnd(numberPrice.getEnd());
                                        matchedNumberPriceList.add(nPrice);
                                    }
                                    if ("0".equals(g.getMulti_id())) {
                                        mGoods.setOffer_price("0");
                                        mGoods.setMiddle_offer_price("0");
                                    }
                                }
                                mGoods.setNumber_price(matchedNumberPriceList);
                                // The wave and base price come from the lowest first tier over all
                                // rows, and the middle and big prices are products of it; goods
                                // without options take base from the first tier of their first row
                                // instead.
                                Map<String, String> pme = pickLowestPriceMap(buildNumberPriceLists(goodsPricesByGoodsId.get(g.getGoods_id())));
                                if (pme != null) {
                                    wave = pme.get("wave");
                                    base = pme.get("price");
                                    middle_units = String.valueOf(NumberUtils.parseDouble(base) * NumberUtils.parseDouble(mGoods.getBase2middle_unit_rate()));
                                    big_units = String.valueOf(NumberUtils.parseDouble(base) * NumberUtils.parseDouble(mGoods.getConversion_number()));
                                    if ("0".equals(g.getMulti_id())) {
                                        if (!CollectionUtils.isEmpty(matchedNumberPriceList)) {
                                            base = matchedNumberPriceList.get(0).getPrice();
                                        }
                                    }
                                }
                            } else {
                                priceMap2 = pickLowestWholePrice(goodsPricesByGoodsId.get(g.getGoods_id()));
                                wave = priceMap2.get("wave");
                                base = priceMap2.get("price");
                            }
                        }
                        if (!StringUtils.isEmpty(wave)) {
                            mGoods.setWave_Price(wave);
                        }
                        if (!StringUtils.isEmpty(base)) {
                            mGoods.setWhole_price(base);
                        }
                        if (!StringUtils.isEmpty(middle_units)) {
                            mGoods.setMiddle_unit_whole_price(middle_units);
                        }
                        if (!StringUtils.isEmpty(big_units)) {
                            mGoods.setBig_unit_whole_price(big_units);
                        }
                        if ("0".equals(g.getMulti_id())) {
                            if (!StringUtils.isEmpty(orderUnitsForType)) mGoods.setOrder_units(orderUnitsForType);
                            if (!StringUtils.isEmpty(minOrderForType)) mGoods.setMin_order(minOrderForType);
                        }
                    }
                    mGoods.setHasPicture(false);
                    // The units list is built last so it sees the final prices set above.
                    mGoods.setUnits_list(CartModelBuilder.buildGoodsUnitsList(mGoods));
                }
                result.add(mGoods);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Signals the read, handles the text as a scanned code, schedules resumeDecoding 3000 ms later
     * and clears any typed barcode.
     */
    @Override
    public void onScanResult(Result result, Bitmap b) {

        inactivityTimer.onActivity();
        playBeepAndVibrate();

        String resultString = result.getBarcodeFormat().toString() + ":" + result.getText();
        String resultData = result.getText();
        onCodeScanned(resultData, false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resumeDecoding();
            }
        }, 3000);
        if (!StringUtils.isEmpty(barcode.getText().toString())) barcode.setText("");
        return;
    }

    @Override
    protected void resumeDecoding() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        initCamera(surfaceHolder);
        if (cameraHandler != null) {
            cameraHandler.start();
        }
    }
}
