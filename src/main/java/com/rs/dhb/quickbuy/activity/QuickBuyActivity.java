/*
 * Builds the quick-buy screen from two tab bars and a pager. The sort bar chooses brand, time or
 * count grouping, and the category bar mirrors the pager's pages. Picking a sort asks the
 * presenter for categories. The view callbacks then rebuild the screen: showFragments installs one
 * list fragment per group, showCategories names the existing tabs, and selectCategory moves the
 * pager.
 */
package com.rs.dhb.quickbuy.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rs.dhb.R;
import com.rs.dhb.daggerbase.ActivityComponent;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.quickbuy.model.QuickBuyResult;
import com.rs.dhb.quickbuy.presenter.QuickBuyCategoryPresenterImpl;
import com.rs.dhb.quickbuy.view.QuickBuyActivityView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 快速购物：按品牌、购买时间或购买次数分组的常购商品，每组一个列表页
 */
public class QuickBuyActivity extends BasePresenterActivity implements QuickBuyActivityView {

    /** The goods of the list page on show; each page fills it again when it loads. */
    public static List<GoodsItem> goodsList = new ArrayList<>();

    @Inject
    QuickBuyCategoryPresenterImpl presenter;
    @BindView(R.id.ib_back)
    View backV;
    @BindView(R.id.quick_buy_sort)
    TabLayout sortTabs;
    @BindView(R.id.quick_buy_tabs)
    TabLayout categoryTabs;
    @BindView(R.id.quick_buy_pager)
    ViewPager pager;

    /**
     * Read by the adapter on every getItem and getCount, so it must be replaced only together with
     * a new adapter, as showFragments does.
     */
    private List<QuickBuyFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_buy);
        ButterKnife.bind(this);
        backV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be 0, 1 or 2, the index of a sort tab; any other value makes getTabAt return null.
        int orderType = getIntent().getIntExtra("type", 0);
        for (int text : new int[]{R.string.anpinpai_i9, R.string.anshijian_i9, R.string.ancishu_i9}) {
            // Tabs are added unselected and the chosen one is selected before the listener is
            // attached, so startup does not load twice; the single load happens at the end of
            // onCreate.
            sortTabs.addTab(sortTabs.newTab().setText(text), false);
        }
        sortTabs.getTabAt(orderType).select();
        sortTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reloads with an empty search for the tapped sort; reselecting the same tab does
                // nothing.
                presenter.loadCategories(QuickBuyActivity.this, tab.getPosition(), "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The category tabs are built from the pager adapter, so they exist only after
        // showFragments has set one.
        categoryTabs.setupWithViewPager(pager);
        presenter.loadCategories(this, orderType, "");
    }

    @Override
    public void setupComponent(ActivityComponent component) {
        component.inject(this);
    }

    @Override
    public void showFragments(List<QuickBuyFragment> list) {
        fragments = list;
        // Empties the shared goods list so the new pages do not start with goods of the old
        // grouping.
        goodsList.clear();
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    public void showCategories(List<QuickBuyResult.QuickBuyCategory> categories) {
        // Names only as many tabs as both lists allow; e.g. 5 categories and 3 pages rename 3
        // tabs, so showFragments must run first.
        for (int i = 0; i < categories.size() && i < categoryTabs.getTabCount(); i++) {
            categoryTabs.getTabAt(i).setText(categories.get(i).getName());
        }
    }

    @Override
    public void selectCategory(int position) {
        // Through the link made by setupWithViewPager, changing the page also selects the matching
        // category tab.
        pager.setCurrentItem(position);
    }

    @Override
    public void onResult(int requestCode, Object result) {
    }

    @Override
    public void onMessage(int message, Object data) {
    }
}
