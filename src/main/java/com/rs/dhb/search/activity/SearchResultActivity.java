/*
 * Shows a product list for a typed keyword, a scanned code or items passed in from the cart, and
 * lets the user sort, filter, add items to the cart and open product details. List requests go
 * through loadGoods or searchByCart on the injected presenter, and the answer comes back through
 * onMessage, which appends to goodsList, builds the adapter on first data and clears the loading
 * flag. pageNum, isEnd, loading, sortOrder and filterMap are shared by the refresh layout, scroll
 * preloading, the sort taps and the filter dialog. Cart totals are refreshed from a broadcast and
 * from EventBus events, and pendingAction decides what handleBack does.
 */
package com.rs.dhb.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.daggerbase.ActivityComponent;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.activity.ScanNewActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.goods.pricing.MultiOptionLoader;
import com.rs.dhb.mvp.presenter.SearchResultPresenter;
import com.rs.dhb.mvp.view.SearchResultView;
import com.rs.dhb.search.model.SearchResultModel;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.ScreeningDialog;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.imicon.IMIconController;
import com.zenvidex.dhbplugin.broadcast.BroadcastHelper;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.recycler.RecyclerUtils;
import com.zenvidex.dhbplugin.ui.ViewHelper;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果页：按关键字、扫码结果或购物车商品展示商品列表，支持排序、筛选与加入购物车
 */
