/*
 * Shows a customer's receiving addresses in a ListView, one row per MOrderAddressModel from the
 * list passed in; the adapter reads that list but never changes it. Row clicks are wired only
 * while choose mode is on, and then hand the row's position, view and address to the listener.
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

import java.util.List;

import rs.dhb.manager.order.model.MOrderAddressModel;

/**
 * 收货地址列表；选择模式下点击一行把该地址交给 listener
 */
public class MReceiveAddrListAdapter extends BaseAdapter {

    private final Context context;
    private final List<MOrderAddressModel> addresses;
    private final AdapterItemListener listener;
    /**
     * Read in getView when a row is bound, so a change affects only rows bound afterwards; rows
     * already on screen keep their old click behaviour until they are rebound.
     */
    private boolean chooseMode;

    public MReceiveAddrListAdapter(Context context, List<MOrderAddressModel> addresses, AdapterItemListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = listener;
    }

    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_m_receive_addr, parent, false);
        final MOrderAddressModel address = addresses.get(position);
        ((TextView) view.findViewById(R.id.addr_contact)).setText(address.getConsignee_contact() + "  " + address.getConsignee_phone());
        ((TextView) view.findViewById(R.id.addr_detail)).setText(address.getCity_name() + " " + address.getAddress());
        // Only the exact string "T" shows the default badge; null or any other value hides it.
        view.findViewById(R.id.addr_default).setVisibility("T".equals(address.getIs_default()) ? View.VISIBLE : View.GONE);
        // The click listener is replaced on every bind, and set to null when not choosing, so a
        // recycled row never keeps the click of the address it showed before.
        view.setOnClickListener(chooseMode ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(position, v, address);
            }
        } : null);
        return view;
    }
}
