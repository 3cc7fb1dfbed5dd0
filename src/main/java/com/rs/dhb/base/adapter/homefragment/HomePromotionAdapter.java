/*
 * Renders one RecyclerView row per promotion group. Each row has a type title and a vertical list
 * of entry views built by hand at bind time. Each entry shows a picture, a name and a date range.
 * Each entry starts a different screen depending on the promotion type. The activity serves both
 * for inflating and as the context for every Intent.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.home.model.HomeMidBean;
import com.rs.dhb.sale.activity.SaleDetailActivity;

import java.util.List;

/**
 * 首页促销专区：每种促销一行（专区名和该类促销），点满赠打开其商品列表，其他打开促销详情
 */
public class HomePromotionAdapter extends RecyclerView.Adapter<HomePromotionAdapter.Holder> {

    /**
     * Each inner list is one group shown as one row. An inner list must not be empty, because
     * binding reads its first element for the row title.
     */
    private final List<List<HomeMidBean.PromotionBean.PromotionListBean>> promotionList;
    private final Activity activity;

    public HomePromotionAdapter(List<List<HomeMidBean.PromotionBean.PromotionListBean>> promotionList, Activity activity) {
        this.promotionList = promotionList;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_home_promotion, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        List<HomeMidBean.PromotionBean.PromotionListBean> promotions = promotionList.get(position);
        // The title comes from the first entry only, so the entries in a group are taken to share
        // one type. An empty group throws here.
        holder.typeV.setText(promotions.get(0).getPromotion_type_zh());
        // Holders are recycled, so entries left from the row's previous group are removed first.
        // Without this step, old and new entries would pile up in one row.
        holder.itemsV.removeAllViews();
        for (final HomeMidBean.PromotionBean.PromotionListBean promotion : promotions) {
            // Inflating against itemsV gives the entry the right layout params, and attachToRoot
            // is false because the entry is added by hand at the end of the loop.
            View item = LayoutInflater.from(activity).inflate(R.layout.item_home_promotion_entry, holder.itemsV, false);
            ((SimpleDraweeView) item.findViewById(R.id.image_view)).setImageURI(promotion.getPicture_url());
            ((TextView) item.findViewById(R.id.tv_name)).setText(promotion.getPromotion_name());
            ((TextView) item.findViewById(R.id.tv_date)).setText(promotion.getBegin_date() + " ~ " + promotion.getEnd_date());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // Only the exact type "full_gift" opens the goods list. Any other value,
                    // including null, opens SaleDetailActivity. The constant is on the left, so a
                    // null type doesn't throw.
                    if ("full_gift".equals(promotion.getPromotion_type())) {
                        intent = new Intent(activity, GoodsListActivity.class);
                        // GoodsListActivity copies this extra into its request filters under the
                        // same key, full_gift_id.
                        intent.putExtra("full_gift_id", promotion.getPromotion_id());
                    } else {
                        intent = new Intent(activity, SaleDetailActivity.class);
                        intent.putExtra("promotion_id", promotion.getPromotion_id());
                    }
                    AppUtils.startActivitySlideRight(intent, activity);
                }
            });
            holder.itemsV.addView(item);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return promotionList == null ? 0 : promotionList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView typeV;
        final LinearLayout itemsV;

        Holder(View itemView) {
            super(itemView);
            typeV = itemView.findViewById(R.id.tv_type);
            itemsV = itemView.findViewById(R.id.ll_items);
        }
    }
}
