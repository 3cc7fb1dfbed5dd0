/*
 * Hosts one routed fragment inside a bare frame layout. The caller passes a route's hash code as
 * C.FragmentId, and onCreate compares it with each known route's hashCode. On a match it builds
 * that route through ARouter with this page's extras and adds the result only when it is a support
 * Fragment.
 */
package com.rs.dhb.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rs.dhb.R;
import com.rs.dhb.config.C;

import app.manager.helper.RouteConstants.MainRoutes;
import app.manager.helper.RouteConstants.MainRoutes.OrderRoutes;

/**
 * 页面容器：RouteNavigator 把看板、订单列表、意见反馈改道到这里，fragmentid 为原路由的 hashCode；
 * 按它找回路由，显示该路由的 fragment，参数即本页的 extras。没有对应 fragment 时为空白页（如网页打开的消息中心、
 * 没有页面类的路由）。
 */
@Route(path = "/m/fragment/container")
public class ContainerActivity extends DHBActivity {

    private static final String[] FRAGMENT_ROUTES = {
            MainRoutes.ROUTE_DASHBOARD, OrderRoutes.ROUTE_ORDER_STOCK, MainRoutes.ROUTE_FEEDBACK};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.container_content);
        setContentView(content);
        if (getIntent().hasExtra("title")) {
            setTitle(getIntent().getStringExtra("title"));
        }
        // A missing id reads as 0, which matches no route unless a route string happens to hash to
        // zero, so the page stays blank.
        int fragmentId = getIntent().getIntExtra(C.FragmentId, 0);
        for (String route : FRAGMENT_ROUTES) {
            // The fragment is added only on a fresh start; after recreation the fragment manager
            // restores the one already added.
            if (route.hashCode() == fragmentId && savedInstanceState == null) {
                Object fragment = ARouter.getInstance().build(route).with(getIntent().getExtras()).navigation();
                if (fragment instanceof Fragment) {
                    getSupportFragmentManager().beginTransaction().add(R.id.container_content, (Fragment) fragment).commit();
                }
            }
        }
    }
}
