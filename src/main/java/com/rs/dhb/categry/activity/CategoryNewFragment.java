/*
 * Shows a category browser with a first-level category list on the left and, on the right, either
 * a paged goods list or one of three sub-category panels, fed through the GoodsListView callbacks
 * implemented here. onCreateView asks the presenter for categories, and showCategories then fills
 * the left list and either restores a saved selection from the JSON given to the constructor or
 * loads the first goods page. Picking a first-level category routes by its sub-level to
 * showSecondLevel, showThirdLevel or showFifthLevel. A leaf choice ends in onCategoryClicked,
 * which loads goods and shows a breadcrumb bar that reopens the panel it came from. Paging state
 * (pageNo, isLoading, isLastPage, reloadAfterLoad) is shared by loadGoods, resetPaging, showGoods
 * and onLoadFinished, and sort, filter and cart actions feed back into the same load path.
 */
package com.rs.dhb.categry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.BaseLevelAdapter;
import com.rs.dhb.base.adapter.Category2NewAdapter;
import com.rs.dhb.base.adapter.Category3NewAdapter;
import com.rs.dhb.base.adapter.Category5AdapterNew;
import com.rs.dhb.base.adapter.CategoryFirstAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.GoodsListSmImgAdapter;
import com.rs.dhb.base.adapter.cart.holder.CategoryPathHelper;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.ScreeningItemResult;
import com.rs.dhb.goodslist.GoodsListPresenter;
import com.rs.dhb.goodslist.view.GoodsListView;
import com.rs.dhb.goodslist.view.CenterImageSpan;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.goods.pricing.MultiOptionLoader;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.GroupListView;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.ScreeningDialog;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.view.other.RecyclerSpace;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.recycler.RecyclerUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements GoodsListView so the presenter created in onCreateView can push categories, goods
 * pages, promotions and dialogs back into this fragment.
 */
public class CategoryNewFragment extends DHBFragment implements GoodsListView {
    @BindView(R.id.id_title_path_ll)
    View id_title_path_ll;
    @BindView(R.id.id_title_path_tv)
    TextView id_title_path_tv;
    /**
     * Static, so every instance shares it; the scroll listener in initRefresh keeps it in step
     * with goodsRv's scroll state, and SortClickListener reads it to stop a fling instead of
     * re-sorting.
     */
    public static boolean isScrolling;
    /**
     * Loads spec options for a goods item when the goods adapter reports action type 201.
     */
    private MultiOptionLoader cartHelper;
    /**
     * The filter fields are rebuilt from filterParams on every loadGoods call; sortKey is set only
     * by updateSortButtons and selectedCategoryId only by a root-level onCategoryClicked, and
     * loadGoods leaves both alone.
     */
    private String collaboratorId=null, categoryId=null, minPrice=null, maxPrice=null, brandId=null, goodsType=null, sortKey=null, selectedCategoryId=null;
    /**
     * pageNo is the last page requested, with 0 meaning none yet; loadGoods increments it before
     * each request, so the first request asks for page 1. checkLoadMore assumes pages of 30 rows.
     */
    private int pageNo = 0, pageSize = 30;
    private Map<String, String> filterParams;
    /**
     * isLoading blocks overlapping requests until showGoods, onLoadFinished or showNoData clears
     * it; isLastPage comes from the server's end flag and stops further paging while the list
     * holds items.
     */
    private boolean isLoading = false, isLastPage = false;
    /** The list was reset while a page was on its way: that page is dropped and page 1 is asked for. */
    private boolean reloadAfterLoad = false;
    /**
     * Goods id of the row last acted on; openGoodsDetail and flyToCart look it up again in
     * goodsList because those callbacks receive no position.
     */
    private String selectedGoodsId;


    private View rootView, category3View, category5View,category2View;

    private GoodsListPresenter presenter;

    private RecyclerView goodsRv,level3Rv,category5Rv,level2Rv;
    private SkinTextView goodsOrderTv, priceSortTv, saleNumTv, comprehensiveTv,seeAll3Tv,seeAll2Tv;
    private GroupListView groupListView;
    private TwinklingRefreshLayout refreshLayout;

    private GoodsListSmImgAdapter goodsAdapter;
    private List<GoodsItem> goodsList;
    private ImageView noDataView;

    /**
     * Sort keys handed to the presenter in "field,direction" form; the empty defaultSort is used
     * for the comprehensive order, and the price button toggles between the two price keys.
     */
    private String defaultSort = "", saleSort = "sale_num,desc", priceDescSort = "whole_price,desc", priceAscSort = "whole_price,asc";
    /**
     * Set by showCategories; onFirstCategorySelected, isFirstCategory and restoreState read it, so
     * none of them may run before the categories arrive.
     */
    private CategoryResult.CategoryData categoryData2;//全局分类缓存
    private CategoryFirstAdapter categoryAdapter;
    /**
     * Created only in restoreState from categoryData2; checkCategoryExists and
     * selectCategoryWithPath are reached only through restoreState, after it exists.
     */
    private CategoryPathHelper pathHelper;
    private Category3NewAdapter category3Adapter;
    private List<CategoryResult.CategoryItem> level3Items;
    /**
     * When non-null, showCategories restores this selection instead of loading the unfiltered
     * first page.
     */
    private JSONObject initialState;
    private CategoryResult.CategoryData categoryData;

