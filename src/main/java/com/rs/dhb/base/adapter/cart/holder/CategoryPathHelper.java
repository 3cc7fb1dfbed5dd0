/*
 * Finds category name paths in one CategoryData tree and reads a category path out of a JSON
 * object. In the tree, first_category holds the roots and second_category maps a parent id to its
 * children. buildPathList walks the tree depth first through find, which pushes a name on entry
 * and pops it on a miss. A hit therefore leaves exactly the names from the root down to the
 * target.
 */
package com.rs.dhb.base.adapter.cart.holder;

import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类路径：从一级分类到某个分类的名称路径，以及 H5 首页带来的分类路径（path：分类 id 列表，
 * category_id：要打开的分类）
 */
public class CategoryPathHelper {

    private final CategoryResult.CategoryData data;

    public CategoryPathHelper(CategoryResult.CategoryData data) {
        this.data = data;
    }

    /**
     * 到 target 的名称路径，只在 first 之下找（first 为 null 时在全部一级分类下找）；找不到时为空
     */
    public ArrayList<String> buildPathList(ItemData target, CategoryResult.CategoryItem first) {
        ArrayList<String> path = new ArrayList<>();
        // With no data or no roots the result is an empty list, the same as when nothing is found.
        if (data == null || data.first_category == null) {
            return path;
        }
        for (CategoryResult.CategoryItem item : data.first_category) {
            // first only limits which root is searched, matched by category_id. target must not be
            // null.
            if ((first == null || first.category_id.equals(item.category_id)) && find(item, target.getCategory_id(), path)) {
                return path;
            }
        }
        return path;
    }

    private boolean find(CategoryResult.CategoryItem item, String id, List<String> path) {
        path.add(item.category_name);
        // For example, with root A, its child B and B's child C, searching for C's id gives the
        // names of A, B and C in that order.
        if (item.category_id.equals(id)) {
            return true;
        }
        List<CategoryResult.CategoryItem> children = data.second_category == null ? null : data.second_category.get(item.category_id);
        if (children != null) {
            for (CategoryResult.CategoryItem child : children) {
                if (find(child, id, path)) {
                    return true;
                }
            }
        }
        // Removing the last name undoes the add above, so path always holds the current branch.
        path.remove(path.size() - 1);
        return false;
    }

    public ArrayList<String> parsePathList(JSONObject jsonObject) {
        ArrayList<String> ids = new ArrayList<>();
        // path may be a JSON array or a comma-separated string; "12, 34" gives "12" and "34" after
        // trimming. A missing path gives an empty list.
        JSONArray array = jsonObject.optJSONArray("path");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        } else if (jsonObject.optString("path").length() > 0) {
            for (String id : jsonObject.optString("path").split(",")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    public String parseCategoryId(JSONObject jsonObject) {
        // optString never returns null; a missing key gives an empty string.
        return jsonObject.optString("category_id");
    }
}
