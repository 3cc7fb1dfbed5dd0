/*
 * Caches a cart row's child views and exposes chainable setters that look up a child by id and do
 * nothing when the row has no such child. Bind methods fill quantity inputs from a cart line: the
 * input's load callback builds a SimpleEditItem, and each value change turns the amount into a
 * CartRequest (or a list of them) sent to the OnItemActionListener. Row clicks, and clicks on
 * children made clickable, go through one shared clickListener that reports the adapter position.
 * Auto-distribution lines get locked select/delete controls and a tip text. Without a listener,
 * events are dropped; without a CartFragment, edit mode counts as off.
 */
package com.rs.dhb.base.adapter.cart;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.goods.pricing.UnitRateCalculator;
import com.rs.dhb.goods.pricing.UnitsHelper;
import com.rs.dhb.shoppingcar.activity.CartFragment;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.SingleInputView;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import app.cart.CartManager;

import java.util.Arrays;
import java.util.List;

/**
 * 购物车统一使用的 ViewHolder。
 * <p>
 * 通过 {@link OnItemActionListener} 处理由卡片内部控件触发的点击和输入事件。
 */
public class BaseCartViewHolder extends RecyclerView.ViewHolder {

    // 按 id、view 成对缓存的子视图
    private Object[] viewCache = new Object[0];
    /**
     * Set through setItemActionListener. Every event path checks it for null and drops the event
     * when it is absent.
     */
    private OnItemActionListener listener;
    /**
     * Read only by bindSelectState. When null, edit mode is treated as off.
     */
    private CartFragment cartFragment;

    /**
     * The row itself and every child passed to setViewClickable(…, true) share this one instance,
     * so the receiver tells them apart by view.getId(). The position is read at click time rather
     * than at bind time, so it follows later moves of the row.
     */
    private View.OnClickListener clickListener = view -> {
        if (listener != null) {
            listener.onItemClick(view, getAdapterPosition());
        }
    };

    /**
     * Builds a single-price request from the line's current units and promotion with the given
     * amount. Used by the change callback in bindInputView.
     */
    private CartRequest createCartRequest(NewCartResult.DataBean.ListBean item,
                                          String quantity) {
        return CartRequest.getRequestInstance(
                item.getGoods_id(), item.getPrice_id(),
                quantity, item.getUnits(), item.getPromotion_id(), item.getPromotion_type());
    }

    /**
     * Builds the input configuration for a priced line. When the order unit is not base units,
     * info gets a conversion suffix. For example, with min_order "2", order unit middle_units
     * named "box", base unit "pc" and a rate of 12, it reads "2box" plus the order-suffix string,
     * then "        1box=12pc".
     */
    private SimpleEditItem createEditItem(NewCartResult.DataBean.ListBean item,
                                          SingleInputView inputView) {
        //起订量
        double minOrder = StringUtils.isNumber(item.getMin_order()) ? NumberUtils.parseDouble(item.getMin_order()).doubleValue() : 1;
        //规格
        String specification = item.getUnits();
        String specificationText = getUnitsByType(specification, item);
        //规格单位比例
        double infoValue = UnitRateCalculator.unitRate(specification, item.getBase2middle_unit_rate(), item.getConversion_number());
        String orderStringText = getUnitsByType(item.getOrder_units(), item);
        String orderString = item.getMin_order() + orderStringText + AppUtils.appContext.getString(R.string.qiding_zli);
        String info;
        if (!"base_units".equals(item.getOrder_units())) {
            info = orderString + "        1" + orderStringText + "=" + CommonUtil.roundBySystemNoZeroEnd(infoValue + "") + item.getBase_units();
        } else {
            info = orderString;
        }

        SimpleEditItem editItem = new SimpleEditItem();
        // Stock and limit are fixed at 99999999, so neither caps the input here.
        editItem.maxStock = 99999999;
        editItem.minOrder = minOrder;
        editItem.limitNumber = 99999999;
        editItem.cvsNumber = infoValue;
        editItem.orderUnit = item.getOrder_units();
        editItem.chosenUnit = specification;
        editItem.baseUnit = item.getBase_units();
        editItem.info = info;
        editItem.promotion_id = item.getPromotion_id();
        // inputNumber is filled only when CartManager has an entry for this line; otherwise the
        // SimpleEditItem default stays.
        CartShowResult.CartShowBean cartShowBean = CartManager.getCartShowBean(item);
        if (cartShowBean != null) {
            editItem.inputNumber = cartShowBean.quantity;
        }
        editItem.unit = specificationText;
        // The boolean flag is passed on as the string "1" or "0".
        editItem.is_double_sell = item.getIs_double_sell() ? "1" : "0";
        // Marks the line as multi-option when it has a non-empty options name.
        editItem.isMultiple = !StringUtils.isEmpty(item.getGoods_options_name());
        return editItem;
    }


