package ext.lib.core;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.orm.SugarContext;
import com.rs.dhb.utils.ImageFetcher;

/**
 * 应用启动时的基础初始化：本地数据库（管理端离线商品、购物车），图片库（网络图片经 ImageFetcher 下载）
 */
public class AppBootstrap {

    public static void init(Application application) {
        SugarContext.init(application);
        Fresco.initialize(application, ImagePipelineConfig.newBuilder(application)
                .setNetworkFetcher(new ImageFetcher()).build());
    }
}
