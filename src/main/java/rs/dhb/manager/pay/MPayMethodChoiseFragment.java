/*
 * Lets a manager choose how to pay an order, or top up a deposit when no order number is given,
 * and hands the choice back to the host through a ResultCallback2. Arguments from newInstance are
 * read in onCreateView, which fills the amount field with what is still owed. Each onResume
 * fetches the available methods from the server under request code 800, and networkSuccess binds
 * them to the list with icons. Tapping a method, or calling pay(), checks the entered amount
 * against the remaining balance and reports the picked PayMethods with its amount. The host
 * activity's IS_MOCK extra toggles a mock-mode panel and is forwarded to that activity.
 */
package rs.dhb.manager.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback2;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderPaymentResult.OrderPaymentData;
import com.rs.dhb.order.model.OrderPaymentResult.OrderPaymentData.OrdersList;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.PayMethodsResult.PayMethods;
import com.rs.dhb.pay.model.PayMethodsResult.PayMethodsData;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import app.manager.helper.JumpHelper;

import common.adapter.list.base.ItemAdapter;
import common.adapter.list.base.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.rs.dhb.base.adapter.PayMethodAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.home.model.ManagerSystemInfoResult.ManagerSystemInfo;

@SuppressLint({"NewApi", "ValidFragment"})
public class MPayMethodChoiseFragment extends DHBFragment implements NetworkCallback {

    private static final String PAGE_NAME = "PayMethodChoiceFragment";
    @BindView(R.id.pay_order_id_l)
    LinearLayout payOrderLayout;
    @BindView(R.id.pay_order_id)
    RealHeightListView orderIdV;
    @BindView(R.id.tv_ready_money)
    TextView payForTypeV;
    @BindView(R.id.pay_order_sd_pay)
    TextView needPayV;
    @BindView(R.id.edt_client)
    ClearEditText moneyV;
    @BindView(R.id.pay_choise_desc)
    TextView payDescV;
    @BindView(R.id.addorder_pay_method)
    ListView payMehodLV;
    @BindView(R.id.id_addorder_pay_method_empty_view_tv)
    TextView idAddorderPayMethodEmptyViewTv;
    @BindView(R.id.pend_receipt_price_ll)
    View pend_receipt_price_ll;
    @BindView(R.id.pend_receipt_price_name)
    TextView pend_receipt_price_tv;
    @BindView(R.id.id_jump_order_tv)
    TextView id_jump_order_tv;
    @BindView(R.id.id_continue_open_order_tv)
    TextView id_continue_open_order_tv;
    @BindView(R.id.id_mock_ll)
    View id_mock_ll;

    private ResultCallback2 listener;
    private String price;
    private String payType;
    // pendReceiptPrice is the amount already paid; initView defaults it to "0.00" when empty so
    // the later subtractions can parse it.
    private String orderId, orderNum, pendReceiptPrice;
    private List<PayMethods> payMethods;
    ArrayList<OrderPaymentData.OrdersList> ordersLists;
    // Index into payMethods of the row last tapped; it stays 0 until a row is tapped, so pay()
    // before that submits the first method.
    private int selectedIndex;

    // Argument keys written here must match those read in readArguments; payType is stored under
    // "type" and pendReceiptPrice under "pend_receipt_price".
    public static MPayMethodChoiseFragment newInstance(String price, String pendReceiptPrice,
                                                       String orderNum, String payType, String orderId, ArrayList<OrderPaymentData.OrdersList> ordersLists) {
        final MPayMethodChoiseFragment fragment = new MPayMethodChoiseFragment();
        Bundle args = new Bundle();
        args.putString("price", price);
        args.putString("orderNum", orderNum);
        args.putString("type", payType);
        args.putString("orderId", orderId);
        args.putString("pend_receipt_price", pendReceiptPrice);
        args.putSerializable("ordersLists", ordersLists);
        fragment.setArguments(args);
        return fragment;
    }

    // Builds a local method entry with value "Baitiao", every flag "F", money "0" and its own
    // icon, not taken from the server list.
    private PayMethods createBaitiaoMethod() {
        PayMethods payMethods = new PayMethods();
        payMethods.setPaytype(getString(R.string.baitiaozhi_y5c));
        payMethods.setPaytype_value("Baitiao");
        payMethods.setIs_recom("F");
        payMethods.setIs_manager("F");
        payMethods.setIs_client("F");
        payMethods.setMoney("0");
        payMethods.setImgIcon(R.drawable.baitiao);
        return payMethods;
    }

