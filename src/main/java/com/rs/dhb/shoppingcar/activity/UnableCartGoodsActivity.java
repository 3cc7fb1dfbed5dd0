/*
 * Shows the cart items that can no longer be ordered, which arrive as a serialized list under the
 * "data" extra. The user can delete items one at a time, clear them all, change them, or edit an
 * item's remark. Deletes and add-to-cart calls go through CartManager. The list is not changed by
 * those calls directly: it changes when CartRefreshEvent and EventAddCartNew arrive on the main
 * thread, and those handlers remove rows from the adapter's data. The activity registers on the
 * event bus in onCreate and unregisters in onDestroy. Both the back button and the back key finish
 * with RESULT_OK.
 */
package com.rs.dhb.shoppingcar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.BaseDiffCallback;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.view.RemarkDialog;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import app.cart.CartManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 购物车失效商品列表
 */

public class UnableCartGoodsActivity extends DHBActivity {

    /**
     * Items taken from the intent; stays null when the extra is missing or is not a List, and then
     * no data is set on the adapter. The clear-all button also builds its delete request from this
     * list.
     */
    private List<NewCartResult.DataBean.ListBean> unableGoods;
    private CartAdapter cartAdapter;
    @BindView(R.id.icon_back)
    ImageButton backBtn;
    @BindView(R.id.cart_goods_rv)
    RecyclerView cartRv;
    @BindView(R.id.id_unable_goods_clear_tv)
    TextView id_unable_goods_clear_tv;


    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /***
     * 读取商品备注
     *
     * @param p_id     商品price_id
     * @param listener 网络回调
     */
    private void loadRemark(String p_id, NetworkCallback listener) {
        // Uses the same request layout as saveRemark, with the fields as JSON under "val" and the
        // DingHuo controller, here calling cartReadMark. The reply goes to listener with request
        // code 0.
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        Map<String, String> map1 = new HashMap<>();
        map.put("price_id", p_id);
        map.put("skey", AppUtils.deviceToken);

        map1.put("c", "DingHuo");
        map1.put("a", "cartReadMark");
        map1.put("val", JsonUtils.mapToJson(map));
        ZenviDexNet.doPostWithHandleError(this, listener, url, 0, map1);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("data");
        // Only a List extra is accepted, and its element type is not checked here; the diff
        // callback and event handlers later cast each element to ListBean.
        if (serializable instanceof List) {
            this.unableGoods = (List<NewCartResult.DataBean.ListBean>) serializable;
        }
    }

    private void bindListeners() {
        // setupAdapter has to run first, because the clear button's listener reads cartAdapter.
        setupAdapter();
        backBtn.setOnClickListener(view -> finishWithResult());
        id_unable_goods_clear_tv.setOnClickListener(v -> {
            // When the adapter holds rows, one delete request is sent for all the unable items in
            // unableGoods. With no rows, a toast says nothing is selected.
            if (cartAdapter.getData() != null && cartAdapter.getData().size() != 0) {
                CartManager.deleteCartGoods(this, CartDeleteReq.getCartDeleteReq(CartDeleteReq.getAllUnableCartGoodsItems(unableGoods)), false);
            } else {
                ToastUtil.showToast(context.getResources().getString(R.string.string_delete_choose_empty));
            }

        });
    }

