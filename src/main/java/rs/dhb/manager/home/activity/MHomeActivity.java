/*
 * Runs the manager home. It loads the manager system settings on create, and the home fragment is
 * added only once a successful reply arrives, so the home tab does nothing until then. The orders
 * fragment is added the first time the orders tab is chosen or a jump broadcast asks for it. Both
 * fragments are tagged, so a recreated activity finds them instead of adding copies. Static fields
 * hold state that other pages read: the system settings, the offline cart grouped by goods id, and
 * the default filter start date. The static helpers fill that filter, group cart rows and work out
 * a row's unit price.
 */
package rs.dhb.manager.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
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
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.manager.helper.DialogFactory;
import app.manager.helper.RouteConstants.MainRoutes.OrderRoutes;
import app.manager.helper.RouteNavigator;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MOrderContainerFragment;
import rs.dhb.manager.pay.MPayMethodChooseActivity;
import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 管理端首页：加载管理端系统设置，下方两个标签为首页（MNewHomeFragment）与订单（MOrderContainerFragment，首次选中时创建）
 */
public class MHomeActivity extends DHBActivity implements NetworkCallback {

    /**
     * Set by networkSuccess; it stays null until the first successful settings reply, so readers
     * must allow for that.
     */
    public static ManagerSystemInfoResult.ManagerSystemInfo managerSystemInfo;
    public static IImService imService;
    /** 代客下单购物车：goods_id → 商品及其规格行 */
    public static HashMap<String, MCartOfflineGoodsModel> cartGoodsMap = new HashMap<>();
    /** 订单列表默认的开始日期（来自服务器的 default_filter） */
    public static String filterBeginDate;

    private MNewHomeFragment homeFragment;
    private MOrderContainerFragment orderFragment;
    /**
     * Set by the orders page through setOrderTabSelected; openFilter reads it to choose which list
     * to refresh.
     */
    private boolean returnTabSelected;

