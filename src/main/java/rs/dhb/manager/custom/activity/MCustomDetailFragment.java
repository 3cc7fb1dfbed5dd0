/*
 * Shows one customer record so it can be viewed, edited or audited, or starts a blank form to add
 * a new customer, and sends each change to the ClientManager service. Every server call goes
 * through ZenviDexNet with a numeric request code, and networkSuccess routes the reply by that
 * code. The reply either fills the form, opens a picker dialog, or ends the screen. Picker choices
 * come back through filterCallback, which writes the display name into a view's text and the
 * server id into that view's tag. Submissions read those tags, while validation reads only the
 * text. Mode switching goes through setEditable, which other steps then adjust: showAddMode runs
 * after it, and audit mode is applied inside it once isAuditing is set.
 */
package rs.dhb.manager.custom.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.me.activity.CommonMannerAddrActivity;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.dhb.view.ResetPwdDialog;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.broadcast.BroadcastHelper;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.common.addr.CommonAddrListActivity;
import rs.dhb.manager.custom.model.MAreaInfoResult;
import rs.dhb.manager.custom.model.MClearResult;
import rs.dhb.manager.custom.model.MCustomDefaultResult;
import rs.dhb.manager.custom.model.MCustomDetailResult;
import rs.dhb.manager.custom.model.MCustomResult;
import rs.dhb.manager.custom.model.MCustomScreenningResult.MNameValue;
import rs.dhb.manager.custom.model.MStaffResult;
import rs.dhb.manager.goods.present.MOpenOrderPresenter;
import rs.dhb.manager.view.CustomFilterDialog;
import rs.dhb.manager.view.AreaPickerDialog;

/**
 * Implements NetworkCallback so that every request in this class reports back to networkSuccess or
 * networkFailure, keyed by the integer passed to doPostWithHandleError.
 */
public class MCustomDetailFragment extends DHBFragment implements NetworkCallback {

    private static final String TAG = "MCustomDetailFragment";

    private static MCustomDetailFragment instance;

