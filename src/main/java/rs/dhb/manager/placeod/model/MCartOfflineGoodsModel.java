package rs.dhb.manager.placeod.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 代客下单购物车中的一个商品（按 goods_id 存于 MHomeActivity.cartGoodsMap），optionsList 为其规格行
 */
public class MCartOfflineGoodsModel implements Serializable {

    public String goods_id;
    public String goods_name;
    public String base2middle_unit_rate;
    public String conversion_number;
    public List<MCartOfflineOptionsModel> optionsList = new ArrayList<>();
}
