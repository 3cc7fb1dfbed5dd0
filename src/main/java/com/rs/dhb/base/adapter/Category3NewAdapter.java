/*
 * Flattens a first-level category's level-2 children, and each one's level-3 children, into one
 * RecyclerView list in which every level-2 row is followed by its level-3 rows. The constructor
 * fills rows and paths in step, so index i in both lists describes the same row. Binding reads the
 * path length to tell the levels apart: it indents level-3 names and marks level-2 rows through
 * BaseLevelAdapter.markSelected. A click hands the listener the row's category id and its name
 * path.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.categry.model.CategoryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版分类页的三级面板：一级分类下的每个二级分类一行，其下是它的三级分类。点击一行时交给监听
 * 该分类 id 和从一级分类起的名称路径
 */
public class Category3NewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Category3Listener {
        void onSelected(String category, ArrayList<String> path);
    }

    /**
     * Always the same length as paths. A path of size 2 marks a level-2 row and a path of size 3
     * marks a level-3 row.
     */
    private final List<CategoryResult.CategoryItem> rows = new ArrayList<>();
    private final List<ArrayList<String>> paths = new ArrayList<>();
    private Category3Listener listener;

    public Category3NewAdapter(Context context, List<CategoryResult.CategoryItem> level2Items,
                               CategoryResult.CategoryData data, CategoryResult.CategoryItem first) {
        // With a null level2Items both lists stay empty and getItemCount returns 0; otherwise
        // first and data.second_category must be non-null.
        if (level2Items == null) {
            return;
        }
        for (CategoryResult.CategoryItem level2 : level2Items) {
            ArrayList<String> path = new ArrayList<>();
            path.add(first.category_name);
            path.add(level2.category_name);
            rows.add(level2);
            paths.add(path);
            // Level-3 children are looked up by the level-2 id. A level-2 id with no entry adds
            // only its own row.
            List<CategoryResult.CategoryItem> level3Items = data.second_category.get(level2.category_id);
            if (level3Items != null) {
                for (CategoryResult.CategoryItem level3 : level3Items) {
                    // Copies the level-2 path so that each level-3 row gets its own three-name
                    // list, e.g. [first, level2, level3], and the shared level-2 path is left
                    // unchanged.
                    ArrayList<String> path3 = new ArrayList<>(path);
                    path3.add(level3.category_name);
                    rows.add(level3);
                    paths.add(path3);
                }
            }
        }
    }

    public void setListener(Category3Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(BaseLevelAdapter.newRow(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        boolean level2 = paths.get(position).size() == 2;
        row.setText(level2 ? rows.get(position).category_name : "    " + rows.get(position).category_name);
        BaseLevelAdapter.markSelected(row, level2);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time instead of the bound one, because rows
                // may have shifted since binding.
                int pos = holder.getAdapterPosition();
                if (listener != null) {
                    listener.onSelected(rows.get(pos).category_id, paths.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
