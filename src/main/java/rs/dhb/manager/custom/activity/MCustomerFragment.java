/*
 * Shows the customer list in pages of ten, fetching the next page when the last row becomes
 * visible and starting over at page one on a pull-down or a new filter. totalCount doubles as the
 * reset marker: zero means request page one; otherwise a page is requested only while the adapter
 * holds fewer rows than totalCount. Replies tagged 1001 go to handleCustomList, where the first
 * page builds the adapter and later pages are appended. A "com.dhb.change" broadcast rewrites the
 * status text of the matching customer in place. Row taps either start an order through the
 * presenter or open the customer detail page, depending on chooseOrderMode.
 */
package rs.dhb.manager.custom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.broadcast.BroadcastHelper;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.CustomerListAdapter;
import rs.dhb.manager.goods.present.MOpenOrderPresenter;
import rs.dhb.manager.home.model.CustomResult;

public class MCustomerFragment extends DHBFragment implements NetworkCallback {

	@BindView(R.id.custom_list)
	PullToRefreshListView customList;
	/**
	 * Page last requested; networkFailure steps it back so the same page is asked for again.
	 */
	private int page = 1;
	private CustomerListAdapter adapter;
	private List<CustomResult.Custom> customers = new ArrayList<CustomResult.Custom>();
	/**
	 * Server total taken from the first page; zero forces the next load to restart at page one.
	 */
	private int totalCount;
	/**
	 * Filter map from the screening page; the keys search_content, account_status, custom_type and
	 * along_area are read.
	 */
	private Map<String, String> searchParams;
	View footerView, emptyView;
	private MOpenOrderPresenter presenter;

	private AdapterItemListener itemListener = new AdapterItemListener() {
		/**
		 * respCode 选项编号，根据不同的选项做相应的处理，data 要传的值
		 */
		@Override
		public void valueChange(int respCode, Object data) {
		}

		/**
		 * respCode 选项编号，根据不同的选项做相应的处理，data 要传的值
		 */
		@Override
		public void adapterViewClicked(int respCode, View view, Object data) {

			// 9000 is the adapter's order action. custData holds {customer id, client id, client
			// name}; ordering takes the client id and name, as the detail page passes them. Any
			// other code opens the customer detail page.
			if (respCode == 9000) {
				String[] custData = (String[]) data;
				String clientId = custData[1];
				String clientName = custData[2];
				if (chooseOrderMode) {
					presenter.showChooseOrderDialog(clientId, clientName);
				} else {
					presenter.onLineOrder(clientId, clientName);
				}
			} else {
				String[] custData = (String[]) data;
				Intent it = new Intent(getActivity(), MCustomActivity.class);
				it.putExtra("IS_SHOW_DIALOG_CHOOSE_OPEN_ORDER", chooseOrderMode);
				it.putExtra("id", custData[0]);
				it.putExtra("client_id", custData[1]);
				AppUtils.startFragmentForResultSlideRight(it, MCustomerFragment.this, 0);
			}

		}
	};

