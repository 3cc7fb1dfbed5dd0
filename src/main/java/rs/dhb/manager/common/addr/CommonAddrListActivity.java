/*
 * Opens the customer address list from any activity, passing the customer id as the "client_id"
 * extra for the started page to read.
 */
package rs.dhb.manager.common.addr;

import android.app.Activity;
import android.content.Intent;

import com.rs.dhb.base.activity.DHBActivity;

/**
 * 客户的收货地址
 */
public class CommonAddrListActivity extends DHBActivity {

    public static void start(Activity activity, String clientId) {
        Intent intent = new Intent(activity, CommonAddrListActivity.class);
        intent.putExtra("client_id", clientId);
        activity.startActivity(intent);
    }
}
