/*
 * Shows a paged, pull-to-refresh list of orders, or of return orders when the isReturn argument is
 * set, for an optional client and optional filter values. onViewCreated resets the paging state
 * and calls loadOrders, which posts a list request with code 1011; networkSuccess passes the reply
 * to parseOrderList, which appends rows, stores the next-page cursor and switches between the
 * empty, failure and no-more-data views. Reaching the last row loads the next page, while a pull
 * or setFilterAndRefresh clears the rows and starts again from the first page. Item taps are
 * routed by the type of the clicked data to detail, payment or buy-again screens, and buy-again
 * posts a copy request with code 1031.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.view.ConfirmDialog;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rs.dhb.manager.adapter.MOrderListAdapter;
import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.MSubmitReturnModel;
import rs.dhb.manager.order.model.OrderListModel;
import rs.dhb.manager.order.model.PaymentEvent;
import rs.dhb.manager.pay.MPayMethodChooseActivity;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.view.SyncPreviewrDialog;

/**
 * Reachable by the router path; both of its requests reply through networkSuccess and
 * networkFailure and are told apart by request code.
 */
@Route(path = "/m/order/stock")
public class MOrderFragment extends DHBFragment implements NetworkCallback {
    private static final String TAG = "MOrderFragment";
    @BindView(R.id.order_list)
    PullToRefreshListView mRefreshListView;
    /**
     * Set as the list's empty view when the list request replies with the string "400".
     */
    View failView;
    /**
     * No-more-data row; parseOrderList removes it before adding it so it appears once, and a fresh
     * first load removes it.
     */
    View footerView;
    /**
     * Empty view used when no orders are held after a reply.
     */
    private View emptyView;
    private MOrderListAdapter adapter;
    /**
     * While true, loadOrders starts from an empty pageId instead of requiring hasNextPage; it is
     * cleared by the first call of each load cycle.
     */
    private boolean firstLoad = true;
    private boolean hasNextPage = false;
    /**
     * Cursor sent as pageId; replaced from each reply and reset to "" when a new cycle starts.
     */
    private String lastPageId = "";
    /**
     * Rows shown by the adapter; on the first page of a cycle this field is replaced by the list
     * from the reply.
     */
    private List<OrderListModel.OrderList> orders = new ArrayList<>();
    /**
     * 是否正在请求服务器，
     */
    private boolean loading = false;
    /**
     * 客户ID
     */
    private String clientId;
    /**
     * Picks the return-order endpoint, its parameter names and the return detail screen.
     */
    private boolean isReturn;
    /**
     * Sent as the step parameter of every page request.
     */
    public static final int PAGE_SIZE = 10;
    private boolean hasFilter; //是否带有初始筛选参数

    /**
     * 筛选参数
     */
    private Map<String, String> filterParams;
    /**
     * Bar showing the current start~stop range; tapping it reopens the host activity's filter.
     */
    @BindView(R.id.id_search_range_ts_rl)
    View id_search_range_ts_rl;
    @BindView(R.id.id_search_range_ts_tv)
    TextView id_search_range_ts_tv;
    /**
     * 点击事件的处理
     */
    private AdapterItemListener adapterListener = new AdapterItemListener() {
        // Only adapterViewClicked is acted on; valueChange is left empty.
        @Override
        public void valueChange(int position, Object changeValue) {

        }

        @Override
        public void adapterViewClicked(int position, View view, Object data) {
            handleItemClick(position, view, data);
        }
    };