    /**
     * Builds one request per entry of price_ids, all with the same amount. Used by
     * bindQuantityInput.
     */
    private List<CartRequest> createCartRequestList(NewCartResult.DataBean.ListBean item, String quantity) {
        return CartRequest.getRequestInstance(item.getPrice_ids(), quantity, item.getPromotion_id(), item.getPromotion_type());

    }

    /**
     * Fixed configuration for lines without per-unit data. The minimum is 1, the rate is 1, the
     * order and chosen units are both base_units, and the labels come from string resources.
     */
    private SimpleEditItem createDefaultEditItem(String inputValue, String doubleSales) {
        String units = AppUtils.appContext.getString(R.string.tao_o0c);
        String infoString = AppUtils.appContext.getString(R.string.taoqiding_ftr);

        //起订量
        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = 99999999;
        editItem.minOrder = 1;
        editItem.limitNumber = 99999999;
        editItem.cvsNumber = 1;
        editItem.orderUnit = "base_units";
        editItem.chosenUnit = "base_units";
        editItem.baseUnit = units;
        editItem.info = infoString;
        editItem.inputNumber = inputValue;
        editItem.unit = units;
        editItem.is_double_sell = doubleSales;
        return editItem;
    }

    /**
     * Null-safe, so callers can pass an absent line and get false.
     */
    public static boolean isAutoDistribution(NewCartResult.DataBean.ListBean item) {
        /*是否为铺货商品*/
        return item != null && item.isIs_auto_distribution();
    }

    /**
     * Callback for applyToTextView, which invokes it only when the view exists.
     */
    public interface TextConsumer {
        void accept(@NonNull TextView textView);
    }

    public BaseCartViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Like the setters below, this returns the holder for chaining and skips silently when the id
     * is not in this row.
     */
    public BaseCartViewHolder setViewSelected(@IdRes int viewId, boolean selected) {
        View view = findView(viewId);
        if (view == null) {
            return this;
        }
        view.setSelected(selected);
        return this;
    }

    public BaseCartViewHolder setViewTag(@IdRes int viewId, Object object) {
        View view = findView(viewId);
        if (view != null) {
            view.setTag(object);
        }
        return this;
    }

    public BaseCartViewHolder setViewTextRes(@IdRes int viewId, @StringRes int stringId) {
        // The string is resolved before the view lookup, so an invalid string id fails even when
        // the view is absent.
        String strTemp = this.itemView.getResources().getString(stringId);
        return this.setViewText(viewId, strTemp);
    }

    public BaseCartViewHolder applyToTextView(@IdRes int viewId, TextConsumer consumer) {
        TextView textView = this.findView(viewId);
        if (textView != null && consumer != null) {
            consumer.accept(textView);
        }
        return this;
    }

    public BaseCartViewHolder setViewText(@IdRes int viewId, String txt) {
        TextView textView = (TextView) findView(viewId);
        if (textView != null) {
            textView.setText(txt);
        }
        return this;
    }

