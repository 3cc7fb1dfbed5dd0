/*
 * Binds each home-page combo into the given layout through BaseQuickAdapter.convert: name, package
 * price, saved amount and first goods picture. A tap reports the holder's current position, the
 * view and the combo object to itemListener.
 */
package com.rs.dhb.base.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.home.model.HomeMidBean;

import java.util.List;

/**
 * 首页套餐：第一张商品图、套餐名、套餐价和节省金额，点击交给 itemListener
 */
public class HomeComboAdapter extends BaseQuickAdapter<HomeMidBean.PromotionBean.ComboListBean, BaseViewHolder> {

    private AdapterItemListener itemListener;

    public HomeComboAdapter(int layoutResId, List<HomeMidBean.PromotionBean.ComboListBean> data) {
        super(layoutResId, data);
    }

    public void setItemListener(AdapterItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeMidBean.PromotionBean.ComboListBean item) {
        helper.setText(R.id.tv_combo_name, item.getPackage_name());
        helper.setText(R.id.tv_combo_price, item.getPackage_amount());
        helper.setText(R.id.tv_combo_save, item.getSave_money());
        // getGoods_picture must return a non-null list. An empty list passes an empty string
        // instead of indexing past the end.
        List<String> pictures = item.getGoods_picture();
        ((SimpleDraweeView) helper.getView(R.id.iv_combo)).setImageURI(pictures.isEmpty() ? "" : pictures.get(0));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    // Reads the position at click time, because the row may have moved since
                    // convert ran.
                    itemListener.adapterViewClicked(helper.getAdapterPosition(), v, item);
                }
            }
        });
    }
}
