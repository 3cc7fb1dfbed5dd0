/*
 * Binds each category to the shared item_home_grid cell, with its name as text and its picture URL
 * in the Fresco view. BaseQuickAdapter holds and recycles the list.
 */
package com.rs.dhb.base.adapter.homefragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.home.model.HomeTopBean;

import java.util.List;

/**
 * 首页分类格子：图片和分类名
 */
public class HomeCategoryAdapter extends BaseQuickAdapter<HomeTopBean.HomeTopData.CategoryListBean, BaseViewHolder> {

    public HomeCategoryAdapter(List<HomeTopBean.HomeTopData.CategoryListBean> data) {
        super(R.layout.item_home_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopBean.HomeTopData.CategoryListBean item) {
        // The ids tv_name and image_view must stay in item_home_grid, because the brand grid binds
        // the same two.
        helper.setText(R.id.tv_name, item.getCategory_name());
        ((SimpleDraweeView) helper.getView(R.id.image_view)).setImageURI(item.getCategory_pic());
    }
}
