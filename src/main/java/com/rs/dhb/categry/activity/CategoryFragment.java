/*
 * Shows the product category page in one of three layouts and, in the grouped layout, a paged
 * goods list that can be sorted and filtered. onCreateView hands the fragment to a
 * GoodsFilterPresenter, and the GoodsFilterView methods here add a category layout to rootLayout,
 * take goods pages, promotions and dialog data, and update the sort bar. The paging state (page,
 * loading, lastPage, reloadAfterLoad and goodsList) is shared by loadGoods, onGoodsLoaded,
 * resetPaging and the scroll and refresh listeners. loadGoods checks the loading flag and skips
 * new requests while one is pending. The id of a tapped item is kept in clickedGoodsId, so later
 * callbacks can find that item again.
 */
package com.rs.dhb.categry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.BaseLevelAdapter;
import com.rs.dhb.base.adapter.Category3Level1Adapter;
import com.rs.dhb.base.adapter.Category3Level2Adapter;
import com.rs.dhb.base.adapter.Category5Adapter;
import com.rs.dhb.base.adapter.CategoryGroupAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.goods.pricing.MultiOptionLoader;
import com.rs.dhb.goodslist.GoodsFilterPresenter;
import com.rs.dhb.goodslist.view.GoodsFilterView;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.GroupListView;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.ScreeningDialog;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.recycler.RecyclerUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives presenter view callbacks and level-adapter taps; nearly every method touches views, so
 * these callbacks belong on the main thread.
 */
public class CategoryFragment extends DHBFragment implements GoodsFilterView, BaseLevelAdapter.LevelItemListener {

    /**
     * Name under which MobclickAgent times this page, opened in onResume and closed in onPause.
     */
    public static final String PAGE_NAME = "CategoryFragment";
    /**
     * 是否在滚动中
     */
    public static boolean isScrolling;
    @BindView(R.id.root)
    FrameLayout rootLayout;

    private CategoryResult.CategoryData categoryData;
    private List<CategoryResult.CategoryItem> firstCategories;
    private List<CategoryResult.CategoryItem> secondCategories;
    private RelativeLayout buyGiftLayout;
    private TextView buyGiftName;
    private TextView buyGiftTip;
    private View level3View;
    private Category3Level1Adapter level1Adapter;
    private Category3Level2Adapter level2Adapter;
    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;
    private TextView seeAllText;

    private RecyclerView category5Recycler;
    private GoodsFilterPresenter presenter;
    private List<GoodsItem> goodsList;
    private RecyclerView goodsRecycler;
    private GoodsListSmImgAdapter smAdapter;
    private ImageView noDataImage;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Sort values given to the presenter as sortOrder, written as field and direction except the
     * default; updateSortState picks one per button, and the price button alternates between the
     * two price orders.
     */
    private final String defaultSort = "";
    private final String saleSort = "sale_num,desc";
    private final String priceDescSort = "whole_price,desc";
    private final String priceAscSort = "whole_price,asc";
    private SkinTextView goodsOrderText;
    private SkinTextView priceSortText;
    private SkinTextView saleNumText;
    private SkinTextView comprehensiveText;
    private String clickedGoodsId;

    /**
     * Filter values copied from filterParams on each loadGoods call and passed to the presenter;
     * they are null when unset, and collaboratorId is also passed to the screening loader.
     */
    private String collaboratorId = null;
    private String categoryId = null;
    private String price1 = null;
    private String price2 = null;
    private String brandId = null;
    private String sortOrder = null;
    /**
     * Set only by taps on the group list, not by filterParams, so it survives filter changes.
     */
    private String firstCategoryId = null;

    /**
     * Number of the last page requested; 0 means none, and loadGoods increments before each
     * request, so the first request is page 1. The page size of 30 also sets the spacing that
     * checkLoadMore uses.
     */
    private int page = 0;
    private int pageSize = 30;
    /**
     * True from a loadGoods request until onGoodsLoaded, showNoData, onLoadFinished or the
     * fragment being shown again clears it; while it is true, loadGoods does nothing.
     */
    private boolean loading = false;
    /** The list was reset while a page was on its way: that page is dropped and page 1 is asked for. */
    private boolean reloadAfterLoad = false;
    /**
     * Set from the result's is_end flag; once true and the list has goods, loadGoods stops
     * requesting pages until resetPaging clears it.
     */
    private boolean lastPage = false;
    /**
     * Latest screening choices, keyed price1, price2, id, brand and collaborator_id; null means no
     * filter, and a tap on a group restores that.
     */
    private Map<String, String> filterParams;

