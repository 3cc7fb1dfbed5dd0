/*
 * Shows an order's payment records with their discount, paid, unpaid and pending-receipt totals,
 * and lets the user expand a record's details, revert, cancel or confirm it. onCreateView reads
 * the order map from the arguments, requests the payment list and wires the pay button. Each
 * action posts to the OrderManager endpoint with its own request code, and networkSuccess
 * dispatches on that code. Cancel, confirm and revert all reload the list, while a detail response
 * is attached to the record named by pendingPaymentId. The payments list is shared by the adapter,
 * actionListener and the response handler, so changes to it show up on the next refreshList.
 */
package rs.dhb.manager.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.homefragment.MPayRecordAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.MBudgeResult;
import rs.dhb.manager.pay.MPayMethodChooseActivity;
import rs.dhb.manager.view.ReturnReasonDialog;

public class MPayRecordFragment extends DHBFragment implements NetworkCallback {

	/**
	 * Page name reported to MobclickAgent, with start in onResume and end in onPause.
	 */
	private static final String PAGE_NAME = "MPayRecordFragment";
	public static MPayRecordFragment instance;
	public static final int PAGE_LIMIT = 300;
	@BindView(R.id.pay_rcd_item)
	ListView pullLV;
	private String ordersId;
	private OrderPaymentResult paymentResult;
	private String unpaidAmount;
	private boolean canPay;
	private String orderNum;
	private String clientId;
	/**
	 * Starts at "0.00" and is replaced from the payment response.
	 */
	private String pendReceiptPrice = "0.00";
	/**
	 * Id of the record whose detail request (605) is in flight, so its response can be matched to
	 * that record.
	 */
	private String pendingPaymentId = null;
	@BindView(R.id.pay_rcd_btn)
	Button payBtn;
	@BindView(R.id.pay_rcd_pay_name)
	TextView sd_payV;
	@BindView(R.id.pay_rcd_paied_name)
	TextView hs_payV;
	@BindView(R.id.pay_rcd_needpay_name)
	TextView nd_payV;
	@BindView(R.id.pend_receipt_price_name)
	TextView pend_receipt_price_name;
	private List<OrderPaymentResult.OrderPayments> payments;
	private MPayRecordAdapter adapter = null;


	/**
	 * Stores the map in the arguments under "order". The map must be Serializable for the cast to
	 * succeed. onCreateView reads orderNum, need_pay, orders_id, canPay and client_id from it.
	 */
	public static MPayRecordFragment newInstance(Map<String, String> orderNum) {
		MPayRecordFragment instance = new MPayRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", (Serializable) orderNum);
		instance.setArguments(bundle);
		return instance;
	}



	/**
	 * The pay button shows only when the server reports need_payment, canPay is set and
	 * MOrderDetailActivity.reloadRequired is false. A new adapter is built on every call.
	 */
	private void showPaymentData(OrderPaymentResult.OrderPaymentData data) {
		// getData() is read here before the null check further down; the caller passes only a
		// response that has data.
		if (paymentResult.getData().isNeed_payment() && canPay && !MOrderDetailActivity.reloadRequired) {
			payBtn.setVisibility(View.VISIBLE);
		} else {
			payBtn.setVisibility(View.GONE);
		}
		if (paymentResult.getData() != null) {
			unpaidAmount = paymentResult.getData().getAccount_notpaid();
			pendReceiptPrice = paymentResult.getData().getPend_receipt_price();
		}
		sd_payV.setText("¥ " + paymentResult.getData().getDiscount_total());
		hs_payV.setText("¥ " + paymentResult.getData().getAccount_paid());
		nd_payV.setText("¥ " + paymentResult.getData().getAccount_notpaid());
		pend_receipt_price_name.setText("¥ " + paymentResult.getData().getPend_receipt_price());
		if (!TextUtils.isEmpty(paymentResult.getData().getPend_receipt_price())) {
			pendReceiptPrice = paymentResult.getData().getPend_receipt_price();
		}
		// Keeps the response's own list, so actionListener and the 605 handler change the rows the
		// adapter displays.
		payments = data.getList();

		adapter = new MPayRecordAdapter(payments, actionListener);
		pullLV.setAdapter(adapter);
	}

