/*
 * Reads one line of text; requestCode comes back unchanged, so a shared callback can tell which
 * dialog answered.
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

/**
 * 带输入框的确认框：确定时先关闭，再把输入的文字以 requestCode 回调；取消只关闭
 */
public class ConfirmDialog2 extends Dialog {

    private final String title;
    private final String hint;
    private final ResultCallback callback;
    /**
     * Echoed back unchanged on confirm.
     */
    private final int requestCode;

    /**
     * Only stores arguments; the views are built in onCreate when first shown.
     */
    public ConfirmDialog2(Context context, int themeResId, String title, String hint, ResultCallback callback, int requestCode) {
        super(context, themeResId);
        this.title = title;
        this.hint = hint;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm2);
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
        // Final so the confirm listener can read it when tapped.
        final EditText inputV = (EditText) findViewById(R.id.confirm_input);
        inputV.setHint(hint);
        findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Text is passed as typed, untrimmed and possibly empty; the caller must validate
                // it.
                callback.callBack(requestCode, inputV.getText().toString());
            }
        });
        findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports nothing, so the callback is not told about a dismissal.
                dismiss();
            }
        });
    }
}
