/*
 * Hosts a customer's pages in one container. The detail fragment is always present; with an "id"
 * extra, a tab bar adds a statistics fragment that is created on first selection and afterwards
 * swapped in and out by show and hide. Without an id only the detail form is shown, titled as a
 * new customer, with no tabs and no right button. With an id, the first press of the right button
 * switches the detail fragment into edit mode and relabels the button, and the next press submits
 * the update.
 */
package rs.dhb.manager.custom.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.callback.ResultCallback2;
import com.zenvidex.dhbplugin.text.StringUtils;

import app.manager.helper.RouteConstants.MainRoutes.ClientRoutes;

/**
 * 客户页：没有 id 时是新增客户的表单；有 id 时分“客户资料”和“客户统计”两页，
 * 右上角按钮在资料页上先进入编辑，再保存。
 */
@Route(path = ClientRoutes.ROUTE_CLIENT_ADD)
public class MCustomActivity extends DHBActivity {

    public View navgationBar;
    public TextView btn2;
    private TextView titleV;
    private TabLayout tabLayout;
    private MCustomDetailFragment detailFragment;
    private MCustomerTongJiFragment tongJiFragment;
    /**
     * The "id" extra; when it is null or empty, the page is the add-customer form.
     */
    private String id;

    /** 资料页“查看订单”交回客户的 client_id（type, code, client_id） */
    public ResultCallback2 resultCallback = new ResultCallback2() {
        @Override
        public void onResult(int type, int code, Object data) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_custom);
        navgationBar = findViewById(R.id.home_nav);
        btn2 = findViewById(R.id.home_right2);
        titleV = findViewById(R.id.home_title);
        tabLayout = findViewById(R.id.tab_layout);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id = getIntent().getStringExtra("id");
        // After a recreation the fragment manager restores the fragments itself, so they are
        // looked up here instead of added again, which would stack a second copy in the container.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof MCustomDetailFragment) {
                    detailFragment = (MCustomDetailFragment) f;
                } else if (f instanceof MCustomerTongJiFragment) {
                    tongJiFragment = (MCustomerTongJiFragment) f;
                }
            }
        }
        // Created only when none was restored; it receives both the "id" and the "client_id"
        // extras.
        if (detailFragment == null) {
            detailFragment = MCustomDetailFragment.newInstance(id, getIntent().getStringExtra("client_id"), false);
            getSupportFragmentManager().beginTransaction().add(R.id.m_custom_fl, detailFragment).commit();
        }
        // The early return leaves the tab listener and the right button unset, so the add form has
        // neither tab switching nor an edit button.
        if (StringUtils.isEmpty(id)) {
            setTitleText(getString(R.string.kehuxinzeng_ryl));
            tabLayout.setVisibility(View.GONE);
            btn2.setVisibility(View.GONE);
            return;
        }
        setTitleText(getString(R.string.kehuxiangqing_i14));
        btn2.setText(R.string.bianji_aeh);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRightButton();
            }
        });
        tabLayout.addTab(tabLayout.newTab().setText(R.string.kehuziliao_i14));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.kehutongji_i14));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showTab(int position) {
        // Created on the first selection of the second tab and added to the same container as the
        // detail page.
        if (position == 1 && tongJiFragment == null) {
            tongJiFragment = MCustomerTongJiFragment.newInstance(id);
            getSupportFragmentManager().beginTransaction().add(R.id.m_custom_fl, tongJiFragment).commit();
        }
        Fragment show = position == 1 ? tongJiFragment : detailFragment;
        Fragment hide = position == 1 ? detailFragment : tongJiFragment;
        // When the first tab is selected and statistics were never created, there is nothing to
        // hide, so only the show runs.
        if (hide == null) {
            getSupportFragmentManager().beginTransaction().show(show).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
        }
        // The right button belongs to the detail page only, so it is hidden while statistics are
        // showing.
        btn2.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String title) {
        titleV.setText(title);
    }

    public boolean getShowOrderDialog() {
        return getIntent().getBooleanExtra("IS_SHOW_DIALOG_CHOOSE_OPEN_ORDER", false);
    }

    /** 右上角按钮：“编辑”进入编辑，“保存”提交修改 */
    public void clickRightButton() {
        // The mode is read from the button's own label: while it reads edit, a press enables
        // editing and relabels it save, and any other label submits. A recreated activity sets the
        // label back to edit in onCreate.
        if (getString(R.string.bianji_aeh).equals(btn2.getText().toString())) {
            detailFragment.setEditable(true, 0);
            btn2.setText(R.string.baocun_i14);
        } else {
            detailFragment.submitUpdate();
        }
    }
}
