/*
 * Wires the views of a SingleOptionAddDialog to its fields and later clears them again. The
 * constructor looks up each view by id inside a root view, casts it to the field's type and stores
 * it on the dialog. unbind nulls the same fields and drops the dialog reference, so it can run
 * only once per binding. The one-argument constructor uses the dialog window's decor view as that
 * root, so the dialog's content must already be set when it runs, or the lookups fail.
 */
package com.rs.dhb.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SingleOptionAddDialog_ViewBinding implements Unbinder {
    /**
     * Dialog whose fields are filled; it becomes null after unbind, which is how a second unbind
     * is detected.
     */
    private SingleOptionAddDialog target;

    @UiThread
    public SingleOptionAddDialog_ViewBinding(SingleOptionAddDialog target) {
        // getWindow() must return a window here; the decor view holds the dialog's whole content,
        // so every id below is searched in the full window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SingleOptionAddDialog_ViewBinding(SingleOptionAddDialog target, View source) {
        // Each lookup below throws if its id is absent from source or if the view found is not of
        // the stated class, and the quoted string names the field in that error. So the layout
        // must contain every id listed, even for parts the dialog later hides.
        this.target = target;

        target.layout = Utils.findRequiredViewAsType(source, R.id.order_filter_layout, "field 'layout'", RelativeLayout.class);
        target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", FrameLayout.class);
        target.content_layout = Utils.findRequiredViewAsType(source, R.id.order_filter_layout2, "field 'content_layout'", RelativeLayout.class);
        target.tip_layout = Utils.findRequiredViewAsType(source, R.id.dialog_new_goods_tip_layout, "field 'tip_layout'", RelativeLayout.class);
        target.goodsImgV = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'goodsImgV'", SimpleDraweeView.class);
        target.goodsNameV = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsNameV'", TextView.class);
        // Stored as a plain View with no cast, so a view of any type with this id is accepted.
        target.id_dialog_goods_model_ll = Utils.findRequiredView(source, R.id.id_dialog_goods_model_ll, "field 'id_dialog_goods_model_ll'");
        target.id_dialog_goods_model_tv = Utils.findRequiredViewAsType(source, R.id.id_dialog_goods_model_tv, "field 'id_dialog_goods_model_tv'", TextView.class);
        target.goodsStartNumUnitV = Utils.findRequiredViewAsType(source, R.id.order_num_unit, "field 'goodsStartNumUnitV'", TextView.class);
        target.closeBtn = Utils.findRequiredViewAsType(source, R.id.close, "field 'closeBtn'", ImageButton.class);
        // confirmBtn and inputView use this package's own view classes, so the layout must declare
        // these types, or subclasses of them, for the cast to succeed.
        target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.dialog_new_goods_add_confirm_btn, "field 'confirmBtn'", SkinTextView.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagFlowLayout.class);
        target.customFieldListV = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'customFieldListV'", RealHeightListView.class);
        target.unitLayout = Utils.findRequiredViewAsType(source, R.id.unit_layout, "field 'unitLayout'", LinearLayout.class);
        // The three unit rows follow one pattern: a container here, then a name, a price, a
        // selection icon and a conversion text each for unit1, unit2 and unit3 below.
        target.unit1Layout = Utils.findRequiredViewAsType(source, R.id.unit1_layout, "field 'unit1Layout'", ConstraintLayout.class);
        target.unit2Layout = Utils.findRequiredViewAsType(source, R.id.unit2_layout, "field 'unit2Layout'", ConstraintLayout.class);
        target.unit3Layout = Utils.findRequiredViewAsType(source, R.id.unit3_layout, "field 'unit3Layout'", ConstraintLayout.class);
        target.unit1 = Utils.findRequiredViewAsType(source, R.id.unit1, "field 'unit1'", TextView.class);
        target.unit1Price = Utils.findRequiredViewAsType(source, R.id.unit1_price, "field 'unit1Price'", TextView.class);
        target.unit1Select = Utils.findRequiredViewAsType(source, R.id.unit1_select, "field 'unit1Select'", ImageView.class);
        target.unit1Conversion = Utils.findRequiredViewAsType(source, R.id.unit1_conversion, "field 'unit1Conversion'", TextView.class);
        target.unit2 = Utils.findRequiredViewAsType(source, R.id.unit2, "field 'unit2'", TextView.class);
        target.unit2Price = Utils.findRequiredViewAsType(source, R.id.unit2_price, "field 'unit2Price'", TextView.class);
        target.unit2Select = Utils.findRequiredViewAsType(source, R.id.unit2_select, "field 'unit2Select'", ImageView.class);
        target.unit2Conversion = Utils.findRequiredViewAsType(source, R.id.unit2_conversion, "field 'unit2Conversion'", TextView.class);
        target.unit3 = Utils.findRequiredViewAsType(source, R.id.unit3, "field 'unit3'", TextView.class);
        target.unit3Price = Utils.findRequiredViewAsType(source, R.id.unit3_price, "field 'unit3Price'", TextView.class);
        target.unit3Select = Utils.findRequiredViewAsType(source, R.id.unit3_select, "field 'unit3Select'", ImageView.class);
        target.unit3Conversion = Utils.findRequiredViewAsType(source, R.id.unit3_conversion, "field 'unit3Conversion'", TextView.class);
        target.sale_txt = Utils.findRequiredViewAsType(source, R.id.sale_txt, "field 'sale_txt'", TextView.class);
        target.full_promotion_layout = Utils.findRequiredViewAsType(source, R.id.full_promotion_layout, "field 'full_promotion_layout'", LinearLayout.class);
        target.salePrice = Utils.findRequiredViewAsType(source, R.id.sale_price, "field 'salePrice'", TextView.class);
        // The cast to NewMinusPlusEditView only succeeds if the layout declares that class, or a
        // subclass of it, under this id.
        target.inputView = Utils.findRequiredViewAsType(source, R.id.inputView, "field 'inputView'", NewMinusPlusEditView.class);
        target.stop = Utils.findRequiredViewAsType(source, R.id.stop, "field 'stop'", TextView.class);
        target.sUnitLayout = Utils.findRequiredViewAsType(source, R.id.s_unit_layout, "field 'sUnitLayout'", LinearLayout.class);
        target.sUnitPrice = Utils.findRequiredViewAsType(source, R.id.s_unit_price, "field 'sUnitPrice'", TextView.class);
        target.sUnit = Utils.findRequiredViewAsType(source, R.id.s_unit, "field 'sUnit'", TextView.class);
        target.bigUnit = Utils.findRequiredViewAsType(source, R.id.bigUnit, "field 'bigUnit'", TextView.class);
        target.orderTips = Utils.findRequiredViewAsType(source, R.id.ordertips, "field 'orderTips'", TextView.class);
        target.id_dialog_single_options_ll = Utils.findRequiredViewAsType(source, R.id.id_dialog_single_options_ll, "field 'id_dialog_single_options_ll'", LinearLayout.class);
        target.id_dialog_single_options_name = Utils.findRequiredViewAsType(source, R.id.id_dialog_single_options_name, "field 'id_dialog_single_options_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local before clearing the field, so the views can still be
        // nulled after this.target is set to null.
        SingleOptionAddDialog target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The same fields set in the constructor are nulled here; a binding added above needs a
        // matching line here, or the dialog keeps holding that view after unbind.
        target.layout = null;
        target.layout1 = null;
        target.content_layout = null;
        target.tip_layout = null;
        target.goodsImgV = null;
        target.goodsNameV = null;
        target.id_dialog_goods_model_ll = null;
        target.id_dialog_goods_model_tv = null;
        target.goodsStartNumUnitV = null;
        target.closeBtn = null;
        target.confirmBtn = null;
        target.tagLayout = null;
        target.customFieldListV = null;
        target.unitLayout = null;
        target.unit1Layout = null;
        target.unit2Layout = null;
        target.unit3Layout = null;
        target.unit1 = null;
        target.unit1Price = null;
        target.unit1Select = null;
        target.unit1Conversion = null;
        target.unit2 = null;
        target.unit2Price = null;
        target.unit2Select = null;
        target.unit2Conversion = null;
        target.unit3 = null;
        target.unit3Price = null;
        target.unit3Select = null;
        target.unit3Conversion = null;
        target.sale_txt = null;
        target.full_promotion_layout = null;
        target.salePrice = null;
        target.inputView = null;
        target.stop = null;
        target.sUnitLayout = null;
        target.sUnitPrice = null;
        target.sUnit = null;
        target.bigUnit = null;
        target.orderTips = null;
        target.id_dialog_single_options_ll = null;
        target.id_dialog_single_options_name = null;
    }
}
