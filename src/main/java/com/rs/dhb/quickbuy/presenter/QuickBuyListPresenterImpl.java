/*
 * Drives one quick-buy goods page. loadQuickBuyList sends page requests through QuickBuyListModel.
 * parseData merges each 400 response into the static QuickBuyActivity.goodsList and passes the
 * result to QuickBuyListView, and onFailed undoes the page step. The adapter listener sends row
 * actions to detail, cart and option handlers. A 404 response opens an options dialog whose
 * callback refreshes the fragment's adapter. Paging relies on pageIndex, hasLoaded and isLastPage,
 * and every page owned by this presenter writes to the same static goods list.
 */
package com.rs.dhb.quickbuy.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.pricing.MultiOptionLoader;
import com.rs.dhb.quickbuy.activity.QuickBuyActivity;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.quickbuy.model.QuickBuyListModel;
import com.rs.dhb.quickbuy.model.QuickBuyResult;
import com.rs.dhb.quickbuy.view.QuickBuyListView;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import app.cart.CartManager;

public class QuickBuyListPresenterImpl extends BasePresenter implements QuickBuyListPresenter {
    public QuickBuyListView view;
    public QuickBuyListModel listModel;
    private Fragment fragment;
    private String sortField;
    private String sortOrder;


    /**
     * Load modes: RESET and CLEAR restart at page 1 and empty the shared list, while APPEND asks
     * for the next page.
     */
    public static final int MODE_RESET = 1;
    public static final int MODE_APPEND = 2;
    public static final int MODE_CLEAR = 3;
    private MultiOptionLoader cartManager;
    private String selectedGoodsId;

    /**
     * Number of the last page requested. It is raised before each request, so the first request
     * sends "1".
     */
    private int pageIndex = 0;
    /**
     * True while a page request is in flight; parseData or onFailed set it back to false for code
     * 400.
     */
    private boolean hasLoaded = false;
    /**
     * Set from the response's is_end flag ("T" means no more pages), which stops further APPEND
     * loads.
     */
    private boolean isLastPage = false;
    private Map<String, Double> priceMap = new HashMap<>();

    @Inject
    public QuickBuyListPresenterImpl(BaseView v, Fragment fragment) {
        mActivity = v;
        this.fragment = fragment;
        view = (QuickBuyListView) v;
        listModel = new QuickBuyListModel();
        // Loads goods options when the adapter reports action 201.
        cartManager = new MultiOptionLoader(fragment.getActivity());
        sortField = "brand";//默认排序
    }

    @Override
    public void resetSelection(List list) {
        selectedGoodsId = null;
    }

    @Override
    public void loadQuickBuyList(boolean refresh, String sortField, String sortOrder, int mode) {
        // Once the last page has arrived, an append only ends the loading indicator, and only when
        // refresh is true.
        if (mode == MODE_APPEND && isLastPage) {
            if (refresh) {
                view.finishLoading();
            }
            return;
        }
        // The sort is stored before the mode checks, so parseData can see whether the sort is
        // "time".
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        switch (mode) {
            case MODE_APPEND:
                // hasLoaded stays true until a 400 response is parsed or fails, so a second append
                // while one is in flight is ignored.
                if (hasLoaded) {
                    if (refresh) {
                        view.finishLoading();
                    }
                    return;
                }
                break;
            case MODE_RESET:
            case MODE_CLEAR:
                // Resetting to 0 here means the increment below sends page 1.
                pageIndex=0;
                if(QuickBuyActivity.goodsList!=null){
                    QuickBuyActivity.goodsList.clear();
                }
                break;
            default:
                break;
        }
        hasLoaded = true;
        pageIndex++;
        listModel.loadData(refresh, fragment, this, sortField, sortOrder, String.valueOf(pageIndex));

    }

    @Override
    public void clearPriceCache() {
        priceMap.clear();
    }

    @Override
    public void resetList() {
        pageIndex = 0;
        selectedGoodsId = null;
        if (QuickBuyActivity.goodsList != null) {
            QuickBuyActivity.goodsList.clear();
        }
    }

    @Override
    public QuickBuyGoodsListAdapter createAdapter(List<GoodsItem> goodsInfos, String type) {
        QuickBuyGoodsListAdapter adapter = new QuickBuyGoodsListAdapter(goodsInfos, type);
        adapter.setOnGoodsActionListener(adapterListener);
        return adapter;
    }

    @Override
    public void stopRefresh() {
        refresh(false);
    }

