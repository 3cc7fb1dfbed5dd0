/*
 * Shows the result screen after a payment or a top-up, driven entirely by three intent extras:
 * "type", "paymoney" and "method". The method key is mapped to a display label, and the "cz" type
 * switches the texts to the top-up variant and hides the method row. The back button either opens
 * the money-account screen or finishes this one. Page start and end are reported to Umeng
 * analytics in onResume and onPause.
 */
package rs.dhb.manager.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class MPayFinishActivity extends DHBActivity {

    @BindView(R.id.pay_finish_title)
    TextView title;
    @BindView(R.id.pay_finish_desc)
    TextView descV;
    @BindView(R.id.pay_finish_tips)
    TextView tipsV;
    @BindView(R.id.pay_finish_czje)
    TextView priceV;
    @BindView(R.id.pay_finish_yck)
    TextView methodV;
    @BindView(R.id.pay_finish_cancle)
    Button buttonBack;
    @BindView(R.id.pay_finish_yck_layout)
    LinearLayout methoddLayout;
    private static final String PAGE_NAME = "PayFinishActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_pay_finish);
        ButterKnife.bind(this);

        // Declared final so the click listener below can read it; a missing extra gives null,
        // which falls into the non-"cz" branch both here and in the listener.
        final String type = getIntent().getStringExtra("type");
        String paymoney = getIntent().getStringExtra("paymoney");
        String method = getIntent().getStringExtra("method");
        // Stays empty when method is missing or is not one of the four known keys, so the method
        // row then shows an empty label.
        String yck = "";
        if (!StringUtils.isEmpty(method)) {
            switch (method) {
                case "alipay":
                    yck = getString(R.string.zhifubao_nqj);
                    break;
                case "offline":
                    yck = getString(R.string.xianxiazhifu_djb);
                    break;
                case "quick":
                    yck = getString(R.string.kuaijiezhifu_e8l);
                    break;
                case "depositpay":
                    yck = getString(R.string.yucunkuan_ggf);
                    break;
                default:
                    break;
            }
        }
        // Top-up case: the amount is still shown, but the method row is hidden, so yck is not
        // displayed here.
        if ("cz".equals(type)) {
            title.setText(getString(R.string.chongzhichenggong_d7d));
            descV.setText(getString(R.string.bencichong_vff));
            tipsV.setText(getString(R.string.zhengzainu_oyx));
            priceV.setText(paymoney);
            methoddLayout.setVisibility(View.GONE);
        } else {
            title.setText(getString(R.string.fukuanchenggong_hma));
            descV.setText(getString(R.string.bencizhi_x2k));
            tipsV.setText(getString(R.string.fukuanchenggong_hma));
            priceV.setText(paymoney);
            methoddLayout.setVisibility(View.VISIBLE);
            methodV.setText(yck);
        }

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A top-up opens the money-account screen with a slide animation and leaves this
                // activity on the stack; a payment sets the shared isFirstLaunch flag and closes
                // this screen.
                if ("cz".equals(type)) {
                    AppUtils.startActivitySlideRight(new Intent(MPayFinishActivity.this, MoneyAccountActivity.class), MPayFinishActivity.this);

                } else {
                    AppUtils.isFirstLaunch = true;
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is paired with onPageStart in onResume under the same PAGE_NAME.
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }
}
