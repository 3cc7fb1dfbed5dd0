package com.rs.dhb.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.AccountHelper;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端首页容器：打开时记录登录日志并加载系统设置
 */
public class HomeActivity extends DHBActivity implements NetworkCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 带 login 标记打开时转到登录页
        if (getIntent().getBooleanExtra(C.INTENTLOGIN, false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        new AccountHelper().saveLoginLog(this, AppUtils.deviceToken);
        loadSystemSet();
    }

    private void loadSystemSet() {
        Map<String, String> valMap = new HashMap<>();
        valMap.put(C.SKey, AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, C.ControllerDH);
        params.put(C.Action, C.ActionSYS);
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPost(this, C.BaseUrl, ZenviDexNet.SYSTEMINFO, params);
    }

    @Override
    public void networkSuccess(int tag, Object data) {
        if (!"100".equals(String.valueOf(JsonUtils.getJsonValue(data.toString(), C.CODE)))) {
            return;
        }
        if (tag == ZenviDexNet.SYSTEMINFO) {
            APPConfigResult result = JsonUtils.fromJsonTyped(data.toString(), APPConfigResult.class);
            if (result != null && result.getData() != null) {
                DhbApplication.appConfig = result.getData();
                ((TextView) findViewById(R.id.home_title)).setText(result.getData().getCompany_name());
            }
        } else if (tag == 650) {
            AppUtils.isLoggedIn = true;
        }
    }

    @Override
    public void networkFailure(int tag, Object data) {
    }
}
