/*
 * Lists the goods of a return order. Each RetuenList row shows the goods name, a price and number
 * line formatted with the rt_price_number string, and a total formatted with the rmb_sign string.
 * The inflater context and the strings come from the Fragment, so it must be attached whenever
 * rows are built.
 */
package com.rs.dhb.base.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.returngoods.model.ReturnsListResult.RetuenList;

import java.util.List;

/**
 * 退货单商品：名称、单价 × 数量、小计
 */
public class ReturnsGoodsAdapter extends BaseAdapter {

    private List<RetuenList> goods;
    private Fragment fragment;

    public ReturnsGoodsAdapter(List<RetuenList> goods, Fragment fragment) {
        this.goods = goods;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a missing view is inflated. All three texts are set again on reuse, so nothing from
        // an earlier row stays.
        if (view == null) {
            view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.rt_gds_lv_layout, null);
        }
        RetuenList item = goods.get(position);
        ((TextView) view.findViewById(R.id.rt_gds_lv_name)).setText(item.getGoods_name());
        ((TextView) view.findViewById(R.id.rt_gds_lv_price)).setText(
                fragment.getString(R.string.rt_price_number, item.getPrice(), item.getNumber()));
        ((TextView) view.findViewById(R.id.rt_gds_lv_total)).setText(fragment.getString(R.string.rmb_sign, item.getTotal()));
        return view;
    }
}
