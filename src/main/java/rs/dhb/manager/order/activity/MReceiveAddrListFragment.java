/*
 * Shows the receiving addresses for an order or client and hands the user's choice, or an add
 * request, back to the hosting activity. The order and client ids travel in the fragment arguments
 * set by newInstance. onCreateView reads them, requests the list and registers a receiver, so that
 * the addressAddrList broadcast sent after a submit reloads the list. Replies arrive in
 * networkSuccess by request code, and the parsed items are copied into the single list the adapter
 * was built on. onDestroy unregisters the receiver that onCreateView registered.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.adapter.MReceiveAddrListAdapter;
import rs.dhb.manager.order.model.MOrderAddressModel;
import rs.dhb.manager.placeod.activity.MCartActivity;

public class MReceiveAddrListFragment extends DHBFragment implements
		OnClickListener, NetworkCallback {
	public static final String TAG19 = "MReceiveAddrListFragment";
	@BindView(R.id.lv)
	ListView lv;
	@BindView(R.id.btn_add)
	Button btnAdd;
	@BindView(R.id.tv_empty)
	TextView tvEmpty;
	private MReceiveAddrListAdapter adapter;
	private List<MOrderAddressModel> addresses;
	private AddrListMode mode;
	private BroadcastReceiver addressReceiver;
	/**
	 * Position the list scrolls to each time an existing adapter is refreshed.
	 */
	private int scrollPosition;

	/**
	 * Passed to MOrderDetailActivity's result listener when the add button is pressed;
	 * SELECT_REQUEST_CODE is passed when an item is chosen.
	 */
	public final static int ADD_REQUEST_CODE = 1000;
	public final static int SELECT_REQUEST_CODE = 1001;
	private String orderId;
	private String clientId;

	/**
	 * The ids go into arguments rather than a constructor so that they survive when the system
	 * re-creates the fragment.
	 */
	public static MReceiveAddrListFragment newInstance(String orderId,
			String clientId) {
		Bundle b = new Bundle();
		b.putString("orderId", orderId);
		b.putString("clientId", clientId);
		MReceiveAddrListFragment fgm = new MReceiveAddrListFragment();
		fgm.setArguments(b);
		return fgm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.activity_m_receive_addr, null);
		ButterKnife.bind(this, view);
		orderId = getArguments().getString("orderId");
		clientId = getArguments().getString("clientId");
		initViews();
		requestAddressList();
		registerAddressReceiver();
		return view;
	}

	/**
	 * Each addressAddrList broadcast, which the add fragment sends after a successful submit,
	 * triggers a fresh list request.
	 */
	private void registerAddressReceiver() {
		addressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				requestAddressList();
			}
		};
		getActivity().registerReceiver(addressReceiver,
				new IntentFilter("addressAddrList"));
	}

	private AdapterItemListener adapterListener = new AdapterItemListener() {

		@Override
		public void valueChange(int method, Object value) {
		}

		@Override
		public void adapterViewClicked(int method, View v, Object obj) {
			// The host type decides the callback. MCartActivity gets code 7 with the item.
			// MOrderDetailActivity first has its back button clicked, then gets
			// SELECT_REQUEST_CODE with the adapter's method value and the item.
			if (getActivity() instanceof MCartActivity)
				((MCartActivity) getActivity()).resultListener.onResult(
						7, 0, obj);
			else if (getActivity() instanceof MOrderDetailActivity) {
				getActivity().findViewById(R.id.ibtn_back).performClick();
				((MOrderDetailActivity) getActivity()).resultListener.onResult(
						MReceiveAddrListFragment.SELECT_REQUEST_CODE, method,
						obj);
			}
		}
	};

	private void initViews() {
		btnAdd.setOnClickListener(this);
		// Created before the first request so that the 507 reply always has a list to fill.
		addresses = new ArrayList<MOrderAddressModel>();
	}

	private void requestAddressList() {
		LoadingDialog
				.show(getActivity(),
						getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("skey", AppUtils.deviceId);
		// A client id takes precedence: orders_id is sent only when clientId is empty.
		if (StringUtils.isEmpty(clientId))
			params.put("orders_id", orderId);
		else
			params.put("client_id", clientId);
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("c", "OrderManager");
		requestParams.put("a", "ordersAddressList");
		requestParams.put("val", JsonUtils.mapToJson(params));
		ZenviDexNet.doPostWithHandleError(this, url,
				507, requestParams);

	}

	@Override
	public void networkSuccess(int requestCode, Object data) {
		switch (requestCode) {
		case 507:
			try {
				JSONObject jsonObj = new JSONObject(data.toString());
				JSONObject dataObj = jsonObj.getJSONObject("data");
				// Each addresslist element is read as a string and mapped onto MOrderAddressModel.
				// The list is then emptied and refilled in place, because the adapter was built on
				// this same list object.
				JSONArray array = dataObj.getJSONArray("addresslist");
				List<MOrderAddressModel> result = new ArrayList<MOrderAddressModel>();
				for (int index = 0; index < array.length(); index++) {
					String objStr = array.optString(index);
					MOrderAddressModel address = (MOrderAddressModel) JsonUtils.fromJson(objStr,
							MOrderAddressModel.class);
					result.add(address);
				}
				if (addresses != null && addresses.size() > 0)
					addresses.clear();
				addresses.addAll(result);
			} catch (JSONException e) {
				// On a malformed reply the previous entries are kept, and the empty view below
				// still reflects them.
				e.printStackTrace();
			}

			if (addresses.size() == 0)
				tvEmpty.setVisibility(View.VISIBLE);
			else
				tvEmpty.setVisibility(View.GONE);

			// The adapter is built only on the first reply. Later replies re-apply choose mode,
			// notify the adapter and scroll.
			if (adapter == null) {
				adapter = new MReceiveAddrListAdapter(getActivity(), addresses,
						adapterListener);
				if (mode != null && mode.equals(AddrListMode.Choose))
					adapter.setChooseMode(true);
				lv.setAdapter(adapter);
			} else {
				if (mode != null && mode.equals(AddrListMode.Choose))
					adapter.setChooseMode(true);
				adapter.notifyDataSetChanged();
				lv.smoothScrollToPosition(scrollPosition);
			}
			break;
		case 508:
			ToastUtil.showToast(getActivity(),
					getString(R.string.shanchushou_nfy));
			break;
		}
	}

	@Override
	public void networkFailure(int requestCode, Object error) {
	}

	public static enum AddrListMode {
		Choose
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			// MCartActivity receives code 6 with no item; MOrderDetailActivity receives
			// ADD_REQUEST_CODE.
			if (getActivity() instanceof MCartActivity)
				((MCartActivity) getActivity()).resultListener.onResult(
						6, 0, null);
			else if (getActivity() instanceof MOrderDetailActivity)
				((MOrderDetailActivity) getActivity()).resultListener.onResult(
						MReceiveAddrListFragment.ADD_REQUEST_CODE, 0, 0);
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreateView.
		getActivity().unregisterReceiver(addressReceiver);
	}

}