	/**
	 * Runs before any response arrives, so it judges only the need_pay argument, and
	 * showPaymentData later sets visibility again. need_pay must be empty or numeric: "0.00" hides
	 * the button, "12.5" leaves it visible.
	 */
	private void setupPayButton() {
		if (StringUtils.isEmpty(unpaidAmount)
				|| Float.valueOf(unpaidAmount) == 0
				|| !canPay
				|| MOrderDetailActivity.reloadRequired) {
			payBtn.setVisibility(View.GONE);
		}
		// Opens the pay-method chooser for this order number with request code 110.
		payBtn.setOnClickListener(v -> {
			Intent intent = new Intent(getActivity(), MPayMethodChooseActivity.class);
			intent.putExtra("ordersNum", orderNum);
			AppUtils.startActivityForResultSlideRight(intent, getActivity(), 110);
		});
	}

	/**
	 * Maps the adapter's action string to a code. An unknown string leaves -1 and matches no case,
	 * so nothing happens.
	 */
	private MPayRecordAdapter.OnPayActionListener actionListener = (pay, action) -> {
		int code = -1;
		switch (action) {
			case "more":
				code = 0;
				break;
			case "revert":
				code = 1;
				break;
			case "cancel":
				code = 2;
				break;
			case "confirm":
				code = 3;
				break;
		}
		switch (code) {
			case 0: {
				// Works as an accordion: the tapped record flips and all others collapse. With A
				// open, tapping B closes A and opens B; tapping B again closes it.
				for (OrderPaymentResult.OrderPayments entity : payments) {
					if (entity.getPayment_id().equals(pay.getPayment_id())) {
						entity.setNeedShowPayInfo(!pay.isNeedShowPayInfo());
					} else {
						entity.setNeedShowPayInfo(false);
					}
				}
				// Details are fetched only once per record; after that the cached payInfo is
				// redrawn without a request.
				if (pay.getPayInfo() == null) {
					loadPaymentContent(pay.getPayment_id());
				} else {
					refreshList();
				}
			}
			break;
			case 1: {
				// Revert opens a reason dialog seeded with the record's amount, and the entered
				// text is sent as the cancel remark (request 561).
				MBudgeResult.MBudgeData payInfo = new MBudgeResult.MBudgeData();
				payInfo.setAmount(pay.getAmount());
				ReturnReasonDialog modifyPayDialog = new ReturnReasonDialog(getActivity(), R.style.Translucent_NoTitle, payInfo, (dialog, value) ->
						cancelPaymentWithRemark(pay.getPayment_id(), value.toString()));
				modifyPayDialog.show();
			}
			break;
			case 2:
				cancelPayment(pay.getPayment_id());
				break;
			case 3:
				confirmReceipt(pay.getPayment_id());
				break;
		}
	};

