/*
 * Sends free-form address text to the server to be split into fields, then copies those fields
 * into an address form. convertAddress only posts the request, and the answer returns through the
 * given fragment as request code 2040. That fragment turns the answer into an AddressAipModel and
 * passes it to applyConvertResult, together with the form's views and the AddressModel that holds
 * the chosen city.
 */
package app.address.convert.core.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.order.model.AddressAipModel;

/**
 * 一键识别地址：把一段文字交给服务器拆成联系人、电话、城市和详细地址（请求 2040），再填入表单
 */
public class AddressConvertHelper {

    public void convertAddress(Context context, Fragment callback, String clientId, String text) {
        Map<String, String> params = new HashMap<>();
        params.put("skey", AppUtils.deviceId);
        params.put("address", text);
        // A null or empty client id leaves the key out of the request instead of sending an empty
        // value.
        if (!StringUtils.isEmpty(clientId)) {
            params.put("client_id", clientId);
        }
        Map<String, String> map = new HashMap<>();
        map.put("c", "ClientManager");
        map.put("a", "addressConvert");
        map.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(callback, C.BaseUrl, 2040, map);
    }

    public void applyConvertResult(AddressAipModel result, AddressModel address, EditText contact, EditText phone,
                                   TextView detail, EditText client, TextView city) {
        contact.setText(result.getPerson());
        phone.setText(result.getPhonenum());
        detail.setText(result.getDetail());
        // When no city id comes back, the address's city id and the city label keep what they held
        // before. Contact, phone and detail are always overwritten.
        if (!StringUtils.isEmpty(result.getCity_id())) {
            address.setCityId(result.getCity_id());
            city.setText(result.getCity_name());
        }
    }
}
