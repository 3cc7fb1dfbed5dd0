/*
 * Binds the ten view fields of a CartGoodsInfoAdapter.H row holder by id from the row view, and
 * clears them again on unbind. The quoted description passed with each id names the field in the
 * error raised when a required view is missing or has another type.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rs.dhb.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CartGoodsInfoAdapter$H_ViewBinding implements Unbinder {
  private CartGoodsInfoAdapter.H target;

  @UiThread
  public CartGoodsInfoAdapter$H_ViewBinding(CartGoodsInfoAdapter.H target,
      View source) {
    this.target = target;

    // Each lookup searches the given source view, so every id must exist in the row view passed in
    // for construction to succeed.
    target.store_name = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'store_name'", TextView.class);
    target.goods_info_count = Utils.findRequiredViewAsType(source, R.id.goods_info_count, "field 'goods_info_count'", TextView.class);
    target.extra_info = Utils.findRequiredViewAsType(source, R.id.extra_info, "field 'extra_info'", TextView.class);
    target.count_v = Utils.findRequiredViewAsType(source, R.id.count_v, "field 'count_v'", TextView.class);
    target.sui_fee = Utils.findRequiredViewAsType(source, R.id.sui_fee, "field 'sui_fee'", TextView.class);
    target.sf_layout = Utils.findRequiredViewAsType(source, R.id.sf_layout, "field 'sf_layout'", RelativeLayout.class);
    target.yf_fee = Utils.findRequiredViewAsType(source, R.id.yf_fee, "field 'yf_fee'", TextView.class);
    target.yf_tips = Utils.findRequiredViewAsType(source, R.id.yf_tips, "field 'yf_tips'", TextView.class);
    target.goods_img_list = Utils.findRequiredViewAsType(source, R.id.goods_img_list, "field 'goods_img_list'", TagFlowLayout.class);
    target.remark_text = Utils.findRequiredViewAsType(source, R.id.remark_text, "field 'remark_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled before the views are cleared, so a
    // second unbind hits the null check and throws instead of clearing twice.
    CartGoodsInfoAdapter.H target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound views are cleared; the holder's remarkWatcher is not a bound field and stays
    // as it was.
    target.store_name = null;
    target.goods_info_count = null;
    target.extra_info = null;
    target.count_v = null;
    target.sui_fee = null;
    target.sf_layout = null;
    target.yf_fee = null;
    target.yf_tips = null;
    target.goods_img_list = null;
    target.remark_text = null;
  }
}
