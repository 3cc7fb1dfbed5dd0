/*
 * Runs the order confirmation screen for a CheckResult.CheckItem taken from the launching intent.
 * The user picks an address, delivery mode, delivery date, invoice and coupon, turns integral and
 * rebate deductions on or off, and then submits. All server traffic goes through ZenviDexNet and
 * comes back to networkSuccess or networkFailure, keyed by an integer request type. Price data
 * moves along a chain: requestDeduct posts 2028, whose reply shows the discounts, stores the total
 * deduction and posts the freight request 2016; that reply fills per-group freight and recomputes
 * the payable amount. State is shared through fields, through the checkItem groups edited in
 * place, and through view tags that hold integral, rebate and work-task data. Submitting posts
 * 411, whose reply may ask for rules to be refreshed, sync the cart, or move on to payment or the
 * home screen.
 */
package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.CartGoodsInfoAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.order.view.DiscountCalculator;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.model.EventIMData;
import com.rs.dhb.goods.model.EventInfo;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.DiscountActivity;
import com.rs.dhb.me.activity.ReceiveAddrListActivityNew;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.order.activity.OrderGoodsActivity;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.CombDiscountResult;
import com.rs.dhb.shoppingcar.model.DistributionMode;
import com.rs.dhb.shoppingcar.model.FreightBean;
import com.rs.dhb.shoppingcar.model.FreightType;
import com.rs.dhb.shoppingcar.model.IntegralResult;
import com.rs.dhb.shoppingcar.model.RebateResult;
import com.rs.dhb.shoppingcar.model.SubmitItem;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.AccountHelper;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.view.DeliveryTimeDialog;
import com.rs.dhb.view.DistributionDialog2;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.broadcast.BroadcastHelper;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import app.manager.helper.DialogFactory;
import app.manager.helper.JumpHelper;
import app.cart.CartManager;

import data.dhb.db.SimpleCartItem;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.view.DHBDialog;

/**
 * 订单确认界面
 */