    @BindView(R.id.account_login_e)
    EditText accountLoginV;
    @BindView(R.id.account_name_e)
    EditText accountNameV;
    @BindView(R.id.account_bj)
    TextView bj1V;
    @BindView(R.id.account_bj2)
    TextView bj2V;
    @BindView(R.id.account_bj3)
    TextView bj3V;
    @BindView(R.id.account_bj4)
    TextView bj4V;
    @BindView(R.id.account_bj5)
    TextView bj5V;
    @BindView(R.id.account_bj6)
    TextView bj6V;
    @BindView(R.id.account_bj7)
    TextView bj7V;
    @BindView(R.id.account_bj8)
    TextView bj8V;
    @BindView(R.id.account_bj9)
    TextView bj9V;
    @BindView(R.id.account_bj16)
    TextView bj16V;
    @BindView(R.id.account_bj10)
    TextView bj10V;
    @BindView(R.id.account_bj12)
    TextView bj12V;
    @BindView(R.id.account_bj13)
    TextView bj13V;
    @BindView(R.id.account_status_layout)
    RelativeLayout accountStatusLayout;
    @BindView(R.id.account_status_t)
    TextView accountStatusV;
    @BindView(R.id.account_num_e)
    EditText accountNumV;
    @BindView(R.id.account_type_layout)
    RelativeLayout accountTypeLayout;
    @BindView(R.id.account_type_t)
    TextView accountTypeV;
    @BindView(R.id.account_area_layout)
    RelativeLayout accountAreaLayout;
    @BindView(R.id.account_area_t)
    TextView accountAreaV;
    @BindView(R.id.account_addr_layout)
    RelativeLayout accountAddrLayout;
    @BindView(R.id.account_addr_t)
    TextView accountAddrV;
    @BindView(R.id.account_mark_e)
    EditText accountRemarkV;
    @BindView(R.id.account_pay_layout)
    RelativeLayout accountPayLayout;
    @BindView(R.id.account_ywy_layout)
    RelativeLayout accountywyLayout;
    @BindView(R.id.account_ywy_t)
    TextView accountywyV;
    @BindView(R.id.account_contact_e)
    EditText accountContactV;
    @BindView(R.id.account_pay_m_t)
    TextView accountPayV;
    @BindView(R.id.account_phone_e)
    EditText accountPhoneV;
    @BindView(R.id.account_email_e)
    EditText accountEmailV;
    @BindView(R.id.custom_btn_layout)
    LinearLayout btnLayout;
    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.send_msg_btn)
    TextView sendMsgBtn;
    @BindView(R.id.account_pwd_e)
    EditText pwdEditText;
    @BindView(R.id.ic_tips)
    TextView pwdTipsV;
    @BindView(R.id.account_pwd_layout)
    RelativeLayout accountPwdLayout;
    @BindView(R.id.reset_pwd)
    TextView resetPwdTextView;
    @BindView(R.id.remark_layout)
    RelativeLayout remarkLayout;
    @BindView(R.id.remark_line)
    TextView remarkLine;
    @BindView(R.id.x_order_btn)
    Button stdOrderBtn;
    @BindView(R.id.f_order_btn)
    Button fdOrderBtn;
    @BindView(R.id.sd_pay_layout)
    RelativeLayout sdPayLayout;
    @BindView(R.id.sd_pay_line)
    TextView sdPayLine;
    @BindView(R.id.sd_pay)
    TextView sdPayV;
    @BindView(R.id.account_time_e)
    EditText mAccountTimeE;
    @BindView(R.id.order_time_e)
    EditText mOrderTimeE;
    @BindView(R.id.rl_login_time)
    RelativeLayout rlLoginTime;
    @BindView(R.id.rl_order_time)
    RelativeLayout rlOrderTime;
    @BindView(R.id.id_shdz_ll)
    View id_shdz_ll;

    /**
     * Comes from the "id" argument; when non-empty, it is sent as base_client_id to load the
     * record, and when empty it selects add mode.
     */
    private String clientId;
    /**
     * Comes from the "client_id" argument; it is passed only to the address-list screen and the
     * reset-password dialog, not to the save requests, which take client_id from detailData.
     */
    private String baseClientId;
    /**
     * Taken from the "type" argument; when true, setEditable hides the bottom button bar even in
     * read mode, though audit mode turns the bar back on afterwards.
     */
    private boolean hideButtons;
    /**
     * Set to true only by a tap on bj3V, and never cleared here. Once set, the next
     * setEditable(true, ...) turns the two order buttons into reject and approve, and those
     * buttons open confirm dialogs instead of order actions.
     */
    private boolean isAuditing;

    private Map<String, String> extraParams = new HashMap<>();
    /**
     * Gets the answer from the reject and approve confirm dialogs. Flag 1 means confirmed. The
     * value is the code the dialog was built with: 1 comes from x_order_btn and sends auditFail,
     * and 2 comes from f_order_btn and sends auditClient.
     */
    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callBack(int flag, Object rrr2) {
            if (flag == 1) {
                // The cast unboxes an Integer, so the dialog must pass a non-null Integer whenever
                // flag is 1.
                Integer rr = (Integer) rrr2;
                if (rr == 1) {
                    submitAuditFail();
                } else if (rr == 2) {
                    submitAudit();
                }
            }
        }
    };
    private MapContentModel selectedAddr;
    /**
     * Gets the address picked in CommonMannerAddrActivity and stores it as selectedAddr, which
     * putAddressParams then sends with the next add, update or audit request.
     */
    private BroadcastReceiver addrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The try block catches any failure in the action check or the cast, such as a null
            // action, so a bad broadcast only prints a stack trace.
            try {
                if (intent.getAction().equals("BROADCAST_ACTION_COMMON_MANNER_ADDR")) {
                    MapContentModel manage = (MapContentModel) intent.getSerializableExtra("COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM");
                    selectedAddr = manage;
                    refreshAddress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created on the first area reply and then reused, so the area data and areaPnum passed in at
     * that moment stay in the dialog; later replies only show it again.
     */
    private AreaPickerDialog areaPickerDialog;
    private String pendingValue;
    private Object pendingTag;
    /**
     * Null until the getClientContent reply (code 1002) arrives. submitUpdate, submitAudit and
     * submitAuditFail call methods on it without a null check, so they must run only after
     * loading.
     */
    private MCustomDetailResult.MCustomDetailData detailData;
    /**
     * The area path passed to AreaPickerDialog. It is set from the area_pnum field by bindDetail
     * or fillDefaults, and from the third element of the area picker's result.
     */
    private String areaPnum;
    /**
     * Gets results from every picker. The flag says which field was picked: 0 status, 1 type, 2
     * area, 4 staff, 5 clearing. Each case shows the name and stores the id in the tag that the
     * submit methods read.
     */
    private ResultCallback filterCallback = new ResultCallback() {

        @Override
        public void callBack(int flag, Object rr) {
            switch (flag) {
                case 0:

                    MNameValue statusNV = (MNameValue) rr;
                    accountStatusV.setText(statusNV.getName());
                    accountStatusV.setTag(statusNV.getValue());

                    break;
                case 1:

                    MNameValue typeNV = (MNameValue) rr;
                    accountTypeV.setText(typeNV.getName());
                    accountTypeV.setTag(typeNV.getValue());

                    break;
                case 2:

                    // The area picker returns a String array of id, name and path, in that order.
                    // The path becomes areaPnum, but the dialog is cached, so it only matters if
                    // the dialog is rebuilt.
                    String[] szz = (String[]) rr;
                    String id = szz[0];
                    String name = szz[1];
                    accountAreaV.setText(name);
                    accountAreaV.setTag(id);
                    areaPnum = szz[2];

                    break;
                case 4:

                    MNameValue clerkNV = (MNameValue) rr;
                    accountywyV.setText(clerkNV.getName());
                    accountywyV.setTag(clerkNV.getValue());

                    break;
                case 5:
                    MNameValue payNV = (MNameValue) rr;
                    accountPayV.setText(payNV.getName());
                    accountPayV.setTag(payNV.getValue());

                    break;
                // Flag 9000 puts back the add-customer title (kehuxinzeng_ryl) that showAreaDialog
                // replaced while the picker was open.
                case 9000:
                    ((MCustomActivity) getActivity()).setTitleText(getString(R.string.kehuxinzeng_ryl));
                    break;
            }
        }

    };

    /**
     * Created in onCreateView; openOrder uses it to start an order for the loaded customer.
     */
    private MOpenOrderPresenter presenter;


    /**
     * This must run after setEditable(true, 0), because setEditable always hides the save button,
     * the SMS toggle and the password row, and this method shows them again for a new customer. It
     * also calls requestClientDefault through setEditable, so the form fields get their default
     * values.
     */
    private void showAddMode() {
        setEditable(true, 0);
        saveBtn.setVisibility(View.VISIBLE);
        accountStatusLayout.setVisibility(View.GONE);
        sendMsgBtn.setVisibility(View.VISIBLE);
        accountPwdLayout.setVisibility(View.VISIBLE);
        bj2V.setVisibility(View.VISIBLE);
        // Sets alignWithParent on bj2V's RelativeLayout params, so that if its anchor view is
        // gone, bj2V is placed against the parent instead.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bj2V.getLayoutParams();
        layoutParams.alignWithParent = true;
        bj2V.setLayoutParams(layoutParams);
        resetPwdTextView.setVisibility(View.GONE);

        // Preselects the "postpaid" clearing form only when nothing has been chosen, so a value
        // picked earlier is not overwritten.
        if (StringUtils.isEmpty(accountPayV.getText().toString())) {
            accountPayV.setText(getString(R.string.houfu_szf));
            accountPayV.setTag("postpaid");
        }

    }

    /**
     * Writes the merged region name, a space, and the detail address into the address field. With
     * no selection the field is cleared to an empty string.
     */
    private void refreshAddress() {
        StringBuilder addr = new StringBuilder();
        if (selectedAddr != null) {
            addr.append(selectedAddr.getMerge_address());
            addr.append(" ");
            addr.append(selectedAddr.getDetailAddr());

        }
        accountAddrV.setText(addr.toString());
    }

    /**
     * Hides the reset-password link by setting its width to 0, not by changing its visibility.
     * This is because setEditable(false, ...) sets it VISIBLE first and calls this afterwards.
     * Only a loaded record whose resetPassword is "F" gets width 0; every other case, including no
     * record yet, uses WRAP_CONTENT.
     */
    private void updateResetPwdWidth() {
        ViewGroup.LayoutParams params = resetPwdTextView.getLayoutParams();
        if (detailData != null) {
            if ("F".equals(detailData.getResetPassword())) {
                params.width = 0;
            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        resetPwdTextView.setLayoutParams(params);
    }

    /**
     * Sends addClient with request code 1010. On success, networkSuccess sets RESULT_OK and closes
     * the activity. The type, area, clearing and staff ids are read from view tags, with "" when
     * no tag is set.
     */
    private void submitNewClient() {
        LoadingDialog.show(getActivity(), "");
        String url = C.BaseUrl;

        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);
        data.put("mobile", accountLoginV.getText().toString().trim());
        data.put("client_num", accountNumV.getText().toString());
        data.put("client_name", accountNameV.getText().toString());
        data.put("contact", accountContactV.getText().toString());
        data.put("type_id", accountTypeV.getTag() == null ? "" : accountTypeV.getTag().toString());
        data.put("area_id", accountAreaV.getTag() == null ? "" : accountAreaV.getTag().toString());
        data.put("remark", accountRemarkV.getText().toString());
        data.put("clearing_form", accountPayV.getTag() == null ? "" : accountPayV.getTag().toString());
        data.put("phone", accountPhoneV.getText().toString());
        data.put("email", accountEmailV.getText().toString());
        data.put("staff_id", accountywyV.getTag() == null ? "" : accountywyV.getTag().toString());
        // Sends "T" when the SMS toggle is selected and "F" otherwise; the toggle is flipped by
        // each tap on send_msg_btn.
        data.put("is_sms", sendMsgBtn.isSelected() ? "T" : "F");
        // A blank password field puts a null value under accounts_pass, not an empty string.
        data.put("accounts_pass", StringUtils.isEmpty(pwdEditText.getText().toString()) ? null : pwdEditText.getText().toString());

        // Adds the address keys only if an address was picked; with no address the request goes
        // out without them.
        putAddressParams(data);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "addClient");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1010, params);
    }

    /**
     * Copies the address fields into the request map, skipping each one that is empty, so the
     * server keeps its stored value for a missing key. Longitude and latitude are sent only
     * together with district_id. For example, an address built by buildMapContent has no district
     * id set, so it sends city_id and address but no coordinates.
     */
    private void putAddressParams(Map<String, String> data) {
        if (selectedAddr == null) {
            return;
        }
        String cityId = selectedAddr.getCityId();
        String address = selectedAddr.getDetailAddr();
        String district_id = selectedAddr.getDistrictId();
        String longitude = "" + selectedAddr.getLongitude();
        String latitude = "" + selectedAddr.getLatitude();
        if (!TextUtils.isEmpty(cityId)) {
            data.put("city_id", cityId);
        }

        if (!TextUtils.isEmpty(address)) {
            data.put("address", address);
        }

        if (!TextUtils.isEmpty(district_id)) {
            data.put("district_id", district_id);
            data.put("longitude", "" + longitude);
            data.put("latitude", "" + latitude);
        }
    }

    /**
     * Turns the loaded record's city name, street address and city id into a MapContentModel. This
     * lets the existing address show and be sent back unchanged until the user picks a new one.
     */
    private MapContentModel buildMapContent(MCustomDetailResult.MCustomDetailData manage) {

        MapContentModel result = new MapContentModel();
        result.setMerge_address(manage.getCity_name());
        result.setDetailAddr(manage.getAddress());
        result.setCityId(manage.getCity_id());
        return result;
    }

    /**
     * Checks the required fields in a fixed order and shows a toast only for the first one that
     * fails, so the user fixes one field at a time. It reads only the text of the picker fields,
     * not their tags, so a name without an id still passes.
     */
    private boolean validateInput() {
        boolean c = true;
        if (StringUtils.isEmpty(accountLoginV.getText().toString())) {
            c = false;
            ToastUtil.showToast(getContext(), getString(R.string.dengluzhang_zdu));
        } else if (accountLoginV.getText().toString().trim().length() != 11) {
            c = false;
            ToastUtil.showToast(getContext(), getString(R.string.qingtianxie_bqi));
        } else if (StringUtils.isEmpty(accountNameV.getText().toString())) {
            c = false;

            ToastUtil.showToast(getContext(), getString(R.string.kehuming_o1h));
        } else if (StringUtils.isEmpty(accountNumV.getText().toString())) {
            c = false;

            ToastUtil.showToast(getContext(), getString(R.string.kehubian_tp5));
        } else if (StringUtils.isEmpty(accountTypeV.getText().toString())) {
            c = false;

            ToastUtil.showToast(getContext(), getString(R.string.kehulei_el0));
        } else if (StringUtils.isEmpty(accountAreaV.getText().toString())) {
            c = false;

            ToastUtil.showToast(getContext(), getString(R.string.guishudi_bys));
        } else if (StringUtils.isEmpty(accountPayV.getText().toString())) {
            c = false;

            ToastUtil.showToast(getContext(), getString(R.string.jiesuanfang_i7a));
        }
        return c;
    }

    /**
     * Rejects the pending customer with auditFail (code 1032). The reply broadcasts "F" with
     * clientId and closes the activity.
     */
    private void submitAuditFail() {

        LoadingDialog.show(getActivity(), "");

        String url = C.BaseUrl;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);
        data.put("client_id", detailData.getClient_id());

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "auditFail");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1032, params);
    }

    /**
     * Approves the pending customer with auditClient (code 1033) and sends the edited fields with
     * it. It checks only the client number itself; the f_order_btn handler runs validateInput
     * before the confirm dialog opens.
     */
    private void submitAudit() {

        String clientNum = accountNumV.getText().toString();
        if (StringUtils.isEmpty(clientNum)) {
            ToastUtil.showToast(getContext(), getString(R.string.qingtianxie_mw0));
            return;
        }

        LoadingDialog.show(getActivity(), "");

        String url = C.BaseUrl;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);
        data.put("client_id", detailData.getClient_id());
        data.put("client_num", clientNum);
        data.put("client_name", accountNameV.getText().toString());
        data.put("contact", accountContactV.getText().toString());
        data.put("type_id", accountTypeV.getTag() == null ? "" : accountTypeV.getTag().toString());
        data.put("area_id", accountAreaV.getTag() == null ? "" : accountAreaV.getTag().toString());
        data.put("clearing_form", accountPayV.getTag() == null ? "" : accountPayV.getTag().toString());
        data.put("phone", accountPhoneV.getText().toString());
        data.put("email", accountEmailV.getText().toString());
        data.put("staff_id", accountywyV.getTag() == null ? "" : accountywyV.getTag().toString());

        putAddressParams(data);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "auditClient");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1033, params);
    }

    /**
     * The static instance is replaced on every call, so it points at the most recently created
     * fragment.
     */
    public static MCustomDetailFragment newInstance(String id, String clientId, boolean type) {
        instance = new MCustomDetailFragment();

        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("client_id", clientId);
        args.putBoolean("type", type);
        instance.setArguments(args);

        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must come before anything that touches the @BindView fields, including
        // the setEditable call below.
        final View view = inflater.inflate(R.layout.fgm_m_custom_detail, null);
        ButterKnife.bind(this, view);
        // The argument keys here must match those written in newInstance: "type", "id" and
        // "client_id".
        hideButtons = getArguments().getBoolean("type", false);
        clientId = getArguments().getString("id");
        baseClientId = getArguments().getString("client_id");
        // Starts in read mode. In add mode, showAddMode then switches to edit mode.
        setEditable(false, 0);
        bindClickListeners();
        presenter = new MOpenOrderPresenter(getActivity());
        // An empty id means a new customer. Otherwise the delivery-address row is shown and the
        // record is requested; the fields stay empty until the code 1002 reply arrives.
        if (StringUtils.isEmpty(clientId)) {
            showAddMode();
        } else {
            id_shdz_ll.setVisibility(View.VISIBLE);
            requestClientContent(clientId);
        }
        // Registered on the activity, which is why onDestroyView must unregister it from the same
        // activity.
        getActivity().registerReceiver(addrReceiver, new IntentFilter("BROADCAST_ACTION_COMMON_MANNER_ADDR"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in onCreateView; without it, the activity would
        // keep a receiver that updates a destroyed view.
        getActivity().unregisterReceiver(addrReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计时长
        MobclickAgent.onPageEnd("MCustomDetailFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计时长
        MobclickAgent.onPageStart("MCustomDetailFragment");
    }

    /**
     * 更新
     */
    public void submitUpdate() {
        // Saves edits to a loaded customer with updateClient (code 1009). It needs detailData and
        // a status tag, which are set by bindDetail or by the status picker; a missing status tag
        // throws on getTag().toString().
        if (!validateInput()) {
            return;
        }
        String clientNum = accountNumV.getText().toString();
        if (StringUtils.isEmpty(clientNum)) {
            ToastUtil.showToast(getContext(), getString(R.string.qingtianxie_mw0));
            return;
        }
        if (StringUtils.isEmpty(clientNum)) {
            ToastUtil.showToast(getContext(), getString(R.string.qingtianxie_mw0));
            return;
        }

        LoadingDialog.show(getActivity(), "");

        String url = C.BaseUrl;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);
        data.put("client_id", detailData.getClient_id());
        // The login number is sent from the loaded record, not from the field, so an edit to
        // accountLoginV is not saved by this request.
        data.put("mobile", detailData.getMobile());
        data.put("status", accountStatusV.getTag().toString());
        data.put("client_num", clientNum);
        data.put("client_name", accountNameV.getText().toString());
        data.put("contact", accountContactV.getText().toString());
        data.put("type_id", accountTypeV.getTag() == null ? "" : accountTypeV.getTag().toString());
        data.put("area_id", accountAreaV.getTag() == null ? "" : accountAreaV.getTag().toString());
        data.put("remark", accountRemarkV.getText().toString());
        data.put("clearing_form", accountPayV.getTag() == null ? "" : accountPayV.getTag().toString());
        data.put("phone", accountPhoneV.getText().toString());
        data.put("email", accountEmailV.getText().toString());
        data.put("staff_id", accountywyV.getTag() == null ? "" : accountywyV.getTag().toString());

        putAddressParams(data);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "updateClient");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1009, params);
    }

    /**
     * Parses the area reply and shows the picker under the activity's navigation bar, with a new
     * title. Nothing is shown if the reply does not parse or has no data.
     */
    private void showAreaDialog(String response) {
        MAreaInfoResult areaInfoBean = (MAreaInfoResult) JsonUtils.fromJson(response, MAreaInfoResult.class);
        if (areaInfoBean != null && areaInfoBean.getData() != null) {
            if (areaPickerDialog == null) {
                areaPickerDialog = new AreaPickerDialog(getActivity(), areaInfoBean.getData(), areaPnum, filterCallback, 2);
            }
            areaPickerDialog.showAt(((MCustomActivity) getActivity()).navgationBar);
            ((MCustomActivity) getActivity()).setTitleText(getString(R.string.xuanzegui_icd));
        }

    }

    /**
     * Fills fields from the server defaults without overwriting user input. The client number is
     * set only if empty. Type, area and staff are set only in add mode, because in edit or audit
     * mode clientId is set and those fields hold the record's values. The password is always
     * replaced.
     */
    private void fillDefaults(MCustomDefaultResult.MCustomDefaultData defaultData) {

        if (StringUtils.isEmpty(accountNumV.getText().toString())) {
            accountNumV.setText(defaultData.getClient_num());
        }

        if (StringUtils.isEmpty(clientId)) {
            accountTypeV.setTag(defaultData.getType_id());
            accountTypeV.setText(defaultData.getType_name());
        }

        if (StringUtils.isEmpty(clientId)) {
            accountAreaV.setTag(defaultData.getArea_id());
            accountAreaV.setText(defaultData.getArea_name());
        }

        // Turns a dotted area path into the comma list the area picker expects. For example,
        // "0.3.15." starts with "0", so substring(2, 6) gives "3.15" and then "3,15". "3.15."
        // gives substring(0, 4) = "3.15", then "3,15". A path with no dot becomes "0". An empty
        // path leaves areaPnum unchanged.
        if (!StringUtils.isEmpty(defaultData.getArea_pnum())) {
            if (defaultData.getArea_pnum().contains(".")) {//把数据传到对话框
                if (defaultData.getArea_pnum().substring(0, 1).equals("0")) {
                    areaPnum = defaultData.getArea_pnum()
                            .substring(2, defaultData.getArea_pnum().length() - 1).replace(".", ",");
                } else {
                    areaPnum = defaultData.getArea_pnum()
                            .substring(0, defaultData.getArea_pnum().length() - 1).replace(".", ",");
                }
            } else {
                areaPnum = "0";
            }
        }

        if (StringUtils.isEmpty(clientId)) {
            accountywyV.setTag(defaultData.getStaff_id());
            accountywyV.setText(defaultData.getStaff_name());
        }

        // The default password fills both the field and its hint, so the hint still shows it if
        // the user clears the field.
        String defaultPwd = defaultData.getDefault_passwd();
        pwdEditText.setText(defaultPwd);
        pwdEditText.setHint("默认初始密码" + defaultPwd);
    }

    /**
     * Copies the loaded record into the form. Each picker field gets its display name as text and
     * its id as tag, and the tags are what submitUpdate and submitAudit send back. It also decides
     * which action buttons the record allows.
     */
    private void bindDetail() {
        extraParams.put("city_id", detailData.getCity_id());
        // Uses the same area_pnum conversion as fillDefaults; see the worked example there.
        if (!StringUtils.isEmpty(detailData.getArea_pnum())) {
            if (detailData.getArea_pnum().contains(".")) {//把数据传到对话框
                if (detailData.getArea_pnum().substring(0, 1).equals("0")) {
                    //包含0,去掉第一行
                    areaPnum = detailData.getArea_pnum()
                            .substring(2, detailData.getArea_pnum().length() - 1).replace(".", ",");
                } else {
                    areaPnum = detailData.getArea_pnum()
                            .substring(0, detailData.getArea_pnum().length() - 1).replace(".", ",");
                }
            } else {
                areaPnum = "0";
            }
        }
        accountNameV.setText(detailData.getClient_name());
        accountLoginV.setText(detailData.getMobile());
        accountStatusV.setText(detailData.getStatus_name());
        accountStatusV.setTag(detailData.getStatus());

        // The order button's visibility depends on the status key and on whether the activity is
        // in choose-order mode; ConfigHelper.openOrderIsShow makes that decision.
        if (ConfigHelper.openOrderIsShow(detailData.getStatus_key(), isChooseOrderMode())) {
            stdOrderBtn.setVisibility(View.VISIBLE);
        } else {
            stdOrderBtn.setVisibility(View.GONE);
        }

        accountNumV.setText(detailData.getClient_num());
        accountTypeV.setText(detailData.getType_name());
        accountAreaV.setText(detailData.getArea_name());
        accountRemarkV.setText(detailData.getRemark());
        if (StringUtils.isEmpty(detailData.getRemark())) {
            accountRemarkV.setHint("");
        }
        accountContactV.setText(detailData.getContact());
        accountPhoneV.setText(detailData.getPhone());
        accountEmailV.setText(detailData.getEmail());
        accountywyV.setText(detailData.getStaff_name());
        accountPayV.setText(detailData.getClearing_name());
        // The credit row shows only when the record has a credit value; setEditable uses the same
        // rule and also hides the row in edit mode.
        if (StringUtils.isEmpty(detailData.getCredit())) {
            sdPayLayout.setVisibility(View.GONE);
            sdPayLine.setVisibility(View.GONE);
        } else {
            sdPayLayout.setVisibility(View.VISIBLE);
            sdPayLine.setVisibility(View.VISIBLE);
            sdPayV.setText(detailData.getCredit());
        }

        accountAreaV.setTag(detailData.getArea_id());
        accountTypeV.setTag(detailData.getType_id());
        accountAddrV.setTag(detailData.getCity_id());
        accountywyV.setTag(detailData.getStaff_id());
        accountPayV.setTag(detailData.getClearing_form());
        // Only a record whose status text equals the daishenhe_rjk string gets the bj3V button,
        // restyled with the qushenhe_wte text. Tapping it sets isAuditing and opens the audit
        // form.
        if (accountStatusV.getText().toString().equals(getString(R.string.daishenhe_rjk))) {
            bj3V.setVisibility(View.VISIBLE);
            bj3V.setBackgroundResource(R.drawable.btn_rect_gray);
            bj3V.setText(getString(R.string.qushenhe_wte));
            bj3V.setPadding(
                    (int) getResources().getDimension(
                            R.dimen.dimen_25_dip),
                    (int) getResources().getDimension(
                            R.dimen.dimen_15_dip),
                    (int) getResources().getDimension(
                            R.dimen.dimen_25_dip),
                    (int) getResources().getDimension(
                            R.dimen.dimen_15_dip)
            );
            bj3V.setOnClickListener(new ButtonClickListener());
        }

        mAccountTimeE.setText(detailData.getLast_login_date());
        mOrderTimeE.setText(detailData.getLast_order_date());

        // Seeds selectedAddr from the record, so a save without picking a new address sends the
        // current city and street back.
        selectedAddr = buildMapContent(detailData);
        refreshAddress();
    }

    /**
     * One listener handles every tappable view and switches on the view id, so a view added here
     * also needs a matching case in ButtonClickListener.onClick.
     */
    private void bindClickListeners() {
        ButtonClickListener listener = new ButtonClickListener();
        accountStatusLayout.setOnClickListener(listener);
        accountTypeLayout.setOnClickListener(listener);
        accountAreaLayout.setOnClickListener(listener);
        accountAddrLayout.setOnClickListener(listener);
        accountywyLayout.setOnClickListener(listener);
        accountPayLayout.setOnClickListener(listener);
        saveBtn.setOnClickListener(listener);
        sendMsgBtn.setOnClickListener(listener);
        bj2V.setOnClickListener(listener);
        resetPwdTextView.setOnClickListener(listener);
        bj9V.setOnClickListener(listener);
        stdOrderBtn.setOnClickListener(listener);
        fdOrderBtn.setOnClickListener(listener);
        pwdTipsV.setOnClickListener(listener);
        id_shdz_ll.setOnClickListener(listener);
    }

    /**
     * Reads the flag from the hosting activity, so this fragment only works inside
     * MCustomActivity.
     */
    private boolean isChooseOrderMode() {
        return ((MCustomActivity) getActivity()).getShowOrderDialog();
    }

    /**
     * Asks for the area tree (code 1005); the reply opens the area picker through showAreaDialog.
     */
    private void requestAreaInfo() {
        LoadingDialog.show(getActivity(), "");

        String url = C.BaseUrl;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "getAreaInfo");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1005, params);
    }

    /**
     * Asks for the clearing forms (code 1008); the reply opens a picker that reports back with
     * flag 5.
     */
    private void requestClearList() {
        LoadingDialog.show(getActivity(), "");

        String url = C.BaseUrl;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "getClearList");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1008, params);
    }

    /**
     * Asks for the customer types (code 1004); the reply opens a picker that reports back with
     * flag 1.
     */
    private void requestClientType() {
        LoadingDialog.show(getActivity(), "");

        String url = C.BaseUrl;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "getClientType");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1004, params);
    }

    /**
     * Asks for the default values (code 1030); the reply goes to fillDefaults. setEditable(true,
     * ...) calls this each time edit mode is entered.
     */
    private void requestClientDefault() {

        LoadingDialog.show(getActivity(), "");

        String url = C.BaseUrl;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "getClientDefault");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1030, params);
    }

    /**
     * Loads one customer by the id passed in, sent as base_client_id (code 1002); the reply goes
     * to bindDetail.
     */
    private void requestClientContent(String clientId) {

        LoadingDialog.show(getActivity(), "");

        String url = C.BaseUrl;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);
        data.put("base_client_id", clientId);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "getClientContent");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1002, params);
    }

    /**
     * Asks for the staff list (code 1007); the reply opens a picker that reports back with flag 4.
     */
    private void requestStaffList() {
        LoadingDialog.show(getActivity(), "");

        String url = C.BaseUrl;
        final Map<String, String> data = new HashMap<String, String>();
        data.put("skey", AppUtils.deviceId);

        final Map<String, String> params = new HashMap<String, String>();
        params.put("c", "ClientManager");
        params.put("a", "getStaffList");
        params.put("val", JsonUtils.toJsonString(data));

        ZenviDexNet.doPostWithHandleError(this, url, 1007, params);
    }

    /**
     * Switches the form between edit mode (flag true) and read mode (flag false). Mode 1 also
     * locks the login field. In edit mode it asks for defaults and, when isAuditing is set, turns
     * the bottom buttons into reject and approve. Add mode, password and SMS controls are always
     * hidden here, so callers that need them must show them afterwards.
     */
    public void setEditable(boolean flag, int mode) {
        accountNameV.setEnabled(flag);
        accountLoginV.setEnabled(flag);
        accountNumV.setEnabled(flag);
        accountRemarkV.setEnabled(flag);
        accountContactV.setEnabled(flag);
        accountPhoneV.setEnabled(flag);
        accountEmailV.setEnabled(flag);
        // The last-login and last-order rows show only in read mode, because those values cannot
        // be edited.
        rlLoginTime.setVisibility(flag ? View.GONE : View.VISIBLE);
        rlOrderTime.setVisibility(flag ? View.GONE : View.VISIBLE);
        accountStatusLayout.setEnabled(flag);
        accountTypeLayout.setEnabled(flag);
        accountAreaLayout.setEnabled(flag);
        accountAddrLayout.setEnabled(flag);
        accountywyLayout.setEnabled(flag);
        accountPayLayout.setEnabled(flag);
        accountRemarkV.setHint(getString(R.string.qingtianxie_vjb));
        // The credit row shows only in read mode and only for a loaded record with a credit value.
        if (detailData == null || StringUtils.isEmpty(detailData.getCredit())) {
            sdPayLayout.setVisibility(View.GONE);
            sdPayLine.setVisibility(View.GONE);
        } else {
            sdPayLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
            sdPayLine.setVisibility(flag ? View.GONE : View.VISIBLE);
        }

        // Edit mode shows the edit icons and hides the call and reset-password links; read mode
        // does the reverse. The chosen visibility is then applied to every edit icon below.
        int visibility;
        if (flag) {
            resetPwdTextView.setVisibility(View.GONE);
            bj2V.setVisibility(View.GONE);
            bj9V.setBackgroundResource(R.drawable.bianji);
            bj9V.setClickable(false);
            btnLayout.setVisibility(View.GONE);
            // In edit mode bj3V stays hidden when the status text equals daijihuo_tl2 or
            // daishenhe_rjk, and is visible otherwise.
            if (accountStatusV.getText().toString().equals(getString(R.string.daijihuo_tl2)) || accountStatusV.getText().toString().equals(getString(R.string.daishenhe_rjk))) {
                bj3V.setVisibility(View.GONE);
            } else {
                bj3V.setVisibility(View.VISIBLE);
            }
            visibility = View.VISIBLE;
        } else {
            resetPwdTextView.setVisibility(View.VISIBLE);
            updateResetPwdWidth();
            bj2V.setVisibility(View.VISIBLE);
            bj2V.setBackgroundResource(R.drawable.dianhua);
            bj9V.setBackgroundResource(R.drawable.dianhua);
            bj9V.setClickable(true);
            btnLayout.setVisibility(View.VISIBLE);
            bj3V.setVisibility(View.GONE);
            visibility = View.GONE;
        }
        // Runs after both branches, so the "type" argument overrides the read-mode bar. The audit
        // block below can still turn it back on.
        if (hideButtons) {
            btnLayout.setVisibility(View.GONE);
        }
        //控制编辑图标
        bj1V.setVisibility(visibility);
        bj4V.setVisibility(visibility);
        bj5V.setVisibility(visibility);
        bj6V.setVisibility(visibility);
        bj7V.setVisibility(visibility);
        bj8V.setVisibility(visibility);
        bj16V.setVisibility(visibility);
        bj10V.setVisibility(visibility);
        bj12V.setVisibility(visibility);
        bj13V.setVisibility(visibility);
        pwdTipsV.setVisibility(visibility);
        // Always hidden here; showAddMode turns these three back on after calling this method.
        saveBtn.setVisibility(View.GONE);
        sendMsgBtn.setVisibility(View.GONE);
        accountPwdLayout.setVisibility(View.GONE);

        // Each entry into edit mode attaches another watcher. The watcher clears the login field
        // when its first character is not "1": typing "5" first clears the field, while "1" is
        // kept. It checks only when the text has exactly one character.
        if (flag) {
            requestClientDefault();
            // 添加输入监听
            accountLoginV.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1) {
                        if (!s.toString().equals("1")) {
                            accountLoginV.setText("");
                        }
                    }

                }
            });
        }

        // Audit mode reuses the edit form. The status can't be changed, the remark and activity
        // button are hidden, and the login number is locked. The two order buttons are relabelled,
        // so x_order_btn rejects and f_order_btn approves.
        if (flag && isAuditing) {
            accountStatusLayout.setEnabled(false);
            ((MCustomActivity) getActivity()).setTitleText(getString(R.string.shenhexiangqing_r4x));
            bj3V.setVisibility(View.GONE);
            remarkLine.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            ((MCustomActivity) getActivity()).btn2.setVisibility(View.GONE);

            btnLayout.setVisibility(View.VISIBLE);
            stdOrderBtn.setText(getString(R.string.shenhebu_vc0));
            stdOrderBtn.setVisibility(View.VISIBLE);
            fdOrderBtn.setText(getString(R.string.shenhetongguo_m8v));
            fdOrderBtn.setTextColor(Color.parseColor("#ffffff"));
            fdOrderBtn.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
            accountLoginV.setEnabled(false);
        }

        // Mode 1 keeps the login number read-only even in edit mode; every call shown here passes
        // mode 0.
        if (mode == 1) {
            accountLoginV.setEnabled(false);
        }
    }

    /**
     * Dispatches on the request code that was passed to doPostWithHandleError. Reply codes with no
     * case here are ignored.
     */
    @Override
    public void networkSuccess(final int flag, Object retStr) {
        switch (flag) {
            // The reply is applied only if it parses and has data; otherwise the form stays empty,
            // detailData stays null, and the actions that need it do nothing or must not be used.
            case 1002:
                MCustomDetailResult detailResult = (MCustomDetailResult) JsonUtils.fromJson(retStr.toString(),
                        MCustomDetailResult.class);
                if (detailResult != null && detailResult.getData() != null) {
                    detailData = detailResult.getData();
                    bindDetail();
                    updateResetPwdWidth();
                }

                break;
            // After a successful update the form goes back to read mode, and the activity's
            // right-hand button text and tab layout are reset.
            case 1009:
                // 编辑
                setEditable(false, 0);
                ((TextView) getActivity().findViewById(R.id.home_right2))
                        .setText(getString(R.string.bianji_aeh));
                getActivity().findViewById(R.id.tab_layout).setVisibility(
                        View.GONE);

                ToastUtil.showToast(getContext(), getString(R.string.xiugaichenggong_cgx));
                // Sends a "com.dhb.change" broadcast with the status tag and clientId, but only
                // when a type tag is set.
                if (accountTypeV.getTag() != null) {
                    BroadcastHelper.send(
                            getActivity(),
                            new Object[]{accountStatusV.getTag(), clientId },
                            "com.dhb.change");
                }
                break;
            // A new customer was saved, so the activity returns RESULT_OK to its caller and
            // closes; the form is not reloaded.
            case 1010:
                ToastUtil.showToast(getContext(), getString(R.string.xinzengchenggong_g0y));
                // 新增
                setEditable(false, 0);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            case 1005:
                showAreaDialog(retStr.toString());
                break;
            // Builds the type picker with the current type name, which the dialog receives as the
            // current choice. Its answer comes back to filterCallback with flag 1.
            case 1004:
                MCustomResult customResult = (MCustomResult) JsonUtils.fromJson(retStr.toString(),
                        MCustomResult.class);
                if (customResult != null && customResult.getData() != null) {
                    CustomFilterDialog cusf = new CustomFilterDialog(customResult.getData().getType(), filterCallback, 1, accountTypeV.getText().toString(), false, getString(R.string.kehulei_ao9), getActivity(),
                            R.style.Translucent_NoTitle);
                    cusf.setAnimStyle(R.style.dialog_anim);
                    cusf.show();
                }

                break;
            // Same pattern for the clearing form, using flag 5.
            case 1008:
                MClearResult clearResult = (MClearResult) JsonUtils.fromJson(retStr.toString(),
                        MClearResult.class);
                if (clearResult != null && clearResult.getData() != null) {
                    CustomFilterDialog cusf = new CustomFilterDialog(clearResult.getData().getClearing(), filterCallback, 5, accountPayV.getText().toString(), false, getString(R.string.jiesuanfang_lm9), getActivity(),
                            R.style.Translucent_NoTitle);
                    cusf.setAnimStyle(R.style.dialog_anim);
                    cusf.show();
                }

                break;
            // Same pattern for staff, using flag 4.
            case 1007:
                MStaffResult staffResult = (MStaffResult) JsonUtils.fromJson(retStr.toString(),
                        MStaffResult.class);
                if (staffResult != null && staffResult.getData() != null) {
                    CustomFilterDialog cusf = new CustomFilterDialog(staffResult.getData().getStaff(), filterCallback, 4, accountywyV.getText().toString(), false, getString(R.string.yewuyuan_bsj), getActivity(),
                            R.style.Translucent_NoTitle);
                    cusf.setAnimStyle(R.style.dialog_anim);
                    cusf.show();
                }

                break;
            case 1030:
                MCustomDefaultResult defaultResult = (MCustomDefaultResult) JsonUtils.fromJson(retStr.toString(),
                        MCustomDefaultResult.class);
                if (defaultResult != null && defaultResult.getData() != null) {
                    fillDefaults(defaultResult.getData());
                }

                break;
            // After a rejection, broadcasts "F" with clientId so listeners can update that
            // customer, then closes the screen.
            case 1032:

                ToastUtil.showToast(getContext(), getString(R.string.shenhebu_vc0));
                BroadcastHelper.send(
                        getActivity(),
                        new Object[]{"F", clientId},
                        "com.dhb.change");
                getActivity().finish();

                break;
            // After an approval, broadcasts "T" with clientId, then closes the screen.
            case 1033:

                ToastUtil.showIconToast(getContext(), getString(R.string.shenhetongguo_m8v),
                        R.drawable.succe);
                BroadcastHelper.send(
                        getActivity(),
                        new Object[]{"T", clientId},
                        "com.dhb.change");
                getActivity().finish();

                break;
        }
    }

    /**
     * Failures are ignored here. Any loading dialog or error display is left to ZenviDexNet's error
     * handling.
     */
    @Override
    public void networkFailure(int flag, Object retStr) {

    }

    /**
     * Inner class so it can reach the fragment's views, state and request methods; a single
     * instance is shared by all views set in bindClickListeners, and bj3V gets its own instance in
     * bindDetail.
     */
    private class ButtonClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The type, staff and clearing fields open their pickers only after the server
                // list arrives, so each tap sends a new request.
                case R.id.account_area_layout:
                    requestAreaInfo();
                    break;
                case R.id.account_type_layout:
                    requestClientType();
                    break;
                case R.id.account_status_layout:
                    // The status picker offers only two choices, with values "T" and "F". It does
                    // not open when the status text equals daijihuo_tl2 or daishenhe_rjk, so those
                    // statuses can't be changed here.
                    if (!accountStatusV.getText().toString().equals(getString(R.string.daijihuo_tl2)) && !accountStatusV.getText().toString().equals(getString(R.string.daishenhe_rjk))) {
                        List<MNameValue> customStatusLists = new ArrayList<>();
                        MNameValue statusNV = new MNameValue();
                        statusNV.setName(getString(R.string.yiqiyong_ac0));
                        statusNV.setValue("T");

                        MNameValue statusNV2 = new MNameValue();
                        statusNV2.setName(getString(R.string.yitingyong_i20));
                        statusNV2.setValue("F");

                        customStatusLists.add(statusNV);
                        customStatusLists.add(statusNV2);

                        CustomFilterDialog cusf = new CustomFilterDialog(customStatusLists, filterCallback, 0, accountStatusV.getText().toString(), false, getString(R.string.kehuzhuang_yk9), getActivity(),
                                R.style.Translucent_NoTitle);
                        cusf.setAnimStyle(R.style.dialog_anim);
                        cusf.show();
                    }
                    break;
                case R.id.account_ywy_layout:
                    requestStaffList();
                    break;
                case R.id.account_pay_layout:
                    requestClearList();
                    break;
                // Opens the address picker, either directly when the AppDebug.skipLocation flag is
                // set, or through the location-permission request. The picked address comes back
                // through addrReceiver.
                case R.id.account_addr_layout:

                    if (com.orhanobut.logger.AppDebug.skipLocation) {
                        CommonMannerAddrActivity
                                .start(
                                        getActivity(),
                                        AppUtils.deviceId, C.BaseUrl);
                    } else {
                        requestLocationPermission(granted -> CommonMannerAddrActivity
                                .start(
                                        getActivity(),
                                        AppUtils.deviceId, C.BaseUrl));
                    }

                    break;
                // The call action runs only while bj2V is visible, which setEditable allows only
                // in read mode.
                case R.id.account_bj2:

                    if (bj2V.getVisibility() == View.VISIBLE) {
                        ToastUtil.callPhone(
                                getContext(),
                                accountLoginV.getText().toString().trim());
                    }

                    break;
                // In audit mode this button approves: it validates the form, then asks to confirm
                // with code 2, which leads to submitAudit. Otherwise it sends the loaded client id
                // to the activity's resultCallback.
                case R.id.f_order_btn:
                    if (isAuditing) {
                        if (validateInput()) {
                            new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, dialogCallback, getString(R.string.querenshen_cmi), 2, true).show();
                        }
                    } else {
                        if (detailData != null) {
                            ((MCustomActivity) getActivity()).resultCallback.onResult(0, 0, detailData.getClient_id());
                        }
                    }

                    break;
                // Shows an information-only dialog with no callback.
                case R.id.ic_tips:
                    new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, getString(R.string.xinzengke_fjx), getString(R.string.wozhidaole_awj), true).show();
                    break;
                // Opens the delivery-address list for baseClientId; the row is visible only when a
                // record id was given.
                case R.id.id_shdz_ll:
                    CommonAddrListActivity.start(getActivity(), baseClientId);
                    break;
                // In audit mode this button rejects: it asks to confirm with code 1, which leads
                // to submitAuditFail. Otherwise it starts an order. Before the record loads, a tap
                // does nothing.
                case R.id.x_order_btn:

                    if (detailData == null) {
                        return;
                    }

                    if (isAuditing) {
                        new ConfirmDialog(getActivity(), R.style.Translucent_NoTitle, dialogCallback, getString(R.string.shenhebu_tyi), 1, true).show();
                    } else {
                        openOrder();
                    }

                    break;
                case R.id.reset_pwd:
                    // This needs detailData. The link is visible in read mode before loading
                    // finishes, so a tap before then does nothing.
                    if (detailData == null) {
                        break;
                    }
                    new ResetPwdDialog(getContext(), R.style.Translucent_NoTitle, baseClientId, detailData.getClient_name(), detailData.getMobile()).show();
                    break;
                // The save button is shown only in add mode, so this path always creates a new
                // customer and never updates one.
                case R.id.save_btn:
                    // 保存
                    if (validateInput()) {
                        submitNewClient();
                    }
                    break;
                // The selected state is the only storage for the SMS choice; submitNewClient reads
                // it as "T" or "F".
                case R.id.send_msg_btn:
                    sendMsgBtn.setSelected(!sendMsgBtn.isSelected());
                    break;
                // Entering audit mode must set the flag before calling setEditable, because
                // setEditable reads isAuditing to relabel the buttons.
                case R.id.account_bj3:
                    isAuditing = true;

                    setEditable(true, 0);

                    break;
                // bj9V is clickable only in read mode, where it calls the number in the phone
                // field.
                case R.id.account_bj9:
                    ToastUtil.callPhone(
                            getContext(),
                            accountPhoneV.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }


        /**
         * In choose-order mode the presenter shows a choice dialog; otherwise it starts an online
         * order for the client directly. Exceptions from the presenter are printed and not passed
         * on.
         */
        private void openOrder() {
            try {
                if (isChooseOrderMode()) {
                    presenter.showChooseOrderDialog(detailData.getClient_id(),
                            detailData.getClient_name());
                } else {
                    presenter.onLineOrder(detailData.getClient_id(),
                            detailData.getClient_name());
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }
}
