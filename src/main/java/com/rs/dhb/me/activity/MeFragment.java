/*
 * Renders the signed-in buyer's profile screen: it binds header, balance, points, coupon and
 * red-packet views, wires them to one shared click listener, and fills them from a single myInfo
 * POST whose reply also decides which grid tiles and optional views appear. onCreateView binds the
 * views, sets accountMenuTitle, attaches listeners and sends the first request; onResume and two
 * in-app broadcasts trigger later refreshes, and isLoading drops requests while one is pending.
 * Replies arrive through the NetworkCallback methods, keyed by operation code 901 for profile data
 * and 902 for logout. Tiles live in menuItems, which is rebuilt on each successful load and shown
 * through MeIconAdapter in a four-column grid.
 */
package com.rs.dhb.me.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.model.ShareDataInfo;
import com.rs.dhb.integral.activity.MyIntegralActivity;
import com.rs.dhb.login.activity.CommonWebViewActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.bean.MyInfoResult;
import com.rs.dhb.pay.activity.DistinguishReceiptActivity;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.share.view.ShareStoreDialog;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.AccountHelper;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.SkinManager;
import com.rs.dhb.view.CodeInputDialog;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.view.DHBDialog;
import app.manager.helper.DialogFactory;

/**
 * 我的界面
 */
public class MeFragment extends DHBFragment implements NetworkCallback {
	
	private static final String TAG3 = "MeFragment";
    /**
     * Request code for SettingActivity, which is opened from the avatar, the nickname and the edit
     * button.
     */
    private static final int REQUEST_CODE_SETTING = 200;
    /**
     * Request code shared by the address and invoice screens opened from the tile grid.
     */
    private static final int REQUEST_CODE_REFRESH = 201;
    public static final int REQUEST_CODE_MAIN = 104;
    /**
     * Extra read by accountChangeReceiver; senders set it to ACCOUNT_TYPE_BALANCE or
     * ACCOUNT_TYPE_INTEGRAL to choose which label the "account" text replaces.
     */
    public static final String EXTRA_CHANGE_ACCOUNT_TYPE = "changAccountType";
    public static final int ACCOUNT_TYPE_BALANCE = 1;
    public static final int ACCOUNT_TYPE_INTEGRAL = 2;
    @BindView(R.id.me_user_account)
    TextView userAccountV; // 用户名称
    @BindView(R.id.me_ready_money_tv)
    TextView blanceV; // 结算账户余额
    @BindView(R.id.me_photo)
    ImageView photoImg; // 头像
    @BindView(R.id.me_switch)
    TextView changeRole;
    @BindView(R.id.me_quik_fct)
    TextView quickV; // 快捷支付开通状态
    /**
     * Title of the optional transfer-account tile. It is read from resources in onCreateView
     * before initViews and the first request, so menu checks and click matching see it already
     * set.
     */
    private String accountMenuTitle;
    @BindView(R.id.me_info_layout)
    TextView meLayout; // 结算账户

    @BindView(R.id.me_ready_money)
    LinearLayout accountMoneyLayout; // 结算账户布局
    @BindView(R.id.me_pay)
    RelativeLayout mePayLayout; // 我的收款布局
    @BindView(R.id.me_red_pack_record)
    LinearLayout redPackRecord; // 红包记录布局
    @BindView(R.id.me_contact_provider)
    RelativeLayout meContactProvider; // 联系供应商布局
    @BindView(R.id.tv_red_pack_count)
    TextView tvRedPackCount;
    @BindView(R.id.me_pay_line)
    TextView mePayLine;
    @BindView(R.id.tv_discounts_count)
    TextView mTvDiscountsCount;    //优惠券数
    @BindView(R.id.id_me_about_layout_tv)
    TextView id_me_about_layout_tv;    //关于标题
    @BindView(R.id.id_mmine_dhblogo_iv)
    ImageView id_mmine_dhblogo_iv;    //关于里面的图片

