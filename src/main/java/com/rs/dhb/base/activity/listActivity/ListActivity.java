/*
 * Base activity for list screens: onCreate picks a layout and a type from the current process
 * name, binds the header and adds an mListFragment to list_container. The fragment then calls back
 * into the subclass hooks: initData and onFragmentReady once it is ready, and onFragmentData for
 * each successful response.
 */
package com.rs.dhb.base.activity.listActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.utils.CommonUtil;

public abstract class ListActivity extends DHBActivity {
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_MERCHANT = 2;
    protected mListFragment listFragment;
    protected int type;
    @BindView(R.id.header_title)
    TextView headTitle;

    protected abstract void initData();

    protected abstract String getTitleText();

    private void initFragment() {
        headTitle.setText(getTitleText());
        listFragment = new mListFragment();
        // The activity is handed over before the add, so the fragment's callbacks have a target by
        // the time it is attached.
        listFragment.setActivity(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.list_container, listFragment)
                .commit();
    }

    protected abstract void onFragmentData(int requestId, Object sucObj);
    protected abstract void onFragmentReady(Fragment fragment);

    /**
     * Reaches the fragment's refresh layout, so it only works once the fragment's view exists, for
     * example from onFragmentReady.
     */
    protected void setFragmentRefreshEnabled(boolean refreshable, boolean loadbale) {
        listFragment.setRefreshEnabled(refreshable, loadbale);
    }

    @OnClick({R.id.header_back})
    public void onClick(View v) {
        if (v.getId() == R.id.header_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a process whose name equals this literal gets activity_list and TYPE_MAIN; every
        // other process gets activity_m_list and TYPE_MERCHANT.
        if ("com.rs.Szpllp.com".equals(CommonUtil.getCurrentProcessName())) {
            setContentView(R.layout.activity_list);
            type = TYPE_MAIN;
        } else {
            setContentView(R.layout.activity_m_list);
            type = TYPE_MERCHANT;
        }
        // Binding must follow setContentView and come before initFragment, which sets headTitle.
        ButterKnife.bind(this);
        initFragment();
    }
}
