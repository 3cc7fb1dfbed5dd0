/*
 * Shows a searchable, page-by-page list of customers and returns the tapped customer's id and name
 * to the calling screen with result code 100. The presenter is filled in by setupComponent and
 * asked for customers in onCreate and whenever scrolling reaches the last row. Results arrive in
 * onMessage: the first call builds the adapter, scroll listener and layout manager, and later
 * calls only refresh it. allLoaded, set from outside through setAllLoaded, switches the
 * end-of-list scroll from loading more to showing an end footer. A search resets the presenter and
 * drops the adapter so the next result rebuilds the list.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rs.dhb.R;
import com.rs.dhb.daggerbase.ActivityComponent;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.widget.dialog.LoadingDialogHelper;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import data.dhb.db.BaseClient;

import app.manager.order.mvp.presenter.CustomerChoosePresenter;

import java.util.List;

import javax.inject.Inject;

public class MCustomChooseActivity extends BasePresenterActivity {
    /**
     * select customer from customer list
     */
    public final static int REQUEST_CODE = 200;

    @BindView(R.id.search_customer_sch)
    ClearEditText mSearchCustomerSch;
    @BindView(R.id.rv_customers)
    RecyclerView mRvCustomers;
    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    /**
     * Null until the first search, so the initial load in onCreate passes a null keyword.
     */
    private String searchKeyword;
    /**
     * Null until the first onMessage and set back to null on each search, which is what makes
     * onMessage build a fresh adapter for the new result list.
     */
    private BaseQuickAdapter adapter;
    private static final String TAG = "MCustomChooseActivity";

    @Inject
    CustomerChoosePresenter presenter;

    /**
     * When true, reaching the end of the list no longer calls the presenter and instead ends
     * load-more.
     */
    private boolean allLoaded = false;

    @Override
    public void setupComponent(ActivityComponent component) {
        // Fills the @Inject presenter field; onCreate calls presenter, so injection has to have
        // happened before then.
        component.inject(this);
    }

    /**
     * Only acts while the adapter is in a loading state: it completes the load, marks the end,
     * then turns load-more back on.
     */
    private void finishLoadMore() {
        if (adapter != null && adapter.isLoading()) {
            adapter.loadMoreComplete();
            adapter.loadMoreEnd(true);
            adapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onResult(int requestCode, Object result) {
        finishLoadMore();
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    private class ClientAdapter extends BaseQuickAdapter<BaseClient, BaseViewHolder> {

        private ClientAdapter(int layoutResId, List<BaseClient> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaseClient item) {
            // Contact and mobile are each shown after a localized label, so the phone row reads as
            // the label followed directly by the number.
            helper.setText(R.id.tv_company_name, item.getClient_name())
                    .setText(R.id.tv_company_level, item.getType_name())
                    .setText(R.id.tv_customer_name, getString(R.string
                            .lianxiren_oii) + item.getContact())
                    .setText(R.id.tv_customer_phone, getString(R.string
                            .dianhua_cd4) + item.getMobile());
        }
    }

    /**
     * Exactly one of the list and the empty layout is visible after each call.
     */
    public void showEmptyState(boolean show) {
        if (show) {
            mRvCustomers.setVisibility(View.GONE);
            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvCustomers.setVisibility(View.VISIBLE);
            mLayoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessage(int requestCode, final Object result) {
        // The result is expected to be a list of BaseClient; the adapter is built on this very
        // list object.
        final List<BaseClient> clients = (List<BaseClient>) result;
        if (adapter == null) {
            adapter = new ClientAdapter(R.layout.item_customer_choose, clients);
            adapter.setEnableLoadMore(true);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent();
                    // The click looks up the row in the list captured when the adapter was built,
                    // using the clicked position as the index.
                    intent.putExtra("clientId", clients.get(position).getClient_id());
                    intent.putExtra("clientName", clients.get(position).getClient_name());
                    // The caller reads the chosen customer from the "clientId" and "clientName"
                    // extras under result code 100.
                    setResult(100, intent);
                    finish();
                }
            });

            //滚动加载更多
            mRvCustomers.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView,
                                                 int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The cast relies on the DHBLinearLayoutManager installed a few lines below.
                    DHBLinearLayoutManager layoutManager = (DHBLinearLayoutManager)
                            mRvCustomers.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = adapter.getData().size();
                    // Fires only when the last row is fully reachable: with 20 rows, the last
                    // visible position must be 19.
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        if (!allLoaded) {
                            //加载更多
                            presenter.loadCustomers(searchKeyword);
                        } else {
                            adapter.loadMoreEnd(true);
                            adapter.setEnableLoadMore(false);
                            // The back-to-top footer is added only for longer lists: 7 rows get
                            // it, 6 do not.
                            if (adapter.getData().size() > 6) {
                                View footView = View.inflate(MCustomChooseActivity.this,
                                        R.layout.item_footer_layout, null);
                                footView.findViewById(R.id.back_top).setOnClickListener(new View
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mRvCustomers.smoothScrollToPosition(0);
                                    }
                                });
                                adapter.setFooterView(footView);
                            }
                        }
                    }
                    // Any loading dialog is dismissed after every scroll-state change, whichever
                    // branch ran above.
                    LoadingDialogHelper.dismiss(MCustomChooseActivity.this);
                }
            });
            mRvCustomers.setLayoutManager(new DHBLinearLayoutManager(this));
            mRvCustomers.setAdapter(adapter);
        } else {
            // Only refreshes; new rows appear only if the list object the adapter holds was itself
            // changed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcustom_choose);
        ButterKnife.bind(this);
        // First page, with the keyword still null.
        presenter.loadCustomers(searchKeyword);
        mSearchCustomerSch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for others leaves their
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mSearchCustomerSch.getText() !=
                        null) {
                    searchKeyword = mSearchCustomerSch.getText().toString();
                    // Resetting before clearing the adapter makes the next load start over for the
                    // new keyword instead of continuing the old paging.
                    presenter.reset();
                    adapter = null;
                    presenter.loadCustomers(searchKeyword);
                    return true;
                }
                return false;
            }
        });
    }


    @OnClick({R.id.btn_back, 2131297533})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page view started in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

}
