package com.rs.dhb.base.activity;

import android.support.v4.app.Fragment;

/**
 * Fragment 基类
 */
public class DHBFragment extends Fragment {

    /** 重新加载页面数据 */
    public void refresh() {
    }
}
