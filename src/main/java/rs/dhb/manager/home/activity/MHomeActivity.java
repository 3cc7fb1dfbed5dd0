package rs.dhb.manager.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.IImService;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.model.ManagerSystemInfoResult;

/**
 * 管理端首页容器：打开时加载管理端系统设置
 */
public class MHomeActivity extends DHBActivity implements NetworkCallback {

    public static ManagerSystemInfoResult.ManagerSystemInfo managerSystemInfo;
    public static IImService imService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(C.INTENTLOGIN, false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // 从客户端切换过来时带着管理端的 skey
        String mskey = getIntent().getStringExtra("p_mskey");
        if (!StringUtils.isEmpty(mskey)) {
            AppUtils.deviceId = mskey;
        }
        setContentView(R.layout.activity_m_home);
        loadSystemSet();
    }

    private void loadSystemSet() {
        Map<String, String> valMap = new HashMap<>();
        valMap.put(C.SKey, AppUtils.deviceId);
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, C.ControllerM);
        params.put(C.Action, C.ActionSYS);
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPost(this, C.BaseUrl, ZenviDexNet.SYSTEMINFO, params);
    }

    @Override
    public void networkSuccess(int tag, Object data) {
        if (tag != ZenviDexNet.SYSTEMINFO || !"100".equals(String.valueOf(JsonUtils.getJsonValue(data.toString(), C.CODE)))) {
            return;
        }
        ManagerSystemInfoResult result = JsonUtils.fromJsonTyped(data.toString(), ManagerSystemInfoResult.class);
        if (result != null && result.getData() != null) {
            managerSystemInfo = result.getData();
            ((TextView) findViewById(R.id.m_home_title)).setText(managerSystemInfo.getSystem_name());
        }
    }

    @Override
    public void networkFailure(int tag, Object data) {
    }
}
