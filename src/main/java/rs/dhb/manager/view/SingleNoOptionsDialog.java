/*
 * Shows one goods item in a one-row list inside a dialog so the user can set its quantity, and
 * reports the choice through a ResultCallback. onCreate binds the views and then builds the list.
 * Row events from the adapter either replay the main button click or refresh the button state. The
 * main button passes code 1 with the goods to the callback and dismisses only when the quantity
 * and price checks pass; the relation button passes code 5. updateCart and increaseCartNum do
 * nothing until onCreate has built the adapter, and setListHeight only takes effect if called
 * before onCreate.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.ResultCallback;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.adapter.MPlaceODAdapter;
import rs.dhb.manager.adapter.MSingleNoOptionsAdapter;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * 订货-单规格-无有关选项
 */

public class SingleNoOptionsDialog extends Dialog {


    @BindView(R.id.rvGoods)
    RecyclerView mRvGoods;
    @BindView(R.id.btn)
    TextView mBtn;
    @BindView(R.id.btn_relation)
    TextView mBtnRelation;

    private MPLGoodsListResult.MPLGoodsList goods;
    private MSingleNoOptionsAdapter adapter;
    /**
     * Zero keeps the height from the layout file; any other value replaces the RecyclerView height
     * when initList runs.
     */
    private int listHeight;
    private ResultCallback listener;
    private String unitText;

    public SingleNoOptionsDialog(@NonNull Context context) {
        super(context);
    }

    public SingleNoOptionsDialog(@NonNull Context context, @StyleRes int themeResId, MPLGoodsListResult.MPLGoodsList goods) {
        super(context, themeResId);
        this.goods = goods;
    }

    public SingleNoOptionsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected SingleNoOptionsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only the quantity check decides the state here, so the main button can be enabled while the
     * price check fails; onClick checks both again before calling back.
     */
    private void updateButtons() {
        if (goods.isNumberOk()) {
            mBtn.setEnabled(true);
            mBtnRelation.setEnabled(true);
            mBtn.setBackgroundResource(R.color.bg_m_home_bg1);
            mBtn.setTextColor(Color.WHITE);
        } else {
            mBtn.setEnabled(false);
            mBtnRelation.setEnabled(false);
            mBtn.setBackgroundResource(R.color.line_listview);
            mBtn.setTextColor(getContext().getResources().getColor(R.color.new_black_text_color));
        }
    }

    private void initList() {
        // The adapter takes a list, so the single goods item is wrapped in a one-element list;
        // position 0 is therefore always this item, which show() relies on.
        List<MPLGoodsListResult.MPLGoodsList> list = new ArrayList<>();
        list.add(goods);
        DHBLinearLayoutManager layoutManager = new DHBLinearLayoutManager(getContext());
        mRvGoods.setLayoutManager(layoutManager);
        adapter = new MSingleNoOptionsAdapter(R.layout.item_single_no_layout, list);
        adapter.setOnChildClickListener(new MPlaceODAdapter.ChildClickListener() {
            @Override
            public void onChildClick(int id, int position, Object data, View view) {
                // Child id 200 acts as a tap on the main button, and id 2 re-evaluates the buttons
                // after a quantity change; any other id is ignored.
                if (id == 200) {
                    mBtn.performClick();
                } else if (id == 2) {
                    updateButtons();
                }
            }
        });
        adapter.setEnableLoadMore(false);
        mRvGoods.setAdapter(adapter);

        SimpleDraweeView imageView = new SimpleDraweeView(getContext());

        // The new height is applied only after the adapter is set and only when setListHeight gave
        // a non-zero value.
        if (listHeight != 0) {
            ViewGroup.LayoutParams params = mRvGoods.getLayoutParams();
            params.height = listHeight;
            mRvGoods.setLayoutParams(params);
        }

    }

    /**
     * info is stored as the cart number and amount as the cart units, so callers must pass the
     * arguments in that order.
     */
    public void updateCart(String amount, String info, String price) {
        // The adapter is created in onCreate, so calls made before the dialog is first shown
        // change nothing.
        if (adapter == null)
            return;
        goods.setCart_num(info);
        goods.setCart_units(amount);
        goods.setCart_price(price);
        adapter.notifyDataSetChanged();
    }

    public void increaseCartNum() {
        if (adapter == null)
            return;
        // An empty or non-numeric count counts as 0, so "abc" becomes "1.0" and "2" becomes "3.0",
        // because String.valueOf formats a double.
        double num = StringUtils.isNumeric(goods.getCart_num()) ? Double.valueOf(goods.getCart_num()) : 0;
        goods.setCart_num(String.valueOf(num + 1));
        adapter.notifyDataSetChanged();
    }

    /**
     * The main button is clicked only when a callback is set, both checks pass and the button is
     * enabled; in every other case the dialog just closes without calling back.
     */
    public void confirm() {
        if (listener != null) {
            if (goods.isNumberOk() && goods.isPriceOk() && mBtn.isEnabled()) {
                mBtn.performClick();
            } else {
                SingleNoOptionsDialog.this.dismiss();
            }
        } else {
            SingleNoOptionsDialog.this.dismiss();
        }
    }

    public String getGoodsId() {
        return goods.getGoods_id();
    }

    /**
     * A tap on the outer layout closes the dialog. The relation button calls back with code 5 and
     * leaves the dialog open. An invalid main-button tap shows a toast and also keeps the dialog
     * open.
     */
    @OnClick({R.id.layout, R.id.btn_relation, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout:
                SingleNoOptionsDialog.this.dismiss();
                break;
            case R.id.btn_relation:
                if (listener != null) {
                    listener.callBack(5, goods);
                }
                break;
            case R.id.btn:
                if (listener != null) {
                    if (!goods.isNumberOk() || !goods.isPriceOk()) {
                        ToastUtil.showToast(getContext(), AppUtils.appContext.getString(R.string.shulianghuo_cn9));
                    } else {
                        listener.callBack(1, goods);
                        SingleNoOptionsDialog.this.dismiss();
                    }
                }
                break;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_singleno_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);

        // initList must come after ButterKnife.bind, because it uses the bound RecyclerView.
        initList();
    }


    public void setCallback(ResultCallback callback) {
        this.listener = callback;
    }


    @Override
    public void show() {
        if (adapter != null) {
            // On the first show the adapter is still null, because Dialog.show() runs onCreate.
            // Focusing and selecting an empty quantity field therefore happens only when the
            // dialog is shown again.
            View childAt = adapter.getViewByPosition(mRvGoods, 0, R.id.mpet_e);
            EditText mpetE = (EditText) childAt;
            boolean empty = mpetE != null && !StringUtils.isNotEmpty(mpetE.getText().toString());
            if (empty) {
                mpetE.requestFocus();
                mpetE.setSelection(0, mpetE.getText().toString().length());
            }
        }
        // Activity is checked first because it is itself a ContextThemeWrapper; a finishing
        // Activity gets no window. Other context types never show the dialog, and any exception
        // from showing is only printed.
        try {
            if (getContext() != null) {
                if (getContext() instanceof Activity){
                    if (!((Activity) getContext()).isFinishing()){
                        super.show();
                    }
                }else if (getContext() instanceof android.view.ContextThemeWrapper){
                    super.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setListHeight(int listHeight) {
        this.listHeight = listHeight;
    }
}
