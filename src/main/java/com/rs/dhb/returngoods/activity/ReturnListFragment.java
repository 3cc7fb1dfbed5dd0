/*
 * Shows the goods in one return order. newInstance stores the return id under "returnID", onCreate
 * reads it, and onCreateView posts a returnsGoodsList request under code 511. networkSuccess
 * parses the reply, lets handleData prepare it and gives the goods to showGoodsList, which sets
 * the adapter. A failed reply only closes the loading dialog.
 */
package com.rs.dhb.returngoods.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ReturnsGoodsAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.ReturnsListResult;
import com.rs.dhb.returngoods.model.ReturnsListResult.RetuenList;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货单  商品列表
 */

public class ReturnListFragment extends DHBFragment implements NetworkCallback {

    private static final String TAG11 = "ReturnListFragment";
    View rootView;
    private String returnId;
    @BindView(R.id.rt_gds_list_lv)
    ListView pullLV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_return_gds_list, null);
        ButterKnife.bind(this, rootView);
        // onCreate has already read returnId, so the request carries it.
        requestGoodsList();
        return rootView;
    }

    @Override
    public void networkSuccess(int request, Object result) {
        switch (request) {
            case 511:
                ReturnsListResult listResult = (ReturnsListResult) JsonUtils.fromJson
                        (result.toString(), ReturnsListResult.class);
                // A null parse result is skipped and leaves the list empty.
                if (listResult != null) {
                    // handleData receives the reply's own data before the goods list is read from
                    // it.
                    listResult.handleData(listResult.getData());
                    showGoodsList(listResult.getData().getReturnslist());
                }
                break;
        }
    }

    private void showGoodsList(List<RetuenList> list) {
        // The adapter is set only when the fragment was given a return id; otherwise a toast is
        // shown, and the list is passed on as received.
        if (returnId != null) {
            pullLV.setAdapter(new ReturnsGoodsAdapter(list, this));
        } else {
            ToastUtil.showToast(getContext(), getString(R.string.zanwushuju_prb));
        }
    }

    @Override
    public void networkFailure(int request, Object result) {
        switch (request) {
            case 511:
                // Only code 511 is handled, closing the loading dialog opened in requestGoodsList.
                LoadingDialog.dismiss();
                break;
        }
    }

    public static ReturnListFragment newInstance(String returnId) {
        Bundle args = new Bundle();
        // The key must match the one onCreate reads back.
        args.putString("returnID", returnId);
        ReturnListFragment fragment = new ReturnListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            returnId = data.getString("returnID");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG11);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG11);
    }

    /**
     * 请求退货单商品列表
     */
    private void requestGoodsList() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        // returnId is null when the fragment was built without newInstance.
        map.put("returns_id", returnId);
        Map<String, String> values = new HashMap();
        values.put("c", "DingHuo");
        values.put("a", "returnsGoodsList");
        values.put("val", JsonUtils.mapToJson(map));
        ZenviDexNet.doPostWithHandleError(this, url, 511, values);
    }
}
