/*
 * Binds the views of a NewAdd2SPCDialog2 to its fields by resource id and clears them again on
 * unbind. The one-argument constructor searches the dialog's window decor view, so the dialog's
 * content must already be set. Each lookup fails with an exception naming the field if the id is
 * absent or the view has another type. unbind may run only once, since it drops the dialog
 * reference before nulling the fields.
 */
package com.rs.dhb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class NewAdd2SPCDialog2_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and uses that null to detect a second call.
   */
  private NewAdd2SPCDialog2 target;

  @UiThread
  public NewAdd2SPCDialog2_ViewBinding(NewAdd2SPCDialog2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAdd2SPCDialog2_ViewBinding(NewAdd2SPCDialog2 target, View source) {
    this.target = target;

    // Several fields are bound to ids with different names, such as listView to list_sub_v,
    // goodsStartNumUnitV to order_num_unit and selectNumV to totle_goods, so search by id when
    // changing the layout.
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", FrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_sub_v, "field 'listView'", ListView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.order_filter_layout, "field 'layout'", RelativeLayout.class);
    target.tip_layout = Utils.findRequiredViewAsType(source, R.id.dialog_new_goods_tip_layout, "field 'tip_layout'", RelativeLayout.class);
    target.goodsImgV = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImgV'", SimpleDraweeView.class);
    target.goodsNameV = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsNameV'", TextView.class);
    // Unlike the other views, this one is fetched without a type check.
    target.id_dialog_goods_model_ll = Utils.findRequiredView(source, R.id.id_dialog_goods_model_ll, "field 'id_dialog_goods_model_ll'");
    target.id_dialog_goods_model_tv = Utils.findRequiredViewAsType(source, R.id.id_dialog_goods_model_tv, "field 'id_dialog_goods_model_tv'", TextView.class);
    target.goodsStartNumUnitV = Utils.findRequiredViewAsType(source, R.id.order_num_unit, "field 'goodsStartNumUnitV'", TextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", HorizontalScrollView.class);
    target.priceV = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceV'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
    target.selectNumV = Utils.findRequiredViewAsType(source, R.id.totle_goods, "field 'selectNumV'", TextView.class);
    // addBtn and confirmBtn must be SkinTextView instances, or subclasses of it, in the layout, or
    // binding fails.
    target.addBtn = Utils.findRequiredViewAsType(source, R.id.addBtn, "field 'addBtn'", SkinTextView.class);
    target.promLayout = Utils.findRequiredViewAsType(source, R.id.prom_layout, "field 'promLayout'", LinearLayout.class);
    target.loveBtn = Utils.findRequiredViewAsType(source, R.id.love, "field 'loveBtn'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.share, "field 'shareBtn'", TextView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeBtn'", ImageButton.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.dialog_new_goods_add_confirm_btn, "field 'confirmBtn'", SkinTextView.class);
    target.mTvAnim = Utils.findRequiredViewAsType(source, R.id.tv_anim, "field 'mTvAnim'", TextView.class);
    // The layout must use TagFlowLayout and RealHeightListView, or subclasses of them, for these
    // two ids.
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
    target.infoLv = Utils.findRequiredViewAsType(source, R.id.info_lv, "field 'infoLv'", RealHeightListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAdd2SPCDialog2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the dialog drop its references to the views after unbinding; any
    // dialog code that touches them afterwards sees null.
    target.layout1 = null;
    target.listView = null;
    target.layout = null;
    target.tip_layout = null;
    target.goodsImgV = null;
    target.goodsNameV = null;
    target.id_dialog_goods_model_ll = null;
    target.id_dialog_goods_model_tv = null;
    target.goodsStartNumUnitV = null;
    target.scrollview = null;
    target.priceV = null;
    target.line2 = null;
    target.selectNumV = null;
    target.addBtn = null;
    target.promLayout = null;
    target.loveBtn = null;
    target.shareBtn = null;
    target.closeBtn = null;
    target.confirmBtn = null;
    target.mTvAnim = null;
    target.tagLayout = null;
    target.infoLv = null;
  }
}
