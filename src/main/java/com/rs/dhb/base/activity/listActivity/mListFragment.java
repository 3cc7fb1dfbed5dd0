/*
 * Concrete list fragment that forwards to its ListActivity. Each successful response goes to
 * onFragmentData after loading is cleared, and once the activity is created the fragment runs
 * initData and then onFragmentReady. setActivity must be called before the fragment is attached,
 * or these callbacks dereference a null activity.
 */
package com.rs.dhb.base.activity.listActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.rs.dhb.base.activity.ListFragment;

public class mListFragment extends ListFragment {
    private ListActivity activity;
    public RecyclerView.ItemDecoration itemDecoration;

    @Override
    protected void loadMore() {

    }

    @Override
    protected void refresh() {

    }

    public void setActivity(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void networkSuccess(int requestId, Object sucObj) {
        super.networkSuccess(requestId, sucObj);
        activity.onFragmentData(requestId, sucObj);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.initData();
        activity.onFragmentReady(this);
    }
}