    /*展示或隐藏*/
    public BaseCartViewHolder setTextOrHide(@IdRes int viewId, String txt) {
        TextView textView = (TextView) findView(viewId);
        if (textView != null) {
            textView.setText(txt);
            // The text is always assigned, even when empty. An empty or null text then collapses
            // the view to GONE rather than leaving a blank gap.
            if (!TextUtils.isEmpty(txt)) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public BaseCartViewHolder setViewTypeface(@IdRes int viewId, Typeface typeface) {
        TextView textView = (TextView) findView(viewId);
        if (textView != null) {
            textView.setTypeface(typeface);
        }
        return this;
    }

    public BaseCartViewHolder setViewVisibility(@IdRes int viewId, int visibility) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public BaseCartViewHolder setVisibilityByTag(@IdRes int viewId, String hideTag) {
        View view = findView(viewId);
        if (view != null) {
            // The view is shown only when its tag equals hideTag. hideTag must not be null,
            // because equals is called on it.
            view.setVisibility(hideTag.equals(view.getTag()) ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public BaseCartViewHolder setViewVisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * The cache is a flat array of id/view pairs: [id0, view0, id1, view1, ...]. A hit returns the
     * stored view. A miss stores the id and the result of findViewById in an empty pair, growing
     * the array first if needed. A null result is cached as well, so later lookups for an absent
     * id return null without searching again. The cast to T is unchecked, so a wrong expected type
     * fails at the caller.
     */
    public <T extends View> T findView(@IdRes int viewId) {
        int freeSlot = -1;
        for (int i = 0; i < viewCache.length; i += 2) {
            Integer cachedId = (Integer) viewCache[i];
            if (cachedId != null && cachedId == viewId) {
                return (T) viewCache[i + 1];
            }
            // Entries are never removed, so empty pairs exist only at the tail, left there by the
            // last growth.
            if (cachedId == null) {
                freeSlot = i;
            }
        }

        if (freeSlot == -1) {
            freeSlot = viewCache.length;
            // Capacity doubles from a minimum of 2. With three distinct ids, the sizes go 0→2→4→8;
            // the ids land at indexes 0, 2 and 4, and the pair at 6 stays free.
            int newCapacity = Math.max(2, freeSlot * 2);
            viewCache = Arrays.copyOf(viewCache, newCapacity);
        }

        viewCache[freeSlot] = viewId;
        viewCache[freeSlot + 1] = itemView.findViewById(viewId);
        return (T) viewCache[freeSlot + 1];
    }

    public OnItemActionListener getListener() {
        return listener;
    }

    public interface OnItemActionListener {
        /**
         * 卡片内部控件被点击时触发。
         *
         * @param view     触发事件的子视图，可通过 view.getId() 判断类型并调用 view.isSelected() 获取最新状态。
         * @param position 该卡片在当前列表中的位置。
         */
        void onItemClick(View view, int position);

        /**
         * 卡片内部输入（如数量输入）发生变化时触发。
         *
         * @param view     触发事件的子视图。
         * @param position 卡片在当前列表中的位置。
         * @param value    业务值，如一个 {@link CartRequest}。
         */
        void onItemValueChanged(View view, int position, Object value);
    }

    /**
     * Maps a unit-type key to this line's unit name. For example, "middle_units" maps to
     * getMiddle_units(). Unknown keys fall back to the base unit. unitType must not be null,
     * because switching on a null String throws.
     */
    public String getUnitsByType(String unitType, NewCartResult.DataBean.ListBean listBean) {
        String str = listBean.getBase_units();
        switch (unitType) {
            case "base_units":
                str = listBean.getBase_units();
                break;
            case "middle_units":
                str = listBean.getMiddle_units();
                break;
            case "container_units":
                str = listBean.getContainer_units();
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Both branches reset clickability and backgrounds, so a recycled holder does not keep the
     * previous line's locked state. A deleteId of 0 means the row has no delete control to update.
     */
    public void bindSelectState(NewCartResult.DataBean.ListBean item, int selectId, int deleteId) {
        if (isAutoDistribution(item)) {
            boolean isEditMode = cartFragment != null && cartFragment.isEditMode();// 管理状态
            // An auto-distribution line is forced to be selected in normal mode and unselected in
            // edit mode. The user cannot toggle it, because its select control loses the click
            // listener.
            item.setIs_selected(!isEditMode);// 设置是否选中
            setViewClickable(selectId, false);
            setViewBackground(selectId, isEditMode ? R.drawable.ic_chs_no_handler : R.drawable.ic_chs_no_handler_red);

            if (deleteId != 0) {
                setViewClickable(deleteId, true);
                setViewBackground(deleteId, R.color.line_common_color);
            }
            String value = item.getAuto_distribution_number();
            // Tip text: a prefix string, then the distribution quantity, then the name of the
            // distribution unit.
            String result = AppUtils.appContext.getString(R.string.string_puhuo_cart_tips) + value + getUnitsByType(item.getAuto_distribution_unit(), item);
            setViewText(R.id.puhuo_goods_tv, result);// 设置文字
            setViewVisible(R.id.puhuo_goods_tv, true);
        } else {
            setViewClickable(selectId, true);
            setViewBackground(selectId, R.drawable.btn_red_select);

            if (deleteId != 0) {
                setViewClickable(deleteId, true);
                setViewBackground(deleteId, R.drawable.gradient_bg_red_0_radius);
            }
            // 文字
            setViewVisible(R.id.puhuo_goods_tv, false);
        }
    }

    /*设置删除或可删除或隐藏*/
    public void bindDeleteState(NewCartResult.DataBean.ListBean item, int deleteId) {
        // The hide flag affects only the tip visibility in the auto-distribution branch.
        boolean show = !item.isNeedHide();
        if (isAutoDistribution(item)) {
            setViewClickable(deleteId, false);
            setViewBackground(deleteId, R.drawable.ic_cho_delete_no_handler);

            String value = item.getAuto_distribution_number();
            String result1 = AppUtils.appContext.getString(R.string.string_puhuo_cart_tips) + value + getUnitsByType(item.getAuto_distribution_unit(), item);
            setViewText(R.id.puhuo_goods_tv, result1);
            setViewVisible(R.id.puhuo_goods_tv, show);
        } else {
            setViewClickable(deleteId, true);
            setViewBackground(deleteId, R.drawable.trash);
            // 文字
            setViewVisible(R.id.puhuo_goods_tv, false);
        }
    }

    /** itemView 的点击监听是否已设置 */
    private boolean listenerAttached = false;

    /**
     * Unlike most setters, this does not return the holder, so it cannot be chained.
     */
    public void setViewBackground(int viewId, int bgSource) {
        View view = findView(viewId);
        if (view != null) {
            view.setBackgroundResource(bgSource);
        }
    }

    /**
     * Must be set before bindSelectState so that edit mode is read from the fragment.
     */
    public void setCartFragment(CartFragment fragment) {
        cartFragment = fragment;
    }

    public BaseCartViewHolder bindInputView(@IdRes int viewId, NewCartResult.DataBean.ListBean item) {
        // The line's units are normalised before anything reads them. createEditItem and
        // createCartRequest both use getUnits, so this call must stay first.
        item.setUnits(UnitsHelper.resolveUnitForList(item.getUnits(), item.getOrder_units(), item.getUnits_list()));
        SingleInputView inputView = findView(viewId);
        if (inputView != null) {
            // The tag holds the position at bind time; the callbacks still re-read
            // getAdapterPosition when they fire.
            inputView.setTag(getAdapterPosition());
            CartShowResult.CartShowBean cartShowBean = CartManager.getCartShowBean(item);
            if (cartShowBean != null) {
                inputView.setNum(cartShowBean.quantity);
            }
            // The edit item is built lazily when the input asks for it, so it reflects the line's
            // state at that moment.
            inputView.setLoadCallback(() -> inputView.bindItem(createEditItem(item,inputView)));
            inputView.setValueChanged(amount -> {
                // A cleared input is reported as "0".
                if (StringUtils.isEmpty(amount)) {
                    amount = 0 + "";
                }
                if (isAutoDistribution(item)) {
                    float number = Float.parseFloat(amount);
                    // Auto-distribution lines cannot go below 1. For example, clearing the field
                    // gives "0", which is rewritten to "1" both in the request and in the input.
                    if (number < 1) {
                        amount = 1 + "";
                        inputView.setNum(amount);
                    }
                }
                if (listener != null) {
                    listener.onItemValueChanged(inputView, getAdapterPosition(), createCartRequest(item, amount));
                }
            });
        }
        return this;
    }

    /**
     * Unlike bindInputView, this takes the quantity straight from the line, uses the fixed default
     * edit item with double-sell "0", does no minimum clamping, and reports a list of requests.
     */
    public BaseCartViewHolder bindQuantityInput(@IdRes int viewId, NewCartResult.DataBean.ListBean item) {
        SingleInputView inputView = findView(viewId);
        if (inputView != null) {
            inputView.setTag(getAdapterPosition());
            inputView.setNum(item.getQuantity());
            inputView.setLoadCallback(() -> inputView.bindItem(createDefaultEditItem(inputView.getNum(),"0")));
            inputView.setValueChanged(amount -> {
                if (StringUtils.isEmpty(amount)) {
                    amount = 0 + "";
                }
                if (listener != null) {
                    listener.onItemValueChanged(inputView, getAdapterPosition(), createCartRequestList(item, amount));
                }
            });
        }
        return this;
    }

    /**
     * Enabling attaches the shared clickListener; disabling removes any listener from the view.
     */
    public BaseCartViewHolder setViewClickable(@IdRes int viewId, boolean clickable) {
        View view = findView(viewId);
        if (view != null) {
            if (clickable) {
                view.setOnClickListener(clickListener);
            } else {
                view.setOnClickListener(null);
            }
        }
        return this;
    }

    public BaseCartViewHolder setImageRes(@IdRes int viewId, @DrawableRes int res) {
        ImageView view = (ImageView) findView(viewId);
        if (view != null) {
            view.setImageResource(res);
        }
        return this;
    }

    public BaseCartViewHolder setImageBitmap(@IdRes int viewId, Bitmap bm) {
        ImageView iv = (ImageView) this.findView(viewId);
        if (iv != null) {
            iv.setImageBitmap(bm);
        }
        return this;
    }

    public BaseCartViewHolder setImageDrawable(@IdRes int viewId, @Nullable Drawable drawable) {
        ImageView iv = (ImageView) this.findView(viewId);
        if (iv != null) {
            iv.setImageDrawable(drawable);
        }
        return this;
    }

    public BaseCartViewHolder setImageUri(@IdRes int viewId, String imageUri) {
        SimpleDraweeView sdv = (SimpleDraweeView) this.findView(viewId);
        if (sdv != null) {
            sdv.setImageURI(imageUri);
        }
        return this;
    }

    /**
     * The row's own click listener is attached only once. Later calls just swap the field, which
     * the shared lambda reads on each click. Passing null leaves the row listener in place but
     * drops events.
     */
    public void setItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
        if (listener != null && !listenerAttached) {
            listenerAttached = true;
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * Hook for subclasses; it binds nothing here.
     */
    public void onBindItem(NewCartResult.DataBean.ListBean item) {
        // 默认实现为空，子类可覆写以自定义绑定逻辑。
    }
}