    /**
     * Compared with a first-level item's custom sub-level in onFirstCategorySelected; any value
     * other than 0, 1 or 2 falls through to the fifth-level panel. The same constants tell
     * showPathTitle which panel to reopen.
     */
    public static final int LEVEL_ROOT = 0;
    public static final int LEVEL_TWO = 1;
    public static final int LEVEL_THREE = 2;
    public static final int LEVEL_FIVE = 3;

    public static final String TAG2 = CategoryNewFragment.class.getSimpleName();
    /**
     * Level panel shown last; each show*Level method sets it before its null check, so it changes
     * even when that method then returns early, and selectCategoryWithPath passes it on.
     */
    private int currentLevel = LEVEL_ROOT;
    /**
     * Shared by the screening and spec dialogs. Code 300 carries the new filter map, which
     * replaces filterParams before the list is cleared and page 1 reloaded; code 9999 only redraws
     * the goods rows.
     */
    private ResultCallback filterCallback = new ResultCallback() {
        @Override
        public void callBack(int code, Object obj) {
            switch (code) {
                case 300:
                    filterParams = (Map<String, String>) obj;
                    presenter.setLoadingState(0, true);
                    presenter.clearList();
                    loadGoods(true);
                    break;
                case 9999:
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * Footer callback of the goods adapter: jumps the list back to the first row.
     */
    private GoodsListSmImgAdapter.BackTopListener sortListener = new GoodsListSmImgAdapter.BackTopListener() {
        @Override
        public void onBackTop() {
            goodsRv.scrollToPosition(0);
        }
    };
    /**
     * Handles row actions from the goods adapter by type code. The position is checked against
     * goodsList before any branch, so a position left stale by a reset shows a toast instead of
     * indexing past the end.
     */
    private GoodsListBigImgAdapter.OnGoodsActionListener bigImgListener = new GoodsListBigImgAdapter.OnGoodsActionListener() {
        @Override
        public void onAction(int type, int position, Object view, View v) {
            if (CollectionUtils.isEmpty(goodsList) || goodsList.size() <= position) {
                ToastUtil.showToast(getActivity(), getString(R.string.shangpinxin_fqk));
                return;
            }

            // Type 100 records the row and asks the presenter for multi-option data, passing the
            // string form of the payload.
            if (type == 100) {
                com.orhanobut.logger.AppDebug.logPage("onBack", getString(R.string.dianjile_sdc) + position);
                selectedGoodsId = goodsList.get(position).getGoods_id();
                presenter.loadMultiOptions(CategoryNewFragment.this, view.toString());
            } else if (type == 200) {
                com.orhanobut.logger.AppDebug.logPage("onBack", getString(R.string.dianjile_jq0) + position);
                // Type 200 adds the single CartRequest straight to the cart and shows the quantity
                // popup anchored on the tapped view; any other payload is ignored.
                if (view instanceof CartRequest) {
                    selectedGoodsId = goodsList.get(position).getGoods_id();//更新当前选中goods的id

                    List<CartRequest> list = new ArrayList<>();
                    CartRequest cartRequest = (CartRequest) view;
                    list.add(cartRequest);
                    CartManager.addCartItems(getActivity(),list);

                    presenter.showPopup(v, cartRequest.quantity);
                }
            } else if (type == 201) {
                // Type 201 casts the payload to GoodsItem and hands its id to cartHelper, without
                // updating selectedGoodsId.
                GoodsItem goodsItem = (GoodsItem) view;
                cartHelper.loadOptions(goodsItem.getGoods_id(), null);
            } else {
                // The id is recorded first because openGoodsDetail, which takes no position, finds
                // the goods by selectedGoodsId.
                selectedGoodsId = goodsList.get(position).getGoods_id();//更新当前选中goods的id
                presenter.onItemClick(view, v);
            }
        }
    };
    /**
     * Handles the three sort buttons and the filter button. A tap while the list is still moving
     * only stops the scroll, so the list is never cleared under a fling; the tap must be repeated
     * once it settles.
     */
    private class SortClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (goodsRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                RecyclerUtils.stopScroll(goodsRv);
                return;
            }

            switch (v.getId()) {
                case R.id.comprhsv:
                case R.id.price_sort:
                case R.id.sale_num:
                    if (!isScrolling) {
                        // Sorting clears the list, lets the presenter mark the tapped button, then
                        // reloads from page 1.
                        presenter.clearList();
                        presenter.setLoadingState(v.getId(), false);
                        loadGoods(true);
                    } else {
                        RecyclerUtils.stopScroll(goodsRv);
                    }
                    break;
                case R.id.goods_order_c:
                    // The filter button fetches screening options scoped by the collaborator id
                    // kept from the last load; showScreeningDialog is the view callback that opens
                    // them.
                    presenter.loadScreening(CategoryNewFragment.this, collaboratorId);
                    break;
            }
        }
    }
    /**
     * Breadcrumb of category names for the current goods view, rebuilt by setSinglePath,
     * replacePath or clearPath and rendered by showPathTitle.
     */
    private ArrayList<String> categoryPath = new ArrayList<>();

    /**
     * Only keeps the JSON state to restore once categories arrive; no views exist yet at this
     * point.
     */
    public CategoryNewFragment(JSONObject jsonObject) {
        initialState = jsonObject;
    }


    /**
     * Blanks the right side, breadcrumb bar included, so each caller can then make exactly one
     * panel visible.
     */
    private void hideAllLevelViews() {
        goodsRv.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        category2View.setVisibility(View.GONE);
        category3View.setVisibility(View.GONE);
        category5View.setVisibility(View.GONE);
        id_title_path_ll.setVisibility(View.GONE);
    }

    /**
     * Falls back to the first first-level category: marks index 0 selected and routes through
     * onFirstCategorySelected with an empty value, so a level-0 first category loads goods with an
     * empty category id. Errors are printed and swallowed.
     */
    private void resetSelection() {
        try {
            if(categoryAdapter != null) {
                List<CategoryResult.CategoryItem> categoryItems = categoryAdapter.getCategoryItems();
                if(categoryItems != null) {
                    for (int i = 0; i < categoryItems.size(); i++) {
                        CategoryResult.CategoryItem categoryItem = categoryItems.get(i);
                        if(i == 0) {
                            categoryItem.isSelected = true;
                        } else {
                            categoryItem.isSelected = false;
                        }
                    }
                }
                onFirstCategorySelected(0, "");
                groupListView.smoothScrollToPosition(0);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its parameter name this matches on category_id. It clears every selection, marks the
     * match, opens it through onFirstCategorySelected and scrolls to it. With no match the
     * position stays 0, so the first category is opened while null is returned; with a null
     * adapter nothing is selected.
     */
    private CategoryResult.CategoryItem selectCategory(String categoryName) throws Exception {
        CategoryResult.CategoryItem categoryItem = null;
        if(categoryAdapter != null) {
            List<CategoryResult.CategoryItem> categoryItems = categoryAdapter.getCategoryItems();
            if (categoryItems != null) {
                int position = 0;
                for (int i = 0; i < categoryItems.size(); i++) {
                    CategoryResult.CategoryItem categoryItem1 = categoryItems.get(i);
                    categoryItem1.isSelected = false;
                    if(!TextUtils.isEmpty(categoryItem1.category_id)) {
                        if (categoryItem1.category_id.equals(categoryName)) {
                            categoryItem1.isSelected = true;
                            position = i;
                            categoryItem = categoryItem1;
                        } else {
                            categoryItem1.isSelected = false;
                        }
                    }
                }
                onFirstCategorySelected(position, categoryName);
                groupListView.smoothScrollToPosition(position);
            }
        }
        return categoryItem;
    }

    /**
     * Must follow selectCategory, which sets currentLevel through a show*Level method; the leaf is
     * then opened at that level so the breadcrumb bar returns to the matching panel. The
     * breadcrumb names come from pathHelper for the given leaf id.
     */
    private void selectCategoryWithPath(CategoryResult.CategoryItem categoryItem1, String str) {
        // 选中其它分类并展开路径
        ItemData itemData = new ItemData();
        itemData.setCategory_id(str);
        replacePath(pathHelper.buildPathList(itemData, categoryItem1));
        onCategoryClicked(str, currentLevel);
    }

    private void setSinglePath(String name) {
        categoryPath.clear();
        categoryPath.add(name);
    }

    /**
     * Fills the field's own list, so later edits to the caller's list leave the breadcrumb
     * unchanged.
     */
    private void replacePath(ArrayList<String> newPath) {
        categoryPath.clear();
        categoryPath.addAll(newPath);
    }

    /**
     * Shows the bar only for a non-empty path. A tap clears the path, hides the goods list and
     * reopens the panel the goods came from; the panel is only made visible, not rebuilt, so its
     * adapter keeps its earlier state.
     */
    private void showPathTitle(final ArrayList<String> path, final int level) {
        if(path != null && path.size() > 0) {
            id_title_path_ll.setVisibility(View.VISIBLE);
            SpannableStringBuilder title = buildPathTitle(path);
            id_title_path_tv.setText(title == null ? "": title);

            id_title_path_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAllLevelViews();
                    clearPath();
                    if(level == LEVEL_TWO) {
                        category2View.setVisibility(View.VISIBLE);
                    } else if(level == LEVEL_THREE) {
                        category3View.setVisibility(View.VISIBLE);
                    } else if(level == LEVEL_FIVE) {
                        category5View.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            id_title_path_ll.setVisibility(View.GONE);
        }
    }

    private void clearPath() {
        categoryPath.clear();
    }

    /**
     * 查找商品在列表中的位置，返回 {位置, 商品}，未找到时位置为 -1
     */
    private Object[] findGoodsPosition(String id) {
        // The loop does not stop at a match, so with duplicate ids the last one wins; goods stays
        // null when nothing matches.
        int position = -1;
        GoodsItem goods = null;
        for (int i = 0; i < goodsList.size(); i++) {
            GoodsItem g = goodsList.get(i);
            if (g.getGoods_id().equals(id)) {
                position = i;
                goods = g;
            }
        }
        return new Object[]{position, goods};
    }

    /**
     * Joins names with a separator icon: each name but the last gets one extra character, which an
     * image span then covers. For ["Food","Fruit"] the text is "Food1Fruit" with that 1 drawn as
     * the icon. Empty names are skipped, and null comes back for a null or empty path.
     */
    private SpannableStringBuilder buildPathTitle(final ArrayList<String> path) {
        if(path != null && path.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < path.size(); i++) {
                String category = path.get(i);
                if(!StringUtils.isEmpty(category)) {
                    if (i < path.size() - 1) {
                        category = category + "1";
                        SpannableString spannableString = new SpannableString(category);
                        spannableString.setSpan(new CenterImageSpan(getContext(), R.drawable.ic_category_space, 0), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(spannableString);
                    } else {
                        builder.append(category);
                    }
                }
            }
            return builder;
        }
        return null;
    }

    /**
     * Header row for the fifth-level panel: the localized all-goods label followed by the category
     * name, with a random UUID as its row id.
     */
    private ItemData buildAllGoodsData(CategoryResult.CategoryItem categoryItem) {
        String title = getString(com.rs.dhb.R.string.string_category5_all_goods) + categoryItem.category_name;
        ItemData itemData = new ItemData(UUID.randomUUID().toString(), categoryItem.category_id, title,null,1, null, null);
        return itemData;
    }

    /**
     * Entry point for a first-level tap. A tap during a goods-list scroll only stops the scroll.
     * Otherwise it clears the right side and the breadcrumb, then dispatches on the item's custom
     * sub-level: 0 loads goods for the tapped value, 1 and 2 open the second and third-level
     * panels, and anything else the fifth-level panel.
     */
    private void onFirstCategorySelected(int index, Object value) {
        List<CategoryResult.CategoryItem> categoryItems = categoryData2.first_category;
        if(goodsRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerUtils.stopScroll(goodsRv);
            return;
        }
        hideAllLevelViews();
        clearPath();
        CategoryResult.CategoryItem categoryItem = categoryItems.get(index);
        int level = categoryItem.getCustom_sub_level();
        if(level == LEVEL_ROOT) {
            //level 0
            onCategoryClicked(value != null ? value.toString(): "", LEVEL_ROOT);
        } else if(level == LEVEL_TWO) {
            //level 1
            showSecondLevel(categoryData2, categoryItem);
        } else if(level == LEVEL_THREE) {
            //level 2
            showThirdLevel(categoryData2, categoryItem);
        } else {
            //level 3
            showFifthLevel(categoryData2, categoryItem);
        }
    }

    /**
     * Clears through the presenter, then reloads; if a request is already in flight, loadGoods
     * returns at once.
     */
    public void refresh() {
        presenter.clearList();
        loadGoods(true);
    }

    /**
     * Wires pull-to-refresh, load-more, the four bar buttons and the scroll listener;
     * bindGoodsViews calls it once the views have been looked up.
     */
    private void initRefresh() {

        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // When the last page is already known, loadGoods returns without a request, so the
                // spinners are stopped here; nothing else would stop them.
                loadGoods(true);
                if (isLastPage) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh();
            }
        });

        SortClickListener sortClickListener = new SortClickListener();
        goodsOrderTv.setOnClickListener(sortClickListener);
        priceSortTv.setOnClickListener(sortClickListener);
        saleNumTv.setOnClickListener(sortClickListener);
        comprehensiveTv.setOnClickListener(sortClickListener);

        goodsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Stored in the static flag that sort taps consult.
                isScrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step checks whether the mid-page trigger row has come into view.
                checkLoadMore();
            }
        });
    }

    /**
     * Looks up the goods views by id and, after wiring listeners, marks the comprehensive sort as
     * the starting selection; it needs presenter to be set, which onCreateView does first.
     */
    private void bindGoodsViews() {
        groupListView = (GroupListView) rootView.findViewById(R.id.grp_lv);
        goodsRv = (RecyclerView) rootView.findViewById(R.id.gds_rv);
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        noDataView = (ImageView) rootView.findViewById(R.id.no_data);

        goodsOrderTv = (SkinTextView) rootView.findViewById(R.id.goods_order_c);
        priceSortTv = (SkinTextView) rootView.findViewById(R.id.price_sort);
        saleNumTv = (SkinTextView) rootView.findViewById(R.id.sale_num);
        comprehensiveTv = (SkinTextView) rootView.findViewById(R.id.comprhsv);

        initRefresh();

        presenter.setLoadingState(R.id.comprhsv, false);
    }

    /**
     * The level panels stay in the layout for the fragment's life and are only shown or hidden.
     */
    private void bindLevelViews() {
        category3View = rootView.findViewById(R.id.id_fgm_category3);
        category5View = rootView.findViewById(R.id.id_fgm_category5);
        category2View = rootView.findViewById(R.id.id_fgm_category2);
    }

    /**
     * Accepts an id that is a first-level category or one pathHelper can build a path to; an empty
     * id or any exception gives false.
     */
    private boolean checkCategoryExists(String categoryName) {
        try {
            if(!TextUtils.isEmpty(categoryName)) {
                boolean first = isFirstCategory(categoryName);
                ItemData itemData = new ItemData();
                itemData.setCategory_id(categoryName);
                ArrayList<String> paths = pathHelper.buildPathList(itemData, null);
                boolean inPath = paths.size() > 0;
                if (first || inPath) {
                    return true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Linear scan of first-level ids; a null list throws inside the try and reads as false.
     */
    private boolean isFirstCategory(String categoryName) {
        try {
            List<CategoryResult.CategoryItem> firstCategories = categoryData2.first_category;
            for (CategoryResult.CategoryItem categoryItem : firstCategories) {
                if(!TextUtils.isEmpty(categoryItem.category_id)) {
                    if (categoryItem.category_id.equals(categoryName)) {
                        return true;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Single entry for goods requests. The isLoading guard drops overlapping calls, and the end
     * flag blocks only while the list holds items, so a cleared list can always start over.
     */
    private void loadGoods(boolean refresh) {
        if (isLoading)
            return;
        isLoading = true;

        if(goodsList.size() != 0) {
            if (isLastPage) {
                isLoading = false;
                return;
            }
        }
        // Incremented before the request, so after resetPaging sets pageNo to 0 this asks for page
        // 1.
        pageNo ++ ;
        if (filterParams != null) {
            minPrice = filterParams.get("price1");//left
            maxPrice = filterParams.get("price2");//right
            categoryId = filterParams.get("id");
            // "0000" in brand or collaborator_id is sent as no filter at all, just as
            // updateSortButtons treats it as unset.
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
            goodsType = filterParams.get("type");
        } else {
            minPrice = null;
            maxPrice = null;
            categoryId = null;
            brandId = null;
            goodsType = null;
            collaboratorId = null;
        }
        presenter.loadGoods(refresh,this, sortKey, categoryId, minPrice, maxPrice, brandId, collaboratorId, selectedCategoryId, pageNo, pageSize, goodsType);
    }

    /**
     * Prefetches mid-page: with 30-row pages it loads when the last visible position is 15, 45, 75
     * and so on. For p = 45, (45 - 15) % 30 = 0 and it loads; p = 44 does not. Only the linear
     * layout manager reports a position; otherwise p stays -1, (-16) % 30 is -16 in Java, and
     * nothing loads. Repeated calls at the same row are absorbed by the isLoading guard.
     */
    private void checkLoadMore() {
        RecyclerView.LayoutManager lm = goodsRv.getLayoutManager();
        int p = -1;
        if (lm instanceof DHBLinearLayoutManager) {
            p = ((DHBLinearLayoutManager) lm).findLastVisibleItemPosition();
        }

        if(p != 0) {
            if ((p - 15) % 30 == 0) {
                loadGoods(false);
            }
        }
    }

    /**
     * Rebuilds a saved selection once categoryData2 is set. A valid path first selects its
     * first-level entry; the leaf, the path's last element, is opened when the path is longer than
     * one or that entry has sub-levels. A one-element path to a level-0 category stops after
     * selectCategory, which has already loaded its goods. Unknown ids and any exception, a null
     * first-level match included, fall back to resetSelection.
     */
    public void restoreState(JSONObject jsonObject) {
        try {
            pathHelper = new CategoryPathHelper(categoryData2);
            ArrayList<String> path = pathHelper.parsePathList(jsonObject);
            String selectedId = pathHelper.parseCategoryId(jsonObject);
            if(path.size() > 0 && checkCategoryExists(selectedId)) {
                CategoryResult.CategoryItem firstCategory = selectCategory(path.get(0));
                boolean singleLevel = path.size() == 1 && firstCategory.getCustom_sub_level() > 0;
                if(path.size() > 1 || singleLevel) {
                    selectCategoryWithPath(firstCategory, path.get(path.size() - 1));
                }
            } else {
                resetSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetSelection();
        }
    }

    @Override
    public void showCategories(CategoryResult.CategoryData categoryData) {
        categoryData2 = categoryData;
        final List<CategoryResult.CategoryItem> categoryItems = categoryData.first_category;

        categoryAdapter = new CategoryFirstAdapter(categoryItems, getContext());
        categoryAdapter.setAdapterItemListener(new AdapterItemListener() {
            @Override
            public void adapterViewClicked(int index, View view, Object value) {
                onFirstCategorySelected(index, value);
            }

            @Override
            public void valueChange(int index, Object obj) {
            }
        });
        groupListView.setAdapter(categoryAdapter);

        if(initialState != null) {
            restoreState(initialState);
        } else {
            loadGoods(true);
        }


    }



    @Override
    public void showSecondLevel(CategoryResult.CategoryData categoryData, final CategoryResult.CategoryItem item) {
        currentLevel = LEVEL_TWO;
        if(categoryData == null) {
            Toast.makeText(getContext(),getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        final List<CategoryResult.CategoryItem> level2SubCategories = categoryData.second_category.get(item.category_id);
        category2View.setVisibility(View.VISIBLE);

        level2Rv = (RecyclerView) category2View.findViewById(R.id.level2_rv_right);
        seeAll2Tv = (SkinTextView) category2View.findViewById(R.id.tv_see_all_ll2);
        seeAll2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSinglePath(item.category_name);
                onCategoryClicked(item.category_id, currentLevel);
            }
        });
        if(item != null) {
            seeAll2Tv.setText(getString(R.string.jinru_rkp) + item.category_name + "】");
            BaseLevelAdapter adapter = new Category2NewAdapter(getContext(), level2SubCategories);
            level2Rv.setLayoutManager(new DHBGridLayoutManager(getContext(), 3));
            // The panel's RecyclerView is reused on every visit, so the spacing decoration is
            // added only once; otherwise gaps would grow with each visit.
            if(level2Rv.getItemDecorationCount() == 0) {
                level2Rv.addItemDecoration(new RecyclerSpace(getResources().getDimensionPixelSize(com.rs.dhb.R.dimen.dimen_10_dip), -1, 0));
            }
            level2Rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseLevelAdapter.OnLevelItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int extraType) {
                    final CategoryResult.CategoryItem level3 = level2SubCategories.get(position);

                    ArrayList<String> path = new ArrayList<String>();
                    path.add(item.category_name);// 添加根目录路径
                    path.add(level3.category_name);
                    replacePath(path);

                    onCategoryClicked(level3.category_id, LEVEL_TWO);
                }
            });
        }
    }

    @Override
    public void showThirdLevel(CategoryResult.CategoryData categoryData, final CategoryResult.CategoryItem item) {
        currentLevel = LEVEL_THREE;
        if(categoryData == null) {
            Toast.makeText(getContext(),getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }
        this.categoryData = categoryData;
        category3View.setVisibility(View.VISIBLE);
        level3Rv = (RecyclerView) category3View.findViewById(R.id.level3_rv_right);
        seeAll3Tv = (SkinTextView) category3View.findViewById(R.id.tv_see_all_ll);
        seeAll3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSinglePath(item.category_name);
                onCategoryClicked(item.category_id, LEVEL_THREE);
            }
        });
        if(item != null) {
            if(categoryData.second_category != null) {
                seeAll3Tv.setText(getString(R.string.jinru_rkp) + item.category_name + "】");
                level3Items = categoryData.second_category.get(item.category_id);
                category3Adapter = new Category3NewAdapter(getContext(), level3Items, categoryData, item);
                level3Rv.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
                level3Rv.setAdapter(category3Adapter);
                level3Rv.setVisibility(View.VISIBLE);
                category3Adapter.setListener(new Category3NewAdapter.Category3Listener() {
                    @Override
                    public void onSelected(String category, ArrayList<String> path) {
                        replacePath(path);
                        onCategoryClicked(category, LEVEL_THREE);
                    }
                });
            } else {
                level3Rv.setVisibility(View.INVISIBLE);
            }

        }

    }

    @Override
    public void showFifthLevel(CategoryResult.CategoryData categoryData, CategoryResult.CategoryItem item) {
        currentLevel = LEVEL_FIVE;
        if(categoryData == null) {
            Toast.makeText(getContext(),getString(R.string.qingjiancha_x4c), Toast.LENGTH_SHORT).show();
            return;
        }

        category5View.setVisibility(View.VISIBLE);
        category5Rv = (RecyclerView) category5View.findViewById(R.id.recycler_view);
        DHBLinearLayoutManager layoutManager = new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false);
        category5Rv.setLayoutManager(layoutManager);

        // Short item-change animations for the expanding list; the durations are in milliseconds.
        RecyclerView.ItemAnimator animator = category5Rv.getItemAnimator();
        animator.setAddDuration(100);
        animator.setRemoveDuration(100);
        animator.setMoveDuration(200);
        animator.setChangeDuration(100);

        Category5AdapterNew categoryAdapter = new Category5AdapterNew(getContext(), categoryData, item);
        categoryAdapter.setListener(new Category5AdapterNew.Category5Listener() {
            @Override
            public void onSelected(String parent, String category, String item, String subItem, ArrayList<String> path) {
                replacePath(path);
                onCategoryClicked(parent, LEVEL_FIVE);
            }
        });
        category5Rv.setAdapter(categoryAdapter);

        ItemData itemData = new ItemData(UUID.randomUUID().toString(), item.category_id, item.category_name,
                null,1, null, null);
        List<ItemData> itemDataList = categoryAdapter.createItems(itemData);
        categoryAdapter.addItems(itemDataList, 0);
        categoryAdapter.setItems(itemDataList);

        ItemData allGoodsItem = buildAllGoodsData(item);
        categoryAdapter.addHeader(allGoodsItem, 0);
    }

    @Override
    public void applyPromotions(Map<String, GoodsItem.GoodsPromotion> map) {
        if (!CollectionUtils.isEmpty(goodsList) && map != null) {
            for (GoodsItem g : goodsList) {
                GoodsItem.GoodsPromotion goodsPromotion = map.get(g.getGoods_id());
                if (goodsPromotion != null && !CollectionUtils.isEmpty(goodsPromotion.getPromotion_list())) {
                    g.setGoodsPromotion(goodsPromotion);
                }
            }
            if (goodsAdapter != null) {
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void openGoodsDetail(Object value, View v) {
        Object[] foundGoods = findGoodsPosition(selectedGoodsId);
        GoodsItem g = (GoodsItem) foundGoods[1];

        Intent intent = new Intent(getActivity(), NewGoodsDetailActivity.class);
        if (value instanceof String) {
            intent.putExtra("name", (String) value);
        }
        if (v instanceof ImageView) {
            ImageView img = (ImageView) v;
            img.setDrawingCacheEnabled(true);
            AppUtils.launchBitmap = img.getDrawingCache();
        }
        intent.putExtra("goodsItemId", g.getGoods_id());
        intent.putExtra("isNoGoods", g.getIs_out_of_stock());
        AppUtils.startFragmentForResultSlideRight(intent, this, 100);
    }

    @Override
    public void onLoadFinished() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefreshing();
        }
        isLoading = false;
    }

    @Override
    public void showSpecDialog(NOptionsResult.NOptionsData options) {
        NewAdd2SPCDialog2 dlg = new NewAdd2SPCDialog2(options, filterCallback, getActivity(), R.style.Dialog_Fullscreen);
        dlg.show();
    }

    @Override
    public void resetPaging() {
        pageNo = 0;
        goodsList.clear();
        isLastPage = false;
        reloadAfterLoad = isLoading;
    }

    @Override
    public void showGoods(GoodsResult.GoodsResult2 result) {
        if (reloadAfterLoad) {
            reloadAfterLoad = false;
            // isLoading is cleared first so the reload is not dropped by loadGoods' own guard;
            // pageNo was reset to 0, so it asks for page 1.
            isLoading = false;
            loadGoods(true);
            return;
        }
        if(refreshLayout != null) {
            refreshLayout.setEnableLoadmore(true);
        }
        boolean noGoods = CollectionUtils.isEmpty(result.getList());
        // An empty later page is not treated as no data; it appends nothing and announces a range
        // of 0 rows.
        if (noGoods && pageNo == 1) {
            showNoData();
            goodsRv.setAdapter(null);
            return;
        } else {
            if(noDataView != null)
                noDataView.setVisibility(View.GONE);
        }
        isLoading = false;

        if (goodsRv == null)
            return;
        // "T" in is_end marks the last page; any other value, null included, keeps paging open.
        isLastPage = "T".equals(result.getIs_end());
        int oldSize = goodsList.size();
        // Goods pass through the presenter's filter before being added, so the inserted count may
        // be smaller than the page size.
        goodsList.addAll(presenter.filterGoods(result.getList()));
        presenter.loadPromotions(this, goodsList);
        if (pageNo == 1) {
            goodsRv.setLayoutManager(new DHBLinearLayoutManager(getContext(), DHBLinearLayoutManager.VERTICAL, false));
            goodsAdapter = new GoodsListSmImgAdapter(goodsList);
            goodsAdapter.setShowFooter(isLastPage);
            goodsAdapter.setClickListener(bigImgListener);
            goodsAdapter.setFooterListener(sortListener);
            goodsAdapter.setImageSize(1);

            goodsRv.setVisibility(View.VISIBLE);
            goodsRv.setAdapter(goodsAdapter);
        } else {
            if (goodsAdapter != null) {
                goodsAdapter.setShowFooter(isLastPage);
                goodsAdapter.notifyItemRangeInserted(oldSize, goodsList.size() - oldSize);
            }
        }
        // After the next layout, the list's bottom edge plus 150dip is compared with the screen
        // height. If it reaches past, the footer is enabled and inserted after the last goods; if
        // not, the footer is off and load-more is disabled. For a list at y 200, 1200 tall, with
        // 450px for 150dip and an 1800 screen, 1850 > 1800 enables the footer. The listener
        // removes itself after one run.
        goodsRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int item_recycle_prompting_navheight = CommonUtil.getDimens(R.dimen.dimen_150_dip);
                int[] location = new int[2];
                goodsRv.getLocationInWindow(location);
                if(goodsAdapter!=null){
                    if(location[1]+goodsRv.getMeasuredHeight()+item_recycle_prompting_navheight>AppUtils.screenHeight){
                        if(!goodsAdapter.isFooterEnabled()){
                            goodsAdapter.setFooterEnabled(true);
                            goodsAdapter.notifyItemInserted(goodsList.size());
                        }
                    }else{
                        goodsAdapter.setFooterEnabled(false);
                        refreshLayout.setEnableLoadmore(false);
                    }
                }

                goodsRv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        finishRefresh();
    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onExtraGoodsLoaded(GoodsResult.GoodsResult2 result) {
        presenter.showGoods(result);
    }

    @Override
    public void showScreeningDialog(ScreeningItemResult.ScreeningData screeningData) {
        ScreeningDialog dlg = new ScreeningDialog(getActivity(), R.style.Translucent_NoTitle,
                screeningData, filterParams, filterCallback);
        dlg.setWindowAnimation(R.style.dialog_anim);
        dlg.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }







    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_new_category, null);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        goodsList = new ArrayList<>();
        presenter = new GoodsListPresenter(this);
        presenter.loadCategory(this);
        cartHelper = new MultiOptionLoader(getActivity());

        bindGoodsViews();
        bindLevelViews();
        return rootView;
    }

    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            GoodsUtils.notifyRecyclerChanged(goodsAdapter);
        } else {
            isLoading = false;
        }
    }

    @Override
    public void onPause() {
        LoadingDialog.show(getContext(), "");
        LoadingDialog.dismiss();
        super.onPause();
        MobclickAgent.onPageEnd(TAG2);
    }

    @Override
    public void onResume() {
        // Starts page tracking and redraws the goods rows whenever the fragment resumes.
        super.onResume();
        MobclickAgent.onPageStart(TAG2);
        GoodsUtils.notifyRecyclerChanged(goodsAdapter);
    }

    /**
     * No-argument constructor for the framework's fragment re-creation; initialState then stays
     * null, and showCategories loads the first page instead of restoring.
     */
    public CategoryNewFragment() {
    }

    @Override
    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        isLoading = false;
    }

    @Override
    public void updateSortButtons(int id, boolean fromDialog) {
        if (fromDialog) {
            if (filterParams != null && (!StringUtils.isEmpty(filterParams.get("price1"))
                    || !StringUtils.isEmpty(filterParams.get("price2"))
                    || !StringUtils.isEmpty(filterParams.get("id"))
                    || (!StringUtils.isEmpty(filterParams.get("brand")) && !"0000".equals(filterParams.get("brand"))) || !StringUtils.isEmpty(filterParams.get("type"))
                    || (!StringUtils.isEmpty(filterParams.get("collaborator_id")) && !"0000".equals(filterParams.get("collaborator_id"))))) {
                goodsOrderTv.setSkinTextColor(R.color.skin_logo);
                Drawable drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                goodsOrderTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                goodsOrderTv.setTextColor(Color.parseColor("#222222"));
                Drawable drawable = getResources().getDrawable(R.drawable.filter);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                goodsOrderTv.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            saleNumTv.setTextColor(Color.parseColor("#222222"));
            priceSortTv.setTextColor(Color.parseColor("#222222"));
            comprehensiveTv.setTextColor(Color.parseColor("#222222"));

            Drawable drawable = getResources().getDrawable(R.drawable.filter_price_default);

            switch (id) {
                case R.id.sale_num:
                    saleNumTv.setSkinTextColor(R.color.skin_logo);
                    sortKey = saleSort;
                    drawable = getResources()
                            .getDrawable(R.drawable.filter_price_default);
                    break;
                case R.id.comprhsv:
                    comprehensiveTv.setSkinTextColor(R.color.skin_logo);
                    sortKey = defaultSort;
                    drawable = getResources()
                            .getDrawable(R.drawable.filter_price_default);
                    break;
                case R.id.price_sort:
                    priceSortTv.setSkinTextColor(R.color.skin_logo);

                    // Price toggles through the tag, which holds the current key: the first tap
                    // sorts descending, then each tap flips it, as in null to desc to asc to desc.
                    if (priceSortTv.getTag() == null) {
                        priceSortTv.setTag(priceDescSort); //desc
                        drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                    } else {
                        if (priceSortTv.getTag().toString().equals(priceDescSort)) {
                            priceSortTv.setTag(priceAscSort);//asc
                            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_up);

                        } else {
                            priceSortTv.setTag(priceDescSort);
                            drawable = SkinManager.getInstance().getSkinDrawable(getContext(), R.drawable.filter_price_down);
                        }
                    }
                    sortKey = priceSortTv.getTag().toString();
                    break;
            }

            // In this branch the icon always goes on the price button, so the other two sorts
            // reset it to the default arrow.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            priceSortTv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void updateCartBadge(int cartCount) {
        presenter.updateCartBadge(cartCount);
    }

    @Override
    public void flyToCart(View startView, String goodsQty) {
        Object[] foundGoods = findGoodsPosition(selectedGoodsId);
        int index = (int) foundGoods[0];
        if (index == -1) {
            return;
        }
        GoodsItem item = goodsList.get(index);
        String stockQty = item.getNumber();
        double stock = StringUtils.isNumber(stockQty) ? Double.valueOf(stockQty).doubleValue() : 0.0;
        double qty = StringUtils.isNumber(goodsQty) ? Double.valueOf(goodsQty).doubleValue() : 0.0;
        if (stock >= qty) {
            return;
        }
        CartManager.FlyCallback callback = new CartManager.FlyCallback() {
            @Override
            public void onComplete() {
            }
        };
        CartManager.flyToCart(startView,
                ((HomeActivity) getActivity()).tabBarLayout.getBar_cart(),
                ((HomeActivity) getActivity()).layout,
                getContext(),
                callback);
    }

    @Override
    public void onCategoryClicked(String categoryId, int level) {
        hideAllLevelViews();
        if(level == LEVEL_ROOT) {
            this.selectedCategoryId = categoryId;
            presenter.clearList();
            loadGoods(true);
        } else {
            onCategoryClicked(categoryId, LEVEL_ROOT);
            showPathTitle(categoryPath, level);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew event) {
        if (event.pageName.equals(CategoryNewFragment.class.getSimpleName()))
            GoodsUtils.notifyRecyclerChanged(goodsAdapter);
    }
}
