/*
 * Holds one goods of the valet-order cart, with its chosen options in optionsList. ContainModel
 * makes a per-option copy that holds just one of those options. The model is Serializable, so
 * every list it references must hold serializable objects when it is written out.
 */
package rs.dhb.manager.placeod.model;

import com.rs.dhb.goods.model.MultiUnitsBean;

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
    public String goods_num;
    public String goods_picture;
    public String min_order;
    public String order_units;
    public String base_units;
    public String middle_units;
    public String container_units;
    public String is_double_sell;
    public List<MultiUnitsBean> units_list;
    public boolean isShowImg;
    public boolean isShowOptions;
    public boolean isMultiOptions;
    /**
     * Starts empty rather than null, so callers can add options and loop over them without a null
     * check.
     */
    public List<MCartOfflineOptionsModel> optionsList = new ArrayList<>();

    /** 购物车里一个规格的一行：商品的一份副本，optionsList 只有这个规格 */
    public static class ContainModel {
        private MCartOfflineGoodsModel model;

        /**
         * Each call builds a new model and drops the previous one. Scalar fields are copied, but
         * units_list and the option are the same objects, so edits made through the copy show in
         * the original.
         */
        public void setModel(MCartOfflineGoodsModel goods, MCartOfflineOptionsModel option) {
            model = new MCartOfflineGoodsModel();
            model.goods_id = goods.goods_id;
            model.goods_name = goods.goods_name;
            model.base2middle_unit_rate = goods.base2middle_unit_rate;
            model.conversion_number = goods.conversion_number;
            model.goods_num = goods.goods_num;
            model.goods_picture = goods.goods_picture;
            model.min_order = goods.min_order;
            model.order_units = goods.order_units;
            model.base_units = goods.base_units;
            model.middle_units = goods.middle_units;
            model.container_units = goods.container_units;
            model.is_double_sell = goods.is_double_sell;
            model.units_list = goods.units_list;
            model.isShowImg = goods.isShowImg;
            model.isShowOptions = goods.isShowOptions;
            model.isMultiOptions = goods.isMultiOptions;
            // Only the given option is kept, so a goods with options A and B yields a copy that
            // lists just A.
            model.optionsList.add(option);
        }

        /**
         * Returns null until setModel has run.
         */
        public MCartOfflineGoodsModel getModel() {
            return model;
        }
    }
}
