/*
 * Loads the quick-buy category list for a chosen sort order and turns each category into one
 * goods-list page. loadCategories maps the order code to a sort name, stores the application
 * context and asks QuickBuyModel to fetch the data, with this presenter as the callback. parseData
 * then receives request code 400, builds the pages and tabs, and caches the raw JSON in LocalStore
 * under the sort name. sortType is shared between the two calls, so loadCategories must run first.
 */
package com.rs.dhb.quickbuy.presenter;

import android.app.Activity;
import android.content.Context;

import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.quickbuy.activity.QuickBuyFragment;
import com.rs.dhb.quickbuy.model.QuickBuyModel;
import com.rs.dhb.quickbuy.model.QuickBuyResult;
import com.rs.dhb.quickbuy.view.QuickBuyActivityView;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class QuickBuyCategoryPresenterImpl extends BasePresenter implements QuickBuyCategoryPresenter {
    public QuickBuyActivityView view;
    public QuickBuyModel model;
    private String sortType;
    private Context context;

    @Inject
    public QuickBuyCategoryPresenterImpl(BaseView v) {
        mActivity = v;
        view = (QuickBuyActivityView) v;
        model = new QuickBuyModel();
    }

    @Override
    public void onCategoriesLoaded(String responseJson, int orderType) {
        if (orderType != -1) {//为-1时沿用当前排序类型
            sortType = sortTypeName(orderType);
        }
        QuickBuyResult result = (QuickBuyResult) JsonUtils.fromJson(responseJson, QuickBuyResult.class);
        if(result==null||result.getData()==null){

        }else{
            List<QuickBuyResult.QuickBuyCategory> quickBuyCategories = result.getData().getCategory_list();

            List<QuickBuyFragment> listFragment = new ArrayList<QuickBuyFragment>();
            /**
             * 每个分类按其 pnum 对应一个商品列表页
             */

            for (int i = 0; i < quickBuyCategories.size(); i++) {
                // The category's pnum is the id each page loads by, and every page gets the same
                // sortType.
                String categoriesid = quickBuyCategories.get(i).getPnum();
                listFragment.add(QuickBuyFragment.newInstance(sortType, categoriesid));
            }

            // Both lists are built from the same category list, so page i always matches tab i.
            view.showFragments(listFragment);
            view.showCategories(quickBuyCategories);
        }


    }

    @Override
    public void updateTabSelection(int position, boolean isShow) {
        if (!isShow) {
            view.selectCategory(position);
        }
    }


    @Override
    public void loadCategories(Activity context, int orderType, String params) {
        // The application context is kept for the LocalStore write in parseData, which runs after
        // the Activity call has returned.
        this.context = context.getApplicationContext();
        sortType = sortTypeName(orderType);
        model.loadData(context, this, "T", sortType, params, "1");
    }

    @Override
    public void parseData(int requestCode, Object object) {
        // For code 400, passing -1 keeps the sortType that loadCategories set. The raw response is
        // then cached under that name, for example "time" for order 1.
        if (requestCode == 400) {
            this.onCategoriesLoaded(object.toString(), -1);
            LocalStore.put(this.context, sortType, object.toString());
        }
    }

    @Override
    public void onFailed(int requestCode, Object error) {

    }

    private String sortTypeName(int orderType) {
        // Maps 0 to "brand" and 1 to "time"; any other code, such as 2 or 5, gives "count".
        return orderType == 0 ? "brand" : orderType == 1 ? "time" : "count";
    }
}
