/*
 * Binds the row views of a GoodsListSmImgAdapter.Holder to their fields. The constructor looks up
 * each id in the source view, casts the view to the field's type and stores it on the target.
 * unbind clears those same fields. Utils.findRequiredViewAsType takes a description of each field
 * for its error when a view is missing or has another type. unbind may run once: it clears the
 * target reference first, so a second call throws.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.SingleInputView;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GoodsListSmImgAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private GoodsListSmImgAdapter.Holder target;

  @UiThread
  public GoodsListSmImgAdapter$Holder_ViewBinding(GoodsListSmImgAdapter.Holder target,
      View source) {
    this.target = target;

    // Holder's constructor skips this binding for the footer view, so only goods-row layouts must
    // contain all fifteen ids.
    target.imgV = Utils.findRequiredViewAsType(source, R.id.my_image_view, "field 'imgV'", SimpleDraweeView.class);
    target.titleV = Utils.findRequiredViewAsType(source, R.id.name, "field 'titleV'", TextView.class);
    target.cartBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'cartBtn'", SkinTextView.class);
    target.stopV = Utils.findRequiredViewAsType(source, R.id.stop, "field 'stopV'", TextView.class);
    target.unitsChangeBtn = Utils.findRequiredViewAsType(source, R.id.q_unit, "field 'unitsChangeBtn'", MultiUnitButton.class);
    target.inputV = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputV'", SingleInputView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", TagFlowLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'infoLayout'", TagFlowLayout.class);
    target.tipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'tipsText'", TextView.class);
    target.tvRelation = Utils.findRequiredViewAsType(source, R.id.tv_relation, "field 'tvRelation'", TextView.class);
    target.lineRelation = Utils.findRequiredViewAsType(source, R.id.line_relative_rv, "field 'lineRelation'", TextView.class);
    target.lineRelation1 = Utils.findRequiredViewAsType(source, R.id.line_relative_rv1, "field 'lineRelation1'", TextView.class);
    target.infoLv = Utils.findRequiredViewAsType(source, R.id.info_lv, "field 'infoLv'", RealHeightListView.class);
    target.cuV = Utils.findRequiredViewAsType(source, R.id.cu, "field 'cuV'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListSmImgAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second call fails at the check above instead of
    // nulling them again.
    this.target = null;

    // Dropping the references stops the holder from keeping these views alive after unbinding.
    target.imgV = null;
    target.titleV = null;
    target.cartBtn = null;
    target.stopV = null;
    target.unitsChangeBtn = null;
    target.inputV = null;
    target.tagLayout = null;
    target.priceLayout = null;
    target.infoLayout = null;
    target.tipsText = null;
    target.tvRelation = null;
    target.lineRelation = null;
    target.lineRelation1 = null;
    target.infoLv = null;
    target.cuV = null;
  }
}
