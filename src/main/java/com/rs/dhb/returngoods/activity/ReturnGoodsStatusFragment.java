/*
 * Shows the progress of one return order: a header with status and time texts above a list of flow
 * steps. newInstance stores a String array in the arguments, onCreate unpacks it, and onCreateView
 * posts a returnsStatus request under code 501. networkSuccess parses the reply and hands it to
 * showStatus, which marks the current step and sets the adapter.
 */
package com.rs.dhb.returngoods.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.ReturnsStatusAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.RetuensStatusResult;
import com.rs.dhb.returngoods.model.RetuensStatusResult.RetuensStatusData;
import com.rs.dhb.returngoods.model.RetuensStatusResult.RetuensStatusFlow;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货单流程状态
 */

public class ReturnGoodsStatusFragment extends DHBFragment implements NetworkCallback {

    private static final String TAG10 = "ReturnGoodsStatusFragment";
    View rootView;
    @BindView(R.id.rt_st_status)
    TextView numV;
    @BindView(R.id.rt_st_time)
    TextView timeV;
    @BindView(R.id.rt_st_lv)
    ListView pullLV;

    private String statusText;
    private String timeText;
    private String returnId;
    /**
     * Read by position: index 0 is the header status text, 1 the header time text and 2 the return
     * id, so onCreate needs at least three elements.
     */
    private String[] infos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fgm_return_status, null);
        ButterKnife.bind(this, rootView);
        // onCreate runs before onCreateView, so returnId is already set when this request is
        // built.
        requestStatus();
        return rootView;
    }

    private void showStatus(RetuensStatusData data) {
        numV.setText(statusText);
        timeV.setText(timeText);
        List<RetuensStatusFlow> flows = data.getReturns_flow();
        // Reverses in place, so the list taken from the reply itself changes and the adapter gets
        // the reversed order.
        Collections.reverse(flows);
        // After reversing, the first step with a non-empty date is the latest dated step, and only
        // that one is marked; for steps [A dated, B dated, C undated] the reversed list is [C, B,
        // A] and B is marked.
        for (RetuensStatusFlow f : flows) {
            if (!StringUtils.isEmpty(f.getCreate_date())) {//判断时间，确定进行到哪一步了,倒序
                f.setDoing(true);
                break;
            }
        }
        pullLV.setAdapter(new ReturnsStatusAdapter(getContext(), flows));
    }

    @Override
    public void networkSuccess(int request, Object result) {
        switch (request) {
            case 501:
                RetuensStatusResult statusResult = (RetuensStatusResult) JsonUtils.fromJson(result
                        .toString(), RetuensStatusResult.class);
                showStatus(statusResult.getData());
                break;
        }
    }

    @Override
    public void networkFailure(int request, Object result) {

    }

    /**
     * Arguments are set only here; a fragment made any other way keeps infos null and sends a null
     * return id.
     */
    public static ReturnGoodsStatusFragment newInstance(String[] infos) {
        Bundle args = new Bundle();
        args.putSerializable("infos", infos);
        ReturnGoodsStatusFragment fragment = new ReturnGoodsStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            infos = (String[]) data.getSerializable("infos");
            statusText = infos[0];
            timeText = infos[1];
            returnId = infos[2];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG10);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG10);
    }

    /**
     * 请求退货单状态
     */
    private void requestStatus() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("skey", AppUtils.deviceToken);
        map.put("returns_id", returnId);
        Map<String, String> values = new HashMap();
        values.put("c", "DingHuo");
        values.put("a", "returnsStatus");
        values.put("val", JsonUtils.mapToJson(map));
        // 501 is the code networkSuccess switches on.
        ZenviDexNet.doPostWithHandleError(this, url, 501, values);
    }
}
