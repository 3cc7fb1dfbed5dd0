/*
 * Binds each gift of a promotion into the item_gift_list layout. Each row shows the picture, the
 * name with any options in parentheses, and a count line built from zeng_i9 with the gift number
 * and base units. A tap anywhere on the row hands the position, the image view and the picture URL
 * to GiftItemListener.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.sale.model.SaleDetailResultNew;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.List;

/**
 * 促销活动的赠品：图片、名称与赠送数量，点图片或名称交给 GiftItemListener
 */
public class GiftListAdapter extends BaseAdapter {

    public interface GiftItemListener {
        void onGoodsClick(int pos, ImageView imageView, String imgUrl);
    }

    private final List<SaleDetailResultNew.DataBean.GiftListBean> gifts;
    private final Context context;
    private GiftItemListener listener;

    public GiftListAdapter(List<SaleDetailResultNew.DataBean.GiftListBean> gifts, Context context,
                           SaleDetailResultNew.DataBean promotion) {
        this.gifts = gifts;
        this.context = context;
    }

    public void setListener(GiftItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // gifts must be non-null, since its size is read directly.
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Only a null view is inflated. Reused views are assumed to come from the same layout,
        // because the ids below are looked up in them.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gift_list, parent, false);
        }
        final SimpleDraweeView image = view.findViewById(R.id.img);
        SaleDetailResultNew.DataBean.GiftListBean gift = gifts.get(position);
        if (!StringUtils.isEmpty(gift.getGoods_picture())) {
            image.setImageURI(Uri.parse(gift.getGoods_picture()));
        }
        ((TextView) view.findViewById(R.id.name)).setText(gift.getGoods_name()
                + (StringUtils.isEmpty(gift.getOptions_str()) ? "" : "(" + gift.getOptions_str() + ")"));
        ((TextView) view.findViewById(R.id.gift_number)).setText(context.getString(R.string.zeng_i9,
                gift.getGift_number(), gift.getBase_units()));
        // Captured for the click listener and passed on as it is, so it may be empty or null.
        final String picture = gift.getGoods_picture();
        // The listener sits on the whole row and is replaced on every bind, so a reused view
        // reports the row it was bound to last.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsClick(position, image, picture);
                }
            }
        });
        return view;
    }
}
