/*
 * Shows one customer's statistics. newInstance puts the customer id in the arguments. onCreateView
 * binds four TextViews and calls requestStatistics, whose POST carries flag 1001 so that
 * networkSuccess hands the reply to bindStatistics. Umeng page timing runs from onResume to
 * onPause under TAG.
 */
package rs.dhb.manager.custom.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.model.CustomTongJiResult;

// 客户统计
public class MCustomerTongJiFragment extends DHBFragment implements
		NetworkCallback {
	private static final String TAG = "MCustomerTongJiFragment";

	private static MCustomerTongJiFragment instance = null;

	private String customerId;

	@BindView(R.id.last_login_value)
	TextView last_login_value;
	@BindView(R.id.last_order_value)
	TextView last_order_value;
	@BindView(R.id.yck_money_value)
	TextView yck_money_value;
	@BindView(R.id.qk_money_value)
	TextView qk_money_value;


	/**
	 * The id is stored under the "data" key that requestStatistics reads back, so changing one key
	 * without the other makes the request silently skip.
	 */
	public static MCustomerTongJiFragment newInstance(String customerId) {
		instance = new MCustomerTongJiFragment();
		Bundle args = new Bundle();
		args.putString("data", customerId);
		instance.setArguments(args);

		return instance;
	}

	@Override
	public void networkSuccess(int flag, Object result) {
		// Only 1001, the flag requestStatistics posts with, is handled.
		switch (flag) {
			case 1001:
				bindStatistics(result.toString());
				break;
			default:
				break;
		}
	}

	/**
	 * If parsing yields null or the reply has no data object, the views keep their previous text;
	 * balance fills the yck view and discount_total fills the qk view.
	 */
	private void bindStatistics(String dataResult) {
		CustomTongJiResult tjResult = JsonUtils.fromJsonTyped(dataResult, CustomTongJiResult.class);
		if(tjResult!=null&&tjResult.getData()!=null){
			last_login_value.setText(tjResult.getData().getLast_login_date());
			last_order_value.setText(tjResult.getData().getLast_order_date());

			yck_money_value.setText(tjResult.getData().getBalance());

			qk_money_value.setText(tjResult.getData().getDiscount_total());
		}
	}

	/**
	 * Sends nothing when the arguments are missing or the id is empty. For id "42" it posts
	 * c=ClientManager, a=getClientContentStatistics and val, the JSON of skey (the device id) and
	 * base_client_id "42", to C.BaseUrl.
	 */
	private void requestStatistics() {
		if (this.getArguments() == null) {
			return;
		}
		String customerId = this.getArguments().getString("data");
		if (StringUtils.isEmpty(customerId)) {
			return;
		}
		LoadingDialog.show(getContext(), "");
		String method = "ClientManager";
		String action = "getClientContentStatistics";
		String url = C.BaseUrl;
		Map<String, String> valMapChild = new HashMap<String, String>();
		valMapChild.put("skey", AppUtils.deviceId);
		valMapChild.put("base_client_id", customerId);

		Map<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("c", method);
		valueMap.put("a", action);
		valueMap.put("val", JsonUtils.mapToJson(valMapChild));

		// The fragment passes itself as the callback, so replies come back to networkSuccess or
		// networkFailure with flag 1001.
		ZenviDexNet.doPostWithHandleError(this, url, 1001, valueMap);

	}

	@Override
	public void networkFailure(int flag, Object error) {

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fgm_m_custom_tj,
				null);
		// Views must be bound before requestStatistics so that bindStatistics has TextViews to
		// fill; the request repeats each time the view is created.
		ButterKnife.bind(this, root);


		// 请求统计结果
		requestStatistics();

		return root;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Closes the page span that onResume opened under the same TAG.
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
