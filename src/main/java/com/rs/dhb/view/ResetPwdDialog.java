/*
 * Confirms a password reset for one client account. The message shows the account name and login
 * account highlighted in HTML. The user enters a new password and may toggle an SMS notice, and OK
 * posts ClientManager/resetClientPassword (request 2009). Back and outside taps are disabled, so
 * only the cancel button or a successful reset closes the dialog.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdDialog extends Dialog {
    /**
     * These views are looked up in onCreate and stay null until the dialog is first shown.
     */
    Button cancelBtn, okBtn;
    EditText passwordEdit;
    RadioButton smsCheck;
    TextView msgText;
    private String clientId;
    private String accountName;
    private String loginAccount;

    /**
     * This constructor leaves clientId, accountName and loginAccount null. String.format then
     * prints "null" in the message, and the request sends no client id.
     */
    public ResetPwdDialog(Context context) {
        super(context);
    }

    public ResetPwdDialog(Context context, int theme, String clientId, String accountName, String loginAccount) {
        super(context, theme);
        this.clientId = clientId;
        this.accountName = accountName;
        this.loginAccount = loginAccount;
    }

    private void resetPassword() {
        // An empty password stops here with a toast and sends no request; whitespace-only input is
        // handled by StringUtils.isEmpty's own rules.
        if (StringUtils.isEmpty(passwordEdit.getText().toString())) {
            ToastUtil.showToast(this.getContext(), AppUtils.appContext.getString(R.string.mimabu_zmb));
            return;
        }
        LoadingDialog.show(this.getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> value = new HashMap<String, String>();
        value.put("skey", AppUtils.deviceId);
        value.put("client_id", clientId);
        value.put("accounts_pass", passwordEdit.getText().toString());
        // Reads the view's selected flag, which the click listener toggles by hand, not its
        // checked state. It is "F" until the user taps the option.
        value.put("send_sms", smsCheck.isSelected() ? "T" : "F");

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "ClientManager");
        map.put("a", "resetClientPassword");
        map.put("val", JsonUtils.mapToJson(value));
        ZenviDexNet.doPost(getContext(),
                new NetworkCallback() {
                    @Override
                    public void networkFailure(int reason, Object result) {
                        // On failure the dialog stays open, so the user can edit the password and
                        // press OK again.
                        ToastUtil.showToast( getContext(), AppUtils.appContext.getString(R.string.xiugaishibai_rc2));
                    }

                    @Override
                    public void networkSuccess(int reason, Object result) {
                        ToastUtil.showToast( getContext(), AppUtils.appContext.getString(R.string.xiugaichenggong_cgx));
                        // The dialog closes only after the server accepts the reset.
                        dismiss();
                    }
                }, url, 2009, map);
    }

    public void setCenterAnimation(int anim) {
        final Window win = getWindow();
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(anim);
        win.setAttributes(lp);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disables back-press and outside-tap dismissal; closing takes the cancel button or a
        // successful reset.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.reset_pwd_dialog);

        cancelBtn = findViewById(R.id.alert_btn_cancel);
        okBtn = findViewById(R.id.alert_btn_ok);
        passwordEdit = findViewById(R.id.pwd_edit);
        smsCheck = findViewById(R.id.msg_check);
        msgText = findViewById(R.id.alert_msg);

        // Takes accountName then loginAccount, both colored #fe4600, with a <br> between the two
        // lines.
        String format = "确认重置 <font color='#fe4600'>“%s”</font> 登录密码<br>登录账号：<font color='#fe4600'>%s</font>";
        String sample = String.format(format, accountName, loginAccount);
        // Turns each literal backslash-n sequence in the formatted text into a newline character
        // before the HTML is parsed.
        msgText.setText(Html.fromHtml(sample.replace("\\n", "\n")));
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });

        // Toggles the selected flag and swaps the icon: check2 when selected (sends "T"), check1
        // when not (sends "F").
        smsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsCheck.isSelected()) {
                    smsCheck.setSelected(false);
                    Drawable d = getContext().getResources().getDrawable(R.drawable.check1);
                    // setCompoundDrawables draws at the drawable's own bounds, so the bounds are
                    // set to its minimum size first, or the icon would not appear at a usable
                    // size.
                    d.setBounds(0, 0, d.getMinimumWidth(),
                            d.getMinimumHeight());
                    smsCheck.setCompoundDrawables(d, null, null, null);
                } else {
                    smsCheck.setSelected(true);
                    Drawable d = getContext().getResources().getDrawable(R.drawable.check2);
                    d.setBounds(0, 0, d.getMinimumWidth(),
                            d.getMinimumHeight());
                    smsCheck.setCompoundDrawables(d, null, null, null);
                }
            }
        });
    }
}
