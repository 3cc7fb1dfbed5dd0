/*
 * Binds customers to rows and reports taps through one AdapterItemListener, with a code that tells
 * which part was tapped and the same three-string array as data. chooseOrderMode only picks the
 * order button's text.
 */
package rs.dhb.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.callback.AdapterItemListener;

import java.util.List;

import rs.dhb.manager.home.model.CustomResult;

/**
 * 客户列表行：名称、联系人和手机、类型、状态。点行回调 0，点“开单”回调 9000，
 * 数据都是 {客户 id, client_id, 客户名称}。
 */
public class CustomerListAdapter extends BaseAdapter {

    private final List<CustomResult.Custom> data;
    private final AdapterItemListener listener;
    private final boolean chooseOrderMode;

    public CustomerListAdapter(List<CustomResult.Custom> data, AdapterItemListener listener, boolean chooseOrderMode) {
        this.data = data;
        this.listener = listener;
        this.chooseOrderMode = chooseOrderMode;
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_custom, parent, false);
        }
        final CustomResult.Custom custom = data.get(position);
        // The array order is fixed, base client id, then client id, then name, and listeners read
        // it by index.
        final String[] ids = new String[]{custom.getBase_client_id(), custom.getClient_id(), custom.getClient_name()};
        ((TextView) convertView.findViewById(R.id.custom_name)).setText(custom.getClient_name());
        ((TextView) convertView.findViewById(R.id.custom_contact)).setText(custom.getContact() + " " + custom.getMobile());
        ((TextView) convertView.findViewById(R.id.custom_type)).setText(custom.getType_name());
        ((TextView) convertView.findViewById(R.id.custom_status)).setText(custom.getStatus());
        TextView orderBtn = convertView.findViewById(R.id.custom_order);
        orderBtn.setText(chooseOrderMode ? R.string.kaidan_i14 : R.string.string_order_online);
        // Both listeners are set again on every bind, so a recycled row reports the customer it
        // now shows, not the one it was made for.
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(9000, v, ids);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(0, v, ids);
            }
        });
        return convertView;
    }
}