    /**
     * Makes addLevel3View fill the right column for the first top category only on its first run.
     */
    private boolean firstLoad = true;

    /**
     * Set by setSourceType; when it is above 2, onGoodsLoaded ignores goods pages.
     */
    private int sourceType = 1;
    /**
     * Loads spec options for a goods item when a row reports action 201.
     */
    private MultiOptionLoader optionLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fgm_category, null);
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroy, so onAddCartEvent gets cart events while the
        // fragment lives.
        EventBusHelper.register(this);

        // Every reader shares this one list (loadGoods, onGoodsLoaded, the adapters), so it is
        // cleared but never reassigned; it must exist before any presenter callback.
        goodsList = new ArrayList<>();
        presenter = new GoodsFilterPresenter(this);
        // Category data is requested first; goods loading starts only after addCategoryView has
        // built the goods views.
        presenter.loadCategory(this);
        optionLoader = new MultiOptionLoader(getActivity());
        return rootView;
    }

    @Override
    public void setSourceType(int sourceType) {
        // Stored before openCategory, so onGoodsLoaded already checks the new value when pages
        // arrive.
        this.sourceType = sourceType;
        presenter.openCategory(sourceType);
    }

    /**
     * 优惠赠品
     */
    @Override
    public void showBuyGift(CategoryResult.CategoryItem item) {
        // Final so the click listener can capture it; an empty id hides the banner instead.
        final String giftId = item.full_gift_id;
        if (StringUtils.isEmpty(giftId)) {
            buyGiftLayout.setVisibility(View.GONE);
        } else {
            buyGiftLayout.setVisibility(View.VISIBLE);
            buyGiftName.setText(item.full_gift_name);
            buyGiftTip.setText(item.explanation);
            // Replaces any earlier listener, so the banner opens the gift of the item shown last.
            buyGiftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGoodsListWithGift(giftId);
                }
            });
        }
    }

    @Override
    public void addCategoryView(final CategoryResult.CategoryData data) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_category_layout, null);
        GroupListView groupListView = (GroupListView) view.findViewById(R.id.grp_lv);
        CategoryGroupAdapter adapter = new CategoryGroupAdapter(data);
        adapter.setAdapterItemListener(new AdapterItemListener() {
            @Override
            public void adapterViewClicked(int position, View view, Object object) {
                // A tap while the goods list is still moving only stops it, so a fling is not
                // taken as picking a group.
                if (goodsRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerUtils.stopScroll(goodsRecycler);
                } else {
                    // The tag of the tapped view holds the index into first_category, which
                    // selects that group's gift banner.
                    showBuyGift(data.first_category.get((Integer) view.getTag()));
                    // Stays hidden until onGoodsLoaded gets page 1 and shows it again, so old
                    // goods are not shown in the meantime.
                    goodsRecycler.setVisibility(View.INVISIBLE);
                    // Picking a group drops the screening filter and goes back to the
                    // comprehensive sort before loading page 1 of the new group.
                    filterParams = null;
                    firstCategoryId = String.valueOf(object);
                    presenter.clearList();
                    presenter.setLoadingState(R.id.comprhsv, false);
                    loadGoods(true);
                }
            }

            @Override
            public void valueChange(int type, Object value) {

            }
        });
        groupListView.setAdapter(adapter);

        // goodsRecycler, refreshLayout, noDataImage and the sort labels are assigned only here;
        // setupListeners and onGoodsLoaded use them, so this method must run before any goods
        // load.
        goodsRecycler = (RecyclerView) view.findViewById(R.id.gds_rv);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        buyGiftLayout = (RelativeLayout) view.findViewById(R.id.rl_buy_gift);
        buyGiftName = (TextView) view.findViewById(R.id.tv_buy_gift_name);
        buyGiftTip = (TextView) view.findViewById(R.id.tv_buy_gift_tip);
        noDataImage = (ImageView) view.findViewById(R.id.no_data);
        goodsOrderText = (SkinTextView) view.findViewById(R.id.goods_order_c);
        priceSortText = (SkinTextView) view.findViewById(R.id.price_sort);
        saleNumText = (SkinTextView) view.findViewById(R.id.sale_num);
        comprehensiveText = (SkinTextView) view.findViewById(R.id.comprhsv);
        rootLayout.addView(view);

        // The listeners need the views found above, so this comes after the lookups.
        setupListeners();
        presenter.setLoadingState(R.id.comprhsv,false);
        // The first page is requested after the first layout pass, when the list has a size for
        // the footer check in onGoodsLoaded; the listener removes itself so it fires once.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                loadGoods(true);
            }
        });
    }

    /**
     * Requests the next page with the current sort, filter and group. It skips when a request is
     * pending, and when the last page is reached while goods are shown; an empty list still gets a
     * request even if lastPage is set. page is raised before the call, so from 0 the request is
     * for page 1.
     */
    private void loadGoods(boolean showProgress) {
        if (loading) {
            return;
        }
        loading = true;
        if (goodsList.size() != 0 && lastPage) {
            // No request is made, so loading is cleared here.
            loading = false;
            return;
        }
        page++;

        // The filter fields are recomputed from filterParams on every page, so all pages of one
        // listing share the same filter.
        if (filterParams != null) {
            price1 = filterParams.get("price1");
            price2 = filterParams.get("price2");
            categoryId = filterParams.get("id");
            // A brand value of "0000" is turned into a null brandId, and collaborator_id below is
            // handled the same way.
            if ("0000".equals(filterParams.get("brand"))) {
                brandId = null;
            } else {
                brandId = filterParams.get("brand");
            }
            if ("0000".equals(filterParams.get("collaborator_id"))) {
                collaboratorId = null;
            } else {
                collaboratorId = filterParams.get("collaborator_id");
            }
        } else {
            // Without a filter, all five filter fields are cleared, while firstCategoryId and
            // sortOrder are kept.
            price1 = null;
            price2 = null;
            categoryId = null;
            brandId = null;
            collaboratorId = null;
        }
        presenter.loadGoods(showProgress, this, sortOrder, categoryId, price1, price2, brandId,
                collaboratorId, firstCategoryId, page, pageSize, "");
    }

    /**
     * Attaches promotions by goods id to items already in goodsList; items with no entry or an
     * empty promotion list keep what they had. The whole adapter is redrawn because promoted items
     * can be at any position.
     */
    @Override
    public void applyPromotions(Map<String, GoodsItem.GoodsPromotion> promotions) {
        if (CollectionUtils.isEmpty(goodsList) || promotions == null) {
            return;
        }
        for (GoodsItem goodsItem : goodsList) {
            GoodsItem.GoodsPromotion goodsPromotion = promotions.get(goodsItem.getGoods_id());
            if (goodsPromotion != null && !CollectionUtils.isEmpty(goodsPromotion.getPromotion_list())) {
                goodsItem.setGoodsPromotion(goodsPromotion);
            }
        }
        if (smAdapter != null) {
            smAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws only for events tagged with this class's simple name, "CategoryFragment", so
     * add-to-cart events from other pages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        if (event.pageName.equals(CategoryFragment.class.getSimpleName())) {
            GoodsUtils.notifyRecyclerChanged(smAdapter);
        }
    }

    /**
     * Finds the last tapped item and returns if it is no longer in goodsList. Both quantities are
     * parsed, with non-numeric text counted as 0, and the animation runs only when the cart
     * quantity is larger: number "5" with cart "3" returns early. getActivity() must be a
     * HomeActivity, which supplies the cart tab and the overlay layout.
     */
    @Override
    public void checkAndFly(View animView, String cartQuantity) {
        int index = (Integer) findGoodsPosition(clickedGoodsId)[0];
        if (index == -1) {
            return;
        }
        GoodsItem item = goodsList.get(index);
        double stockQuantity = StringUtils.isNumber(item.getNumber()) ? Double.valueOf(item.getNumber()) : 0;
        double cartQ = StringUtils.isNumber(cartQuantity) ? Double.valueOf(cartQuantity) : 0;
        if (stockQuantity >= cartQ) {
            return;
        }

        CartManager.flyToCart(animView,
                ((HomeActivity) getActivity()).tabBarLayout.getBar_cart(),
                ((HomeActivity) getActivity()).layout,
                getContext(), new CartManager.FlyCallback() {
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the two-column layout: top categories on the left and, on the right, the children of
     * the selected top category, found in second_category by its id. A null result shows only a
     * short toast.
     */
    @Override
    public void addLevel3View(CategoryResult.CategoryData categoryData) {
        if (categoryData == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        // Kept in fields because onLevelItemClick rebuilds the right column from them later.
        this.categoryData = categoryData;
        this.firstCategories = categoryData.first_category;

        level3View = View.inflate(getContext(), R.layout.fgm_category_level3, null);
        leftRecycler = (RecyclerView) level3View.findViewById(R.id.level3_rv_left);
        rightRecycler = (RecyclerView) level3View.findViewById(R.id.level3_rv_right);
        seeAllText = (TextView) level3View.findViewById(R.id.tv_see_all);
        buyGiftLayout = (RelativeLayout) level3View.findViewById(R.id.rl_buy_gift);
        buyGiftName = (TextView) level3View.findViewById(R.id.tv_buy_gift_name);
        buyGiftTip = (TextView) level3View.findViewById(R.id.tv_buy_gift_tip);

        if (firstCategories != null) {
            level1Adapter = new Category3Level1Adapter(getContext(), categoryData.first_category);
            HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getContext())
                    .color(Color.parseColor("#cccccc"))
                    .sizeResId(R.dimen.dimen_0_5_dip)
                    .build();
            leftRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
            leftRecycler.addItemDecoration(decoration);
            leftRecycler.setAdapter(level1Adapter);
            level1Adapter.setLevelItemListener(this);
            // Only on the first call is the right column filled for the first top category; the
            // fragment listens to both level adapters through onLevelItemClick.
            if (firstLoad) {
                if (firstCategories.get(0) != null && this.categoryData.second_category != null) {
                    seeAllText.setText(getString(R.string.jinru_rkp) + firstCategories.get(0).category_name + "】");
                    // second_category maps a top category id to its child list; an id with no
                    // entry gives null, which goes to the adapter as it is.
                    secondCategories = this.categoryData.second_category.get(firstCategories.get(0).category_id);
                    level2Adapter = new Category3Level2Adapter(getContext(), secondCategories, this.categoryData);
                    rightRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
                    rightRecycler.setAdapter(level2Adapter);
                    rightRecycler.setVisibility(View.VISIBLE);
                    level2Adapter.setLevelItemListener(this);
                } else {
                    rightRecycler.setVisibility(View.INVISIBLE);
                }
                firstLoad = false;
            }
        }

        rootLayout.addView(level3View);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Type 1 indexes firstCategories and rebuilds the right column for that top category; type 2
     * indexes secondCategories and opens the goods list for that child; other types are ignored.
     */
    @Override
    public void onLevelItemClick(View fromView, final int fromPosition, int adapterType) {
        switch (adapterType) {
            case 1:
                final CategoryResult.CategoryItem item = firstCategories.get(fromPosition);
                final String categoryName = item.category_name;
                seeAllText.setText(getString(R.string.jinru_rkp) + categoryName + "】");
                // Stores the selection and redraws the left list so the tapped row is drawn as
                // selected.
                level1Adapter.setSelectedPosition(fromPosition);
                level1Adapter.notifyDataSetChanged();
                if (item != null && categoryData.second_category != null) {
                    secondCategories = categoryData.second_category.get(firstCategories.get(fromPosition).category_id);
                    level2Adapter = new Category3Level2Adapter(getActivity(), secondCategories, categoryData);
                    rightRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
                    rightRecycler.setAdapter(level2Adapter);
                    rightRecycler.setVisibility(View.VISIBLE);
                    level2Adapter.setLevelItemListener(this);
                    // The see-all link opens the goods of the whole top category; it captures item
                    // and categoryName from this tap, so each tap replaces its target.
                    seeAllText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String category_id = item.category_id;
                            presenter.openGoodsList(getActivity(), category_id, categoryName);
                        }
                    });

                    // The gift banner follows the selected top category.
                    showBuyGift(item);
                } else {
                    rightRecycler.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                // secondCategories is the list last put in the right column, so fromPosition
                // indexes that list.
                presenter.openGoodsList(getActivity(), secondCategories.get(fromPosition).category_id, secondCategories.get(fromPosition).category_name);
                break;
        }
    }

    /**
     * Builds one tree-style list from the category data; a null result shows only a toast. A tap
     * forwards x and y to openGoodsList.
     */
    @Override
    public void addCategory5View(CategoryResult.CategoryData categoryData) {
        if (categoryData == null) {
            Toast.makeText(getContext(), getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }

        View view = View.inflate(getContext(), R.layout.fgm_category5, null);
        category5Recycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        DHBLinearLayoutManager linearLayoutManager = new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false);
        category5Recycler.setLayoutManager(linearLayoutManager);

        // Short animator times (100 ms, and 200 ms for moves) keep node insertions and removals
        // quick.
        category5Recycler.getItemAnimator().setAddDuration(100L);
        category5Recycler.getItemAnimator().setRemoveDuration(100L);
        category5Recycler.getItemAnimator().setMoveDuration(200L);
        category5Recycler.getItemAnimator().setChangeDuration(100L);
        Category5Adapter category5Adapter = new Category5Adapter(getContext(), categoryData);
        category5Adapter.setItemClickListener(new Category5Adapter.ItemClickListener() {
            @Override
            public void onItemClick(String x, String y, String z, String category) {
                presenter.openGoodsList(getActivity(), x, y);
            }
        });
        category5Recycler.setAdapter(category5Adapter);


        // The nodes under a null parent are fetched and inserted at position 0 to fill the list at
        // the start.
        List data = category5Adapter.getChildNodes(null);
        Log.e("", data.toString() + "");
        category5Adapter.insertNodes(data, 0);


        rootLayout.addView(view);
    }

    /**
     * Starts the list over, so the next loadGoods requests page 1 with lastPage cleared. If a
     * request is still pending, loading stays true and an immediate loadGoods returns at its
     * guard; reloadAfterLoad then makes onGoodsLoaded drop that page and request page 1. Example:
     * page 3 pending and a new sort picked: page becomes 0, the flag is set, page 3 arrives and is
     * dropped, and page 1 of the new sort is loaded.
     */
    @Override
    public void resetPaging() {
        page = 0;
        goodsList.clear();
        lastPage = false;
        reloadAfterLoad = loading;
    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData optionsData) {
        // Both the options dialog and the screening dialog report back through filterCallback.
        new NewAdd2SPCDialog2(optionsData, filterCallback, getActivity(), R.style.Dialog_Fullscreen).show();
    }

    @Override
    public void showScreeningDialog(ScreeningItemResult.ScreeningData data) {
        // Receives the current filterParams, which may be null, along with the screening data.
        ScreeningDialog dialog = new ScreeningDialog(getActivity(), R.style.Translucent_NoTitle, data, filterParams, filterCallback);
        dialog.setWindowAnimation(R.style.dialog_anim);
        dialog.show();
    }

    @Override
    public void showNoData() {
        // Also clears loading, so a later load is not blocked after an empty result.
        noDataImage.setVisibility(View.VISIBLE);
        loading = false;
    }

    @Override
    public void onGoodsResult(GoodsResult.GoodsResult2 result) {
        // The result goes to the presenter instead of being applied here.
        presenter.showGoods(result);
    }

    /**
     * Applies one page of goods, in this order: a page fetched before a reset is dropped, an empty
     * first page shows the no-data image and removes the adapter, and otherwise the page is
     * filtered by the presenter and appended, and promotions are requested for the whole list.
     */
    @Override
    public void onGoodsLoaded(GoodsResult.GoodsResult2 result) {
        if (sourceType > 2) {
            return;
        }
        // A reset happened while this page was pending, so it is discarded and page 1 is requested
        // instead.
        if (reloadAfterLoad) {
            reloadAfterLoad = false;
            loading = false;
            loadGoods(true);
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(true);
        }
        // An empty page after the first is not shown as no data; it appends nothing and still
        // updates lastPage.
        if (CollectionUtils.isEmpty(result.getList()) && page == 1) {
            showNoData();
            goodsRecycler.setAdapter(null);
            return;
        }
        if (noDataImage != null) {
            noDataImage.setVisibility(View.GONE);
        }

        loading = false;
        if (goodsRecycler == null) {
            return;
        }
        // Only the exact string "T" marks the last page.
        lastPage = "T".equals(result.getIs_end());
        List<GoodsItem> newGoods = presenter.filterGoods(result.getList());
        goodsList.addAll(newGoods);
        presenter.loadPromotions(this, goodsList);
        // Page 1 gets a new adapter on the shared goodsList and makes the list visible again after
        // a group tap hid it; later pages only report the added range. Example: 30 items shown and
        // 30 new gives an insert starting at 30 with a count of 30.
        if (page == 1) {
            goodsRecycler.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
            smAdapter = new GoodsListSmImgAdapter(goodsList);
            smAdapter.setShowFooter(lastPage);
            smAdapter.setClickListener(bigImgListener);
            smAdapter.setFooterListener(backTopListener);
            smAdapter.setImageSize(1);
            goodsRecycler.setVisibility(View.VISIBLE);
            goodsRecycler.setAdapter(smAdapter);
        } else if (smAdapter != null) {
            smAdapter.setShowFooter(lastPage);
            smAdapter.notifyItemRangeInserted(goodsList.size() - newGoods.size(), newGoods.size());
        }

        // After the next layout pass, the list's top in the window plus its height plus 150 dip is
        // compared with the screen height. If it is larger, the footer row is enabled once and
        // inserted at index goodsList.size(); otherwise the list fits, so the footer and load-more
        // are turned off. The listener removes itself, so it runs once per page.
        goodsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                goodsRecycler.getLocationInWindow(location);
                if (smAdapter != null) {
                    if (location[1] + goodsRecycler.getMeasuredHeight() + CommonUtil.getDimens(R.dimen.dimen_150_dip) > AppUtils.screenHeight) {
                        if (!smAdapter.isFooterEnabled()) {
                            smAdapter.setFooterEnabled(true);
                            smAdapter.notifyItemInserted(goodsList.size());
                        }
                    } else {
                        smAdapter.setFooterEnabled(false);
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
                goodsRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        stopRefresh();
    }

    @Override
    public void stopRefresh() {
        // Ends both the pull-down and the load-more animations; refreshLayout is null until
        // addCategoryView has run.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void updateSortState(int sortType, boolean keepSort) {
        if (!keepSort) {
            saleNumText.setTextColor(Color.parseColor("#222222"));
            priceSortText.setTextColor(Color.parseColor("#222222"));
            comprehensiveText.setTextColor(Color.parseColor("#222222"));

            // The price label always gets this drawable afterwards, whatever button was pressed,
            // so any choice other than price shows the default arrow.
            Drawable drawable = getResources().getDrawable(R.drawable.filter_price_default);
            switch (sortType) {
                case R.id.comprhsv:
                    comprehensiveText.setSkinTextColor(R.color.skin_logo);
                    sortOrder = defaultSort;
                    drawable = getResources().getDrawable(R.drawable.filter_price_default);
                    break;

                case R.id.sale_num:
                    saleNumText.setSkinTextColor(R.color.skin_logo);
                    sortOrder = saleSort;
                    drawable = getResources().getDrawable(R.drawable.filter_price_default);
                    break;

                case R.id.price_sort:
                    priceSortText.setSkinTextColor(R.color.skin_logo);
                    // The tag holds the current price order and toggles: no tag goes to
                    // descending, descending to ascending, ascending back to descending, so three
                    // taps give desc, asc, desc. The tag is kept when another button is chosen, so
                    // coming back to price continues from the last order.
                    if (priceSortText.getTag() == null) {
                        priceSortText.setTag(priceDescSort);
                        drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                    } else if (priceSortText.getTag().toString().equals(priceDescSort)) {
                        priceSortText.setTag(priceAscSort);
                        drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_up);
                    } else {
                        priceSortText.setTag(priceDescSort);
                        drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                    }
                    sortOrder = priceSortText.getTag().toString();
                    break;

                // An unknown id leaves sortOrder as it was, but the colours and the arrow are
                // still reset.
                default:
                    break;
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceSortText.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Filter counts as active when a price, category id, or a brand or collaborator other
            // than "0000" is set. All tests sit inside the null guard on filterParams.
            if (filterParams != null
                    && (!StringUtils.isEmpty(filterParams.get("price1"))
                            || !StringUtils.isEmpty(filterParams.get("price2"))
                            || !StringUtils.isEmpty(filterParams.get("id"))
                            || !StringUtils.isEmpty(filterParams.get("brand")) && !"0000".equals(filterParams.get("brand"))
                            || !StringUtils.isEmpty(filterParams.get("collaborator_id"))
                            && !"0000".equals(filterParams.get("collaborator_id")))) {
                goodsOrderText.setSkinTextColor(R.color.skin_logo);
                Drawable drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                goodsOrderText.setCompoundDrawables(null, null, drawable, null);
            } else {
                goodsOrderText.setTextColor(Color.parseColor("#222222"));
                Drawable drawable = getResources().getDrawable(R.drawable.filter);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                goodsOrderText.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }


    /**
     * Hiding redraws the goods list; showing clears loading, so a request started before hiding
     * cannot keep loadGoods blocked.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            GoodsUtils.notifyRecyclerChanged(smAdapter);
        } else {
            loading = false;
        }
    }

    /**
     * Shows and at once dismisses the shared loading dialog before pausing, and closes the
     * analytics page span opened in onResume.
     */
    @Override
    public void onPause() {
        LoadingDialog.show(getContext(), "");
        LoadingDialog.dismiss();
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        // Redraws the goods list when the page comes back; smAdapter is null until the first page
        // has loaded.
        GoodsUtils.notifyRecyclerChanged(smAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }


    /**
     * Takes results from the screening and options dialogs. Type 300 carries a new filter map: it
     * is stored, the presenter is told through setLoadingState(0, true), and the list restarts
     * from page 1. Type 9999 only redraws the adapter, and other types are ignored.
     */
    private ResultCallback filterCallback = new ResultCallback() {
        @Override
        public void callBack(int type, Object data) {
            switch (type) {
                case 300:
                    filterParams = (Map<String, String>) data;
                    presenter.setLoadingState(0, true);
                    presenter.clearList();
                    loadGoods(true);
                    break;


                case 9999:
                    if (smAdapter != null) {
                        smAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * The footer's back-to-top action jumps straight to the first item, with no smooth scroll.
     */
    private GoodsListSmImgAdapter.BackTopListener backTopListener = new GoodsListSmImgAdapter.BackTopListener() {
        @Override
        public void onBackTop() {
            goodsRecycler.scrollToPosition(0);
        }
    };
    /**
     * Handles actions from the goods rows; a position outside goodsList shows a toast and does
     * nothing. Actions 100 and 200 and the default record clickedGoodsId before calling on, so
     * checkAndFly and onGoodsItemClick can find the item through findGoodsPosition.
     */
    private GoodsListBigImgAdapter.OnGoodsActionListener bigImgListener = new GoodsListBigImgAdapter.OnGoodsActionListener() {
        @Override
        public void onAction(int actionType, int clickedPosition, Object object, View animView) {
            if (CollectionUtils.isEmpty(goodsList) || goodsList.size() <= clickedPosition) {
                ToastUtil.showToast(getActivity(), getString(R.string.shangpinxin_fqk));
                return;
            }

            switch (actionType) {
                case 100:
                    AppDebug.logPage("onBack", getString(R.string.dianjile_sdc) + clickedPosition);
                    clickedGoodsId = goodsList.get(clickedPosition).getGoods_id();
                    // Action 100 requests the item's options, passing the string form of object.
                    presenter.loadMultiOptions(CategoryFragment.this, object.toString());
                    break;

                case 200:
                    AppDebug.logPage("onBack", getString(R.string.dianjile_jq0) + clickedPosition);
                    // Action 200 with a CartRequest adds that single request to the cart and shows
                    // its quantity in a popup; any other object is ignored.
                    if (object instanceof CartRequest) {
                        clickedGoodsId = goodsList.get(clickedPosition).getGoods_id();

                        List<CartRequest> singleRequest = new ArrayList<>();
                        CartRequest singleRequest0 = (CartRequest) object;
                        singleRequest.add(singleRequest0);
                        CartManager.addCartItems(getActivity(), singleRequest);
                        presenter.showPopup(animView, singleRequest0.quantity);
                    }
                    break;

                case 201:
                    // Action 201 requires object to be a GoodsItem, whose id is given to the
                    // option loader.
                    GoodsItem goodsItem = (GoodsItem) object;
                    optionLoader.loadOptions(goodsItem.getGoods_id(), null);
                    break;

                default:
                    // Any other action type counts as a plain tap on the item, passed to the
                    // presenter.
                    clickedGoodsId = goodsList.get(clickedPosition).getGoods_id();
                    presenter.onItemClick(object, animView);
                    break;
            }

        }
    };

    /**
     * Opens the detail page for the item whose id is in clickedGoodsId, so it relies on
     * bigImgListener having set that id. When the tapped view is an ImageView, its drawing cache
     * is stored in AppUtils.launchBitmap; request code 100 returns to onActivityResult.
     */
    @Override
    public void onGoodsItemClick(Object name, View animView) {
        GoodsItem item = (GoodsItem) findGoodsPosition(clickedGoodsId)[1];

        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        if (name instanceof String) {
            intent.putExtra("name", (String) name);
        }
        if (animView instanceof ImageView) {
            ImageView img = (ImageView) animView;
            img.setDrawingCacheEnabled(true);
            AppUtils.launchBitmap = img.getDrawingCache();
        }
        intent.putExtra("goodsItemId", item.getGoods_id());
        intent.putExtra("isNoGoods", item.getIs_out_of_stock());
        AppUtils.startFragmentForResultSlideRight(intent, CategoryFragment.this, 100);
    }

    /**
     * Ends both refresh animations and clears loading, so the next loadGoods can run.
     */
    @Override
    public void onLoadFinished() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
        }
        loading = false;
    }

    /**
     * Linear search by goods id that returns {index, item}; if ids repeat, the last match wins,
     * and with no match the result is {-1, null}. Callers unpack the index as Integer and the item
     * as GoodsItem.
     */
    private Object[] findGoodsPosition(String goodsId) {
        int i = -1;
        GoodsItem goodsItem = null;
        for (int n = 0; n < goodsList.size(); n++) {
            GoodsItem item = goodsList.get(n);
            if (item.getGoods_id().equals(goodsId)) {
                i = n;
                goodsItem = item;
            }
        }
        return new Object[]{i, goodsItem};
    }

    /**
     * Shared by the four sort-bar buttons; a tap during a scroll only stops the list. The filter
     * button loads the screening data for the current collaboratorId, and each sort button
     * restarts the list, passes its id to the presenter's setLoadingState, and loads page 1.
     */
    private class SortClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (goodsRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerUtils.stopScroll(goodsRecycler);
                return;
            }
            switch (v.getId()) {
                case R.id.goods_order_c:
                    presenter.loadScreening(CategoryFragment.this, collaboratorId);
                    break;
                case R.id.comprhsv:
                case R.id.sale_num:
                case R.id.price_sort:
                    // isScrolling is static and set by the scroll listener in setupListeners.
                    if (!isScrolling) {
                        presenter.clearList();
                        presenter.setLoadingState(v.getId(), false);
                        loadGoods(true);
                    } else {
                        RecyclerUtils.stopScroll(goodsRecycler);
                    }
                    break;
            }
        }
    }

    /**
     * Wires pull-to-refresh, load-more, the sort buttons and scroll tracking; it needs
     * refreshLayout, goodsRecycler and the sort labels from addCategoryView.
     */
    private void setupListeners() {
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadGoods(true);
                // Once lastPage is set, loadGoods may make no request that would end the footer
                // animation, so both animations are ended right away.
                if (lastPage) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }
        });

        SortClickListener listener = new SortClickListener();
        goodsOrderText.setOnClickListener(listener);
        priceSortText.setOnClickListener(listener);
        saleNumText.setOnClickListener(listener);
        comprehensiveText.setOnClickListener(listener);

        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A static field, so every instance of this fragment shares the value.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step checks whether to prefetch the next page.
                CategoryFragment.this.checkLoadMore();
            }
        });
    }

    private void openGoodsListWithGift(String giftId /*优惠赠品id*/) {
        // Opens the goods list for one gift, passing its id as the full_gift_id extra.
        Intent intent = new Intent(getContext(), GoodsListActivity.class);
        intent.putExtra("full_gift_id", giftId);
        startActivity(intent);
    }

    /**
     * Prefetches when the last visible position is 15 more than a multiple of 30, which is halfway
     * into a 30-item page. Example: last visible 45 gives 30, and 30 % 30 is 0, so the next page
     * is requested with showProgress false; 44 gives 29 and nothing happens. Position 0 returns
     * early, and a layout manager of another type leaves -1, which becomes -16 and never matches.
     */
    private void checkLoadMore() {
        RecyclerView.LayoutManager layoutManager = goodsRecycler.getLayoutManager();
        int lastVisiblePosition = -1;
        if (layoutManager instanceof DHBLinearLayoutManager) {
            lastVisiblePosition = ((DHBLinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (lastVisiblePosition == 0) {
            return;
        }
        lastVisiblePosition -= 15;
        if (lastVisiblePosition % 30 == 0) {
            // The loading and lastPage checks in loadGoods stop repeat requests while the position
            // stays the same.
            loadGoods(false);
        }
    }

    /**
     * Used by pull-to-refresh: asks the presenter to clear the list, then requests the next page.
     */
    public void refresh() {
        presenter.clearList();
        loadGoods(true);
    }

}