    /**
     * An empty "synBaseGoods" value in LocalStore blocks navigation and shows a confirm dialog,
     * where returnCode 1 opens the sync preview dialog. Otherwise, in order mode the kind of data
     * picks the target: a String is an order id, a Map is payment data, and anything else is cast
     * to an order row for buy-again.
     */
    private void handleItemClick(int position, View view, Object data) {
        if (StringUtils.isEmpty(LocalStore.getString(getActivity(), "synBaseGoods"))) {
            new ConfirmDialog(getContext(), R.style.Translucent_NoTitle, new ResultCallback() {
                @Override
                public void callBack(int returnCode, Object data) {
                    if (returnCode == 1) {
                        SyncPreviewrDialog syncPreviewrDialog = new SyncPreviewrDialog(getContext(), R.style.MyDialog);
                        syncPreviewrDialog.show();
                    }
                }
            },
                    getString(R.string.tishi_yvm),
                    getString(R.string.shangpinxin_yot),
                    null, true).show();
        } else if (!isReturn) {
            // String data also arrives from openOrderById with a null view, which this branch
            // never reads.
            if (data instanceof String) {
                Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
                intent.putExtra("id", data.toString());
                // Detail screens open through the fragment with request code 0; payment screens
                // open through the host activity with codes 11111 and 22222.
                AppUtils.startFragmentForResultSlideRight(intent, MOrderFragment.this, 0);
            } else if (data instanceof Map) {
                // A view tagged "record" opens the payment record in the detail screen; an
                // untagged or otherwise tagged view opens payment method choice for the order
                // number, passing the row position along.
                if (view.getTag() == null || !"record".equals(view.getTag().toString())) {
                    Intent intent = new Intent(getActivity(), MPayMethodChooseActivity.class);
                    intent.putExtra("ordersNum", (String) ((Map) data).get("ordersNum"));
                    intent.putExtra("position", position);
                    AppUtils.startActivityForResultSlideRight(intent, getActivity(), 11111);
                } else {
                    ((Map) data).put("client_id", clientId);
                    Intent intent = new Intent(getActivity(), MOrderDetailActivity.class);
                    intent.putExtra("pay_record", (Serializable) data);
                    AppUtils.startActivityForResultSlideRight(intent, getActivity(), 22222);
                }
            } else { //点击再来一单
                copyOrder(((OrderListModel.OrderList) data).getOrders_id());
            }

        } else {// 退货单  订单详情
            // Return mode ignores the data type and passes its string form as the id.
            Intent intent = new Intent(getActivity(), MReturnOrderDetailActivity.class);
            intent.putExtra("id", data.toString());
            AppUtils.startFragmentForResultSlideRight(intent, MOrderFragment.this, 0);
        }
    }

    /**
     * Target of the retry scheduled by loadOrders when the list view is not yet bound; if it is
     * still missing when the message arrives, a "crash_info" marker is stored in LocalStore
     * instead of loading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mRefreshListView != null) {
                loadOrders();
            } else {
                LocalStore.put(getContext(), "crash_info", "mRefreshListView==null");
            }
        }
    };

    /**
     * Arguments are read back in onCreateView under the same keys.
     */
    public static MOrderFragment newInstance(String clientID, boolean isReturn) {
        MOrderFragment fgm = new MOrderFragment();
        Bundle b = new Bundle();
        b.putString("clientID", clientID);
        b.putBoolean("isReturn", isReturn);
        fgm.setArguments(b);
        return fgm;
    }

    /**
     * Any non-null value among these four filter arguments marks the fragment as having an initial
     * filter, which turns off the server default filter.
     */
    public static MOrderFragment newInstanceWithFilters(String clientID, boolean isReturn, String orderType, String payStatus, String startTime, String stopTime) {
        MOrderFragment fgm = new MOrderFragment();
        Bundle b = new Bundle();
        b.putString("clientID", clientID);
        b.putString("order_type", orderType);
        b.putString("pay_status", payStatus);
        b.putString("start_time", startTime);
        b.putString("stop_time", stopTime);
        b.putBoolean("isReturn", isReturn);
        fgm.setArguments(b);
        return fgm;
    }

    /**
     * 只带客户ID
     */
    public static MOrderFragment newInstanceForClient(String clientID) {
        // isReturn is not put here, so onCreateView reads it as false and the fragment lists
        // ordinary orders.
        MOrderFragment fragment = new MOrderFragment();
        Bundle args = new Bundle();
        args.putString("clientID", clientID);
        fragment.setArguments(args);
        return fragment;
    }

    // 解析订单列表数据
    private void parseOrderList(String result) {
        try {
            // Reset first, so a null, unparsable or data-less reply stops further paging.
            hasNextPage = false;// 默认没有下一页
            if (result != null) {
                OrderListModel orderListModel = (OrderListModel) JsonUtils.fromJson(result, OrderListModel.class);
                if (orderListModel != null && orderListModel.getData() != null) {
                    lastPageId = orderListModel.getData().getLastPageId();
                    //判断下一页状态
                    hasNextPage = orderListModel.getData().getHasNextPage() == 1;

                    applyDefaultFilter(orderListModel.getData());

                    // An empty list means a first page: the reply's list becomes orders and a new
                    // adapter is built with this reply's whole-price status; later pages are
                    // appended and the existing adapter refreshed.
                    if (orders.size() == 0) {
                        orders = orderListModel.getData().getList();
                        adapter = new MOrderListAdapter(getContext(), orders, adapterListener, isReturn, false, "", orderListModel.getData().getWhole_price_status());
                        mRefreshListView.setAdapter(adapter);
                    } else {
                        orders.addAll(orderListModel.getData().getList());
                        adapter.updateData();
                        adapter.notifyDataSetChanged();
                    }
                    if (!hasNextPage) {
                        // Removing before adding keeps the footer from being attached twice when
                        // more than one reply ends paging.
                        mRefreshListView.getRefreshableView().removeFooterView(footerView);
                        mRefreshListView.getRefreshableView().addFooterView(footerView);
                    }
                } else {
                    mRefreshListView.getRefreshableView().removeFooterView(footerView);
                    mRefreshListView.getRefreshableView().addFooterView(footerView);
                }
            }
            // Checked even when result is null, so the empty view reflects the rows already held.
            if (orders.size() == 0) {
                mRefreshListView.setEmptyView(emptyView);
            } else {
                mRefreshListView.setEmptyView(null);
            }
        } catch (Exception e) {
            // Parsing and view errors are printed and dropped; loading was already cleared by
            // networkSuccess.
            e.printStackTrace();
        }
    }


