/*
 * Shows fourteen industries in a three-column grid. Tapping one opens ChosenRoleActivity with that
 * industry's "trade_id". Leaving by the system back key or by the back button posts a
 * RefershCommonH5WebView event before finishing, so a subscribed web page reloads.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.TradeChoiseAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.model.RefershCommonH5WebView;
import com.zenvidex.dhbplugin.view.DHBGridLayoutManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择行业界面
 */
public class TradeChoiseActivity extends DHBActivity {

    private static final String TAG = "TradeChoiseActivity";

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.ibtn_back)
    ImageButton backBtn;


    /**
     * Id of the most recently tapped industry.
     */
    private String selectedTradeId;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_choise);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    public void onBackPressed() {
        exitAndRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * 退出此页面并刷新H5页面
     */
    private void exitAndRefresh() {
        // The event is posted before finish so subscribers receive it as this screen closes.
        postRefreshEvent();
        finish();
    }

    private void postRefreshEvent() {
        EventBus.getDefault().post(new RefershCommonH5WebView());
    }

    private void initViews() {
        // Titles, tradeIds and the drawable array are matched by index. For example, position 0 is
        // "快销品" with id "6", and position 4 maps to id "14".
        String[] itemTitles = new String[]{"快销品",getString(R.string.canyinliansuo_mew),getString(R.string.shumadianqi_m1h),
                getString(R.string.gehuhuazhuang_raw),getString(R.string.yiyaobaojian_hpz),"冻品生鲜",
                getString(R.string.fuzhuangfushi_ioz),getString(R.string.yingtongyongpin_ha0),
                getString(R.string.jiajujiafang_dmq),getString(R.string.xiexuexiangbao_l06),"宠物用品",
                getString(R.string.qichepeijian_izm),getString(R.string.riyongbaihuo_jtu),"其他行业"};

        // These ids are not in order; each one belongs to the title and icon at the same position.
        String[] tradeIds = new String[]{"6","9","7","1","14","15","8","2","10","4","16","5","13","12"};

        // Three columns for fourteen items gives five rows, with two items in the last row.
        rv.setLayoutManager(new DHBGridLayoutManager(this, 3));

        final TradeChoiseAdapter adapter = new TradeChoiseAdapter(this, itemTitles,new int[]{R.drawable.choose_3_1,
                R.drawable.choose_3_3, R.drawable.choose_1_1, R.drawable.choose_2_1, R.drawable.choose_4_2,
                R.drawable.choose_sx, R.drawable.choose_1_3, R.drawable.choose_2_3, R.drawable.choose_4_1,
                R.drawable.choose_1_2, R.drawable.choose_cw, R.drawable.choose_2_2, R.drawable.choose_3_2,
                R.drawable.choose_4_3});

        adapter.setOnItemClickListener(new TradeChoiseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes tradeIds directly, so all three arrays must keep
                // the same length and order.
                selectedTradeId = tradeIds[position];
                Intent intent = new Intent(TradeChoiseActivity.this, ChosenRoleActivity.class);
                intent.putExtra("trade_id",selectedTradeId);
                AppUtils.startActivitySlideRight(intent,TradeChoiseActivity.this);
            }
        });

        rv.setAdapter(adapter);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAndRefresh();
            }
        });
    }
}
