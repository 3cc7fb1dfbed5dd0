/*
 * Lets the user choose customer filters (search text, customer type, area and account status) and
 * returns them to the calling page as a string map. onCreate binds the views and restores any map
 * passed in under "screen_map". It then posts a request whose reply, tagged 1003, is parsed into
 * the type and status option lists and the area data. Each picker dialog reports back through
 * filterCallback with a flag, and the callback puts the display text in the row's TextView and the
 * id in its tag. The OK button turns those tags into the map and finishes with RESULT_OK; back
 * finishes with no result.
 */
package rs.dhb.manager.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.custom.model.MCustomScreenningResult;
import rs.dhb.manager.view.AreaPickerDialog;
import rs.dhb.manager.view.CustomFilterDialog;

public class MCustomScreenningActivity extends DHBActivity implements NetworkCallback {

	@BindView(R.id.dialog2_btn_cancel)
	Button clearBtn;

	@BindView(R.id.dialog2_btn_ok)
	Button okBtn;

	@BindView(R.id.com_account_name)
	ClearEditText inputV;

	@BindView(R.id.alongarea)
	TextView areaV;

	@BindView(R.id.agent)
	TextView agentV;

	@BindView(R.id.status)
	TextView statusV;

	@BindView(R.id.ibtn_back)
	ImageButton ibtnBack;

	@BindView(R.id.layout2)
	RelativeLayout typeLayout;

	@BindView(R.id.layout3)
	RelativeLayout areaLayout;

	@BindView(R.id.layout4)
	RelativeLayout statusLayout;

	@BindView(R.id.home_nav)
	RelativeLayout navgationBar;

	@BindView(R.id.home_title)
	TextView tvTitle;

	/**
	 * Status options for the status dialog; stays null until the 1003 reply is parsed, and is
	 * replaced by a fresh list on each parse.
	 */
	private List<MCustomScreenningResult.MNameValue> statusList;

	/**
	 * Customer type options for the type dialog, filled the same way as statusList.
	 */
	private List<MCustomScreenningResult.MNameValue> typeList;

	/**
	 * Whole option payload, handed to the area picker when the picker is first built.
	 */
	private MCustomScreenningResult.MScreenningData screenData;
	/**
	 * Third value reported by the area picker; restored from and sent back under "selectID", and
	 * only sent when not empty.
	 */
	private String selectId;

	/**
	 * Built on the first tap of the area row and reused afterwards, so later taps keep the
	 * screenData and selectId it was built with.
	 */
	private AreaPickerDialog rulePopup;

	/**
	 * Resets every row to its "all" label and drops its tag, so a following submitFilter leaves
	 * those keys out; selectId is not touched and the page stays open.
	 */
	private void clearFilters() {
		inputV.setText("");
		agentV.setText(getString(R.string.quanbu_jps));
		agentV.setTag(null);
		areaV.setText(getString(R.string.quanbu_jps));
		areaV.setTag(null);
		statusV.setText(getString(R.string.quanbubuhan_jps));
		statusV.setTag(null);
	}

	/**
	 * 解析操作数据
	 */
	private void parseFilterData(String json) {
		// A null parse result leaves the previous lists and screenData unchanged.
		MCustomScreenningResult filter = (MCustomScreenningResult) JsonUtils.fromJson(json,
				MCustomScreenningResult.class);
		if (filter != null) {
			screenData = filter.getData();
			typeList = new ArrayList<MCustomScreenningResult.MNameValue>();
			statusList = new ArrayList<MCustomScreenningResult.MNameValue>();
			statusList.addAll(filter.getData().getStatus());
			typeList.addAll(filter.getData().getType());
		}
	}

