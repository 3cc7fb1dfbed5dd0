/*
 * A RecyclerView adapter for the promotion list. Each Sale row shows its type text, its name, and
 * a date line built from the huodong_riqi_i9 string with the begin date, end date and goods count.
 * Taps go to the optional OnItemClickListener. The click handler reads that field when the tap
 * happens, so the listener may be set or replaced after binding.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.sale.model.SaleResult;

import java.util.List;

/**
 * 促销活动列表：类型、名称、起止日期与商品数，点一行交给 OnItemClickListener
 */
public class SaleListAdapterNew extends RecyclerView.Adapter<SaleListAdapterNew.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<SaleResult.Sale> sales;
    /**
     * This may stay null, and taps are then ignored.
     */
    private OnItemClickListener listener;

    public SaleListAdapterNew(Context context, List<SaleResult.Sale> sales) {
        this.context = context;
        this.sales = sales;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sale_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SaleResult.Sale sale = sales.get(position);
        holder.typeV.setText(sale.getPromotion_type_zh());
        holder.nameV.setText(sale.getPromotion_name());
        // A null begin date gives an empty date line instead of a partly filled one.
        holder.dateV.setText(sale.getBegin_date() == null ? ""
                : context.getString(R.string.huodong_riqi_i9, sale.getBegin_date(), sale.getEnd_date(), sale.getGoods_counts()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from getAdapterPosition when the tap happens rather
                    // than captured at bind, so the index follows later inserts and removals. It
                    // is RecyclerView.NO_POSITION, -1, while the holder has no current position.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sales.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView typeV, nameV, dateV;

        Holder(View itemView) {
            super(itemView);
            typeV = itemView.findViewById(R.id.sale_type);
            nameV = itemView.findViewById(R.id.sale_name);
            dateV = itemView.findViewById(R.id.sale_date);
        }
    }
}
