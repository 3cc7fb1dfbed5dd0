/*
 * Hosts the customer list fragment under a title bar with back, a filter entry and a second entry.
 * The filter entry opens the screening page with the current screenMap so it can show the earlier
 * choices. A RESULT_OK for request code 100 stores the returned map and reloads the list with it.
 * A RESULT_OK for code 200 reloads the list while keeping the fragment's current filter.
 */
package rs.dhb.manager.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import app.manager.helper.JumpHelper;

import java.util.Map;

/**
 * 顾客列表页面
 */
@Route(path = "/m/order/online")
public class MCustomerActivity extends DHBActivity {
    private MCustomerFragment customerFragment;
    @BindView(R.id.home_title)
    TextView home_title;
    @BindView(R.id.ibtn_back)
    ImageButton ibtn_back;
    @BindView(R.id.home_right1)
    TextView home_right1;
    @BindView(R.id.home_right2)
    TextView home_right2;
    /**
     * Last filter map returned by the screening page; null until the first filter result arrives.
     */
    private Map<String, String> screenMap;

    private void bindClickListeners() {
        this.ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCustomerActivity.this.finish();
            }
        });
        this.home_right2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.openCustomPage(MCustomerActivity.this);
            }
        });
        this.home_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpHelper.openScreeningPage(MCustomerActivity.this, screenMap);
            }
        });
    }

    /**
     * Starts the page with no extras.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MCustomerActivity.class));
    }

    private void addCustomerFragment() {
        FragmentManager childFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // After a re-creation the restored fragment is kept instead of adding a second one.
        customerFragment = (MCustomerFragment) childFragmentManager.findFragmentById(R.id.m_customer_fl);
        boolean restored = customerFragment != null;
        if (!restored) {
            customerFragment = new MCustomerFragment();
        }
        // Runs for a restored fragment too, since the flag is a plain field that starts as true
        // again after re-creation.
        customerFragment.setChooseOrderMode(false);
        if (!restored) {
            fragmentTransaction.add(R.id.m_customer_fl, customerFragment).commit();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //筛选后反馈过来的参数
            screenMap = (Map<String, String>) data.getSerializableExtra("screen_map");
            customerFragment.refreshWithFilter(screenMap);
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // Passing null makes refreshWithFilter keep its searchParams and just reload from page
            // one.
            customerFragment.refreshWithFilter(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_customer);
        ButterKnife.bind(this);
        // bind must run before bindClickListeners, which sets listeners on the bound views.
        bindClickListeners();
        addCustomerFragment();
    }
}