public class SearchResultActivity extends BasePresenterActivity implements
        SearchResultView, GoodsListBigImgAdapter.OnGoodsActionListener, View.OnClickListener {
    public static final String TAG = "SearchResultActivity";
    /**
     * Result code set with the code and keyword when handleBack leaves after a tap on the search
     * box, unless the page was opened from home or by a scan.
     */
    public static final int RESULT_SEARCH = 2;
    /**
     * Action codes matched against the type argument of onAction: option lookup, direct cart add,
     * cart load, detail page and spec loading (SPEC).
     */
    public static final int GOODS_ADD_CART = 100;
    public static final int OPERATE_ADD_CART = 200;
    public static final int GOODS_JUMP_TO_GOODSDETAIL = 300;
    public static final int OPERATE_LOAD_CART = 400;
    public static final int SPEC = 201;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.search_goods_sch)
    ClearEditText mSearchGoodsSch;
    @BindView(R.id.search_goods_right)
    ImageView mSearchGoodsRight;
    @BindView(R.id.search_goods_nav)
    RelativeLayout mSearchGoodsNav;
    @BindView(R.id.goods_order_c)
    SkinTextView filterV;//筛选
    @BindView(R.id.price_sort)
    SkinTextView priceSortV;//价格排序
    @BindView(R.id.sale_num)
    SkinTextView saleSortV;//销量排序
    @BindView(R.id.comprhsv)
    SkinTextView comprhsvV;//综合
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.gds_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_data)
    LinearLayout mNoData;
    @BindView(R.id.totle_goods)
    TextView mTotleGoods;
    @BindView(R.id.number)
    TextView mNumber;
    @BindView(R.id.add_layout)
    RelativeLayout mAddLayout;

    @Inject
    public SearchResultPresenter searchPresenter;


    @BindView(R.id.search_result_flowlayout_hot)
    TagFlowLayout hotFlowLayout;
    @BindView(R.id.search_result_goods_hot_tv)
    TextView hotTv;
    @BindView(R.id.btn_layout)
    RelativeLayout mBtnLayout;
    @BindView(R.id.root_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.addBtn)
    TextView mAddBtn;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.btn_layout2)
    LinearLayout mBtnLayout2;
    @BindView(R.id.count_tips)
    TextView mCountTips;
    @BindView(R.id.icon_layout)
    LinearLayout iconLayout;
    @BindView(R.id.tot_text)
    TextView mTotText;

    /**
     * Listens for the "com.cart.numList" broadcast registered in onCreate; it clears
     * selectedGoodsId and redraws the rows so they show the new cart numbers.
     */
    private BroadcastReceiver cartReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("com.cart.numList")) {
                selectedGoodsId = null;
                notifyAdapter();
            }
        }

    };
    private IMIconController imIconController;
    private GoodsListSmImgAdapter adapter;
    private TagAdapter<String> hotAdapter;
    /**
     * Read from the "isHome" extra; together with isScan it makes handleBack open SearchActivity
     * instead of returning a result.
     */
    private boolean fromHome;
    /**
     * Page last requested; onMessage replaces it with the page number the server reports back in
     * cpage.
     */
    private int pageNum = 1;
    private String searchKeyword, selectedGoodsId;
    private String scanCode;
    /**
     * Rows shown by the adapter; each successful page appends its list followed by its relation
     * list.
     */
    private List<GoodsItem> goodsList = new ArrayList<>();
    /**
     * A non-empty cart list switches the page to cart mode: pull to refresh re-runs searchByCart
     * and load more is ignored.
     */
    private List<Map<String, String>> cartList;
    /**
     * Becomes true when the server's is_end is "T"; after that loadGoods only accepts page 1.
     */
    private boolean isEnd = false;
    /**
     * Set by loadGoods and cleared in onMessage, so a second list request is dropped while one is
     * pending.
     */
    private boolean loading = false;
    /**
     * Becomes true once a page with more than one item arrives; only then does a finished scroll
     * fade in the position tip.
     */
    private boolean showCountTips;

    /**
     * 排序参数，默认为null即按综合排序
     */
    private String sortOrder = null;

    private Map<String, String> filterMap;

    /**
     * Loads product options for the SPEC action.
     */
    private MultiOptionLoader cartController;

    /**
     * Values sent as the "sort" parameter; the empty value selects comprehensive order.
     */
    private final String empty = "", saleDescSort = "sale_num,desc",
            priceDescSort = "whole_price,desc", priceAscSort = "whole_price,asc";

    /**
     * shouldReturnResult lets handleBack set RESULT_SEARCH; isScan comes from the "isScan" extra.
     */
    private boolean shouldReturnResult = true, isScan;

    /**
     * First visible row recorded when scrolling last stopped; stays -1 until then.
     */
    private int currentPosition = -1;
    private Map<String, Double> requestCache = new HashMap<>();
    /**
     * Message 0, sent 2 seconds after the tip appears, fades the tip out over 200 ms.
     */
    private Handler tipsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCountTips.clearAnimation();
            mCountTips.startAnimation(ViewHelper.createAlphaAnimation(1, 0, 200, 0));
        }
    };


    /**
     * State 0 is RecyclerView's idle state: only then is the position tip computed and shown; any
     * other state hides it at once.
     */
    private void updateCountTips(int state) {
        int countTotal = goodsList.size();
        // Drops a pending fade-out so a tip shown again is not cut short by the previous timer.
        tipsHandler.removeMessages(0);
        if (state == 0) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof DHBGridLayoutManager) {
                currentPosition = ((DHBGridLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition();

            } else if (layoutManager instanceof DHBLinearLayoutManager) {
                currentPosition = ((DHBLinearLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition();
            }

            // findFirstVisibleItemPosition() gives a zero-based first visible index. It is shifted to one-based for display,
            // except when it already equals the total, so the tip never exceeds the count, for
            // example "5/40".
            if (currentPosition != countTotal) {
                currentPosition++;
            }
            String countTips = currentPosition + "/" + countTotal;

            mCountTips.setText(countTips);
            mCountTips.clearAnimation();
            // Fades in over 500 ms, then queues the fade-out message for 2 seconds later.
            if (showCountTips) {
                mCountTips.setVisibility(View.VISIBLE);
                mCountTips.startAnimation(ViewHelper.createAlphaAnimation(0, 1, 500, 0));
                tipsHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            mCountTips.setVisibility(View.GONE);
        }
    }

    /**
     * 清除筛选条件并重置排序状态为默认
     */
    private void resetSortState() {
        // The filter button is repainted only when a filter was active, which sets it back to the
        // default colour and icon.
        if (filterMap != null) {
            filterMap = null;
            updateFilterColor();
        }

        // The empty order is what changeSort uses for comprehensive; all three sort labels go back
        // to #222222.
        sortOrder = empty;
        saleSortV.setTextColor(Color.parseColor("#222222"));
        priceSortV.setTextColor(Color.parseColor("#222222"));
        comprhsvV.setTextColor(Color.parseColor("#222222"));


        Drawable drawable_price_default = getResources().getDrawable(R.drawable.filter_price_default);
        drawable_price_default.setBounds(0, 0, drawable_price_default.getMinimumWidth(), drawable_price_default.getMinimumHeight());
        priceSortV.setCompoundDrawables(null, null, drawable_price_default, null);
        // Clearing the tag makes the next price tap start again from descending order.
        priceSortV.setTag(null);
    }

    /**
     * 组装请求参数
     *
     * @return
     */
    private Map<String, String> buildRequestParams() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sort", sortOrder == null ? "" : sortOrder);
        if (filterMap != null) {

            if (!StringUtils.isEmpty((filterMap.get("id")))) {
                paramsMap.put("goods_type", filterMap.get("id"));
            }

            if (!StringUtils.isEmpty((filterMap.get("price1")))) {
                paramsMap.put("min_price", filterMap.get("price1"));
            }

            if (!StringUtils.isEmpty((filterMap.get("price2")))) {
                paramsMap.put("max_price", filterMap.get("price2"));
            }

            if (!StringUtils.isEmpty((filterMap.get("topic_id")))) {
                paramsMap.put("topic_id", filterMap.get("topic_id"));
            }

            // Collaborator and brand are also left out when they hold "0000", matching the check
            // in updateFilterColor.
            if (!StringUtils.isEmpty((filterMap.get("collaborator_id"))) && !"0000".equals(filterMap.get("collaborator_id"))) {
                paramsMap.put("collaborator_id", filterMap.get("collaborator_id"));
            }

            if (!StringUtils.isEmpty((filterMap.get("brand"))) && !"0000".equals(filterMap.get("brand"))) {
                paramsMap.put("brand_id", filterMap.get("brand"));
            }

            if (!StringUtils.isEmpty((filterMap.get("type")))) {
                paramsMap.put("type", filterMap.get("type"));
            }
        }
        return paramsMap;
    }

    /**
     * Must run after ButterKnife.bind, because every listener is attached to a bound view and the
     * IM icon controller created in onCreate.
     */
    private void setupListeners() {
        mSearchGoodsSch.setOnClickListener(this);
        mAddLayout.setOnClickListener(this);
        mSearchGoodsRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        filterV.setOnClickListener(this);
        priceSortV.setOnClickListener(this);
        saleSortV.setOnClickListener(this);
        comprhsvV.setOnClickListener(this);
        // Highlights comprehensive at start, matching the default order that onCreate loads.
        comprhsvV.setSkinTextColor(R.color.skin_logo);


        mRefreshLayout.setHeaderView(new SinaRefreshView(this));
        mRefreshLayout.setBottomView(new LoadingView(this));

        hotFlowLayout.setMaxLine(3);
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Without a cart list, refresh reloads page 1; in cart mode it repeats the cart
                // search with the first item's goods_id and the whole list as JSON.
                if (CollectionUtils.isEmpty(cartList)) {
                    pageNum = 1;
                    loadGoods(pageNum, true);
                } else {
                    searchPresenter.searchByCart(
                            cartList.get(0).get("goods_id"),
                            (new Gson().toJson(cartList)));

                }

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Cart results come in one response, so load more does nothing in cart mode.
                if (!CollectionUtils.isEmpty(cartList)) {
                    return;
                }
                pageNum++;
                loadGoods(pageNum, true);
                // When the last page is already reached, loadGoods returns without a request, so
                // the indicators are closed here instead of in onMessage.
                if (isEnd) {
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefreshing();
                }
            }
        });

        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removed on first call so the icon positions are measured once, after the
                        // first layout gives real coordinates.
                        mRootLayout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                        // iconLocation is the target used later by the fly-to-cart animation.
                        iconLayout.getLocationInWindow(iconLocation);// 获取购物车图标的位置

                        int[] location = new int[2];
                        mBtnLayout2.getLocationOnScreen(location);
                        if (CommonUtil.isOpenIM()) {
                            // Places the IM icon so its left edge is 1.25 icon sizes in from the
                            // right edge of the button bar and its top is 1.5 icon sizes above the
                            // bar.
                            imIconController.showIconAt(mRootLayout, location[0] + mBtnLayout2.getWidth() - (int) (1.25 * imIconController.iconSize), location[1] - (int) (1.5 * imIconController.iconSize));
                        }
                    }
                });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                updateCountTips(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any movement hides the tip; it returns when scrolling stops.
                mCountTips.setVisibility(View.GONE);

                // Checks on every scroll step whether the first visible row has reached a preload
                // point.
                checkLoadMore();
            }

        });

        mSearchGoodsSch.setOnClearClickListener(new ClearEditText.OnClearClickListener() {

            @Override
            public void onClearClick() {
                // Clearing the box after a scan reopens the search page with the scanned code;
                // otherwise the page just closes.
                if (isScan) {
                    Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
                    intent.putExtra("code", scanCode);
                    startActivity(intent);
                    finish();

                } else {
                    finish();

                }
            }
        });

        // Fills the cart summary at once from the last cached cart data; later updates come from
        // EventCartInfo events.
        updateCartSummary(null);
    }


    /**
     * 滚动到指定位置时预加载下一页
     */
    private void checkLoadMore() {

        // Preloads when the first visible row is 15, 45, 75 and so on: for row 45, 45 - 15 = 30
        // and 30 % 30 == 0, so pageNum is incremented and the next page is requested. Row 0 is
        // skipped, and row 5 gives -10, which is not a multiple of 30.
        boolean needRefresh = false;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int batch = 0;
        if (layoutManager instanceof DHBGridLayoutManager) {
            batch = ((DHBGridLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
        } else if (layoutManager instanceof DHBLinearLayoutManager) {
            batch = ((DHBLinearLayoutManager) layoutManager)
                    .findFirstVisibleItemPosition();
        }

        if (batch != 0) {
            out:
            {
                batch = batch - 15;
                if (batch % 30 == 0) {
                    pageNum++;
                    needRefresh = true;
                    break out;
                }
            }
        }

        if (needRefresh) {
            // Passes scrollUp as false, unlike user-triggered loads, which pass true.
            loadGoods(pageNum, false);
        }
    }

    /**
     * 加载商品列表
     *
     * @param page
     * @param scrollUp
     */
    private void loadGoods(final int page, final boolean scrollUp) {
        // Only one request at a time: loading stays true until onMessage clears it.
        if (loading) {
            return;
        }
        loading = true;

        // Past the last page, only page 1 is accepted. The flag is reset here because no response
        // will arrive to clear it.
        if (isEnd && page != 1) {
            loading = false;
            return;
        }
        // A first-page load empties the list at once so the old rows do not stay visible while
        // waiting.
        if (page == 1) {
            goodsList.clear();
            notifyAdapter();
        }
        // Sends the keyword, the scan code, the page and the current sort and filter parameters;
        // the response comes back through onMessage.
        searchPresenter.searchGoods(scrollUp,searchKeyword, scanCode, page,
                buildRequestParams());
    }


    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Default grey colour and plain icon when there is no filter map, or when every field is blank
     * and brand and collaborator are blank or "0000"; otherwise the skin colour and the orange
     * filter icon mark an active filter.
     */
    private void updateFilterColor() {
        if (filterMap == null
                || (StringUtils.isBlank(filterMap.get("price1"))
                && StringUtils.isBlank(filterMap.get("price2"))
                && StringUtils
                .isBlank(filterMap.get("id"))
                && StringUtils.isBlank(filterMap
                .get("topic_id"))
                && StringUtils.isBlank(filterMap.get("type")) &&
                (StringUtils.isBlank(filterMap.get("brand")) || "0000".equals(filterMap.get("brand"))))
                && (filterMap == null || StringUtils.isBlank(filterMap.get("collaborator_id")) || "0000".equals(filterMap.get("collaborator_id")))) {
            filterV.setTextColor(Color.parseColor("#222222"));
            Drawable drawable_filter = getResources().getDrawable(R.drawable.filter);
            drawable_filter.setBounds(0, 0, drawable_filter.getMinimumWidth(), drawable_filter.getMinimumHeight());//设置边界
            filterV.setCompoundDrawables(null, null, drawable_filter, null);//画在右边
        } else {
            filterV.setSkinTextColor(R.color.skin_logo);
            Drawable skinDrawable = SkinManager.getInstance().getSkinDrawable(this,
                    R.drawable.filter_orange);
            skinDrawable.setBounds(0, 0, skinDrawable.getMinimumWidth(), skinDrawable.getMinimumHeight());//设置边界
            filterV.setCompoundDrawables(null, null, skinDrawable, null);//画在右边
        }
    }

    /**
     * 切换排序
     *
     * @param viewId
     */
    private void changeSort(int viewId) {
        // Every sort change restarts from page 1 with an empty list, then resets all three labels
        // before the chosen one is highlighted.
        pageNum = 1;
        goodsList.clear();
        notifyAdapter();

        // Clear other textcolor as default color.
        saleSortV.setTextColor(Color.parseColor("#222222"));
        priceSortV.setTextColor(Color.parseColor("#222222"));
        comprhsvV.setTextColor(Color.parseColor("#222222"));
        Drawable drawable_price_default = getResources().getDrawable(R.drawable.filter_price_default);

        switch (viewId) {
            case R.id.comprhsv:

                comprhsvV.setSkinTextColor(R.color.skin_logo);//点击当前颜色变橙色
                drawable_price_default = getResources().getDrawable(R.drawable.filter_price_default);
                sortOrder = empty;
                break;

            case R.id.sale_num:
                saleSortV.setSkinTextColor(R.color.skin_logo);//点击当前颜色变橙色
                drawable_price_default = getResources().getDrawable(R.drawable.filter_price_default);
                sortOrder = saleDescSort;
                break;

            case R.id.price_sort:

                priceSortV.setSkinTextColor(R.color.skin_logo);//点击当前颜色变橙色
                // Price taps cycle the tag: none to descending, descending to ascending, ascending
                // to descending. Other sorts leave the tag as it is, so after descending, a tap on
                // sales and then on price gives ascending.
                if (priceSortV.getTag() == null) {
                    priceSortV.setTag(priceDescSort);
                    drawable_price_default = SkinManager.getInstance().getSkinDrawable(this,
                            R.drawable.filter_price_down);
                } else {
                    if (priceSortV.getTag().toString()
                            .equals(priceDescSort)) {
                        priceSortV.setTag(priceAscSort);
                        drawable_price_default = SkinManager.getInstance().getSkinDrawable(this,
                                R.drawable.filter_price_up);
                    } else {
                        priceSortV.setTag(priceDescSort);
                        drawable_price_default = SkinManager.getInstance().getSkinDrawable(this,
                                R.drawable.filter_price_down);
                    }
                }
                // The tag holds the exact sort value, so sortOrder is copied from it.
                sortOrder = priceSortV.getTag().toString();
                break;
        }

        // The price icon is always reset here, to the default icon for the other sorts or to the
        // up or down arrow for price.
        drawable_price_default.setBounds(0, 0, drawable_price_default.getMinimumWidth(), drawable_price_default.getMinimumHeight());//设置边界
        priceSortV.setCompoundDrawables(null, null, drawable_price_default, null);
        loadGoods(pageNum, true);
    }


    /**
     * Screen location of the cart icon; filled after the first layout and again on each list
     * response.
     */
    private int[] iconLocation = new int[2];

    @Override
    public void setupComponent(ActivityComponent appComponent) {
        appComponent.inject(SearchResultActivity.this);
    }

    @Override
    public void onResult(int eventId, Object data) {
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefreshing();
    }

    @Override
    public void onMessage(int mType, Object data) {
        // Clears the loading flag first so later loads are accepted whether or not this response
        // had data, and enables load more again until the layout check below may disable it.
        loading = false;
        iconLayout.getLocationInWindow(iconLocation);
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.setEnableLoadmore(true);
        SearchResultModel.searchResult result = (SearchResultModel.searchResult) data;
        // An empty or missing page 1 shows the no-data view and the hot search tags; an empty
        // later page changes nothing.
        if (result == null || result.getList() == null || result.getList().size() <= 0) {
            if (pageNum == 1) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                mNoData.setVisibility(View.VISIBLE);
                setupHotSearch(result != null ? result.getHot_search() : null);
            }
        } else {
            // Adopts the server's page number, for example cpage "3" gives pageNum 3, so the next
            // load more asks for page 4.
            pageNum = NumberUtils.parseDouble(result.getCpage())
                    .intValue();
            List<GoodsItem> list = result.getList();
            goodsList.addAll(searchPresenter.convertGoods(list));
            // Promotions are fetched for the whole list and later applied in updatePromotions.
            searchPresenter.loadPromotions(goodsList);
            boolean mIsSingle = false;
            // More than one item enables the position tip; exactly one item marks the list as
            // single, which the adapter receives as its relation flag.
            if (list != null && list.size() > 1) {
                showCountTips = true;
            }
            if (list != null && list.size() == 1) {
                mIsSingle = true;
            }
            // is_end "T" marks the last page and also controls the adapter's end footer.
            isEnd = "T".equals(result
                    .getIs_end()) ? true : false;
            goodsList.addAll(searchPresenter.convertGoods(result.getRelation_list()));
            GoodsListSmImgAdapter tmpAdapter = adapter;
            // The first response with data builds the adapter and a vertical linear layout
            // manager; later responses reuse them.
            if (tmpAdapter == null) {
                adapter = new GoodsListSmImgAdapter(goodsList,
                        mIsSingle);
                adapter.setShowFooter(isEnd);
                mRecyclerView.setLayoutManager(new DHBLinearLayoutManager(this,
                        RecyclerView.VERTICAL, false));
                adapter.setClickListener(this);
                adapter.setFooterListener(new GoodsListSmImgAdapter.BackTopListener() {

                    @Override
                    public void onBackTop() {
                        mRecyclerView.smoothScrollToPosition(0);

                    }
                });
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {

                                    @Override
                                    public void onGlobalLayout() {
                                        int[] location = new int[2];
                                        mRecyclerView
                                                .getLocationInWindow(location);
                                        if (adapter != null) {
                                            // Enables the footer only when the list reaches past
                                            // the screen: with top 200 px, height 1600 px, the 150
                                            // dip dimension at 300 px and a 1920 px screen, 2100 >
                                            // 1920. Otherwise the footer is off and load more is
                                            // disabled because everything is already visible.
                                            if (location[1]
                                                    + mRecyclerView.getMeasuredHeight()
                                                    + CommonUtil.getDimens(R.dimen.dimen_150_dip) > AppUtils.screenHeight) {
                                                adapter.setFooterEnabled(true);
                                            } else {
                                                adapter.setFooterEnabled(false);
                                                mRefreshLayout.setEnableLoadmore(false);
                                            }
                                        }
                                        mRecyclerView
                                                .getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(
                                                        this);
                                    }
                                });
            } else {
                // On an existing adapter the single-item flag is passed through
                // setRelationEnabled.
                tmpAdapter.setRelationEnabled(mIsSingle);

                if (pageNum == 1) {
                    adapter.setShowFooter(isEnd);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {

                                @Override
                                public void onGlobalLayout() {
                                    int[] location = new int[2];
                                    mRecyclerView
                                            .getLocationInWindow(location);
                                    if (adapter != null) {
                                        if (location[1]
                                                + mRecyclerView.getMeasuredHeight()
                                                + CommonUtil.getDimens(R.dimen.dimen_150_dip) > AppUtils.screenHeight) {
                                            // For a reused adapter, the footer row is inserted
                                            // only if it was off, and notifyItemInserted uses the
                                            // index just past the goods rows.
                                            if (!adapter.isFooterEnabled()) {
                                                adapter.setFooterEnabled(true);
                                                adapter.notifyItemInserted(goodsList.size());
                                            }
                                        } else {
                                            mRefreshLayout.setEnableLoadmore(false);
                                        }
                                    }
                                    mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            }
                    );
                } else {
                    adapter.setShowFooter(isEnd);

                    adapter.notifyDataSetChanged();
                }
            }
            // A new first page jumps to the top so the user does not stay at the old scroll
            // offset.
            if (pageNum == 1) {
                mRecyclerView.scrollToPosition(0);
            }
            mNoData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        notifyAdapter();
        LoadingDialog.dismiss();
        if (result != null) {
            // Records the keyword with the server's count, including for empty results.
            searchPresenter.recordSearch(searchKeyword, result.getCount());
        }
    }

    @Override
    public void updatePromotions(Map<String, GoodsItem.GoodsPromotion> promotionMap) {
        // Attaches each promotion to the row with the same goods_id, skipping entries with an
        // empty promotion list, then redraws everything once.
        if (CollectionUtils.isEmpty(goodsList)
                || promotionMap == null) {
            return;
        }

        for (GoodsItem item : goodsList) {
            GoodsItem.GoodsPromotion promotion = promotionMap.get(item
                    .getGoods_id());
            if (promotion != null
                    && !CollectionUtils
                    .isEmpty(promotion.getPromotion_list())) {
                item.setGoodsPromotion(promotion);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAction(int type, int position, Object data, View view) {
        try {
            // Every branch except SPEC first stores the touched row's goods_id in selectedGoodsId.
            if (type == GOODS_ADD_CART) {
                selectedGoodsId = goodsList.get(position).getGoods_id();
                searchPresenter.requestOptions(this, data
                        .toString());
            } else if (type == OPERATE_ADD_CART) {
                selectedGoodsId = goodsList.get(position).getGoods_id();
                if (data instanceof CartRequest) {
                    CartRequest request = (CartRequest) data;

                    List<CartRequest> dataList = new ArrayList<>();
                    dataList.add(request);

                    // The request goes to the cart at once, wrapped in a one-item list.
                    CartManager.addCartItems(this, dataList);


                    String existingNumber = goodsList.get(position).getNumber();
                    // Missing numbers count as 0; the fly animation runs only when the new
                    // quantity is greater than the row's current number, for example 3 over 2
                    // flies and 1 over 2 does not.
                    double existingQuantity = StringUtils.isNotEmpty(existingNumber) ? NumberUtils.parseDouble(existingNumber)
                            .doubleValue() : 0;
                    String addQuantity = request.quantity;
                    double addedQuantity = StringUtils.isNotEmpty(addQuantity) ? NumberUtils
                            .parseDouble(addQuantity).doubleValue() : 0;

                    if (addedQuantity > existingQuantity) {
                        CartManager
                                .flyFromPosition(iconLocation, view, iconLayout, mRootLayout, getApplicationContext(), () -> {});
                    }

                }
            } else if (type == OPERATE_LOAD_CART) {
                selectedGoodsId = goodsList.get(position).getGoods_id();
                // Copies the adapter's camelCase keys into the snake_case keys expected by
                // CartManager.onCartLoaded; cvsNumber, hasStgPrice, stgPrice and offer_whole_price
                // keep their names.
                Map<String, String> dataMap = (Map<String, String>) data;

                List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
                Map<String, String> params = new HashMap<String, String>();
                params.put("price_id", dataMap.get("priceId"));
                params.put("goods_id", dataMap.get("goodsId"));
                params.put("number", dataMap.get("number"));
                params.put("units", dataMap.get("units"));
                params.put("options_id", dataMap.get("optionsId"));
                params.put("price", dataMap.get("price"));
                params.put("cvsNumber", dataMap.get("cvsNumber"));

                params.put("hasStgPrice", dataMap.get("hasStgPrice"));
                params.put("offer_whole_price", dataMap.get("offer_whole_price"));
                params.put("stgPrice", dataMap.get("stgPrice"));
                mapList.add(params);
                CartManager.onCartLoaded(this, mapList);
            } else if (type == GOODS_JUMP_TO_GOODSDETAIL) {
                selectedGoodsId = goodsList.get(position).getGoods_id();
                GoodsItem mItem = goodsList.get(position);
                Intent intent = new Intent();
                intent.setClass(this, NewGoodsDetailActivity.class);
                // A String payload is forwarded as the product name for the detail page.
                if (data instanceof String) {
                    intent.putExtra("name", (String) data);
                }

                // 保存点击的商品图片
                if (view instanceof ImageView) {
                    View v = view;
                    v.setDrawingCacheEnabled(true);
                    // Keeps the tapped image's drawing cache in AppUtils.launchBitmap so the
                    // detail page can show it.
                    AppUtils.launchBitmap = v.getDrawingCache();
                }

                intent.putExtra("goodsItemId", mItem.getGoods_id());
                intent.putExtra("isNoGoods", mItem.getIs_out_of_stock());
                startActivity(intent);
            } else if (type == SPEC) {
                // The payload is the GoodsItem itself; options are loaded for its goods_id with no
                // extra argument.
                GoodsItem mItem = (GoodsItem) data;
                cartController.loadOptions(mItem.getGoods_id(),
                        null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData data) {
        // Shares filterCallback with the screening dialog; the dialog's 9999 callback only redraws
        // the list.
        new NewAdd2SPCDialog2(data,
                filterCallback, SearchResultActivity.this,
                R.style.Dialog_Fullscreen)
                .show();
    }

    @Override
    public void showScreeningDialog(ScreeningItemResult.ScreeningData data) {
        // Receives the current filterMap so the dialog opens with the active filter; a confirmed
        // filter comes back as callback 300.
        ScreeningDialog dialog = new ScreeningDialog(
                SearchResultActivity.this, R.style.Translucent_NoTitle, data,
                filterMap, filterCallback);
        dialog.setWindowAnimation(R.style.dialog_anim);
        dialog.show();

    }

    @Override
    public void handleBack() {
        // pendingAction 0 closes the page, 1 opens the scanner once camera permission has been
        // requested, and 2 returns to the search page or sets RESULT_SEARCH, then closes.
        if (pendingAction == 0) {
            finish();
        }
        if (pendingAction == 1) {
            requestCameraPermission(granted -> {
                Intent intent = new Intent(this, ScanNewActivity.class);
                startActivity(intent);
            });
            pendingAction = 0;
        }
        if (pendingAction == 2) {
            if (fromHome || isScan) {
                Intent intentt = new Intent(this, SearchActivity.class);
                intentt.putExtra("code", scanCode);
                startActivity(intentt);
            } else if (shouldReturnResult) {
                Intent dataIntent = new Intent();
                dataIntent.putExtra("code", scanCode);
                dataIntent.putExtra("search", searchKeyword);
                setResult(RESULT_SEARCH, dataIntent);
            }
            pendingAction = 0;
            finish();
        }
    }


    private ResultCallback filterCallback = new ResultCallback() {

        @Override
        public void callBack(int mType, Object data) {
            // 300 carries a new filter map: the filter button is repainted and the list restarts
            // from page 1; 9999 only redraws the rows.
            switch (mType) {
                default:
                    break;
                case 300:
                    filterMap = (Map<String, String>) data;

                    updateFilterColor();

                    pageNum = 1;
                    goodsList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadGoods(1, true);
                    break;
                case 9999:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and the IM controller must exist before
        // setupListeners, whose layout listener uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        imIconController = new IMIconController(this);
        ButterKnife.bind(this);
        setupListeners();
        BroadcastHelper.register(this,
                "com.cart.numList", cartReceiver);
        EventBusHelper.register(this);
        fromHome = getIntent().getBooleanExtra("isHome", false);
        scanCode = getIntent().getStringExtra("code");
        searchKeyword = getIntent().getStringExtra("search");
        cartList = (List<Map<String, String>>) getIntent().getSerializableExtra(
                "cart");
        isScan = getIntent().getBooleanExtra("isScan", false);
        cartController = new MultiOptionLoader(this);
        // Normal mode starts with comprehensive order, which loads page 1; cart mode uses the
        // first item's goods_num as the scan code and searches by the cart list.
        if (CollectionUtils.isEmpty(cartList)) {
            changeSort(comprhsvV.getId());
        } else {

            scanCode = cartList.get(0).get("goods_num");
            searchPresenter.searchByCart(
                    cartList.get(0).get("goods_id"),
                    (new Gson().toJson(cartList)));
        }

        mSearchGoodsSch.setText(searchKeyword);
        // The box shows the keyword, or the scan code when no keyword was passed.
        if (scanCode != null && searchKeyword == null) {
            mSearchGoodsSch.setText(scanCode);
        }


    }

    /**
     * Set by onClick: 1 for the scan button and 2 for a tap on the search box; read and reset in
     * handleBack.
     */
    private int pendingAction;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.comprhsv:
            case R.id.sale_num:
            case R.id.price_sort:
                // A tap while the list is moving only stops it; the sort changes on the next tap
                // once it is idle.
                if (mRecyclerView.getScrollState() != 0) {
                    RecyclerUtils.stopScroll(mRecyclerView);
                } else {
                    changeSort(v.getId());
                }

                break;
            case R.id.search_goods_right:
                pendingAction = 1;
                // Marks the scanner as the pending action; after permission the scanner opens and
                // this page closes.
                requestCameraPermission(granted -> {
                    Intent intent = new Intent(this, ScanNewActivity.class);

                    startActivity(intent);
                    finish();
                });

                break;
            case R.id.goods_order_c:
                // Fetches screening options for the current keyword; they arrive in
                // showScreeningDialog.
                searchPresenter.loadScreening(this, searchKeyword, "");
                break;
            case R.id.search_goods_sch:
                // Tapping the box closes the page so the user can edit the search.
                pendingAction = 2;
                finish();  //直接点击搜索框退出
                break;
            case R.id.add_layout:
                // Visitors get the visitor prompt instead of the cart page.
                if (ConfigHelper.isVisitor()) {
                    ConfigHelper.showVisitor(SearchResultActivity.this);
                } else {
                    startActivity(new Intent(SearchResultActivity.this,
                            NewCartActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate so no broadcast or event reaches a destroyed
        // page.
        BroadcastHelper.unregister(this, cartReceiver);
        super.onDestroy();
        EventBusHelper.unregister(this);
    }


    @Override
    protected void onPause() {
        // Shows and at once dismisses the loading dialog, so none stays open while the page is in
        // the background.
        LoadingDialog.show(this, "");
        LoadingDialog.dismiss();
        super.onPause();
        MobclickAgent.onPageEnd("SearchResultActivity");
        MobclickAgent.onPause(this);
        // The request cache is emptied each time the page leaves the foreground.
        requestCache.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchResultActivity");
        MobclickAgent.onResume(this);
        // Redraws the rows on return so quantities changed on other pages are shown.
        GoodsUtils.notifyRecyclerChanged(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result drops the adapter and the keyword, so the next onMessage builds a
        // fresh adapter and searches by code only.
        adapter = null;
        searchKeyword = null;
        // Request 201 carries scanned content. The part after the first colon is used as the code
        // when there is a colon; otherwise the first 7 characters are dropped. Content with no
        // colon and fewer than 7 characters gives an empty code.
        if (resultCode == RESULT_OK && requestCode == 201) {
            Bundle bundle = data.getExtras();
            String content = bundle.getBundle("ewm").getString("erweima");
            if (content.contains(":")) {
                content = content.split(":", -1)[1];
            } else {
                content = content.substring(Math.min(7, content.length()), content.length());
            }
            scanCode = content;
            mSearchGoodsSch.setText(scanCode);
            searchKeyword = null;
            // Loads page 1 for the scanned code.
            loadGoods(1, true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        // Only add-cart events tagged with this page's class name redraw the list.
        if (event.pageName.equals(SearchResultActivity.class.getSimpleName()))
            GoodsUtils.notifyRecyclerChanged(adapter);
    }


    //购物车信息变化时刷新底部汇总
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCartSummary(EventCartInfo cartEvent) {
        // Uses the last cached cart data; the view checks let the early call from setupListeners
        // run safely before the views are bound.
        NewCartResult.DataBean data = CartManager.getLastCartData();
        if (data != null && priceV != null && mTotleGoods != null && mNumber != null) {
            // A count of 0 hides the badge; the text is still set so it is current when shown
            // again.
            if (NumberUtils.parseDouble(data.getCount()).doubleValue() == 0) {
                mNumber.setVisibility(View.GONE);
            } else {
                mNumber.setVisibility(View.VISIBLE);
            }
            mNumber.setText(data.getCount());
            mTotleGoods.setText(getString(R.string.gong_djc) + data.getCount() + getString(R.string.zhongshangpin_sx3) + data.getTotal_quantity() + getString(R.string.ge_e3c));
            priceV.setText(CommonUtil.roundPriceBySystem(data.getTotal_money()));
        }
    }

    public void setupHotSearch(final java.util.List<String> datas) {
        // The adapter is built before the empty check, but it is attached only when there are
        // tags.
        hotAdapter = new TagAdapter<String>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tvContent = (TextView) LayoutInflater.from(SearchResultActivity.this.getApplicationContext()).inflate(R.layout.item_content_layout, null);
                tvContent.setText(t);
                return tvContent;
            }
        };
        if (datas == null || datas.size() == 0) {

            hotFlowLayout.setVisibility(View.GONE);
            hotTv.setVisibility(View.GONE);
            return;
        }
        hotFlowLayout.setVisibility(View.VISIBLE);
        hotTv.setVisibility(View.VISIBLE);
        hotFlowLayout.setAdapter(hotAdapter);
        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                searchKeyword = ((TextView) view).getText().toString();
                // Searches the tapped tag directly through the presenter with page 0 and the
                // current sort and filter parameters, not through loadGoods.
                searchPresenter.searchGoods(true, searchKeyword, scanCode, 0, buildRequestParams());
                mSearchGoodsSch.setText(searchKeyword);
                if (scanCode != null && searchKeyword == null) {
                    mSearchGoodsSch.setText(scanCode);
                }
                // Runs after the request has been built, so that request keeps the old sort and
                // filter, while the sort bar and filter are reset for later requests.
                resetSortState();

                return true;
            }
        });
    }
}
