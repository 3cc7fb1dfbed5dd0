/*
 * Shows four intro pages in a ViewPager, with a row of dot indicators that follows the selected
 * page. The button on the fourth page stores "welcome" = true in LocalStore, opens LoginActivity,
 * and finishes this screen.
 */
package com.rs.dhb.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.WelcomeAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends DHBActivity implements View.OnClickListener{
    private static final String TAG = "WelcomeActivity";
    View firstPage;
    View secondPage;
    View thirdPage;
    View fourthPage;

    Button openButton;

    @BindView(R.id.vp_welcome)
    ViewPager vpWelcome;
    private ArrayList<View> pageViews;//页卡视图集合（相当于fragment）
    private WelcomeAdapter pagerAdapter;

    private LoadingDialog loadingDialog;

    @BindView(R.id.lay_page)
    LinearLayout layPage;
    /**
     * One indicator per page, in page order, so a page position indexes its own indicator.
     */
    private List<ImageView> pageIndicators;
    //ui组件
    //小图标
    ImageView currentIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        initPages();
        initData();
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

    private void initPages(){
        pageViews = new ArrayList<>();
        pageIndicators = new ArrayList<>();

        firstPage = LayoutInflater.from(this).inflate(R.layout.viewpager1, null);
        secondPage = LayoutInflater.from(this).inflate(R.layout.viewpager2, null);
        thirdPage = LayoutInflater.from(this).inflate(R.layout.viewpager3,null);
        fourthPage = LayoutInflater.from(this).inflate(R.layout.viewpager4,null);

        pageViews.add(firstPage);
        pageViews.add(secondPage);
        pageViews.add(thirdPage);
        pageViews.add(fourthPage);

        // Only the fourth page has the open button, so the user can leave only from the last page.
        openButton = (Button) fourthPage.findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);

        for (int i=0; i < pageViews.size(); i++) {
            ImageView pageIndicator = new ImageView(this);
            pageIndicator.setImageResource(R.drawable.circle_welcome);
            // Ids 0 to 3 match the page positions.
            pageIndicator.setId(i);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            // A right margin spaces the dots apart in layPage.
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dimen_20_dip);
            pageIndicator.setLayoutParams(layoutParams);
            layPage.addView(pageIndicator);
            pageIndicators.add(pageIndicator);
        }
        // The first dot starts selected, to match the ViewPager's starting page 0.
        currentIndicator = pageIndicators.get(0);
        currentIndicator.setSelected(true);
    }

    private void initData() {
        // The adapter gets the page list in the same order as the indicators.
        pagerAdapter = new WelcomeAdapter(pageViews);
        vpWelcome.setAdapter(pagerAdapter);//设置ViewPage的适配器
        //设置viewpage的滑动监听
        vpWelcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int position) {
                //忽略重复事件
                ImageView targetIndicator = pageIndicators.get(position);
                // Selecting the page that is already current changes nothing. Otherwise, for
                // example going from page 0 to page 2, dot 0 is deselected, dot 2 is selected, and
                // dot 2 becomes current.
                if(targetIndicator.equals(currentIndicator))
                    return;
                //滑动中更改小图标
                currentIndicator.setSelected(false);
                targetIndicator.setSelected(true);
                currentIndicator = targetIndicator;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only btn_open is given this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.btn_open:
                LocalStore.putBoolean(getApplicationContext(), "welcome", true);
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                AppUtils.startActivitySlideRight(intent, WelcomeActivity.this);
                // Finishing removes the intro from the back stack, so back from the login screen
                // does not return here.
                finish();
                break;
        }
    }
}