    private final BroadcastReceiver jumpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            JumpMPayMethodChoiseActivityByClientEvent event = (JumpMPayMethodChoiseActivityByClientEvent)
                    intent.getSerializableExtra("KEY_JUMP_MPAY_PAGE_OBJECT");
            // A missing event counts as type 1, which falls into the orders branch below.
            int type = event == null ? 1 : event.getType();
            if (type == 2) {
                startActivity(new Intent(MHomeActivity.this, MPayMethodChooseActivity.class)
                        .putExtra("json_data", event.getJson_data()));
            } else if (type == 3) {
                RouteNavigator.navigate(OrderRoutes.ROUTE_ORDER_VALET, null);
            } else {
                // Records whether the orders page existed before this broadcast; only a page that
                // already existed is asked to refresh, and one created just now is not.
                boolean shown = orderFragment != null;
                showOrders();
                if (shown) {
                    orderFragment.refreshAllOrders();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login redirect returns before the receiver is registered, which is why onDestroy
        // repeats this check before unregistering.
        if (getIntent().getBooleanExtra(C.INTENTLOGIN, false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // 从客户端切换过来时带着管理端的 skey
        String mskey = getIntent().getStringExtra("p_mskey");
        if (!StringUtils.isEmpty(mskey)) {
            // Overwrites the shared device key for every later request, including the settings
            // load below.
            AppUtils.deviceId = mskey;
        }
        setContentView(R.layout.activity_m_home);
        // 重建时系统恢复的首页和订单页按标签找回，不再叠加新的一份
        homeFragment = (MNewHomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        orderFragment = (MOrderContainerFragment) getSupportFragmentManager().findFragmentByTag("order");
        findViewById(R.id.m_home_tab_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until the settings reply has created the home fragment.
                if (homeFragment != null) {
                    showTab(homeFragment, orderFragment);
                }
            }
        });
        findViewById(R.id.m_home_tab_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrders();
            }
        });
        registerReceiver(jumpReceiver, new IntentFilter("broadcast_action_jump_manager_pay_page_by_client"));
        loadSystemSet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!getIntent().getBooleanExtra(C.INTENTLOGIN, false)) {
            unregisterReceiver(jumpReceiver);
        }
    }

    private void showOrders() {
        if (orderFragment == null) {
            orderFragment = MOrderContainerFragment.newInstance(null);
            // commitNow adds the fragment synchronously, so the show and hide that follow in
            // showTab find it attached.
            getSupportFragmentManager().beginTransaction().add(R.id.m_home_content, orderFragment, "order").commitNow();
        }
        showTab(orderFragment, homeFragment);
    }

    private void showTab(Fragment shown, Fragment hidden) {
        // With nothing to hide, no transaction runs and only the tab highlight changes; this
        // happens while the home fragment does not exist yet.
        if (hidden != null) {
            getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commitNow();
        }
        findViewById(R.id.m_home_tab_home).setSelected(shown == homeFragment);
        findViewById(R.id.m_home_tab_order).setSelected(shown == orderFragment);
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
        // Only the settings reply is handled, and only when its code reads "100". String.valueOf
        // turns a missing code into "null", which fails the check instead of throwing.
        if (tag != ZenviDexNet.SYSTEMINFO || !"100".equals(String.valueOf(JsonUtils.getJsonValue(data.toString(), C.CODE)))) {
            return;
        }
        ManagerSystemInfoResult result = JsonUtils.fromJsonTyped(data.toString(), ManagerSystemInfoResult.class);
        if (result != null && result.getData() != null) {
            managerSystemInfo = result.getData();
            ((TextView) findViewById(R.id.m_home_title)).setText(managerSystemInfo.getSystem_name());
            // 首页的菜单与数据按系统设置过滤，设置到了才显示首页
            if (homeFragment == null) {
                homeFragment = MNewHomeFragment.newInstance();
                getSupportFragmentManager().beginTransaction().add(R.id.m_home_content, homeFragment, "home").commitNow();
                // If orders were opened before the settings arrived, the new home fragment is
                // hidden again so the orders page stays in front.
                if (orderFragment != null) {
                    showTab(orderFragment, homeFragment);
                }
            }
            // 首页按角色显示顶部数据
            Map<String, String> role = new HashMap<>();
            role.put("manager_rose", managerSystemInfo.getRose());
            // Posted on every successful settings reply, not only the first, so subscribers may
            // receive it more than once.
            EventBus.getDefault().post(role);
        }
    }

    @Override
    public void networkFailure(int tag, Object data) {
    }

    /** 服务器下发的系统提示（如到期提醒） */
    public void showSystemDialog() {
        // Needs an earlier successful settings reply; before that managerSystemInfo is null.
        DialogFactory.createDialogFromBean(managerSystemInfo.getDialog(), this).show();
    }

    /** 订单页当前是否在退货单标签 */
    public void setOrderTabSelected(boolean returnTab) {
        returnTabSelected = returnTab;
    }

    /** 修改订单列表的查询时间：不再套用默认开始日期，重新加载当前标签的列表 */
    public void openFilter() {
        // Clearing the date stops fillDefaultFilter from adding the server's start date to later
        // queries.
        filterBeginDate = null;
        Map<String, String> filter = new HashMap<>();
        // Needs the orders page to exist; an empty filter goes to whichever list returnTabSelected
        // names.
        if (returnTabSelected) {
            orderFragment.getReturnOrdersFragment().setFilterAndRefresh(filter);
        } else {
            orderFragment.getAllOrdersFragment().setFilterAndRefresh(filter);
        }
    }

    /** 没有指定开始时间时，用服务器给的默认开始日期 */
    public static Map<String, String> fillDefaultFilter(Map<String, String> filterParams) {
        // A given map is changed in place, and a new one is made for null. Example: with
        // filterBeginDate set to B and no start_time, start_time becomes B; an explicit start_time
        // is never overwritten.
        Map<String, String> filter = filterParams != null ? filterParams : new HashMap<String, String>();
        if (StringUtils.isEmpty(filter.get("start_time")) && !StringUtils.isEmpty(filterBeginDate)) {
            filter.put("start_time", filterBeginDate);
        }
        return filter;
    }

    /** 把规格行按商品放进代客下单购物车；keep 为 false 时先清空购物车 */
    public static void saveCartGoods(List<MCartOfflineOptionsModel> options, boolean keep) {
        // keep false replaces the cart; keep true appends to what is already there.
        if (!keep) {
            cartGoodsMap.clear();
        }
        // With null options and keep false, the call only clears the cart.
        if (options == null) {
            return;
        }
        for (MCartOfflineOptionsModel option : options) {
            MCartOfflineGoodsModel goods = cartGoodsMap.get(option.goods_id);
            // The first row of a goods creates its entry and takes the goods name from that row.
            // Later rows with the same goods_id only append, so an option passed twice appears
            // twice.
            if (goods == null) {
                goods = new MCartOfflineGoodsModel();
                goods.goods_id = option.goods_id;
                goods.goods_name = option.goods_name;
                cartGoodsMap.put(option.goods_id, goods);
            }
            goods.optionsList.add(option);
        }
    }

    /**
     * 规格行的成交单价：改过价时为改价；有阶梯价时按换算成基本单位的数量取所在的档（阶梯按起始数量升序）；
     * 否则为订货价
     */
    public static double calcChosenPrice(double wholePrice, double count, MCartOfflineOptionsModel option,
                                         String conversionNumber, String base2middleRate) {
        // -1 is the value treated as no changed price; any other value, including 0, is returned
        // as it is.
        if (option.specialPrice != -1) {
            return option.specialPrice;
        }
        if (option.number_price == null || option.number_price.isEmpty()) {
            return wholePrice;
        }
        // Tier starts count base units, so middle and container counts are scaled by their rates
        // first; any other units value leaves count unchanged.
        double baseCount = count;
        if ("middle_units".equals(option.units)) {
            baseCount = count * NumberUtils.toDouble(base2middleRate);
        } else if ("container_units".equals(option.units)) {
            baseCount = count * NumberUtils.toDouble(conversionNumber);
        }
        double price = wholePrice;
        // Every tier whose start is reached overwrites price, so with ascending tiers the highest
        // reached tier wins. Example: middle_units, count 2 and rate "6" give 12; tiers starting
        // at 1, 10 and 20 priced 10, 9 and 8 give 9. Below the first start, wholePrice stays.
        for (MCartOfflineOptionsModel.NumberPrice tier : option.number_price) {
            if (baseCount >= NumberUtils.toDouble(tier.getStart())) {
                price = NumberUtils.toDouble(tier.getPrice());
            }
        }
        return price;
    }
}
