/*
 * Shows the comment thread of one order as a chat list and lets the user post new comments to it.
 * When the view is created, the order id is read back from the arguments and the send bar is
 * hidden if the order detail screen asks for it. The existing messages are then requested with
 * action 706, and networkSuccess turns the reply into models appended to the shared messages list.
 * Sending posts the text with action 707 and at once appends a local copy to the same list, so the
 * new message shows before the server answers. Both requests report back through networkSuccess
 * and networkFailure, told apart by their action id.
 */
package rs.dhb.manager.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.adapter.CommentMessageAdapter;
import rs.dhb.manager.order.model.MCommentMessageModel;

@SuppressLint({"NewApi", "ValidFragment"})
public class MOrderCommentNewFragment extends DHBFragment implements NetworkCallback, View.OnClickListener {

    @BindView(R.id.lv_chat)
    ListView lvChat;
    @BindView(R.id.edt_message)
    EditText edtMessage;
    @BindView(R.id.btn_send)
    Button btnSend;

    @BindView(R.id.lay_edit)
    RelativeLayout sendLayout;
    // Backing list for the adapter. Loaded messages and locally sent ones are both appended here,
    // and the adapter reads this same list, so later changes only need a notify.
    private List<MCommentMessageModel> messages = new ArrayList<>();
    // Created lazily, by the load reply or by the first send, whichever comes first.
    private CommentMessageAdapter adapter;

    private String orderId;

    /**
     * 发送评论消息
     */
    private void sendComment(String message) {
        // Blank text is dropped here as well as in onClick, so no request and no empty row are
        // produced.
        if (StringUtils.isEmpty(message))
            return;
        // The post is sent before the local copy is built. Its reply, action 707, only dismisses
        // the loading dialog and never touches the list.
        submitComment(message);
        MCommentMessageModel model = new MCommentMessageModel();
        model.setRemark(message);
        // Stamped with the device's current time to the minute, and the sender name is the fixed
        // string admin rather than a value from the server.
        model.setCreate_date(DateUtil.format("yyyy-MM-dd HH:mm"));
        model.setOperation_name("admin");
        messages.add(model);
        // No adapter yet means no loaded messages were shown, so the list is attached now.
        // Otherwise the existing adapter over the same list only needs a refresh.
        if (adapter == null) {
            adapter = new CommentMessageAdapter(getContext(), messages);
            lvChat.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The jump to the newest row is deferred by 500 ms so it runs after the list has taken in
        // the data change. With three messages it selects index 2.
        lvChat.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvChat.requestFocusFromTouch();
                lvChat.setSelection(adapter.getCount() - 1);
            }
        }, 500);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Normal transcript mode scrolls to new rows only when the last row is already visible.
        lvChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        btnSend.setOnClickListener(this);
        // A static flag on the order detail activity decides whether the reply bar is shown; while
        // it is set the thread can only be read.
        if (MOrderDetailActivity.reloadRequired) {
            sendLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 载入消息列表
     */
    private void loadMessages() {
        // Without an order id no request is made and the list stays empty.
        if (orderId != null) {
            LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));
            String apiName = C.BaseUrl;
            Map<String, String> params = new HashMap<String, String>();
            params.put("skey", AppUtils.deviceId);
            params.put("orders_id", orderId);
            Map<String, String> values = new HashMap<String, String>();
            values.put("c", "OrderManager");
            values.put("a", "ordersMessage");
            values.put("val", JsonUtils.mapToJson(params));
            // Action id 706 routes the reply to the load branch of networkSuccess and
            // networkFailure.
            ZenviDexNet.doPostWithHandleError(this, apiName, 706, values);
        }
    }

    /**
     * 提交评论
     */
    private void submitComment(String message) {
        LoadingDialog.show(getContext(), getString(R.string.tijiaozhong_u7e));
        String apiName = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.deviceId);
        params.put("remark", message);
        params.put("orders_id", orderId);
        Map<String, String> values = new HashMap<String, String>();
        values.put("c", "OrderManager");
        values.put("a", "ordersMessageAdd");
        values.put("val", JsonUtils.mapToJson(params));
        ZenviDexNet.doPostWithHandleError(this, apiName, 707, values);
    }

    // The order id is kept in the arguments too, so an instance the system re-creates through the
    // no-argument constructor reads it back in onCreateView.
    public MOrderCommentNewFragment(String orderId) {
        this.orderId = orderId;
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        setArguments(args);
    }

    public MOrderCommentNewFragment() {
    }

    @Override
    public void networkFailure(int actionId, Object response) {
        // Either failure only closes the loading dialog and leaves the list as it is.
        switch (actionId) {
            case 706:
                LoadingDialog.dismiss();
                break;
            case 707:
                LoadingDialog.dismiss();
                break;
        }
    }

    @Override
    public void networkSuccess(int actionId, Object response) {
        try {
            switch (actionId) {
                case 706:
                    JSONObject root = new JSONObject(response.toString());
                    // The reply must hold data.message as an array. A missing key throws
                    // JSONException before the loop, which is caught below and leaves the list
                    // unchanged.
                    JSONObject data = root.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("message");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MCommentMessageModel model = (MCommentMessageModel) JsonUtils.fromJson(jsonArray.get(i).toString(), MCommentMessageModel.class);
                        // Loaded messages are appended rather than replacing the list, so a
                        // comment sent before this reply arrives stays ahead of them.
                        messages.add(model);
                    }
                    if (messages != null && messages.size() > 0) {
                        // A fresh adapter is set on each load, then the list jumps to the last
                        // row, index size - 1.
                        adapter = new CommentMessageAdapter(getContext(), messages);
                        lvChat.setAdapter(adapter);
                        lvChat.smoothScrollToPosition(messages.size());
                        lvChat.setSelection(messages.size() - 1);
                    }

                    break;
                case 707:
                    LoadingDialog.dismiss();

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String message = edtMessage.getText().toString();
                if (!StringUtils.isEmpty(message)) {
                    sendComment(message);
                    // The input is cleared only after a non-empty send; empty input shows a prompt
                    // toast instead.
                    edtMessage.setText("");
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.qingshuru_thn));
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_order_comment_new, null);
        // Views must be bound before initViews and loadMessages use them, and the order id must be
        // read before loadMessages checks it.
        ButterKnife.bind(this, view);
        orderId = getArguments().getString("orderId");
        initViews();
        loadMessages();
        return view;
    }
}
