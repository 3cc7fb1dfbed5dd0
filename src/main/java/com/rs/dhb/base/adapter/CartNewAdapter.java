/*
 * Drives the old cart screen as an expandable list of goods over their price options and reports
 * every edit to the screen's listener. Selection toggles are mirrored in memory between a goods
 * and its options before the listener hears of them. Quantity steps change the option in place,
 * and the remark button fetches the current remark through cartReadMark. setOnGoodsActionListener
 * must be called before any row is clicked, because every click handler calls the listener without
 * a null check.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.shoppingcar.model.OCartResult.OCartoption;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The old cart's list: a group per goods (the collaborator's title on the first goods of each
 * collaborator), a row per option beneath. Selections, quantities and remarks go to the screen's
 * listener as changes (action 0) of the goods at the group position: one map {priceId, ...} or a
 * list of them; removing a goods is action 300 with {name, goods id}.
 */
public class CartNewAdapter extends BaseExpandableListAdapter {

    final Context context;
    private final List<GoodsOrder> goodsOrders;
    GoodsListBigImgAdapter.OnGoodsActionListener goodsActionListener;

    public CartNewAdapter(List<GoodsOrder> goodsOrders, Context context) {
        this.goodsOrders = goodsOrders;
        this.context = context;
    }

    public void setOnGoodsActionListener(GoodsListBigImgAdapter.OnGoodsActionListener listener) {
        this.goodsActionListener = listener;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    private static List<OCartoption> options(GoodsOrder order) {
        // A goods with single_data counts as having exactly that one option, and option_data is
        // ignored. Otherwise option_data must be non-null, since its size and items are read
        // directly.
        return order.getSingle_data() == null ? order.getOption_data() : Collections.singletonList(order.getSingle_data());
    }

    /**
     * Builds one change entry: for example, price id "p1" with name "number" and value "3" gives
     * {priceId=p1, number=3}.
     */
    private static Map<String, String> change(OCartoption option, String name, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("priceId", option.getPrice_id());
        map.put(name, value);
        return map;
    }

    private void post(String action, Map<String, String> val, NetworkCallback callback) {
        // The caller's map itself gains the skey entry. Every call uses request code 0 and the
        // DingHuo controller.
        val.put("skey", AppUtils.deviceToken);
        Map<String, Object> params = new HashMap<>();
        params.put("c", "DingHuo");
        params.put("a", action);
        params.put("val", val);
        ZenviDexNet.doPostWithHandleError(context, callback, C.BaseUrl, 0, params);
    }

    void submitRemark(String priceId, String remark, NetworkCallback callback) {
        Map<String, String> val = new HashMap<>();
        val.put("price_id", priceId);
        val.put("remark", remark);
        post("cartSaveMark", val, callback);
    }

    @Override
    public int getGroupCount() {
        return goodsOrders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return options(goodsOrders.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return goodsOrders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return options(goodsOrders.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_old_cart_goods, parent, false);
        final GoodsOrder order = goodsOrders.get(groupPosition);
        TextView title = (TextView) v.findViewById(R.id.collaborator_name);
        // Whether the collaborator title shows is decided per goods by isGroupTitleShown. A null
        // collaborator name shows the own-goods label.
        title.setVisibility(order.isGroupTitleShown() ? View.VISIBLE : View.GONE);
        title.setText(order.getCollaborator_name() == null ? context.getString(R.string.oldcart_own_goods) : order.getCollaborator_name());
        ((TextView) v.findViewById(R.id.goods_name)).setText(order.getGoods_name());
        View select = v.findViewById(R.id.goods_select);
        select.setSelected("T".equals(order.getIs_selected()));
        select.setOnClickListener(view -> {
            // Toggling a goods sets every option to the same new value. For example, a goods at
            // "F" with three options sends a list of three is_selected=T changes in one action.
            String selected = "T".equals(order.getIs_selected()) ? "F" : "T";
            order.setIs_selected(selected);
            List<Map<String, String>> changes = new ArrayList<>();
            for (OCartoption option : options(order)) {
                option.setIs_selected(selected);
                changes.add(change(option, "is_selected", selected));
            }
            // The list is redrawn before the listener runs, so the option rows show the new state
            // at once.
            notifyDataSetChanged();
            goodsActionListener.onAction(0, groupPosition, changes, view);
        });
        View delete = v.findViewById(R.id.goods_delete);
        delete.setVisibility(order.isEidt() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(view -> goodsActionListener.onAction(300, groupPosition,
                new String[]{order.getGoods_name(), order.getGoods_id()}, view));
        return v;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_old_cart_option, parent, false);
        final GoodsOrder order = goodsOrders.get(groupPosition);
        final OCartoption option = options(order).get(childPosition);
        ((TextView) v.findViewById(R.id.option_name)).setText(option.getOptions_name());
        ((TextView) v.findViewById(R.id.option_price)).setText("¥" + option.getPrice());
        final TextView number = (TextView) v.findViewById(R.id.option_number);
        number.setText(option.getNumber());
        View select = v.findViewById(R.id.option_select);
        select.setSelected("T".equals(option.getIs_selected()));
        select.setOnClickListener(view -> {
            option.setIs_selected("T".equals(option.getIs_selected()) ? "F" : "T");
            boolean all = true;
            for (OCartoption o : options(order)) {
                // The goods counts as selected only while every option is "T"; one "F" option
                // clears it, so options T and F give the goods F.
                all &= "T".equals(o.getIs_selected());
            }
            order.setIs_selected(all ? "T" : "F");
            notifyDataSetChanged();
            goodsActionListener.onAction(0, groupPosition, change(option, "is_selected", option.getIs_selected()), view);
        });
        View.OnClickListener step = view -> {
            // Plus and minus share one listener and tell themselves apart by view id. The number
            // must be a decimal string, or BigDecimal throws NumberFormatException.
            BigDecimal n = new BigDecimal(option.getNumber()).add(BigDecimal.valueOf(view.getId() == R.id.option_plus ? 1 : -1));
            // A step that would reach zero or below is dropped: "1" minus one gives 0 and nothing
            // changes, and "0.5" minus one gives -0.5 and is dropped too.
            if (n.signum() <= 0) {
                return;
            }
            // Trailing zeros are removed and plain notation is kept. So "3.0" plus one becomes "4"
            // rather than "4.0", and "9" plus one gives 10, whose stripped form 1E+1 still prints
            // as "10".
            option.setNumber(n.stripTrailingZeros().toPlainString());
            number.setText(option.getNumber());
            goodsActionListener.onAction(0, groupPosition, change(option, "number", option.getNumber()), view);
        };
        v.findViewById(R.id.option_plus).setOnClickListener(step);
        v.findViewById(R.id.option_minus).setOnClickListener(step);
        TextView remark = (TextView) v.findViewById(R.id.option_remark);
        // The label shows whether this option already has a remark (is_remark "T").
        remark.setText("T".equals(option.getIs_remark()) ? R.string.oldcart_remarked : R.string.oldcart_remark);
        remark.setOnClickListener(view -> {
            Map<String, String> val = new HashMap<>();
            val.put("price_id", option.getPrice_id());
            // The current remark is fetched first. The result goes to RemarkFetchCallback with
            // this adapter, whether the goods type is "package", the price id, 0 and the group
            // position.
            post("cartReadMark", val, new RemarkFetchCallback(this, "package".equals(order.getType()), option.getPrice_id(), 0, groupPosition));
        });
        return v;
    }
}
