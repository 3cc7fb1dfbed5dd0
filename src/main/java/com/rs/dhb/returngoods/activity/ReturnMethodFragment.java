/*
 * A fragment form where the user enters how goods are returned: delivery mode, send date,
 * logistics company and tracking number. newInstance packs the arguments, onCreate reads them
 * back, and onCreateView binds the views and prefills them from the ReturnContent if one was
 * given. submitReturnMethod posts the four field values as JSON under request code 512. On
 * success, networkSuccess tells the hosting ReturnGoodsActivity, broadcasts "dhb.submit.method"
 * with the return id, and pops the fragment off the back stack. OptionClickListener shows and
 * hides the date picker overlay and writes the picked date into the date field.
 */
package com.rs.dhb.returngoods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.returngoods.model.ReturnContentResult.ReturnContent;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.anim.AnimUtils;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.picker.DatePicker;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.ClearEditText;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ReturnMethodFragment extends DHBFragment implements NetworkCallback {


    /**
     * Page name given to MobclickAgent in onResume and onPause, so both calls bracket the same
     * page.
     */
    private static final String TAG12 = "ReturnMethodFragment";
    View rootView;
    /**
     * Read from the "content" argument; when null, returnId supplies the id and the fields keep
     * their layout defaults.
     */
    private ReturnContent returnContent;

    @BindView(R.id.rt_method_time)
    TextView timeV;//日期

    @BindView(R.id.rt_method_dateV)
    LinearLayout dateV;//日期布局

    @BindView(R.id.rt_method_ships_num)
    ClearEditText sendNoV;//物流单号

    @BindView(R.id.rt_method_company)
    TextView checkCompany;//选择公司

    @BindView(R.id.rt_method_m)
    ClearEditText sendModeV;//配送方式

    @BindView(R.id.return_md_datePicker_l)
    RelativeLayout pickerLayout;//日期选择框布局

    @BindView(R.id.return_md_datePicker)
    DatePicker timePicker;//日期选择框

    @BindView(R.id.return_md_datePicker_cancel)
    TextView timeCancel;//选择框取消按钮

    @BindView(R.id.return_md_datePicker_ok)
    TextView timeOk;//选择框确认按钮

    PopupWindow companyPopup;//物流公司选择框

    /**
     * Used for the submit and the broadcast only when returnContent is null.
     */
    private String returnId;
    /**
     * Null, empty or "F" sends is_add=F; any other value sends T.
     */
    private String isAddFlag;

    /**
     * 初始化数据
     */
    private void initViews() {
        // One listener class switches on the view id, and it holds no state, so a separate
        // instance per view behaves the same.
        dateV.setOnClickListener(new OptionClickListener());
        timeCancel.setOnClickListener(new OptionClickListener());
        timeOk.setOnClickListener(new OptionClickListener());
        if (returnContent != null) {
            sendModeV.setText(returnContent.getReturns_send_mode());
            // A date containing "0000-00-00" counts as unset and is replaced by today's date in
            // yyyy-MM-dd form; getReturns_send_date must be non-null here, or contains throws.
            if (returnContent.getReturns_send_date().contains("0000-00-00")) {
                timeV.setText(DateUtil.format("yyyy-MM-dd"));
            } else {
                timeV.setText(returnContent.getReturns_send_date());
            }
            checkCompany.setText(returnContent.getReturns_send_company());
            sendNoV.setText(returnContent.getReturns_send_no());
        }

    }

    /**
     * Arguments travel in a Bundle under the keys "content", "id" and "isAdd", which onCreate
     * reads back.
     */
    public static ReturnMethodFragment newInstance(ReturnContent content, String id, String isAdd) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", content);
        bundle.putString("id", id);
        bundle.putString("isAdd", isAdd);
        ReturnMethodFragment fragment = new ReturnMethodFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 提交退货配送信息
     */
    public void submitReturnMethod() {
        // Shows the loading dialog before the request is built and posted.
        LoadingDialog.show(getContext(), getString(R.string.tijiaozhong_u7e));
        String url = C.BaseUrl;
        Map<String, String> param2 = new HashMap<>();
        param2.put("skey", AppUtils.deviceToken);
        // The content's own id takes priority over returnId.
        if (returnContent == null) {
            param2.put("returns_id", returnId);
        } else {
            param2.put("returns_id", returnContent.getReturns_id());
        }
        // Fields are sent as their displayed text, so an untouched date sends the prefilled value,
        // such as today's date.
        param2.put("returns_send_mode", sendModeV.getText().toString());
        param2.put("returns_send_date", timeV.getText().toString());
        param2.put("returns_send_company", checkCompany.getText().toString());
        param2.put("returns_send_no", sendNoV.getText().toString());
        if (StringUtils.isEmpty(isAddFlag)||"F".equals(isAddFlag)) {
            param2.put("is_add", "F");
        } else {
            param2.put("is_add", "T");
        }
        // The outer map carries the routing values c and a, plus the inner map serialized to JSON
        // as val, for example with "is_add":"F".
        Map<String, String> param = new HashMap<>();
        param.put("c", "DingHuo");
        param.put("a", "returnsSendMode");
        param.put("val", JsonUtils.mapToJson(param2));
        // Request code 512 ties the reply to the matching case in networkSuccess, and this
        // fragment receives the callback.
        ZenviDexNet.doPostWithHandleError(this, url, 512, param);
    }

    @Override
    public void networkSuccess(int requestCode, Object data) {
        switch (requestCode) {
            // Runs while the fragment is still attached; the host must be a ReturnGoodsActivity or
            // the cast throws ClassCastException.
            case 512:
                ((ReturnGoodsActivity) getActivity()).onReturnMethodSubmitted();
                Intent intent = new Intent("dhb.submit.method");
                // Same id choice as in submitReturnMethod, so receivers get the id that was
                // posted.
                intent.putExtra("return_id", returnContent == null ? returnId : returnContent.getReturns_id());
                getContext().sendBroadcast(intent);
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object data) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only if the fragment was created without newInstance; the three fields then stay
        // null.
        Bundle argument = getArguments();
        if (argument != null) {
            returnContent = (ReturnContent) argument.getSerializable("content");
            returnId = argument.getString("id");
            isAddFlag = argument.getString("isAdd");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing null as the root means the layout's root params are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.fgm_return_method, null);
        // Binding must come before initViews, which dereferences the bound views.
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }


    private class OptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case 1001://物流公司选项
                    TextView company = (TextView) view;
                    checkCompany.setText(company.getText().toString());
                    companyPopup.dismiss();
                    break;
                // Shows the picker overlay with a 500 ms fade from 0 to 1.
                case R.id.rt_method_dateV:
                    pickerLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimUtils.alpha(0, 1, 500, 0);
                    pickerLayout.startAnimation(animation);
                    break;
                // Hides the overlay with a 500 ms fade-out and leaves timeV unchanged.
                case R.id.return_md_datePicker_cancel:
                    pickerLayout.setVisibility(View.GONE);
                    Animation animation1 = AnimUtils.alpha(1, 0, 500, 0);
                    pickerLayout.startAnimation(animation1);
                    break;
                // Hides the overlay the same way as cancel, then writes the picked date.
                case R.id.return_md_datePicker_ok:
                    pickerLayout.setVisibility(View.GONE);
                    Animation animation2 = AnimUtils.alpha(1, 0, 500, 0);
                    pickerLayout.startAnimation(animation2);
                    // Zero-padded like the default value ("yyyy-MM-dd"): month 3, day 7 gives "2024-03-07".
                    timeV.setText(String.format("%d-%02d-%02d", timePicker.getYear(), timePicker.getMonth(), timePicker.getDay()));
                    break;

            }
        }
    }

    /**
     * Ends the page tracked by onResume, using the same TAG12.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG12);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG12);
    }
}
