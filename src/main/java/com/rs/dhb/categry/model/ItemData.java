/*
 * Immutable description of one row in a multi-level category list, plus two mutable parts: an
 * expanded flag and a settable category_id. Rows link to their parent through parent_id, and level
 * gives their depth.
 */
package com.rs.dhb.categry.model;

/**
 * 多级分类列表的一行：分类 id、名称、上级分类 id 和层级（1 起）
 */
public class ItemData {

    private String id;
    private String category_id;
    private String category_name;
    private String parent_id;
    private int level;
    /**
     * This is the only flag a list can flip after creation. It starts false, so every row begins
     * collapsed.
     */
    private boolean expanded;
    private String path;
    private String icon;

    /**
     * Leaves every string null, level 0 and expanded false.
     */
    public ItemData() {
    }

    /**
     * There is no expanded parameter, so rows built here always start collapsed. Level is stored
     * as given, without a check against parent_id.
     */
    public ItemData(String id, String category_id, String category_name, String parent_id, int level, String path, String icon) {
        this.id = id;
        this.category_id = category_id;
        this.category_name = category_name;
        this.parent_id = parent_id;
        this.level = level;
        this.path = path;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public int getLevel() {
        return level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
