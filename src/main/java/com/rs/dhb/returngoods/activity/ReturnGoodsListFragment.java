/*
 * Shows the user's return orders as a paged pull-to-refresh list and lets each row be opened,
 * cancelled or handed back to the host activity. requestNextPage posts a returnsList request under
 * code 412. networkSuccess derives the page count from the reply and passes the page to
 * showReturnList, which appends it to returnItems and refreshes the adapter, footer and scroll
 * listeners. Cancelling runs from an adapter click, through a reason dialog, to a cancelReturns
 * request under code 575, and success marks the row through markCancelled. A broadcast receiver
 * registered in onCreateView and unregistered in onDestroy updates a row's status from outside.
 */
package com.rs.dhb.returngoods.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ReturenListAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.callback.ResultCallback2;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.ReturnListResult;
import com.rs.dhb.returngoods.model.ReturnListResult.ReturnListItem;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.ConfirmDialog2;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货单 列表
 */

public class ReturnGoodsListFragment extends DHBFragment implements NetworkCallback, AdapterView
        .OnItemClickListener {

    /**
     * Page name reported to MobclickAgent in onResume and onPause, and to AppDebug in onResume.
     */
    private static final String TAG9 = "ReturnGoodsListFragment";
    /**
     * Request code handed to the host activity's onResult when a row's detail is wanted.
     */
    public static final int REQUEST_DETAIL = 100;//详情
    View rootView;
    View footerView;// 底部"没有更多数据"提示
    @BindView(R.id.return_gds_item)
    PullToRefreshListView pullLV;
    @BindView(R.id.return_gds_load_f)
    LinearLayout failLoadLayout;
    @BindView(R.id.load_f_tips)
    TextView failureTipsV;

    private List<ReturnListItem> returnItems = new ArrayList<>();
    private ReturenListAdapter adapter;
    /**
     * Works as a 0/1 flag: it is incremented only when it is 0 and set back to 0 when the footer
     * is removed, so the footer view is added to the ListView at most once.
     */
    private int footerShown = 0;// 底部提示是否已添加
    /**
     * 0 means nothing has been requested yet or a refresh has reset the list; requestNextPage
     * turns it into 1 before sending, and afterwards it holds the page number of the latest
     * request.
     */
    private int currentPage;// 当前要加载的页
    /**
     * Stays 0 until the first 412 reply; requestNextPage reads 0 as not yet known and sends the
     * current page again.
     */
    private int totalPages;// 所有的页数
    private int pageSize = 10;
    /**
     * The host activity is cast to this type in onCreateView, so it must implement ResultCallback2
     * or the cast throws.
     */
    private ResultCallback2 callback;
    /**
     * Return id picked for cancelling, kept until the dialog reports a reason and the 575 reply
     * arrives, because neither callback carries the id.
     */
    private String pendingReturnId;


    @Override
    public void networkSuccess(int request, Object result) {
        // The request code given by requestNextPage or requestCancelReturn tells which reply this
        // is.
        switch (request) {
            case 412:
                ReturnListResult returnListResult = (ReturnListResult) JsonUtils.fromJson(result
                        .toString(), ReturnListResult.class);
                String totalString = returnListResult.getData().getCount();
                // The count string must be an integer, or parseInt throws NumberFormatException.
                int toalCount = Integer.parseInt(totalString);
                // Rounds up: a count of 23 with pageSize 10 leaves 23 % 10 = 3, so 2 + 1 = 3
                // pages; a count of 20 gives exactly 2; a count of 0 gives 0.
                totalPages = (toalCount % pageSize != 0) ? toalCount / pageSize + 1 : toalCount /
                        pageSize;
                showReturnList(returnListResult.getData().getList());
                break;
            case 575:
                // Passing null makes markCancelled fall back to pendingReturnId.
                markCancelled(null);//标记取消 null下为服务器返回成功后
                break;
        }
    }

    private void showReturnList(List<ReturnListItem> items) {
        // A null or empty page hides the list and shows the failure layout with an empty-list
        // message.
        if (items == null || items.size() == 0) {
            pullLV.setVisibility(View.GONE);
            failLoadLayout.setVisibility(View.VISIBLE);
            failureTipsV.setText("您还没有退货单");
        } else {
            failLoadLayout.setVisibility(View.GONE);
            pullLV.setVisibility(View.VISIBLE);
        }
        // Pages are appended, so earlier rows stay; only pull-to-refresh clears returnItems.
        if (items != null) {
            returnItems.addAll(items);
        }
        // A new adapter is built when none exists or the ListView has none; otherwise the shared
        // returnItems list already holds the new rows and only a redraw is needed.
        if (adapter == null || pullLV.getRefreshableView().getAdapter() == null) {
            adapter = new ReturenListAdapter(returnItems, getContext(), adapterClickListener);
            pullLV.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        //设置到底部刷新
        pullLV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                requestNextPage();
            }
        });
        //设置下拉刷新
        pullLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity()
                        .getApplicationContext(), System.currentTimeMillis(), DateUtils
                        .FORMAT_SHOW_TIME | DateUtils
                        .FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Clearing the rows and setting currentPage to 0 makes requestNextPage start again
                // from page 1.
                if (returnItems != null) {
                    returnItems.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 0;
                }
                requestNextPage();
                // The refresh indicator closes after a fixed 500 ms, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullLV.onRefreshComplete();
                    }
                }, 500);
            }
        });
        //只有1页或者最后1页显示底部提示
        if (totalPages == 1 || currentPage == totalPages) {
            if (footerShown == 0) {
                footerShown++;
                footerView = LayoutInflater.from(getContext()).inflate(R.layout
                        .no_more_data, null);
                pullLV.getRefreshableView().addFooterView(footerView);
            }
        } else {
            // When a refresh lands back on an earlier page, the footer is removed and the flag
            // reset so it can be added again later.
            if (footerView != null) {
                pullLV.getRefreshableView().removeFooterView(footerView);
                footerShown = 0;//重置
                footerView = null;//回收
            }
        }
    }

    @Override
    public void networkFailure(int request, Object result) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_returngoods_list, null);
        ButterKnife.bind(this, rootView);
        callback = (ResultCallback2) getActivity();
        // Runs after ButterKnife.bind because registerReceivers sets the item click listener on
        // pullLV.
        registerReceivers();
        // currentPage is still 0 here, so this first call requests page 1.
        requestNextPage();
        return rootView;
    }

    /**
     * 注册必要的广播
     */
    private void registerReceivers() {
        pullLV.setOnItemClickListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("dhb.submit.method");
        // Registered on the fragment's context, and onDestroy unregisters it on that same context.
        getContext().registerReceiver(submitReceiver, filter);
    }

    private void requestNextPage() {
        // Page 0 becomes 1; while totalPages is still 0 the same page is sent again; at or past
        // the last page the toast and footer are shown once and nothing is sent; otherwise the
        // page advances, so page 2 of 3 becomes 3 and page 3 of 3 stops.
        if (currentPage == 0)
            currentPage = 1;
        else if (totalPages == 0) {
        } else if (currentPage >= totalPages) {
            if (footerShown == 0) {
                footerShown++;
                ToastUtil.showToast(getContext(), "没有更多数据了");
                footerView = LayoutInflater.from(getContext()).inflate(R.layout
                        .no_more_data, null);
                pullLV.getRefreshableView().addFooterView(footerView);
            }
            return;
        } else {
            currentPage = currentPage + 1;
        }
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        // These fields are JSON-encoded into "val", while "c" and "a" pick the server action; page
        // and step give the page number and its size.
        HashMap<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("page", currentPage + "");
        map.put("step", pageSize + "");
        Map<String, String> values = new HashMap();
        values.put("c", "DingHuo");
        values.put("a", "returnsList");
        values.put("val", JsonUtils.mapToJson(map));
        // 412 is the code networkSuccess switches on to route this reply.
        ZenviDexNet.doPostWithHandleError(this, url, 412, values);
    }

    private ResultCallback cancelCallback = new ResultCallback() {
        @Override
        public void callBack(int requestCode, Object result) {
            String reason = result.toString();
            // Code 0 matches the one passed when the ConfirmDialog2 is built, and the dialog's
            // result text becomes the remark sent to the server.
            if (requestCode == 0) {
                if (pendingReturnId != null && result != null)
                    requestCancelReturn(pendingReturnId, reason);
            }
        }
    };

    private AdapterItemListener adapterClickListener = new AdapterItemListener() {
        @Override
        public void adapterViewClicked(int viewId, View view, Object data) {
            if (data != null) {
                // The adapter's viewId picks the action: 0 asks the host for the detail view, 1
                // starts cancelling, and 2 passes the data to the host with codes 601 and 1.
                if (viewId == 0) {
                    //去详情
                    callback.onResult(REQUEST_DETAIL, 0, data);
                } else if (viewId == 1) {
                    // The row data's text is taken as the return id.
                    pendingReturnId = data.toString();//取消退货单
                    //去取消
                    ConfirmDialog2 cancelReturnDialog = new ConfirmDialog2(
                            getContext(), R.style.Translucent_NoTitle, getString(R
                            .string.quxiaotuihuo_rmm), "若取消退货，请填写原因！", cancelCallback, 0);
                    cancelReturnDialog.show();
                } else if (viewId == 2) {
                    callback.onResult(601, 1, data);
                }
            }
        }

        @Override
        public void valueChange(int action, Object data) {
        }
    };

    /**
     * 请求取消退货单
     */
    private void requestCancelReturn(String returnId, String cause) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("returns_id", returnId);
        map.put("remark", cause);
        Map<String, String> values = new HashMap();
        values.put("c", "DingHuo");
        values.put("a", "cancelReturns");
        values.put("val", JsonUtils.mapToJson(map));
        // 575 routes the reply to markCancelled.
        ZenviDexNet.doPostWithHandleError(this, url, 575, values);
    }

    /**
     * 取消成功后标记返回单取消项为已取消状态
     */
    public void markCancelled(String returnId) {
        // Only the first row whose id matches is changed; an empty id matches nothing, but the
        // list is still redrawn.
        if (returnId == null) returnId = pendingReturnId;
        for (ReturnListItem item : returnItems) {
            if (!StringUtils.isEmpty(returnId) && item.getReturns_id().equals
                    (returnId)) {
                item.setStatus(getString(R.string.yiquxiao_gqz));
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tells the clicked views apart by id; both branches only show a toast.
        if (view.getId() == R.id.rt_ls_lv_pay) {
            ToastUtil.showToast(getContext(), "btn");
        } else {
            ToastUtil.showToast(getContext(), "view");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG9);
        AppDebug.logPage(TAG9, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG9);
    }

    private BroadcastReceiver submitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registers only this action, and the check confirms it before the extra is
            // read.
            if (action.equals("dhb.submit.method")) {
                String returnId = intent.getStringExtra("return_id");
                // Nothing happens without a return_id extra, loaded rows and an adapter.
                if (returnItems != null && returnItems.size() > 0 && returnId != null &&
                        adapter != null) {
                    for (ReturnListItem ri : returnItems) {
                        if (ri.getReturns_id().equals(returnId)) {
                            ri.setStatus(getString(R.string.daishouhuo_mjk));
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in registerReceivers.
        getContext().unregisterReceiver(submitReceiver);
    }
}
