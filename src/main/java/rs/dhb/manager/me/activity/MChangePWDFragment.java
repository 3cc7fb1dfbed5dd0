/*
 * Lets a manager change their password. The confirm button's click handler trims and checks the
 * three fields, then doChangePassword posts the old and new password under request code 607. The
 * answer comes back through networkSuccess or networkFailure from NetworkCallback. A text watcher
 * on the confirm field enables the button only while that field has text. On a server-reported
 * success the host activity's back button is clicked to leave the page, and page start and end are
 * reported to the analytics agent from onResume and onPause.
 */
package rs.dhb.manager.me.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MChangePWDFragment extends DHBFragment implements NetworkCallback
{

    /**
     * Name passed to the analytics agent in onResume and onPause.
     */
    private static final String PAGE_NAME = "MChangePWDFragment";
    @BindView(R.id.edt_old_password)
    EditText oldPassword;
    @BindView(R.id.edt_new_password)
    EditText edtNewPassword;
    @BindView(R.id.edt_confirm_password)
    EditText edtConfirmPassword;
    @BindView(R.id.logout_btn)
    Button tvConfirm;
    public MChangePWDFragment()
    {
    }
    public static MChangePWDFragment newInstance()
    {
        return new MChangePWDFragment();
    }
    /**
     * The loading dialog shown here is left to the network layer and callbacks to close. val
     * carries the device id as skey plus both passwords as JSON, and c and a pick the server
     * action. Request code 607 is what the two callbacks match on.
     */
    private void doChangePassword(String oldPwd,String newPwd)
    {
        LoadingDialog.show(getActivity(), getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String,String> valMap = new HashMap<>();
        valMap.put("skey", AppUtils.deviceId);
        valMap.put("old_pwd",oldPwd);
        valMap.put("new_pwd",newPwd);
        Map<String,String> params = new HashMap<>();
        params.put("c","MyManager");
        params.put("a","modifyPwd");
        params.put("val", JsonUtils.mapToJson(valMap));
        ZenviDexNet.doPostWithHandleError(MChangePWDFragment.this, url, 607, params);
    }
    @Override
    public void networkFailure(int requestCode, Object obj)
    {
        // Only the password request is handled; any other request code is ignored in both
        // callbacks.
        if(requestCode == 607)
        {
            ToastUtil.showToast(getActivity(),getString(R.string.xiugaishibai_rc2));
        }
    }
    @Override
    public void networkSuccess(int requestCode, Object obj)
    {
        if(requestCode == 607)
        {
            try
            {
                // Expects the body to hold data.is_success; when it is false, the server's message
                // text is appended to the failure toast. A missing key throws JSONException, which
                // is only printed, so the user then sees no toast.
                JSONObject resultObj = new JSONObject(obj.toString());
                if(resultObj.getJSONObject("data").getBoolean("is_success"))
                {
                    ToastUtil.showToast(getActivity(),getString(R.string.tijiaochenggong_csk));
                    ((MMeActivity)getActivity()).backBtn.performClick();
                }
                else
                {
                    ToastUtil.showToast(getActivity(),getString(R.string.tijiaoshibai_d9h)+resultObj.getString("message"));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fgm_m_change_password, null);
        ButterKnife.bind(this,view);
        tvConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // All three values are trimmed, so a field of only spaces counts as empty and
                // outer spaces are never sent.
                String oldPwd = oldPassword.getText().toString().trim();
                String newPwd = edtNewPassword.getText().toString().trim();
                String confirmPwd = edtConfirmPassword.getText().toString().trim();
                // 旧密码不能为空
                if(StringUtils.isEmpty(oldPwd))
                {
                    ToastUtil.showToast(getActivity(),getString(R.string.qingshuru_xgn));
                    return;
                }
                if(StringUtils.isEmpty(newPwd))
                {
                    ToastUtil.showToast(getActivity(),getString(R.string.qingshuru_qvy));
                    return;
                }
                if(StringUtils.isEmpty(confirmPwd))
                {
                    ToastUtil.showToast(getActivity(),getString(R.string.qingqueren_q7j));
                    return;
                }
                // Checks run in order and the first failure shows its toast and returns. For
                // example old "a", new "b", confirm "c" passes the empty checks but stops here, so
                // no request is made.
                if(!newPwd.equals(confirmPwd))
                {
                    ToastUtil.showToast(getActivity(),getString(R.string.shurumi_ns3));
                    return;
                }
                doChangePassword(oldPwd,newPwd);
            }
        });
        // Only the confirm field is watched, so the button can be enabled while another field is
        // empty; the click checks above still stop such a submit.
        edtConfirmPassword.addTextChangedListener(new ConfirmButtonWatcher());
        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
    }
    private class ConfirmButtonWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        /**
         * Runs after every edit: any text enables the button with the blue background, and
         * clearing the field disables it with the other background.
         */
        @Override
        public void afterTextChanged(Editable s)
        {
            if(!TextUtils.isEmpty(s.toString()))
            {
                tvConfirm.setEnabled(true);
                tvConfirm.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
            }
            else
            {
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.drawable.btn_common_fourth);
            }
        }
    }
}
