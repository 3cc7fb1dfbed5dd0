/*
 * A RecyclerView adapter for the trade choice grid, built from two parallel arrays: titles[i] and
 * icons[i] make row i. The item count comes from titles alone, so icons must be at least as long
 * as titles or binding throws ArrayIndexOutOfBoundsException. Taps are passed, with the adapter
 * position, to the optional listener.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 行业选择：图标加名称的网格
 */
public class TradeChoiseAdapter extends RecyclerView.Adapter<TradeChoiseAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final String[] titles;
    private final int[] icons;
    /**
     * This is null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public TradeChoiseAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_trade_choise, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.icon.setImageResource(icons[position]);
        holder.title.setText(titles[position]);
        // A new listener is set on each bind. It reads the holder's current adapter position at
        // tap time, so a moved row reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.trade_icon);
            title = (TextView) itemView.findViewById(R.id.trade_title);
        }
    }
}