	/**
	 * Each chosen field adds two entries. One maps the fixed key to the id, and the other maps the
	 * id itself to the display text, for example "custom_type"->"5" and "5"->"Retail". initViews
	 * reads the text back through that second entry, so an id that equals a fixed key or another
	 * field's id overwrites it; the type text is also kept under "custom_type_name" and read from
	 * there first. search_content is always sent, even when it is empty.
	 */
	private void submitFilter() {
		Map<String, String> filter = new HashMap<String, String>();
		filter.put("search_content", inputV.getText().toString());
		if (agentV.getTag() != null) {
			filter.put("custom_type", agentV.getTag().toString());
			filter.put(agentV.getTag().toString(), agentV.getText().toString());
			filter.put("custom_type_name", agentV.getText().toString());
		}
		if (areaV.getTag() != null) {
			filter.put("along_area", areaV.getTag().toString());
			filter.put(areaV.getTag().toString(), areaV.getText().toString());
		}

		if (statusV.getTag() != null) {
			filter.put("account_status", statusV.getTag().toString());
			filter.put(statusV.getTag().toString(), statusV.getText().toString());
		}
		if (!StringUtils.isEmpty(this.selectId)) {
			filter.put("selectID", this.selectId);
		}
		Intent it = new Intent();
		// HashMap is Serializable but the declared type Map is not, so the cast is what selects
		// the Serializable putExtra overload.
		it.putExtra("screen_map", (Serializable) filter);
		this.setResult(RESULT_OK, it);
		this.finish();
	}

	/**
	 * Receives picker results by flag: 0 is a type item, 1 an area array, 2 a status item, and
	 * 9000 puts back the page title that the area tap replaced.
	 */
	private ResultCallback filterCallback = new ResultCallback() {
		@Override
		public void callBack(int flag, Object obj) {
			switch (flag) {
			case 0: {
				MCustomScreenningResult.MNameValue item = (MCustomScreenningResult.MNameValue) obj;
				agentV.setText(item.getName());
				agentV.setTag(item.getValue());
				break;
			}
			case 1: {
				// The array is {area id, area name, select id}; the id becomes the tag that
				// submitFilter sends as along_area.
				String[] data = (String[]) obj;
				String currentId = data[0];
				String currentV = data[1];
				areaV.setText(currentV);
				areaV.setTag(currentId);
				selectId = data[2];
				break;
			}
			case 2: {
				MCustomScreenningResult.MNameValue item = (MCustomScreenningResult.MNameValue) obj;
				statusV.setText(item.getName());
				statusV.setTag(item.getValue());
				break;
			}
			case 9000: {
				tvTitle.setText(getString(R.string.kehushaixuan_msq));
				break;
			}
			}
		}
	};

	/**
	 * Handles every clickable view of the page by id; each view gets its own instance, but none of
	 * them holds state.
	 */
	private class ScreenClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout2: {
				// A new type dialog is built on each tap, given the type list, flag 0 and the
				// current label.
				CustomFilterDialog agentFilterDialog = new CustomFilterDialog(typeList, filterCallback, 0,
						agentV.getText().toString(), true, getString(R.string.kehuleixing_eiv),
						MCustomScreenningActivity.this, R.style.Translucent_NoTitle);
				agentFilterDialog.setAnimStyle(R.style.dialog_anim);
				agentFilterDialog.show();
				break;
			}

