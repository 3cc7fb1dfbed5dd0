/*
 * Shows a centred dialog with an amount taken from the supplied data and a text field for a
 * reason. The constructor stores the data and result callback, then onCreate inflates the layout
 * and wires the buttons. Confirming with a non-empty trimmed reason dismisses the dialog and hands
 * result code 1 plus the reason to the callback. Cancelling, the back key or an outside tap only
 * dismisses it.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;

import rs.dhb.manager.order.model.MBudgeResult;

public class ReturnReasonDialog extends Dialog {

    Button confirmButton;
    EditText reasonEdit;

    private Context context;
    private ResultCallback callback;
    /**
     * Result code passed to the callback when a reason is confirmed.
     */
    private static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    /**
     * Read in onCreate for the amount label, so it must be non-null before the dialog is shown.
     */
    private MBudgeResult.MBudgeData data;

    public ReturnReasonDialog(Context context, int theme, MBudgeResult.MBudgeData data,
                              ResultCallback callback) {
        super(context, theme);
        this.callback = callback;
        this.context = context;
        this.data = data;
    }

    /**
     * Centres the window and applies the given window animation resource; the attributes are read
     * and written back unchanged.
     */
    public void setAnimStyle(int resId) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialogWindow.setWindowAnimations(resId);
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offine_detail_return);

        // These dismiss paths skip the callback, so the callback fires only after a confirmed
        // reason.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Button cancelButton = (Button) findViewById(R.id.alert_btn_cancel);
        confirmButton = (Button) findViewById(R.id.alert_btn_ok);
        reasonEdit = (EditText) findViewById(R.id.edt_reason);
        TextView tvMoney = (TextView) findViewById(R.id.tv_money);
        // The amount is appended to a yuan sign by string concatenation, so an amount of 12.5
        // shows as ¥12.5.
        tvMoney.setText("¥"+data.getAmount());


        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Trimming makes a whitespace-only entry count as empty: the toast is shown and
                // the dialog stays open.
                String reason = reasonEdit.getText().toString().trim();
                if (reason.isEmpty()) {
                    ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.qingshuru_kz9));
                    return;
                }

                // The dialog is closed before the callback runs with the reason.
                dismiss();
                callback.callBack(CODE_ONE, reason);
            }
        });

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the non-empty case restyles the button; clearing the text keeps the blue
                // style, and the confirm handler still checks for emptiness itself.
                if (editable.toString().length() > 0) {
                    confirmButton.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
                    confirmButton.setTextColor(context.getResources().getColor(R.color.bg_white));
                }
            }
        });


    }

    /**
     * On a successful response with request id 1013 it shows a success toast and dismisses; other
     * ids and failures do nothing.
     */
    private NetworkCallback networkListener = new NetworkCallback() {
        @Override
        public void networkSuccess(int requestId, Object response) {
            if (requestId == 1013) {
                ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.shenqingchenggong_ts8));
                dismiss();
            }
        }

        @Override
        public void networkFailure(int requestId, Object response) {


        }
    };
}