	/**
	 * 客户状态变更广播接收器，用于及时更新列表中对应客户的状态
	 */
	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is {status letter, client id}; an empty client id is ignored.
			if (intent.getAction().equals("com.dhb.change")) {
				Object[] data = (Object[]) intent.getSerializableExtra("data");
				String status = data[0].toString();
				String clientId = data[1].toString();
				if (StringUtils.isEmpty(clientId)) {
					return;
				}
				for (CustomResult.Custom custom : customers) {
					if (custom.getBase_client_id().equals(clientId)) {
						if (!StringUtils.isEmpty(status)) {
							int currState = -1;
							// Letters A, C, T and F map to four status labels; any other letter
							// leaves currState at -1 and the status unchanged.
							switch (status) {
							case "A":
								currState = 0;
								break;
							case "C":
								currState = 1;
								break;
							case "T":
								currState = 2;
								break;
							case "F":
								currState = 3;
								break;
							}
							switch (currState) {
							case 0: {
								custom.setStatus(getString(R.string.daijihuo_tl2));
								break;
							}
							case 1: {
								custom.setStatus(getString(R.string.daishenhe_rjk));
								break;
							}
							case 2: {
								custom.setStatus(getString(R.string.yiqiyong_ac0));
								break;
							}
							case 3: {
								custom.setStatus(getString(R.string.yitingyong_i20));
								break;
							}
							}
						}
						// Stops at the first customer with that client id.
						break;
					}
				}
				// 更新列表状态
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	/**
	 * Read by the item listener on each tap and handed to the adapter when the first page arrives;
	 * true unless the host turns it off.
	 */
	boolean chooseOrderMode = true;

	protected void setChooseOrderMode(boolean chooseOrderMode) {
		this.chooseOrderMode = chooseOrderMode;
	}

	/**
	 * 解析列表数据
	 */
	private void handleCustomList(String json) {
		if (json != null) {
			CustomResult customResult = (CustomResult) JsonUtils.fromJson(json, CustomResult.class);
			// 判断有没有获取到数据
			if (customResult != null && customResult.getData() != null) {
				// An empty list marks the first page: the server list becomes the backing list and
				// a new adapter is built on it.
				if (customers.size() == 0) {
					customers = customResult.getData().getList();
					adapter = new CustomerListAdapter(customers, itemListener, chooseOrderMode);
					customList.setAdapter(adapter);
					if (!StringUtils.isEmpty(customResult.getData().getCount())) {
						this.totalCount = Integer.valueOf(customResult.getData().getCount());
					}
				} else {
					customers.addAll(customResult.getData().getList());
					adapter.notifyDataSetChanged();
				}
				// Adds the no-more-data footer once every row is loaded, for example with a count
				// of 25 after pages of 10, 10 and 5.
				if (totalCount == adapter.getCount()) {
					customList.getRefreshableView().addFooterView(footerView);
				}
			}
		}
	}

	private void initListView() {
		footerView = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data, null);
		emptyView = LayoutInflater.from(getContext()).inflate(R.layout.fail_layout, null);
		// 上拉加载更多
		customList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadCustomers();

			}
		});

		// 下拉加载
		customList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refView) {
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Clearing the rows and zeroing totalCount makes loadCustomers request page one;
				// the spinner is closed after 500 ms whether or not the reply has come.
				customers.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				totalCount = 0;
				loadCustomers();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						customList.onRefreshComplete();
					}
				}, 500);
			}
		});

	}

	/**
	 * 顾客数据加载
	 */
	private void loadCustomers() {
		String name = null;
		String stats = null;
		String typeId = null;
		String areaId = null;
		if (searchParams != null && searchParams.size() > 0) {
			name = searchParams.get("search_content");
			stats = searchParams.get("account_status");
			typeId = searchParams.get("custom_type");
			areaId = searchParams.get("along_area");
		}
		// Example: with totalCount 25 and 20 rows, page moves from 2 to 3; with 25 rows the method
		// returns without a request.
		if (this.totalCount == 0) {
			page = 1;
			customList.getRefreshableView().removeFooterView(footerView);
		} else {
			// adapter is set whenever totalCount is non-zero, since totalCount is only set in the
			// first-page branch of handleCustomList, right after the adapter is built.
			int localRec = adapter.getCount();
			if (localRec < totalCount) {
				page++;
			} else {
				return;
			}
		}
		LoadingDialog.show(getContext(), "");
		String url = C.BaseUrl;
		Map<String, String> val = new HashMap<String, String>();
		val.put("skey", AppUtils.deviceId);
		val.put("step", "10");
		val.put("page", String.valueOf(page));
		// Empty strings stand for no filter, so every key is always sent.
		val.put("search_content", StringUtils.isEmpty(name) ? "" : name);
		val.put("status", StringUtils.isEmpty(stats) ? "" : stats);
		val.put("type_id", StringUtils.isEmpty(typeId) ? "" : typeId);
		val.put("area_id", StringUtils.isEmpty(areaId) ? "" : areaId);
		Map<String, String> param = new HashMap<String, String>();
		param.put("c", "ClientManager");
		param.put("a", "getClientList");
		param.put("val", JsonUtils.mapToJson(val));
		ZenviDexNet.doPostWithHandleError(this, url, 1001, param);
	}

	private static MCustomerFragment instance;

	/**
	 * Returns a new fragment on each call; the static field only keeps the last one.
	 */
	public static MCustomerFragment getInstance() {
		instance = new MCustomerFragment();
		return instance;
	}

	/**
	 * Null keeps the current filter; either way the list is cleared and reloaded from page one.
	 */
	public void refreshWithFilter(Map<String, String> params) {
		if (params != null) {
			searchParams = params;
		}
		customers.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		totalCount = 0;
		loadCustomers();
	}

	@Override
	public void networkSuccess(int flag, Object obj) {
		switch (flag) {
		case 1001: {
			// A body of exactly "400" shows the failure layout as the empty view instead of being
			// parsed.
			if (obj.toString().equals("400")) {
				customList.setEmptyView(emptyView);
			} else {
				handleCustomList(obj.toString());
			}
			break;
		}
		}
	}

	@Override
	public void networkFailure(int flag, Object obj) {
		// Undoes the increment from loadCustomers, for example page 3 back to 2, so the next
		// scroll requests page 3 again; page one is left as it is.
		if (flag == 1001 && page > 1) {
			page--;
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fgm_m_custom, null);
		ButterKnife.bind(this, root);
		// The first page is requested as the view is created; the receiver registered here is
		// unregistered in onDestroy.
		loadCustomers();
		initListView();
		presenter = new MOpenOrderPresenter(getActivity());
		BroadcastHelper.register(getActivity(), "com.dhb.change", statusReceiver);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BroadcastHelper.unregister(getActivity(), statusReceiver);
	}

	private static final String PAGE_NAME = "MDataBoardashFragment";

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * onPause and onResume send page end and start events under PAGE_NAME.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME); // 统计页面
	}

}
