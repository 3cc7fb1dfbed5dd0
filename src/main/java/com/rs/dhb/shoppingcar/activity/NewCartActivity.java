/*
 * Hosts the cart screen. It lays out activity_new_cart, makes the back button call finish, and
 * puts a CartFragment into the cart_fragment container. finish is overridden so that leaving
 * through it always reports RESULT_OK to the calling activity.
 */
package com.rs.dhb.shoppingcar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

public class NewCartActivity extends DHBActivity {

    /**
     * commit() schedules the transaction, so the fragment is attached after onCreate returns, not
     * at once.
     */
    private void addCartFragment(Fragment cartFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.cart_fragment, cartFragment);
        transaction.commit();
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish(); a result set afterwards does not reach
        // the caller.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cart);
        ButterKnife.bind(this);

        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on first creation; after a configuration
        // change the restored one is kept.
        if (savedInstanceState == null) {
            addCartFragment(CartFragment.newInstance());
        }
    }
}