	/**
	 * Request codes 554 list, 559 cancel, 560 confirm, 561 cancel with remark and 605 detail must
	 * match the cases in networkSuccess. Each request sends skey and payment_id as JSON under
	 * "val".
	 */
	private void cancelPayment(String paymentId) {
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		Map<String, String> postValues = new HashMap<>();
		postValues.put("skey", AppUtils.deviceId);
		postValues.put("payment_id", paymentId);
		Map<String, String> map = new HashMap<>();
		map.put("c", "OrderManager");
		map.put("a", "cancelPayment");
		map.put("val", JsonUtils.mapToJson(postValues));
		ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 559, map);
	}

	private void confirmReceipt(String paymentId) {
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		Map<String, String> postValues = new HashMap<>();
		postValues.put("skey", AppUtils.deviceId);
		postValues.put("payment_id", paymentId);
		Map<String, String> map = new HashMap<>();
		map.put("c", "OrderManager");
		map.put("a", "moneyOrdersReceipts");
		map.put("val", JsonUtils.mapToJson(postValues));
		ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 560, map);
	}


	private void loadPaymentContent(String paymentId) {
		// Set before the request, so the 605 response is applied to this record.
		pendingPaymentId = paymentId;
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		Map<String, String> postValues = new HashMap<>();
		postValues.put("skey", AppUtils.deviceId);
		postValues.put("payment_id", paymentId);
		Map<String, String> map = new HashMap<>();
		map.put("c", "OrderManager");
		map.put("a", "ordersPaymentContent");
		map.put("val", JsonUtils.mapToJson(postValues));
		ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 605, map);
	}

	private void cancelPaymentWithRemark(String paymentId, String remark) {
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		Map<String, String> postValues = new HashMap<>();
		postValues.put("skey", AppUtils.deviceId);
		postValues.put("payment_id", paymentId);
		postValues.put("remark", remark);
		Map<String, String> map = new HashMap<>();
		map.put("c", "OrderManager");
		map.put("a", "cancelPayment");
		map.put("val", JsonUtils.mapToJson(postValues));
		ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 561, map);
	}

	/**
	 * Does nothing before the first list response, because adapter is still null. The 50 ms
	 * delayed invalidate redraws the list after the data change has been applied.
	 */
	private void refreshList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			pullLV.postDelayed(() -> pullLV.invalidate(), 50);
		}
	}

	@Override
	public void networkSuccess(int requesCode, Object values) {
		// Cancel, confirm and revert each show a toast and then reload the whole list.
		switch (requesCode) {
			case 559:
				ToastUtil.showToast(getContext(), getString(R.string.quxiaochenggong_r6i));
				loadPayments();
				break;
			case 560:
				ToastUtil.showToast(getContext(), getString(R.string.querenshou_s9b));
				loadPayments();
				break;
			case 561:
				ToastUtil.showToast(getContext(), getString(R.string.chexiaoshou_sw7));
				loadPayments();
				break;
			case 554:
				// A null parse or a response without data leaves the screen as it was.
				paymentResult = (OrderPaymentResult) JsonUtils.fromJson(values.toString(), OrderPaymentResult.class);
				if (paymentResult != null && paymentResult.getData() != null) {
					showPaymentData(paymentResult.getData());
				}
				break;
			case 605: {
				MBudgeResult mBudgeResult = (MBudgeResult) JsonUtils.fromJson(values.toString(), MBudgeResult.class);
				if (mBudgeResult != null && mBudgeResult.getData() != null) {
					if (pendingPaymentId != null) {
						// Applies the detail to every record with the matching id. A null or
						// data-less response shows a data-error toast instead.
						for (OrderPaymentResult.OrderPayments pay : payments) {
							if (pendingPaymentId.equals(pay.getPayment_id())) {
								pay.setPayInfo(mBudgeResult.getData());
							}
						}
						refreshList();
					}
				} else {
					ToastUtil.showToast(getContext(), getString(R.string.shujucuowu_jmv));
				}
			}
			break;
		}
	}

	@Override
	public void networkFailure(int requesCode, Object values) {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fgm_m_pay_record, null);
		ButterKnife.bind(this, view);
		// The "order" map and its "canPay" value must be present, or this throws. canPay is true
		// only for the exact string "true".
		Map<String,String> order = (Map<String, String>) getArguments().getSerializable("order");
		orderNum = order.get("orderNum");
		String orderSubmoneyV = order.get("should_pay");  // 需支付金额
		String orderPaidV = order.get("has_pay");   //已支付金额
		unpaidAmount = order.get("need_pay"); //未支付金额
		ordersId = order.get("orders_id");
		String canPayStr = order.get("canPay");   	// 是否可支付
		canPay = canPayStr.equals("true");
		clientId = order.get("client_id");
		// The list request is sent before setupPayButton, whose click handler needs orderNum
		// already set from the arguments.
		loadPayments();
		setupPayButton();
		return view;
	}

	/**
	 * Clears the shared list and redraws first, so stale rows vanish while the new list loads,
	 * then requests payments by orders_num (554).
	 */
	public void loadPayments() {
		if (!CollectionUtils.isEmpty(payments)) {
			payments.clear();
			refreshList();
		}
		LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> postValues = new HashMap<>();
		postValues.put("skey", AppUtils.deviceId);
		postValues.put("orders_num", orderNum);
		Map<String, String> map = new HashMap<>();
		map.put("c", "OrderManager");
		map.put("a", "ordersPayment");
		map.put("val", JsonUtils.mapToJson(postValues));
		ZenviDexNet.doPostWithHandleError(this, url, 554, map);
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
		// Global flag: the first resume that sees it set clears it and reloads once.
		if (AppUtils.isFirstLaunch) {
			AppUtils.isFirstLaunch = false;
			loadPayments();
		}
	}

}
