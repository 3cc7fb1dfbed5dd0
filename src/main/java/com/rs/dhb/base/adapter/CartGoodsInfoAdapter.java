/*
 * ListView adapter that shows one row per split order of a cart check result. Each row holds the
 * split name, a count line, up to five goods thumbnails, an editable remark, the total price, an
 * optional extra fee and the freight fee. Rows are recycled through the H holder kept in the view
 * tag, so every bind rewrites each field and replaces the click handlers and the remark watcher.
 * Text typed into the remark field is written straight back into the row's SplitOrder. Taps on the
 * thumbnails or the count line report the row position to the optional OnGoodsClickListener.
 */
package com.rs.dhb.base.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class CartGoodsInfoAdapter extends BaseAdapter {
    public interface OnGoodsClickListener {
        void onGoodsClick(int position);
    }

    /**
     * May be null or empty; the adapter then reports 0 rows and getItem returns null.
     */
    private List<CheckResult.SplitOrder> splitOrders;
    private OnGoodsClickListener listener;

    public CartGoodsInfoAdapter(List<CheckResult.SplitOrder> splitOrders) {
        this.splitOrders = splitOrders;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (CollectionUtils.isEmpty(splitOrders)) {
            return 0;
        } else {
            return splitOrders.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (CollectionUtils.isEmpty(splitOrders)) {
            return null;
        }
        // Assumes position is below getCount(); an out-of-range index throws from the list.
        return splitOrders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckResult.SplitOrder splitOrder = splitOrders.get(position);
        H viewHolder;
        // A new row view is inflated only when there is none to recycle; otherwise its holder
        // comes back from the tag set here.
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_goods_info_layout, parent, false);
            viewHolder = new H(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (H) convertView.getTag();
        }

        // The name line is hidden rather than left blank when the split has no type name.
        if (StringUtils.isEmpty(splitOrder.getSplit_type_name())) {
            viewHolder.store_name.setVisibility(View.GONE);
        } else {
            viewHolder.store_name.setVisibility(View.VISIBLE);
            viewHolder.store_name.setText(splitOrder.getSplit_type_name());
        }

        // Example: type count "3" and total count "10" give "3种10个商品"; if both are empty the line
        // is blank.
        String count_tips = "";
        if (!StringUtils.isEmpty(splitOrder.getType_count())) {
            count_tips += splitOrder.getType_count() + "种";
        }
        if (!StringUtils.isEmpty(splitOrder.getTotal_count())) {
            count_tips += splitOrder.getTotal_count() + "个商品";
        }
        viewHolder.goods_info_count.setText(count_tips);

        final List<CheckResult.Goods.ListBean> goodsList = splitOrder.getList();
        List<CheckResult.Goods.ListBean> displayList;
        if (null != goodsList) {
            // A list of 8 goods shows only its first five through a subList view; a null list is
            // passed to GoodsImageAdapter as null.
            if (goodsList.size() > 5) {
                displayList = goodsList.subList(0,5);
            } else {
                displayList = goodsList;
            }
        } else {
            displayList = goodsList;
        }
        viewHolder.goods_img_list.setAdapter(new GoodsImageAdapter(displayList));

        // The old watcher must come off before setText, otherwise the new row's remark would fire
        // the previous row's watcher and overwrite that order's remark.
        if (null != viewHolder.remarkWatcher) {
            viewHolder.extra_info.removeTextChangedListener(viewHolder.remarkWatcher);
        }
        viewHolder.extra_info.setText(splitOrder.getRemark());
        // When there are no tips, the label and hint keep whatever the recycled view last showed.
        if (!StringUtils.isEmpty(splitOrder.getRemarkTips())) {
            viewHolder.remark_text.setText(splitOrder.getRemarkTips());
            viewHolder.extra_info.setHint(splitOrder.getRemarkHint());
        }
        viewHolder.count_v.setText(splitOrder.getTotal_price());
        // The extra fee row is shown only when ConfigHelper.showInvoice() is true, and then reads
        // "+" followed by the fee.
        if (ConfigHelper.showInvoice()) {
            viewHolder.sf_layout.setVisibility(View.VISIBLE);
            viewHolder.sui_fee.setText("+" + splitOrder.getS_fee());
        } else {
            viewHolder.sf_layout.setVisibility(View.GONE);
        }

        String yf_price = splitOrder.getY_fee();
        // An empty or missing freight fee is shown as "+0".
        if (StringUtils.isEmpty(yf_price)) {
            yf_price = "0";
        }
        viewHolder.yf_fee.setText("+" + yf_price);
        viewHolder.yf_tips.setText(splitOrder.getY_fee_tips());

        // Both handlers report the row position captured for this bind, not the index of the
        // tapped thumbnail.
        viewHolder.goods_img_list.setOnTagClickListener((view, position1, parent1) -> {
            if (null != listener) {
                listener.onGoodsClick(position);
            }
            return false;
        });
        viewHolder.goods_info_count.setOnClickListener(v -> {
            if (null != listener) {
                listener.onGoodsClick(position);
            }
        });

        // One watcher per view: the previous row's watcher is removed before rebinding, so only
        // the current row's order receives the remark.
        viewHolder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                splitOrder.setRemark(s.toString());
            }
        };
        // Attached after the text is set, so loading the stored remark does not call setRemark;
        // only later edits do.
        viewHolder.extra_info.addTextChangedListener(viewHolder.remarkWatcher);

        return convertView;
    }

    /**
     * Row holder kept in the view tag; remarkWatcher is stored with it so the next bind of this
     * view can detach it.
     */
    public class H {
        @BindView(R.id.store_name)
        TextView store_name;
        @BindView(R.id.goods_info_count)
        TextView goods_info_count;
        @BindView(R.id.extra_info)
        TextView extra_info;
        @BindView(R.id.count_v)
        TextView count_v;
        @BindView(R.id.sui_fee)
        TextView sui_fee;
        @BindView(R.id.sf_layout)
        RelativeLayout sf_layout;
        @BindView(R.id.yf_fee)
        TextView yf_fee;
        @BindView(R.id.yf_tips)
        TextView yf_tips;
        @BindView(R.id.goods_img_list)
        TagFlowLayout goods_img_list;
        @BindView(R.id.remark_text)
        TextView remark_text;
        TextWatcher remarkWatcher;
        public H(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
