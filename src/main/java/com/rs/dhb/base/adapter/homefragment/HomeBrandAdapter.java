/*
 * Binds each brand to the shared item_home_grid cell, with its name as text and its logo URL in
 * the Fresco view. BaseQuickAdapter holds and recycles the list.
 */
package com.rs.dhb.base.adapter.homefragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.home.model.HomeTopBean;

import java.util.List;

/**
 * 首页品牌格子：logo 和品牌名
 */
public class HomeBrandAdapter extends BaseQuickAdapter<HomeTopBean.HomeTopData.BrandListBean, BaseViewHolder> {

    public HomeBrandAdapter(List<HomeTopBean.HomeTopData.BrandListBean> data) {
        super(R.layout.item_home_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopBean.HomeTopData.BrandListBean item) {
        // This uses the same layout and view ids as HomeCategoryAdapter, so a change to
        // item_home_grid affects both grids.
        helper.setText(R.id.tv_name, item.getBrand_name());
        ((SimpleDraweeView) helper.getView(R.id.image_view)).setImageURI(item.getBrand_logo());
    }
}
