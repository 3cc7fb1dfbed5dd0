package ext.lib.core;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.orm.SugarContext;
import com.rs.dhb.utils.ImageFetcher;

/**
 * 应用启动时的基础初始化：本地数据库（管理端离线商品、购物车）和图片加载（Fresco）
 */
public class AppBootstrap {

    public static void init(Application application) {
        SugarContext.init(application);
        // 图片用系统解码，不加载 Fresco 的原生库（SoLoader）
        ImagePipelineFactory.initialize(application);
        SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(application));
    }
}
