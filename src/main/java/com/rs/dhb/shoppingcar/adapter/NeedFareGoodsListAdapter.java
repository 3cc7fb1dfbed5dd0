/*
 * RecyclerView adapter over a fixed list; each row inflates item_need_fare_goods, and its Holder
 * caches the two text views so binding only sets text.
 */
package com.rs.dhb.shoppingcar.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.shoppingcar.model.NeedFareGoodsResult;

import java.util.List;

/**
 * Rows of the goods that pay freight: name, then code, model and unit.
 */
public class NeedFareGoodsListAdapter extends RecyclerView.Adapter<NeedFareGoodsListAdapter.Holder> {
    /**
     * The list is kept, not copied; later changes show only after the caller notifies the adapter.
     */
    private final List<NeedFareGoodsResult.DataBean.ChargeGoodsBean> data;

    public NeedFareGoodsListAdapter(List<NeedFareGoodsResult.DataBean.ChargeGoodsBean> data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_need_fare_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NeedFareGoodsResult.DataBean.ChargeGoodsBean goods = data.get(position);
        holder.name.setText(goods.getGoods_name());
        // The parts are joined by two spaces; for example, code A01, model M2 and unit box give
        // "A01  M2  box".
        holder.info.setText(goods.getGoods_num() + "  " + goods.getGoods_model() + "  " + goods.getBase_units());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView info;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.need_fare_goods_name);
            info = (TextView) view.findViewById(R.id.need_fare_goods_info);
        }
    }
}
