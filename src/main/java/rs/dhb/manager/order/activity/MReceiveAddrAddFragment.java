/*
 * Lets the user enter or edit a receiving address for an order's client and submits it to the
 * backend. On view creation it binds the views, reads the stored city-data version and requests
 * the city list. The reply to that request (code 589) either reuses the cached city list or
 * replaces it, and only after that does tapping the region field open the city picker. Region ids
 * and coordinates reach the shared address model from the picker callback, the map screen result
 * or the one-tap conversion helper. The confirm handler combines that model with the form text to
 * build the addressSubmit request, and every reply comes back through networkSuccess, which
 * branches on the request code it was sent with.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.CityPickerDialog;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import app.address.convert.core.helper.AddressConvertHelper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.order.model.AddressAipModel;
import rs.dhb.manager.order.model.MOrderAddressModel;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MReceiveAddrAddFragment extends DHBFragment implements
		OnClickListener, NetworkCallback {
	// Page name reported to the analytics agent in onPause and onResume.
	private static final String TAG18 = "MReceiveAddrAddFragment";
	// Request code checked in onActivityResult; only a RESULT_OK result with this code updates the
	// address from the map screen.
	private static final int MAP_REQUEST_CODE = 1;

	/**
	 * 区域数据的版本号
	 */
	private String cityVersion;
	/**
	 * 区域数据
	 */
	private Object cityData;
	@BindView(R.id.lay_detail_address)
	LinearLayout layDetailAddress;
	@BindView(R.id.edt_client)
	EditText edtClient;
	@BindView(R.id.tv_address)
	TextView tvAddress;
	@BindView(R.id.tv_detail_address)
	TextView tvDeailAddress;
	@BindView(R.id.edt_contact)
	EditText edtContact;
	@BindView(R.id.edt_phone)
	EditText edtPhone;
	@BindView(R.id.lay_default)
	LinearLayout layDefault;
	@BindView(R.id.tv_location)
	TextView tvLocation;
	@BindView(R.id.iv_default)
	ImageView ivDefault;
	/***
	 * 点击一键转换跳的地址转
	 */
	@BindView(R.id.id_address_change_tv)
	TextView idAddressChangeTv;
	/***
	 * 点击一键转换跳的输入框
	 */
	@BindView(R.id.id_address_change_et)
	EditText idAddressChangeEt;
	/**
	 * 地址数据代理 一键转换
	 */
	private AddressConvertHelper helper;

	// Selects the Edit or Add branch in the confirm handler and decides whether a successful
	// submit (508) closes the activity. When it is null, confirm takes the add path, but a
	// successful submit shows the second toast and keeps the activity open.
	private AddrAddMode mode;

	// Holds the region ids, coordinates and address parts gathered from the city picker, the map
	// screen or the conversion helper. The confirm handler reads ids and coordinates from here
	// rather than from the text views.
	public AddressModel address = new AddressModel();

	private String orderId;

	private String clientId;

	public MReceiveAddrAddFragment() {
	}

	// Stores the order and client ids that requestOrderAddress and the add-mode submit send.
	public MReceiveAddrAddFragment(String orderId, String clientId) {
		this.orderId = orderId;
		this.clientId = clientId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.fgm_m_receive_addr_add2, null);
		ButterKnife.bind(this, view);
		// Created before any click can reach id_address_change_tv, since both the conversion
		// branch and the 2040 reply use it.
		helper = new AddressConvertHelper();
		setClickListeners();
		// Must run before requestCityInfo so that the stored version is sent with the request and
		// can be compared in the 589 reply.
		loadCityVersion();
		requestCityInfo();
		return view;
	}

	private void loadCityVersion() {
		cityVersion = LocalStore.getString(getActivity(),
				"city_version");
	}

	// Expects the body's data object to map onto MOrderAddressModel, then copies consignee,
	// contact, phone, address and city name into the form. A missing data key throws JSONException
	// to the caller.
	private void fillAddress(String jsonData) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonData);
		JSONObject dataObj = jsonObj.getJSONObject("data");
		String addressJson = dataObj.toString();
		MOrderAddressModel addressModel = (MOrderAddressModel) JsonUtils.fromJson(addressJson,
				MOrderAddressModel.class);
		edtContact.setText(addressModel.getConsignee_contact());
		edtPhone.setText(addressModel.getConsignee_phone());
		tvDeailAddress.setText(addressModel.getAddress());
		edtClient.setText(addressModel.getConsignee());
		tvAddress.setText(addressModel.getCity_name());
	}

	private void setClickListeners() {
		tvAddress.setOnClickListener(this);
		layDefault.setOnClickListener(this);
		tvLocation.setOnClickListener(this);
		idAddressChangeTv.setOnClickListener(this);
	}

	// Shows the loading dialog and posts a getCityInfo call. city_version is added only when a
	// version was stored, and the reply arrives as request code 589.
	private void requestCityInfo() {
		LoadingDialog.show(getActivity(),
				getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("skey", AppUtils.deviceId);
		if (!StringUtils.isEmpty(cityVersion))
			params.put("city_version", cityVersion);

		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("c", "ClientManager");
		requestParams.put("a", "getCityInfo");
		requestParams.put("val", JsonUtils.mapToJson(params));
		ZenviDexNet.doPostWithHandleError(this, url,
				589, requestParams);
	}

	// Posts an ordersAddressNew call whose reply, code 588, is passed to fillAddress. Empty order
	// or client ids are left out of the payload.
	private void requestOrderAddress() {
		String url = C.BaseUrl;
		Map<String, String> params = new HashMap<String, String>();
		params.put("skey", AppUtils.deviceId);
		if (!StringUtils.isEmpty(orderId))
			params.put("orders_id", orderId);
		if (!StringUtils.isEmpty(clientId))
			params.put("client_id", clientId);
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("c", "OrderManager");
		requestParams.put("a", "ordersAddressNew");
		requestParams.put("val", JsonUtils.mapToJson(params));
		ZenviDexNet.doPostWithHandleError(this, url,
				588, requestParams);
	}

	// Checks contact, phone, region and detail in that order, and at the first empty one shows its
	// toast, closes the loading dialog and returns null; the client field may be empty. On success
	// it returns the trimmed form values plus the city id held in address.
	public Map<String, String> collectFormData() {

		String client = edtClient.getText().toString().trim();

		String contact = edtContact.getText().toString().trim();
		String phone = edtPhone.getText().toString().trim();
		String city = tvAddress.getText().toString().trim();
		String detailAddr = tvDeailAddress.getText().toString().trim();
		if (StringUtils.isEmpty(contact)) {
			ToastUtil.showToast(getActivity(),
					getString(R.string.qingshuru_plu));
			LoadingDialog.dismiss();
			return null;
		} else if (StringUtils.isEmpty(phone)) {
			ToastUtil.showToast(getActivity(),
					getString(R.string.qingshuru_bzq));
			LoadingDialog.dismiss();

			return null;
		} else if (StringUtils.isEmpty(city)) {
			ToastUtil.showToast(getActivity(),
					getString(R.string.qingshuru_zo1));
			LoadingDialog.dismiss();

			return null;
		} else if (StringUtils.isEmpty(detailAddr)) {
			ToastUtil.showToast(getActivity(),
					getString(R.string.qingwanshan_wo3));
			LoadingDialog.dismiss();

			return null;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("client", client);
		params.put("contact", contact);
		params.put("phone", phone);
		params.put("address", city);
		params.put("detailAddress", detailAddr);
		params.put("city_id", address.getCityId());
		return params;
	}

	@Override
	public void networkSuccess(int requestCode, Object data) {
		switch (requestCode) {
		// Caches the city list by version. With no stored version, the reply becomes both the
		// cache and cityData. With a matching version (case ignored), the cached string is used
		// instead; otherwise the cache is overwritten. cityData can therefore be either the reply
		// object or a stored string, and both go to CityPickerDialog.
		case 589:
			try {
				String version = new JSONObject(data.toString())
						.getJSONObject("data").getString("city_version");
				if (cityVersion == null) {
					LocalStore.put(getActivity(),
							"city_version", version);
					LocalStore.put(getActivity(),
							"city_result", data.toString());
					cityData = data;
				} else {
					if (cityVersion.equalsIgnoreCase(version))
						cityData = LocalStore.getString(
								getActivity(), "city_result");
					else {
						cityData = data;
						LocalStore.put(getActivity(),
								"city_version", version);
						LocalStore.put(getActivity(),
								"city_result", data.toString());
					}
				}
			} catch (JSONException e) {
				// On a malformed reply cityData keeps its old value, which is null on first load,
				// so tapping the region field does nothing.
				e.printStackTrace();
			}
			break;
		case 588:
			// A null body is ignored and the form stays as typed.
			if (data != null) {
				try {
					fillAddress(data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// Reply to addressSubmit from either confirm branch.
		case 508:
			if (mode != null && mode.equals(AddrAddMode.Add)) {
				ToastUtil.showToast(
						getActivity(),
						getString(R.string.tianjiashou_w51));
				getActivity().finish();
			} else
				ToastUtil.showToast(getActivity(),
						getString(R.string.xiugaishou_cst));
			// MReceiveAddrListFragment listens for this action and reloads its list, so the change
			// appears there whichever branch submitted it.
			getActivity().sendBroadcast(new Intent("addressAddrList"));
			break;
		// Parses the data object into AddressAipModel and lets the helper write the converted
		// fields into the form views and into address.
		case 2040:
			try {
				AddressAipModel aipData = (AddressAipModel) JsonUtils
						.fromJson(new JSONObject(data.toString())
								.getJSONObject("data").toString(),
								AddressAipModel.class);
				helper.applyConvertResult(aipData, address, edtContact, edtPhone,
						tvDeailAddress, edtClient, tvAddress);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void networkFailure(int requestCode, Object error) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity context = getActivity();
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case MAP_REQUEST_CODE:
				// Copies every field of the chosen map point into address so that the confirm
				// handler sends its ids and coordinates.
				MapContentModel cm = (MapContentModel) data
						.getSerializableExtra("map");
				address.setCityId(cm.getCityId());
				address.setDistrictId(cm.getDistrictId());
				address.setLatitude(cm.getLatitude());
				address.setLongitude(cm.getLongitude());
				address.setDetailAddr(cm.getDetailAddr());
				address.setSimpleAddr(cm.getSimpleAddr());
				address.setProvice(cm.getProvice());
				address.setCity(cm.getCity());
				address.setDistrict(cm.getDistrict());

				// The region field shows province, city and district joined by single spaces, so
				// province A, city B and district C give "A B C". The detail field gets detailAddr
				// and simpleAddr joined with no separator.
				tvAddress.setText(cm.getProvice() + " "
						+ cm.getCity() + " "
						+ cm.getDistrict());
				tvDeailAddress.setText(cm.getDetailAddr()
						+ cm.getSimpleAddr());

				// The field's side icon is cleared only when the map returned a detail address.
				if (!StringUtils.isEmpty(cm.getDetailAddr()))
					tvAddress.setCompoundDrawables(null, null, null, null);
				break;
			}
			break;
		}
	}

	// Receives the picker's choice; method 0 is the only case handled.
	private ResultCallback cityCallback = new ResultCallback() {
		@Override
		public void callBack(int method, Object obj) {
			switch (method) {
			case 0:
				// result format: "<city name>_<city id>"
				String info = obj.toString();
				// The value must contain an underscore, since index 1 is read. For
				// "Shanghai_310100" this gives name "Shanghai" and id "310100". The old detail
				// text is then cleared because it belonged to the previous region.
				String cityName = info.toString().split("_")[0];
				String id = info.toString().split("_")[1];
				address.setCityId(id);
				tvAddress.setText(cityName);
				tvDeailAddress.setText("");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lay_default:
			// Toggles the selected state, which the confirm handler sends as is_default T or F.
			ivDefault.setSelected(!ivDefault.isSelected());
			break;
		case R.id.tv_address:
			// The picker is not opened until the 589 reply has set cityData.
			if (cityData == null) {
				return;
			}
			CityPickerDialog cityPickerDialog = new CityPickerDialog(
					getActivity(), R.style.Translucent_NoTitle, cityCallback,
					cityData, 0);
			cityPickerDialog.setAnimStyle(R.style.dialog_up_anim);
			cityPickerDialog.show();
			break;
		// Checks the same four fields as collectFormData, and each failure closes the loading
		// dialog shown just above.
		case R.id.tv_confirm:
			LoadingDialog
					.show(getActivity(), "");
			String client = edtClient.getText().toString().trim();
			String consignee = edtContact.getText().toString().trim();
			String phone = edtPhone.getText().toString().trim();
			String city = tvAddress.getText().toString().trim();
			String detailAddr = tvDeailAddress.getText().toString().trim();
			String url = C.BaseUrl;
			if (StringUtils.isEmpty(consignee)) {
				ToastUtil.showToast(getActivity(),
						getString(R.string.qingshuru_plu));
				LoadingDialog.dismiss();
				return;
			}
			if (StringUtils.isEmpty(phone)) {
				ToastUtil.showToast(getActivity(),
						getString(R.string.qingshuru_bzq));
				LoadingDialog.dismiss();
				return;
			}
			if (StringUtils.isEmpty(city)) {
				ToastUtil.showToast(getActivity(),
						getString(R.string.qingshuru_zo1));
				LoadingDialog.dismiss();
				return;
			}
			if (StringUtils.isEmpty(detailAddr)) {
				ToastUtil.showToast(getActivity(),
						getString(R.string.qingwanshan_wo3));
				LoadingDialog.dismiss();
				return;
			}

			// Edit branch: sends the address_id held in address, and adds city_id and district_id
			// only when they are non-null. Coordinates go as plain decimal strings, and only when
			// both are non-zero.
			if (mode != null && mode.equals(AddrAddMode.Edit)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("skey", AppUtils.deviceToken);
				params.put("delete_flag", "F");
				params.put("address", city);
				params.put("address_id", address.getAddress_id());
				params.put("consignee", client);
				params.put("phone", phone);
				params.put("contact",consignee);

				if (address.getCityId() != null)
					params.put("city_id", address.getCityId());
				if (address.getLatitude() != 0 && address.getLongitude() != 0) {
					String latitude = String.valueOf(address.getLatitude());
					String longitude = String.valueOf(address.getLongitude());
					params.put("latitude", latitude);
					params.put("longitude", longitude);
				}
				if (address.getDistrictId() != null)
					params.put("district_id", address.getDistrictId());
				params.put("address_detail", detailAddr);
				if (ivDefault.isSelected())
					params.put("is_default", "T");
				else
					params.put("is_default", "F");
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("c", "DingHuo");
				requestParams.put("a", "addressSubmit");
				requestParams.put("val", JsonUtils.mapToJson(params));
				ZenviDexNet.doPostWithHandleError(getActivity(), url,
						508,
						requestParams);
				return;
			}

			// Add branch: ids and coordinates are filled only when a city id is set; otherwise
			// they go as empty strings. address_id is sent as 0.
			String cityId = "";
			String districtId = "";
			String dlatitude = "";
			String dlongitude = "";
			if (!StringUtils.isEmpty(address.getCityId())) {
				cityId = address.getCityId();
				// coordinates are sent scaled by 1e6
				BigDecimal dla = new BigDecimal(address.getLatitude() * 1E6);
				// A latitude of 31.5 gives the string "31500000", where String.valueOf on the
				// double would give "3.15E7".
				BigDecimal dlon = new BigDecimal(address.getLongitude() * 1E6);
				dlatitude = dla.toString();
				dlongitude = dlon.toString();
				districtId = address.getDistrictId();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("skey", AppUtils.deviceId);
			params.put("orders_id", orderId);
			params.put("client_id", clientId);
			params.put("delete_flag", "F");
			params.put("address", city);
			params.put("address_id", "0");
			params.put("contact", consignee);
			params.put("phone", phone);
			params.put("consignee", client);
			params.put("city_id", cityId);
			params.put("latitude", dlatitude);
			params.put("longitude", dlongitude);
			params.put("district_id", districtId);
			params.put("address_detail", detailAddr);
			if (ivDefault.isSelected())
				params.put("is_default", "T");
			else
				params.put("is_default", "F");
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("c", "DingHuo");
			requestParams.put("a", "addressSubmit");
			requestParams.put("val", JsonUtils.mapToJson(params));
			ZenviDexNet.doPostWithHandleError(getActivity(), url,
					508, requestParams);
			break;
		// 点击转换
		case R.id.id_address_change_tv:
			// The raw pasted text goes to the helper, which also receives this fragment; an empty
			// input only shows a toast.
			String ss = idAddressChangeEt.getText().toString();
			if (StringUtils.isEmpty(ss)) {
				ToastUtil.showToast(getContext(),
						getString(R.string.string_address_chanage_empty));
			} else {
				helper.convertAddress(getContext(), this, null, ss);
			}
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so that the analytics agent measures time spent on this page.
		MobclickAgent.onPageEnd(MReceiveAddrAddFragment.TAG18);
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(MReceiveAddrAddFragment.TAG18);
		MobclickAgent.onResume(getActivity());
	}

	public static enum AddrAddMode {
		Add, Edit
	};

}
