/*
 * Public-field response shape for the category tree, filled by JSON parsing. A first-level
 * category_id is the key for looking up its children in second_category.
 */
package com.rs.dhb.categry.model;

import java.util.List;
import java.util.Map;

/**
 * 分类树（DingHuo/goodsCategory）：一级分类列表，以及按上级分类 id 分组的下级分类
 */
public class CategoryResult {

    public String code;
    public String message;
    public CategoryData data;

    public static class CategoryData {
        /** 分类层数 */
        public String level_num;
        public List<CategoryItem> first_category;
        /** 上级分类 id → 下级分类 */
        public Map<String, List<CategoryItem>> second_category;
    }

    public static class CategoryItem {
        public String category_id;
        public String category_name;
        public String category_pic;
        public String full_gift_id;
        public String full_gift_name;
        public String explanation;
        /** 新版分类页展开的层级：0 直接显示商品，1、2、3 显示二级、三级、五级面板 */
        public String custom_sub_level;
        /**
         * This flag is not parsed from a number like the other values, so callers can set it
         * directly on a row.
         */
        public boolean isSelected;

        /**
         * The string is parsed on each call. "2" gives 2, while null, "" or "abc" all raise
         * NumberFormatException and give 0, so a missing value means show goods directly.
         */
        public int getCustom_sub_level() {
            try {
                return Integer.parseInt(custom_sub_level);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
