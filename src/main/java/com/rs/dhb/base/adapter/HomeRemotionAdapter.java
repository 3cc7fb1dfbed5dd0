/*
 * Shows a list of sale promotions in a RecyclerView, using one layout when exactly one promotion
 * exists and a list-row layout otherwise. onCreateViewHolder saves the parent's Context, and
 * onBindViewHolder later uses it to load the status icons, so binding relies on a holder having
 * been created first. Each bind stores the row position on the time view's tag. The holder's click
 * handler reads that tag back and reports the clicked position to the listener, if one is set.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.sale.model.SaleResult;

import java.util.List;

public class HomeRemotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, and getItemCount reads its size directly, so it must not be null.
     */
    private List<SaleResult.Sale> sales;
    private Context context;
    private OnItemClickListener itemClickListener;

    public HomeRemotionAdapter(List<SaleResult.Sale> sales) {
        this.sales = sales;
    }

    public void setOnItemClickListener(
            OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return sales.size();
    }

    @Override
    public int getItemViewType(int viewType) {
        if (getItemCount() == 1) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {

        // The sale is looked up by the holder's layout position, not by the position argument.
        SaleResult.Sale sale = sales.get(rawHolder.getLayoutPosition());
        if (rawHolder instanceof Holder) {
            final Holder holder = (Holder) rawHolder;
            if (sale.getPicture_url() != null && !sale.getPicture_url().equals("")) {
                holder.imgV.setImageURI(Uri.parse(sale.getPicture_url()));
            } else {
                if ("special".equals(sale.getPromotion_type())) {
                    holder.imgV.setImageURI(Uri.parse("res://com.rs.dhb/2131231242"));
                } else if ("buy_present".equals(sale.getPromotion_type())) {
                    holder.imgV.setImageURI(Uri.parse("res://com.rs.dhb/2131231240"));
                } else if ("full_gift".equals(sale.getPromotion_type())) {
                    holder.imgV.setImageURI(Uri.parse("res://com.rs.dhb/2131231239"));
                } else if ("group_buy".equals(sale.getPromotion_type())) {
                    holder.imgV.setImageURI(Uri.parse("res://com.rs.dhb/2131231241"));
                }
            }

            holder.titleV.setText(sale.getPromotion_name());
            // Holder's click handler reads this tag, so it must be set on every bind for recycled
            // views to report the right position.
            holder.timeV.setTag(rawHolder.getLayoutPosition());
            holder.timeV.setText(sale.getBegin_date() + " - " + sale.getEnd_date());
            Drawable drawable;
            // The status text is compared with a localized resource string. A match gets the
            // in-progress icon and green text; anything else gets the not-started icon and grey
            // text.
            if (AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(sale.getPromotion_status())) {
                drawable = context.getResources().getDrawable(R.drawable.home_ing);
                holder.statusV.setTextColor(Color.parseColor("#49cd00"));
            } else {
                drawable = context.getResources().getDrawable(R.drawable.home_notstart);
                holder.statusV.setTextColor(Color.parseColor("#999999"));
            }
            // setCompoundDrawables draws nothing without bounds, so the icon's minimum size is set
            // first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.statusV.setCompoundDrawables(drawable, null, null, null);
            holder.statusV.setText(sale.getPromotion_status());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Saved here because onBindViewHolder uses it to load drawables.
        context = parent.getContext();
        if (viewType == 0) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_prom2, parent, false));
        } else {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_prom1, parent, false));
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.my_image_view) SimpleDraweeView imgV;
        @BindView(R.id.title) TextView titleV;
        @BindView(R.id.time) TextView timeV;
        @BindView(R.id.statuc) TextView statusV;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until setOnItemClickListener has been called.
                    if (itemClickListener != null) {
                        // The tag is the Integer set in onBindViewHolder; it is unboxed to the int
                        // position.
                        itemClickListener.onItemClick((Integer) timeV.getTag());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
