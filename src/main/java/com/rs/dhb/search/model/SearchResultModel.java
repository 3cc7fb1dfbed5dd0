/*
 * Parsed search results: one page of goods, a separate list of related goods, hot search words and
 * paging fields.
 */
package com.rs.dhb.search.model;

import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

/**
 * 搜索结果：一页商品、页码、是否最后一页、相关商品、热门搜索词与总数
 */
public class SearchResultModel {
    private searchResult data;

    public searchResult getData() {
        return data;
    }

    public static class searchResult {
        private List<GoodsItem> list;
        private List<GoodsItem> relation_list;
        private List<String> hot_search;
        /**
         * cpage, is_end and count are strings; none is parsed here, so paging code must parse them
         * before deciding whether to load more.
         */
        private String cpage;
        private String is_end;
        private String count;

        public List<GoodsItem> getList() {
            return list;
        }

        public List<GoodsItem> getRelation_list() {
            return relation_list;
        }

        public List<String> getHot_search() {
            return hot_search;
        }

        public String getCpage() {
            return cpage;
        }

        public String getIs_end() {
            return is_end;
        }

        public String getCount() {
            return count;
        }
    }
}
