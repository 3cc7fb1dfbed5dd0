/*
 * Base fragment that shows a vertical RecyclerView inside a pull-to-refresh layout, with an
 * empty-state panel over it, and acts as the network callback for its own requests. onCreateView
 * binds the views, then onViewCreated wires the header, divider, layout manager and scroll
 * listener. Pulling down calls refresh(), and stopping a scroll with the last row in view calls
 * loadMore(). Subclasses own the rows in data and the paging state in loading, page and lastCount,
 * which the scroll check reads. Either network result clears loading, so the next scroll can page
 * again.
 */
package com.rs.dhb.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.view.HorizontalDividerItemDecoration;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.List;

public abstract class ListFragment extends Fragment implements NetworkCallback {
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.no_data_tv)
    TextView noDataTv;
    @BindView(R.id.my_integral_income_expense_refreshLayout)
    public TwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.my_integral_income_expense_rev)
    public RecyclerView mRecyclerView;
    /**
     * Raw list of rows filled by subclasses; while it is null, paging never triggers and a failed
     * request shows the default empty message.
     */
    protected List data;
    protected boolean loading = false;
    protected int page = 1;
    /**
     * Size of data recorded by a subclass; loadMore is skipped while data.size() equals it, so an
     * unchanged size stops further paging.
     */
    protected int lastCount = 0;
    /**
     * Index of the last visible row, updated on every scroll; the start value -100 keeps the
     * paging check false until the first scroll event, since -100 + 1 is below any list size.
     */
    protected int lastVisiblePosition = -100;

    private void initListeners() {
        mRefreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh();
            }

            // Paging goes through the scroll listener below, so the layout's own load-more
            // callback does nothing.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(Color.parseColor("#cccccc"))
                .sizeResId(R.dimen.dimen_0_5_dip)
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(new DHBLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops with the last item in view
                if (newState == RecyclerView.SCROLL_STATE_IDLE&&!loading) {
                    // Example: with 20 rows, lastCount 0 and last visible index 19, 19 + 1 >= 20
                    // and 0 != 20, so loadMore runs; at index 18, or with lastCount 20, it does
                    // not.
                    if(data != null && lastCount != data.size() && lastVisiblePosition + 1 >= data.size()){
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast needs the layout manager set in initListeners to be a
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }
    protected abstract void loadMore();
    protected abstract void refresh();
    /**
     * Touches the bound refresh layout, so it may only be called after onCreateView has run.
     */
    public void setRefreshEnabled(boolean refreshable,boolean loadbale){
        mRefreshLayout.setEnableRefresh(refreshable);
        mRefreshLayout.setEnableLoadmore(loadbale);
    }
    /**
     * Only shows the panel; nothing in this class hides it again.
     */
    public void showNoData(String message){
        noDataLayout.setVisibility(View.VISIBLE);
        noDataTv.setText(message);
    }
    public void showDefaultNoData(){
        noDataLayout.setVisibility(View.VISIBLE);
        noDataTv.setText(getString(R.string.no_data));
    }
    @Override
    public void networkFailure(int requestId, Object errObj) {
        loading = false;
        // The empty panel appears only when no list was ever set; an existing list stays on screen
        // and only the toast reports the failure.
        if(data == null){
            showDefaultNoData();
        }
        ToastUtil.showToast(getContext(), getString(R.string.request_fail));
    }

    @Override
    public void networkSuccess(int requestId, Object sucObj) {
        loading = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pull_recyclerview, null);
        // Binding here fills the view fields before onViewCreated calls initListeners, which
        // dereferences them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListeners();
    }
}
