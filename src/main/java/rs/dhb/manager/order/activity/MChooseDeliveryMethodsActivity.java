/*
 * Lets the user pick one delivery method for an order and submit it. A caller opens the screen
 * through start(), which packs the order id, the current method name and the client id into the
 * Intent. onCreate reads them in initData and loads the client's delivery modes through
 * DeliveryModePresenter, with this activity as its DeliveryModeView. The list arrives in
 * onDeliveryModesLoaded, which preselects the row whose name matches the passed name and binds the
 * ListView. Row taps and the check-mark rendering share selectedMethod and selectedIndex, and the
 * button posts the chosen name and id, finishing on success.
 */
package rs.dhb.manager.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.model.DistributionMode;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import app.manager.order.mvp.presenter.DeliveryModePresenter;
import app.manager.order.mvp.view.DeliveryModeView;

import common.adapter.list.base.ItemAdapter;
import common.adapter.list.base.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.base.MBaseActivity;

/**
 * 选取配送方式的页面
 */
public class MChooseDeliveryMethodsActivity extends MBaseActivity implements NetworkCallback, DeliveryModeView {

    @BindView(R.id.id_choose_deliery_lv)
    ListView idChooseDelieryLv;
    private String ordersId;
    /**
     * -1 means no row is selected; it is always set together with selectedMethod, and the adapter
     * compares it with each row position to decide the check mark.
     */
    private int selectedIndex = -1;
    private String selectMethodName;
    private String clientId;
    private ArrayList<DistributionMode.DistributionItemMode> methods;
    private DistributionMode.DistributionItemMode selectedMethod;

    @BindView(R.id.btn_add)
    Button btnAdd;

    /**
     * Linear scan for an exact name match; the first match wins if names repeat. A null or empty
     * selectMethodName, or no match, leaves the selection at -1/null, so no row starts checked.
     */
    private void selectMethodByName() {
        if (methods != null && methods.size() > 0) {
            for (int i = 0; i < methods.size(); i++) {
                DistributionMode.DistributionItemMode item = methods.get(i);
                String name = item.getName();
                if (!TextUtils.isEmpty(selectMethodName) && selectMethodName.equals(name)) {
                    selectedIndex = i;
                    selectedMethod = methods.get(i);
                    break;
                }
            }
        }
    }

    /**
     * Returns "" rather than null when nothing is chosen, so the submitted map never holds a null
     * id; getSelectedName does the same for the name.
     */
    private String getSelectedId() {
        if (selectedMethod != null) {
            return selectedMethod.getId();
        }
        return "";
    }

    private String getSelectedName() {
        if (selectedMethod != null) {
            return selectedMethod.getName();
        }
        return "";
    }

    /**
     * The extra keys here must match the ones read back in initData.
     */
    public static void start(Activity activity, String orderId, String selectMethod, String clientId) {
        Intent intent = new Intent(activity, MChooseDeliveryMethodsActivity.class);
        intent.putExtra("orders_id", orderId);
        intent.putExtra("selectMethodStr", selectMethod);
        intent.putExtra("client_id", clientId);
        activity.startActivity(intent);
    }

    private void showMethodList() {
        if (methods != null && methods.size() > 0) {
            // The adapter is only attached when the list has items; an empty or null list leaves
            // the ListView without an adapter.
            idChooseDelieryLv.setAdapter(new ItemAdapter<DistributionMode.DistributionItemMode>(context, R.layout
                    .item_choose_delivery, methods) {
                @Override
                protected void bindItem(ItemViewHolder helper, final DistributionMode.DistributionItemMode item, final int position) {
                    helper.setText(R.id.id_choose_deliery_tv, item.getName());
                    helper.setOnClickListener(R.id.id_choose_deliery_ll, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedMethod = item;
                            selectedIndex = position;
                            // Rebinding every row moves the check mark: for example, tapping
                            // position 3 while 1 was selected sets selectedIndex to 3, and on
                            // rebind row 1 is cleared and row 3 is marked.
                            notifyDataSetChanged();
                        }
                    });
                    ImageView imageView = (ImageView) helper.getView(R.id.id_choose_deliery_iv);
                    if (selectedIndex >= 0 && selectedIndex == position) {
                        imageView.setSelected(true);
                    } else {
                        imageView.setSelected(false);
                    }
                }
            });
        }
    }


    private void submitDeliveryMethod() {
        String url = C.BaseUrl;
        LoadingDialog.show(this, "");
        Map<String, String> commitMap = new HashMap<>();
        commitMap.put("skey", AppUtils.deviceId);
        commitMap.put("orders_id", ordersId);
        // Both fields come from the same selectedMethod, so name and id always describe the same
        // entry, or are both "" if none was picked.
        commitMap.put("distrib_mode", getSelectedName());
        commitMap.put("distribution_mode_id", getSelectedId());
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "modifyOrderDistribMode");
        // The inner map is sent as one JSON string under "val", next to the controller and action
        // keys.
        map.put("val", JsonUtils.mapToJson(commitMap));
        // The same request type is matched in networkSuccess to recognise this reply.
        ZenviDexNet.doPostWithHandleError(this, url, 2039, map);
    }

    private void initData() {
        ordersId = getIntent().getStringExtra("orders_id");
        selectMethodName = getIntent().getStringExtra("selectMethodStr");
        clientId = getIntent().getStringExtra("client_id");
        // Runs after the extras are read because the presenter needs clientId.
        new DeliveryModePresenter(this, this, clientId).load();
    }

    @OnClick(R.id.btn_add)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                //请求一次网络,更新数据,返回订单详情
                submitDeliveryMethod();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_m_choose_delivery_methods);
        setPageTitle(getResources().getString(R.string.string_psfs));
        // initData runs after the layout is set, because the loaded list is bound into
        // idChooseDelieryLv.
        initData();
    }

    @Override
    public void networkSuccess(int type, Object result) {
        switch (type) {
            case 2039:
                // 配送方式修改成功
                ToastUtil.showToast(getResources().getString(R.string.string_choose_delivery_success));
                // Closing the screen after the toast returns to the screen that started it.
                finish();
                break;
        }
    }

    @Override
    public void networkFailure(int type, Object msg) {
    }

    @Override
    public void onLoadFailed(Object msg) {
    }

    @Override
    public void onDeliveryModesLoaded(ArrayList<DistributionMode.DistributionItemMode> body) {
        methods = body;
        //确定选择的配送方式
        selectMethodByName();
        showMethodList();
    }
}
