/*
 * Binds orders to rows, or return orders when isReturn is set, which switches number and id to the
 * return ones and hides the three action buttons. Every tap goes through one AdapterItemListener
 * with the row position, and the receiver tells the cases apart by data type and view: a String id
 * for the row, a Map for pay or payment record, the order object for order again.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.callback.AdapterItemListener;
import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.order.model.OrderListModel;

/**
 * 管理端订单 / 退货单列表。点击行传订单 id（String），“付款”与“收款记录”传 {ordersNum}（Map，
 * 收款记录的按钮 tag 为 record），“再来一单”传该订单。
 */
public class MOrderListAdapter extends BaseAdapter {

    private final Context context;
    private final List<OrderListModel.OrderList> data;
    private final AdapterItemListener listener;
    private final boolean isReturn;
    /** 整单价格显示（whole_price_status 为 F 时不显示金额） */
    private final String wholePriceStatus;

    public MOrderListAdapter(Context context, List<OrderListModel.OrderList> data, AdapterItemListener listener,
                             boolean isReturn, boolean isChoose, String chosenId, String wholePriceStatus) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.isReturn = isReturn;
        this.wholePriceStatus = wholePriceStatus;
    }

    /** 数据列表由调用方直接修改，这里无需重建 */
    public void updateData() {
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_m_order, parent, false);
        final OrderListModel.OrderList order = data.get(position);
        // For returns the id passed on row taps is the return id, not the order id.
        final String id = isReturn ? order.getReturns_id() : order.getOrders_id();
        ((TextView) view.findViewById(R.id.order_num)).setText(isReturn ? order.getReturns_num() : order.getOrders_num());
        ((TextView) view.findViewById(R.id.order_client)).setText(order.getClient_name());
        ((TextView) view.findViewById(R.id.order_status)).setText(order.getStatus_name());
        ((TextView) view.findViewById(R.id.order_pay_status)).setText(order.getPay_status_name());
        ((TextView) view.findViewById(R.id.order_total)).setText("F".equals(wholePriceStatus) ? "" : order.getOrders_total());
        ((TextView) view.findViewById(R.id.order_date)).setText(order.getCreate_date());
        // Listeners are replaced on each bind, so a recycled row reports the order it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(position, v, id);
            }
        });
        View pay = view.findViewById(R.id.order_pay);
        View record = view.findViewById(R.id.order_pay_record);
        View again = view.findViewById(R.id.order_again);
        // Pay shows only for orders with an unpaid amount above 0; an unpaid amount of 0.00 hides
        // it.
        boolean unpaid = NumberUtils.toDouble(order.getAccount_notpaid()) > 0;
        pay.setVisibility(!isReturn && unpaid ? View.VISIBLE : View.GONE);
        record.setVisibility(isReturn ? View.GONE : View.VISIBLE);
        again.setVisibility(isReturn ? View.GONE : View.VISIBLE);
        // Pay and payment record share this listener and the same map of ordersNum and orders_id;
        // only the view's tag sets them apart.
        View.OnClickListener payListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> payData = new HashMap<>();
                payData.put("ordersNum", order.getOrders_num());
                payData.put("orders_id", order.getOrders_id());
                listener.adapterViewClicked(position, v, payData);
            }
        };
        pay.setOnClickListener(payListener);
        // Record gets the tag "record"; pay gets no tag here.
        record.setTag("record");
        record.setOnClickListener(payListener);
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(position, v, order);
            }
        });
        return view;
    }
}
