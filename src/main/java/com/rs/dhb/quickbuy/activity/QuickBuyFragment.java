/*
 * Shows one quick-buy group's goods, loading them through an injected presenter that calls back
 * the view methods here. A page loads its first page only when it is visible, whether that is
 * already true when its views are created or the pager marks it visible later. Pull-down reloads
 * from the start and pull-up appends. Results arrive in showGoods or showEmptyView, and
 * finishLoading ends both spinners.
 */
package com.rs.dhb.quickbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.QuickBuyGoodsListAdapter;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.daggerbase.DaggerActivityComponent;
import com.rs.dhb.daggerbase.PresenterModule;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.quickbuy.presenter.QuickBuyListPresenterImpl;
import com.rs.dhb.quickbuy.view.QuickBuyListView;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.SingleOptionAddDialog;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 快速购物某一组的商品列表：显示时从第一页加载，下拉刷新，拉到底加载下一页
 */
public class QuickBuyFragment extends DHBFragment implements QuickBuyListView {

    @Inject
    QuickBuyListPresenterImpl presenter;
    @BindView(R.id.quick_buy_refresh)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.quick_buy_list)
    RecyclerView listV;
    @BindView(R.id.quick_buy_empty)
    TextView emptyV;
    @BindView(R.id.quick_buy_total)
    TextView totalV;

    private QuickBuyGoodsListAdapter adapter;
    /**
     * Read from the arguments in onCreate and passed to every load and to the adapter.
     */
    private String sortType;

    /**
     * QuickBuyListModel sends these two arguments in the request as sort_type and pnum.
     */
    public static QuickBuyFragment newInstance(String sortType, String pnum) {
        QuickBuyFragment fragment = new QuickBuyFragment();
        Bundle args = new Bundle();
        args.putString("sort_type", sortType);
        args.putString("pnum", pnum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortType = getArguments().getString("sort_type");
        // Builds the presenter here, before onCreateView or setUserVisibleHint can start a load.
        DaggerActivityComponent.builder().presenterModule(new PresenterModule(this, this)).build().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_quick_buy, container, false);
        ButterKnife.bind(this, view);
        listV.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                presenter.loadQuickBuyList(true, sortType, null, QuickBuyListPresenterImpl.MODE_RESET);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                presenter.loadQuickBuyList(true, sortType, null, QuickBuyListPresenterImpl.MODE_APPEND);
            }
        });
        // Covers a page already marked visible when its views are created; setUserVisibleHint
        // covers one marked later.
        if (getUserVisibleHint()) {
            refresh();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView; listV is then null, so the load waits for the
        // check in onCreateView.
        if (isVisibleToUser && listV != null) {
            refresh();
        }
    }

    /** Loads the first page again; the page list is shared, so the page on show fills it. */
    @Override
    public void refresh() {
        // The next showGoods then sees null and builds a fresh adapter instead of notifying one
        // that holds the old goods.
        adapter = null;
        presenter.loadQuickBuyList(false, sortType, null, QuickBuyListPresenterImpl.MODE_RESET);
    }

    public void refreshAdapter() {
        // Does nothing until showGoods has built an adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showGoods(List<GoodsItem> goods, String isEnd) {
        emptyV.setVisibility(View.GONE);
        listV.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = presenter.createAdapter(goods, sortType);
            listV.setAdapter(adapter);
        } else {
            // Later pages only notify, so this relies on the list given to createAdapter being the
            // one later loads fill.
            adapter.notifyDataSetChanged();
        }
        // isEnd "T" marks the last page and turns off pull-up loading; any other value, null
        // included, keeps it on.
        refreshLayout.setEnableLoadmore(!"T".equals(isEnd));
        // Shows the size of the list passed in, not a server total; e.g. two appended pages of 20
        // show 40.
        showTotalCount(goods.size());
    }

    @Override
    public void showTotalCount(int totalCount) {
        // The text is the gong_djc string, then the count, then the zhongshangpin_i9 string.
        totalV.setText(getString(R.string.gong_djc) + totalCount + getString(R.string.zhongshangpin_i9));
    }

    @Override
    public void showEmptyView() {
        emptyV.setVisibility(View.VISIBLE);
        listV.setVisibility(View.GONE);
    }

    @Override
    public void finishLoading() {
        // Both are ended because the call does not say which gesture started the load.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void hideProgress() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showOptionsDialog(NOptionsResult.NOptionsData data, ResultCallback callback) {
        // Options "T" opens the multi-option dialog and any other value the single-option dialog;
        // both get the same callback.
        if ("T".equals(data.getGoods_order().getOptions())) {
            new NewAdd2SPCDialog2(data, callback, getActivity(), R.style.Dialog_Fullscreen).show();
        } else {
            new SingleOptionAddDialog(data, callback, getActivity(), R.style.Dialog_Fullscreen).show();
        }
    }

    @Override
    public void openGoodsDetailPage(Bundle bundle) {
        startActivity(new Intent(getActivity(), NewGoodsDetailActivity.class).putExtras(bundle));
    }

    @Override
    public void showQuantityError(View v) {
        ToastUtil.showToast(getActivity(), getString(R.string.kucun_buzu_i9));
    }

    @Override
    public void onResult(int requestCode, Object result) {
    }

    @Override
    public void onMessage(int message, Object data) {
    }
}
