/*
 * Wires a GoodsListBigImgAdapter.Holder to its row layout. The constructor looks up thirteen views
 * in the given row view by resource id and stores each in the matching holder field, and unbind()
 * sets the same fields back to null. Both are meant to run once each, in that order, and a second
 * unbind() throws.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SingleInputView;
import com.rs.dhb.view.SkinTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GoodsListBigImgAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind() sets this to null, which is how a repeated unbind() call is
   * detected.
   */
  private GoodsListBigImgAdapter.Holder target;

  @UiThread
  public GoodsListBigImgAdapter$Holder_ViewBinding(GoodsListBigImgAdapter.Holder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another
    // class, and the quoted field name goes into that exception's message.
    target.imgV = Utils.findRequiredViewAsType(source, R.id.my_image_view, "field 'imgV'", SimpleDraweeView.class);
    target.inCartV = Utils.findRequiredViewAsType(source, R.id.in_cart, "field 'inCartV'", TextView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.name, "field 'titleV'", TextView.class);
    target.cartBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'cartBtn'", SkinTextView.class);
    target.singleLayout = Utils.findRequiredViewAsType(source, R.id.single_layout, "field 'singleLayout'", RelativeLayout.class);
    target.unitsChangeBtn = Utils.findRequiredViewAsType(source, R.id.q_unit, "field 'unitsChangeBtn'", MultiUnitButton.class);
    target.stopV = Utils.findRequiredViewAsType(source, R.id.noseal, "field 'stopV'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", TagFlowLayout.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputV'", SingleInputView.class);
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tipsV'", TextView.class);
    target.cuV = Utils.findRequiredViewAsType(source, R.id.cu, "field 'cuV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the views are released, so the null check
    // rejects any later unbind() call.
    GoodsListBigImgAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released even while the holder object
    // itself stays reachable.
    target.imgV = null;
    target.inCartV = null;
    target.titleV = null;
    target.cartBtn = null;
    target.singleLayout = null;
    target.unitsChangeBtn = null;
    target.stopV = null;
    target.rootLayout = null;
    target.tagLayout = null;
    target.priceLayout = null;
    target.inputV = null;
    target.tipsV = null;
    target.cuV = null;
  }
}
