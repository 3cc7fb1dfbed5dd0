/*
 * Builds a title, message and two-button confirm dialog; every constructor funnels into the
 * six-argument one, and the overloads add a cancelable flag or a custom confirm label. A button
 * tap goes through answer, which closes the dialog and then reports the button along with the
 * caller's data object.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.callback.ResultCallback;

/**
 * 确认框：点按钮先关闭，再回调确定 1、取消 2
 */
public class ConfirmDialog extends Dialog {

    private final ResultCallback callback;
    private final String title;
    private final String message;
    private final Object data;
    /**
     * Not final because only the message-and-label constructor sets it, after the chained call.
     */
    private String okText;

    public ConfirmDialog(Context context, int themeResId, String title, String message) {
        // No callback, so taps only close the dialog.
        this(context, themeResId, null, title, message, null);
    }

    /** 只有一条提示和一个按钮文字的确认框，cancelable 为 false 时只能点按钮关闭 */
    public ConfirmDialog(Context context, int themeResId, String message, String okText, boolean cancelable) {
        this(context, themeResId, null, null, message, null);
        this.okText = okText;
        setCancelable(cancelable);
    }

    public ConfirmDialog(Context context, int themeResId, ResultCallback callback, String message, Object data, boolean cancelable) {
        this(context, themeResId, callback, null, message, data);
        // With cancelable false, back and outside taps no longer close it; only the buttons do.
        setCancelable(cancelable);
    }

    public ConfirmDialog(Context context, int themeResId, ResultCallback callback, String title, String message, Object data,
                         boolean cancelable) {
        this(context, themeResId, callback, title, message, data);
        setCancelable(cancelable);
    }

    public ConfirmDialog(Context context, int themeResId, ResultCallback callback, String title, String message, Object data) {
        super(context, themeResId);
        this.callback = callback;
        this.title = title;
        this.message = message;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_title)).setText(title);
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        // Without a label the layout's own confirm text stays.
        if (okText != null && okText.length() > 0) {
            ((TextView) findViewById(R.id.confirm_ok)).setText(okText);
        }
        findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(1);
            }
        });
        findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(2);
            }
        });
    }

    /**
     * Closes first, then passes the code and the untouched data object back, e.g. a confirm tap
     * with data 5 calls callBack(1, 5); a null callback makes taps only close.
     */
    private void answer(int code) {
        dismiss();
        if (callback != null) {
            callback.callBack(code, data);
        }
    }
}
