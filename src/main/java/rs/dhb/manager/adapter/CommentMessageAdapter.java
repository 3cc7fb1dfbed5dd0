/*
 * Shows an order's messages, one row per message with operator name, time and remark, reusing a
 * recycled row when the list offers one.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;

import java.util.List;

import rs.dhb.manager.order.model.MCommentMessageModel;

/**
 * 订单留言列表：留言人、时间、内容
 */
public class CommentMessageAdapter extends BaseAdapter {

    private final Context context;
    private final List<MCommentMessageModel> messages;

    public CommentMessageAdapter(Context context, List<MCommentMessageModel> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so the caller's changes show after notifyDataSetChanged.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are found again on every bind rather than cached, so each bind runs three
        // searches of the row's tree.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_m_order_comment, parent, false);
        MCommentMessageModel message = messages.get(position);
        ((TextView) view.findViewById(R.id.comment_name)).setText(message.getOperation_name());
        ((TextView) view.findViewById(R.id.comment_time)).setText(message.getCreate_date());
        ((TextView) view.findViewById(R.id.comment_content)).setText(message.getRemark());
        return view;
    }
}
