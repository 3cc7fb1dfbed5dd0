/*
 * Runs a scan-to-pay flow. onCreate fills in the tip and amount, then asks the server for a QR
 * code (request 1045). When that answer arrives, the code is shown and two timers start on one
 * Handler. One timer marks the code expired, and the other polls the transaction status every 3
 * seconds. A "paid" or "pay_fail" status opens the finish page and closes both this dialog and its
 * activity. After expiry, the refresh button first posts payParams (request 1060) and then
 * requests a new code. Detaching the window removes both timers.
 */
package com.rs.dhb.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.payment.PayResponseHelper;
import com.rs.dhb.pay.activity.PayFinishNewActivity;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.PaymentMethodFree;
import com.rs.dhb.pay.model.QrPayResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import app.manager.helper.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

public class QrPayDialog extends Dialog implements NetworkCallback {

    public static final String WECHAT_METHOD = "WECHAT";
    public static final String ALIPAY_METHOD = "ALIPAY";
    public static final String ALI_H5_METHOD = "ALIH5PAY";

    @BindView(R.id.qr_pay_qr_code)
    SimpleDraweeView qrCode;
    @BindView(R.id.qr_payment_free)
    TextView paymentFree;
    @BindView(R.id.qr_pay_deadline)
    TextView deadlineTv;
    @BindView(R.id.qr_pay_tip)
    TextView payTipTv;
    @BindView(R.id.qr_pay_qr_invalid_label)
    TextView invalidLabelTv;
    @BindView(R.id.qr_pay_this_time_pay_num)
    TextView payNumTv;
    @BindView(R.id.qr_pay_qr_refresh_btn)
    SkinTextView invalidRefreshBtn;

    private String paySn;
    private String payMoney;
    private String payMethod;
    private String payType;
    private Activity activity;
    /**
     * Timers post to the looper of the thread that builds the dialog; both runnables and their
     * removal share this one handler.
     */
    private Handler handler = new Handler();
    private String transId;
    private PayMethodsResult.PayMethods payMethods;
    /**
     * Request body replayed by the refresh button; when it is null or empty, refreshing does
     * nothing.
     */
    private Map<String, String> payParams;

    public QrPayDialog(@NonNull Context context, int themeResId, PayMethodsResult.PayMethods payMethods, String pay_sn, String payMethod, String payMoney, String payType, Map<String, String> payParams) {
        super(context, themeResId);
        // The context must be an Activity, since the cast would fail otherwise and finishPay
        // finishes it.
        this.activity = (Activity) context;
        this.paySn = pay_sn;
        this.payMethod = payMethod;
        this.payMoney = payMoney;
        this.payType = payType;
        this.payMethods = payMethods;
        this.payParams = payParams;
    }

    /**
     * Sends queryTrans for the current transId and reschedules itself every 3 seconds regardless
     * of the reply. Polling stops only when expireRunnable or onDetachedFromWindow removes it.
     */
    private Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            Map<String, String> v = new HashMap<>();
            v.put("skey", AppUtils.deviceToken);
            v.put("trans_id", transId);

