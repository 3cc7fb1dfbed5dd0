/*
 * Finds each view of the sale detail screen by resource id inside a source view and stores it in
 * the matching field of a SaleDetailActivity, then sets those same fields back to null in unbind.
 * The one-argument constructor uses the activity's window decor view as the source and passes it
 * to the two-argument constructor. Binding happens once, in the constructor, and unbind may run
 * only once, because the cleared target reference is what marks the bindings as released.
 */
package com.rs.dhb.sale.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.zenvidex.dhbplugin.view.ObservableScrollView;
import com.zenvidex.dhbplugin.view.RealHeightListView;

public class SaleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity. It becomes null once unbind has run, which is how
   * a second call is detected.
   */
  private SaleDetailActivity target;

  @UiThread
  public SaleDetailActivity_ViewBinding(SaleDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full layout. The content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaleDetailActivity_ViewBinding(SaleDetailActivity target, View source) {
    this.target = target;

    // Each lookup carries the field name in its description string, so a missing id or a view of
    // another class fails here with an error naming that field. Field names and ids differ in
    // places (totleV reads totle_goods, cartbtn reads addBtn, cartIcon reads icon_layout), so a
    // layout rename must change the id here and not the field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollv, "field 'scrollView'", ObservableScrollView.class);
    target.imgV = Utils.findRequiredViewAsType(source, R.id.img, "field 'imgV'", SimpleDraweeView.class);
    target.startTimeV = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'startTimeV'", TextView.class);
    target.endTimeV = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'endTimeV'", TextView.class);
    target.deliveryDateV = Utils.findRequiredViewAsType(source, R.id.tv_delivery_date, "field 'deliveryDateV'", TextView.class);
    target.hourV = Utils.findRequiredViewAsType(source, R.id.tv_available_hour, "field 'hourV'", TextView.class);
    target.minuteV = Utils.findRequiredViewAsType(source, R.id.tv_available_minute, "field 'minuteV'", TextView.class);
    target.statusUnderwayV = Utils.findRequiredViewAsType(source, R.id.tv_status_underway, "field 'statusUnderwayV'", TextView.class);
    target.statusV = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'statusV'", TextView.class);
    target.nameV = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameV'", TextView.class);
    target.conditionV = Utils.findRequiredViewAsType(source, R.id.condition, "field 'conditionV'", TextView.class);
    target.descV = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descV'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", ImageView.class);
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
    // buyListV and giftListV are looked up as RealHeightListView, so a layout that swaps either
    // one for a plain ListView breaks the typed lookup.
    target.buyListV = Utils.findRequiredViewAsType(source, R.id.buy_list, "field 'buyListV'", RealHeightListView.class);
    target.descZV = Utils.findRequiredViewAsType(source, R.id.z_desc, "field 'descZV'", TextView.class);
    target.joinedNumV = Utils.findRequiredViewAsType(source, R.id.tv_joined_num, "field 'joinedNumV'", TextView.class);
    target.descZVLine = Utils.findRequiredViewAsType(source, R.id.z_desc_line, "field 'descZVLine'", RelativeLayout.class);
    target.giftListV = Utils.findRequiredViewAsType(source, R.id.z_list, "field 'giftListV'", RealHeightListView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share_btn, "field 'shareBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any view is cleared, so a
    // repeated call sees null and throws instead of clearing twice.
    SaleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added above must be added here
    // too, or the activity keeps a reference to that view after unbinding.
    target.scrollView = null;
    target.imgV = null;
    target.startTimeV = null;
    target.endTimeV = null;
    target.deliveryDateV = null;
    target.hourV = null;
    target.minuteV = null;
    target.statusUnderwayV = null;
    target.statusV = null;
    target.nameV = null;
    target.conditionV = null;
    target.descV = null;
    target.category = null;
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
    target.descZV = null;
    target.joinedNumV = null;
    target.descZVLine = null;
    target.giftListV = null;
    target.shareBtn = null;
  }
}
