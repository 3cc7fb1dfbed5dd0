/*
 * Runs the login screen. It reads an account and password, keeps up to three recently used account
 * names in LocalStore for a dropdown, and hands submission to AccountPresenter. A reply with
 * request type 505 carries a key; login(key) encrypts the password with it and posts request 504,
 * whose success reply rotates the saved names and passes the JSON to the presenter. A
 * layout-change listener compares tvCompany's current screen Y with the Y captured at first
 * layout, and slides the scroll container up or back. Debug builds add an environment picker that
 * rewrites the static URLs on C and persists them. onResume clears stored session values and push
 * tokens.
 */
package com.rs.dhb.login.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.account.presenter.AccountPresenter;
import com.rs.dhb.base.activity.DHBNewActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.umengpush.PushManager;
import com.rs.dhb.utils.IMHelper;
import com.rs.dhb.utils.PasswordUtils;
import com.rs.dhb.view.DHBDownloadDialog;
import com.rs.dhb.view.SkinTextView;
import com.rs.dhb.wxapi.WXEntryActivity;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.common.DeviceUtils;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.common.MacAddressUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import app.manager.helper.SyncStateReset;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends DHBNewActivity implements OnClickListener, NetworkCallback, OnLayoutChangeListener
{
	/**
	 * Also used as the MobclickAgent page name, so the onPageStart and onPageEnd calls pair up.
	 */
	private static final String TAG = "LoginActivity";
	@BindView(R.id.btn_login)
	SkinTextView btnLogin;
	@BindView(R.id.tv_regist)
	TextView tvRegist;
	@BindView(R.id.tv_forget_password)
	TextView tvForgetPassword;
	@BindView(R.id.iv_shang)
	ImageView ivShang;
	@BindView(R.id.lay_info)
	RelativeLayout layInfo;
	@BindView(R.id.tips)
	TextView tipsV;
	@BindView(R.id.scroll_container)
	ScrollView scContainer;
	@BindView(R.id.id_private_cb)
	TextView id_private_cb;
	@BindView(R.id.id_private_tv)
	TextView id_private_tv;
	@BindView(R.id.tv_envinorment)
	TextView tvEnvinorment;
	/**
	 * Built on the first tv_envinorment click and only shown on later clicks, so the instance is
	 * reused.
	 */
	AlertDialog envDialog;
	/**
	 * The same params object scContainer holds; onLayoutChange zeroes its bottomMargin and
	 * reapplies it when the form returns.
	 */
	private RelativeLayout.LayoutParams scrollParams;
	/**
	 * Set true by moveLoginForm and cleared by animListener when the animation ends. On screens
	 * 960 px or shorter it is cleared at once. onLayoutChange ignores layout changes while this is
	 * true.
	 */
	private boolean animating;
	/**
	 * The trimmed name after ToastUtil.normalizePhone; this form is sent to the server and given
	 * to handleLoginSuccess.
	 */
	private String accountName;
	/**
	 * Replaced on every showAccountDropdown call that finds saved names, and set to null after the
	 * last name is deleted from the list.
	 */
	PopupWindow popupWindow;
	@BindView(R.id.tv_company)
	View tvCompany;
	@BindView(R.id.tv_experience)
	TextView tvExperience;
	@BindView(R.id.iv_dhb)
	ImageView ivDhb;
	@BindView(R.id.edt_password)
	EditText edtPassword;
	@BindView(R.id.edt_username)
	EditText edtUsername;
	@BindView(R.id.iv_account_clear)
	ImageView ivAccountClear;
	@BindView(R.id.iv_psd_clear)
	ImageView ivPsdClear;
	@BindView(R.id.id_weixini_login)
	TextView idWeixiniLogin;//微信登录入口
	@BindView(R.id.ll_login)
	LinearLayout llLogin;
	@BindView(R.id.tv_douyin)
	TextView dyBtn;

	/**
	 * Starts false on each creation and is flipped by id_private_cb; the login button refuses to
	 * submit while it is false.
	 */
	private boolean privacyAgreed;
	/**
	 * Mirrors the LocalStore keys LoginActivitynameFirst, Second and Third as of the last
	 * loadSavedNames call; they are not reread after the writes in networkSuccess.
	 */
	private String savedNameFirst, savedNameSecond, savedNameThird;
	/**
	 * The trimmed raw text without normalization; this is the value stored in the recent-name
	 * slots.
	 */
	private String username;
	private AccountPresenter presenter;
	/**
	 * Set by setWxLoginVisible and passed to presenter.checkLoginReady on every readiness check.
	 */
	private boolean accountLoginAllowed;
	/**
	 * Zero until the one-shot global layout listener records tvCompany's screen Y; onLayoutChange
	 * does nothing while it is zero.
	 */
	private int companyTopY;

	/**
	 * Index order matters: 0 is treated as release, 1 and 2 open the custom-entry dialog instead
	 * of switching, and the rest go through switchEnvironment.
	 */
	private String[] envUrls = new String[] {
			C.getBase(),

			C.getManagerApiTest1(),
			C.getManagerApiTest2(),
			C.getBaseTest(),
			C.getBaseTestHttps(),
			C.getOptimizeApiTest()
	};

	/**
	 * Rows of {"name": value} ordered Third, Second, First. The same list object is the adapter's
	 * items, so removals in the adapter and rebuilds in loadSavedNames act on one list.
	 */
	private List<Map<String, Object>> savedNames = new ArrayList<Map<String, Object>>();

	private void initViews()
	{

		String current_id = C.getCurrentCompanyId();

		// Only this one company id shows tvCompany. This runs after setExpOrCompnayVisible in
		// onCreate, so it overrides that earlier INVISIBLE.
		if ("118615".equals(current_id)) {
			tvCompany.setVisibility(View.VISIBLE);
		}else {
			tvCompany.setVisibility(View.GONE);
		}
		WindowManager wm = getWindowManager();
		// Raw display height in pixels; dropdownOffset is a third of it, e.g. 1920 gives 640.
		screenHeight = wm.getDefaultDisplay().getHeight();
		dropdownOffset=screenHeight/3;
		layInfo.addOnLayoutChangeListener(this);
		// Prefills the account used last, but fillPhoneFromIntent and fillFinishRegAccount run
		// later in onCreate and can overwrite it.
		String lastAccount = LocalStore.getString(this, "login_name");
		if (!StringUtils.isEmpty(lastAccount))
		{
			edtUsername.setText(lastAccount);
		}
		edtUsername.setTextColor(Color.parseColor("#222222"));
		scrollParams = (RelativeLayout.LayoutParams) scContainer.getLayoutParams();
	}

	/**
	 * Rebuilds the popup from savedNames but does not show it; the iv_shang click shows or
	 * dismisses it. With no names it toasts and restores the dark text colour the click had turned
	 * grey.
	 */
	private void showAccountDropdown()
	{
		if (savedNames == null || savedNames.size() == 0)
		{
			ToastUtil.showToast(getApplicationContext(), getString(R.string.wulishi_e3l));
			edtUsername.setTextColor(Color.parseColor("#222222"));
			return;
		}

		AccountDropdownAdapter adapter = new AccountDropdownAdapter(this, savedNames, R.layout.login_dropdown_item,
				new String[] { "name", "drawable" }, new int[] { R.id.tv, R.id.delete });
		ListView listView = new ListView(this);
		Drawable diver = getResources().getDrawable(R.drawable.login_popup_line_bg);
		listView.setDivider(diver);
		listView.setDividerHeight(1);
		listView.setAdapter(adapter);
		// Width matches the username field. Focusable with a background drawable set below, so a
		// touch outside dismisses it and fires onDismiss.
		popupWindow = new PopupWindow(listView, edtUsername.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		Drawable back = getResources().getDrawable(R.drawable.login_transparent);
		popupWindow.setBackgroundDrawable(back);
		popupWindow.setOnDismissListener(new OnDismissListener()
		{

			@Override
			@SuppressLint("NewApi")
			public void onDismiss()
			{
				// Restores the transparent field background and the down-arrow icon before the
				// text colour goes back to dark.
				dismissDropdown();
				edtUsername.setTextColor(Color.parseColor("#222222"));
			}
		});
	}

	/**
	 * Caches a row's label and delete button in the row tag so recycled rows skip findViewById.
	 */
	class DropdownHolder
	{
		TextView label;
		ImageButton deleteButton;
	}

	/**
	 * Reads count, items and views straight from the shared list, so notifyDataSetChanged reflects
	 * removals at once.
	 */
	class AccountDropdownAdapter extends SimpleAdapter
	{
		private List<Map<String, Object>> items;

		public AccountDropdownAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to)
		{
			super(context, data, resource, from, to);
			items = data;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Inflates a new row only when none is offered for reuse; otherwise the holder comes
			// back from the recycled row's tag.
			View row = null;
			DropdownHolder holder = null;
			if (convertView == null)
			{
				holder = new DropdownHolder();
				row = LayoutInflater.from(LoginActivity.this).inflate(R.layout.login_dropdown_item, null);
				holder.label = (TextView) row.findViewById(R.id.tv);
				holder.deleteButton = (ImageButton) row.findViewById(R.id.delete);
				row.setTag(holder);

			}
			else
			{
				row = convertView;
				holder = (DropdownHolder) row.getTag();
			}
			if (position == items.size() - 1)
			{
				row.setBackgroundResource(R.color.new_normal_bgcolor);
			}
			else
			{
				row.setBackgroundResource(R.color.new_normal_bgcolor);
			}
			final Map<String, Object> item = items.get(position);
			holder.label.setText(item.get("name").toString());
			holder.label.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					// The cursor moves to the end only for 13-character names; for example,
					// 13800000000 formatted as 138 0000 0000 is 13 characters long.
					edtUsername.setText(item.get("name").toString());
					int length = item.get("name").toString().length();
					if (length == 13)
					{
						edtUsername.setSelection(length);
					}
					dismissDropdown();
					edtUsername.setBackgroundResource(R.drawable.bg_new_input_focus);
				}
			});
			holder.deleteButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					// Clears the first slot whose stored name equals this row. If two slots hold
					// the same name, only the earlier one in this chain is cleared.
					if (item.get("name").equals(savedNameFirst))
					{
						LocalStore.put(getApplicationContext(), "LoginActivitynameFirst", null);
					}
					else if (item.get("name").equals(savedNameSecond))
					{
						LocalStore.put(getApplicationContext(), "LoginActivitynameSecond", null);
					}
					else if (item.get("name").equals(savedNameThird))
					{
						LocalStore.put(getApplicationContext(), "LoginActivitynameThird", null);
					}
					// Removing by position and then calling loadSavedNames refills the same list
					// from LocalStore, so the list ends up matching the stored slots.
					items.remove(position);
					notifyDataSetChanged();
					loadSavedNames();
					// Once the last name is gone the popup is dismissed and dropped, so the next
					// iv_shang click rebuilds it.
					if (savedNames == null || savedNames.size() == 0)
					{
						if (popupWindow != null)
						{
							dismissDropdown();
							popupWindow = null;
						}
					}
				}
			});
			return row;
		}

	}

	/**
	 * Set in initViews from the default display height.
	 */
	private int screenHeight = 0;
	/**
	 * Screen Y of the username field, recorded on the first touch that reaches that branch; zero
	 * means not yet measured.
	 */
	private int usernameTop = 0;
	private int dropdownOffset = 0;
	/**
	 * Height of ivDhb captured at first layout; it caps how far moveLoginForm slides the form up.
	 */
	private int ivDhbHeight = 0;

	/**
	 * Only onAnimationEnd matters here: it reopens onLayoutChange by clearing animating.
	 */
	private Animator.AnimatorListener animListener = new Animator.AnimatorListener()
	{
		@Override
		public void onAnimationStart(Animator animation)
		{
		}

		@Override
		public void onAnimationRepeat(Animator animation)
		{
		}

		@Override
		public void onAnimationEnd(Animator animation)
		{
			animating = false;
		}

		@Override
		public void onAnimationCancel(Animator animation)
		{
		}
	};

	/**
	 * 使用服务器返回的key加密密码后提交登录
	 */
	private void login(final String key)
	{
		// When the typed name differs from the last stored login_name, sync state is reset. This
		// happens before validation, so it runs even if the fields turn out empty.
		String oldName = LocalStore.getString(this, "login_name");
		if ((edtUsername.getText().toString() != null) && (oldName != null) && (!edtUsername.getText().toString().equals(oldName)))
		{
			SyncStateReset.resetSyncState(this, true);
		}
		// username keeps the trimmed text for the recent-name slots, while accountName is
		// normalized for the request.
		username = edtUsername.getText().toString().trim();
		accountName = edtUsername.getText().toString().trim();
		accountName = ToastUtil.normalizePhone(accountName);
		String password = edtPassword.getText().toString().trim();
		// Each validation failure dismisses any open loading dialog before returning, so no
		// spinner stays on screen.
		if (StringUtils.isEmpty(accountName))
		{
			ToastUtil.showToast(getApplicationContext(), getString(R.string.qingshuru_rgz));
			LoadingDialog.dismiss();
			return;
		}
		if (StringUtils.isEmpty(password))
		{
			ToastUtil.showToast(getApplicationContext(), getString(R.string.qingshuru_ht9));
			LoadingDialog.dismiss();
			return;
		}
		String baseUrl = password;
		// The password goes out only in the form PasswordUtils.encryptPassword produces with the
		// server-supplied key.
		String encrypedUrl = PasswordUtils.encryptPassword(baseUrl, key);
		LoadingDialog.show(LoginActivity.this, getString(R.string.jiazaizhong_kh6));
		String url = C.BaseUrl;
		// Credentials plus device and app details; company_id comes from C at call time.
		Map<String, String> params = new HashMap<String, String>();
		params.put("accounts_name", accountName);
		params.put("accounts_pass", encrypedUrl);
		params.put("action", "noSkey");
		params.put("source_device", "android");
		params.put("mac_device", MacAddressUtils.getMacAddress(getApplicationContext()));
		params.put("company_id", C.getCurrentCompanyId());
		params.put("equipment_systerm", "android");
		params.put("equipment_mode", DeviceUtils.getDeviceModel());
		params.put("equipment_version", DeviceUtils.getSystemVersion());
		params.put("equipment_uuid", DeviceUtils.getDeviceUuid(getApplicationContext()));
		params.put("app_version", AppUtils.getAppVersionTag());
		// Outer envelope: c and a choose the server handler, and val carries the params map
		// serialized as JSON.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("c", "DingHuo");
		maps.put("a", "getSkeyValue");
		maps.put("val", JsonUtils.mapToJson(params));
		// Request type 504 sends the reply to the 504 case in networkSuccess.
		ZenviDexNet.doPost(LoginActivity.this, url, 504, maps);
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. Only a non-empty CODE_WX extra on the
	 * matching action reaches presenter.onWxCodeReceived.
	 */
	private BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("BROADCAST_ACTION_GET_WX_CODE")) {
				String code = intent.getStringExtra("CODE_WX");
				if (!TextUtils.isEmpty(code)) {
					presenter.onWxCodeReceived(code);
				}
			}
		}
	};

	/**
	 * The order is required: the presenter exists before any listener can call it, window flags
	 * are set before setContentView, ButterKnife.bind precedes all view access, and
	 * setExpOrCompnayVisible runs before initViews so initViews decides tvCompany's visibility.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		presenter = new AccountPresenter(this);
		// Marks the app as logged out as soon as this screen is created.
		AppUtils.isLoggedIn=false;
		applyNavigationFlags();
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		setExpOrCompnayVisible();
		initViews();
		bindListeners();
		loadSavedNames();
		fillPhoneFromIntent();
		fillFinishRegAccount();
		PushManager.stopRemoteService();
		setupPrivacyText();
		registerReceiver(wxCodeReceiver, new IntentFilter("BROADCAST_ACTION_GET_WX_CODE"));
		// Runs last, so accountLoginAllowed stays false until here; any readiness check fired
		// earlier in onCreate sees false.
		setWxLoginVisible(ConfigHelper.havaCustomizationWxLoginPermission(this),ConfigHelper.havaCustomizationAccountLoginPermission(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Paired with registerReceiver in onCreate; afterwards WXEntryActivity is told this page
		// is no longer active.
		unregisterReceiver(wxCodeReceiver);
		WXEntryActivity.setLoginPageActive(this, false);
	}

	/**
	 * If tvCompany has moved away from its first-layout Y, the form slides up and the extra views
	 * hide. If it is back at that Y, the margin resets, the form slides back, the dropdown closes
	 * and both field highlights clear.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{

		if(!animating && companyTopY != 0)
		{
			int[] locationCompany=new int[2];
			tvCompany.getLocationOnScreen(locationCompany);
			int currentCompanyTopY= locationCompany[1];
			if(companyTopY!=currentCompanyTopY){
				moveLoginForm(false);
				hideExtraViews(true);
			}else{
				scrollParams.bottomMargin=0;
				scContainer.setLayoutParams(scrollParams);
				moveLoginForm(true);
				if(popupWindow != null && popupWindow.isShowing())
				{
					dismissDropdown();
				}
				edtPassword.setBackgroundResource(R.color.transparent);
				edtUsername.setBackgroundResource(R.color.transparent);
				hideExtraViews(false);
			}

		}


	}

	/**
	 * Slides scContainer vertically over 300 ms, but only on screens taller than 960 px; shorter
	 * screens just clear animating.
	 */
	private void moveLoginForm(boolean reset){
		animating = true;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenH = dm.heightPixels;
		if(screenH>960) {
			if (reset) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(scContainer, "translationY", 0).setDuration(300);
				animator.addListener(animListener);
				animator.start();
			} else {
				int[] location1 = new int[2];
				edtUsername.getLocationOnScreen(location1);
				Log.e("test", "------>Y:"+location1[1]);
				// Distance from the status bar down to the username field, capped at ivDhbHeight.
				// For example, field Y 700, status bar 60 and ivDhb 400 give value 640, so
				// translationY becomes -400.
				int value = (location1[1] - AppUtils.getStatusBarHeight(this));


				ObjectAnimator animator = ObjectAnimator.ofFloat(scContainer, "translationY", -(value > ivDhbHeight ? ivDhbHeight : value)).setDuration(300);
				tipsV.setText("");
				animator.addListener(animListener);
				animator.start();
			}
		}else{
			animating = false;
		}

	}

	/**
	 * Adds a translucent status bar only on KitKat or later devices that the check below reports
	 * as having a soft navigation bar.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	private void applyNavigationFlags()
	{
		if (hasSoftNavigationBar(this) && AppUtils.isKitKatOrAbove())
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}


	/**
	 * Starts from the framework bool config_showNavigationBar, which the qemu.hw.mainkeys property
	 * can override: "1" forces no bar and "0" forces one. Without that resource, a bar is assumed
	 * when there is no permanent menu key.
	 */
	@SuppressLint("NewApi")
	private static boolean hasSoftNavigationBar(Context context)
	{
		final Resources resources = context.getResources();
		int softnavigationbarResourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		if (softnavigationbarResourceId != 0)
		{
			boolean hasNav = resources.getBoolean(softnavigationbarResourceId);

			String navBarOverride = getMainKeysProperty();
			if ("1".equals(navBarOverride))
			{//判断是否隐藏了底部虚拟按键
				hasNav = false;
			}
			else if ("0".equals(navBarOverride))
			{
				hasNav = true;
			}
			return hasNav;
		}
		// 没有该配置时，根据是否有实体菜单键判断
		boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
		return !hasMenuKey;
	}

	/**
	 * Joins four segments: grey text, a clickable agreement link, grey text, and a clickable
	 * privacy link. Both links use a custom colour with no underline.
	 */
	private void setupPrivacyText()
	{
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		SpannableString string = new SpannableString(getResources().getString(R.string.string_private1));
		string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_private_gray)), 0,
				string.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableString string2 = new SpannableString(getResources().getString(R.string.string_private2));
		ClickableSpan span = new ClickableSpan()
		{
			@Override
			public void onClick(@NonNull View widget)
			{
				MeFragment.openPrivacyPage(LoginActivity.this, "agreement");
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.login_private_text_bg));
				ds.setUnderlineText(false);
			}
		};
		string2.setSpan(span, 0, string2.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

		SpannableString string3 = new SpannableString(getResources().getString(R.string.string_private3));
		string3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_private_gray)), 0,
				string3.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		SpannableString string4 = new SpannableString(getResources().getString(R.string.string_private4));
		ClickableSpan span2 = new ClickableSpan()
		{
			@Override
			public void onClick(@NonNull View widget)
			{
				MeFragment.openPrivacyPage(LoginActivity.this, "privacy");
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds)
			{
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.login_private_text_bg));
				ds.setUnderlineText(false);
			}
		};
		string4.setSpan(span2, 0, string4.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

		spannableStringBuilder.append(string);
		spannableStringBuilder.append(string2);
		spannableStringBuilder.append(string3);
		spannableStringBuilder.append(string4);

		id_private_tv.setText(spannableStringBuilder);
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		id_private_tv.setMovementMethod(LinkMovementMethod.getInstance());
		id_private_cb.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The view's selected state mirrors the flag, so the checkbox look and the login
				// gate always agree.
				privacyAgreed = !privacyAgreed;
				id_private_cb.setSelected(privacyAgreed);
			}
		});
	}

	/**
	 * Only an 11-character phone extra is used; it is shown in 3-4-4 form with the cursor at the
	 * end, and any other length is ignored.
	 */
	private void fillPhoneFromIntent()
	{

		String phone = this.getIntent().getStringExtra("phone");
		if (phone != null && phone.length() == 11)
		{
			phone = formatPhone(phone);
			edtUsername.setText(phone);
			edtUsername.setSelection(phone.length());
		}
	}

	/**
	 * Wires every input and button. In debug builds it also restores a persisted test base URL
	 * before showing it.
	 */
	@SuppressLint(
			"ClickableViewAccessibility")
	private void bindListeners()
	{
		if(AppDebug.debug) {
			if (!StringUtils.isEmpty(LocalStore.getString(getApplicationContext(), "test_base_url"))&&AppDebug.debug)
			{
				// The saved URL passes through AppDebug.apiUrl again, and H5Url is restored
				// alongside it so both point at the same environment.
				C.BaseUrl = AppDebug.apiUrl(LocalStore.getString(getApplicationContext(), "test_base_url"));
				C.H5Url = LocalStore.getString(getApplicationContext(), "test_h5_url");
			}
			tvEnvinorment.setText(C.BaseUrl);
			tvEnvinorment.setOnClickListener(this);
			// On this first click envDialog is still null, so the click only builds the dialog
			// without showing it.
			tvEnvinorment.performClick();
		}else{
			tvEnvinorment.setVisibility(View.GONE);
		}

		ivShang.setOnClickListener(this);
		ivAccountClear.setOnClickListener(this);
		updateAccountClearVisibility();
		ivPsdClear.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvRegist.setOnClickListener(this);
		// Registration is hidden, but keeps its space, for the company ids C.needExtraDeal
		// matches.
		if(C.needExtraDeal("143368") || C.needExtraDeal("167616")) {
			tvRegist.setVisibility(View.INVISIBLE);
		}

		tvForgetPassword.setOnClickListener(this);
		tvCompany.setOnClickListener(this);
		dyBtn.setOnClickListener(this);
		// One-shot listener: it removes itself at once, so companyTopY and ivDhbHeight hold the
		// first-layout values that onLayoutChange compares against.
		tvCompany.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{
			public void onGlobalLayout()
			{
				tvCompany.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int[] locationCompany=new int[2];
				tvCompany.getLocationOnScreen(locationCompany);
				companyTopY = locationCompany[1];
				ivDhbHeight = ivDhb.getHeight();
			}
		});
			edtUsername.setOnTouchListener(new OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// On touch down it rechecks readiness through the presenter; returning false
					// lets the EditText still take focus and place the cursor.
					if(event.getAction()==0) {
						isLoginReady();
					}
					else if (event.getAction() == MotionEvent.ACTION_DOWN)
					{

						edtUsername.setBackgroundResource(R.drawable.bg_new_input_focus);
						edtPassword.setBackgroundResource(R.color.transparent);
						ivPsdClear.setVisibility(View.INVISIBLE);
						updateAccountClearVisibility();
						if (usernameTop == 0)
						{
							int[] location1 = new int[2];
							edtUsername.getLocationOnScreen(location1);
							usernameTop = location1[1];//y轴位置
						}

					}
					return false;
				}
			});
			edtPassword.setOnTouchListener(new OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if(event.getAction()==0){
						isLoginReady();
					}
					else if (event.getAction() == MotionEvent.ACTION_DOWN)
					{

								edtPassword.setBackgroundResource(R.drawable.bg_new_input_focus);
								edtUsername.setBackgroundResource(R.color.transparent);
								ivAccountClear.setVisibility(View.INVISIBLE);
								updatePasswordClearVisibility();
								if(usernameTop==0){
									int[] location1 = new int[2];
									edtUsername.getLocationOnScreen(location1);
									usernameTop=location1[1];//y轴位置
								}

					}
					return false;
				}
			});
			// Every password edit rechecks readiness, hides the server error tip and updates the
			// clear icon.
			edtPassword.addTextChangedListener(new TextWatcher()
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					isLoginReady();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}
				
				@Override
				public void afterTextChanged(Editable s)
				{
					tipsV.setVisibility(View.GONE);
					updatePasswordClearVisibility();
				}
			});
			edtUsername.addTextChangedListener(new TextWatcher()
			{
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					isLoginReady();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}
				
				@Override
				public void afterTextChanged(Editable s)
				{
					tipsV.setVisibility(View.GONE);
					updateAccountClearVisibility();
				}
			});

			// The keyboard's Done action goes through the login button's click path, so the
			// privacy and readiness checks still apply.
			edtPassword.setOnEditorActionListener(new OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					if (actionId == EditorInfo.IME_ACTION_DONE)
					{
						btnLogin.performClick();
						return true;
					}
					return false;
				}
			});
	}

	/**
	 * 账号输入框控制按钮显示隐藏
	 */
	private void updateAccountClearVisibility()
	{
		// INVISIBLE rather than GONE keeps the icon's space, so the field width does not jump as
		// text appears.
		if (!StringUtils.isEditTextEmpty(edtUsername))
		{
			ivAccountClear.setVisibility(View.VISIBLE);
		}
		else
		{
			ivAccountClear.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 体验和公司选择区域在某些时候要消失
	 */
	private void hideExtraViews(boolean doHide){
		// Only hides; passing false leaves both views as they are.
		if(doHide){
			tvExperience.setVisibility(View.INVISIBLE);
			tvCompany.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 隐藏体验和公司选择区域
	 */
	private void setExpOrCompnayVisible() {
			// Hides both views at startup; initViews later reshows tvCompany for one company id.
			tvExperience.setVisibility(View.INVISIBLE);
			tvCompany.setVisibility(View.INVISIBLE);
	}

	/**
	 * 密码输入框控制显示隐藏
	 */
	private void updatePasswordClearVisibility()
	{
		// Shows the password clear icon only while the field has text.
		if (!StringUtils.isEditTextEmpty(edtPassword))
		{
			ivPsdClear.setVisibility(View.VISIBLE);
		}
		else
		{
			ivPsdClear.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Runs after fillPhoneFromIntent in onCreate, so a finishReg extra wins over a phone extra.
	 */
	private void fillFinishRegAccount()
	{
		String finishReg = this.getIntent().getStringExtra("finishReg");
		if (!StringUtils.isEmpty(finishReg))
		{
			edtUsername.setText(finishReg);
			edtUsername.setSelection(finishReg.length());
		}
	}

/**
 * Opened in an external viewer by the tv_company click through ACTION_VIEW.
 */
private  String homeUrl = "http://www.vendor.example";

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_shang:
		{
			// The text turns grey while the dropdown is open; onDismiss and the empty-list path
			// turn it dark again.
			edtUsername.setTextColor(Color.parseColor("#999999"));
			showAccountDropdown();
			if (popupWindow != null)
			{
				if (!popupWindow.isShowing())
				{
					// The arrow flips to the up icon only when the popup is actually shown.
					popupWindow.showAsDropDown(edtUsername);
					ivShang.setImageDrawable(getResources().getDrawable(R.drawable.down_up));
				}
				else
				{
					dismissDropdown();
				}
			}
		}
			break;
		case R.id.tv_company:
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(homeUrl));
			startActivity(intent);
		}
			break;
		case R.id.iv_account_clear:
		{
			edtUsername.setText("");
		}
			break;
		case R.id.iv_psd_clear:
		{
			edtPassword.setText("");
		}
			break;
		case R.id.tv_envinorment:
		{
			// The first click only creates the dialog, as the comment below notes; every later
			// click reuses the cached instance.
			if (envDialog != null)
			{
				envDialog.show();
				return;
			}
			// 首次点击只创建对话框，之后的点击才显示
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.xuanzehuanjing_ktr)).setItems(envUrls, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{

					// Entries 1 and 2 open the free-text dialog instead of switching, and the list
					// dialog stays open behind it.
					if (which == 1 || which == 2)
					{
						showCustomEnvDialog();
						return;
					}
					switchEnvironment(which);
					dialog.dismiss();
				}
			});
			envDialog = builder.create();
		}
			break;
		case R.id.tv_experience:
		{
			CommonWebViewActivity.openUrl(this, C.H5Url + "/html/common/experience.html");
		}
			break;
		case R.id.btn_login:
		{
			// The privacy box must be ticked first; only then does the presenter's readiness check
			// gate submitLogin.
			if(!privacyAgreed) {
	                ToastUtil.showToast(getResources().getString(R.string.string_login_private));
			} else {
				if (isLoginReady()) {
					presenter.submitLogin();
				}
			}
		}
		break;
		case R.id.tv_douyin: {
			// A deep link into an external app. If no app can handle it, startActivity throws and
			// a toast asks the user to install that app.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk1128://live?room_id=1000000000000000000"));
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(this, "请先安装抖音");
			}
		}
		break;

		case R.id.tv_regist:
		{
			// Request code 100 lets onActivityResult copy the registered account name back into
			// the username field.
			AppUtils.startActivityForResultSlideRight(new Intent(this, RegistH5Activity.class), this, 100);
		}
			break;

		case R.id.tv_forget_password:
		{
			// Opens password recovery with a slide-in transition.
			AppUtils.startActivitySlideRight(new Intent(this, FindPasswordActivity.class), this);
		}
			break;
		default:
			break;
		}
	}
	/**
	 * 自定义测试base url
	 */
	private void showCustomEnvDialog()
	{
		final EditText input = new EditText(this);
		input.setHint("输入测试环境编号");

		new AlertDialog.Builder(this).setTitle("选择环境").setView(input)
				.setPositiveButton(getResources().getString(R.string.positiveText_confirm), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// Numeric input such as 12 builds feature-12 style API and H5 hosts. Other
						// text is used as the host itself. Empty input falls back to
						// getManagerApiTest1 and leaves H5Url unchanged.
						if (input.getText() != null && !"".equals(input.getText().toString()))
						{
							if (StringUtils.isNumeric(input.getText().toString())){
								C.BaseUrl = AppDebug.apiUrl("http://feature-" + input.getText().toString() + ".staging.example/api.php");
								C.H5Url = "http://mobile-feature-" + input.getText().toString() + ".staging.example";
							}else {
								C.BaseUrl = AppDebug.apiUrl("http://" + input.getText().toString() + "/api.php");
								C.H5Url = "http://" + input.getText().toString() + ".staging.example";
							}
						}
						else
						{
							C.BaseUrl = C.getManagerApiTest1();
						}
						tvEnvinorment.setText(C.BaseUrl);
						// The pay URL is always switched to the test value here, whatever was
						// entered.
						C.WeChatPayUrl = C.getWeChatPayTest();
						// Persisted so the next bindListeners call in a debug build restores this
						// environment.
						LocalStore.put(getApplicationContext(),"test_base_url",tvEnvinorment.getText().toString());
						LocalStore.put(getApplicationContext(),"test_h5_url",C.H5Url);
						dialog.dismiss();
					}
				}).create().show();
	}

	private void switchEnvironment(final int which)
	{
		// The base URL always comes from the index; the pay and H5 URLs are picked by index 0 or
		// by URL equality below.
		C.BaseUrl = envUrls[which];
		tvEnvinorment.setText(envUrls[which]);
		if (which == 0) {
			C.WeChatPayUrl = C.getWeChatPayRelease();
			C.H5Url = C.getH5ReleaseApi();
		} else if (C.getBaseTestHttps().equals(envUrls[which])) {
			C.WeChatPayUrl = C.getWeChatPayYtest();
			C.H5Url = C.getH5TestHttps();
		} else if (C.getBaseTest().equals(envUrls[which])) {
			C.WeChatPayUrl = C.getWeChatPayTest();
			C.H5Url = C.getH5NewApiTest();
		} else {
			// This catch-all covers index 5 unless its URL equals one of the two test bases,
			// giving it a mobile-feature-5 H5 host.
			C.WeChatPayUrl = C.getWeChatPayTest();
			C.H5Url = "http://mobile-feature-" + which + ".staging.example";
		}
		// Persists the choice so a debug build restores it on the next launch.
		LocalStore.put(getApplicationContext(), "test_base_url", tvEnvinorment.getText().toString());
		LocalStore.put(getApplicationContext(), "test_h5_url", C.H5Url);
	}

	private boolean isLoginReady()
	{
			// The verdict comes from the presenter, which also receives the accountLoginAllowed
			// flag.
			return presenter.checkLoginReady(accountLoginAllowed);
	}

	/**
	 * 手机号码按3-4-4分割，中间显示空格
	 */
	private String formatPhone(String phone)
	{
		// Splits into 3, 4 and the remaining characters: 13800000000 becomes 138 0000 0000. It
		// needs at least 7 characters; the callers shown pass exactly 11.
		StringBuilder sb = new StringBuilder();
		sb.append(phone.subSequence(0, 3));
		sb.append(" ");
		sb.append(phone.subSequence(3, 7));
		sb.append(" ");
		sb.append(phone.subSequence(7, phone.length()));
		return sb.toString();
	}

	/**
	 * Assumes popupWindow is non-null. It also resets the field background and the arrow icon that
	 * the open state changed.
	 */
	private void dismissDropdown()
	{
		popupWindow.dismiss();
		edtUsername.setBackgroundResource(R.color.transparent);
		ivShang.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow));
	}

	/**
	 * Reads the hidden SystemProperties.get through reflection. Before KitKat, or on any failure,
	 * it returns null, meaning no override.
	 */
	private static String getMainKeysProperty()
	{
		String navBarOverride = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			try
			{
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
			}
			catch (Throwable e)
			{
				navBarOverride = null;
			}
		}
		return navBarOverride;
	}

	/**
	 * Clears and refills the shared list in place, newest slot (Third) first and skipping empty
	 * slots, and refreshes the three savedName fields.
	 */
	private void loadSavedNames()
	{
		savedNames.clear();
		savedNameFirst = LocalStore.getString(getApplicationContext(), "LoginActivitynameFirst");
		savedNameSecond = LocalStore.getString(getApplicationContext(), "LoginActivitynameSecond");
		savedNameThird = LocalStore.getString(getApplicationContext(), "LoginActivitynameThird");

		if (!StringUtils.isEmpty(savedNameThird))
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", savedNameThird);
			savedNames.add(item);
		}
		if (!StringUtils.isEmpty(savedNameSecond))
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", savedNameSecond);
			savedNames.add(item);
		}
		if (!StringUtils.isEmpty(savedNameFirst))
		{
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", savedNameFirst);
			savedNames.add(item);
		}
	}

	/**
	 * Besides showing or hiding the wx login entry, it stores accountLoginAllowed for later
	 * readiness checks.
	 */
	public void setWxLoginVisible(boolean wxLoginAllowed, boolean accountLoginAllowed) {
		this.accountLoginAllowed = accountLoginAllowed;
		if (wxLoginAllowed) {
			idWeixiniLogin.setVisibility(View.VISIBLE);
			idWeixiniLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					presenter.startWxLogin();
				}
			});
		} else {
			idWeixiniLogin.setVisibility(View.GONE);
		}
	}

	public void restartApp() {
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), "com.dhb.andfixdemo.MainActivity");
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0 for the same
		// activity.
		PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// Only schedules the launch about one second ahead on the RTC clock; nothing here ends the
		// current process.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi); // 1秒钟后重启应用
	}

	@Override
	public void networkFailure(int requestType, Object response)
	{
		// Only request 2036 gives a failure toast; other failures are silent here.
		if (requestType == 2036)
		{
			ToastUtil.showToast(getResources().getString(R.string.request_fail));
		}
	}

	@Override
	public void networkSuccess(int requestType, Object requestObject)
	{
		// A null payload for any request dismisses the loading dialog and shows a data error.
		if (requestObject == null)
		{
			LoadingDialog.dismiss();
			ToastUtil.showToast(LoginActivity.this, getString(R.string.shujuhuo_k4l));
			return;
		}

		switch (requestType)
		{
		// Key reply: a code of "200" passes data.key to login, which sends the 504 request. A
		// missing or other code dismisses the dialog and toasts a key error.
		case 505:
		{
			if (JsonUtils.getJsonValue(requestObject.toString(), "code") != null)
			{
				String code = JsonUtils.getJsonValue(requestObject.toString(), "code").toString();
				if ("200".equals(code))
				{
					String key = JsonUtils.getJsonValue(requestObject.toString(), "data", "key").toString();
					login(key);
				}
				else
				{
					LoadingDialog.dismiss();
					ToastUtil.showToast(LoginActivity.this, getString(R.string.miyaohuo_n3k));
				}
			}
			else
			{
				LoadingDialog.dismiss();
				ToastUtil.showToast(LoginActivity.this, getString(R.string.miyaohuo_n3k));
			}
		}
			break;

		case 504:
		{
			// Any code other than "100" counts as a failed login; the server's message shows in
			// tipsV until the next edit hides it.
			if (!"100".equals(JsonUtils.getJsonValue(requestObject.toString(), "code").toString()))
			{
				//登陆失败的情况下
				String errorMsg = JsonUtils.getJsonValue(requestObject.toString(), "message").toString();
				tipsV.setVisibility(View.VISIBLE);
				tipsV.setText(errorMsg);
				return;
			}
			else
			{
				try
				{
					JSONObject jsonObj = new JSONObject(requestObject.toString());
					// The slots fill in order First, Second, Third, skipping names already stored.
					// These checks use the values from the last loadSavedNames call.
					if (StringUtils.isEmpty(savedNameFirst))
					{
						LocalStore.put(getApplicationContext(), "LoginActivitynameFirst", username);
					}
					else
					{
						if (StringUtils.isEmpty(savedNameSecond) && !username.equals(savedNameFirst))
						{
							LocalStore.put(getApplicationContext(), "LoginActivitynameSecond", username);
						}
						else if (StringUtils.isEmpty(savedNameThird) && !username.equals(savedNameFirst) && !username.equals(savedNameSecond))
						{
							LocalStore.put(getApplicationContext(), "LoginActivitynameThird", username);
						}
					}
					// When all three slots hold other names, the oldest is dropped. For example,
					// A, B, C and login D give First=B, Second=C, Third=D.
					if (!StringUtils.isEmpty(savedNameFirst) && !StringUtils.isEmpty(savedNameSecond) && !StringUtils.isEmpty(savedNameThird) && !username.equals(savedNameFirst)
							&& !username.equals(savedNameSecond) && !username.equals(savedNameThird))
					{
						LocalStore.put(getApplicationContext(), "LoginActivitynameFirst", savedNameSecond);
						LocalStore.put(getApplicationContext(), "LoginActivitynameSecond", savedNameThird);
						LocalStore.put(getApplicationContext(), "LoginActivitynameThird", username);
					}
					// Runs after the names are stored; a JSONException skips both the handoff and,
					// since it is thrown first, the slot writes.
					presenter.handleLoginSuccess(jsonObj, accountName);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			break;
		}
		// wx login replies go straight to the presenter.
		case 2036:
			presenter.handleWxLoginResult(requestObject);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			// 100 is the registration result, which prefills the new account name. 291 installs
			// the APK saved at DHBDownloadDialog's download path.
			if (requestCode == 100)
			{
				String finishReg = data.getStringExtra("finishReg");
				if (finishReg != null)
				{
					edtUsername.setText(finishReg);
					edtUsername.setSelection(finishReg.length());
				}
			}
			else if (requestCode == 291)
			{
				FileHelper.installApk(DHBDownloadDialog.DOWNLOAD_DIR + DHBDownloadDialog.DOWNLOAD_FILE_NAME, this);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Unlike fillPhoneFromIntent, this uses the phone extra verbatim, with no length check or
		// 3-4-4 formatting.
		String phone = intent.getStringExtra("phone");
		if (StringUtils.isEmpty(phone))
		{
			return;
		}
		edtUsername.setText(phone);
		edtUsername.setSelection(phone.length());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Ends the page session started in onResume under the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// Runs on every resume, including returns from registration or password recovery. It wipes
		// the session keys, identity values, cached counters and push or device tokens, then
		// disables push and logs out of IM.
		LocalStore.put(getApplicationContext(), "trade_id", "");
		LocalStore.put(getApplicationContext(), "union_id", null);
		LocalStore.put(getApplicationContext(), "choise.select", null);
		LocalStore.put(getApplicationContext(), "open_id", null);
		LocalStore.removeKey(getApplicationContext(), "count");
		LocalStore.removeKey(getApplicationContext(), "time");
		LocalStore.removeKey(getApplicationContext(), "brand");
		LocalStore.removeKey(getApplicationContext(), "is_guest");
		LocalStore.put(getApplicationContext(), "p_skey", null);
		LocalStore.put(getApplicationContext(), "p_mskey", null);
		AppUtils.deviceToken = null;
		AppUtils.deviceId = null;
		AppUtils.pushToken = null;
		PushManager.disablePush(this);
		IMHelper.logout2();
	}


}
