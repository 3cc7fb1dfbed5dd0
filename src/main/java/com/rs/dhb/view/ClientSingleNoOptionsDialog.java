/*
 * Shows one goods item in a single-row list, with a main button and a relation button that put its
 * current cart number and units into the cart. addToCart records which button acted, 1 for the
 * main button and 5 for the relation button, then sends the request to CartManager. The cart event
 * that follows, received only between show and dismiss, either toasts the first error or closes
 * the dialog and reports the goods with that recorded code. Row edits come back through
 * onItemAction, which refreshes the button state or presses the main button. The one goods object
 * is shared by the row, the buttons and the public update methods, which edit it in place.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ClientSingleNoOptionsAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.utils.EventBusHelper;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

public class ClientSingleNoOptionsDialog extends Dialog {
    /**
     * Stays -1 until a button calls addToCart, so a cart event arriving first is reported to the
     * listener with -1.
     */
    private int actionType = -1;
    @BindView(R.id.rvGoods)
    RecyclerView mRvGoods;
    @BindView(R.id.btn)
    SkinTextView mBtn;
    @BindView(R.id.btn_relation)
    TextView mBtnRelation;
    private MPLGoodsListResult.MPLGoodsList goods;
    private ResultCallback listener;
    private ClientSingleNoOptionsAdapter adapter;
    private int height;

    public ClientSingleNoOptionsDialog(@NonNull Context context, @StyleRes int themeResId,
                                       MPLGoodsListResult.MPLGoodsList goods) {
        super(context, themeResId);
        this.goods = goods;
    }

    /**
     * The request carries whatever cart number and units the row has written into goods; the
     * outcome is handled later in onCartEvent.
     */
    private void addToCart(int i) {
        this.actionType = i;
        CartRequest instance = CartRequest.getRequestInstance(goods.getGoods_id(), goods.getPrice_id(), goods.getCart_num(),
                                                              goods.getCart_units(), null, null);
        List<CartRequest> list = new ArrayList<>();
        list.add(instance);
        CartManager.addCartItems(getContext(), list);
    }

    /**
     * Only the number check decides here; the price is checked again when the main button is
     * pressed.
     */
    private void updateButtonState() {
        if (!goods.isNumberOk()) {
            mBtn.setEnabled(false);
            mBtnRelation.setEnabled(false);
            mBtn.setBackgroundResource(R.color.line_listview);
            mBtn.setTextColor(getContext().getResources().getColor(R.color.new_black_text_color));
        } else {
            mBtn.setEnabled(true);
            mBtnRelation.setEnabled(true);
            mBtn.setBackgroundResource(R.color.new_logo_text_color);
            mBtn.setTextColor(Color.WHITE);
        }
    }

    private void initView() {
        // The adapter takes a list, so the single goods object is wrapped in a new one-element
        // list; edits made by the row land on that same object.
        final List<MPLGoodsListResult.MPLGoodsList> goodsList = new ArrayList<>();
        goodsList.add(goods);
        mRvGoods.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        adapter = new ClientSingleNoOptionsAdapter(R.layout.item_single_no_layout, goodsList);
        adapter.setItemActionListener(new MPlaceODAdapter.ItemActionListener() {
            @Override
            public void onItemAction(int flag, int position, Object item, View customView) {
                // Flag 200 takes the same path as tapping the main button, including its number
                // and price checks; any other flag just re-evaluates the button state.
                if (flag == 200) {
                    mBtn.performClick();
                } else {
                    updateButtonState();
                }
            }
        });
        adapter.setEnableLoadMore(false);
        mRvGoods.setAdapter(adapter);
        SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
        if (height != 0) {
            ViewGroup.LayoutParams layoutParams = mRvGoods.getLayoutParams();
            layoutParams.height = height;
            mRvGoods.setLayoutParams(layoutParams);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartEvent(EventCartInfo eventCartInfo) {
        // Every cart entry of this goods id is scanned, and the first non-empty error message
        // wins.
        final Map<String, CartShowResult.CartShowBean> cartGoodsMap = CartManager.getCartGoodsMap(goods.getGoods_id());
        String conflictMsg = null;
        for (String key : cartGoodsMap.keySet()) {
            CartShowResult.CartShowBean cartShowBean = cartGoodsMap.get(key);
            if (!StringUtils.isEmpty(cartShowBean.errorMsg)) {
                conflictMsg = cartShowBean.errorMsg;
                break;
            }
        }
        if (!StringUtils.isEmpty(conflictMsg)) {
            ToastUtil.showToast(conflictMsg);
        } else {
            // The dialog is closed before the listener runs, so the callback sees it already
            // dismissed and unregistered.
            dismiss();
            if (listener != null) {
                listener.callBack(actionType, goods);
            }
        }
    }

    /**
     * Adds one to the cart number and redraws the row. Text rejected by StringUtils.isNumeric
     * counts as 0, and the result is stored as a double's text, e.g. "3" becomes "4.0".
     */
    public void increaseCartNum() {
        if (adapter == null)
            return;
        double cart_num;
        if (StringUtils.isNumeric(goods.getCart_num()))
            cart_num = Double.valueOf(goods.getCart_num());
        else
            cart_num = 0;
        cart_num = cart_num + 1;
        goods.setCart_num(cart_num + "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBusHelper.unregister(this);
    }

    public void confirmSelection() {
        if (listener != null) {
            // isEnabled is checked because performClick calls the click listener even on a
            // disabled view; when any check fails the dialog just closes without adding anything.
            if (goods.isNumberOk() && goods.isPriceOk() && mBtn.isEnabled()) {
                mBtn.performClick();
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    public String getGoodsId() {
        return goods.getGoods_id();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Unlike the list dialog's version, every value, price included, is stored exactly as given
     * and the row is always redrawn.
     */
    public void updateCartInfo(String units, String num, String price) {
        if (adapter == null)
            return;
        goods.setCart_num(num);
        goods.setCart_units(units);
        goods.setCart_price(price);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn, R.id.layout, R.id.btn_relation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // Without a listener the main button does nothing.
                if (listener != null) {
                    if (goods.isNumberOk() && goods.isPriceOk()) {
                        addToCart(1);
                    } else {
                        ToastUtil.showToast(getContext(), AppUtils.appContext.getString(R.string.shuliangwuxiao_z7f));
                    }
                }
                break;
            case R.id.layout:
                dismiss();
                break;
            case R.id.btn_relation:
                // The relation button sends the request directly, without the listener check or
                // the number and price checks of the main button.
                addToCart(5);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_client_singleno_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        initView();
    }

    @Override
    public void show() {
        // Registration comes before super.show here, the opposite order from the list dialog.
        EventBusHelper.register(this);
        // On the first show onCreate has not run yet, so adapter is null and this step is skipped;
        // on later shows the whole quantity text is selected so typing replaces it.
        if (adapter != null) {
            EditText tv = (EditText) adapter.getViewByPosition(mRvGoods, 0, R.id.mpet_e);
            if (tv != null && !StringUtils.isEmpty(tv.getText().toString())) {
                tv.requestFocus();
                tv.setSelection(0, tv.getText().toString().length());
            }
        }
        super.show();
    }

    public ClientSingleNoOptionsDialog(@NonNull Context context) {
        super(context);
    }

    public ClientSingleNoOptionsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ClientSingleNoOptionsDialog(@NonNull Context context, boolean cancelable,
                                          @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