    @Override
    public void networkFailure(int reqCode, Object result) {
        // Only the list request clears the loading flag; a failed copy request changes no state
        // here.
        if (reqCode == 1011) {
            loading = false;
        }
    }

    @Override
    public void networkSuccess(int reqCode, Object result) {
        if (reqCode == 1011) {
            loading = false;
            // The literal reply "400" counts as a failed load and shows failView instead of
            // parsing.
            if (result.toString().equals("400")) {
                mRefreshListView.setEmptyView(failView);
            } else {
                parseOrderList(result.toString());
            }
        } else if (reqCode == 1031) {
            MSubmitReturnModel copyOrderModel = (MSubmitReturnModel) JsonUtils.fromJson(result.toString(), MSubmitReturnModel.class);
            if (copyOrderModel != null && copyOrderModel.getData() != null) {
                // The copied order's goods are saved as cart contents through MHomeActivity before
                // the place-order screen opens with buyAgain set.
                MHomeActivity.saveCartGoods(copyOrderModel.getData().getList(), false);

                Intent intent = new Intent(getActivity(), MNewPlaceODActivity.class);
                intent.putExtra("client_id", copyOrderModel.getData().getClient_id());
                intent.putExtra("buyAgain", true); //再来一单
                MOrderValetActivity.isCopyOrder = true;
                // Each buy-again gets a new random cart session id.
                MCartActivity.cartSessionId = UUID.randomUUID().toString();
                AppUtils.startActivitySlideRight(intent, getActivity());
            }
        }
    }

    /**
     * 退货单或已带初始筛选参数时不需要默认筛选
     *
     * @return boolean 是否应用默认筛选
     */
    private boolean shouldApplyDefaultFilter() {

        // Example: isReturn false and hasFilter false gives true; either flag set gives false.
        return !isReturn && !hasFilter;
    }

