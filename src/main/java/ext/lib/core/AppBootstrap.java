/*
 * Runs start-up setup in a fixed order. Sugar comes first, then Fresco with ImageFetcher as its
 * network fetcher, then ARouter, which is given its route groups by hand. It needs to run once,
 * before any record, image view or route navigation is used.
 */
package ext.lib.core;

import android.app.Application;

import app.manager.helper.RouteConstants.MainRoutes.ClientRoutes;
import app.manager.helper.RouteConstants.MainRoutes.MessageRoutes;
import app.manager.helper.RouteConstants.MainRoutes.OrderRoutes;
import app.manager.helper.RouteConstants.MainRoutes;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$m;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.orm.SugarContext;
import com.rs.dhb.base.activity.ContainerActivity;
import com.rs.dhb.utils.ImageFetcher;

/**
 * 应用启动时的基础初始化：本地数据库（管理端离线商品、购物车），图片库（网络图片经 ImageFetcher 下载），路由表
 */
public class AppBootstrap {

    /** 没有页面类的路由打开空白的容器页（看板、意见反馈两个 fragment 路由由容器页自己处理） */
    private static final String[] PLAIN_ROUTES = {
            MainRoutes.ROUTE_GOODS_ADD, MainRoutes.ROUTE_STOCK_INVENTORY, MainRoutes.ROUTE_COMMISSION,
            MainRoutes.ROUTE_UNION_MANAGEMENT, MainRoutes.ROUTE_CLIENT_CHECKIN,
            ClientRoutes.ROUTE_CLIENT_INVITE,
            OrderRoutes.ROUTE_ORDER_ONLINE, OrderRoutes.ROUTE_ORDER_ONLINE_TRANSITION,
            OrderRoutes.ROUTE_ORDER_RECEPTS, MessageRoutes.ROUTE_COMPANY_PLACARD, MessageRoutes.ROUTE_SYSTEM_PLACARD,
            MessageRoutes.ROUTE_SYSTEM_DETAIL, MessageRoutes.ROUTE_IM};

    public static void init(Application application) {
        SugarContext.init(application);
        Fresco.initialize(application, ImagePipelineConfig.newBuilder(application)
                .setNetworkFetcher(new ImageFetcher()).build());
        // ARouter 在 JVM 上扫描不到 dex 中生成的路由组，这里直接登记：先登记 ARouter 自带的服务组
        // （init 时取用其拦截器服务），再登记本应用的组；生成的组后登记，覆盖同名的空白页
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (ReflectiveOperationException e) {
            // A failure to register the service group is rethrown unchecked, so start-up stops
            // instead of running without routing.
            throw new IllegalStateException(e);
        }
        ARouter.init(application);
        // addRouteGroup hands the lambda the route map to fill.
        ARouter.getInstance().addRouteGroup(atlas -> {
            for (String path : PLAIN_ROUTES) {
                // Every placeholder goes into group "m", the same group as the generated table,
                // and points at ContainerActivity under its own path.
                atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, ContainerActivity.class, path, "m", null, -1, Integer.MIN_VALUE));
            }
        });
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$m());
    }
}
