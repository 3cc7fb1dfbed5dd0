/*
 * Shows a pull-to-refresh list of sale promotions and opens a screen for the promotion the user
 * taps. onCreate binds the views, queues the refresh spinner, sends the first loadData request and
 * then sets up listeners and the list layout; pulling the list calls loadData again. Replies with
 * request code 1024 arrive in networkSuccess, which replaces the sales list and rebuilds the
 * adapter through refreshList, where taps are routed by promotion type. Page start and end are
 * reported to analytics in onResume and onPause.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.SaleListAdapterNew;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.sale.model.SaleResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleListActivity extends DHBActivity implements NetworkCallback {

    /**
     * onResume and onPause both report this same string, so each page start is paired with a page
     * end.
     */
    private static final String pageName2 = "SaleListActivity";

    private SaleListAdapterNew adapter;
    /**
     * Replaced wholesale on each response; refreshList builds the adapter over it.
     */
    private List<SaleResult.Sale> sales;//采销Item集

    @BindView(R.id.ib_back)
    ImageButton ibBack;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.sale_list)
    RecyclerView saleListV;


    /**
     * Sets up the refresh gesture, the back button and the list layout and divider. The adapter is
     * not set here; refreshList sets a new one on each reply.
     */
    private void initViews(){
        //=============================== SwipeRefreshLayout =====================================
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The user must pull 100 pixels before onRefresh fires.
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                    // A pull does not clear the list, so the old rows stay visible until the next
                    // reply replaces them.
                    loadData();
            }
        });

        //============================ BACK ======================================================
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //============================ saleListV ======================================================
        saleListV.setLayoutManager(new DHBLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Draws a light grey divider of dimen_22_dip height between rows.
        HorizontalDividerItemDecoration horizontalDivider = new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#eeeeee"))
                .sizeResId(R.dimen.dimen_22_dip)
                .build();
        saleListV.addItemDecoration(horizontalDivider);
    }

    /**
     * 刷新商品信息
     */
    private void refreshList() {
        // An empty list gets one default-constructed Sale, so the adapter has a row to show. This
        // placeholder is a real element of sales, so positions and taps treat it like any other
        // entry.
        if(sales.size() == 0){
            SaleResult.Sale sale = new SaleResult.Sale();
            sales.add(sale);
        }

        // Each load gets a new adapter over the new list, so rows and taps read the same list.
        adapter = new SaleListAdapterNew(this, sales);
        // Taps dispatch on promotion type. full_gift opens the goods list with the id under the
        // key full_gift_id, full_discounts opens the discount detail, and any other type,
        // including null, opens SaleDetailActivity.
        adapter.setOnItemClickListener(new SaleListAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("full_gift".equals(sales.get(position).getPromotion_type())){
                    Intent intent = new Intent(SaleListActivity.this,GoodsListActivity.class);
                    intent.putExtra("full_gift_id",sales.get(position).getPromotion_id());
                    startActivity(intent);
                }else if ("full_discounts".equals(sales.get(position).getPromotion_type())){
                    Intent intent = new Intent(SaleListActivity.this,FullDiscountDetailActivity.class);
                    intent.putExtra("promotion_id",sales.get(position).getPromotion_id());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(SaleListActivity.this,SaleDetailActivity.class);
                    intent.putExtra("promotion_id",sales.get(position).getPromotion_id());
                    // Only this branch starts the next screen for a result, with request code 0,
                    // through AppUtils.
                    AppUtils.startActivityForResultSlideRight(intent,SaleListActivity.this,0);
                }
            }
        });
        saleListV.setAdapter(adapter);
    }

    ///////////////////////////////// Network Process //////////////////////////////////////////////
    /**
     * 加载数据
     */
    private void loadData(){
        // The device token and the fixed type home are packed into a JSON string under val, while
        // c and a name the salePromotionList call.
        String url = C.BaseUrl;
        Map<String,String> reMap = new HashMap<>();
        reMap.put("skey", AppUtils.deviceToken);
        reMap.put("type","home");

        Map<String,String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "salePromotionList");
        map.put("val", JsonUtils.mapToJson(reMap));

        // networkSuccess matches on 1024, so this code and that check must change together or
        // every reply is dropped.
        ZenviDexNet.doPostWithHandleError(this,url, 1024,map);
    }

    /**
     * On failure the refresh spinner is stopped.
     */
    @Override
    public void networkFailure(int requestCode, Object o) {
        // The list and adapter are left as they were, so a failed pull keeps showing the old rows.
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void networkSuccess(int requestCode, Object o) {
        // Replies with any other request code are ignored and leave the spinner running.
        if(requestCode == 1024){
            SaleResult saleResult = (SaleResult) JsonUtils.fromJson(o.toString(),SaleResult.class);
            // A missing or unparseable response falls back to an empty list, which refreshList
            // turns into a single blank row. The refresh spinner is stopped on this path too.
            if(saleResult == null || saleResult.getData() == null){
                sales = new ArrayList<SaleResult.Sale>();
                refreshList();
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }else {
                // The parsed list itself becomes the adapter's data, and refreshList may add a
                // placeholder row to it.
                sales = saleResult.getData().getList();
                refreshList();
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_list);
        ButterKnife.bind(this);

            // Posting queues the call on the view's message queue, so the spinner is turned on
            // after onCreate finishes rather than immediately.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            loadData();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page that onResume started under the same name.
        MobclickAgent.onPageEnd(pageName2);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName2);
    }


}