            Map<String, String> map = new HashMap<>();
            map.put("c", "PayCenter");
            map.put("a", "queryTrans");
            map.put("val", JsonUtils.mapToJson(v));
            ZenviDexNet.doPost(getContext(), QrPayDialog.this, C.BaseUrl, 448, map);
            handler.postDelayed(this, 3000);
        }
    };

    /**
     * Fires after the server-given lifetime: it fades the code to 10% opacity, swaps the deadline
     * for the invalid label and refresh button, and stops polling.
     */
    private Runnable expireRunnable = new Runnable() {
        @Override
        public void run() {
            invalidLabelTv.setVisibility(View.VISIBLE);
            invalidRefreshBtn.setVisibility(View.VISIBLE);
            deadlineTv.setVisibility(View.GONE);
            qrCode.setAlpha(0.1f);
            handler.removeCallbacks(queryRunnable);
        }
    };

    private void refreshQrCode() {
        if (payParams != null && payParams.size() > 0) {
            LoadingDialog.show(getContext(), "");
            ZenviDexNet.doPost(getContext(), this, C.BaseUrl, 1060, payParams);
        }
    }

    private void updatePayTip() {
        // For any method other than WECHAT or ALIPAY, the tip text keeps its layout default.
        if (WECHAT_METHOD.equals(payMethod)) {
            payTipTv.setText(getContext().getString(R.string.wx_qr_pay_tip));
        } else if (ALIPAY_METHOD.equals(payMethod)) {
            payTipTv.setText(getContext().getString(R.string.ali_qr_pay_tip));
        }
        if (PaymentMethodFree.isOpenZhongjinPayMethodFee(payMethods)) {
            paymentFree.setVisibility(View.VISIBLE);
            payNumTv.setText(payMoney + "");
            // The fee is what is paid minus what was owed, rounded to 2 places. For example,
            // payMoney 100.60 with shouldPay 100.00 gives "(含¥0.60手续费）".
            String paymentFreeStr = NumberUtils.setScaleString(NumberUtils.subtract2(Double.valueOf(payMoney + " "), Double.valueOf(payMethods.getShouldPay() + " ")), 2);
            paymentFree.setText("(含¥" + paymentFreeStr + "手续费）");
        } else {
            paymentFree.setVisibility(View.GONE);
            payNumTv.setText(payMoney);
        }
    }

    /**
     * 确认支付
     */
    private void requestPayConfirm() {
        LoadingDialog.show(getContext(), AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        Map<String, String> v = new HashMap<>();
        v.put("skey", AppUtils.deviceToken);
        v.put("pay_sn", paySn);
        v.put("channel", "CPCN_MERCHANT_POSITIVE_SCAN_CODE");
        // scan_code carries the chosen wallet, such as WECHAT or ALIPAY, for the merchant scan
        // channel.
        v.put("scan_code", payMethod);

        Map<String, String> map = new HashMap<>();
        map.put("c", "ZhongjinPayApi");
        map.put("a", "payConfirm");
        map.put("val", JsonUtils.mapToJson(v));
        ZenviDexNet.doPost(getContext(), this, C.BaseUrl, 1045, map);
    }

    private void finishPay() {
        Intent intent = new Intent(getContext(), PayFinishNewActivity.class);
        intent.putExtra("type", payType);
        intent.putExtra("method", payMethod);
        intent.putExtra("paymoney", payMoney);
        intent.putExtra("trans_id", transId);
        // Both paid and failed outcomes land on the same finish page, which receives the method,
        // amount and transId to show the result.
        AppUtils.startActivitySlideRight(intent, activity);
        this.dismiss();
        activity.finish();
    }

    private void showQrCode(QrPayResult.DataBean dataBean) {
        if (dataBean != null && dataBean.getExpireTimeText() != null) {
            SpannableString ss = new SpannableString(AppUtils.appContext.getString(R.string.qingzai_t88) + dataBean.getExpireTimeText() + AppUtils.appContext.getString(R.string.zhiqianfukuan_f0k));
            // Colors the characters from index 2 for the length of the expiry text. The highlight
            // lines up with that text only when the prefix string is two characters long.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6645")), 2, 2 + dataBean.getExpireTimeText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            deadlineTv.setText(ss);
            qrCode.setImageURI(Uri.parse(dataBean.getQrcodeContent()));

            deadlineTv.setVisibility(View.VISIBLE);
            invalidLabelTv.setVisibility(View.GONE);
            invalidRefreshBtn.setVisibility(View.GONE);
            qrCode.setAlpha(1.0f);
            // Takes the server's pay_sn and trans_id, so later confirms and status queries use the
            // ones tied to this code.
            paySn = dataBean.getPay_sn();
            transId = dataBean.getTrans_id();
            int expireTimestamp = dataBean.getExpireTimestamp();

            // expireTimestamp is treated as seconds remaining: 300 becomes 300000 ms. The first
            // status poll waits 10 seconds, and then polls repeat every 3.
            handler.postDelayed(expireRunnable, expireTimestamp * 1000);
            handler.postDelayed(queryRunnable, 10 * 1000);

        } else {
            ToastUtil.showToast(getContext(), getContext().getString(R.string.request_fail));
        }
    }

    private void showRePayDialog(String str) {
        DialogFactory.createThreeFieldDialog(getContext(), new DHBDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(DHBDialog dialog, View v, Object data) {
                dialog.dismiss();
                // Choosing to pay again requests a fresh QR code through the same confirm call
                // used on open.
                requestPayConfirm();
            }

            @Override
            public void onNegativeClick(DHBDialog dialog, View v, Object data) {
                dialog.dismiss();
            }
        }, str, getContext().getString(R.string.string_re_pay_right), getContext().getString(R.string.string_re_pay_left)).show();
    }

    public void setCenterAnimation(int anim) {
        final Window win = getWindow();
        // Reads the current attributes and writes them back after setting gravity and animation,
        // so the window picks up the new settings.
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(anim);
        win.setAttributes(lp);
    }

    @Override
    public void networkFailure(int reason, Object result) {
        // Only a failed QR request (1045) is reported; failed status polls and refresh posts pass
        // silently.
        switch (reason) {
            case 1045:
                ToastUtil.showToast(getContext(), getContext().getString(R.string.request_fail));
                break;
        }
    }

    @Override
    public void networkSuccess(int reason, Object result) {
        // Replies that arrive after the dialog has closed are dropped, so a late poll cannot open
        // the finish page.
        if (this.isShowing()) {
            switch (reason) {
                case 1045:
                    QrPayResult qrPayResult = (QrPayResult) JsonUtils.fromJson(result.toString(), QrPayResult.class);
                    showQrCode(qrPayResult.getData());
                    break;
                case 1060:
                    String string2 = PayResponseHelper.getTipMessage(result);
                    // A non-empty tip from the refresh reply makes the user confirm before a new
                    // code is requested.
                    if (!TextUtils.isEmpty(string2)) {
                        // 有提示信息时先询问是否重新支付
                        showRePayDialog(string2);
                    } else {
                        requestPayConfirm();
                    }
                    break;
                case 448:
                    if (result != null) {
                        try {
                            String status = JsonUtils.getJsonString(result.toString(), "data", "status");
                            // Any other status leaves polling running, so the next 3-second poll
                            // checks again.
                            if ("paid".equals(status) || "pay_fail".equals(status)) {
                                finishPay();
                            }
                        } catch (Exception e) {
                            // A reply without data.status is logged, and polling simply continues.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_pay);
        ButterKnife.bind(this);

        updatePayTip();
        requestPayConfirm();
    }

    @OnClick({R.id.qr_pay_close_btn, R.id.qr_pay_qr_refresh_btn})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.qr_pay_close_btn:
                // Dismissing detaches the window, which cancels both timers in
                // onDetachedFromWindow.
                this.dismiss();
                break;
            case R.id.qr_pay_qr_refresh_btn:
                refreshQrCode();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both timers so neither a poll nor the expiry update runs against a closed
        // dialog.
        handler.removeCallbacks(expireRunnable);
        handler.removeCallbacks(queryRunnable);
    }
}
