/*
 * Shows the manager's "Me" menu. Changing the password opens a fragment inside this page, while
 * feedback and print settings open other screens. The shared back button closes the password
 * fragment first and finishes the activity only when no fragment is stacked.
 */
package rs.dhb.manager.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import app.manager.helper.RouteNavigator;
import app.manager.helper.RouteConstants.MainRoutes;

/**
 * 管理端“我的”：修改密码、意见反馈、打印设置
 */
public class MMeActivity extends DHBActivity {

    /**
     * The field is public, so other code can reach the back button, but this class only sets its
     * click handler.
     */
    public ImageButton backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_me);
        backBtn = (ImageButton) findViewById(R.id.ibtn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back-stack entry exists only after the password fragment has been opened, so
                // this pops it and shows the menu again rather than leaving the page.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.m_me_change_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace() with addToBackStack(null) lets one pop bring back the earlier content
                // of m_me_content. Without the back stack, the back button would finish the page
                // instead.
                getSupportFragmentManager().beginTransaction().replace(R.id.m_me_content, MChangePWDFragment.newInstance())
                        .addToBackStack(null).commit();
            }
        });
        findViewById(R.id.m_me_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback screen is reached through the router with null extras, so it opens
                // with no arguments.
                RouteNavigator.navigate(MainRoutes.ROUTE_FEEDBACK, null);
            }
        });
        findViewById(R.id.m_me_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Print settings use an explicit Intent to PrintSettingActivity rather than the
                // router.
                startActivity(new Intent(MMeActivity.this, PrintSettingActivity.class));
            }
        });
    }
}
