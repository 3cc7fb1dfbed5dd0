/*
 * Shows the list of goods returned by the server's getFreightFreeGoods action for the shipping
 * address and delivery mode passed in by the caller. initData copies the intent extras into
 * fields, and onFragmentReady relies on those fields to build the request, which it posts through
 * the list fragment. The reply comes back to onFragmentData, which parses it and puts the goods
 * into a new adapter on the fragment's RecyclerView, or shows a no-data message.
 */
package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.listActivity.ListActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.adapter.NeedFareGoodsListAdapter;
import com.rs.dhb.shoppingcar.model.NeedFareGoodsResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 免运费商品列表
 */

public class NeedFareGoodsListActivity extends ListActivity {

    private NeedFareGoodsListAdapter freeGoodsAdapter;
    //收货地址id
    private String addressId;
    //配送方式
    private String distribMode;
    //订单总额
    private String totalOrdersPrice;
    //订货商品id
    private String goodsId;
    //订货商品数量
    private String goodsNum;
    //客户id
    private String clientId;

    //是否需要合并购物车参数
    private boolean includeCart;
    //购物车参数
    private String cartInfo;


    @Override
    protected String getTitleText() {
        return getString(R.string.order_fare_un_free_goods_list);
    }

    @Override
    protected void onFragmentData(int i, Object o) {
        //处理网络返回数据
        NeedFareGoodsResult needFareGoodsResult = JsonUtils.fromJsonTyped(o.toString(), NeedFareGoodsResult.class);
        // A reply that cannot be parsed shows the no-data text and also a toast hint; an empty or
        // null goods list below shows only the no-data text.
        if (needFareGoodsResult == null) {
            listFragment.showNoData("暂无免运费商品数据");
            ToastUtil.showToast(this, getString(R.string.order_no_fare_goods_tip));
            return;
        }
        List<NeedFareGoodsResult.DataBean.ChargeGoodsBean> dataList = needFareGoodsResult.getData().getFreeGoods();
        if (dataList == null || dataList.size() == 0) {
            listFragment.showNoData("暂无免运费商品数据");
            return;
        }
        // Each reply gets a fresh adapter, which replaces any earlier one on the RecyclerView.
        freeGoodsAdapter = new NeedFareGoodsListAdapter(dataList);
        listFragment.mRecyclerView.setAdapter(freeGoodsAdapter);

    }

    @Override
    protected void onFragmentReady(Fragment fragment) {
        LoadingDialog.show(this, getString(R.string.loading));
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        Map<String, String> map1 = new HashMap<>();
        // type is inherited from ListActivity: 1 sends the device token as skey to the DingHuo
        // controller, and 2 sends the device id plus the client id to OrderManager; any other
        // value sends no skey and still goes to OrderManager.
        if (type == 1) {
            map.put("skey", AppUtils.deviceToken);
        } else if (type == 2) {
            map.put("skey", AppUtils.deviceId);
            map.put("client_id", clientId);
        }
        map.put("address_id", addressId);
        map.put("distrib_mode", distribMode);
        map.put("source_device", "android");
        // includeCart is set in initData when the intent carries a cart extra.
        if (includeCart) {
            map.put("cart", cartInfo);
        }
        map1.put("c", type == 1 ? "DingHuo" : "OrderManager");
        map1.put("a", "getFreightFreeGoods");
        // The business fields travel as one JSON string under "val", while "c" and "a" pick the
        // server controller and action; the reply is delivered to onFragmentData with request code
        // 2027.
        map1.put("val", JsonUtils.mapToJson(map));
        ZenviDexNet.doPostWithHandleError(fragment, url, 2027, map1);
    }


    @Override
    protected void initData() {
        setFragmentRefreshEnabled(false, false);
        Intent intent = getIntent();
        addressId = intent.getStringExtra("address_id");
        distribMode = intent.getStringExtra("distrib_mode");
        totalOrdersPrice = intent.getStringExtra("total_orders_price");
        goodsId = intent.getStringExtra("goods_id");
        goodsNum = intent.getStringExtra("goods_num");
        clientId = intent.getStringExtra("client_id");
        cartInfo = intent.getStringExtra("goods_cart");
        // Any non-null extra, even an empty string, adds the cart parameter to the request.
        includeCart = cartInfo != null;
    }

}
