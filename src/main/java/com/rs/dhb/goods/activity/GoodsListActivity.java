/*
 * Reads filter keys and a title from the Intent, then shows matching goods one page at a time in a
 * pull-to-refresh list with three sort tabs. loadPage requests the next page unless a load is in
 * flight or the end was reached. Each request carries the current generation, so answers from
 * before a reload or sort change are dropped. A page response appends rows, toggles the empty view
 * and asks for promotions of every loaded id. The promotion response patches those rows. Row
 * actions come back as numeric types and either add to the cart, open spec selection or open the
 * goods detail.
 */
package com.rs.dhb.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsListModel;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.OrgPromotionBean;
import com.rs.dhb.goods.pricing.MultiOptionLoader;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cart.CartManager;

/**
 * 商品列表：一个分类、品牌、合作商或促销（满赠 full_gift_id、promotion_id）的商品，与分类页同样的
 * 列表：排序、分页加载、加入购物车；多规格商品打开规格选择，点商品打开详情
 */
public class GoodsListActivity extends DHBActivity implements NetworkCallback {

    /**
     * These are the Intent extra names read in onCreate. Each present extra becomes a request
     * filter under the same key, except "brand", which is renamed "brand_id": brand=12 gives
     * brand_id=12.
     */
    private static final String[] FILTERS = {"category_id", "brand", "collaborator_id", "full_gift_id", "promotion_id", "tag_id"};
    /**
     * Index 0 is the default order, 1 is sales descending, and 2 and 3 are price descending and
     * ascending. sortListener only ever assigns one of these four.
     */
    private static final String[] SORTS = {"", "sale_num,desc", "whole_price,desc", "whole_price,asc"};

    private final List<GoodsItem> goodsList = new ArrayList<>();
    private final Map<String, String> filters = new HashMap<>();
    private final GoodsListModel model = new GoodsListModel();
    private MultiOptionLoader optionLoader;
    private GoodsListSmImgAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    private TextView[] sortViews;
    private String sort = "";
    /**
     * This is the last requested page number, 0 before any request. It is pre-incremented, so the
     * first request asks for page 1.
     */
    private int page;
    /**
     * reload bumps this value, and a response whose captured value no longer matches is ignored.
     */
    private int generation;
    /**
     * loading blocks overlapping page requests. lastPage is set from is_end and stops further
     * paging until a reload.
     */
    private boolean loading, lastPage;

