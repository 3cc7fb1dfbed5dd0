/*
 * Recovers a password in two requests. Send code posts the phone number so that a code is sent.
 * Next posts the phone plus the typed code, and the reply lists the accounts bound to that phone.
 * Both buttons validate the phone first, and every request goes through post, which wraps the
 * fields into one JSON string under val. A single account opens SetNewPasswordActivity directly;
 * several are offered in a picker first.
 */
package com.rs.dhb.login.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.login.model.PasswordResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 找回密码：输入手机号，获取并填写验证码，找到该手机号的账号后去设置新密码
 */
public class FindPasswordActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {

    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Binding must follow setContentView, because the bound views are looked up in that
        // layout.
        ButterKnife.bind(this);

        btnSendCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                if (checkPhone()) {
                    // The send request carries only the phone and action fields that post adds.
                    post(C.ActionVC, ZenviDexNet.SENDCODE, new HashMap<String, String>());
                }
                break;
            case R.id.btn_next:
                String code = edtCode.getText().toString().trim();
                // The phone is checked before the code, so a bad phone shows only the phone
                // message.
                if (!checkPhone()) {
                    return;
                }
                if (StringUtils.isEmpty(code)) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.qingshuruyanzhengma));
                    return;
                }
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put(C.VerificationCode, code);
                post(C.ActionRP, ZenviDexNet.CONFIRMCODE, paramsMap);
                break;
            case R.id.ibtn_back:
                finish();
                break;
        }
    }

    private String phone() {
        return ToastUtil.normalizePhone(edtPhone.getText().toString());
    }

    /**
     * Rejects an empty number, then anything that is not exactly 11 digits starting with 1.
     * matches tests the whole string, so a 10-digit entry fails.
     */
    private boolean checkPhone() {
        if (StringUtils.isEmpty(phone())) {
            ToastUtil.showToast(getApplicationContext(), C.INPUTPHONENUM);
            return false;
        }
        if (!phone().matches("1\\d{10}")) {
            ToastUtil.showToast(getApplicationContext(), C.INPUTRIGHTPHONENUM);
            return false;
        }
        return true;
    }

    /** 不带 skey 的请求：手机号加上各自的参数 */
    private void post(String action, int requestCode, Map<String, String> paramsMap) {
        // The caller's map is changed in place: the phone and an action field are added,
        // overwriting any entries already under those keys.
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        paramsMap.put(C.Mobile, phone());
        paramsMap.put("action", C.ActionNS);

        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", action);
        // The inner fields travel as one JSON string under val, beside the c and a routing fields.
        params.put("val", JsonUtils.mapToJson(paramsMap));
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, requestCode, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == ZenviDexNet.SENDCODE) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.yanzhengmayifasong));
        } else if (requestCode == ZenviDexNet.CONFIRMCODE) {
            PasswordResult passwordResult = (PasswordResult) JsonUtils.fromJson(result.toString(), PasswordResult.class);
            final List<PasswordResult.Accounts> accounts = passwordResult.getData();
            // A single account skips the picker.
            if (accounts.size() == 1) {
                setNewPassword(accounts.get(0));
                return;
            }
            // Picker labels read name（value）. With an empty list the dialog shows a title and no
            // items.
            String[] names = new String[accounts.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = accounts.get(i).getName() + "（" + accounts.get(i).getValue() + "）";
            }
            new AlertDialog.Builder(this).setTitle(R.string.xuanzezhanghao).setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index of the tapped row and matches the index in accounts.
                    setNewPassword(accounts.get(which));
                }
            }).show();
        }
    }

    private void setNewPassword(PasswordResult.Accounts account) {
        Intent intent = new Intent(this, SetNewPasswordActivity.class);
        // Accounts is Serializable, which lets the whole account travel as this extra.
        intent.putExtra(C.INTENTPHONE, account);
        AppUtils.startActivitySlideRight(intent, this);
    }

    @Override
    public void networkFailure(int requestCode, Object result) {

    }
}