    @BindView(R.id.editBtn)
    TextView editBtn; // 账户编辑按钮
    @BindView(R.id.me_about_layout)
    RelativeLayout aboutLayout; // 关于我们
    @BindView(R.id.me_fadeback_layout)
    RelativeLayout fadebackLayout; // 意见反馈
    @BindView(R.id.me_help_layout)
    RelativeLayout helpLayout; // 帮助中心

    @BindView(R.id.check_account_btn)
    Button checkBtn; // 退出登录按钮
    @BindView(R.id.me_return_goods_list_btn)
    Button returnGoodsBtn;
    /**
     * Kept as a field so the logout dialog's negative button can dismiss the dialog opened from
     * check_account_btn.
     */
    private DHBDialog dialog;
    @BindView(R.id.iv_shop)
    ImageView mIvShop; // 开店

    @BindView(R.id.me_integral_mall)
    LinearLayout IntegralLayout; // 积分商城布局
    @BindView(R.id.me_integral_mall_tv)
    TextView IntegralTv; // 积分商城积分数值
    @BindView(R.id.ll_me_discounts)
    LinearLayout mRlMeDiscounts;
    private AccountHelper accountHelper;
    /**
     * Set by requestMyInfo and cleared when a 901 reply succeeds or fails; while it is set,
     * further requestMyInfo calls return at once.
     */
    private boolean isLoading = false; // 加载状态
    /**
     * Nickname from the last profile reply, passed to SettingActivity as WX_NICK only when not
     * empty.
     */
    private String nickName;
    /**
     * Mirrors is_quick from the last reply and is passed to NotifyQuikPayActivity when the
     * receipts row is tapped.
     */
    private boolean isQuickOpen;