    @Override
    public void parseData(int requestCode, Object object) {
        switch (requestCode) {
            case 400:
                // Clearing hasLoaded here lets the next append go out; a failed request clears it
                // in onFailed.
                hasLoaded = false;
                QuickBuyResult result = (QuickBuyResult) JsonUtils.fromJson(object.toString(), QuickBuyResult.class);
                if (result != null && result.getData() != null) {
                    List<GoodsItem> newGoods = result.getData().getList();
                    if (!CollectionUtils.isEmpty(newGoods)) {
                        // New rows pass through the model's DB merge before they join the shared
                        // list.
                        List<GoodsItem> mergedGoods = listModel.mergeDBData(newGoods);
                        QuickBuyActivity.goodsList.addAll(mergedGoods);
                        if ("time".equals(sortField)) {
                            //按购买时间排序时，相邻记录分组相同则只保留第一条的分组
                            clearDuplicateBuyGroups(QuickBuyActivity.goodsList);
                        }
                    }
                    view.finishLoading();
                    // The empty view is chosen only from the whole shared list, so a page with no
                    // rows after earlier pages still shows the goods already loaded.
                    if (CollectionUtils.isEmpty(QuickBuyActivity.goodsList)) {
                        view.showEmptyView();
                    } else {
                        view.showGoods(QuickBuyActivity.goodsList, result.getData().getIs_end());
                        isLastPage = "T".equals(result.getData().getIs_end());
                    }
                }
                break;
            case 404:
                // Code 404 is the options request from showOptions; its data opens the options
                // dialog with dialogCallback.
                NOptionsResult noptionResult = (NOptionsResult) JsonUtils.fromJson(object.toString(), NOptionsResult.class);
                if (noptionResult == null || noptionResult.getData() == null) {
                } else {
                    view.showOptionsDialog(noptionResult.getData(), dialogCallback);
                }
                break;
            case 424:
                // Code 424 only hides the progress indicator.
                refresh(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, Object error) {
        if (requestCode == 400) {
            hasLoaded = false;
            // Undoes the increment from loadQuickBuyList, so the next append asks for the same
            // page again. For example, if page 3 fails, pageIndex goes back to 2 and the retry
            // sends "3".
            if (pageIndex > 0) {
                pageIndex--;
            }
        }
    }


    private GoodsListBigImgAdapter.OnGoodsActionListener adapterListener = new GoodsListBigImgAdapter.OnGoodsActionListener() {

        @Override
        public void onAction(int action, int position, Object object, View ret) {
            // Action codes from the adapter: 300 opens the detail page, 200 adds to the cart, 100
            // loads the options for the tapped row and 201 loads options through
            // MultiOptionLoader. Each code reads position from QuickBuyActivity.goodsList.
            switch (action) {
                case 300:
                    openGoodsDetail(position, object, ret);
                    break;
                case 200:
                    addToCart(position, object, ret);
                    break;
                case 100:
                    showOptions(position, object);
                    break;
                case 201:
                    cartManager.loadOptions(QuickBuyActivity.goodsList.get(position).getGoods_id(), null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 加入购物车
     *
     * @param postion
     * @param obj
     * @param ret
     */
    private void addToCart(int postion, Object obj, View ret) {
        selectedGoodsId = QuickBuyActivity.goodsList.get(postion).getGoods_id();
        if (obj instanceof CartRequest) {
            List<CartRequest> requests = new ArrayList<>();
            CartRequest cartRequest = (CartRequest) obj;
            requests.add(cartRequest);
            // The item is added to the cart before the stock check, so the error below only warns
            // the user.
            CartManager.addCartItems(fragment.getActivity(), requests);
            if (selectedGoodsId == null) {
                return;
            }
            String number1 = QuickBuyActivity.goodsList.get(postion).getNumber();
            // Text that is not a number counts as 0 on both sides. With a stock of "5" and a
            // quantity of "8", 5 < 8 and the error is shown.
            double sotreNumber = StringUtils.isNumber(number1) ? Double.valueOf(number1) : 0;
            String number = cartRequest.quantity;
            double cartNumber = StringUtils.isNumber(number) ? Double.valueOf(number) : 0;
            if (sotreNumber < cartNumber) {
                view.showQuantityError(ret);
            }
        }
    }

    /**
     * Clears the buy_group of any row that repeats the group of the row just before it, comparing
     * with the original value. For example, [A, A, B, A] becomes [A, null, B, A], and [A, A, A]
     * becomes [A, null, null]. It runs over the whole shared list after each page.
     */
    private void clearDuplicateBuyGroups(List<GoodsItem> goodsItems) {
        int length = goodsItems.size();
        String lastBuyGroup = null;
        for (int index = 0; index < length; index++) {
            GoodsItem item = goodsItems.get(index);
            String buyGroup = item.getBuy_group();
            if (lastBuyGroup != null && lastBuyGroup.equals(buyGroup)) {
                item.setBuy_group(null);
            }
            lastBuyGroup = buyGroup;
        }
    }

    /**
     * 点击加减号获取可选规格
     *
     * @param position
     */
    private void showOptions(int position, Object object) {
        selectedGoodsId = QuickBuyActivity.goodsList.get(position).getGoods_id();
        // The object is sent as the options request key. The response comes back in parseData as
        // code 404.
        listModel.loadMultOptions(fragment, object.toString(), this);
    }

    /**
     * 打开商品详情页
     *
     * @param position
     */
    public void openGoodsDetail(int position, Object object, View ret) {
        selectedGoodsId = QuickBuyActivity.goodsList.get(position).getGoods_id();
        GoodsItem item = QuickBuyActivity.goodsList.get(position);
        Bundle bundle = new Bundle();
        if (object instanceof String) {
            bundle.putString("name", (String) object);
        }
        if (ret instanceof ImageView) {
            ImageView mImg = (ImageView) ret;
            mImg.setDrawingCacheEnabled(true);
            // The tapped image's drawing cache is handed to the detail page through the static
            // AppUtils.launchBitmap.
            AppUtils.launchBitmap = mImg.getDrawingCache();
        }
        bundle.putString("goodsItemId", item.getGoods_id());
        bundle.putString("isNoGoods", item.getIs_out_of_stock());
        view.openGoodsDetailPage(bundle);
    }

    private void refresh(boolean refresh) {
        // Used by stopRefresh and by response 424; both only hide the progress indicator.
        view.hideProgress();

    }

    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callBack(int requestCode, Object object) {
            switch (requestCode) {
                // Code 9999 from the options dialog refreshes the adapter, but only when the
                // owning fragment is a QuickBuyFragment.
                case 9999:
                    //刷新列表
                    if (fragment instanceof QuickBuyFragment) {
                        QuickBuyFragment qufragment = (QuickBuyFragment) fragment;
                        qufragment.refreshAdapter();
                    }
                default:
                    break;
            }
        }
    };
}
