/*
 * Connects the activity's annotated fields to views in its layout and clears them again. Each
 * field is looked up by resource id in the source view, which is the window's decor view when only
 * the activity is given. unbind sets every field back to null and can run only once per binding.
 */
package com.rs.dhb.sale.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.zenvidex.dhbplugin.view.RealHeightListView;

public class FullDiscountDetailActivity_ViewBinding implements Unbinder {
  private FullDiscountDetailActivity target;

  @UiThread
  public FullDiscountDetailActivity_ViewBinding(FullDiscountDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullDiscountDetailActivity_ViewBinding(FullDiscountDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class, naming
    // the field in the message, so a layout change fails here at bind time rather than later in
    // use.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollv, "field 'scrollView'", NestedScrollView.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgV'", SimpleDraweeView.class);
    target.startTimeV = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'startTimeV'", TextView.class);
    target.endTimeV = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'endTimeV'", TextView.class);
    target.deliveryDateV = Utils.findRequiredViewAsType(source, R.id.tv_delivery_date, "field 'deliveryDateV'", TextView.class);
    target.cutdownTextV = Utils.findRequiredViewAsType(source, R.id.cutdown_text, "field 'cutdownTextV'", TextView.class);
    target.dayV = Utils.findRequiredViewAsType(source, R.id.tv_available_day, "field 'dayV'", TextView.class);
    target.hourV = Utils.findRequiredViewAsType(source, R.id.tv_available_hour, "field 'hourV'", TextView.class);
    target.minuteV = Utils.findRequiredViewAsType(source, R.id.tv_available_minute, "field 'minuteV'", TextView.class);
    target.statusUnderwayV = Utils.findRequiredViewAsType(source, R.id.tv_status_underway, "field 'statusUnderwayV'", TextView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TextView.class);
    target.descV = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descV'", TextView.class);
    // Uses the untyped lookup because desc_line is declared as a plain View.
    target.desc_line = Utils.findRequiredView(source, R.id.desc_line, "field 'desc_line'");
    target.desc_text = Utils.findRequiredViewAsType(source, R.id.desc_text, "field 'desc_text'", TextView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceV'", TextView.class);
    target.totleV = Utils.findRequiredViewAsType(source, R.id.totle_goods, "field 'totleV'", TextView.class);
    target.cartCountV = Utils.findRequiredViewAsType(source, R.id.number, "field 'cartCountV'", TextView.class);
    target.cartbtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'cartbtn'", TextView.class);
    target.cartLayout = Utils.findRequiredViewAsType(source, R.id.cart_layout, "field 'cartLayout'", RelativeLayout.class);
    target.rlCart = Utils.findRequiredViewAsType(source, R.id.rl_cart, "field 'rlCart'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'rootLayout'", RelativeLayout.class);
    target.cartIcon = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'cartIcon'", RelativeLayout.class);
    target.llDuring = Utils.findRequiredViewAsType(source, R.id.ll_during, "field 'llDuring'", LinearLayout.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.buyListV = Utils.findRequiredViewAsType(source, R.id.buy_list, "field 'buyListV'", RecyclerView.class);
    target.descZVLine = Utils.findRequiredViewAsType(source, R.id.z_desc_line, "field 'descZVLine'", RelativeLayout.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", TextView.class);
    target.ruleListV = Utils.findRequiredViewAsType(source, R.id.rule_list, "field 'ruleListV'", RealHeightListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
    target.loopTextV = Utils.findRequiredViewAsType(source, R.id.loop_text, "field 'loopTextV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullDiscountDetailActivity target = this.target;
    // The target is cleared before the fields, so a second call finds null and throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every one of the 30 fields bound in the constructor is cleared here; adding a binding needs
    // a matching line in both places.
    target.scrollView = null;
    target.imgV = null;
    target.startTimeV = null;
    target.endTimeV = null;
    target.deliveryDateV = null;
    target.cutdownTextV = null;
    target.dayV = null;
    target.hourV = null;
    target.minuteV = null;
    target.statusUnderwayV = null;
    target.nameV = null;
    target.descV = null;
    target.desc_line = null;
    target.desc_text = null;
    target.priceV = null;
    target.totleV = null;
    target.cartCountV = null;
    target.cartbtn = null;
    target.cartLayout = null;
    target.rlCart = null;
    target.rootLayout = null;
    target.cartIcon = null;
    target.llDuring = null;
    target.ibBack = null;
    target.buyListV = null;
    target.descZVLine = null;
    target.shareBtn = null;
    target.ruleListV = null;
    target.emptyLayout = null;
    target.loopTextV = null;
  }
}
