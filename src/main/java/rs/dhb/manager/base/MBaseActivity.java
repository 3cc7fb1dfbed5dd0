/*
 * Gives manager pages a shared frame: onCreate installs a layout with a title view and a back
 * button that finishes the activity. Subclasses call setContentLayout after super.onCreate to
 * inflate their own layout into the frame's content area.
 */
package rs.dhb.manager.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import butterknife.ButterKnife;

/**
 * 管理端页面基类：标题栏（返回、标题）下放页面内容
 */
public class MBaseActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_m_base);
        findViewById(R.id.ibtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setContentLayout(int layoutId) {
        getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.m_base_content));
        // Binding runs after the page layout is attached, so the views declared in the subclass
        // layout can be found.
        ButterKnife.bind(this);
    }

    protected void setPageTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }
}
