/*
 * Decides how a manager opens an order for a client, online or offline, from two config switches
 * in ConfigHelper. When both modes are on, a ChoiceDialog lets the user pick. Otherwise the code
 * goes straight to online if that switch is on, and to offline in every other case, even when
 * neither switch is on. Offline opens MOrderValetActivity only for a client that CartManager
 * reports as in the cart. Online routes to a path and passes the client id in a Bundle.
 */
package rs.dhb.manager.goods.present;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.view.ChoiceDialog;
import com.rs.dhb.view.ChoiceDialog.ChoiceItem;
import com.rs.dhb.view.ChoiceDialog.ChoiceListener;
import com.zenvidex.dhbplugin.toast.ToastUtil;

import app.cart.CartManager;

import app.manager.helper.RouteNavigator;

import java.util.ArrayList;

import rs.dhb.manager.order.activity.MOrderValetActivity;

/**
 * 开单处理功能
 */

public class MOpenOrderPresenter {

    /*线上开单*/
    public static final String MOCK_CLIENT_ID = "MOC_CLIENT_ID";
    /*选择开单方式dialog类型*/
    private static final String TYPE_ONLINE = "TYPE_ONLINE";
    /*选择开单方式dialog类型*/
    private static final String TYPE_OFFLINE = "TYPE_OFFLINE";

    /**
     * The Activity supplies resource strings and toasts, hosts the dialog and starts the next
     * screen, so it must be live when these methods run.
     */
    private Activity context;


    public MOpenOrderPresenter(Activity context) {
        this.context = context;
    }

    /**
     * 线下代客下单
     */
    private void offLineOrder(String client_id,String client_name) {
        // Without a cart for this client, only a toast is shown and no page opens.
        if(!CartManager.isInCart(client_id)) {
            ToastUtil.showToast(context,context.getResources().getString(R.string.meiyougai_ihf));
            return;
        }
        Intent intent = new Intent(context, MOrderValetActivity.class);
        intent.putExtra("client_id",client_id);
        intent.putExtra("client_name",client_name);
        AppUtils.startActivitySlideRight(intent,context);
    }

    /**
     * 线上下单，跳转到线上开单页面
     * @param client_id
     */
    public void onLineOrder(String client_id,String client_name) {
        try {
            Bundle bundle = new Bundle();
            // client_name is not put in the bundle; only the id travels, under the MOCK_CLIENT_ID
            // key.
            bundle.putString(MOCK_CLIENT_ID,client_id);
            RouteNavigator.navigate("/m/order/online/transition",bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*显示选择面板*/
    public void showChooseOrderDialog(final String client_id,final String client_name) {

        if (ConfigHelper.checkOrderOffLine()&&ConfigHelper.checkOrderOnLine()) {
            ArrayList<ChoiceItem> list = new ArrayList<>();
            ChoiceItem choiceItem = new ChoiceItem();
            choiceItem.setType(TYPE_ONLINE);
            choiceItem.setName(context.getResources().getString(R.string.string_order_online));
            list.add(choiceItem);

            ChoiceItem choiceItem2 = new ChoiceItem();
            choiceItem2.setType(TYPE_OFFLINE);
            choiceItem2.setName(context.getResources().getString(R.string.string_order_offline));
            list.add(choiceItem2);

            ChoiceDialog choiceDialog = new ChoiceDialog(context, new ChoiceListener() {
                @Override
                public void callBack(String type) {
                    // Any type other than TYPE_OFFLINE, including TYPE_ONLINE, goes to the online
                    // flow.
                    if (type.equals(TYPE_OFFLINE)) {
                        offLineOrder(client_id,client_name);
                    } else {
                        onLineOrder(client_id,client_name);
                    }
                }
            }, list);
            choiceDialog.show();
        } else if (ConfigHelper.checkOrderOnLine()) {
            onLineOrder(client_id,client_name);
        } else {
            // Reached when only offline is enabled, and also when neither mode is enabled.
            offLineOrder(client_id,client_name);
        }
    }

}
