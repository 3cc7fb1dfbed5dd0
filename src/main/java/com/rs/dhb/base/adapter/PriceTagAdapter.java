/*
 * Renders each PriceTagItem as one tag view inside a FlowLayout: getView inflates the
 * goods_tag_price_item layout, shows only the section that matches the item's type through
 * setPriceVisibility, and fills in that section's text. The price string is formatted once by
 * CommonUtil.roundBySystemNoZeroEnd with the argument 1 and reused by every type that shows a
 * price. No state is kept between calls, and each tag gets a freshly inflated view.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.utils.CommonUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class PriceTagAdapter extends TagAdapter<PriceTagItem> {
    public PriceTagAdapter(List<PriceTagItem> list) {
        super(list);
    }

    /**
     * Each of the five sections is visible only when type equals its own constant and gone
     * otherwise, so at most one shows. A type that matches none of the five leaves the tag with
     * every section hidden.
     */
    private void setPriceVisibility(PriceTagItem.PriceType type, LinearLayout normalPriceLayout, ConstraintLayout specialPriceLayout,
                                    TextView orgPriceTxv, ConstraintLayout otPriceLayout, View tipsRela) {
        normalPriceLayout.setVisibility(type == PriceTagItem.PriceType.NORMAL_PRICE ? View.VISIBLE : View.GONE);
        specialPriceLayout.setVisibility(type == PriceTagItem.PriceType.SPECIAL_PRICE ? View.VISIBLE : View.GONE);
        orgPriceTxv.setVisibility(type == PriceTagItem.PriceType.ORG_PRICE ? View.VISIBLE : View.GONE);
        otPriceLayout.setVisibility(type == PriceTagItem.PriceType.OFFER_PRICE ? View.VISIBLE : View.GONE);
        tipsRela.setVisibility(type == PriceTagItem.PriceType.SMALL_PRICE_TIPS_TAG?View.VISIBLE : View.GONE);
    }

    @Override
    public View getView(FlowLayout parent, int position, PriceTagItem item) {
        // attachToRoot is false because the FlowLayout adds the returned view itself. The root is
        // a FrameLayout that holds all five sections.
        FrameLayout labelItemTxv = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_tag_price_item, parent, false);
        ConstraintLayout sale = (ConstraintLayout) labelItemTxv.findViewById(R.id.sale_layout);
        TextView staffPriceTxv = (TextView) labelItemTxv.findViewById(R.id.sale_price);
        TextView orgPriceTxv = (TextView) labelItemTxv.findViewById(R.id.org_price);
        ConstraintLayout specialPriceLayout = (ConstraintLayout) labelItemTxv.findViewById(R.id.special_layout);
        TextView specialUnitTxv = (TextView) labelItemTxv.findViewById(R.id.special_unit);
        TextView specialPriceTxv = (TextView) labelItemTxv.findViewById(R.id.special_price);
        LinearLayout normalPriceLayout = (LinearLayout) labelItemTxv.findViewById(R.id.normal_layout);
        TextView unit = (TextView) labelItemTxv.findViewById(R.id.normal_unit);
        TextView price = (TextView) labelItemTxv.findViewById(R.id.normal_price);
        TextView saleTxt = labelItemTxv.findViewById(R.id.sale_txt);
        View id_small_price_tips_tag_rl = labelItemTxv.findViewById(R.id.id_small_price_tips_tag_rl);
        TextView id_small_price_tips_tag_tv = labelItemTxv.findViewById(R.id.id_small_price_tips_tag_tv);

        String priceWithUnit = CommonUtil.roundBySystemNoZeroEnd(item.price, 1);
        setPriceVisibility(item.type, normalPriceLayout, specialPriceLayout, orgPriceTxv, sale, id_small_price_tips_tag_rl);
        // The normal price sits outside the else-if chain below. Its unit text joins chosenUnit
        // and extra after a slash, while the special price uses unit alone.
        if (item.type == PriceTagItem.PriceType.NORMAL_PRICE) {
            price.setText(priceWithUnit);
            unit.setText(" / " + item.chosenUnit + item.extra);
        }
        if (item.type == PriceTagItem.PriceType.SMALL_PRICE_TIPS_TAG) {
            id_small_price_tips_tag_tv.setText(item.extra);
        } else if (item.type == PriceTagItem.PriceType.SPECIAL_PRICE) {
            specialPriceTxv.setText(priceWithUnit);
            specialUnitTxv.setText(" / " + item.unit);
        } else if (item.type == PriceTagItem.PriceType.ORG_PRICE) {
            orgPriceTxv.setText(priceWithUnit);
            // setFlags replaces the paint's whole flag set, so only strike-through and
            // anti-aliasing stay set on this text view's paint.
            orgPriceTxv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (item.type == PriceTagItem.PriceType.OFFER_PRICE) {
            // The offer price puts a currency sign before the formatted price and a suffix after
            // it, and the label beside it is built from offerUnit.
            staffPriceTxv.setText("¥" + priceWithUnit + "起");
            saleTxt.setText("整" + item.offerUnit + "省");
        }
        return labelItemTxv;
    }
}