public class ConfirmOrderActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
    /**
     * Request and callback codes. The ACTION_ values are the signals that choiceCallback receives
     * from the date and delivery dialogs. onActivityResult compares against the literals 4, 5 and
     * 6, which equal RESULT_ADDRESS, RESULT_INVOICE and RESULT_DISCOUNT.
     */
    public static final int REQUEST_DEFAULT = 0;
    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_PICK_DATE = 2;
    public static final int ACTION_PICK_DISTRIBUTION = 3;
    public static final int RESULT_ADDRESS = 4;
    public static final int RESULT_INVOICE = 5;
    public static final int RESULT_DISCOUNT = 6;
    /**
     * getDistributionModeId returns this when no delivery mode has been chosen yet.
     */
    private static final String EMPTY_VALUE = "";
    /**
     * Tapping this row opens NeedFareGoodsListActivity with the current address id, delivery mode
     * name and cart string.
     */
    @BindView(R.id.rl_fare_un_free_goods)
    RelativeLayout mRlUnFreeGoodsLayout;
    /**
     * Income entry used only when AppUtils.isIssEnabled(). setupIncomeWatcher limits it to 10
     * characters and derives the margin shown in mmlV from it. Its text is sent as income_with_tax
     * on submit.
     */
    @BindView(R.id.shouru_edt)
    EditText ssEdt;
    /**
     * Shows the margin percentage computed by the income watcher. For service orders whose task
     * requires it, submit refuses to go ahead while this is empty.
     */
    @BindView(R.id.maoll)
    TextView mmlV;
    @BindView(R.id.iss_layout)
    LinearLayout iss_layout; // 是否显示预期到货那一行
    @BindView(R.id.delivery_time_txt)
    TextView deliveryTimeTxt; // 左边送达时间或者预期到货
    /**
     * Paired with shopMethodV2 as a mutually exclusive choice. Whether this one is selected
     * decides the is_passthrough value on submit. When canChange is false, clicks on it are
     * ignored.
     */
    @BindView(R.id.shop_method)
    TextView shopMethodV;
    /**
     * The alternative to shopMethodV. It is always selectable, and initListener preselects it when
     * canChange is false.
     */
    @BindView(R.id.shop_method2)
    TextView shopMethodV2;
    /**
     * Hidden until a work task comes back from WorkTaskChoiseActivity. It then shows job number,
     * task number, task name and an optional bill name on separate lines.
     */
    @BindView(R.id.task_content)
    TextView taskContent;
    @BindView(R.id.rl_discounts)
    RelativeLayout rlDiscounts;
    @BindView(R.id.task_method_layout)
    RelativeLayout taskMethodLayout;
    @BindView(R.id.tv_discounts)
    TextView tvDiscounts;
    /**
     * Its tag holds a Map built in onActivityResult for request 999, with the task id and the
     * income flag. Submit refuses while the tag is null, and the task picker reads the current id
     * back from it.
     */
    @BindView(R.id.task_method)
    TextView taskMethodV;
    /**
     * Delivery date text. Submit compares it with the R.string.qingxuanze_l1b text and sends it as
     * delivery_date. Group buys fill it from the check data and lock it.
     */
    @BindView(R.id.delivery_time)
    TextView timeV;
    /**
     * Its selected state means integral is in use. Its tag holds the IntegralResult.DataBean
     * stored by showIntegralInfo, which getIntegralBalance, calcIntegralExchange and showDiscounts
     * read. The 2101 handler disables it when the rules forbid use.
     */
    @BindView(R.id.jf_switch)
    TextView jfSwitch;
    /**
     * Its selected state means rebate is in use, and its tag holds the RebateResult.DataBean from
     * showRebateInfo. The 2102 handler disables it when the rules forbid use or the balance is not
     * above 0.
     */
    @BindView(R.id.ye_switch)
    TextView yeSwitch;
    @BindView(R.id.jf_totle_tips)
    TextView jfInfoV;
    @BindView(R.id.ye_totle_tips)
    TextView yeInfoV;
    @BindView(R.id.jf_tips)
    TextView jfTipsV;
    @BindView(R.id.jf_txt)
    TextView jfTextV;
    /**
     * Shows the integral deduction as "-amount" or "0". requestFreight parses this text back,
     * stripping the minus, to get use_integral_amount, and refreshRealPrice subtracts it.
     */
    @BindView(R.id.jf_rmb)
    TextView jfDiscount;
    @BindView(R.id.ye_tips)
    TextView yeTipsV;
    @BindView(R.id.ye_txt)
    TextView yeTextV;
    /**
     * Shows the rebate deduction in the same "-amount" or "0" form, and refreshRealPrice subtracts
     * it from the total.
     */
    @BindView(R.id.ye_rmb)
    TextView yeDiscount;
    /**
     * Stays hidden unless the 2101 reply passes every enable and status check.
     */
    @BindView(R.id.jf_layout)
    ConstraintLayout jfLayout;
    @BindView(R.id.ye_layout)
    ConstraintLayout yeLayout;
    @BindView(R.id.addr_line)
    TextView addr_line;
    @BindView(R.id.date_line)
    TextView date_line;
    @BindView(R.id.tax_line)
    TextView tax_line;
    /**
     * 交货日期
     */
    @BindView(R.id.order_delivery)
    RelativeLayout delivery;
    /**
     * 送货地址 需要判断是否显示
     */
    @BindView(R.id.order_addr)
    ConstraintLayout addr;
    @BindView(R.id.order_dispatch)
    RelativeLayout dipatch;
    @BindView(R.id.addod_gds_tax)
    TextView billType;
    @BindView(R.id.order_invoice)
    RelativeLayout invoice;
    /**
     * Holds the chosen delivery mode name. needsAddress reads it, and submit rejects the order
     * while it still shows the R.string.qingxuanze_l1b text.
     */
    @BindView(R.id.send_method)
    TextView sdMethod;
    /**
     * Payable amount. It is made invisible while a refresh or freight request is pending and shown
     * again by refreshRealPrice, the freight reply or a freight failure. The 411 handler parses
     * its text to decide whether payment is needed.
     */
    @BindView(R.id.addod_all_price_price)
    TextView realPrice;
    @BindView(R.id.addBtn)
    SkinTextView subMitBtn;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.addod_rcv_person_name)
    TextView personName;
    @BindView(R.id.addod_rcv_person_phone)
    TextView personPhone;
    /**
     * Shows region plus detail. Its tag keeps only the detail, and submit prefers the tag as
     * consignee_address.
     */
    @BindView(R.id.addod_gds_rcv_addr)
    TextView personAddr;
    @BindView(R.id.addod_rcv_add)
    TextView choisePerson;
    /**
     * Lists the split-order groups through CartGoodsInfoAdapter, which wraps checkItem's
     * split_order list directly.
     */
    @BindView(R.id.goods_info_list)
    RealHeightListView goods_info_list;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Central order model from the intent. Coupon total, per-group tax and freight, client and
     * addresses are all written into it in place, and the adapter and price math read it back.
     */
    private CheckResult.CheckItem checkItem;
    private CartGoodsInfoAdapter goodsAdapter;
    /**
     * Used for logging out after an order and for clearing login state and cache before the
     * payment jump.
     */
    private AccountHelper requestLoader;
    /**
     * Taken from the default address only on the first refresh, or from the address picker.
     * requestFreight does nothing but show the price while this is null.
     */
    private String addressId;
    /**
     * Set from the default address. When an address is needed, submit rejects an empty value or
     * "0".
     */
    private String cityId;
    private String consignee;
    private DistributionDialog2 distributionDialog;
    /**
     * Cart payload from the intent. It is sent with group-buy freight and submit requests and
     * passed to the freight goods list.
     */
    private String cartGoods;
    private String promotionId;
    private boolean isGroupBuy;
    /**
     * The delivery mode currently chosen: the default one found on the first refresh, or one
     * picked in DistributionDialog2.
     */
    private DistributionMode.DistributionItemMode distributionMode; // 只记录当前选中那个配送方式
    /**
     * Set by applyInvoicePoint. When null it is left out of the freight request.
     */
    private String invoiceRatio; // 发票类型参数，随运费请求提交
    /**
     * coupon_id sent with the freight request. It is cleared whenever the coupon is deselected.
     */
    private String couponCode;
    /**
     * Money amount of rebate deduction from the last 2028 reply, set by showDiscounts. The freight
     * request sends it when non-zero; submit sends it when the rebate switch is on.
     */
    private double rebateAmount;                //  返利抵扣金额
    /**
     * Number of points matching the integral money deduction, worked out by calcIntegralExchange
     * in showDiscounts and sent on submit when the integral switch is on.
     */
    private int useIntegralAmount;           //  积分抵扣数量
    /**
     * The data object from the last non-1001 submit reply. The 902 handler passes it to
     * showPayChoice.
     */
    private JSONObject dataJson;
    // 最近一次抵扣请求的参数，运费请求时一并提交
    private String couponGrantId;
    private String useIntegral;
    private String integralSpendRuleVersion;
    private String integralBalanceVersion;
    private String useRebate;
    private String rebateSpendRuleVersion;
    private String rebateBalanceVersion;
    private final String remarkKey = "str_remark";
    /**
     * Sent as cart_mark with every submit.
     */
    private String cartMark;
    /**
     * Set from the company_feature htdx setting on each refresh. Together with a matching
     * deliveryModeName it switches the remark hints and blocks submit when any remark is filled.
     */
    private boolean companyHtdx;
    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private String pageName = "ConfirmOrderActivity";
    /**
     * 是否可以切换代购方式
     */
    private boolean canChange = true;
    /**
     * 是否为服务类商品下单
     */
    private boolean topCategoryIsService;
    /**
     * 当前配送方式名称
     */
    private String deliveryModeName = "";

    /**
     * Views are bound before anything touches them, because initListener and refreshOrderView use
     * the bound fields. refreshOrderView(true) also starts the first coupon deduction chain and
     * the integral and rebate lookups.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);
        // If the extra is missing, checkItem is null; refreshOrderView then only shows an
        // invalid-data toast and returns.
        checkItem = (CheckResult.CheckItem) getIntent().getSerializableExtra("checkItem");
        isGroupBuy = getIntent().getBooleanExtra("isGroupBuy", false);
        promotionId = getIntent().getStringExtra("promotion_id");
        cartMark = getIntent().getStringExtra("cart_mark");
        cartGoods = getIntent().getStringExtra("cart");
        canChange = getIntent().getBooleanExtra("can_changed", true);
        topCategoryIsService = getIntent().getBooleanExtra("top_category_is_service", false);
        //初始化请求类
        requestLoader = new AccountHelper();
        initListener();
        // 1.界面布局
        refreshOrderView(true);
    }

    /**
     * Refreshes with isInit false on the way back from another screen, so the chosen address id,
     * delivery mode and coupon are kept and only the displayed data is redrawn.
     */
    @Override
    protected void onRestart() {
        refreshOrderView(false);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 根据是否为特殊配送方式切换各分组备注的提示文字
     */
    private void refreshRemarkHints(boolean isChange) {
        // Picks one tip and hint pair for normal orders and another when isChange is true, writes
        // them into every group, and redraws the list if the adapter already exists.
        String remarkTip = getString(R.string.geigonghuo_nta);
        String remarkHint = getString(R.string.tianxieliu_ubk);
        if (isChange) {
            remarkTip = getString(R.string.geigonghuo_ntb);
            remarkHint = getString(R.string.tianxieliu_ubb);
        }
        for (CheckResult.SplitOrder item : checkItem.getSplit_order()) {
            item.setRemarkHint(remarkHint);
            item.setRemarkTips(remarkTip);
        }
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据指定的税点和分组运费填充数据
     * 1.设置税费到 s_fee
     * 2.设置分组运费到 y_fee
     *
     * @param freight 税点
     * @param data    分组运费
     */
    private void applySplitFreight(String freight, Map<String, FreightBean.SplitOrderFreight> data) {
        // Called in two modes. applyInvoicePoint passes a tax point and a null map, so only s_fee
        // is recomputed; the freight reply passes a null point and a map, so only y_fee is set.
        // Either way it ends with refreshRealPrice.
        for (CheckResult.SplitOrder item : checkItem.getSplit_order()) {
            if (StringUtils.isNotEmpty(freight)) {
                // (订单金额 - 优惠金额) * 税点
                String s_fee = String.valueOf((NumberUtils.parseDouble(item.getTotal_price()) - NumberUtils.parseDouble(item.getSale_price())) * NumberUtils.parseDouble(freight));
                item.setS_fee(CommonUtil.roundBySystemNoZeroEnd(s_fee, 1));
            }
            if (data != null) {
                // 分组运费
                String tag = item.getSplit_type_id();
                // Groups without a split type id are looked up under the key "split_type_0".
                if (StringUtils.isEmpty(tag)) {
                    tag = "0";
                }
                FreightBean.SplitOrderFreight freightItem = data.get("split_type_" + tag);
                // Groups with no entry in the reply keep their previous freight and free-shipping
                // tip.
                if (freightItem != null) {
                    item.setY_fee(freightItem.getFreight());
                    item.setY_fee_tips(buildFreeTips(freightItem));
                }
            }
        }
        // 需要刷新
        if (goodsAdapter != null) {
            goodsAdapter.notifyDataSetChanged();
        }
        refreshRealPrice();
    }

    /**
     * 请求运费，返回后会进一步刷新实付金额
     */
    private void requestFreight() {
        // Without an address or a delivery mode name there is nothing to price, so the amount is
        // just made visible. Otherwise this posts request 2016 with address, mode, group-buy data,
        // coupon, deduction amounts and the parameters saved by the last requestDeductInfo call.
        if (addressId == null || TextUtils.isEmpty(deliveryModeName)) {
            realPrice.setVisibility(View.VISIBLE);
        } else {
            String url = C.BaseUrl;
            Map<String, String> data = new HashMap<>();
            data.put("skey", AppUtils.deviceToken);
            data.put("source_device", "android");
            data.put("address_id", addressId);
            data.put("distribution_mode_id", getDistributionModeId());
            if (isGroupBuy) {
                data.put("promotion_id", promotionId);
                data.put("cart", cartGoods);
            }
            if (invoiceRatio != null) {
                data.put("", invoiceRatio);
            }
            if (couponCode != null) {
                data.put("coupon_id", couponCode);
            }
            // The integral amount comes from the displayed text. For example "-12.5" becomes
            // "12.5", while "0" parses to 0 and is left out.
            String str = jfDiscount.getText().toString();
            if (str.contains("-")) {
                str = str.replace("-", "");
            }
            if (NumberUtils.parseDouble(str) != 0) {
                data.put("use_integral_amount", str);
            }
            if (rebateAmount != 0) {
                data.put("use_rebate_amount", String.valueOf(rebateAmount));
            }
            // With no coupon granted, "0" is sent, as in requestDeductInfo.
            data.put("grant_coupon_id", StringUtils.isEmpty(couponGrantId) ? "0" : couponGrantId);
            // The integral and rebate flags and versions are added under the same conditions
            // requestDeductInfo uses, so both requests describe the same combination.
            if ("".equals(useIntegral)) {
                data.put("use_integral", useIntegral);
                data.put("integral_spend_rule_version", integralSpendRuleVersion);
                data.put("integral_balance_version", integralBalanceVersion);
            }
            if ("".equals(useRebate)) {
                data.put("use_rebate", useRebate);
                data.put("rebate_spend_rule_version", rebateSpendRuleVersion);
                data.put("rebate_balance_version", rebateBalanceVersion);
            }

            Map<String, String> params = new HashMap<>();
            params.put("", "");
            params.put("", "getFreight");
            params.put("val", JsonUtils.mapToJson(data));
            ZenviDexNet.doPostWithHandleError(this, url, 2016, params);
        }
    }

    /**
     * 根据客户的发票类型计算税点，再填充各分组费用
     */
    private void applyInvoicePoint() {
        // Turns the configured invoice point into a rate by dividing by 100 (for example 6 becomes
        // 0.06). One invoice type uses plain_invoice_point and another uses
        // added_tax_invoice_point. With no usable client invoice type, invoiceRatio becomes null
        // and the point stays empty, so group taxes are not touched. Both paths finish in
        // applySplitFreight, and so in refreshRealPrice.
        String invoicePoint;
        if (null != checkItem.getClient() && null != checkItem.getClient().getInvoiceType()
                && !checkItem.getClient().getInvoiceType().equals("") && !checkItem.getClient().getInvoiceType().equals("")) {
            if (checkItem.getClient().getInvoiceType().equals("")) {
                // Double.valueOf throws NumberFormatException if the configured point is not a
                // number.
                double point = Double.valueOf(checkItem.getCommon_set().getPlain_invoice_point()) / 100.0;
                invoiceRatio = "";
                invoicePoint = String.valueOf(point);
            } else if (checkItem.getClient().getInvoiceType().equals("")) {
                double point = Double.valueOf(checkItem.getCommon_set().getAdded_tax_invoice_point()) / 100.0;
                invoiceRatio = "";
                invoicePoint = String.valueOf(point);
            } else {
                invoicePoint = "";
            }
        } else {
            invoiceRatio = null;
            invoicePoint = "";
        }
        applySplitFreight(invoicePoint, null);
    }

    /**
     * 构建分组运费的免运费规则信息
     */
    private String buildFreeTips(FreightBean.SplitOrderFreight item) {
        // Builds the free-shipping tip for one group from its free_type: a price, count or weight
        // threshold, each with its own label. Any other type gives a single space when the
        // threshold is 0, and the price wording otherwise.
        String split_free_type = item.getFree_type();
        String split_free_fee = CommonUtil.roundBySystemNoZeroEnd(item.getFree() + "", 1);
        if (FreightType.PRICE.getDesc().equals(split_free_type)) {
            return getString(R.string.man_miq) + split_free_fee + getString(R.string.yuanmianyun_zk9);
        } else if (FreightType.COUNT.getDesc().equals(split_free_type)) {
            return getString(R.string.shuliangman_y6d) + split_free_fee + getString(R.string.mianyunfei_vkf);
        } else if (FreightType.WEIGHT.getDesc().equals(split_free_type)) {
            return getString(R.string.man_miq) + split_free_fee + ("") + getString(R.string.mianyunfei_vkf);
        } else {
            return NumberUtils.parseDouble(split_free_fee) == 0 ? " " : (getString(R.string.man_miq) + split_free_fee + getString(R.string.yuanmianyun_zk9));
        }
    }

    /**
     * Returns the first mode whose is_default is 1. It returns null when the list is missing or no
     * mode is marked default, and the first refresh then leaves the delivery mode unset.
     */
    private DistributionMode.DistributionItemMode findDefaultDistribution() {
        ArrayList<DistributionMode.DistributionItemMode> list = getDistributionModes();
        if (list != null) {
            for (DistributionMode.DistributionItemMode item : list) {
                if (item.getIs_default() == 1) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 请求抵扣信息（优惠券、积分、返利），并记下请求参数
     */
    private void requestDeductInfo(String couponGrantId, String useIntegral, String integralSpendRuleVersion, String integralBalanceVersion, String useRebate, String rebateSpendRuleVersion, String rebateBalanceVersion) {
        // The arguments are saved into fields first so that a later requestFreight sends the same
        // coupon, integral and rebate combination. The request goes out as type 2028 and is
        // handled in networkSuccess.
        this.couponGrantId = couponGrantId;
        this.useIntegral = useIntegral;
        this.integralSpendRuleVersion = integralSpendRuleVersion;
        this.integralBalanceVersion = integralBalanceVersion;
        this.useRebate = useRebate;
        this.rebateSpendRuleVersion = rebateSpendRuleVersion;
        this.rebateBalanceVersion = rebateBalanceVersion;
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.deviceToken);
        params.put("grant_coupon_id", StringUtils.isEmpty(couponGrantId) ? "0" : couponGrantId); // 优惠券id
        if ("".equals(useIntegral)) {
            params.put("use_integral", useIntegral);                                           // 是否使用  积分
            params.put("integral_spend_rule_version", integralSpendRuleVersion);        // 使用的积分规则版本号
            params.put("integral_balance_version", integralBalanceVersion);            // 用户积分信息 版本号
        }
        if ("".equals(useRebate)) {
            params.put("use_rebate", useRebate);                                               // 是否使用 返利
            params.put("rebate_spend_rule_version", rebateSpendRuleVersion);        // 使用的 返利规则版本号
            params.put("rebate_balance_version", rebateBalanceVersion);            // 用户 返利信息 版本号
        }
        Map<String, String> data = new HashMap<>();
        data.put("", "");
        data.put("", "getDeductInfo");
        data.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(this, url, 2028, data);
    }

    /**
     * Returns null when checkItem or its distribution list is missing. DistributionDialog2
     * receives whatever this returns.
     */
    private ArrayList<DistributionMode.DistributionItemMode> getDistributionModes() {
        if (checkItem != null && checkItem.getDistribution_mode_lists() != null) {
            return checkItem.getDistribution_mode_lists().getList();
        }
        return null;
    }

    /**
     * Used both by the freight request and by the submitted SubmitItem.
     */
    private String getDistributionModeId() {
        return distributionMode != null ? distributionMode.getId() : EMPTY_VALUE;
    }

    /**
     * 积分数据挂在积分切换按钮的 tag 上，这里只读其中的积分余额
     */
    private double getIntegralBalance() {
        // Returns 0 until the 2101 reply has stored integral data on the switch tag.
        IntegralResult.DataBean data = (IntegralResult.DataBean) jfSwitch.getTag();
        return data == null ? 0 : data.getIntegral_balance();
    }

    /**
     * 按兑换比例把抵扣金额换算成积分数量（向上取整）
     */
    private int calcIntegralExchange(double amount) {
        // 兑换积分数量
        IntegralResult.DataBean data = (IntegralResult.DataBean) jfSwitch.getTag();
        if (data == null) {
            return 0;
        }
        // Rounds points up. For example, exchange_value 100 and amount 1.234 give 123.4, reported
        // as 124. It returns 0 before any integral data exists. The rule is non-null here because
        // the 2101 handler checks it before tagging the switch.
        double rate = data.getRule().getExchange_value();
        return (int) Math.ceil(rate * amount);
    }

    /**
     * 请求积分数据，以处理是否显示积分
     */
    private void requestIntegralSpendInfo() {
        // Skipped entirely when integral is turned off in ConfigHelper. Otherwise it posts request
        // 2101, both on the first refresh and after a rule-change prompt.
        if (!ConfigHelper.openIntegral()) { // 未开启积分
            return;
        }
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.deviceToken);

        Map<String, String> data = new HashMap<>();
        data.put("", "");
        data.put("", "integralSpendInfo");
        data.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(this, url, 2101, data);
    }

    /**
     * deploy_type:分为：all(全场可用)、category(特定类目)、brand(特定品牌)
     * 计算优惠券在当前订单中可抵扣的金额
     */
    private double calcCouponDiscount(CheckResult.CouponListBean item) {
        // "all" coupons count at face value. Category and brand coupons add whole_price * number *
        // rate_number over every option of each goods item whose id appears in the comma-separated
        // deploy_value, then cap the sum at face value. For example, face value 50 with matching
        // lines worth 2 * 15 * 1 = 30 gives 30. An unknown type leaves the sum at 0.
        String type = item.getDeploy_type();
        if ("all".equals(type)) {
            return item.getValue();
        }
        double sum = 0;
        if ("category".equals(type)) {
            String[] cat = item.getDeploy_value().split(",");
            for (CheckResult.Goods.ListBean goods : checkItem.getGoods().getGoodsList()) {
                boolean isMatch = false;
                for (String catId : cat) {
                    if (catId.equals(goods.getCategory_id())) {
                        isMatch = true;
                        break;
                    }
                }
                if (isMatch) {
                    for (CheckResult.Goods.ListBean.OptionDataBean option : goods.getOption_data()) {
                        sum += NumberUtils.parseDouble(option.getWhole_price()) * NumberUtils.parseDouble(option.getNumber()) * NumberUtils.parseDouble(option.getRate_number());
                    }
                }
            }
        } else if ("brand".equals(type)) {
            String[] cat = item.getDeploy_value().split(",");
            for (CheckResult.Goods.ListBean goods : checkItem.getGoods().getGoodsList()) {
                boolean isMatch = false;
                for (String catId : cat) {
                    if (catId.equals(goods.getBrand_id())) {
                        isMatch = true;
                        break;
                    }
                }
                if (isMatch) {
                    for (CheckResult.Goods.ListBean.OptionDataBean option : goods.getOption_data()) {
                        sum += NumberUtils.parseDouble(option.getWhole_price()) * NumberUtils.parseDouble(option.getNumber()) * NumberUtils.parseDouble(option.getRate_number());
                    }
                }
            }
        }
        return sum >= item.getValue() ? item.getValue() : sum;
    }

    /**
     * 请求返利数据，以处理是否显示返利
     */
    private void requestRebateSpendInfo() {
        // Skipped when rebate is turned off in ConfigHelper. Otherwise it posts request 2102.
        if (!ConfigHelper.openRebate()) { // 未开启返利
            return;
        }
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.deviceToken);
        Map<String, String> data = new HashMap<>();
        data.put("", "");
        data.put("", "rebateSpendInfo");
        data.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(this, url, 2102, data);
    }

    /**
     * True only when the client exists and has at least one address in checkItem.
     */
    private boolean hasAddress() {
        return checkItem.getClient() != null && checkItem.getClient().getAddress() != null && checkItem.getClient().getAddress().size() > 0;
    }

    /**
     * 作用：通过服务器数据刷新订单信息（客户地址，发票，配送时间等）
     */
    private void refreshOrderView(boolean isInit) {
        // The amount is hidden while the view is rebuilt. applyInvoicePoint, through
        // refreshRealPrice, shows it again once groups exist.
        realPrice.setVisibility(View.INVISIBLE);
        // Without groups nothing else on the screen is updated and no request is made.
        if (checkItem == null || CollectionUtils.isEmpty(checkItem.getSplit_order())) {
            ToastUtil.showToast(this, getString(R.string.shujuwuxiao_mdn));
            return;
        }
        setCartAdapter();
        // 优惠券
        if (isInit) {
            // Only the first refresh applies the server's default coupon, which starts the
            // deduction and freight chain. Later refreshes keep the user's coupon.
            applyCoupon();
        }

        // 发票
        applyInvoicePoint();

        // Group buys use the fixed date from the check data. Removing the click listener stops the
        // date dialog from opening.
        if (isGroupBuy) { // 团购时使用给定的配送时间，且不能修改
            if (checkItem.getDelivery_date() != null) {
                timeV.setText(checkItem.getDelivery_date());
                delivery.setOnClickListener(null);
            }
        }

        // 默认配送方式（刷新时保留已选的）
        if (isInit) {
            // The default mode is looked up only on the first refresh, so a mode picked later
            // survives onRestart.
            distributionMode = findDefaultDistribution();
        }
        // On later refreshes deliveryModeName already holds the chosen mode, so the label and
        // address visibility are left as they are.
        if (distributionMode != null && isInit) {
            applyDistributionMode();
            updateAddrVisibility();
        }

        // 客户地址
        boolean hasAddr = hasAddress();
        if (hasAddr) {
            choisePerson.setVisibility(View.GONE);
            personName.setVisibility(View.VISIBLE);
            personPhone.setVisibility(View.VISIBLE);
            personAddr.setVisibility(View.VISIBLE);
            CheckResult.CheckAddress tempItem = null;
            // Takes the first address whose default flag matches. addressId is overwritten only on
            // the first refresh, so an address picked later is not replaced. If no address
            // matches, the choose-address prompt is shown instead.
            for (CheckResult.CheckAddress item : checkItem.getClient().getAddress()) {
                if (item.getIs_default().equals("")) {
                    tempItem = item;
                    consignee = item.getConsignee();
                    cityId = item.getCity_id();
                    if (isInit) {
                        addressId = item.getAddress_id();
                    }
                    break;
                }
            }
            if (tempItem != null) {
                personName.setText(tempItem.getContact());
                personPhone.setText(tempItem.getPhone());
                String addr = tempItem.getAddress() + " " + tempItem.getAddress_detail();
                personAddr.setText(addr);
                // The detail is kept apart so submit can send it without the region prefix.
                personAddr.setTag(tempItem.getAddress_detail());
            } else {
                choisePerson.setVisibility(View.VISIBLE);
                personName.setVisibility(View.GONE);
                personPhone.setVisibility(View.GONE);
                personAddr.setVisibility(View.GONE);
            }
        } else {
            choisePerson.setVisibility(View.VISIBLE);
            personName.setVisibility(View.GONE);
            personPhone.setVisibility(View.GONE);
            personAddr.setVisibility(View.GONE);
        }

        // 按订单设置隐藏送货时间
        if (DhbApplication.appConfig != null) {
            // Hides the delivery date row and its divider depending on the order_set delivery_date
            // setting.
            if (!StringUtils.isEmpty(DhbApplication.appConfig.getOrder_set().getDelivery_date())
                    && "".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date())) {
                delivery.setVisibility(View.GONE);
                date_line.setVisibility(View.GONE);
            }
        }

        // Integral and rebate availability is fetched once. The 2101 and 2102 replies decide
        // whether their rows appear.
        if (isInit) {
            // 积分信息
            requestIntegralSpendInfo();
            // 返利信息
            requestRebateSpendInfo();
        }

        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getCompany_feature() != null) {
            companyHtdx = "".equals(DhbApplication.appConfig.getCompany_feature().getHtdx());
        }
        // The special remark hints apply only when the company flag is set and a matching delivery
        // mode name is chosen.
        refreshRemarkHints(companyHtdx && "".equals(deliveryModeName));
        // In ISS mode the expected-arrival row and the income watcher are set up.
        if (AppUtils.isIssEnabled()) {
            setupIncomeWatcher();
        }
    }

    /**
     * Shows or hides the invoice row from ConfigHelper.showInvoice() and routes every tappable
     * row, switch and tip to onClick. When switching is not allowed, the second purchase option
     * starts selected.
     */
    private void initListener() {
        if (ConfigHelper.showInvoice()) {
            invoice.setVisibility(View.VISIBLE);
            tax_line.setVisibility(View.VISIBLE);
        } else {
            invoice.setVisibility(View.GONE);
            tax_line.setVisibility(View.GONE);
        }
        addr.setOnClickListener(this);
        dipatch.setOnClickListener(this);
        invoice.setOnClickListener(this);
        delivery.setOnClickListener(this);
        subMitBtn.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        rlDiscounts.setOnClickListener(this);
        mRlUnFreeGoodsLayout.setOnClickListener(this);
        taskMethodLayout.setOnClickListener(this);
        shopMethodV.setOnClickListener(this);
        shopMethodV2.setOnClickListener(this);
        //积分和余额
        jfTipsV.setOnClickListener(this);
        jfTextV.setOnClickListener(this);
        yeTipsV.setOnClickListener(this);
        yeTextV.setOnClickListener(this);
        jfSwitch.setOnClickListener(this);
        yeSwitch.setOnClickListener(this);
        if (!canChange) {
            shopMethodV.setSelected(false);
            shopMethodV2.setSelected(true);
        }
    }

    /**
     * 判断需不需要收货地址
     *
     * @return true：需要收货地址，false：不需要收货地址
     */
    private boolean needsAddress() {
        // An address is needed only when a delivery mode name is shown and it differs from the
        // R.string.shangmenziqu_pie text. The same test decides whether address_id goes into the
        // submit request.
        return !StringUtils.isEmpty(sdMethod.getText().toString()) &&
                !getString(R.string.shangmenziqu_pie).equals(sdMethod.getText().toString());
    }

    /**
     * Handles every click by view id: toggles deductions, picks purchase options, opens pickers
     * and dialogs, and validates and submits the order.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.jf_switch:            // 积分切换开关
                // Selecting passes the switch's tagged data on and deselecting passes null. Either
                // way requestDeduct asks the server for a fresh combined deduction.
                jfSwitch.setSelected(!jfSwitch.isSelected());
                if (jfSwitch.isSelected()) {
                    setIntegralData((IntegralResult.DataBean) jfSwitch.getTag());
                } else {
                    setIntegralData(null);
                }
                break;
            case R.id.ye_switch:            // 余额切换开关
                yeSwitch.setSelected(!yeSwitch.isSelected());
                if (yeSwitch.isSelected()) {
                    setRebateData((RebateResult.DataBean) yeSwitch.getTag());
                } else {
                    setRebateData(null);
                }
                break;
            case R.id.jf_tips:      // 积分提示
            case R.id.jf_txt:
                showIntegralTips();
                break;
            case R.id.ye_tips:      // 余额提示
            case R.id.ye_txt:
                showRebateTips();
                break;
            // The first purchase option responds only when canChange allows it. The second option
            // is always selectable.
            case R.id.shop_method:
                if (!canChange) return;
                shopMethodV2.setSelected(false);
                shopMethodV.setSelected(true);
                break;
            case R.id.shop_method2:
                shopMethodV.setSelected(false);
                shopMethodV2.setSelected(true);
                break;
            // Checks run in order, and each failure shows a toast and returns without sending:
            // required delivery date, address and city, delivery mode, remark restriction, then
            // the ISS purchase option, task and income. Only when all pass is a SubmitItem filled
            // and handed to submitOrder.
            case R.id.addBtn:
                SubmitItem item = new SubmitItem();
                if (checkItem.getClient() != null && checkItem.getClient().getInvoiceType() != null && !checkItem.getClient().getInvoiceType().equals("")) {
                    item.setInvoice_type(checkItem.getClient().getInvoiceType());
                } else {
                    item.setInvoice_type("");
                }

                // The date is required when order_set's delivery_date setting matches and
                // delivery_date_option is set to something other than "optional". It counts as
                // missing when timeV is empty or still shows the R.string.qingxuanze_l1b text.
                if (DhbApplication.appConfig != null &&
                        !StringUtils.isEmpty(DhbApplication.appConfig.getOrder_set().getDelivery_date())
                        && "".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date())
                        && !StringUtils.isEmpty(DhbApplication.appConfig.getOrder_set().getDelivery_date_option())
                        && !"optional".equals(DhbApplication.appConfig.getOrder_set().getDelivery_date_option())
                        && (StringUtils.isEmpty(timeV.getText().toString())
                        || getString(R.string.qingxuanze_l1b).equals(timeV.getText().toString()))) {
                    ToastUtil.showToast(this, getString(R.string.qingxuanze_qs5));
                    return;
                }

                if (StringUtils.isEmpty(timeV.getText().toString())) {
                    item.setDelivery_date("");
                } else {
                    item.setDelivery_date(timeV.getText().toString());
                }

                if (needsAddress()) {
                    if (StringUtils.isEmpty(personAddr.getText().toString())) {
                        ToastUtil.showToast(this, getString(R.string.qingxuanze_rod));
                        return;
                    } else {
                        if (StringUtils.isEmpty(cityId) || cityId.equals("0")) {
                            ToastUtil.showToast(this, getString(R.string.qingxuanze_rod_error));
                            return;
                        }
                    }
                }

                if (getString(R.string.qingxuanze_l1b).equals(sdMethod.getText().toString())) { // 缺少配送方式
                    ToastUtil.showToast(this, getString(R.string.qingxuanze_qlh));
                    return;
                }

                // Remarks are keyed by split type id, so two groups with the same id keep only the
                // later remark.
                boolean remarkEditHasValue = false;
                Map<String, String> remarkCache = new HashMap<>();
                for (CheckResult.SplitOrder order : checkItem.getSplit_order()) {
                    if (StringUtils.isNotEmpty(order.getRemark())) {
                        remarkEditHasValue = true;
                    }
                    remarkCache.put(order.getSplit_type_id(), order.getRemark());
                }
                // Submitting any remark is refused under the company flag with the matching
                // delivery mode name, the same case in which refreshRemarkHints shows the special
                // hints.
                boolean isEmptySomePlace = companyHtdx
                        && "".equals(deliveryModeName)
                        && remarkEditHasValue;
                if (isEmptySomePlace) {
                    ToastUtil.showToast(this, getString(R.string.order_remark_noinfo));
                    return;
                }
                // In ISS mode one purchase option and a work task must be chosen. Service orders
                // whose task carries the income flag also need income and margin text.
                if (AppUtils.isIssEnabled()) {
                    if (!shopMethodV.isSelected() && !shopMethodV2.isSelected()) {
                        ToastUtil.showToast(this, "请选择是否代购");
                        return;
                    }
                    String isPassThrough = "";
                    if (shopMethodV.isSelected()) {
                        isPassThrough = "";
                    }

                    if (taskMethodV.getTag() == null) {
                        ToastUtil.showToast(this, "请选择工作任务");
                        return;
                    }

                    Map<String, String> task = (Map<String, String>) taskMethodV.getTag();
                    //进货收入校验
                    if (topCategoryIsService && "".equals(task.get(""))) {
                        if (StringUtils.isEmpty(ssEdt.getText().toString())) {
                            ToastUtil.showToast(ConfirmOrderActivity.this, "");
                            return;
                        }

                        if (StringUtils.isEmpty(mmlV.getText().toString())) {
                            ToastUtil.showToast(ConfirmOrderActivity.this, "");
                            return;
                        }
                    }
                    item.setIs_passthrough(isPassThrough);
                    if (task != null) {
                        item.setJob_task_id(task.get(""));
                    }
                    item.setIncome_with_tax(ssEdt.getText().toString());
                }
                // Uses the detail-only tag when an address was shown, otherwise the visible text.
                String addressDetail = personAddr.getText().toString();
                if (personAddr.getTag() != null) {
                    addressDetail = personAddr.getTag().toString();
                }
                item.setConsignee(consignee);
                item.setConsignee_contact(personName.getText().toString());
                item.setConsignee_phone(personPhone.getText().toString());
                item.setConsignee_address(addressDetail);
                item.setRemark(remarkCache);
                item.setDistribution_mode_id(getDistributionModeId());
                item.setInvoice_title(checkItem.getClient().getInvoice_title());//"invoice_title": "发票题头",
                item.setInvoice_content(checkItem.getClient().getInvoiceContent());//"invoice_content": "发票内容",
                item.setBank(checkItem.getClient().getBank());//"bank": "银行",
                item.setBank_account(checkItem.getClient().getBank_account());//"bank_account": "银行账号",
                item.setAccount_name(checkItem.getClient().getAccount_name());//"account_name": "账户名",
                item.setTaxpayer_number(checkItem.getClient().getTaxpayer_number());//"taxpayer_number": "纳税人识别号",
                item.setRegister_address(checkItem.getClient().getRegister_address());//"register_address": "注册地址",
                item.setRegister_tel(checkItem.getClient().getRegister_tel());//"register_tel": "注册电话"
                // city_id comes from the first stored address rather than from the cityId field.
                if (null != checkItem.getClient().getAddress() && checkItem.getClient().getAddress().size() > 0) {
                    item.setCity_id(checkItem.getClient().getAddress().get(0).getCity_id());//需要城市编码
                }
                // 提交
                submitOrder(item);
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_discounts://选择优惠券页面
                intent = new Intent(ConfirmOrderActivity.this, DiscountActivity.class);
                intent.putExtra("DISCOUNT_ACTION", 3);
                ArrayList<CheckResult.CouponListBean> list = new ArrayList<>();
                if (checkItem.getCoupon_list() != null) {
                    // More than 600 coupons are cut to the first 599 (indices 0 to 598), so 700
                    // coupons pass 599 while exactly 600 pass all 600.
                    if (checkItem.getCoupon_list().size() > 600) {
                        list.addAll(checkItem.getCoupon_list().subList(0, 599));
                    } else {
                        list.addAll(checkItem.getCoupon_list());
                    }
                }
                intent.putExtra("discounts", list);
                // Preselects the current coupon in the picker. -1 means none.
                intent.putExtra("defaultDiscountsId", defaultCouponId);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_fare_un_free_goods:// 需运费商品列表
                intent = new Intent();
                intent.setClass(ConfirmOrderActivity.this, NeedFareGoodsListActivity.class);
                intent.putExtra("address_id", addressId);
                intent.putExtra("distrib_mode", deliveryModeName);
                intent.putExtra("goods_cart", cartGoods);
                AppUtils.startActivitySlideRight(intent, ConfirmOrderActivity.this);
                break;
            case R.id.order_addr://送货地址
                // When adding addresses is forbidden and one already exists, the address row does
                // nothing.
                if (ConfigHelper.isForbiddenAddAddress() && hasAddress()) return;
                intent = new Intent(ConfirmOrderActivity.this, ReceiveAddrListActivityNew.class);
                intent.putExtra("type", ReceiveAddrListActivityNew.AddrListMode.Choose);
                startActivityForResult(intent, 0);
                break;
            case R.id.order_dispatch: //配送方式
                openChoiceDialog(R.id.order_dispatch);
                break;
            case R.id.order_invoice://申请发票
                intent = new Intent(ConfirmOrderActivity.this, InvoiceChoiceActivity.class);
                intent.putExtra("type", checkItem);
                startActivityForResult(intent, 0);
                break;
            case R.id.order_delivery://交货日期
                openChoiceDialog(R.id.order_delivery);
                break;
            case R.id.task_method_layout:// 工作任务
                intent = new Intent(ConfirmOrderActivity.this, WorkTaskChoiseActivity.class);
                // Passes the current task id so the picker can mark it. The result comes back
                // under request code 999.
                if (taskMethodV.getTag() != null)
                    intent.putExtra("job_task_id", (String) (((Map<String, String>) taskMethodV.getTag()).get("")));
                AppUtils.startActivityForResultSlideRight(intent, ConfirmOrderActivity.this, 999);
                break;
        }
    }

    /**
     * Stores the total deduction from the 2028 reply on checkItem, then re-applies the invoice tax
     * so the payable amount is recomputed. The 411 handler later reads this value to decide
     * whether to broadcast a coupon refresh.
     */
    private void setCouponAmount(double coupon) {
        checkItem.setCoupon(coupon);
        applyInvoicePoint();
    }

    /**
     * 根据提交结果同步本地购物车，并通知IM购物车
     *
     * @param result
     */
    private void syncCartToLocal(CartRerurnBackResult result) {
        // Tells the cart screen to reload and posts an IM reset event. Then, for each cart line in
        // the submit reply, it builds a SimpleCartItem and a one-line IM cart map and posts an IM
        // event for that line. At the end the line count is stored as the app's cart count.
        BroadcastHelper.send(ConfirmOrderActivity.this, "reload", "com.cart.reload");
        /*重置IM*/
        EventIMData eventData = new EventIMData(null);
        eventData.setTypeFrom(1);
        EventBusHelper.post(eventData);
        EventBusHelper.post(new EventInfo(null));
        // Counts returned lines, not quantities: three lines give "3" even if each has several
        // units.
        int cartCount = 0;
        for (CartRerurnBackResult.ReturnData.ReturnCartData item : result.getData().getCart()) {
            SimpleCartItem cart = new SimpleCartItem();
            cart.setGoodsId(item.getGoods_id());
            cart.setOptionsId(item.getOptions_id());
            cart.setPriceId(item.getPrice_id() + "");
            cart.setNumber(item.getNumber());
            cart.setUnits(item.getUnits());
            cart.setWholePrice(item.getWhole_price());
            cart.setIsSubmit("");
            cart.setIsSelected(item.getIs_selected());
            cart.setIsInvalid(item.getIs_invalid());
            cart.setConversionNumber(item.getConversion_number());
            cart.setHasStagePrice(item.getNumber_price() != null && item.getNumber_price().size() != 0 ? "" : "");
            cart.setAccountId(AppUtils.pushToken);
            cartCount += 1;
            // A serialization failure is only logged and leaves that line's stage price unset.
            try {
                cart.setStgPrice(StringUtils.serialize(
                        item.getNumber_price()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // IM购物车
            List<Map<String, String>> sv = new ArrayList<>();
            Map<String, String> item_sv = new HashMap<>();
            item_sv.put("price_id", item.getPrice_id() + "");
            item_sv.put("goods_id", item.getGoods_id());
            item_sv.put("number", item.getNumber());
            item_sv.put("units", item.getUnits());
            item_sv.put("options_id", item.getOptions_id());
            item_sv.put("price", item.getWhole_price());
            item_sv.put("cvsNumber", item.getConversion_number());
            item_sv.put("hasStgPrice", item.getNumber_price() == null ? "" : "");
            try {
                item_sv.put("stgPrice", StringUtils.serialize(
                        item.getNumber_price())); // 阶梯价格
            } catch (IOException e) {
                e.printStackTrace();
            }
            sv.add(item_sv);
            // Each line gets its own event, with the goods id taken from its single map.
            EventIMData data = new EventIMData(sv);
            data.setTypeControl(2);
            data.setTypeFrom(2);
            if (!sv.isEmpty()) {
                data.setGoodsId(sv.get(0).get("goods_id"));
            }
            EventBusHelper.post(data);
            EventBusHelper.post(new EventInfo(null));
        }
        if (DhbApplication.appConfig != null) {
            DhbApplication.appConfig.setCart_count(cartCount + "");
        }
    }

    /**
     * Builds the invoice label from the client's invoice type, the configured point and the summed
     * tax passed in by refreshRealPrice. Without a usable invoice type it shows the no-invoice
     * text.
     */
    private void updateBillType(String percentage) {
        String bill = "";
        if (null != checkItem.getClient()
                && checkItem.getClient().getInvoiceType() != null
                && !checkItem.getClient().getInvoiceType().equals("")
                && !checkItem.getClient().getInvoiceType().equals("")) {
            if (checkItem.getClient().getInvoiceType().equals("")) {
                bill = getString(R.string.putongfapiao_wqj) + "(" + checkItem.getCommon_set().getPlain_invoice_point()
                        + getString(R.string.shuidian_aoe) + percentage + ")";
            } else if (checkItem.getClient().getInvoiceType().equals("")) {
                bill = getString(R.string.zengzhishui_oai) + "(" + checkItem.getCommon_set().getAdded_tax_invoice_point()
                        + getString(R.string.shuidian_aoe) + percentage + ")";
            }
        } else {
            bill = getString(R.string.buxuyao_m25);
        }
        billType.setText(bill);
    }

    /**
     * 客户选择了优惠券，重新请求抵扣信息
     *
     * @param item
     */
    private void setSelectedCoupon(CheckResult.CouponListBean item) {
        // A null item clears the coupon. Either way the combined deduction is requested again.
        selectedCoupon = item;
        requestDeduct();
    }

    /**
     * Grant id of the chosen coupon, with -1 meaning none. It is set by applyCoupon or the coupon
     * picker, preselected in that picker, and sent as grant_coupon_id on submit only when not -1.
     */
    private int defaultCouponId = -1;

    /**
     * Hides the address row and its divider when deliveryModeName matches the compared name, and
     * shows them otherwise. It runs after the default mode is applied and after each mode pick.
     */
    private void updateAddrVisibility() {
        if ("".equals(deliveryModeName)) {
            addr.setVisibility(View.GONE);
            addr_line.setVisibility(View.GONE);
        } else {
            addr.setVisibility(View.VISIBLE);
            addr_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches replies by request type. 2101 and 2102 set up the deduction rows, 2028 feeds the
     * discount and freight chain, 2016 applies freight, and 411 finishes a submit.
     */
    @Override
    public void networkSuccess(int type, Object result) {
        Intent intent;
        switch (type) {
            // Redraws the screen without init, so the current choices stay.
            case 408:
                refreshOrderView(false);
                break;
            // Uses the data object saved from the last submit reply.
            case 902:
                showPayChoice(dataJson);
                break;
            // The rebate row appears only when the reply parses, the app enable value and the rule
            // status both match, and rebate is still on in ConfigHelper. Any failed check leaves
            // the row hidden.
            case 2102: {
                RebateResult bean = (RebateResult) JsonUtils.fromJson(result.toString(), RebateResult.class);
                if (bean == null || bean.getData() == null) break;
                if (!"".equals(bean.getData().getApp_enable())) break;
                if (bean.getData().getRule() == null) break;
                if (!"".equals(bean.getData().getRule().getStatus())) break;
                if (!ConfigHelper.openRebate()) break;
                // The switch is disabled when DiscountCalculator.isRebateUsable rejects the order
                // total or the balance is 0 or less, so rebate cannot be turned on.
                yeLayout.setVisibility(View.VISIBLE);
                showRebateInfo(bean.getData());
                // 不满足使用条件或没有余额时禁用返利开关
                if (!DiscountCalculator.isRebateUsable(bean.getData(), 1.0, NumberUtils.parseDouble(checkItem.getTotal_price()))
                        || bean.getData().getRebate_balance() <= 0)
                    yeSwitch.setEnabled(false);
                break;
            }
            // Same gating as the rebate reply. The integral switch is disabled only when
            // DiscountCalculator.isIntegralUsable rejects the order total; there is no balance
            // check.
            case 2101: {
                IntegralResult bean = (IntegralResult) JsonUtils.fromJson(result.toString(), IntegralResult.class);
                if (bean == null || bean.getData() == null) break;
                if (!"".equals(bean.getData().getApp_enable())) break;
                if (bean.getData().getRule() == null) break;
                if (!"".equals(bean.getData().getRule().getStatus())) break;
                if (!ConfigHelper.openIntegral()) break;
                jfLayout.setVisibility(View.VISIBLE);
                showIntegralInfo(bean.getData());
                // 不满足使用条件时禁用积分开关
                if (!DiscountCalculator.isIntegralUsable(bean.getData(), 1.0, NumberUtils.parseDouble(checkItem.getTotal_price())))
                    jfSwitch.setEnabled(false);
                break;
            }
            case 2028: {
                if (result == null) break;
                // Each deduction part that is missing defaults to 0.
                CombDiscountResult bean = (CombDiscountResult) JsonUtils.fromJson(result.toString(), CombDiscountResult.class);
                if (bean.data == null) break;
                if (bean.data.list == null) break;
                double coupon = 0;
                double integral = 0;
                double rebate = 0;
                if (bean.data.list.coupon != null && bean.data.list.coupon.deduct_amount != null) {
                    coupon = NumberUtils.parseDouble(bean.data.list.coupon.deduct_amount);
                }
                if (bean.data.list.integral != null && bean.data.list.integral.deduct_amount != null) {
                    integral = NumberUtils.parseDouble(bean.data.list.integral.deduct_amount);
                }
                if (bean.data.list.rebate != null && bean.data.list.rebate.deduct_amount != null) {
                    rebate = NumberUtils.parseDouble(bean.data.list.rebate.deduct_amount);
                }
                // 展示优惠券/积分/余额
                showDiscounts(coupon, integral, rebate);
                // The discount texts are set first because setCouponAmount ends in
                // refreshRealPrice, which reads them. requestFreight then reads the new integral
                // text and rebateAmount.
                setCouponAmount(NumberUtils.parseDouble(bean.data.deduct_amount));
                requestFreight();
                break;
            }
            case 2016: {
                // Freight replies update only the group freight. Tax stays as last computed, and
                // the amount is shown again whatever the reply contains.
                FreightBean freightResult = (FreightBean) JsonUtils.fromJsonTyped(result.toString(), FreightBean.class);
                if (null == freightResult) break;
                FreightBean.Freight mFreight = freightResult.getData();
                if (mFreight != null && mFreight.getSplit_order() != null) {
                    applySplitFreight(null, mFreight.getSplit_order());
                }
                realPrice.setVisibility(View.VISIBLE);
                break;
            }
            case 411: {
                try {
                    JSONObject json = new JSONObject(result.toString());
                    String code = json.getString("code");
                    String msg = json.getString("message");
                    // Code 1001 shows the server message, and confirming closes the screen.
                    if (code.equals("1001")) {
                        DialogFactory.createTwoLineDialog(context, getString(R.string.tishi_yvm), msg, getString(R.string.queren_z3w), new DHBDialog.DialogClickListener() {
                            @Override
                            public void onNegativeClick(DHBDialog dialog, View obj, Object o) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onPositiveClick(DHBDialog dialog, View obj, Object o) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
                    } else {
                        // 1.检查积分和返利规则是否变化，2.检查可用额度是否足够，3.跳转
                        dataJson = json.getJSONObject("data");
                        // If the integral or rebate rules changed, the order stops and
                        // showRuleChangedDialog is told which part changed: 3 for both, 1 for
                        // integral, 2 for rebate.
                        if (null != dataJson.optJSONObject("integral") && null != dataJson.optJSONObject("rebate")) {
                            showRuleChangedDialog(3);
                        } else if (null != dataJson.optJSONObject("integral")) {
                            showRuleChangedDialog(1);
                        } else if (null != dataJson.optJSONObject("rebate")) {
                            showRuleChangedDialog(2);
                        } else {
                            // "enough" decides between finishing the order and showing the
                            // insufficient-funds message.
                            boolean enough = dataJson.getBoolean("enough");
                            if (enough) {
                                CartRerurnBackResult rerurnResult = (CartRerurnBackResult) JsonUtils.fromJsonTyped(result.toString(), CartRerurnBackResult.class);
                                // 更新本地购物车
                                if (!isGroupBuy) {
                                    // For normal carts the local cart state is cleared and
                                    // refilled from the reply. Group-buy orders leave the cart
                                    // alone.
                                    CartManager.clearCartState();
                                    // 保存购物车到本地列表
                                    syncCartToLocal(rerurnResult);
                                }
                                // A positive deduction total stored by setCouponAmount triggers a
                                // broadcast asking the coupon list to refresh.
                                if (checkItem.getCoupon() > 0) { // 如果用优惠券了刷新优惠券列表
                                    Intent toDiscount = new Intent("com.me.change.discounts");
                                    toDiscount.putExtra("discount_account", true);
                                    sendBroadcast(toDiscount);
                                }

                                // Payment is needed when the amount text is missing, empty or
                                // non-zero. For example "0" leads home, while "12.5" opens the
                                // payment choice.
                                boolean needToPay = realPrice.getText() == null
                                        || !StringUtils.isNotEmpty(realPrice.getText().toString())
                                        || NumberUtils.parseDouble(realPrice.getText().toString()) != 0;
                                // The logout-after-order setting wins over both the payment and
                                // home paths. ISS mode always goes home when not logging out.
                                if (AppUtils.logoutAfterOrder) {
                                    requestLoader.logout(ConfirmOrderActivity.this);
                                } else if (!AppUtils.isIssEnabled() && needToPay) {
                                    intent = new Intent(this, PayMethodChoiceActivity.class);
                                    intent.putExtra("payData", rerurnResult.getData());
                                    intent.putExtra("type", "pay");
                                    intent.putExtra("from", "submit_order");
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(ConfirmOrderActivity.this, HomeActivity.class);
                                    AppUtils.needRefreshHome = true;
                                    // 发送广播
                                    BroadcastHelper.send(getApplicationContext(), null, "shoppingcar.to.oderok");
                                    BroadcastHelper.send(getApplicationContext(), null, "com.home.loadDiscounts");
                                    AppUtils.startActivitySlideRight(intent, ConfirmOrderActivity.this);
                                    finish();
                                }
                            } else { // 可用额度不足
                                DialogFactory.createMessageDialog(this, getString(R.string.kezhifu_wpk)).show();
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Result codes 4, 5 and 6 come from the address, invoice and coupon pickers, each picker
     * launched with request 0. The work-task picker answers request 999 with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 4) {
            if (data == null || data.getSerializableExtra("addressmodel") == null) {
                return;
            }
            AddressModel model = (AddressModel) data.getSerializableExtra("addressmodel");
            addressId = model.getAddress_id();
            // An empty address list gets a new entry built from the picked address. Otherwise the
            // first entry is overwritten. After either, freight is requested again for the new
            // address.
            if (checkItem.getClient().getAddress().size() == 0) {
                CheckResult.CheckAddress item = new CheckResult.CheckAddress();
                item.setAddress_id(addressId);
                item.setCity_id(model.getCity_id());
                item.setAddress(model.getAddress());
                item.setAddress_detail(model.getAddress_detail());
                item.setConsignee(model.getConsignee());
                item.setContact(model.getContact());
                item.setIs_default("");
                item.setPhone(model.getPhone());
                checkItem.getClient().getAddress().add(item);
            } else {
                checkItem.getClient().getAddress().get(0).setAddress_id(addressId);
                checkItem.getClient().getAddress().get(0).setAddress(model.getAddress());
                checkItem.getClient().getAddress().get(0).setAddress_detail(model.getAddress_detail());
                checkItem.getClient().getAddress().get(0).setConsignee(model.getConsignee());
                checkItem.getClient().getAddress().get(0).setContact(model.getContact());
                checkItem.getClient().getAddress().get(0).setIs_default("");
                checkItem.getClient().getAddress().get(0).setPhone(model.getPhone());
                checkItem.getClient().getAddress().get(0).setCity_id(model.getCity_id());
            }

            requestFreight();
        }
        // The invoice picker returns a whole CheckItem, and only its client is copied over.
        if (resultCode == 5) {
            if (data == null || data.getSerializableExtra("checkItem") == null) {
                return;
            }
            CheckResult.CheckItem temp = (CheckResult.CheckItem) data.getSerializableExtra("checkItem");
            checkItem.setClient(temp.getClient());
        }
        if (resultCode == 6) {
            // No data clears couponCode and defaultCouponId without asking for a new deduction. A
            // missing extra deselects the coupon and asks again, and a returned coupon becomes the
            // selection.
            if (null == data) {
                couponCode = null;
                defaultCouponId = -1;
                return;
            }
            CheckResult.CouponListBean temp = (CheckResult.CouponListBean) data.getSerializableExtra("discounts");
            if (null == data.getSerializableExtra("discounts")) {
                setSelectedCoupon(null);
                checkItem.setGrant_coupon_id(String.valueOf(-1));
                couponCode = null;
                defaultCouponId = -1;
                return;
            }
            setSelectedCoupon(temp);
            checkItem.setGrant_coupon_id(String.valueOf(temp.getGrant_coupon_id()));
            couponCode = temp.getCoupon_id();
            defaultCouponId = temp.getGrant_coupon_id();
        }
        // Builds the task text as job and task numbers on one line, then the task name, then the
        // bill name when present. The id and income flag are kept in the tag map.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            StringBuilder content = new StringBuilder();
            content.append(data.getStringExtra("job_no")).append("        ").append(data.getStringExtra("task_no")).append("\n");
            content.append(data.getStringExtra("job_task_name"));
            String fee = data.getStringExtra("bill_name");
            if (!StringUtils.isEmpty(fee)) {
                content.append("\n");
                content.append(data.getStringExtra("bill_name"));
            }
            taskContent.setVisibility(View.VISIBLE);
            taskContent.setText(content.toString());
            taskMethodV.setText("");
            Map<String, String> task = new HashMap<>();
            task.put("", data.getStringExtra("job_task_id"));
            task.put("", data.getStringExtra("has_income_with_tax"));
            taskMethodV.setTag(task);
        }
    }

    @Override
    public void networkFailure(int type, Object result) {
        switch (type) {
            // 902 failures only show a toast.
            case 902:
                ToastUtil.showToast(this, getString(R.string.tuichushi_d4c));
                break;
            // Showing the amount after a freight failure keeps it from staying hidden.
            case 2016:
                realPrice.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示支付选择页面
     *
     * @param dataJson
     */
    private void showPayChoice(JSONObject dataJson) {
        // Login state and cache are cleared before the broadcast to the payment screen is sent.
        requestLoader.clearLoginState(this);
        requestLoader.clearCache();
        jumpToPayMethod(dataJson);
    }

    /**
     * Sends the data as a type 2 jump broadcast. Any exception is logged, including a
     * NullPointerException when data is null.
     */
    private void jumpToPayMethod(JSONObject data) {
        try {
            JumpMPayMethodChoiseActivityByClientEvent entity = new JumpMPayMethodChoiseActivityByClientEvent();
            entity.setJson_data(data.toString());
            entity.setType(2);
            JumpHelper.sendJumpBroadcast(this, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单
     *
     * @param item
     */
    private void submitOrder(SubmitItem item) {
        // Shows a loading dialog and posts request 411 with the order fields. address_id is sent
        // only when an address is needed, the coupon only when defaultCouponId is not -1, ISS
        // fields only in ISS mode, and integral or rebate amounts with their rule and balance
        // versions only when their switches are on.
        LoadingDialog.show(this, getString(R.string.tijiaozhong_u7e));
        String url = C.BaseUrl;
        Map<String, String> data = new HashMap<>();
        data.put("skey", AppUtils.deviceToken);
        data.put("invoice_type", item.getInvoice_type());
        if (needsAddress()) {
            data.put("address_id", addressId);
        }
        data.put("delivery_date", item.getDelivery_date());
        data.put("distrib_mode", item.getShips_type());
        data.put("distribution_mode_id", item.getDistribution_mode_id());
        data.put("city_id", item.getCity_id());
        data.put("consignee", item.getConsignee());
        data.put("consignee_contact", item.getConsignee_contact());
        data.put("consignee_phone", item.getConsignee_phone());
        data.put("consignee_address", item.getConsignee_address());
        data.put("invoice_title", item.getInvoice_title());
        data.put("invoice_content", item.getInvoice_content());
        data.put("register_address", item.getRegister_address());
        data.put("register_tel", item.getRegister_tel());
        data.put("bank", item.getBank());
        data.put("bank_account", item.getBank_account());
        data.put("account_name", item.getAccount_name());
        data.put("taxpayer_number", item.getTaxpayer_number());
        data.put("remarks", JsonUtils.mapToJson(item.getRemark()));
        data.put("source_device", "android");
        data.put("cart_mark", cartMark);
        if (defaultCouponId != -1) {
            data.put("grant_coupon_id", String.valueOf(defaultCouponId));
        }
        if (AppUtils.isIssEnabled()) {
            data.put("job_task_id", item.getJob_task_id());
            data.put("is_passthrough", item.getIs_passthrough());
            data.put("income_with_tax", item.getIncome_with_tax());
        }
        // Reads integralData, which setIntegralData stored when the switch was turned on.
        if (jfSwitch.isSelected()) {
            data.put("use_integral_amount", String.valueOf(useIntegralAmount));
            data.put("integral_spend_rule_version", String.valueOf(integralData.getRule().getVersion()));
            data.put("integral_balance_version", String.valueOf(integralData.getIntegral_balance_version()));
        }
        if (yeSwitch.isSelected()) {
            data.put("use_rebate_amount", String.valueOf(rebateAmount));
            data.put("rebate_spend_rule_version", String.valueOf(rebate_info.getRule().getVersion()));
            data.put("rebate_balance_version", String.valueOf(rebate_info.getRebate_balance_version()));
        }
        Map<String, String> params = new HashMap<>();
        // Group buys call promotionOrderSubmit and add the promotion id and cart. Other orders
        // call orderSubmit.
        if (isGroupBuy) {
            params.put("", "promotionOrderSubmit");
            data.put("promotion_id", getIntent().getStringExtra("promotion_id"));
            data.put("cart", cartGoods);
        } else {
            params.put("", "orderSubmit");
        }
        params.put("", "");
        params.put("val", JsonUtils.mapToJson(data));
        ZenviDexNet.doPostWithHandleError(this, url, 411, params);
    }

    /**
     * 刷新实付金额：商品金额 + 税费 + 运费 - 优惠券 - 积分 - 返利
     */
    private void refreshRealPrice() {
        // Example: groups of 100 + 5 tax + 10 freight and 50 + 0 + 0 sum to 165. Displays of
        // "-20", "-5" and "0" then leave 140. freight here adds up only the group taxes, which go
        // to updateBillType even when no groups exist.
        double price = 0;
        double freight = 0;
        // 计算商品金额
        if (checkItem == null || CollectionUtils.isEmpty(checkItem.getSplit_order())) {
            // 什么也不做.
        } else {
            realPrice.setVisibility(View.VISIBLE);
            for (CheckResult.SplitOrder item : checkItem.getSplit_order()) {
                // 累加税费
                freight += NumberUtils.parseDouble(item.getS_fee());
                // 总费用累加税费和运费
                price += (NumberUtils.parseDouble(item.getTotal_price()) + NumberUtils.parseDouble(item.getS_fee()) + NumberUtils.parseDouble(item.getY_fee()));
            }
            // Math.abs makes the subtraction the same whether the parsed text keeps its leading
            // minus or not.
            double yhPrice = StringUtils.getNumber(tvDiscounts, true);
            double jfPrice = StringUtils.getNumber(jfDiscount, true);
            double yePrice = StringUtils.getNumber(yeDiscount, true);
            price = price - Math.abs(yhPrice) - Math.abs(jfPrice) - Math.abs(yePrice);

            realPrice.setText(CommonUtil.roundBySystemNoZeroEndWith2Point(price));
        }
        updateBillType(CommonUtil.roundBySystemNoZeroEnd(String.valueOf(freight), 1));
    }

    private void showRebateInfo(RebateResult.DataBean rebate_info) {
        // Rule lines are joined with newlines into the tips tag only when there are any. Without
        // them, tapping the tip shows a toast instead of a dialog.
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(rebate_info.getRule_desc())) {
            for (int index = 0; index < rebate_info.getRule_desc().size(); index++) {
                String desc = rebate_info.getRule_desc().get(index);
                sb.append(desc);
                if (index != rebate_info.getRule_desc().size() - 1)
                    sb.append("\n");
            }
            yeTipsV.setTag(sb.toString());
        }
        yeInfoV.setText("" + rebate_info.getRebate_balance() + "");
        yeTipsV.setText("");
        // The tag is what the switch passes to setRebateData when turned on.
        yeSwitch.setTag(rebate_info);
    }

    /**
     * Null means rebate is not used. requestDeduct and submitOrder read its rule and balance
     * versions.
     */
    private RebateResult.DataBean rebate_info;//选中使用的返利数据

    /**
     * Stores the selection and asks the server for a fresh combined deduction.
     */
    private void setRebateData(RebateResult.DataBean data) {
        rebate_info = data;
        requestDeduct();
    }

    /**
     * Same layout as showRebateInfo, for integral data shown on the integral row.
     */
    private void showIntegralInfo(IntegralResult.DataBean data) {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(data.getRule_desc())) {
            for (int i = 0; i < data.getRule_desc().size(); i++) {
                String desc = data.getRule_desc().get(i);
                sb.append(desc);
                if (i != data.getRule_desc().size() - 1)
                    sb.append("\n");
            }
            jfTipsV.setTag(sb.toString());
        }
        jfInfoV.setText("" + data.getIntegral_balance());
        jfTipsV.setText("");
        // 积分数据挂在开关上
        jfSwitch.setTag(data);
    }

    /**
     * Shows the joined integral rules in a dialog, or a toast when none were provided.
     */
    private void showIntegralTips() {
        if (jfTipsV.getTag() != null) {
            DialogFactory.createAcknowledgeDialog(this, "", jfTipsV.getTag().toString(), null)
                    .show();
        } else {
            ToastUtil.showToast("");
        }
    }

    /**
     * Shows the joined rebate rules in a dialog, or a toast when none were provided.
     */
    private void showRebateTips() {
        if (null != yeTipsV.getTag()) {
            DialogFactory.createAcknowledgeDialog(this, "", yeTipsV.getTag().toString(), null)
                    .show();
        } else {
            ToastUtil.showToast("");
        }
    }

    /**
     * Null means integral is turned off.
     */
    private void setIntegralData(IntegralResult.DataBean data) {
        // 设置积分勾选项，然后重新请求抵扣信息
        integralData = data;
        requestDeduct();
    }

    /**
     * Null means integral is not used. Otherwise requestDeduct and submitOrder send its rule and
     * balance versions.
     */
    private IntegralResult.DataBean integralData;//选中使用的积分数据
    /**
     * Its grant id is what requestDeduct sends. Null sends 0.
     */
    private CheckResult.CouponListBean selectedCoupon;

    // 初始化时选中服务器返回的默认优惠券
    private void applyCoupon() {
        // A positive server-applied amount means a default coupon exists: its grant id is taken
        // and the matching entry in the coupon list supplies the code. Otherwise every coupon
        // field is cleared. Both paths request the combined deduction.
        if (checkItem.getCoupon() > 0) {
            defaultCouponId = checkItem.getGrant_coupon_id();
            for (CheckResult.CouponListBean item : checkItem.getCoupon_list()) {
                if (checkItem.getGrant_coupon_id() == item.getGrant_coupon_id()) {
                    couponCode = item.getCoupon_id();
                    selectedCoupon = item;
                    break;
                }
            }
        } else {
            defaultCouponId = -1;
            couponCode = null;
            selectedCoupon = null;
        }
        requestDeduct();
    }

    /**
     * 创建或刷新商品分组列表
     */
    private void setCartAdapter() {
        // The adapter is created once around checkItem's own group list, so edits made in place
        // appear after notifyDataSetChanged. Tapping a group opens OrderGoodsActivity with that
        // group.
        if (goodsAdapter == null) {
            goodsAdapter = new CartGoodsInfoAdapter(checkItem.getSplit_order());
            goodsAdapter.setOnGoodsClickListener(pos -> {
                Intent intent = new Intent(ConfirmOrderActivity.this, OrderGoodsActivity.class);
                intent.putExtra("goods", (Serializable) checkItem.getSplit_order().get(pos));
                startActivity(intent);
            });
            goods_info_list.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 抵扣规则变化时提示，确认后重新获取对应规则
     *
     * @param type 1 积分，2 返利，其他 积分+返利
     */
    private void showRuleChangedDialog(final int type) {
        // Confirming only fetches the named rules again. The order is not resubmitted.
        DialogFactory.createAcknowledgeDialog(ConfirmOrderActivity.this, "", "抵扣规则已变化，请刷新后重试", new DHBDialog.DialogClickListener() {
            @Override
            public void onNegativeClick(DHBDialog dialog, View obj, Object o) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(DHBDialog dialog, View obj, Object o) {
                if (type == 1) {// 积分
                    requestIntegralSpendInfo();
                } else if (type == 2) {// 返利
                    requestRebateSpendInfo();
                } else {// 积分+返利
                    requestIntegralSpendInfo();
                    requestRebateSpendInfo();
                }
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * A new dialog is created on each open and kept in a field so choiceCallback can dismiss it.
     */
    private void openChoiceDialog(int resId) {
        switch (resId) {
            case R.id.order_delivery: {
                timeDialog = new DeliveryTimeDialog(ConfirmOrderActivity.this, R.style.Translucent_NoTitle, choiceCallback, null, 0);
                timeDialog.setWindowAnimation(R.style.dialog_up_anim);
                timeDialog.show();
                break;
            }
            case R.id.order_dispatch: {
                distributionDialog = new DistributionDialog2(ConfirmOrderActivity.this, R.style.Translucent_NoTitle, choiceCallback, getDistributionModes(), 0);
                distributionDialog.setWindowAnimation(R.style.dialog_up_anim);
                distributionDialog.show();
                break;
            }
        }
    }

    /**
     * Set only when the date dialog opens. choiceCallback dismisses it on cancel or a valid date.
     */
    private DeliveryTimeDialog timeDialog;

    /**
     * Shared by the date and delivery mode dialogs. The signal tells which choice was made.
     */
    private ResultCallback choiceCallback = new ResultCallback() {

        @Override
        public void callBack(int signal, Object info) {
            switch (signal) { // 2->日历，1->取消，3->配送方式选择
                case ACTION_CANCEL:  // 取消
                    timeDialog.dismiss();
                    break;
                case ACTION_PICK_DATE:// 日历
                    String day = (String) info;
                    // When DateUtil.compareDate returns -1 against today's yyyy-MM-dd date, a
                    // toast is shown and the dialog stays open.
                    if (DateUtil.compareDate(day, DateUtil.format("yyyy-MM-dd")) == -1) {
                        ToastUtil.showToast(ConfirmOrderActivity.this, getString(R.string.jiaohuori_i3o));
                        break;
                    }
                    if (day != null && !day.equals("") && !day.equals("")) {
                        timeV.setText(day);
                    }
                    timeDialog.dismiss();
                    // The picked day is stored locally even when it did not replace the text in
                    // timeV.
                    LocalStore.put(ConfirmOrderActivity.this, "str_sendTime", day);
                    break;
                case ACTION_PICK_DISTRIBUTION:  // 配送方式
                    // After a mode is picked, freight is requested again only when freight_set
                    // matches, with the amount hidden until the reply or failure shows it. Remark
                    // hints and address visibility are then updated for the new mode.
                    distributionMode = (DistributionMode.DistributionItemMode) info;
                    applyDistributionMode();
                    distributionDialog.dismiss();

                    //配送方式改变需要重新请求运费
                    if ("".equals(checkItem.getCommon_set().getFreight_set())) {
                        realPrice.setVisibility(View.INVISIBLE);
                        requestFreight();
                    }
                    refreshRemarkHints(companyHtdx && "".equals(deliveryModeName));
                    //根据配送方式显示或隐藏送货地址
                    updateAddrVisibility();
                    break;
            }
        }
    };

    /**
     * Copies the mode name into deliveryModeName, the label and local storage. A null mode changes
     * nothing.
     */
    private void applyDistributionMode() {
        if (distributionMode != null) {
            deliveryModeName = distributionMode.getName();
            sdMethod.setText(deliveryModeName);
            LocalStore.put(ConfirmOrderActivity.this, "str_sendMethod", deliveryModeName);
        }
    }

    /**
     * Switches the date label to expected arrival, shows the ISS row and caps income input at 10
     * characters.
     */
    private void setupIncomeWatcher() {
        deliveryTimeTxt.setText(getString(R.string.qiwangdaohuo));
        iss_layout.setVisibility(View.VISIBLE);
        ssEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        ssEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 毛利率 = (收入 - 订单金额) / 订单金额
                if (null != s && !StringUtils.isEmpty(s.toString())) {
                    // The margin uses only the first group's total. For example, income 120
                    // against a total of 100 gives 0.2, shown as 20 at scale 2 with "%". A total
                    // that parses to 0 makes the double division give Infinity or NaN. Clearing
                    // the field leaves the last margin shown.
                    double num = NumberUtils.parseDouble(s.toString()) - NumberUtils.parseDouble(checkItem.getSplit_order().get(0).getTotal_price());
                    double r = num / NumberUtils.parseDouble(checkItem.getSplit_order().get(0).getTotal_price());

                    mmlV.setText(NumberUtils.formatByScale(r * 100, 2) + "%");
                }
            }
        });
    }

    /**
     * 展示优惠券、积分、返利的抵扣金额
     */
    private void showDiscounts(double coupon, double nInteg, double nRebate) {
        // A positive coupon shows "-amount" in one color. Otherwise the text shows
        // R.string.zanwuyouhui_ffh in the other color.
        if (coupon > 0)
            tvDiscounts.setTextColor(Color.parseColor(""));
        else{
            tvDiscounts.setTextColor(Color.parseColor(""));
        }
        tvDiscounts.setText(coupon > 0 ? "-" + CommonUtil.roundBySystemNoZeroEnd(String.valueOf(coupon), 1) : getString(R.string.zanwuyouhui_ffh));
        if (nInteg != 0) {

            // Turns the integral money amount into points with calcIntegralExchange and shows them
            // next to the balance.
            useIntegralAmount = calcIntegralExchange(nInteg);
            double rebate = getIntegralBalance();
            jfInfoV.setText("" + rebate + "" + useIntegralAmount + "");
            jfTipsV.setText("本次抵扣积分");
            jfDiscount.setText("-" + CommonUtil.roundBySystemNoZeroEnd(String.valueOf(nInteg), 1));

        } else {
            // With no integral deduction, the points count is reset to 0 and the client integral
            // status picks the balance suffix.
            String solo_status = jfSwitch.getTag() == null ? null : ((IntegralResult.DataBean) jfSwitch.getTag()).getClient_integral_status();
            useIntegralAmount = 0;
            jfInfoV.setText("" + getIntegralBalance() + ("".equals(solo_status) ? "" : ""));
            jfTipsV.setText("");
            jfDiscount.setText("0");
        }
        // rebateAmount is kept in step with the displayed rebate so the freight and submit
        // requests send the same figure.
        if (nRebate != 0) {
            rebateAmount = nRebate;
            yeTipsV.setText("本次抵扣返利");
            yeDiscount.setText("-" + CommonUtil.roundBySystemNoZeroEnd(String.valueOf(rebateAmount), 1));

        } else {
            rebateAmount = 0;
            yeTipsV.setText("");
            yeDiscount.setText("0");
        }
    }

    private void requestDeduct() {
        // 按已选中的优惠券、积分、返利组合请求抵扣信息
        int couponId = 0;
        // Unselected parts send 0 for ids and versions and null for their use flag. For example,
        // only a coupon with grant id 88 sends "88", null, "0", "0", null, "0", "0".
        int integralRuleVersion = 0;
        int integralBalanceVersion = 0;
        int rebateRuleVersion = 0;
        int rebateBalanceVersion = 0;
        String isUseIntral = null;
        String isUseRebate = null;
        if (selectedCoupon != null) {
            couponId = selectedCoupon.getGrant_coupon_id();
        }
        if (integralData != null) {
            integralRuleVersion = integralData.getRule().getVersion();
            integralBalanceVersion = integralData.getIntegral_balance_version();
            isUseIntral = "";
        }
        if (rebate_info != null) {
            rebateRuleVersion = rebate_info.getRule().getVersion();
            rebateBalanceVersion = rebate_info.getRebate_balance_version();
            isUseRebate = "";
        }
        requestDeductInfo(String.valueOf(couponId), isUseIntral, String.valueOf(integralRuleVersion), String.valueOf(integralBalanceVersion), isUseRebate, String.valueOf(rebateRuleVersion), String.valueOf(rebateBalanceVersion));
    }
}