    // 首次加载和加载更多都通过这里请求服务器
    private void loadOrders() {
        // A missing list view schedules message 0 one second later; the firstLoad branch below
        // then returns before any request while the view is still null.
        if (mRefreshListView == null) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
        String searchContent = null, orderType = null, payStatus = null;
        String startTime = null, stopTime = null, searchBranchId = null, staffId = null, orderStaffId = null;
        // Keys absent from filterParams stay null here and go out as "" below.
        if (filterParams != null && filterParams.size() > 0) {//有筛选条件时
            searchContent = filterParams.get("search_content");
            orderType = filterParams.get("order_type");
            payStatus = filterParams.get("pay_status");
            startTime = filterParams.get("start_time");
            stopTime = filterParams.get("stop_time");
            searchBranchId = filterParams.get("search_scope");
            staffId = filterParams.get("staff_id");
            orderStaffId = filterParams.get("order_staff_id");
        }
        // While a list request is in flight, further calls, such as repeated last-item events, are
        // dropped until networkSuccess or networkFailure clears the flag.
        if (loading) {
            return;
        }
        // The first call of a cycle resets the cursor and takes the footer off; later calls
        // proceed only when the last reply reported another page.
        if (firstLoad) {
            firstLoad = false;
            lastPageId = "";
            if (mRefreshListView == null) {
                return;
            }
            if (mRefreshListView.getRefreshableView() != null) {
                mRefreshListView.getRefreshableView().removeFooterView(footerView);
            } else {
                // 列表尚未创建时，等布局完成后再移除底部视图
                mRefreshListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so the footer removal runs once, after the
                        // first layout.
                        mRefreshListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mRefreshListView.getRefreshableView().removeFooterView(footerView);
                    }
                });
            }
        } else {
            if (!hasNextPage) {//请求下页标志
                return;
            }
        }
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.deviceId);
        params.put("step", PAGE_SIZE + "");
        // Example: a first call sends step "10" and pageId ""; the next call sends the lastPageId
        // taken from that reply.
        params.put("pageId", lastPageId);
        params.put("pay_status", StringUtils.isEmpty(payStatus) ? "" : payStatus);
        // The order_type filter value is sent under the name status.
        params.put("status", StringUtils.isEmpty(orderType) ? "" : orderType);
        // The return list names the start date start_date and takes no scope or staff filters; the
        // order list uses begin_date and adds scope and staff only when set.
        if (isReturn) {
            params.put("start_date", StringUtils.isEmpty(startTime) ? "" : startTime);
        } else {
            params.put("begin_date", StringUtils.isEmpty(startTime) ? "" : startTime);
            if (!TextUtils.isEmpty(searchBranchId)) {
                params.put("search_scope", searchBranchId);
            }
            if (!TextUtils.isEmpty(staffId)) {
                params.put("staff_id", staffId);
            }
            if (!TextUtils.isEmpty(orderStaffId)) {
                params.put("order_staff_id", orderStaffId);
            }
        }
        params.put("end_date", StringUtils.isEmpty(stopTime) ? "" : stopTime);
        params.put("client_id", StringUtils.isEmpty(clientId) ? "" : clientId);


        Map<String, String> body = new HashMap<String, String>();
        //退货单列表
        if (isReturn) {
            params.put("keyword", StringUtils.isEmpty(searchContent) ? "" : searchContent);
            body.put("a", "getReturnsList");
            body.put("c", "SynManager");
        } else { //我的订单列表
            params.put("search_content", StringUtils.isEmpty(searchContent) ? "" : searchContent);
            body.put("c", "OrderManager");
            body.put("a", "getOrdersList");
        }
        // c and a pick the server controller and action, while all query values travel
        // JSON-encoded in val.
        body.put("val", JsonUtils.toJsonString(params));

        // The reply arrives with code 1011; loading is set right after posting so the next call is
        // dropped until then.
        ZenviDexNet.doPostWithHandleError(this, url, 1011, body);
        loading = true;
    }

    /**
     * Posts a copy of the given order with copy_order "T"; the reply is handled under code 1031.
     */
    private void copyOrder(String orders_id) {
        LoadingDialog.show(getContext(), "");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.deviceId);
        params.put("orders_id", orders_id);
        params.put("copy_order", "T");

        Map<String, String> body = new HashMap<String, String>();
        body.put("c", "SynManager");
        body.put("a", "synorderCopy");
        body.put("val", JsonUtils.toJsonString(params));
        ZenviDexNet.doPostWithHandleError(this, url, 1031, body);
    }

    /**
     * Runs on each list reply in order mode without an initial filter: a server default begin
     * date, when present, is stored in MHomeActivity.filterBeginDate, then
     * MHomeActivity.fillDefaultFilter builds the filter map from the current one, which may still
     * be null, and the range bar is updated.
     */
    private void applyDefaultFilter(OrderListModel.OrderData data) {
        if (shouldApplyDefaultFilter()) {
            if (data.getDefault_filter() != null && !TextUtils.isEmpty(data.getDefault_filter().getBegin_date())) {
                MHomeActivity.filterBeginDate = data.getDefault_filter().getBegin_date();
            }
            filterParams = MHomeActivity.fillDefaultFilter(filterParams);
            updateSearchRange();
        }
    }

    /**
     * Sets the pull header's last-updated label to the current date and time, abbreviated, then
     * reloads from the first page.
     */
    private void onPullRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        refreshList();
    }

    /**
     * 显示当前查询的时间范围
     */
    private void updateSearchRange() {
        // The bar appears only when start_time is set; example: start S with empty stop shows
        // "S~至今". A tap calls openFilter on MHomeActivity or clickRightButton on MCustomActivity,
        // and does nothing on other hosts.
        try {
            String startTime = "";
            String stopTime = "";
            if (null != filterParams && filterParams.size() > 0) {//有筛选条件时
                startTime = filterParams.get("start_time");
                stopTime = filterParams.get("stop_time");
            }
            if (!TextUtils.isEmpty(startTime)) {
                // 查询时间范围状态栏
                id_search_range_ts_rl.setVisibility(View.VISIBLE);
                id_search_range_ts_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 修改筛选条件
                        if (getActivity() instanceof MHomeActivity) {
                            MHomeActivity a = (MHomeActivity) getActivity();
                            a.openFilter();
                        } else if (getActivity() instanceof MCustomActivity) {
                            MCustomActivity a = (MCustomActivity) getActivity();
                            a.clickRightButton();
                        }
                    }
                });
                id_search_range_ts_tv.setText(startTime + "~" + (TextUtils.isEmpty(stopTime) ? "至今" : stopTime));
            } else {
                hideSearchRange();
            }
        } catch (Exception e) {
            // Errors are printed and the bar is left as it was.
            e.printStackTrace();
        }

    }

    private void hideSearchRange() {
        if (null != id_search_range_ts_rl) {
            id_search_range_ts_rl.setVisibility(View.GONE);
        }
    }

    /**
     * The three auxiliary views are inflated without a parent and must exist before the first
     * reply, since parseOrderList and networkSuccess attach them. A visible last row pages
     * forward; a pull restarts from the first page.
     */
    private void initViews() {
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
        failView = LayoutInflater.from(getContext()).inflate(R.layout.fail_layout, null);
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadOrders();
            }
        });
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullRefresh(refreshView);
            }
        });
    }

    /**
     * Same goods-sync check as handleItemClick for outside callers; returns true when the dialog
     * was shown so the caller can stop.
     */
    public boolean showSyncDialogIfNeeded() {
        if (StringUtils.isEmpty(LocalStore.getString(getActivity(), "synBaseGoods"))) {
            new ConfirmDialog(getContext(), R.style.Translucent_NoTitle, new ResultCallback() {
                @Override
                public void callBack(int returnCode, Object data) {
                    if (returnCode == 1) {
                        SyncPreviewrDialog syncPreviewrDialog = new SyncPreviewrDialog(getContext(), R.style.MyDialog);
                        syncPreviewrDialog.show();
                    }
                }
            },
                    getString(R.string.tishi_yvm),
                    getString(R.string.shangpinxin_yot),
                    null, true).show();
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread; position -1 means no row, otherwise the row at that index must
     * exist in orders and gets its unpaid amount set to "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentEvent(PaymentEvent event) {
        if (event.position != -1) {
            orders.get(event.position).setAccount_notpaid("0");
            adapter.updateData();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing rows and resetting both flags makes loadOrders start a new first page even while a
     * request is in flight. The pull header closes after 500 ms whatever the reply, through a
     * local Handler that shadows the field.
     */
    public void refreshList() {
        orders.clear();
        firstLoad = true;
        loading = false;
        loadOrders();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListView != null)
                    mRefreshListView.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Reuses the click path with position -1 and no view, so the sync check applies; in order mode
     * the id opens the detail screen.
     */
    public void openOrderById(String orderId) {
        handleItemClick(-1, null, orderId);
    }

    /**
     * The range bar is hidden first; only applyDefaultFilter shows it again, after a reply.
     */
    public void setFilterAndRefresh(Map<String, String> filterParams) {
        hideSearchRange();
        this.filterParams = filterParams;
        refreshList();
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are required here; if any of the four filter keys is present, all four are
        // copied into a new filterParams, absent ones as null, and hasFilter is set. EventBus
        // registration here is undone in onDestroyView.
        View view = inflater.inflate(R.layout.fgm_m_order, null);
        ButterKnife.bind(this, view);
        clientId = getArguments().getString("clientID");
        isReturn = getArguments().getBoolean("isReturn");
        if (getArguments().getString("order_type") != null
                || getArguments().getString("pay_status") != null
                || getArguments().getString("start_time") != null
                || getArguments().getString("stop_time") != null) {
            filterParams = new HashMap<>();
            filterParams.put("order_type", getArguments().getString("order_type"));
            filterParams.put("pay_status", getArguments().getString("pay_status"));
            filterParams.put("start_time", getArguments().getString("start_time"));
            filterParams.put("stop_time", getArguments().getString("stop_time"));
            hasFilter = true;
        } else {
            hasFilter = false;
        }
        EventBusHelper.register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before the first load, and the rows and flags are reset so a recreated
        // view starts from page one.
        initViews();
        orders.clear();
        firstLoad = true;
        loading = false;
        loadOrders();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending retry messages are dropped before the handler is released, then the EventBus
        // subscription is ended.
        handler.removeMessages(0);
        handler = null;
        EventBusHelper.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing is paired: onPageStart on resume and onPageEnd on pause, both under TAG.
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