    /**
     * 商品是否在加购返回的错误列表中
     *
     * @param item  购物车商品
     * @param event 加购事件
     */
    private boolean isErrorItem(NewCartResult.DataBean.ListBean item, EventAddCartNew event) {
        try {
            // Items are matched on the key CartManager builds from price id, promotion id and
            // promotion type. Both sides build the key the same way, so an item counts as an error
            // only when all three values match.
            String key = CartManager.buildCartKey(item.getPrice_id(), item.getPromotion_id(), item.getPromotion_type());
            List<CartBaseInfoResult.CartErrorResponse> error = event.error;
            if (!CollectionUtils.isEmpty(error)) {
                for (CartBaseInfoResult.CartErrorResponse errorResponse : error) {
                    String localKey = CartManager.buildCartKey(errorResponse.price_id, errorResponse.promotion_id, errorResponse.promotion_type);
                    if (key.equals(localKey)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building or comparing keys makes the item count as not an error
            // item.
            e.printStackTrace();
        }

        return false;
    }


    /***
     * 保存备注
     *
     * @param priceId 商品priceId
     * @param mark    备注内容
     * @param func    网络回调
     */
    private void saveRemark(String priceId, String mark, final NetworkCallback func) {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        Map<String, String> map1 = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("price_id", priceId);
        map.put("remark", mark);

        map1.put("c", "DingHuo");
        map1.put("a", "cartSaveMark");
        map1.put("val", JsonUtils.mapToJson(map));
        // Success and failure both go to func; this method does not change the list.
        ZenviDexNet.doPostWithHandleError(this, func, url, 0, map1);
    }


    /***
     * 获取备注,展示备注对话框
     *
     * @param priceId 商品priceId
     */
    private void fetchRemark(String priceId) {
        loadRemark(priceId, new NetworkCallback() {
            @Override
            public void networkFailure(int reqType, Object error) {
                ToastUtil.showToast("获取备注失败");
            }

            @Override
            public void networkSuccess(int reqType, Object response) {
                String beiZhuNeiRong = null;
                try {
                    // If the reply has no "data" object or no "remark" string, the exception is
                    // logged and the dialog still opens, with a null remark.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    beiZhuNeiRong = jsonObject1.getString("remark");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                showRemarkDialog(beiZhuNeiRong, priceId);
            }
        });
    }

    /***
     * 备注对话框
     *
     * @param beiZhuNeiRong  获取到的备注信息
     * @param priceIdFinlize 商品的priceId
     */
    private void showRemarkDialog(String beiZhuNeiRong, String priceIdFinlize) {
        // Cancel only dismisses. Confirm saves the text and dismisses only after the save
        // succeeds, so a failed save leaves the dialog open with its input.
        RemarkDialog remarkDialog = new RemarkDialog(UnableCartGoodsActivity.this, R.style.Translucent_NoTitle,
                AppUtils.appContext.getString(R.string.quxiao_yiv), AppUtils.appContext.getString(R.string.queding_mqj),
                beiZhuNeiRong, new RemarkDialog.RemarkDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(final Dialog dialog, String inputBeiZhu) {
                saveRemark(priceIdFinlize, inputBeiZhu, new NetworkCallback() {
                    @Override
                    public void networkFailure(int reqType, Object error) {
                        ToastUtil.showToast("备注添加失败");
                    }

                    @Override
                    public void networkSuccess(int reqType, Object response) {
                        dialog.dismiss();
                        ToastUtil.showToast("备注添加成功");
                    }
                });
            }
        });
        remarkDialog.show();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void setupAdapter() {
        // The layout manager, adapter, click listener and diff callback are built only once. Later
        // calls only push unableGoods through the diff.
        if (cartAdapter == null) {
            cartRv.setLayoutManager(new DHBLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            cartAdapter = new CartAdapter(CartAdapter.CartAdapterEnum.UNABLE_CART);
            cartRv.setAdapter(cartAdapter);
            cartAdapter.setItemClickListener(new BaseCartViewHolder.OnItemActionListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Clicks are routed by the tapped view's tag; an unknown tag just redraws the
                    // list, and goods_detail is ignored.
                    if ("delete".equals(v.getTag())) {
                        if (cartAdapter != null) {
                            CartManager.deleteCartGoods(UnableCartGoodsActivity.this, CartDeleteReq.getCartDeleteReq(cartAdapter.getData().get(position)), false);
                        }
                    } else if ("remark".equals(v.getTag())) {
                        NewCartResult.DataBean.ListBean item = (NewCartResult.DataBean.ListBean) cartAdapter.getData().get(position);
                        NewCartResult.DataBean.ListBean dataBean = item;
                        fetchRemark(dataBean.getPrice_id());
                    } else if ("delete_promotion".equals(v.getTag())) {
                        if (cartAdapter != null) {
                            // Unlike the plain delete, this passes the adapter's full data along
                            // with the tapped row.
                            CartManager.deleteCartGoods(UnableCartGoodsActivity.this, CartDeleteReq.getCartDeleteReq(cartAdapter.getData().get(position), cartAdapter.getData()), false);
                        }
                    } else if ("delete_invalid".equals(v.getTag())) {
                        CartManager.clearInvalidGoods(UnableCartGoodsActivity.this);
                    } else if ("goods_detail".equals(v.getTag())) {
                        // 商品详情点击不做处理
                    } else {
                        cartAdapter.postNotifyDataSetChanged();
                    }
                }

                @Override
                public void onItemValueChanged(View v, int position, Object params) {
                    List<CartRequest> req = null;
                    // A single CartRequest is wrapped in a one-item list. Any other params type
                    // leaves req null, and null is passed to addToCart.
                    if (params instanceof CartRequest) {
                        req = new ArrayList<>();
                        req.add((CartRequest) params);
                    } else if (params instanceof List) {
                        req = (List<CartRequest>) params;
                    }
                    CartManager.addToCart(UnableCartGoodsActivity.this, req);
                }
            });
            cartAdapter.setDiffCallback(new BaseDiffCallback<CartItem>() {
                @Override
                public boolean areItemsTheSame(CartItem oldItem, CartItem newItem) {
                    NewCartResult.DataBean.ListBean oldData = (NewCartResult.DataBean.ListBean) oldItem;
                    NewCartResult.DataBean.ListBean newData = (NewCartResult.DataBean.ListBean) newItem;
                    // Item identity also compares quantity, units and price, so a change to any of
                    // them makes DiffUtil remove and insert the row instead of updating it; that
                    // is why areContentsTheSame can always return true. All four getters on the
                    // old item must be non-null.
                    return oldData.getCart_item_unique_id().equals(newData.getCart_item_unique_id())
                            && oldData.getQuantity().equals(newData.getQuantity())
                            && oldData.getUnits().equals(newData.getUnits())
                            && oldData.getPrice().equals(newData.getPrice());
                }

                @Override
                public boolean areContentsTheSame(CartItem oldItem, CartItem newItem) {
                    return true;
                }
            });
        }

        if (unableGoods != null) {
            cartAdapter.setDataWithDiff(unableGoods);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // With a non-empty error list, exactly one row is removed: the first row not found among
        // the errors. For example, with rows A, B and C and an error only for A, B is removed.
        // With no error list, or an empty one, every row is cleared. The break also stops the
        // for-each loop right after the removal, which avoids a ConcurrentModificationException.
        if (event != null && event.error != null && event.error.size() > 0) {
            // 移除第一个不在错误列表中的商品
            for (CartItem item : cartAdapter.getData()) {
                if (!isErrorItem((NewCartResult.DataBean.ListBean) item, event)) {
                    cartAdapter.getData().remove(item);
                    break;
                }
            }
        } else {
            cartAdapter.getData().clear();
        }
        // The list was changed in place, so it is fully redrawn instead of diffed.
        cartAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartRefreshEvent(CartRefreshEvent event) {
        // Only DELETE events with a List payload are handled; every other event type does nothing.
        switch (event.type) {
            case DELETE:
                if (event.req instanceof List) {
                    List<CartDeleteReq> delReq = (List<CartDeleteReq>) event.req;
                    for (CartDeleteReq req : delReq) {
                        for (CartItem item : cartAdapter.getData()) {
                            NewCartResult.DataBean.ListBean local = (NewCartResult.DataBean.ListBean) item;
                            // For each delete request, only the first row with the same
                            // cart_item_unique_id is removed, so duplicate rows lose one copy per
                            // request. The break exits the for-each loop before its iterator can
                            // see the change.
                            if (req.getCart_item_unique_id().equals(local.getCart_item_unique_id())) {
                                cartAdapter.getData().remove(item);
                                break;
                            }
                        }
                    }
                    cartAdapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgm_cart_unable_goods);
        ButterKnife.bind(this);
        // The two @Subscribe handlers receive cart events only between this registration and the
        // unregister in onDestroy.
        EventBusHelper.register(this);
        // readIntentData must come before bindListeners, which loads unableGoods into the adapter.
        readIntentData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}
