/*
 * Callbacks the presenter drives: goods pages arrive as raw goods and price lists, stock arrives
 * with the number of the loadStock call that asked for it, and finishLoad gets the from value of
 * the load, or 0 after related goods.
 */
package offline.app.manager.goods.view;

import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;
import java.util.Map;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

/**
 * 代客下单商品列表（本地商品）的界面
 */
public interface OfflineGoodsView {

    void showGoods(List<BaseGoods> goodsList, List<BaseGoodsPrice> goodsPriceList);

    void showStock(int pageIndex, Map<String, Map<String, String>> stock);

    void showOptions(NOptionsResult.NOptionsData optionsData, ResultCallback callback);

    void showOptionsExtra(Map<String, String> extraParams);

    void showBackTop(boolean needTop);

    void showLoading();

    void showEmpty(boolean showTips);

    void finishLoad(int from);

    boolean isOfflineMode();

    void switchMode(String oldMode, String newMode);

    void refreshItem(int type, int position, String message);

    void updateCartNum(String goodsId, String cartNum);
}