    /** 某联营商的商品 */
    public static void start(Activity activity, String collaboratorId, String collaboratorName) {
        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra("collaborator_id", collaboratorId);
        intent.putExtra("collaborator_name", collaboratorName);
        AppUtils.startActivitySlideRight(intent, activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        String title = getIntent().getStringExtra("title");
        // The title extra is preferred over collaborator_name. With neither set, the layout's own
        // title stays.
        if (title != null || getIntent().getStringExtra("collaborator_name") != null) {
            setTitle(title != null ? title : getIntent().getStringExtra("collaborator_name"));
        }
        for (String key : FILTERS) {
            if (getIntent().getStringExtra(key) != null) {
                filters.put("brand".equals(key) ? "brand_id" : key, getIntent().getStringExtra(key));
            }
        }
        RecyclerView goodsRv = findViewById(R.id.gds_rv);
        goodsRv.setLayoutManager(new DHBLinearLayoutManager(this, DHBLinearLayoutManager.VERTICAL, false));
        adapter = new GoodsListSmImgAdapter(goodsList);
        adapter.setImageSize(GoodsListSmImgAdapter.SIZE_SMALL);
        adapter.setClickListener(actionListener);
        optionLoader = new MultiOptionLoader(this);
        goodsRv.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                reload();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                loadPage();
            }
        });
        sortViews = new TextView[]{findViewById(R.id.comprhsv), findViewById(R.id.sale_num), findViewById(R.id.price_sort)};
        for (TextView sortView : sortViews) {
            sortView.setOnClickListener(sortListener);
        }
        findViewById(R.id.goods_order_c).setVisibility(View.GONE);
        // The first tab is marked to match the initial sort "", the default order.
        markSort(sortViews[0]);
        loadPage();
    }

    /** 综合、销量排序；价格第一次点按降序，再点反过来 */
    private final View.OnClickListener sortListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.price_sort) {
                // Price alternates between descending and ascending. From "" or the sales sort,
                // the first tap gives "whole_price,desc", the next "whole_price,asc", then desc
                // again.
                sort = SORTS[2].equals(sort) ? SORTS[3] : SORTS[2];
            } else {
                // Any other tab, which leaves only comprhsv, resets to the default "".
                sort = v.getId() == R.id.sale_num ? SORTS[1] : SORTS[0];
            }
            markSort((TextView) v);
            // Every tap reloads from page 1, even when the sort did not change.
            reload();
        }
    };

    private void markSort(TextView chosen) {
        for (TextView sortView : sortViews) {
            sortView.setTextColor(sortView == chosen ? getResources().getColor(R.color.skin_logo) : Color.parseColor("#222222"));
        }
    }

    private void reload() {
        // The generation is bumped first, so a page still in flight is ignored when it returns.
        // loading is cleared so that this ignored request doesn't block the fresh loadPage below.
        generation++;
        page = 0;
        lastPage = false;
        loading = false;
        goodsList.clear();
        // Rows are cleared on screen at once, before the first page of the new order arrives.
        adapter.notifyDataSetChanged();
        loadPage();
    }

    private void loadPage() {
        if (loading || lastPage) {
            // The load-more indicator is closed even when nothing is requested; otherwise it would
            // keep spinning after a pull.
            refreshLayout.finishLoadmore();
            return;
        }
        loading = true;
        // The generation is captured now so the wrappers below can compare it when the response
        // comes back.
        final int requestGeneration = generation;
        // The page is advanced before the result is known; networkFailure moves it back, so the
        // next attempt asks for the same page again.
        model.loadGoods(this, filters, sort, ++page, new NetworkCallback() {
            @Override
            public void networkSuccess(int tag, Object data) {
                if (requestGeneration == generation) {
                    GoodsListActivity.this.networkSuccess(tag, data);
                }
            }

            @Override
            public void networkFailure(int tag, Object data) {
                if (requestGeneration == generation) {
                    GoodsListActivity.this.networkFailure(tag, data);
                }
            }
        });
    }

    private final GoodsListBigImgAdapter.OnGoodsActionListener actionListener = new GoodsListBigImgAdapter.OnGoodsActionListener() {
        @Override
        public void onAction(int type, int position, Object value, View view) {
            // The type codes are these. 200 with a CartRequest adds that one request to the cart.
            // 100 passes the value's string as the goods id to the spec loader. 201 carries a
            // GoodsItem whose id is used the same way. Any other type opens the detail of the row
            // at position.
            if (type == 200) {
                if (value instanceof CartRequest) {
                    CartManager.addCartItems(GoodsListActivity.this, Collections.singletonList((CartRequest) value));
                }
            } else if (type == 100) {
                optionLoader.loadOptions(value.toString(), null);
            } else if (type == 201) {
                optionLoader.loadOptions(((GoodsItem) value).getGoods_id(), null);
            } else {
                // The position indexes goodsList directly, so the adapter's rows must stay in the
                // same order as this list.
                GoodsItem item = goodsList.get(position);
                Intent intent = new Intent(GoodsListActivity.this, NewGoodsDetailActivity.class);
                intent.putExtra("goodsItemId", item.getGoods_id());
                intent.putExtra("isNoGoods", item.getIs_out_of_stock());
                AppUtils.startActivitySlideRight(intent, GoodsListActivity.this);
            }
        }
    };

    @Override
    public void networkSuccess(int tag, Object data) {
        if (tag == ZenviDexNet.GOODSLISTFGM) {
            // The flags and indicators are reset before parsing, so an unreadable response still
            // leaves the list able to load again.
            loading = false;
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
            GoodsResult result = (GoodsResult) JsonUtils.fromJson(data.toString(), GoodsResult.class);
            if (result == null || result.getData() == null) {
                return;
            }
            // Only the exact string "T" marks the end. Any other value, including null, allows
            // another page.
            lastPage = "T".equals(result.getData().getIs_end());
            int start = goodsList.size();
            if (result.getData().getList() != null) {
                goodsList.addAll(result.getData().getList());
            }
            // Only the new rows are announced. With 20 rows and 20 more arriving, start is 20 and
            // rows 20 to 39 are inserted. A null list inserts 0.
            adapter.notifyItemRangeInserted(start, goodsList.size() - start);
            findViewById(R.id.no_data).setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
            // The ids of every loaded row are joined, not only the new page's: "a", "b", "c" gives
            // "a,b,c". Each page therefore asks for promotions of everything loaded so far.
            StringBuilder ids = new StringBuilder();
            for (GoodsItem item : goodsList) {
                ids.append(ids.length() == 0 ? "" : ",").append(item.getGoods_id());
            }
            if (ids.length() > 0) {
                // The callback here is this activity itself, not the wrapper built in loadPage, so
                // this answer is not compared with the generation.
                model.loadPromotion(this, ids.toString(), this);
            }
        } else if (tag == ZenviDexNet.GOODSPROMOTIONS) {
            OrgPromotionBean bean = JsonUtils.fromJsonTyped(data.toString(), OrgPromotionBean.class);
            if (bean != null && bean.getData() != null) {
                for (GoodsItem item : goodsList) {
                    // The response map is keyed by goods id. Rows with no entry keep whatever
                    // promotion they already had.
                    if (bean.getData().get(item.getGoods_id()) != null) {
                        item.setGoodsPromotion(bean.getData().get(item.getGoods_id()));
                    }
                }
                // A full refresh is used because any row, old or new, may have changed.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void networkFailure(int tag, Object data) {
        // Only a failed page request rolls the page back. If page 3 fails, it returns to 2 and the
        // next load more asks for 3 again. A failed promotion request leaves the page as it is but
        // still clears loading and the indicators.
        if (tag == ZenviDexNet.GOODSLISTFGM && page > 0) {
            page--;
        }
        loading = false;
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
    }
}
