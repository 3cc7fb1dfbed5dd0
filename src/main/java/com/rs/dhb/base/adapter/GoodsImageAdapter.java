/*
 * Shows each goods line of a checkout order group as an image in a flow layout. Each image is
 * inflated from item_goods_img, takes the goods name as its content description and loads the
 * goods picture uncropped.
 */
package com.rs.dhb.base.adapter;

import android.view.LayoutInflater;
import android.widget.ImageView;

import com.rs.dhb.R;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.utils.ImageLoader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * The goods pictures of an order group on checkout, each named by its goods.
 */
public class GoodsImageAdapter extends TagAdapter<CheckResult.Goods.ListBean> {

    /**
     * The list is handed to TagAdapter as it is, so the positions it passes to getView match this
     * list's order.
     */
    public GoodsImageAdapter(List<CheckResult.Goods.ListBean> data) {
        super(data);
    }

    @Override
    public ImageView getView(FlowLayout parent, int position, CheckResult.Goods.ListBean goods) {
        // The parent is passed with attachToRoot false, so the flow layout adds the view itself.
        // The cast holds only while item_goods_img's root is an ImageView.
        ImageView image = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_img, parent, false);
        // The name stands in for the picture when the screen is read aloud.
        image.setContentDescription(goods.getGoods_name());
        ImageLoader.loadImageWithoutCrop(parent.getContext(), image, goods.getGoods_picture());
        return image;
    }
}
