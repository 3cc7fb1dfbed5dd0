/*
 * Shows a goods search screen with a text field and two tag clouds, one for recent searches and
 * one for hot searches, filled from the SearchContentModel that reaches onMessage after
 * presenter.loadData. The keyboard's search key, the right-hand button and tag taps all set
 * keyword and go through doSearch. doSearch moves the term to the front of the recent list and
 * opens SearchResultActivity for a result. That result either writes a term back into the field or
 * clears it. The right-hand button doubles as cancel: with an empty field it closes the screen
 * instead of searching.
 */
package com.rs.dhb.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.daggerbase.BasePresenterActivity;
import com.rs.dhb.daggerbase.ActivityComponent;
import com.rs.dhb.search.model.SearchContentModel;
import com.rs.dhb.mvp.presenter.SearchPresenter;
import com.rs.dhb.widget.dialog.LoadingDialogHelper;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 商品搜索界面
 */
public class SearchActivity extends BasePresenterActivity implements View.OnClickListener {
	/**
	 * Injected through setupComponent; onCreate calls loadData on it, so it has to be set before
	 * that call or onCreate fails with a null reference.
	 */
	@Inject
	public SearchPresenter presenter;
	@BindView(R.id.iv_back)
	ImageView mIvBack;
	@BindView(R.id.search_goods_right)
	TextView mTvSearch;
	@BindView(R.id.search_goods_sch)
	ClearEditText et;
	@BindView(R.id.search_goods_his_tv)
	TextView mSearchGoodsHisTv;
	@BindView(R.id.flowlayout_his)
	TagFlowLayout mHisFlowLayout;
	@BindView(R.id.search_no_info)
	TextView mNoHistory;
	@BindView(R.id.search_goods_hot_tv)
	TextView mSearchGoodsHotTv;
	@BindView(R.id.tv_no_hot)
	TextView mTvNoHot;
	@BindView(R.id.search_goods_nav)
	RelativeLayout mSearchGoodsNav;
	@BindView(R.id.flowlayout_hot)
	TagFlowLayout mHotFlowLayout;
	private TagAdapter<String> historyAdapter;
	private TagAdapter<String> hotAdapter;
	/**
	 * Most recent first, capped at 30 by doSearch; the history adapter wraps this same list, so
	 * edits appear once notifyDataChanged is called.
	 */
	private List<String> recentSearches = new ArrayList<>();
	private List<String> hotSearches = new ArrayList<>();
	/**
	 * Term handed to SearchResultActivity; it is set from the field text or from a tapped tag just
	 * before each doSearch call.
	 */
	private String keyword = "";
	private static final String TAG = "SearchActivity";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_search);
		// Binding has to run before initViews, which dereferences the bound view fields.
		ButterKnife.bind(this);
		initViews();
		presenter.loadData();
		showSoftKeyboard(et);
	}

	// 初始化布局
	private void initViews() {
		// An optional "code" extra pre-fills the field, with the cursor placed after its last
		// character.
		String code = getIntent().getStringExtra("code");
		if (code != null) {
			et.setText(code);
			et.setSelection(code.length());
		} 
		et.setClearIconVisible(true);
		mTvSearch.setOnClickListener(this);
		mIvBack.setOnClickListener(this);

		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key is routed through the right-hand button, so it follows
				// the same empty-field and search rules as onClick.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mTvSearch.performClick();
					return true;
				}
				return false;
			}
		});
		et.addTextChangedListener(new TextWatcher() {


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the button label in step with the field: the cancel text while the field
				// is empty, the search text once anything is typed.
				if(StringUtils.isEmpty(s.toString())){
					mTvSearch.setText(getString(R.string.quxiao_yiv));
				}else{
					mTvSearch.setText(getString(R.string.sousuo_zz5));
				}
			}
		});
		
	}

	/**
	 * Moves keyword to the head of the history without duplicates, e.g. [a, b, c] searching b
	 * gives [b, a, c]; a new 31st entry pushes the oldest one (index 30) out. It then opens the
	 * result screen with request code 0, whose reply comes back in onActivityResult.
	 */
	private void doSearch() {
		if (recentSearches.contains(keyword)) {
			recentSearches.remove(keyword);
		}
		recentSearches.add(0, keyword);
		if (recentSearches.size() > 30) {
			recentSearches.remove(30);
		}
		// The adapter exists only after onMessage has run; before that the list is updated but
		// nothing is redrawn.
		if (historyAdapter != null) {
			historyAdapter.notifyDataChanged();
		}
		Intent it = new Intent(SearchActivity.this, SearchResultActivity.class);
		it.putExtra("search", keyword);
		startActivityForResult(it, 0);
	}

	/**
	 * Focus is enabled and requested first because showSoftInput only opens the keyboard for the
	 * focused view.
	 */
	private void showSoftKeyboard(final EditText searchInput) {
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) searchInput.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(searchInput, 0);
	}




	@Override
	public void setupComponent(ActivityComponent activityComponent) {
		activityComponent.inject(this);
	}

	@Override
	public void onResult(int flag, Object obj) {

	}

	@Override
	public void onMessage(int flag, Object obj) {
		// Server lists are appended to the local ones, then fresh adapters are built over those
		// same lists.
		SearchContentModel model = (SearchContentModel)obj;
		if(model!=null){
			if(model.getData()!=null){
                recentSearches.addAll(model.getData().getRecent_search());
                hotSearches.addAll(model.getData().getHot_search());
            }
        }
		//历史记录
		historyAdapter = new TagAdapter<String>(recentSearches) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_content_layout, null);
				tv.setText(s);
				return tv;
			}
		};
		//热门搜索
		hotAdapter = new TagAdapter<String>(hotSearches) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_content_layout, null);
				tv.setText(s);
				return tv;
			}
		};
		// An empty hot list shows the placeholder text instead of the tag cloud, and no adapter or
		// click listener is attached in that case.
		if (hotSearches == null || hotSearches.size() == 0) {
            mHotFlowLayout.setVisibility(View.GONE);
            mTvNoHot.setVisibility(View.VISIBLE);
        } else {
            mHotFlowLayout.setVisibility(View.VISIBLE);
            mTvNoHot.setVisibility(View.GONE);
            mHotFlowLayout.setAdapter(hotAdapter);
			//点击事件
			mHotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					// The tapped tag's own text becomes the search term.
					keyword = ((TextView) view).getText().toString();
					doSearch();
					return true;
				}
			});
        }
		if (recentSearches == null || recentSearches.size() == 0) {
            mHisFlowLayout.setVisibility(View.GONE);
            mNoHistory.setVisibility(View.VISIBLE);
        } else {
            mHisFlowLayout.setVisibility(View.VISIBLE);
            mNoHistory.setVisibility(View.GONE);
            mHisFlowLayout.setAdapter(historyAdapter);
            mHisFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					keyword = ((TextView) view).getText().toString();
					doSearch();
					return true;
				}
			});
        }
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 copies the "search" extra back into the field, or else the "code" extra;
		// any other result, including a back press, empties the field.
		if(resultCode==2){
			if(data.getStringExtra("search")!=null){
				et.setText(data.getStringExtra("search"));
				et.setSelection(data.getStringExtra("search").length());
			}else if(data.getStringExtra("code")!=null){
				et.setText(data.getStringExtra("code"));
				et.setSelection(data.getStringExtra("code").length());
			}

		}else{
			et.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.search_goods_right:
				// With an empty field this button acts as cancel and closes the screen.
				if(et.getText()==null||et.getText().toString().equals("")){
					finish();
				}else{
					keyword = et.getText().toString();
					doSearch();
				}
				break;
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page timing is opened here and closed in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// Closes any loading dialog still showing so it does not outlive the visible screen.
		LoadingDialogHelper.dismiss(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