    private void readArguments() {
        if (getArguments() != null) {
            price = getArguments().getString("price");
            payType = getArguments().getString("type");
            orderNum = getArguments().getString("orderNum");
            orderId = getArguments().getString("orderId");
            pendReceiptPrice = getArguments().getString("pend_receipt_price");
            try {
                // The unchecked cast is wrapped so that a bad extra leaves ordersLists null
                // instead of stopping the rest of argument reading.
                ordersLists = (ArrayList<OrderPaymentData.OrdersList>) getArguments().getSerializable("ordersLists");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Keeps the server list as payMethods, so the adapter position used as selectedIndex indexes
    // the same list. Each entry gets an icon by its paytype_value, with yczf as the fallback for
    // unknown values.
    private void bindPayMethods(final PayMethodsData data) {
        payMethods = data.getPaytype();
        PayMethods tempDepositMethod = null;
        for (PayMethods method : payMethods) {
            final String payTypeValue = method.getPaytype_value();
            int imgIcon = R.drawable.yczf;
            switch (payTypeValue) {

                case "Alipay":
                    imgIcon = R.drawable.alipay;
                    break;
                case "Quick":
                    // Quick gets the quickpay1 icon when either its client or its manager flag is
                    // "F", and quickpay only when neither is.
                    if (method.getIs_client().equals("F") || method.getIs_manager().equals("F")) {
                        imgIcon = R.drawable.quickpay1;
                    } else {
                        imgIcon = R.drawable.quickpay;
                    }
                    break;
                case "Offline":
                    imgIcon = R.drawable.realpay;
                    break;
                case "Deposit":
                    // deposit is not offered when a payment type was passed in
                    if (!StringUtils.isEmpty(payType)) {
                        // The entry is remembered and continue skips its icon; if several Deposit
                        // entries exist, only the last one seen is kept here and removed.
                        tempDepositMethod = method;
                        continue;
                    }
                    break;
                case "Micro_Share_Pay":
                    imgIcon = R.drawable.ic_m_share_pay;
                    break;
                case "Micro":
                    imgIcon = R.drawable.wechatpay;
                    break;
                case "zhongjin_micro":
                    imgIcon = R.drawable.wechatpay;
                    break;
                case "zhongjin_alipay":
                    imgIcon = R.drawable.alipay;
                    break;
                default:
                    break;
            }
            method.setImgIcon(imgIcon);

        }
        // Removal waits until after the for-each loop, since removing from a list while iterating
        // it throws ConcurrentModificationException.
        if (tempDepositMethod != null) {
            payMethods.remove(tempDepositMethod);
        }
        PayMethodAdapter adapter = new PayMethodAdapter(getContext(), payMethods);
        payMehodLV.setAdapter(adapter);
    }

    private void initView() {
        // When the shared system info turns partial payment off, the amount field is locked to the
        // computed remaining balance.
        ManagerSystemInfo info = MHomeActivity.managerSystemInfo;
        if (info != null && info.getOrder_set() != null) {
            if ("F".equals(MHomeActivity.managerSystemInfo.getOrder_set().getPartial_payment())) {
                moneyV.setEnabled(false);
                moneyV.hideClearIcon();
            }
        }
        moneyV.setInputFilter(2);
        if (StringUtils.isEmpty(pendReceiptPrice)) {
            pendReceiptPrice = "0.00";
        }
        try {
            if (!StringUtils.isEmpty(price)) {
                // The remaining balance is price minus the already-paid amount, rounded by
                // CommonUtil; for example, a price of "100" with "30" paid gives 70. A non-numeric
                // price is caught below and leaves these fields unset.
                String priceForEditText = CommonUtil.roundBySystemNoZeroEnd(String.valueOf(Double.parseDouble(price) - Double.parseDouble(pendReceiptPrice)), -1);
                pend_receipt_price_tv.setText(pendReceiptPrice); // 已付款
                moneyV.setText(Double.parseDouble(priceForEditText) > 0 ? priceForEditText : CommonUtil.roundPriceBySystem("0")); //不能输入负数
                moneyV.setSelection(String.valueOf(priceForEditText).length());
                needPayV.setText(price); // 需支付
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No order number means a deposit top-up, so the order list is hidden; otherwise each
        // order number in ordersLists is listed.
        if (StringUtils.isEmpty(orderNum)) {
            payForTypeV.setText(getString(R.string.yucunkuan_d9v));
            payOrderLayout.setVisibility(View.GONE);
            payDescV.setText(getString(R.string.bencichongzhi_i84));
        } else {
            payForTypeV.setText(getString(R.string.dingdanfukuan_c5b));
            payOrderLayout.setVisibility(View.VISIBLE);
            pend_receipt_price_ll.setVisibility(View.VISIBLE);
            orderIdV.setAdapter(new ItemAdapter<OrdersList>(getActivity(), R.layout.item_orders_lists, ordersLists) {
                @Override
                protected void bindItem(ItemViewHolder holder, OrdersList item,
                                                  int position) {
                    holder.setText(R.id.id_pay_order_id_tv, item
                            .getOrders_num());
                }
            });
            payDescV.setText(getString(R.string.bencifukuan_pgs));
        }
        payMehodLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row both selects it and submits it at once.
                selectedIndex = position;
                submitPayment();
            }
        });
    }

    private void requestPayMethods() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        // Request code 800 ties the response to networkSuccess and networkFailure below.
        String url = C.BaseUrl;
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("skey", AppUtils.deviceId);
        queryMap.put("orders_id", orderId);
        Map<String, String> parameter = new HashMap<>();
        parameter.put("c", "OrderManager");
        parameter.put("a", "paytypeList");
        parameter.put("val", JsonUtils.mapToJson(queryMap));
        ZenviDexNet.doPostWithHandleError(this, url, 800, parameter, false);
    }

    // Rejects an empty or zero amount, and any amount above price minus pendReceiptPrice: with a
    // price of 100 and 30 paid, entering 80 shows a toast and returns. Otherwise the chosen method
    // gets the entered text as its amount and is passed to the listener with REQUEST_CODE; with no
    // listener set, nothing happens. Any exception, such as non-numeric input or a method list
    // that has not loaded yet, is printed and swallowed.
    private void submitPayment() {
        try {
            String shouldPay = moneyV.getText().toString();
            if (!StringUtils.isEmpty(shouldPay) && Double.valueOf(shouldPay) != 0) {
                if (!StringUtils.isEmpty(price) && (Double.valueOf(shouldPay) > (Double.parseDouble(price) - Double.parseDouble(pendReceiptPrice)))) {
                    ToastUtil.showToast(getContext(), getString(R.string.dayuding_iaz));
                    return;
                }

                PayMethods method = payMethods.get(selectedIndex);
                method.setShouldPay(moneyV.getText().toString());
                if (listener != null) {
                    listener.onResult(REQUEST_CODE, selectedIndex, method);

                }
            } else {
                ToastUtil.showToast(getContext(), getString(R.string.qingshuru_j30));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Public entry for the host to submit using the current selectedIndex and amount.
    public void pay() {
        submitPayment();
    }

    private void bindListeners() {
        id_continue_open_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueOpenOrder();
            }
        });
        id_jump_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.jumpToPayMethodChoice(getActivity());
            }
        });
    }

    private boolean isMock;

    private void checkMockMode() {
        try {
            // Reads the flag from the host activity's intent and passes it on; hosting this
            // fragment in another activity type makes the cast throw, which is caught and leaves
            // the panel visibility unchanged.
            isMock = getActivity().getIntent().getBooleanExtra("IS_MOCK", false);
            ((MPayMethodChooseActivity) getActivity()).setMockMode(isMock);
            if (isMock) {
                id_mock_ll.setVisibility(View.VISIBLE);
            } else {
                id_mock_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Closes the host activity, then broadcasts a jump event of type 3 through JumpHelper.
    protected void continueOpenOrder() {
        getActivity().finish();
        JumpMPayMethodChoiseActivityByClientEvent event = new JumpMPayMethodChoiseActivityByClientEvent();
        event.setType(3);
        JumpHelper.sendJumpBroadcast(getActivity(), event);
    }

    private void showEmptyView(final Object object) {
        idAddorderPayMethodEmptyViewTv.setVisibility(View.VISIBLE);
    }

    public void setPayListener(ResultCallback2 listener) {
        this.listener = listener;
    }

    @Override
    public void networkFailure(int what, final Object object) {
        switch (what) {
            case 800:
                showEmptyView(object);
                break;
            default:
                break;
        }
    }

    @Override
    public void networkSuccess(int what, final Object data) {
        PayMethodsResult result;
        switch (what) {
            case 800:
                // A null parse result leaves the list as it was.
                result = (PayMethodsResult) JsonUtils.fromJson(data.toString(), PayMethodsResult.class);
                if (result != null) {
                    bindPayMethods(result.getData());
                }
                break;
            default:
                break;
        }
    }

    // Passed as the first argument of ResultCallback2.onResult so the host can tell this result
    // apart.
    public static final int REQUEST_CODE = 600;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Order matters: views are bound before readArguments and initView run, and initView needs
        // the arguments readArguments sets.
        final View view = inflater.inflate(R.layout.fgm_m_choise_pay_method, null);
        ButterKnife.bind(this, view);
        readArguments();
        initView();
        bindListeners();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        // The method list and the mock flag are refreshed on every resume, not only when the
        // fragment is created.
        requestPayMethods();
        checkMockMode();
    }

}
