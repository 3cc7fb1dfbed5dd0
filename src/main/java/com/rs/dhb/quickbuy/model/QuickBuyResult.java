/*
 * Holds one quick-buy response: data carries either a list of categories, each with pnum, name and
 * count, or one page of goods with its is_end flag. Nothing here sets a field, so every value
 * comes from parsing and any list or string may be null.
 */
package com.rs.dhb.quickbuy.model;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * 快速购物：分类（按品牌、时间或次数分组）或某分类的一页商品
 */
public class QuickBuyResult {
    private QuickBuyData data;

    public QuickBuyData getData() {
        return data;
    }

    public static class QuickBuyData {
        private List<QuickBuyCategory> category_list;
        private List<GoodsItem> list;
        private String is_end;

        public List<QuickBuyCategory> getCategory_list() {
            return category_list;
        }

        public List<GoodsItem> getList() {
            return list;
        }

        public String getIs_end() {
            return is_end;
        }
    }

    public static class QuickBuyCategory {
        private String pnum;
        private String name;
        private String count;

        public String getPnum() {
            return pnum;
        }

        public String getName() {
            return name;
        }

        public String getCount() {
            return count;
        }
    }
}
