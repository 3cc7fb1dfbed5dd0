/*
 * Links the single-goods dialog's list, main button and relation button fields to its layout
 * views. Clicks on those buttons and on the outer layout go to the dialog's onClick, which tells
 * them apart by view id. unbind clears the three fields, removes all three click listeners and
 * fails if called a second time.
 */
package com.rs.dhb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class ClientSingleNoOptionsDialog_ViewBinding implements Unbinder {
    private ClientSingleNoOptionsDialog target;

    private View btnView;
    private View btnRelationView;
    private View layoutView;

    @UiThread
    public ClientSingleNoOptionsDialog_ViewBinding(ClientSingleNoOptionsDialog target) {
        // Searching from the window's decor view requires setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClientSingleNoOptionsDialog_ViewBinding(final ClientSingleNoOptionsDialog target, View source) {
        this.target = target;

        View view;
        target.mRvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'mRvGoods'", RecyclerView.class);
        // findRequiredView throws when the id is missing from the layout, and castView checks the
        // view type, so a mismatched layout fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onClick'");
        target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", SkinTextView.class);
        btnView = view;
        // Each listener ignores a click that follows the previous one too quickly, then hands the
        // tapped view to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_relation, "field 'mBtnRelation' and method 'onClick'");
        target.mBtnRelation = Utils.castView(view, R.id.btn_relation, "field 'mBtnRelation'", TextView.class);
        btnRelationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The outer layout has no field in the dialog; only its view is kept so unbind can remove
        // the listener.
        view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
        layoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClientSingleNoOptionsDialog target = this.target;
        // Clearing target first makes any later unbind fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvGoods = null;
        target.mBtn = null;
        target.mBtnRelation = null;

        // Removing each listener drops the reference it holds to the dialog.
        btnView.setOnClickListener(null);
        btnView = null;
        btnRelationView.setOnClickListener(null);
        btnRelationView = null;
        layoutView.setOnClickListener(null);
        layoutView = null;
    }
}
