/*
 * Runs the payment-method choice page for an order amount. onCreate reads the order data from the
 * arguments, and onCreateView binds the views, fills them in refreshPayViews and posts a
 * pay-method list request (code 800) whose reply bindPayMethods turns into the list. The user
 * picks a method, may apply the stored balance, and taps confirm. The amount is then checked
 * against the order price and the method's min/max, may pass through fee dialogs, and ends either
 * in a balance payment request (code 903) or in payListener.onResult. selectedIndex, balance and
 * orderPrice are shared across these callbacks, and setPayListener must be called before any
 * confirm reaches submitPay.
 */
package com.rs.dhb.pay.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.PayMethodAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.callback.ResultCallback2;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.PayType;
import com.rs.dhb.pay.model.PaymentMethodFree;
import com.rs.dhb.redpack.RedPackClickListener;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.manager.helper.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

public class PayMethodChoiceFragment extends DHBFragment implements NetworkCallback {
    private static final String TAG8 = "PayMethodChoiceFragment";
    /**
     * Public static flag read only in onResume: when it is true, orderPrice is non-blank and
     * C.isGroup is set, the balance is subtracted from the price and the page reloads.
     */
    public static boolean needBalanceRefresh;
    /**
     * Index into payMethods of the ticked row, or -1 when none is ticked; getSelectedMethod and
     * every confirm path depend on this sentinel.
     */
    private int selectedIndex = -1;
    /**
     * orderPrice is kept without thousands separators so Double.valueOf can parse it; groupTip
     * stays null unless onCreate builds it.
     */
    private String orderPrice, unPayOrderCount, groupTip;
    private boolean hasRedPack;
    /**
     * Snapshot taken in submitPay; networkSuccess for code 903 uses null versus non-null to choose
     * between finishing as a balance-only payment and handing the method to payListener.
     */
    private PayMethodsResult.PayMethods selectedMethod;
    private List<PayMethodsResult.PayMethods> payMethods;
    private PayMethodAdapter methodAdapter;
    private String orderNum;
    private String payType;
    private ResultCallback2 payListener;
    /**
     * Filled from the server reply in bindPayMethods; while it is still 0 the balance toggle only
     * shows a toast.
     */
    private double balance = 0;
    /**
     * Kept as a field so onDestroyView can dismiss a fee dialog that is still open.
     */
    private DHBDialog feeTipDialog;
    /**
     * 红包信息
     */
    @BindView(R.id.ll_red_pack)
    LinearLayout llRedPack;
    @BindView(R.id.red_pack)
    ImageView ivRedPack;
    @BindView(R.id.rl_group_tip)
    RelativeLayout rlGroupTip;
    @BindView(R.id.tv_group_tip)
    TextView tvGroupTip;
    @BindView(R.id.line_pay_info)
    RelativeLayout linePayinfo;
    @BindView(R.id.pay_order_id_l)
    LinearLayout payOrderLayout;
    @BindView(R.id.pay_order_id)
    TextView orderIdV;
    @BindView(R.id.rl_pay_info)
    RelativeLayout rlPayinfo;
    @BindView(R.id.line_pay_balance)
    RelativeLayout linePayBanlance;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rl_pay_balance)
    RelativeLayout rlPayBanlance;
    @BindView(R.id.ll_pay_money)
    LinearLayout llPayMoney;
    @BindView(R.id.addorder_pay_method)
    RealHeightListView mlvPayMethod;
    @BindView(R.id.tv_pay_balance_money)
    TextView tvPayBalanceMoney;
    @BindView(R.id.tv_pay_method_money)
    TextView tvPayMethodMoney;
    @BindView(R.id.tv_client)
    TextView moneyTv;
    @BindView(R.id.edt_client)
    EditText moneyV;
    @BindView(R.id.pay_confirm)
    SkinTextView payConfirmV;
    @BindView(R.id.pay_order_sd_pay)
    TextView needPayV;

    @BindView(R.id.pay_order_unPayOrderCount)
    TextView unPayOrderCountTv;
    @BindView(R.id.pay_choise_desc)
    TextView payDescV;
    @BindView(R.id.iv_pay_balance)
    ImageView ivPayBalance;
    @BindView(R.id.ll_shold_pay)
    LinearLayout mLlShouldPay;
    @BindView(R.id.pay_order_id_l1)
    LinearLayout mPayOrderIdL1;

    @BindView(R.id.money_tips_btn)
    ImageView moneyTipsBtn;

    /**
     * Hides the red-pack row when the "red_pack_local_broad_cast" action arrives; it is registered
     * in onCreateView and onResume and unregistered in onDestroyView.
     */
    private BroadcastReceiver redPackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("red_pack_local_broad_cast")) {
                llRedPack.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Chooses between the centered layout with the order id and the left-aligned layout with the
     * unpaid count in refreshPayViews.
     */
    private boolean isOrderSubmit = false;
    /**
     * 是否是组合支付
     */
    private boolean isCombined = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Argument keys here must match the ones written in newInstance; a missing bundle leaves
        // every field at its default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderPrice = bundle.getString("price");
            orderNum = bundle.getString("orderNum");
            payType = bundle.getString("type");
            hasRedPack = bundle.getBoolean("isRed");
            isOrderSubmit = bundle.getBoolean("isOrderSubmit");
            unPayOrderCount = bundle.getString("unPayOrderCount");
            // The group-buy tip is only built when groupBuyTip is present, differs from
            // R.string.wu_ote and orders_type equals R.string.tuangou_q1r; the tip is wrapped
            // between two other resource strings.
            if (bundle.getString("groupBuyTip") != null && !getString(R.string.wu_ote).equals(bundle.getString("groupBuyTip")) && getString(R.string.tuangou_q1r).equals(bundle.getString("orders_type"))) {
                groupTip = getString(R.string.qingzai_t88) + bundle.getString("groupBuyTip") + getString(R.string.fahuoqian_sm7);
            }

            if (orderPrice != null && !"".equals(orderPrice)) {
                // Strips separators, so "1,234.50" becomes "1234.50" and every later
                // Double.valueOf(orderPrice) can parse it.
                orderPrice = orderPrice.replace(",", "");
            }

            // Any non-empty unpaid count marks a combined payment, sent as is_combined "T" by
            // requestDepositPay; newInstanceNoUnpaid passes "" so this stays false.
            if (unPayOrderCount != null && !"".equals(unPayOrderCount)) {
                isCombined = true;
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_choise_pay_method, null);
        // Binding must come before refreshPayViews, which reads and changes the bound views.
        ButterKnife.bind(this, view);
        refreshPayViews();
        // Cleared on each new view; networkSuccess sets it after a successful balance payment, and
        // onResume reads it.
        C.isGroup = false;
        getActivity().registerReceiver(redPackReceiver, new IntentFilter("red_pack_local_broad_cast"));
        // The reply comes back through networkSuccess with code 800.
        requestPayTypes();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView so the receiver does not outlive the view.
        getActivity().unregisterReceiver(redPackReceiver);
        if(feeTipDialog != null && feeTipDialog.isShowing()) {
            feeTipDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // TAG8 is used as the page name for MobclickAgent, with start and end paired across
        // onResume and onPause.
        MobclickAgent.onPageEnd(TAG8);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG8);
        // Clears any tick each time the page resumes, so after coming back from a payment screen
        // the user has to choose a method again.
        if (payMethods != null) {
            if (-1 != selectedIndex) {
                getSelectedMethod().setSelected(false);
                if (methodAdapter != null) {
                    methodAdapter.notifyDataSetChanged();
                }
            }

        }
        selectedIndex = -1;
        selectedMethod = null;
        if (needBalanceRefresh && StringUtils.isNotBlank(orderPrice)) {
            if (C.isGroup) {
                // Example: orderPrice "100.00" and balance 30 give 70, rounded by
                // CommonUtil.roundPriceBySystem; balance is then zeroed until requestPayTypes
                // brings a fresh value from the server.
                orderPrice = CommonUtil.roundPriceBySystem(String.valueOf(Double.valueOf(orderPrice) - balance));
                balance = 0;
                refreshPayViews();
                getActivity().registerReceiver(redPackReceiver, new IntentFilter("red_pack_local_broad_cast"));
                requestPayTypes();
            }
        }

    }

    /**
     * Sets visibility and texts from the current fields and installs every click and text
     * listener; it is called from onCreateView and again from onResume after a price change.
     */
    private void refreshPayViews() {
        if (isOrderSubmit) {
            mPayOrderIdL1.setVisibility(View.VISIBLE);
            mLlShouldPay.setGravity(Gravity.CENTER);
        } else {
            mPayOrderIdL1.setVisibility(View.GONE);
            mLlShouldPay.setGravity(Gravity.LEFT);
            // On the non-submit layout a positive unpaid count swaps the editable amount for
            // read-only text showing the full price.
            if (!"".equals(unPayOrderCount) && Integer.parseInt(unPayOrderCount) > 0) {
                unPayOrderCountTv.setVisibility(View.VISIBLE);
                unPayOrderCountTv.setText(String.format(getString(R.string.order_un_pay_count), unPayOrderCount));
                moneyV.setVisibility(View.GONE);
                moneyTv.setVisibility(View.VISIBLE);
                moneyTv.setText(orderPrice);
            }
        }
        if (groupTip != null) {
            rlGroupTip.setVisibility(View.VISIBLE);
            tvGroupTip.setText(groupTip);
        }
        if (hasRedPack) {
            llRedPack.setVisibility(View.VISIBLE);
            llRedPack.setOnClickListener(new RedPackClickListener(getActivity(), orderNum, ivRedPack));
        } else {
            llRedPack.setVisibility(View.GONE);
        }
        // When payType equals PayType.CZ's name, the order, price and balance rows are hidden and
        // only the amount input remains.
        if (PayType.CZ.getName().equals(payType)) {
            payDescV.setText(getString(R.string.bencichongzhi_i84));
            payOrderLayout.setVisibility(View.GONE);
            linePayinfo.setVisibility(View.GONE);
            rlPayinfo.setVisibility(View.GONE);
            rlPayBanlance.setVisibility(View.GONE);
            linePayBanlance.setVisibility(View.GONE);
        } else {
            // Returning here also leaves the confirm, list, balance and text listeners below
            // uninstalled.
            if (StringUtils.isEmpty(orderPrice)) {
                return;
            }
            moneyV.setText(orderPrice);
            moneyV.setSelection(orderPrice.length());
            needPayV.setText(orderPrice);
            payOrderLayout.setVisibility(View.VISIBLE);
            linePayinfo.setVisibility(View.VISIBLE);
            rlPayinfo.setVisibility(View.VISIBLE);
            rlPayBanlance.setVisibility(View.VISIBLE);
            linePayBanlance.setVisibility(View.VISIBLE);
            orderIdV.setText(orderNum);
            payDescV.setText(getString(R.string.bencizhifu_y3p));
            payConfirmV.setText(getString(R.string.querenzhi_oea) + orderPrice);
            // Resets the balance toggle whenever the views refresh, so a lowered price is never
            // combined with a balance applied earlier.
            if (ivPayBalance.isSelected()) {
                ivPayBalance.setSelected(false);
                moneyV.setFocusable(true);
                moneyV.setOnClickListener(null);
                moneyV.setText(orderPrice);
            }
        }
        payConfirmV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = moneyV.getText().toString();
                // A lone "." is treated as no amount so Double.valueOf is never called on it.
                if (".".equals(money)) {
                    money = "";
                }
                // Min/max limits are checked first; checkAmountLimit shows its own dialog and the
                // tap stops here.
                if (getSelectedMethod() != null && checkAmountLimit(getSelectedMethod(), money)) {
                    return;
                }
                // Non-zero amount path. Example: price 100, balance 30, amount 80 with balance
                // ticked gives 110 > 100 and is rejected; without balance ticked only amount >
                // price is rejected.
                if ((!StringUtils.isEmpty(money)) && (Double.valueOf(money) != 0)) {
                    if ((!StringUtils.isEmpty(orderPrice))
                            && (Double.valueOf(money) > Double.valueOf(orderPrice))
                            && (!ivPayBalance.isSelected())) {
                        ToastUtil.showToast(getContext(), getString(R.string.dayuding_iaz));
                    } else if ((!StringUtils.isEmpty(orderPrice))
                            && (NumberUtils.add2(Double.valueOf(money), balance) > Double.valueOf(orderPrice))
                            && (ivPayBalance.isSelected())) {
                        ToastUtil.showToast(getContext(), getString(R.string.dayuding_iaz));
                    } else if (selectedIndex == -1) {
                        ToastUtil.showToast(getContext(), getString(R.string.qingxuanze_eqo));
                    } else if (PaymentMethodFree.isOpenZhongjinPayMethodFee(getSelectedMethod())) {
                        showPaymentFeeTip(money, getSelectedMethod());
                    } else {
                        confirmAndPay();
                    }
                } else {
                    // Zero or empty amount path: it only proceeds when the balance is ticked and
                    // the shown balance amount is non-zero.
                    if ((tvPayBalanceMoney.getText() == null || tvPayBalanceMoney.getText().equals("") || Double.valueOf(tvPayBalanceMoney.getText().toString()) == 0) && ivPayBalance.isSelected()) {
                        ToastUtil.showToast(getContext(), getString(R.string.qingshuru_j30));
                    }
                    if (!ivPayBalance.isSelected()) {
                        ToastUtil.showToast(getContext(), getString(R.string.qingshuru_j30));
                    }
                    if (ivPayBalance.isSelected() && (tvPayBalanceMoney.getText() != null) && (!tvPayBalanceMoney.getText().equals("")) && Double.valueOf(tvPayBalanceMoney.getText().toString()) != 0) {
                        // Posts the balance payment directly without submitPay, so selectedMethod
                        // is not updated here and code 903 decides from its current value.
                        requestDepositPay(tvPayBalanceMoney.getText().toString());
                    }
                }
            }
        });

        mlvPayMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The synthetic group-title row added in bindPayMethods cannot be selected.
                if (position != -1 && payMethods != null) {
                    PayMethodsResult.PayMethods payMethod = payMethods.get(position);
                    if (PayMethodAdapter.GROUP_TITLE_TYPE.equals(payMethod.getPaytype_value())) {
                        return;
                    }
                }
                // When the balance covers the whole price the amount is 0, and picking an external
                // method is refused.
                if (moneyV.getText() != null && !("".equals(moneyV.getText().toString())) && !(".".equals(moneyV.getText().toString())) && Double.valueOf(moneyV.getText().toString()) == 0 && ivPayBalance.isSelected()) {
                    ToastUtil.showToast(getActivity(), getString(R.string.yuezhi_zmc));
                    return;
                }
                // Disabled rows only explain themselves. One paytype gets its own toast, and other
                // rows except "Zhongjin" toast according to whether is_manager or is_client is
                // "F".
                if (!view.isEnabled()) {
                    PayMethodsResult.PayMethods payMethod = payMethods.get(position);
                    if (payMethod.getPaytype().equals(getString(R.string.baitiaozhifu_jkv))) {
                        ToastUtil.showToast(getActivity(), getString(R.string.baitiaozhi_dw6));
                    } else {
                        if (!payMethod.getPaytype_value().equals("Zhongjin")) {
                            if ("F".equals(payMethod.getIs_manager())) {
                                ToastUtil.showToast(getContext(), getString(R.string.nindegong_q61));
                            } else if ("F".equals(payMethod.getIs_client())) {
                                ToastUtil.showToast(getContext(), getString(R.string.qingdao_dyt));
                            }
                        }
                    }
                    return;
                } else if (-1 != selectedIndex) {
                    getSelectedMethod().setSelected(false);
                }
                payMethods.get(position).setSelected(true);
                selectedIndex = position;
                methodAdapter.notifyDataSetChanged();
            }
        });
        ivPayBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A balance of 0 (also the value before the server replies) or a balance that
                // isBalanceNotEnough rejects keeps the toggle unchanged.
                if (balance == 0) {
                    ToastUtil.showToast(getContext(), getString(R.string.yuebu_zti));
                } else if (isBalanceNotEnough()) {
                    ToastUtil.showToast(getContext(), getString(R.string.yuebu_zti1));
                } else {
                    ivPayBalance.setSelected(!ivPayBalance.isSelected());
                    // Example: price 100 and balance 30 give needPay 70, so the input shows 70.00,
                    // the balance row 30.00 and the method row 70.00.
                    double needPay = Double.valueOf(orderPrice) - balance;
                    if (ivPayBalance.isSelected()) {
                        if (needPay > 0) {
                            moneyV.setFocusableInTouchMode(true);
                            moneyV.setFocusable(true);
                            moneyV.setOnClickListener(null);
                            setMoneyText(NumberUtils.formatByScale(needPay, 2));
                            tvPayBalanceMoney.setText(NumberUtils.formatByScale(balance, 2));
                            tvPayMethodMoney.setText(NumberUtils.formatByScale(needPay, 2));
                            payConfirmV.setText(getString(R.string.querenzhi_oea) + NumberUtils.formatByScale(needPay, 2));
                        } else {
                            // Example: price 100 and balance 120 give needPay -20. The input is
                            // locked at 0.00, the balance row shows 100.00 and the method tick is
                            // cleared, because no external method is needed.
                            setMoneyText("0.00");
                            moneyV.setFocusableInTouchMode(false);
                            moneyV.setFocusable(false);
                            moneyV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showToast(getActivity(), getString(R.string.yuezhi_zmc));
                                }
                            });
                            tvPayBalanceMoney.setText(NumberUtils.formatByScale(Double.valueOf(orderPrice), 2));
                            tvPayMethodMoney.setText("0.00");
                            payConfirmV.setText(getString(R.string.querenzhi_yjt));
                            if (-1 != selectedIndex) {
                                getSelectedMethod().setSelected(false);
                            }
                            selectedIndex = -1;
                            methodAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Unticking restores the full price and makes the input editable again.
                        moneyV.setFocusableInTouchMode(true);
                        moneyV.setFocusable(true);
                        moneyV.setOnClickListener(null);
                        setMoneyText(orderPrice);
                    }
                }
            }
        });
        moneyV.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                // Empty input or a lone "." is shown as 0 on the confirm label.
                if ("".equals(input) || input == null || ".".equals(input)) {
                    input = "0";
                }

                // Keeps at most two decimals: "12.345" has its dot at 2 and length 6, so 6 - 2 = 4
                // > 3 and deletion from index 5 leaves "12.34". The delete fires this watcher
                // again, and that pass finds nothing to trim.
                if (input.indexOf(".") > 0) {
                    if (input.length() - input.indexOf(".") > 3) {
                        s.delete(input.indexOf(".") + 3, input.length());
                        input = s.toString();
                    }
                }
                // The confirm label prefix depends on whether payType equals PayType.CZ's name;
                // the amount is formatted to two decimals.
                if (PayType.CZ.getName().equals(payType)) {
                    payConfirmV.setText(getString(R.string.querenchong_lqy) + NumberUtils.formatByScale(Double.valueOf("" + input), 2));
                } else {
                    payConfirmV.setText(getString(R.string.querenzhi_oea) + NumberUtils.formatByScale(Double.valueOf("" + input), 2));
                }
            }
        });

        moneyTipsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed explanatory dialog; both of its buttons just dismiss it.
                DialogFactory.createAcknowledgeDialog(getActivity(),
                        "应付金额说明", "因可能存在后端数据已变更，但前端暂未同步更新，导致订单提交前后金额出现差异等不确定情况，以最终显示订单金额为准。如有疑问，请立即联系供货商。",
                        new DHBDialog.DialogClickListener() {
                            @Override
                            public void onNegativeClick(DHBDialog dialog, View v, Object tag) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onPositiveClick(DHBDialog dialog, View v, Object tag) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    /**
     * All three flags are set together so a disabled input neither edits nor takes focus.
     */
    private void setMoneyInputEnabled(boolean enabled) {
        moneyV.setEnabled(enabled);
        moneyV.setFocusableInTouchMode(enabled);
        moneyV.setFocusable(enabled);
    }

    /**
     * Posts controller "DingHuo", action "paytypeList" with the parameters as JSON in "val";
     * request code 800 routes the reply to bindPayMethods.
     */
    private void requestPayTypes() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.deviceToken);
        params.put("is_recharge", PayType.CZ.getName().equals(payType) ? "T" : "F");
        if (!StringUtils.isEmpty(orderNum))
            params.put("orders_num", orderNum);
        params.put("from", "app_client");

        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("c", "DingHuo");
        bodyParams.put("a", "paytypeList");
        bodyParams.put("val", JsonUtils.mapToJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 800, bodyParams);
    }

    /**
     * Returns true after showing a dialog when the amount falls outside the method's limits.
     * Example: min "10" and amount "5" give true. An empty limit or an empty amount skips that
     * check.
     */
    private boolean checkAmountLimit(PayMethodsResult.PayMethods payMethod, String money) {
        if (StringUtils.isNotEmpty(payMethod.getMin()) && StringUtils.isNotEmpty(money) && Double.valueOf(money) < Double.valueOf(payMethod.getMin())) {
            String tips = getString(R.string.fukuanjin_tj4) + payMethod.getMin() + getString(R.string.yuanxian_pfx) + payMethod.getPaytype() + getString(R.string.qingnin_q27);
            DialogFactory.createSimpleDialog(getContext(), null, tips).show();
            return true;
        }

        if (StringUtils.isNotEmpty(payMethod.getMax()) && StringUtils.isNotEmpty(money) && Double.valueOf(money) > Double.valueOf(payMethod.getMax())) {
            String tips = getString(R.string.fukuanjin_q94) + payMethod.getMax() + getString(R.string.yuanxian_pfx) + payMethod.getPaytype() + getString(R.string.qingnin_q27);
            DialogFactory.createSimpleDialog(getContext(), null, tips).show();
            return true;
        }
        return false;
    }

    /**
     * Keeps the editable and read-only amount views in step, since refreshPayViews decides which
     * one is visible.
     */
    private void setMoneyText(String money) {
        moneyV.setText(money);
        moneyTv.setText(money);
    }

    /**
     * True only when the balance, rounded to two decimals, is below the price and
     * isPartialPaymentAllowed returns true. Example: balance 30, price 100 and partial_payment "F"
     * refuse the toggle. A parse failure yields false.
     */
    private boolean isBalanceNotEnough() {
        boolean result = false;
        try {
            double balance2 = Double.parseDouble(NumberUtils.formatByScale(balance, 2));
            double orderPrice2 = Double.parseDouble(orderPrice);
            if (balance2 < orderPrice2 && isPartialPaymentAllowed()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Null until a row is ticked and the list has loaded; callers check for null except where
     * selectedIndex was already checked.
     */
    private PayMethodsResult.PayMethods getSelectedMethod() {
        return selectedIndex != -1 && payMethods != null ? payMethods.get(selectedIndex) : null;
    }

    /**
     * Builds a local entry with paytype value "Baitiao", every flag "F" and money "0"; its paytype
     * text matches the one the item-click handler tests for disabled rows.
     */
    private PayMethodsResult.PayMethods createBaitiaoMethod() {
        PayMethodsResult.PayMethods baitiaoZhiFu = new PayMethodsResult.PayMethods();
        baitiaoZhiFu.setPaytype(getString(R.string.baitiaozhifu_jkv));
        baitiaoZhiFu.setPaytype_value("Baitiao");
        baitiaoZhiFu.setIs_recom("F");
        baitiaoZhiFu.setIs_manager("F");
        baitiaoZhiFu.setIs_client("F");
        baitiaoZhiFu.setMoney("0");
        baitiaoZhiFu.setImgIcon(R.drawable.baitiao);
        return baitiaoZhiFu;
    }

    private void bindPayMethods(PayMethodsResult.PayMethodsData payMethodsData) {
        // The adapter is built on this same list, so changes to its items show after
        // notifyDataSetChanged.
        payMethods = payMethodsData.getPaytype();
        balance = payMethodsData.getMoney();
        tvBalance.setText(NumberUtils.formatByScale(balance, 2));
        int payImg = 0;
        // Loops over a copy so "Deposit" entries can be removed from payMethods inside the loop
        // when payType is non-empty.
        for (PayMethodsResult.PayMethods payMethod : new ArrayList<>(payMethods)) {
            switch (payMethod.getPaytype_value()) {
                case "Zhongjin":
                    if ("T".equals(payMethod.getIs_manager())
                            && "T".equals(payMethod.getIs_client())) {
                        payImg = R.drawable.dhb_icon_ylkj;
                    } else {
                        payImg = R.drawable.pay_icon_ylkj_disabled;
                    }

                    break;
                case "Zhongjin_Micro"://微信
                    payImg = R.drawable.wechatpay;
                    break;
                case "Micro":
                    if ("T".equals(payMethod.getIs_manager())
                            && "T".equals(payMethod.getIs_client())) {
                        payImg = R.drawable.wechatpay;
                    } else {
                        payImg = R.drawable.wechatpay1;
                    }
                    break;
                case "MyBank":
                    payImg = R.drawable.pay_icon_zzzf;
                    break;
                case "Mybank_Cloud":
                    payImg = R.drawable.pay_icon_yzj;
                    break;
                case "Zhongjin_Alipay_H5":
                case "Alipay":
                case "Zhongjin_Alipay":
                    payImg = R.drawable.alipay;
                    break;
                case "Quick_Micro":
                case "Zhongjin_Micro_Mini_Program":
                    payImg = R.drawable.wechatpay;
                    break;
                case "Delivery":
                    payImg = R.drawable.zzzf;
                    break;
                case "Zhongjin_Micro_Other":// 中金微信代付款

                    payImg = R.drawable.pay_icon_wxdf;
                    // Flagged so the next loop drops this entry from the list.
                    payMethod.setNeed_gone(true);
                    break;
                case "Quick":// 快捷支付
                    payImg = R.drawable.quickpay;
                    break;
                case "Offline":// 线下支付
                    payImg = R.drawable.realpay;
                    break;
                case "Deposit":
                    if (!StringUtils.isEmpty(payType))
                        payMethods.remove(payMethod);
                    break;
                case "Zhongjin_Account_Bank_Transfer":
                    payImg = R.drawable.lzsb;
                    break;
                default:
                    payImg = R.drawable.yczf;
                    break;
            }
            payMethod.setImgIcon(payImg);
        }
        // Removing shifts later items down, so i and len are both decremented and the shifted item
        // is still visited.
        for (int i = 0, len = payMethods.size(); i < len; i++) {
            PayMethodsResult.PayMethods payMethod = payMethods.get(i);
            if (payMethod.isNeed_gone()) {
                payMethods.remove(payMethod);
                len--;
                i--;
            }
        }
        // Moves "Zhongjin_Micro" and "Zhongjin_Alipay" entries to the end behind a title row.
        // Example: [Alipay, Zhongjin_Micro, Offline] becomes [Alipay, Offline, title,
        // Zhongjin_Micro].
        List<PayMethodsResult.PayMethods> payMethodsZJ = new ArrayList<>();
        Iterator<PayMethodsResult.PayMethods> methodsIterator = payMethods.iterator();
        while (methodsIterator.hasNext()) {
            PayMethodsResult.PayMethods methods = methodsIterator.next();
            if (methods != null) {
                if ("Zhongjin_Micro".equals(methods.getPaytype_value()) || "Zhongjin_Alipay".equals(methods.getPaytype_value())) {
                    payMethodsZJ.add(methods);
                    methodsIterator.remove();
                }
            }
        }
        if (payMethodsZJ.size() > 0) {
            PayMethodsResult.PayMethods payMethods1 = new PayMethodsResult.PayMethods();
            payMethods1.setPaytype_value(PayMethodAdapter.GROUP_TITLE_TYPE);
            payMethods.add(payMethods1);
            payMethods.addAll(payMethodsZJ);
        }

        // The input is enabled in every case except partial_payment "F" with payType equal to
        // PayType.PAY's name, where the amount is fixed.
        if (isPartialPaymentAllowed()) {
            if (PayType.PAY.getName().equals(payType)) {
                setMoneyInputEnabled(false);
            } else {
                setMoneyInputEnabled(true);
            }
        } else {
            if (PayType.PAY.getName().equals(payType)) {
                setMoneyInputEnabled(true);
            } else {
                setMoneyInputEnabled(true);
            }
        }

        // A new adapter is built for each reply, replacing any earlier list.
        methodAdapter = new PayMethodAdapter(getContext(), payMethods);
        mlvPayMethod.setAdapter(methodAdapter);
    }

    /**
     * True only when the app config and its order_set both exist and partial_payment is "F";
     * otherwise false.
     */
    private boolean isPartialPaymentAllowed() {
        APPConfigResult.APPConfigData configData = DhbApplication.appConfig;
        if (configData != null) {
            boolean flag = false;
            if (configData.getOrder_set() != null) {
                flag = "F".equals(DhbApplication.appConfig.getOrder_set().getPartial_payment());
                return flag;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * 帮助构建实例对象
     */
    public static PayMethodChoiceFragment newInstance(String unPayOrderCount, boolean isOrderSubmit, String price, String orderNum, String type, boolean isRed, String redDescrible, String groupBuyTip, String orders_type) {
        // Keys written here are the ones onCreate reads; "redDescrible" is stored but onCreate
        // does not read it.
        Bundle bundle = new Bundle();
        bundle.putString("price", price);
        bundle.putString("orderNum", orderNum);
        bundle.putString("unPayOrderCount", unPayOrderCount);
        bundle.putString("type", type);
        bundle.putBoolean("isRed", isRed);
        bundle.putBoolean("isOrderSubmit", isOrderSubmit);
        bundle.putString("redDescrible", redDescrible);
        bundle.putString("groupBuyTip", groupBuyTip);
        bundle.putString("orders_type", orders_type);
        PayMethodChoiceFragment fgm = new PayMethodChoiceFragment();
        fgm.setArguments(bundle);
        return fgm;
    }

    public static PayMethodChoiceFragment newInstanceNoUnpaid(boolean isOrderSubmit, String price, String orderNum, String type, boolean isRed, String redDescrible, String groupBuyTip, String orders_type) {
        // Passes "" as the unpaid count, so isCombined stays false and the unpaid-count display is
        // skipped.
        return newInstance("", isOrderSubmit, price, orderNum, type, isRed, redDescrible, groupBuyTip, orders_type);
    }

    /**
     * First argument of every payListener.onResult call made from this page.
     */
    public static final int payRequestCode = 600;


    /**
     * 提交支付
     */
    private void submitPay() {
        // Does nothing when no method is ticked.
        if (getSelectedMethod() != null) {
            selectedMethod = getSelectedMethod();
            // Records the amount typed for this method before either path uses it.
            selectedMethod.setShouldPay(moneyV.getText().toString());
            // With a non-zero balance part, the balance is paid first, and payListener is only
            // called once code 903 succeeds in networkSuccess.
            if (ivPayBalance.isSelected() && (tvPayBalanceMoney.getText() != null) && (!tvPayBalanceMoney.getText().equals("")) && Double.valueOf(tvPayBalanceMoney.getText().toString()) != 0) {
                requestDepositPay(tvPayBalanceMoney.getText().toString());
            } else {
                payListener.onResult(payRequestCode, selectedIndex, selectedMethod);
            }
        }
    }

    /**
     * Posts action "depositPay" with order number, amount and combined flag; request code 903
     * routes the result to networkSuccess or networkFailure.
     */
    private void requestDepositPay(String amount) {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.deviceToken);
        params.put("orders_num", orderNum);
        params.put("amount", amount);
        params.put("is_combined", isCombined ? "T" : "F");
        params.put("source_device", "android");

        Map<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("c", "DingHuo");
        bodyParams.put("a", "depositPay");
        bodyParams.put("val", JsonUtils.mapToJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 903, bodyParams);
    }

    // 显示中金支付手续费弹窗
    private void showPaymentFeeTip(String money, PayMethodsResult.PayMethods payMethod) {
        if(payMethod == null) {
            return;
        }

        // Fills three price views from PaymentMethodFree.getPaymentMethodFee, each prefixed with a
        // yuan sign.
        ViewGroup contextView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.layout_payment_fee_tip_context, null);
        TextView tvPayOrderNum = (TextView) contextView.findViewById(R.id.pay_order_num);
        TextView tvPaymentFee = (TextView) contextView.findViewById(R.id.payment_fee);
        TextView tvPaymentAmount = (TextView) contextView.findViewById(R.id.payment_amount);

        PaymentMethodFree free = PaymentMethodFree.getPaymentMethodFee(money, payMethod);

        tvPayOrderNum.setText("¥" + free.getPayOrderNumValue());
        tvPaymentFee.setText("¥" + free.getPaymentFeeValue());
        tvPaymentAmount.setText("¥" + free.getPaymentFeeAmountValue());

        feeTipDialog = DialogFactory.createDialogInGroup(getActivity(), new DHBDialog.DialogClickListener() {
            @Override
            public void onNegativeClick(DHBDialog dialog, View v, Object tag) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(DHBDialog dialog, View v, Object tag) {
                // Confirming goes on to confirmAndPay, which may show a second, service-fee
                // confirmation.
                confirmAndPay();
                dialog.dismiss();
            }
        }, "确认支付金额", contextView);

        feeTipDialog.show();
    }

    // 显示支付确认弹窗
    private void confirmAndPay() {

        // A second confirmation only appears when the ticked method has is_service_fee "T".
        boolean needPaymentFeeTip = getSelectedMethod() != null && "T".equals(getSelectedMethod().getIs_service_fee());
        if(needPaymentFeeTip) {
            double fee;
            double money;
            // "+" adds a flat fee: amount 100 and fee 2 show 102 with fee 2. Otherwise the total
            // is (amount + service_person) / service_fee, so 100 with service_person 0 and
            // service_fee 0.994 gives about 100.60, and the fee is the difference.
            if ("+".equals(getSelectedMethod().getService_do())) {
                // 附加到用户实际支付金额中
                fee = getSelectedMethod().getService_fee();
                money = Double.valueOf(moneyV.getText().toString()) + fee;
            } else {
                // 按费率反算实际支付金额，手续费为差额
                money = (Double.valueOf(moneyV.getText().toString()) + getSelectedMethod().getService_person()) / getSelectedMethod().getService_fee();
                fee = money - Double.valueOf(moneyV.getText().toString());
            }
            new DHBConfirmDialog(getContext(), R.style.MyDialog, getSelectedMethod().getPaytype(), money, fee, "取消", "确定", new DHBConfirmDialog.ConfirmCallback() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog) {
                    // Only the confirm button leads to submitPay; cancel just closes the dialog.
                    submitPay();
                    dialog.dismiss();
                }
            }, 0).show();
        } else {
            submitPay();
        }
    }

    /**
     * Lets the host run the same checks as a tap on confirm; does nothing before the view is
     * bound.
     */
    public void clickPayConfirm() {
        if (payConfirmV != null) {
            payConfirmV.performClick();
        }
    }


    /**
     * Must be set before a payment reaches submitPay or a code 903 success.
     */
    public void setPayListener(ResultCallback2 payListener) {
        this.payListener = payListener;
    }


    @Override
    public void networkFailure(int requestCode, Object error) {
        // Only balance payment failures are reported; the context check avoids a toast after the
        // fragment has detached.
        if (requestCode == 903) {
            if (getContext() != null)
                ToastUtil.showToast(getContext(), getString(R.string.yucunkuan_dom));
        }
    }


    @Override
    public void networkSuccess(int requestCode, Object response) {
        if (requestCode == 800) {
            // A reply that fails to parse leaves the list unchanged.
            PayMethodsResult methodsResult = (PayMethodsResult) JsonUtils.fromJson(response.toString(), PayMethodsResult.class);
            if (methodsResult != null) {
                bindPayMethods(methodsResult.getData());
            }
        } else if (requestCode == 903) {
            // A null selectedMethod means the balance alone paid the order, so the finish screen
            // opens and the host activity closes.
            if (selectedMethod == null) {
                Intent intent = new Intent(getContext(), PayFinishActivity.class);
                intent.putExtra("pay_status", true);
                intent.putExtra("type", "pay");
                intent.putExtra("method", "depositpay");
                intent.putExtra("paymoney", orderPrice);
                intent.putExtra("orderNum", orderNum);
                AppUtils.startActivitySlideRight(intent, getActivity());
                getActivity().finish();
            } else {
                // After a partial balance payment the chosen method pays the rest; C.isGroup lets
                // onResume subtract the balance from the price when the user comes back.
                payListener.onResult(payRequestCode, selectedIndex, selectedMethod);
                C.isGroup = true;
                C.groupDepositMoney = balance;
            }
        }
    }

}
