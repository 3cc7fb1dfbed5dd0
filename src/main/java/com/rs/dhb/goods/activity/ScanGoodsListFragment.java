/*
 * Looks up a scanned barcode on the server and, depending on the reply, shows a product list with
 * promotions, opens a multi-option dialog, or loads the options of a single product. onCreateView
 * binds the views, registers on the event bus, creates the option loader and sends the search
 * request at once. networkSuccess routes each reply by its request code: 400 is the search result,
 * 404 is option data and 466 is promotion data. The host is driven through GoodsListListener to
 * show the bottom panel, show a message, or resume scanning when a dialog closes or a request
 * fails. setBarcode and setListener must be called before the view is created, because the request
 * uses the barcode immediately and the result paths call the listener.
 */
package com.rs.dhb.goods.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.BarcodeQuickSearchResult;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.goods.pricing.MultiOptionLoader;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SingleOptionAddDialog;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanGoodsListFragment extends Fragment implements NetworkCallback, GoodsListBigImgAdapter.OnGoodsActionListener {

    /**
     * Bound by ButterKnife in onCreateView and null before that.
     */
    @BindView(R.id.id_scan_goods_list_rv)
    RecyclerView goodsRV;

    private Context context;
    private String barcode;
    /**
     * Set only by showGoodsList; applyPromotions and openGoodsDetail read it, the latter by
     * adapter position.
     */
    private List<GoodsItem> goodsList;
    private GoodsListSmImgAdapter smallImgAdapter;
    /**
     * Created in onCreateView and used both for the single-product path after a search and for
     * option loading triggered from list rows.
     */
    private MultiOptionLoader cartManager;
    /**
     * The list branch of handleSearchResult and every dialog dismiss handler call this without a
     * null check, so it has to be set before the fragment is attached.
     */
    private GoodsListListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_goods_list, null);
        ButterKnife.bind(this, view);
        context = getActivity();
        // Registration is paired with the unregister in onDestroy and lets onCartAdded receive
        // cart events.
        EventBusHelper.register(this);
        cartManager = new MultiOptionLoader(getActivity());
        // The search fires as soon as the view exists, so the barcode set through setBarcode is
        // what gets sent.
        requestBarcodeSearch();
        return view;
    }

    //加载条形码搜索的信息
    private void requestBarcodeSearch() {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> requestValue = new HashMap<>();
        requestValue.put("skey", AppUtils.deviceToken);
        requestValue.put("barcode", barcode);

        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "barcodeQuickSearch");
        // The device token and barcode are packed into one JSON "val" parameter, next to the
        // controller "c" and action "a" parameters.
        params.put("val", JsonUtils.mapToJson(requestValue));
        // Request code 400 tags the reply so that networkSuccess passes it to handleSearchResult;
        // a failure goes to networkFailure.
        ZenviDexNet.doPostWithHandleError(this, this, url, 400, params);
    }

    /**
     * @param value 商品或者套装信息
     */
    private void handleSearchResult(Object value) {
        BarcodeQuickSearchResult result = JsonUtils.fromJsonTyped(value.toString(), BarcodeQuickSearchResult.class);
        // The count arrives as a string and must parse to more than zero; an unparsable reply, a
        // null data block or a count of 0 all fall through to the message at the end.
        if (result != null && result.data != null && NumberUtils.parseDouble(result.data.count) > 0) {
            List<GoodsItem> list = result.data.list;
            NOptionsResult.NOptionsData noptiondata = result.data.multi;
            // The order of the checks sets priority. With 3 items and a non-null multi block, the
            // list wins. With 0 or 1 items and a multi block, the multi-option dialog opens. With
            // exactly 1 item and no multi block, its options are loaded. A positive count with an
            // empty list and no multi block reaches the message below.
            if (list != null && list.size() > 1) {
                //显示商品结果列表
                showGoodsList(list);
                //加载商品促销信息
                loadPromotions(list);
                listener.showBottomPanel();
                return;
            } else if (noptiondata != null) {
                //显示套装规格选择列表
                showMultiOptionDialog(noptiondata);
                return;
            } else if (list != null && list.size() == 1) {
                //显示商品规格选择列表
                GoodsItem item = list.get(0);
                // This fragment is passed as the network callback. Scanning resumes only when the
                // loader's dialog is dismissed.
                cartManager.loadOptions(item.getGoods_id(), this);
                cartManager.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.resumeScanning();
                    }
                });
                return;
            }
        }
        // Only this path checks the listener for null before telling the host that nothing
        // matched.
        if (listener != null) {
            listener.showMessage(getString(R.string.wugaishang_gaz));
        }
    }

    /**
     * Rows report clicks to onAction because this fragment is set as the adapter's click listener.
     * The footer is hidden because the list is not paged here.
     */
    private void showGoodsList(List<GoodsItem> list) {
        goodsList = list;
        goodsRV.setBackgroundColor(Color.WHITE);
        goodsRV.setLayoutManager(new DHBLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        smallImgAdapter = new GoodsListSmImgAdapter(list);
        smallImgAdapter.setShowFooter(false);
        smallImgAdapter.setClickListener(this);
        goodsRV.setAdapter(smallImgAdapter);
    }

    private void showSingleOptionDialog(NOptionsResult.NOptionsData optionsData) {
        // Unlike the multi-option dialog, this one gets no result callback, so the list is not
        // refreshed through refreshCallback from here.
        SingleOptionAddDialog dialog = new SingleOptionAddDialog(optionsData, null, getActivity(), R.style.Dialog_Fullscreen);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.resumeScanning();
            }
        });
    }

    private void showMultiOptionDialog(NOptionsResult.NOptionsData optionsData) {
        // refreshCallback lets the dialog ask for a list refresh with request code 9999 after
        // adding to the cart.
        NewAdd2SPCDialog2 dialog = new NewAdd2SPCDialog2(optionsData, refreshCallback, getActivity(), R.style.Dialog_Fullscreen);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.resumeScanning();
            }
        });
    }


    ///////////////////////////////////促销相关/////////////////////////////////////
    private void loadPromotions(List<GoodsItem> itemList) {
        // A null or empty list sends no promotion request.
        if (!CollectionUtils.isEmpty(itemList)) {
            StringBuilder sb = new StringBuilder();
            for (GoodsItem item : itemList) {
                sb.append(item.getGoods_id()).append(",");
            }
            // This drops the trailing comma, so ids 12 and 15 give "12,15," and then "12,15".
            sb.deleteCharAt(sb.length() - 1);
            GoodsListModel model = new GoodsListModel();
            model.loadPromotion(getActivity(), sb.toString(), this);
        }
    }

    /**
     * The map is keyed by goods id. An item is updated only when its entry has a non-empty
     * promotion list; other items keep their current promotion.
     */
    private void applyPromotions(Map<String, GoodsItem.GoodsPromotion> promoMap) {
        if (!CollectionUtils.isEmpty(goodsList) && promoMap != null) {
            for (GoodsItem item : goodsList) {
                GoodsItem.GoodsPromotion promotion = promoMap.get(item.getGoods_id());
                if (promotion != null && !CollectionUtils.isEmpty(promotion.getPromotion_list())) {
                    item.setGoodsPromotion(promotion);
                }
            }
            if (smallImgAdapter != null) {
                smallImgAdapter.notifyDataSetChanged();
            }
        }
    }

    ///////////////////////////////NetworkCallback////////////////////////////////
    @Override
    public void networkSuccess(int param, Object data) {
        // Replies are told apart only by the request code passed back with them.
        if (param == 400) {
            handleSearchResult(data);
        } else if (param == 404) {
            NOptionsResult result = JsonUtils.fromJsonTyped(data.toString(), NOptionsResult.class);
            if (result != null && result.getData() != null) {
                NOptionsResult.NOptionsData optionsData = result.getData();
                String options = optionsData.getGoods_order().getOptions();
                // The options string of goods_order decides which dialog opens: the multi-option
                // dialog when the loader reports the flag as enabled, otherwise the single-option
                // dialog.
                if (cartManager.isEnabledFlag(options)) {
                    showMultiOptionDialog(optionsData);
                } else {
                    showSingleOptionDialog(optionsData);
                }
            }
        } else if (param == 466) {
            // A null payload is skipped before parsing, so no promotions are applied.
            if (data != null) {
                OrgPromotionBean bean = JsonUtils.fromJsonTyped(data.toString(), OrgPromotionBean.class);
                if (bean != null && bean.getData() != null) {
                    applyPromotions(bean.getData());
                }
            }
        }
    }

    @Override
    public void networkFailure(int param, Object errorMsg) {
        // Any failed request, whatever its code, puts the camera back into scanning.
        if (listener != null) {
            listener.resumeScanning();
        }
    }

    @Override
    public void onAction(int action, int position, Object data, View triggerView) {
        // Action 200 adds one CartRequest to the cart as a single-element list, 300 opens the
        // detail screen, and 201 or 100 loads options for the product.
        if (action == 200) {
            if (data instanceof CartRequest) {
                CartRequest request = (CartRequest) data;
                List<CartRequest> requests = new ArrayList<>();
                requests.add(request);
                //添加购物车
                CartManager.addCartItems(context, requests);
            }
        } else if (action == 300) {
            openGoodsDetail(position, data, triggerView);
        } else if (action == 201 || action == 100) {//多规格
            // Data may be a GoodsItem or any object whose toString is the goods id. The null
            // callback here differs from the search path, which passes this fragment.
            String goodsId = data instanceof GoodsItem ? ((GoodsItem) data).getGoods_id() : data.toString();
            cartManager.loadOptions(goodsId, null);
        }
    }

    /**
     * 进入商品详情
     *
     * @param page        商品位置
     * @param sharedName  转场参数
     * @param sharedImage 转场参数
     */
    private void openGoodsDetail(int page, Object sharedName, View sharedImage) {
        // The position indexes goodsList, so this relies on the adapter showing the same list that
        // showGoodsList stored.
        GoodsItem items = goodsList.get(page);
        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        if (sharedName instanceof String) {
            String name = (String) sharedName;
            intent.putExtra("name", name);
        }
        if (sharedImage instanceof ImageView) {
            ImageView imageView = (ImageView) sharedImage;
            // Turning on the drawing cache lets getDrawingCache return the row image. The bitmap
            // is kept in the static AppUtils.launchBitmap for the detail screen's transition.
            imageView.setDrawingCacheEnabled(true);
            AppUtils.launchBitmap = imageView.getDrawingCache();// 获得imageView的缓存图
        }
        intent.putExtra("goodsItemId", items.getGoods_id());
        intent.putExtra("isNoGoods", items.getIs_out_of_stock());
        // The detail screen is started with request code 100 and a slide-in from the right.
        AppUtils.startActivityForResultSlideRight(intent, getActivity(), 100);
    }

    ////////////////////////////////////新2SPCDialog回调///////////////////////////////////////
    private ResultCallback refreshCallback = new ResultCallback() {
        @Override
        public void callBack(int requestCode, Object data) {
            // Callback codes other than 9999 are ignored.
            if (requestCode == 9999) {
                if (smallImgAdapter != null) {
                    smallImgAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setListener(GoodsListListener listener) {
        this.listener = listener;
    }

    //////////////////////////////////Evetnbus接受刷新通知///////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartAdded(EventAddCartNew eventBusChange) {
        // smallImgAdapter stays null until a product list has been shown, for example when the
        // search led straight to a dialog.
        GoodsUtils.notifyRecyclerChanged(smallImgAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This ends the event bus registration made in onCreateView.
        EventBusHelper.unregister(this);
    }

    /**
     * The host implements these callbacks to control the toast, the camera preview and the bottom
     * panel around the fragment.
     */
    public interface GoodsListListener {
        void showMessage(String msg);

        void resumeScanning();

        void showBottomPanel();

        void closeGoodsList();
    }

}
