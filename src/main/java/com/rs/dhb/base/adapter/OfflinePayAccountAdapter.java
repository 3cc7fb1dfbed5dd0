/*
 * Backs the bank transfer account list. Each row shows the bank name, the account holder name and
 * the account number of one OfflineMethods entry. The check view is put in the selected state only
 * when that entry's is_default is exactly "T". The adapter keeps the caller's list by reference,
 * so later changes to it show after notifyDataSetChanged.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.pay.model.OfflineMethodResult;

import java.util.List;

/**
 * Rows of the supplier's bank accounts on the bank transfer page; the account marked default "T"
 * is checked.
 */
public class OfflinePayAccountAdapter extends BaseAdapter {
    private final Context context;
    /**
     * getCount and getView read this on every call, so it must not be null.
     */
    private final List<OfflineMethodResult.OfflineMethods> data;

    public OfflinePayAccountAdapter(Context context, List<OfflineMethodResult.OfflineMethods> data) {
        this.context = context;
        this.data = data;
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
        OfflineMethodResult.OfflineMethods method = data.get(position);
        // A recycled row is reused as it is. All three texts and the check state are set again
        // below, so nothing from an earlier position stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_offline_account, parent, false);
        ((TextView) view.findViewById(R.id.offline_bank_name)).setText(method.getBank_name());
        ((TextView) view.findViewById(R.id.offline_account_name)).setText(method.getAccount_name());
        ((TextView) view.findViewById(R.id.offline_bank_account)).setText(method.getBank_account());
        // "T".equals lets a null is_default leave the check unselected instead of throwing; "F" or
        // any other value also clears it.
        view.findViewById(R.id.offline_check).setSelected("T".equals(method.getIs_default()));
        return view;
    }
}
