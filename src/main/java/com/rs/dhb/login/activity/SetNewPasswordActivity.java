/*
 * Lets a user set a new password for the account passed in the "phone" extra. The confirm button
 * checks that both fields are non-empty and equal after trimming, then posts
 * DingHuo/setNewPassword with request code 515. On a successful reply it shows a toast and opens
 * LoginActivity with the account value.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.login.model.PasswordResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置新密码
 */

public class SetNewPasswordActivity extends DHBActivity implements View.OnClickListener,NetworkCallback{
    /**
     * Taken from the "phone" extra; stays null when that extra is absent.
     */
    private PasswordResult.Accounts accounts;

    @BindView(R.id.phone_tv)
    TextView phoneV;
    @BindView(R.id.edt_password)
    EditText edtPassWord;
    @BindView(R.id.edt_confirm_password)
    EditText edtConfirmPassword;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.bind(this);

        initData();
        bindListeners();
    }

    private void bindListeners() {
        btnConfirm.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent().getSerializableExtra("phone")!=null){
            accounts = (PasswordResult.Accounts) getIntent().getSerializableExtra("phone");
            // Shows the account value, which is also sent as accounts_name and passed on to login.
            phoneV.setText(accounts.getValue());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Both fields are trimmed before the checks, so "abc " and "abc" count as a match.
                String pass = edtPassWord.getText().toString().trim();
                String confirmPass = edtConfirmPassword.getText().toString().trim();

                if(StringUtils.isEmpty(pass)) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.qingshuru_ht9));
                    return;
                }
                if(StringUtils.isEmpty(confirmPass)) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.qingzaici_lpd));
                    return;
                }
                if(!pass.equals(confirmPass)){
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.liangcimi_shx));
                    return;
                }
                submitNewPassword();
                break;
            case R.id.ibtn_back:
                SetNewPasswordActivity.this.finish();
                break;
        }

    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        // Reads the confirm field, which onClick has already checked equals the first field.
        String pass = edtConfirmPassword.getText().toString().trim();
        LoadingDialog.show(SetNewPasswordActivity.this, getString(R.string.jiazaizhong_kh6));
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accounts_name", accounts.getValue());
        paramsMap.put("name", accounts.getName());
        paramsMap.put("accounts_pass", pass);
        paramsMap.put("action", "noSkey");

        // The outer map routes the call through "c" and "a", while "val" carries the inner account
        // map encoded as JSON.
        Map<String, String> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", "setNewPassword");
        params.put("val", JsonUtils.mapToJson(paramsMap));

        // 515 is the request code that networkSuccess matches to recognise this reply.
        ZenviDexNet.doPostWithHandleError(this, C.BaseUrl, 515, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == 515) {
            // Success is decided by JsonUtils.isSuccess on the reply text; any other reply shows
            // the failure toast.
            if (JsonUtils.isSuccess(result.toString())) {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.xinmima_vfz));
                Intent intent = new Intent(SetNewPasswordActivity.this,LoginActivity.class);
                // Passes the account value to the login screen as the "phone" extra.
                intent.putExtra("phone",accounts.getValue());
                AppUtils.startActivitySlideRight(intent,SetNewPasswordActivity.this);
            } else {
                ToastUtil.showToast(getApplicationContext(), getString(R.string.xinmima_mb4));
            }
            return;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {

    }
}
