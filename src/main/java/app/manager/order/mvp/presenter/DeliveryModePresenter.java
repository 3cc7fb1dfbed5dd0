/*
 * Fetches the delivery modes available to one client and reports either the parsed list or a
 * failure to the view. load posts request 2038 with the client id fixed at construction. The
 * network layer then calls back into networkSuccess or networkFailure on this object.
 */
package app.manager.order.mvp.presenter;

import android.app.Activity;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.model.DistributionMode;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.manager.order.mvp.view.DeliveryModeView;

/**
 * 载入客户可选的配送方式（OrderManager/getDistributionMode，client_id）
 */
public class DeliveryModePresenter implements NetworkCallback {

    private final Activity activity;
    private final DeliveryModeView view;
    private final String clientId;

    public DeliveryModePresenter(Activity activity, DeliveryModeView view, String clientId) {
        this.activity = activity;
        this.view = view;
        this.clientId = clientId;
    }

    public void load() {
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.deviceId);
        params.put("client_id", clientId);
        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "getDistributionMode");
        map.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(activity, this, C.BaseUrl, 2038, map);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        try {
            // Only the data object of the response is parsed. A response that is not JSON, or that
            // lacks data, ends in onLoadFailed with the raw response rather than a message.
            String data = new JSONObject(result.toString()).getJSONObject("data").toString();
            DistributionMode mode = (DistributionMode) JsonUtils.fromJson(data, DistributionMode.class);
            view.onDeliveryModesLoaded(mode.getList());
        } catch (JSONException e) {
            view.onLoadFailed(result);
        }
    }

    @Override
    public void networkFailure(int requestCode, Object msg) {
        // Failure passes on whatever the network layer supplies, unchanged.
        view.onLoadFailed(msg);
    }
}
