/*
 * Parsed search-page content: two plain string lists, recent searches and hot search words, either
 * of which is null when the response omits it.
 */
package com.rs.dhb.search.model;

import java.util.List;

/**
 * 搜索页内容：最近搜索与热门搜索词
 */
public class SearchContentModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> recent_search;
        private List<String> hot_search;

        public List<String> getRecent_search() {
            return recent_search;
        }

        public List<String> getHot_search() {
            return hot_search;
        }
    }
}
