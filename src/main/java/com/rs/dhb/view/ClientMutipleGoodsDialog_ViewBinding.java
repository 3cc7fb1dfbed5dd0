/*
 * Connects the dialog's fields to the views in its layout and forwards taps on the outer layout to
 * the dialog's onClick; unbind undoes both and may run only once.
 */
package com.rs.dhb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rs.dhb.R;

public class ClientMutipleGoodsDialog_ViewBinding implements Unbinder {
    private ClientMutipleGoodsDialog target;

    private View layoutView;

    @UiThread
    public ClientMutipleGoodsDialog_ViewBinding(ClientMutipleGoodsDialog target) {
        // The window's decor view is the search root, so this must run after setContentView has
        // attached the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClientMutipleGoodsDialog_ViewBinding(final ClientMutipleGoodsDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the typed lookup checks
        // that the view is a RecyclerView.
        target.mRvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'mRvGoods'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.layout, "field 'mLayout' and method 'onClick'");
        target.mLayout = Utils.castView(view, R.id.layout, "field 'mLayout'", RelativeLayout.class);
        layoutView = view;
        // The debouncing listener drops a click that follows another too quickly, then passes the
        // tapped view to onClick.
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
        ClientMutipleGoodsDialog target = this.target;
        // A second unbind fails here instead of clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvGoods = null;
        target.mLayout = null;

        // Removing the listener drops the reference it holds to the dialog.
        layoutView.setOnClickListener(null);
        layoutView = null;
    }
}
