/*
 * Connects the fields of OrderGoodsAdapter.Holder to the views of an inflated row, and later
 * releases them. The constructor finds each view by id inside the source view, casts it to the
 * field's type and assigns it to the matching Holder field. unbind reverses this by setting every
 * field back to null. An instance serves one Holder, and unbind may succeed only once.
 */
package com.rs.dhb.base.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;

public class OrderGoodsAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private OrderGoodsAdapter.Holder target;

  @UiThread
  public OrderGoodsAdapter$Holder_ViewBinding(OrderGoodsAdapter.Holder target, View source) {
    this.target = target;

    // Every lookup is required. The quoted field description names the Holder field when a view
    // with that id and type cannot be found.
    target.imgV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_img, "field 'imgV'", SimpleDraweeView.class);
    target.textV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_name, "field 'textV'", TextView.class);
    target.optionsV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_dgg, "field 'optionsV'", TextView.class);
    target.id_dhd_pcxq_tv = Utils.findRequiredViewAsType(source, R.id.id_dhd_pcxq_tv, "field 'id_dhd_pcxq_tv'", TextView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_price, "field 'priceV'", TextView.class);
    target.unitV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_unit1, "field 'unitV'", TextView.class);
    target.holdV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_hold, "field 'holdV'", TextView.class);
    target.numV = Utils.findRequiredViewAsType(source, R.id.od_gds_l_num, "field 'numV'", TextView.class);
    target.layLine = Utils.findRequiredViewAsType(source, R.id.od_gds_deliver, "field 'layLine'", RelativeLayout.class);
    target.ll_input_receipt_num = Utils.findRequiredViewAsType(source, R.id.ll_input_receipt_num, "field 'll_input_receipt_num'", LinearLayout.class);
    target.input_receipt_num = Utils.findRequiredViewAsType(source, R.id.input_receipt_num, "field 'input_receipt_num'", EditText.class);
    target.tv_input_receipt_num = Utils.findRequiredViewAsType(source, R.id.tv_input_receipt_num, "field 'tv_input_receipt_num'", TextView.class);
    // The view with this id must be a ConstraintLayout to match the field's type.
    target.unicomLayout = Utils.findRequiredViewAsType(source, R.id.unicom_layout, "field 'unicomLayout'", ConstraintLayout.class);
    target.unicomName = Utils.findRequiredViewAsType(source, R.id.unicom_name, "field 'unicomName'", TextView.class);
    target.unicomContact = Utils.findRequiredViewAsType(source, R.id.unicom_contact, "field 'unicomContact'", TextView.class);
    target.unicomPhone = Utils.findRequiredViewAsType(source, R.id.unicom_phone, "field 'unicomPhone'", TextView.class);
    target.id_remark_ll = Utils.findRequiredViewAsType(source, R.id.id_remark_ll, "field 'id_remark_ll'", LinearLayout.class);
    target.id_remark_tv = Utils.findRequiredViewAsType(source, R.id.id_remark_tv, "field 'id_remark_tv'", TextView.class);
    target.id_promotion_tv = Utils.findRequiredViewAsType(source, R.id.id_promotion_tv, "field 'id_promotion_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGoodsAdapter.Holder target = this.target;
    // A second call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so later unbind calls see the cleared state.
    this.target = null;

    // Nulling each field drops the Holder's references to the row's views.
    target.imgV = null;
    target.textV = null;
    target.optionsV = null;
    target.id_dhd_pcxq_tv = null;
    target.priceV = null;
    target.unitV = null;
    target.holdV = null;
    target.numV = null;
    target.layLine = null;
    target.ll_input_receipt_num = null;
    target.input_receipt_num = null;
    target.tv_input_receipt_num = null;
    target.unicomLayout = null;
    target.unicomName = null;
    target.unicomContact = null;
    target.unicomPhone = null;
    target.id_remark_ll = null;
    target.id_remark_tv = null;
    target.id_promotion_tv = null;
  }
}
