/*
 * Shows a title, message and one text field; on confirm it hashes the entered password with the
 * builder's skey and posts it to the swapManager action. The reply's data fields named by C.SKey
 * and company_var go to the builder's callback, and the dialog closes. A Builder gathers every
 * setting first, since the constructor is private and onCreate reads only the builder.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.PasswordUtils;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入框对话框。PASSWORD_CHECK：校验当前账号的登录密码，通过后回调管理端账号 {p_mskey, company_var}
 */
public class CodeInputDialog extends Dialog implements NetworkCallback {

    public enum DialogType {
        PASSWORD_CHECK
    }

    /**
     * Holds all text and the callback; read in onCreate, checkPassword and networkSuccess.
     */
    private final Builder builder;
    private EditText input;

    private CodeInputDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_code_input);
        ((TextView) findViewById(R.id.code_input_title)).setText(builder.title);
        ((TextView) findViewById(R.id.code_input_content)).setText(builder.content);
        // Kept as a field so the confirm listener reads the text at tap time.
        input = (EditText) findViewById(R.id.code_input_edit);
        input.setHint(builder.hint);
        findViewById(R.id.code_input_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.code_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword(input.getText().toString().trim());
            }
        });
    }

    private void checkPassword(String password) {
        // An empty entry shows the hint as a toast and sends nothing.
        if (StringUtils.isEmpty(password)) {
            ToastUtil.showToast(getContext(), builder.hint);
            return;
        }
        Map<String, String> valMap = new HashMap<>();
        valMap.put(C.SKey, builder.skey);
        // builder.skey is both sent as the session field and used as the key in the hash.
        valMap.put(C.AccountPass, PasswordUtils.encryptPassword(password, builder.skey));
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, C.ControllerDH);
        params.put(C.Action, "swapManager");
        // val travels as a JSON string inside the form parameters, holding the session key and the
        // password hash under their C keys.
        params.put("val", JsonUtils.mapToJson(valMap));
        // Tag 0 with this dialog as the callback; the reply arrives in networkSuccess.
        ZenviDexNet.doPost(getContext(), this, C.BaseUrl, 0, params);
    }

    @Override
    public void networkSuccess(int tag, Object data) {
        String json = data.toString();
        dismiss();
        // Code 1 with a two-element array: index 0 is data's C.SKey field, index 1 is
        // data.company_var.
        builder.callback.callBack(1, new String[]{JsonUtils.getJsonString(json, C.DATA, C.SKey),
                JsonUtils.getJsonString(json, C.DATA, "company_var")});
    }

    @Override
    public void networkFailure(int tag, Object data) {
    }

    /**
     * Setters return the builder for chaining; any field left unset stays null, and setText(null)
     * on the TextViews shows no text.
     */
    public static class Builder {
        private final Context context;
        private DialogType dialogType;
        private String title;
        private String content;
        private String hint;
        private String skey;
        private ResultCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogType(DialogType dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setSkey(String skey) {
            this.skey = skey;
            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public CodeInputDialog create() {
            return new CodeInputDialog(this);
        }
    }
}
