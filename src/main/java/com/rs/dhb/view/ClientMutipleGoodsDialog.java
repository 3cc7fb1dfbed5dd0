/*
 * Shows several goods in a scrolling list inside a dialog and keeps their cart entries in step
 * with what the user edits. A row edit reaches valueChange, which remembers the row as
 * currentGoods. If CartManager already holds an entry for that row with a different quantity or
 * units, it sends an add-to-cart request. While the dialog is shown, cart events reach
 * onCartEvent, which either toasts the first error found or reports currentGoods to the listener
 * with code 1; row taps report the row with code 3. The dialog is subscribed to the event bus only
 * between show and dismiss, and setHeight must be called before the first show because the height
 * is read once in onCreate.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ClientMultipleAdapter;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.utils.EventBusHelper;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rs.dhb.manager.placeod.model.MPLGoodsListResult;

public class ClientMutipleGoodsDialog extends Dialog {
    @BindView(R.id.rvGoods)
    RecyclerView mRvGoods;
    @BindView(R.id.layout)
    RelativeLayout mLayout;
    /**
     * Created in initView, so it stays null until the first show has run onCreate; updateCartInfo
     * returns early until then.
     */
    private ClientMultipleAdapter adapter;
    /**
     * The caller's list is handed to the adapter and its entries are edited in place by
     * updateCartInfo, so the rows and this field share the same objects.
     */
    private List<MPLGoodsListResult.MPLGoodsList> goodsList;
    private ResultCallback listener;
    private int height;
    /**
     * Set by valueChange and read by onCartEvent; it stays null until some row value has changed.
     */
    private MPLGoodsListResult.MPLGoodsList currentGoods;

    public ClientMutipleGoodsDialog(@NonNull Context context, @StyleRes int themeResId,
                                    List<MPLGoodsListResult.MPLGoodsList> goodsList) {
        super(context, themeResId);
        this.goodsList = goodsList;
    }

    private void initView() {
        mRvGoods.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        adapter = new ClientMultipleAdapter(R.layout.list_multiple_layout, goodsList);
        adapter.setEnableLoadMore(false);
        adapter.setListener(new AdapterItemListener() {
            @Override
            public void adapterViewClicked(int position, View view, Object item) {
                // Without a listener a tap does nothing and does not close the dialog either.
                if (listener != null) {
                    listener.callBack(3, goodsList.get(position));
                    // A multi_id of "0" keeps the dialog open after the tap; any other value, null
                    // included, closes it.
                    if (!"0".equals((goodsList.get(position)).getMulti_id())) {
                        ClientMutipleGoodsDialog.this.dismiss();
                    }
                }
            }

            @Override
            public void valueChange(int position, Object item) {
                if (item instanceof MPLGoodsListResult.MPLGoodsList) {
                    currentGoods = (MPLGoodsListResult.MPLGoodsList) item;
                    // The cart key is built from the price id alone with no extra options, so only
                    // that plain price entry of the goods id is looked up.
                    CartShowResult.CartShowBean cartBean = CartManager.getCartBean(currentGoods.getGoods_id(), CartManager
                            .buildCartKey(currentGoods.getPrice_id(), null, null));
                    // A row with no existing cart entry sends no request here.
                    if (cartBean != null) {
                        if (NumberUtils.toDouble(cartBean.quantity).doubleValue() != NumberUtils.toDouble(currentGoods.getCart_num()).doubleValue() ||
                                !cartBean.units.equals(currentGoods.getCart_units())) {
                            CartRequest instance = CartRequest.getRequestInstance(currentGoods.getGoods_id(),
                                                                                  currentGoods.getPrice_id(),
                                                                                  currentGoods.getCart_num(),
                                                                                  currentGoods.getCart_units(), null,
                                                                                  null);
                            List<CartRequest> list = new ArrayList<>();
                            list.add(instance);
                            // Nothing is returned here; onCartEvent reacts to the cart events that
                            // follow while the dialog is shown.
                            CartManager.addCartItems(getContext(), list);
                        }

                    }
                }
            }
        });
        mRvGoods.setAdapter(adapter);

        // The list's layout height is overridden only when setHeight gave a non-zero value before
        // onCreate ran; zero keeps the height from the layout file.
        if (height != 0) {
            ViewGroup.LayoutParams layoutParams = mRvGoods.getLayoutParams();
            layoutParams.height = height;
            mRvGoods.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the register in show, so cart events stop reaching onCartEvent once the
        // dialog is closed.
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread because it may show a toast and call back into UI code. An event
     * arriving before valueChange has set currentGoods is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartEvent(EventCartInfo eventCartInfo) {
        if (currentGoods == null)
            return;
        // Every cart entry of the goods id is scanned, not only the one valueChange updated, and
        // the first non-empty error message ends the scan.
        final Map<String, CartShowResult.CartShowBean> cartGoodsMap = CartManager.getCartGoodsMap(currentGoods.getGoods_id());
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
            if (listener != null) {
                listener.callBack(1, currentGoods);
            }
        }
    }

    /**
     * Copies cart values from the caller into the first list entry whose goods id matches. A price
     * of -1 leaves the stored price unchanged; any other price is stored as text, e.g. 12.5
     * becomes "12.5". An id with no match changes nothing but still refreshes the list.
     */
    public void updateCartInfo(String goodsId, String units, double price, String num) {
        if (adapter == null)
            return;
        for (MPLGoodsListResult.MPLGoodsList goods : goodsList) {
            if (goodsId.equals(goods.getGoods_id())) {
                goods.setCart_units(units);
                if (price != -1) {
                    goods.setCart_price(price + "");
                }
                goods.setCart_num(num);
                break;
            }
        }
        // The notify call is skipped while the RecyclerView is computing its layout.
        if (!mRvGoods.isComputingLayout())
            adapter.notifyDataSetChanged();
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Tapping the outer layout closes the dialog, alongside setCanceledOnTouchOutside for touches
     * outside the window.
     */
    @OnClick(R.id.layout)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mtp_layout);
        // Binding must follow setContentView, since the views are looked up in the window's decor
        // view.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // initView needs the bound views and the height, so it runs last.
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Registration follows super.show, which on the first show has already run onCreate and
        // built the adapter.
        EventBusHelper.register(this);
    }

    public ClientMutipleGoodsDialog(@NonNull Context context) {
        super(context);
    }

    public ClientMutipleGoodsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ClientMutipleGoodsDialog(@NonNull Context context, boolean cancelable,
                                       @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