    /**
     * Handles the in-app "com.me.change.account" broadcast: the "account" text goes to the
     * settlement label when the type extra is 1 and to the points value when it is 2. An empty
     * account, a missing type (read as -1) or any other type leaves both views unchanged.
     */
    private BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String account = intent.getStringExtra("account");
            int changAccountType = intent.getIntExtra(EXTRA_CHANGE_ACCOUNT_TYPE, -1);
            if (!StringUtils.isEmpty(account)) {
                if(changAccountType == ACCOUNT_TYPE_BALANCE) {
                    meLayout.setText(account);
                }
                if(changAccountType == ACCOUNT_TYPE_INTEGRAL) {
                    IntegralTv.setText(account);
                }
            }
        }
    };

    /**
     * Handles "com.me.change.discounts"; only a true discount_account extra triggers a full
     * profile reload, which also refreshes the coupon count.
     */
    private BroadcastReceiver discountChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isDiscount = intent.getBooleanExtra("discount_account", false);
            if (isDiscount) {
                // 改变优惠券的数量
                requestMyInfo();
            }
        }
    };

    /**
     * Single handler for every clickable view wired in initViews, dispatching on the view id; ids
     * with no matching case fall into default and do nothing.
     */
    private class MeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.me_photo: // 头像
                case R.id.editBtn: // 编辑
                // The avatar, edit button and nickname share one case, so all three open
                // SettingActivity for a result.
                case R.id.me_user_account: { // 用户昵称
                    // 修改头像 或 昵称
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    if (!TextUtils.isEmpty(nickName)) {
                        intent.putExtra("WX_NICK", nickName);
                    }
                    AppUtils.startFragmentForResultSlideRight(intent, MeFragment.this, REQUEST_CODE_SETTING);
                    break;
                }
                case R.id.ll_me_discounts:
                    // 优惠券
                    Intent intent_dis = new Intent(getActivity(), DiscountActivity.class);
                    startActivity(intent_dis);
                    break;
                case R.id.me_ready_money: { // 结算账户

                    Intent intent1 = new Intent(getActivity(), MoneyAccountActivity.class);
                    // Sends the shown total as "account" and the balance kept in the tag as
                    // "balance_account"; before the first profile reply the tag is null, so an
                    // empty string is sent instead.
                    intent1.putExtra("account", blanceV.getText());
                    intent1.putExtra("balance_account",
                            blanceV.getTag() == null ? "" : blanceV.getTag().toString());
                    AppUtils.startActivitySlideRight(intent1, getActivity());
                    break;
                }
                case R.id.me_about_layout: { // 关于我们
                    AppUtils.startActivitySlideRight(new Intent(getActivity(), AboutDhbActivity.class), getActivity());
                    break;
                }
                case R.id.me_fadeback_layout: { // 意见反馈
                    AppUtils.startActivitySlideRight(new Intent(getActivity(), FeedbackAddActivity.class),
                            getActivity());
                    break;
                }
                // The three policy links open the same page and differ only in the type value
                // passed to openPrivacyPage.
                case R.id.qxgz:
                    openPrivacyPage(getActivity(), "permission");
                    break;
                case R.id.ystk:
                    openPrivacyPage(getActivity(), "privacy");
                    break;
                case R.id.yhxy:
                    openPrivacyPage(getActivity(), "agreement");
                    break;
                case R.id.me_help_layout: { // 帮助中心
                    Intent intent4 = new Intent(getActivity(), RegistH5Activity.class);
                    intent4.putExtra("action", "help");
                    startActivity(intent4);
                    break;
                }
                case R.id.check_account_btn: {
                    // Only asks for confirmation; the logout itself runs in dialogCallback's
                    // positive button.
                    dialog = DialogFactory.createSimpleDialog(getContext(), dialogCallback,
                            getString(R.string.querentui_yzr));
                    dialog.show();
                    break;
                }
                case R.id.iv_shop: { // 开店
                    // Remaining store days are parsed as a double and truncated. For example "12"
                    // opens the store at once; "3" shows store_remain_msg and opens the store on
                    // confirm; "0" shows the message, but confirm only closes it. A value that
                    // fails StringUtils.isNumeric does nothing.
                    if (StringUtils.isNumeric(myInfo.getStore_remain_days())) {
                        int remainDays = NumberUtils.parseDouble(myInfo.getStore_remain_days()).intValue();
                        if (remainDays > 7) {
                            openStore();
                        } else {
                            DialogFactory.createSimpleDialog(getActivity(),
                                    new DHBDialog.DialogClickListener() {

                                        @Override
                                        public void onPositiveClick(DHBDialog dialog, View view, Object tag) {

                                            // Any non-zero count still opens the store after
                                            // confirmation; zero only dismisses the dialog.
                                            if (remainDays != 0) {
                                                openStore();
                                            }
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onNegativeClick(DHBDialog dialog, View view, Object tag) {

                                            dialog.dismiss();
                                        }
                                    }, myInfo.getStore_remain_msg()).show();
                        }
                    }
                    break;
                }
                case R.id.me_contact_provider: { // 联系供应商

                    AppUtils.startActivitySlideRight(new Intent(getActivity(), ContactProviderActivity.class),
                            getActivity());
                    break;
                }
                case R.id.me_red_pack_record: { // 红包记录

                    AppUtils.startActivitySlideRight(new Intent(getActivity(), RedPackRecordActivity.class),
                            getActivity());
                    break;
                }
                case R.id.me_pay: { // 我的收款
                    Intent intent3 = new Intent(getActivity(), NotifyQuikPayActivity.class);
                    intent3.putExtra("isopenquickpay", isQuickOpen);
                    AppUtils.startActivitySlideRight(intent3, getActivity());
                    break;
                }
                case R.id.me_integral_mall:{
                    AppUtils.startActivitySlideRight(new Intent(getActivity(), MyIntegralActivity.class),
                            getActivity());
                    break;
                }
                case R.id.me_switch:
                    // Asks for a password in a PASSWORD_CHECK dialog keyed by the device token.
                    // The callback expects a String array whose first two entries go to
                    // switchToManager as account and password, and it ignores any other result.
                    new CodeInputDialog.Builder(getContext()).setDialogType(CodeInputDialog.DialogType.PASSWORD_CHECK)
                            .setTitle(getString(R.string.mimashu_v2o)).setContent(getString(R.string.dengludao_jnj))
                            .setHint(getString(R.string.qingshuru_ht9)).setSkey(AppUtils.deviceToken).setCallback(new ResultCallback() {
                                @Override
                                public void callBack(int id, Object result) {
                                    if (result != null && result instanceof String[]) {
                                        String[] accounts = (String[]) result;
                                        try {
                                            switchToManager(accounts[0], accounts[1]);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).create().show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Negative dismisses the dialog through the stored field; positive creates AccountHelper
     * lazily and hands the logout to it together with this fragment.
     */
    private DHBDialog.DialogClickListener dialogCallback = new DHBDialog.DialogClickListener() {
        @Override
        public void onNegativeClick(DHBDialog dialog, View view, Object o) {
            MeFragment.this.dialog.dismiss();
        }

        @Override
        public void onPositiveClick(DHBDialog dialog, View view, Object o) {
            if (accountHelper == null)
                accountHelper = new AccountHelper();
            accountHelper.logoutWithFragment(getContext(), MeFragment.this);
        }
    };

    /**
     * Attaches the shared MeClickListener, sets the settlement label from appConfig's
     * accounts_name when one is configured, and adjusts static views. ButterKnife binding must be
     * done first, because every view field is used here.
     */
    private void initViews() {
        MeClickListener meListener = new MeClickListener();
        mRlMeDiscounts.setOnClickListener(meListener);
        returnGoodsBtn.setOnClickListener(meListener);
        mePayLayout.setOnClickListener(meListener);
        aboutLayout.setOnClickListener(meListener);
        fadebackLayout.setOnClickListener(meListener);
        checkBtn.setOnClickListener(meListener);
        meContactProvider.setOnClickListener(meListener);
        accountMoneyLayout.setOnClickListener(meListener);
        IntegralLayout.setOnClickListener(meListener);
        redPackRecord.setOnClickListener(meListener);
        helpLayout.setOnClickListener(meListener);

        mIvShop.setOnClickListener(meListener);
        changeRole.setOnClickListener(meListener);
        editBtn.setOnClickListener(meListener);
        photoImg.setOnClickListener(meListener);
        userAccountV.setOnClickListener(meListener);
        yhxyBtn.setOnClickListener(meListener);
        ystkBtn.setOnClickListener(meListener);
        qxgzBtn.setOnClickListener(meListener);

        if (DhbApplication.appConfig != null
                && !StringUtils.isEmpty(DhbApplication.appConfig.getAccounts_name())) {
            meLayout.setText(DhbApplication.appConfig.getAccounts_name());
        }

        LocalStore.cacheImage(getActivity(), "hometitleimg");
        // Changes the side margins on the logout button's existing layout params object to 29dip.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBtn.getLayoutParams();
        int dimen_29_dip = (int) getResources().getDimension(R.dimen.dimen_29_dip);
        layoutParams.setMargins(dimen_29_dip , 0 , dimen_29_dip , 0);

        String aboutupdate = getString(R.string.me_update_title);
        id_me_about_layout_tv.setText(aboutupdate);

        // INVISIBLE keeps the logo's space in the layout, unlike GONE.
        id_mmine_dhblogo_iv.setVisibility(View.INVISIBLE);
    }

    /**
     * Tile list behind the grid; initMenuItems refills it, and networkSuccess inserts optional
     * tiles into it.
     */
    private ArrayList<MeIconItem> menuItems = new ArrayList<>();
    /**
     * Profile data from the last successful 901 reply. It is null until then and is read by the
     * store, share and cloud-cash handlers.
     */
    private MyInfoResult.MyInfoData myInfo;
    @BindView(R.id.rv_icons)
    RecyclerView rvIcons;
    @BindView(R.id.yhxy)
    TextView yhxyBtn; // 用户协议按钮
    @BindView(R.id.ystk)
    TextView ystkBtn; // 隐私声明按钮
    @BindView(R.id.qxgz)
    TextView qxgzBtn; // 权限管理按钮
    private MeIconAdapter iconAdapter;
    /**
     * Rebuilds the base tiles in a fixed order: address, returns, invoice when
     * ConfigHelper.showInvoice is true, favorites, then referrals when
     * ConfigHelper.getNewClientRebate is true. The adapter, its click handler and the four-column
     * grid are set up only on the first call; later calls only notify the existing adapter.
     */
    private void initMenuItems() {
		menuItems.clear();
        menuItems.add(new MeIconItem(getString(R.string.shouhuodizhi_nmg), R.drawable.me_icon02));
        menuItems.add(new MeIconItem(getString(R.string.tuihuodan_iqo), R.drawable.me_icon03));
		if (ConfigHelper.showInvoice()) {
			menuItems.add(new MeIconItem(getString(R.string.my_invoice), R.drawable.me_icon04));
		}
		menuItems.add(new MeIconItem(getString(R.string.wodeshoucang_l77), R.drawable.me_icon06));
		if(ConfigHelper.getNewClientRebate()){
			menuItems.add(new MeIconItem(getString(R.string.wodelaxin_l77), R.drawable.lxin));
		}

        if (iconAdapter == null) {
            iconAdapter = new MeIconAdapter(menuItems, getContext());
            iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tiles are matched by their shown title. Most branches compare against fixed
                    // literals, while the transfer-account, cloud-cash and qualification tiles
                    // compare against resource strings.
                    String title = menuItems.get(position).getTitle();
                    if ("收货地址".equals(title)) {
                        Intent intent2 = new Intent(getActivity(), ReceiveAddrListActivityNew.class);
                        AppUtils.startFragmentForResultSlideRight(intent2, MeFragment.this, REQUEST_CODE_REFRESH);
                    }  else if ("退货单".equals(title)) {
                        Intent intent5 = new Intent(getActivity(), ReturnGoodsActivity.class);
                        AppUtils.startActivitySlideRight(intent5, getActivity());
                    } else if ("我的发票".equals(title)) {
                        Intent intent6 = new Intent(getActivity(), ClientMyInvoiceActivity.class);
                        intent6.putExtra("invoice_type", "A");
                        AppUtils.startFragmentForResultSlideRight(intent6, MeFragment.this, REQUEST_CODE_REFRESH);
                    } else if ("我的收藏".equals(title)) {
                        Intent intent7 = new Intent(getActivity(), GoodsListActivity.class);
                        intent7.putExtra("tag_id", "-2");
                        intent7.putExtra("title", menuItems.get(position).getTitle());
                        startActivity(intent7);
                    } else if ("闪速贷".equals(title)) {
                        // 闪速贷
                        Intent intent8 = new Intent(getActivity(), ADActivity.class);
                        // Builds the loan page URL from C.H5Url with the device token as skey, and
                        // passes along the open flag from the last reply.
                        intent8.putExtra("adUrl", C.H5Url + "/html/common/ssd_reg.html?from=android&skey="
                                + AppUtils.deviceToken);
                        intent8.putExtra("isOpenShansu", isShansuOpen);
                        startActivity(intent8);
                    } else if ("邀请有奖".equals(title)) {
                        // 邀请有奖
                        Intent intent8 = new Intent(getActivity(), InviteActivity.class);
                        startActivity(intent8);
                    }  else if ("我的拉新".equals(title)) {
                        Intent intent9 = new Intent(getActivity(), ADActivity.class);
                        intent9.putExtra("adUrl", C.H5Url
                                + "/html/client/index.html#/my/inviteNew?from=android&skey=" + AppUtils.deviceToken);
                        startActivity(intent9);
                    } else if ("分享商城".equals(title)) {
                        // Share title and picture come from appConfig only when set there; the QR
                        // link always comes from the loaded profile.
                        ShareDataInfo data = new ShareDataInfo();
						if(DhbApplication.appConfig!=null&&!StringUtils.isEmpty(DhbApplication.appConfig.getCompany_name())){
							data.share_title = DhbApplication.appConfig.getCompany_name();
						}
						if(DhbApplication.appConfig!=null&&!StringUtils.isEmpty(DhbApplication.appConfig.getCompany_logo())){
							data.picture = DhbApplication.appConfig.getCompany_logo();
						}
						data.qrLink = myInfo.getHome_share_link();
                        ShareStoreDialog dialog = new ShareStoreDialog(getActivity(), data);
                        dialog.show();
                    } else if(accountMenuTitle.equals(title)){
						DistinguishReceiptActivity.start(getActivity());
					} else if (title.equals(getResources().getString(R.string.string_me_yzj))){
						CommonWebViewActivity.openUrl(getActivity(), myInfo.getAlipay_cloud_cash_accounts_url());
					} else if(title.equals(getResources().getString(R.string.string_me_zzrz))){
                        // 经销商资质认证
						CommonWebViewActivity.openUrl(getActivity(), AppDebug.h5Url(C.H5Url+"/html/common/reg_dealer_qualifications.html?skey="+ AppUtils.deviceToken));
					}
                }
            });
            rvIcons.setLayoutManager(new DHBGridLayoutManager(getContext(), 4));
            rvIcons.setAdapter(iconAdapter);
        }else {
            iconAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Set from is_shansudai in networkSuccess and sent with the loan tile's page.
     */
    private boolean isShansuOpen;

    /**
     * 打开开店页面
     */
    private void openStore() {
        // Appends "&from=android", so store_url has to already carry a query string.
        Intent intent = new Intent(getActivity(), StoreActivity.class);
        intent.putExtra("adUrl", myInfo.getStore_url() + "&from=android");
        startActivity(intent);
    }

    /**
     * 切换为供应商账号
     */
    private void switchToManager(String account, String psd) throws JSONException {
        // After CommonUtil.outClearn, MHomeActivity gets the account and password as p_mskey and
        // company_var extras. The same pair is saved to LocalStore, and the host activity is
        // finished.
        CommonUtil.outClearn(getContext(), true);
        Intent intent = new Intent(getActivity(), MHomeActivity.class);
        intent.putExtra("p_mskey", account);
        intent.putExtra("company_var", psd);
        startActivity(intent);
        LocalStore.put(getContext(), "p_mskey", account);
        LocalStore.put(getContext(), "company_var", psd);
        getActivity().finish();
    }

    /**
     * Builds the policy URL from a host chosen by AppDebug.debug, the current company id and the
     * given type; for example type "privacy" ends it with "&type=privacy". It opens the URL with
     * an ACTION_VIEW intent in a new task, so any app that handles the link receives it.
     */
    public static void openPrivacyPage(Activity activity ,String type){
        String url = "";
        if(AppDebug.debug){
            url = "http://mobile.example";
        }else {
            url = C.H5Url;
        }
        url+="/private/user-privacy-agreement.html?company_id="+ C.getCurrentCompanyId()+"&type="+type;
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }


    /**
     * Posts the outLogin call with the device token under operation code 902; the reply is handled
     * in networkFailure and networkSuccess.
     */
    private void logout() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        final String url = C.BaseUrl;
        Map<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "outLogin");
        params.put("val", JsonUtils.mapToJson(map));
        ZenviDexNet.doPostWithHandleError(this, url, 902, params);
    }


    /**
     * Loads the profile under operation code 901. The body has two levels: the c and a entries
     * name the call, and val holds the skey, type and company_id map serialized to JSON. The
     * loading dialog is shown before the post.
     */
    public void requestMyInfo() {
        if (isLoading)
            return;
        isLoading = true;
        // 加载提示框
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        final String url = C.BaseUrl;
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.deviceToken);
        params.put("type", "app");
        params.put("company_id", C.getCurrentCompanyId());

        Map<String, String> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "myInfo");
        map.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(this, url, 901, map);
    }

    /**
     * A failed logout only shows a toast; a failed profile load clears isLoading so the next
     * refresh can run.
     */
    @Override
    public void networkFailure(int operationCode, Object t) {
        if (operationCode == 902) {
            ToastUtil.showToast(getContext(), getString(R.string.tuichushi_d4c));
        } else if (operationCode == 901) {
            isLoading = false;
        }
    }

    @Override
    public void networkSuccess(int operationCode, Object rspValue1) {
        // The tile list is rebuilt first. The parsed data then fills the views and inserts
        // optional tiles, each insertion followed by notifyDataSetChanged. A null parse result
        // leaves every view as it was.
        if (operationCode == 901) {
			initMenuItems();
            isLoading = false;
            MyInfoResult myInfoResult = (MyInfoResult) JsonUtils.fromJson(rspValue1.toString(), MyInfoResult.class);
            if (myInfoResult != null) {
                myInfo = myInfoResult.getData();
                // 填充数据
                userAccountV.setText(myInfo.getClient_name());

                // 填充结算账户上显示的金额(总金额)
                blanceV.setText(myInfo.getTotal_balance());

                // 存储余额账户数值
                blanceV.setTag(myInfo.getBalance());

                nickName = myInfo.getNike_name();
                // Flags are compared with "T", so null or any other value counts as off.
                if ("T".equals(myInfo.getIs_quick())) {
                    quickV.setText(getString(R.string.yikaitong_p3a));
                    isQuickOpen = true;
                } else {
                    quickV.setText(getString(R.string.weikaitong_rc6));
                    isQuickOpen = false;
                }

                if ("T".equals(myInfo.getShow_Invite())) {
                    // The invite tile goes to the front; the check on index 0 keeps it from being
                    // added twice.
                    if(!getString(R.string.yaoqingyoujiang_ode).equals(menuItems.get(0).getTitle())){
						menuItems.add(0 , new MeIconItem(getString(R.string.yaoqingyoujiang_ode), R.drawable.me_icon01));

                        iconAdapter.notifyDataSetChanged();
					}
                }

                // 优惠券
                mTvDiscountsCount.setText(myInfo.getCoupon_count());

                // This test is inverted: only "F" turns the loan tile off, so a missing flag shows
                // it. The tile goes just before the last one; for example, [invite, address,
                // returns, favorites] becomes [invite, address, returns, loan, favorites].
                // isShansuOpen becomes true only when the tile is inserted.
                if ("F".equals(myInfo.getIs_shansudai())) {
                    isShansuOpen = false;
                } else {
                    if (!getString(R.string.shansudai_ocv).equals(menuItems.get(menuItems.size()-2).getTitle())) {
                        menuItems.add(menuItems.size()-1, new MeIconItem(getString(R.string.shansudai_ocv), R.drawable.me_icon05));
                        isShansuOpen = true;
                        iconAdapter.notifyDataSetChanged();
                    }
                }

                // The transfer-account tile is appended only when hasMenuItem finds no tile with
                // that title.
                if("T".equals(myInfo.getIs_open_cpcn_account_bank_transfe()) && !hasMenuItem(accountMenuTitle)){
					menuItems.add(new MeIconItem(accountMenuTitle, R.drawable.me_laizang));
					iconAdapter.notifyDataSetChanged();
				}

                if(!TextUtils.isEmpty(myInfo.getEnable_alipay_cloud_cash()) && "T".equals(myInfo.getEnable_alipay_cloud_cash())){
                	menuItems.add(new MeIconItem(getResources().getString(R.string.string_me_yzj), R.drawable.me_yzj));
                    iconAdapter.notifyDataSetChanged();
                }

				if(DhbApplication.appConfig !=null &&DhbApplication.appConfig.getApp_set()!=null &&!TextUtils.isEmpty(DhbApplication.appConfig.getApp_set().getClient_qualifications_enable()) && "T".equals(DhbApplication.appConfig.getApp_set().getClient_qualifications_enable())){
					menuItems.add(new MeIconItem(getResources().getString(R.string.string_me_zzrz) , R.drawable.me_wdzz));
					iconAdapter.notifyDataSetChanged();
				}

                // The receipts row and its divider are hidden when is_manager is not "T".
                if (!"T".equals(myInfo.getIs_manager())) {
                    mePayLayout.setVisibility(View.GONE);
                    mePayLine.setVisibility(View.GONE);
                }

                if ("T".equals(myInfo.getIs_show_store())) {
                    mIvShop.setVisibility(View.VISIBLE);
                } else {
                    mIvShop.setVisibility(View.GONE);
                }

                if ("T".equals(myInfo.getIs_show_swap())) {
                    changeRole.setVisibility(View.VISIBLE);
                } else {
                    changeRole.setVisibility(View.GONE);
                }

                tvRedPackCount.setText(myInfo.getRed_count());

                // 根据是否开启积分商城判断积分商城是否显示

                if(DhbApplication.appConfig!=null&&DhbApplication.appConfig.getApp_set()!=null
                        &&DhbApplication.appConfig.getApp_set().isIntegral_open()){
                    // Points are shown only when appConfig enables integral. On the first time
                    // through, the points layout is made visible, and it and the settlement layout
                    // get one shared params object with zero width and weight 3, so the two take
                    // equal shares of the weighted space.
                    IntegralTv.setText(myInfo.getIntegral_surplus());
                    if(IntegralLayout.getVisibility()!=View.VISIBLE) {
						IntegralLayout.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
								ViewGroup.LayoutParams.WRAP_CONTENT, 3);
						IntegralLayout.setLayoutParams(lp);
						accountMoneyLayout.setLayoutParams(lp);
					}
                }

            }
        } else if (operationCode == 902){
			// Logout succeeded: the stored login state is cleared, LoginActivity opens and the
			// host activity finishes.
			accountHelper.clearLoginState(getContext());
            AppUtils.startActivitySlideRight(new Intent(getActivity(), LoginActivity.class), getActivity());
            getActivity().finish();
        }
    }

    /**
     * Linear scan by title; getTitle turns a null title into "", so equals is never called on null
     * from the item side.
     */
    private boolean hasMenuItem(String accountMenuTitle){
		if (menuItems != null) {
			for (MeIconItem item : menuItems) {
				if (item.getTitle().equals(accountMenuTitle))
					return true;
			}
		}
		return false;
    }

    /**
     * Binds each tile's title and icon, fetching the drawable through SkinManager.getSkinDrawable
     * rather than directly from resources.
     */
    private static class MeIconAdapter extends BaseQuickAdapter<MeIconItem, BaseViewHolder>{

        private Context context;

        public MeIconAdapter(@Nullable List<MeIconItem> data, Context context) {
            super(R.layout.item_me_icon, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, MeIconItem item) {
            helper.setText(R.id.tv_icon, item.getTitle())
                    .setImageDrawable(R.id.iv_icon, SkinManager.getInstance().getSkinDrawable(context,item.getIconRes()));
        }
    }

    /**
     * Title and icon resource of one grid tile; getTitle returns "" in place of null.
     */
    private static  class MeIconItem{
        String  title;
        int     iconRes;

        public MeIconItem(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

		// Inflated without a parent. ButterKnife binds every @BindView field, and accountMenuTitle
		// is set before initViews and requestMyInfo use it.
		View view = inflater.inflate(R.layout.fgm_me, null);
		ButterKnife.bind(this, view);

		accountMenuTitle = getString(R.string.string_me_account);
        initViews();
        // 请求服务器，查询个人信息
        requestMyInfo();

        // Both receivers register on the host activity and are unregistered from it in onDestroy.
        registerAppReceiver(accountChangeReceiver, new IntentFilter("com.me.change.account"));

        registerAppReceiver(discountChangeReceiver,
                new IntentFilter("com.me.change.discounts"));

        return view;
    }

    /**
     * On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
     * from other apps are not delivered; older versions use the plain call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(accountChangeReceiver);
        getActivity().unregisterReceiver(discountChangeReceiver);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null C.accountMoney entry in LocalStore triggers a refresh and is then cleared, so
        // it fires once. Otherwise the profile reloads on every resume when
        // ConfigHelper.havaCustomizationWxLoginPermission is true. isLoading drops calls made
        // while a load is still pending.
        String enterUrl = LocalStore.getString(getActivity(), C.accountMoney);
        if (enterUrl != null) {
            requestMyInfo();
            LocalStore.put(getActivity(), C.accountMoney, null);
        }else if(ConfigHelper.havaCustomizationWxLoginPermission(getContext())){
            requestMyInfo();
        }
    }
}
