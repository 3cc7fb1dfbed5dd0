package ext.lib.core;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orm.SugarContext;

/**
 * 应用启动时的基础初始化：本地数据库（管理端离线商品、购物车）和图片加载（SimpleDraweeView）
 */
public class AppBootstrap {

    public static void init(Application application) {
        SugarContext.init(application);
        Fresco.initialize(application);
    }
}
