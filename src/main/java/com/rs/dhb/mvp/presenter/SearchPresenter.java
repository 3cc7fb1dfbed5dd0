/*
 * Posts one request under code 1023 with the device token as skey. Every successful reply is
 * parsed as SearchContentModel and handed to the view's onMessage with that code; failures are
 * ignored.
 */
package com.rs.dhb.mvp.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.daggerbase.BasePresenter;
import com.rs.dhb.daggerbase.BaseView;
import com.rs.dhb.search.model.SearchContentModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索页 presenter：取最近搜索与热门搜索词，交给界面的 onMessage
 */
public class SearchPresenter extends BasePresenter<BaseView> {

    public SearchPresenter(BaseView view) {
        // The view is kept in the inherited mActivity and later cast to Activity, so it must be an
        // Activity.
        this.mActivity = view;
    }

    public void loadData() {
        Map<String, String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put("c", C.ControllerDH);
        params.put("a", C.ActionLSTSCH);
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPostWithHandleError((Activity) mActivity, this, C.BaseUrl, 1023, params);
    }

    @Override
    public void parseData(int flag, Object event) {
        // Parses the reply whatever the flag is, so any other request routed here would also be
        // read as SearchContentModel.
        mActivity.onMessage(flag, JsonUtils.fromJson(event.toString(), SearchContentModel.class));
    }

    @Override
    public void onFailed(int flag, Object event) {
    }
}