			case R.id.layout3: {
				if (rulePopup == null) {
					rulePopup = new AreaPickerDialog(MCustomScreenningActivity.this, screenData, selectId,
							filterCallback, 1);
				}

				// The picker is anchored to the navigation bar, and the title switches to the
				// picking title until flag 9000 restores it.
				rulePopup.showAt(navgationBar);
				tvTitle.setText(getString(R.string.xuanzegui_icd));
				break;
			}
			case R.id.layout4: {
				CustomFilterDialog statusFilterDialog = new CustomFilterDialog(statusList, filterCallback, 2,
						statusV.getText().toString(), true, getString(R.string.zhanghaozhuangtai_zfq),
						MCustomScreenningActivity.this, R.style.Translucent_NoTitle);
				statusFilterDialog.setAnimStyle(R.style.dialog_anim);
				statusFilterDialog.show();
				break;
			}
			case R.id.dialog2_btn_cancel: {
				clearFilters();
				break;
			}
			case R.id.dialog2_btn_ok: {
				/* 提交筛选条件 */
				submitFilter();
				break;
			}
			case R.id.ibtn_back:
				MCustomScreenningActivity.this.finish();
				break;
			}
		}
	}

	/**
	 * 初始化操作视图
	 */
	@SuppressWarnings("unchecked")
	private void initViews() {
		tvTitle.setText(getString(R.string.kehushaixuan_msq));
		// This is the map submitFilter returned earlier, passed back in by the caller; when it is
		// null, the rows keep the text set by the layout.
		Map<String, String> currentFilter = (Map<String, String>) getIntent().getSerializableExtra("screen_map");
		if (currentFilter != null) {
			inputV.setText(StringUtils.isEmpty(currentFilter.get("search_content")) ? ""
					: currentFilter.get("search_content"));
			if (StringUtils.isEmpty(currentFilter.get("custom_type"))) {
				agentV.setText(getString(R.string.quanbu_jps));
			} else {
				// The label comes from "custom_type_name", or else through the id, which is the
				// second entry written by submitFilter.
				String typeName = currentFilter.get("custom_type_name");
				agentV.setText(typeName != null ? typeName : currentFilter.get(currentFilter.get("custom_type")));
				agentV.setTag(currentFilter.get("custom_type"));
			}
			if (StringUtils.isEmpty(currentFilter.get("along_area"))) {
				areaV.setText(getString(R.string.quanbu_jps));

			} else {
				// Text is looked up through the id, so {"along_area":"12","12":"East"} gives the
				// text "East" and the tag "12"; selectID is restored only together with an area.
				areaV.setText(currentFilter.get(currentFilter.get("along_area")));
				areaV.setTag(currentFilter.get("along_area"));
				selectId = currentFilter.get("selectID");
			}
			if (StringUtils.isEmpty(currentFilter.get("account_status"))) {
				statusV.setText(getString(R.string.quanbubuhan_jps));
			} else {
				statusV.setText(currentFilter.get(currentFilter.get("account_status")));
				statusV.setTag(currentFilter.get("account_status"));
			}

		}
		// 绑定点击事件
		ibtnBack.setOnClickListener(new ScreenClickListener());
		clearBtn.setOnClickListener(new ScreenClickListener());
		okBtn.setOnClickListener(new ScreenClickListener());
		typeLayout.setOnClickListener(new ScreenClickListener());
		areaLayout.setOnClickListener(new ScreenClickListener());
		statusLayout.setOnClickListener(new ScreenClickListener());
	}

	/**
	 * 加载选项数据
	 */
	private void loadData() {
		// Request 1003 matches the case handled in networkSuccess; the only value sent is the
		// device id under "skey".
		LoadingDialog.show(this, "");
		String url = C.BaseUrl;
		Map<String, String> val = new HashMap<String, String>();
		val.put("skey", AppUtils.deviceId);
		Map<String, String> param = new HashMap<String, String>();
		param.put("c", "ClientManager");
		param.put("a", "clientScreening");
		param.put("val", JsonUtils.mapToJson(val));
		ZenviDexNet.doPostWithHandleError(this, url, 1003, param);
	}

	@Override
	public void networkSuccess(int flag, Object obj) {
		switch (flag) {
		case 1003: {
			parseFilterData(obj.toString());
			break;
		}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_custom_screenning);
		ButterKnife.bind(this);
		initViews();
		loadData();
	}

	private static final String PAGE_NAME = "MScreenningActivity";

	/**
	 * A failed option request changes nothing here, so the lists keep their previous values.
	 */
	@Override
	public void networkFailure(int flag, Object obj) {
	}

	/**
	 * onPause and onResume pair page start and end events under PAGE_NAME with the analytics
	 * session calls.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME); // 统计页面
		MobclickAgent.onResume(this);
	}

}
