/*
 * Drives the shopping-cart screen. It loads the cart from the server, shows it in a RecyclerView
 * through a CartAdapter, and turns row taps and bottom-bar buttons into select, delete, favorite,
 * remark and submit requests. Replies sent with this fragment as callback come back to
 * networkSuccess and networkFailure, which switch on the integer request key (700, 417, 2033).
 * Submit, remark and favorite flows use anonymous callbacks or their own keys. EventBus events
 * from CartManager keep the totals, error tips and rows in sync after changes made elsewhere. All
 * methods share the fields cartData, cartAdapter and errorMessages, plus the edit button's tag,
 * which acts as the edit-mode flag; views must be bound in onCreateView before any of them run.
 */
package com.rs.dhb.shoppingcar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.adapter.cart.BaseCartViewHolder;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.model.CarChooseReq;
import com.rs.dhb.goods.model.CartBaseInfoResult;
import com.rs.dhb.goods.model.CartDeleteReq;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.EventAddCartNew;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.promotion.activity.ComboDetailActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.NewCartResult;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.view.DistributionDialog;
import com.rs.dhb.view.RemarkDialog;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.common.ListUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import app.cart.CartManager;
import app.manager.helper.DialogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.view.DHBDialog;

/**
 * 购物车Fragment
 */

public class CartFragment extends DHBFragment implements NetworkCallback, DistributionDialog.OnDistributionListener {
    @BindView(R.id.sc)
    TextView scBtn;
    @BindView(R.id.select)
    TextView selectBtn;
    @BindView(R.id.cart_goods_rv)
    RecyclerView cartRv;
    @BindView(R.id.addBtn)
    TextView addBtn;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.price_layout)
    LinearLayout priceLayout;

    @BindView(R.id.edit)
    TextView editBtn;
    @BindView(R.id.count_info)
    TextView countInfo;
    @BindView(R.id.count_info2)
    TextView countInfo2;

    @BindView(R.id.show_hint)
    TextView showHintBtn;

    @BindView(R.id.tips_layout)
    LinearLayout tipsLayout;
    @BindView(R.id.check_invalid)
    TextView checkInvalidBtn;
    @BindView(R.id.invalid_goods_count)
    TextView invalid_goods_count;

    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Tag value the edit button carries while in edit mode; isEditMode compares against it, and
     * the edit toggle switches between it and "bj".
     */
    private static final String EDIT_DONE_TAG = "wc";

    /**
     * Latest cart snapshot from the getCart reply, replaced on each successful key-700 response.
     * Several methods (sendChooseRequest with isAll, syncSelectedTotals, the edit toggle,
     * removeInvalidGoods) dereference it without a null check, so they assume a load has already
     * succeeded.
     */
    private NewCartResult.DataBean cartData;
    /**
     * Created lazily on the first renderCartList call and kept for the fragment's life; later
     * loads only push new data into it with setDataWithDiff.
     */
    private CartAdapter cartAdapter;


    private String goodsId;

    private static final String TAG = "CartFragment";

    /**
     * Stores this class's simple name in the shared CartManager.addCartTag before subscribing.
     * onResume writes the same value again, so it is set again whenever the fragment comes back to
     * the foreground.
     */
    private void registerEventBus() {
        CartManager.addCartTag = CartFragment.class.getSimpleName();
        EventBusHelper.register(this);
    }
// 移除活动失效
    private void removeInvalidPromotions() {
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppUtils.deviceToken);

        Map<String, String> map = new HashMap<>();
        map.put("c", "cart");
        map.put("a", "inValidPromotionRemovePromotionData");
        map.put("val", JsonUtils.mapToJson(val));

        // Key 2033 routes the reply to networkSuccess, which reloads the cart without resending
        // the local list. The skey is the device token, as in every request here.
        ZenviDexNet.doPostWithHandleError(this, url, 2033, map);
    }



// 保存购物车备注
    private void saveCartRemark(String priceId, String remark,NetworkCallback networkCallback) {
        // Uses request key 0 and hands the reply to the caller's callback rather than to this
        // fragment's networkSuccess switch, so the save result is handled in showRemarkEditDialog.
        LoadingDialog.show(this.getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<String, String>();
        val.put("skey", AppUtils.deviceToken);
        val.put("price_id", priceId);
        val.put("remark", remark);

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "DingHuo");
        map.put("a", "cartSaveMark");
        map.put("val", JsonUtils.mapToJson(val));

        ZenviDexNet.doPostWithHandleError(this, networkCallback, url, 0, map);
    }

    public static CartFragment newInstance() {
        return new CartFragment();
    }

// 显示购物车备注弹窗
    private void showRemarkDialog(final String priceId) {
        // Fetches the stored remark first and then opens the editor with it. On a network failure
        // only a toast is shown and the editor is not opened.
        fetchRemark(priceId, new NetworkCallback() {
            @Override
            public void networkFailure(int i, Object o) {
                ToastUtil.showToast("获取备注失败");
            }

            @Override
            public void networkSuccess(int i, Object data) {
                // If the reply is not valid JSON or lacks data.remark, the exception is printed
                // and result stays null, so the editor still opens with a null remark.
                String result = null;
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    result = jsonObject.getJSONObject("data").getString("remark");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showRemarkEditDialog(result, priceId);
            }
        });
    }

    //根据选取的商品，更新底部的商品件数统计
    private void updateGoodsCountText(List<NewCartResult.DataBean.ListBean> listBeans) {
        //底部统计
        StringBuilder builder = new StringBuilder();
        // Shows the number of selected rows as kinds and the adapter's selectedQuantity as pieces.
        // For example, 3 selected rows totalling 7 pieces give "共3种7件".
        builder.append("共").append(listBeans.size()).append("种").append(cartAdapter.selectedQuantity == 0 ? "0" : cartAdapter.selectedQuantity).append("件");
        String goodCount = builder.toString();
        countInfo2.setText(goodCount);
    }
// 刷新错误信息
    private void refreshErrorMessages() {
        // Rebuilds the goods-level error map from cartData.errors. The map is cleared only when
        // there is no snapshot or no error list; otherwise each error is put under its key,
        // replacing any earlier entry with the same key.
        if (cartData == null) {
            errorMessages.clear();
            return;
        }
        //无错误信息
        if (CollectionUtils.isEmpty(cartData.getErrors())) {
            errorMessages.clear();
            return;
        }

        // The key is goods_id, then "|", then CartManager.buildCartKey of price, promotion id and
        // promotion type. This is the same "goodsId|priceKey" shape used for other errorMessages
        // entries, so one goods can hold separate messages per price or promotion.
        for (CartBaseInfoResult.CartErrorResponse response : cartData.getErrors()) {
            String goodsPriceSign = CartManager.buildCartKey(response.price_id, response.promotion_id, response.promotion_type);
            String key = response.goods_id + "|" + goodsPriceSign;
            errorMessages.put(key, response.message);
        }
    }

    // 更新无效信息
    private void updateInvalidTips(int size) {
        // A count of 0 hides the tips bar. For example, 2 shows "有2种商品不符合下单要求，请处理后再提交。", where the
        // count is the number of error entries, not of rows.
        if (size != 0) {
            tipsLayout.setVisibility(View.VISIBLE);
            String unableGoods = "有" + size + "种" + "商品不符合下单要求，请处理后再提交。";
            invalid_goods_count.setText(unableGoods);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }
//设置刷新
    private void setupRefresh() {
        // Only pull-to-refresh is enabled. A pull reloads with loadCart(false), and networkSuccess
        // or networkFailure for key 700 ends the refresh animation.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadCart(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    /**
     * Builds "共{count}种{pieces}件". When a saved amount is present it appends "，已省：" with the
     * amount wrapped in a font tag and renders it through Html.fromHtml. For example,
     * ("2","5","12.00") shows the saved amount 12.00 in the highlight color.
     */
    private void updateCountInfo(String countStr, String goodsCount,String amountStr) {
        StringBuilder builder = new StringBuilder();
        builder.append("共").append(countStr).append("种").append(goodsCount).append("件");
        String priceStr = builder.toString();
        if (!StringUtils.isEmpty(amountStr)) {
            StringBuilder builder1 = new StringBuilder();
            builder1.append(priceStr).append("，已省：").append("<font color=\"#fe4600\">").append(amountStr).append("</font>");

            priceStr = builder1.toString();
            countInfo.setText(Html.fromHtml(priceStr));
        } else {
            countInfo.setText(priceStr);
        }
    }
    // 提示异常，可继续提交或返回查看
    private void showStockErrorDialog(String message) {
        DHBDialog dialog = DialogFactory.createThreeFieldDialog(getActivity(), new DHBDialog.DialogClickListener() {
            @Override
            public void onNegativeClick(DHBDialog dhbDialog, View view, Object o) {
                dhbDialog.dismiss();

                // The negative button scrolls to the last adapter position. The view or adapter
                // may already be gone when the button is pressed, so both are checked first.
                if (cartRv == null || cartAdapter == null) {
                    return;
                }
                RecyclerView.LayoutManager manager = cartRv.getLayoutManager();
                //滚动到尾部
                manager.scrollToPosition(cartAdapter.getItemCount() - 1);
            }

            @Override
            public void onPositiveClick(DHBDialog dhbDialog, View view, Object o) {
                dhbDialog.dismiss();
                // The positive button resubmits with ignoreInvalidGoods "1". The SubmitCallback
                // reloads the cart only when the check succeeds, after goConfirmOrder has started
                // the order screen.
                submitCart("1", new SubmitCallback() {
                    @Override
                    public void onSubmitSuccess() {
                        loadCart(false);
                    }
                });
            }
        }, message, getString(R.string.string_jixutijiao), getString(R.string.string_fanhuichakan));
        dialog.show();
    }
    // 显示失效的弹窗
    private void showInvalidPromotionDialog(String message) {

        // Pressing the positive button removes invalid promotions on the server; the key-2033
        // reply then triggers a cart reload. The negative button only closes the dialog.
        DHBDialog dhbDialog = DialogFactory.createThreeFieldDialog(getContext(), new DHBDialog.DialogClickListener() {
            @Override
            public void onNegativeClick(DHBDialog dhbDialog, View view, Object o) {
                dhbDialog.dismiss();
            }

            @Override
            public void onPositiveClick(DHBDialog dhbDialog, View view, Object o) {
                dhbDialog.dismiss();
                removeInvalidPromotions();
            }
        }, message, getResources().getString(R.string.shuaxin_jyc), getResources().getString(R.string.quxiao_yiv));

        dhbDialog.show();
    }

    // 显示编辑弹窗
    private void showRemarkEditDialog(String remark, final String priceId) {
        // Opens the remark editor prefilled with the fetched remark, which may be null. Confirm
        // saves it for this price id.
        RemarkDialog remarkDialog = new RemarkDialog(this.getContext(), R.style.Translucent_NoTitle, AppUtils.appContext.getString(R.string.quxiao_yiv),
                AppUtils.appContext.getString(R.string.queding_mqj), remark, new RemarkDialog.RemarkDialogListener() {
            @Override
            public void onCancel(final Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(final Dialog dialog, final String remark) {
                saveCartRemark(priceId, remark, new NetworkCallback() {
                    @Override
                    public void networkFailure(int i, Object o) {
                        ToastUtil.showToast("备注添加失败");
                    }

                    @Override
                    public void networkSuccess(int i, Object o) {
                        // The dialog closes only after a successful save. On failure it stays open
                        // with a toast, so the user can retry without retyping.
                        dialog.dismiss();
                        ToastUtil.showToast("备注添加成功");
                    }
                });
            }
        });
        remarkDialog.show();
    }

    /**
     * Lets submitCart's caller run follow-up work once the server's submit check has succeeded and
     * the order-confirmation screen has been launched.
     */
    public interface SubmitCallback {
        void onSubmitSuccess();
    }

    /**
     * Runs the server-side submit check (cartSubmitCheck) before ordering. Either guard clause
     * dismisses the loading dialog itself, because the caller shows it before calling and no
     * request will run to dismiss it. ignoreInvalid is "1" when resubmitting from the stock dialog
     * and null from the order button.
     */
    private void submitCart(String ignoreInvalid, SubmitCallback callback) {
        if (cartAdapter == null) {
            ToastUtil.showToast("购物车为空不能提交");
            LoadingDialog.dismiss();
            return;
        }
        if (cartAdapter.getItems().size() <= 0) {
            ToastUtil.showToast("请勾选要购买的商品");
            LoadingDialog.dismiss();
            return;
        }
        String url = C.BaseUrl;
        Map<String, Object> values = new HashMap<>();
        values.put("skey", AppUtils.deviceToken);
        // The ignoreInvalidGoods flag is added only when a value is given, so a normal submit
        // sends just the skey.
        if (!TextUtils.isEmpty(ignoreInvalid)) {
            values.put("ignoreInvalidGoods", ignoreInvalid);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("c", "DingHuo");
        map.put("a", "cartSubmitCheck");
        map.put("val", values);

        // Uses the no-error-handling variant with its own callback. On failure the payload is
        // expected to be a String message, and a failed cast is caught and printed. On success the
        // raw reply goes to handleSubmitResult.
        ZenviDexNet.doPostNoHandleError(this.getContext(), new NetworkCallback() {
            @Override
            public void networkFailure(int i, Object o) {
                try {
                    String message = (String) o;
                    showToast(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void networkSuccess(int s, Object o) {
                handleSubmitResult(o, callback);
            }
        }, url, 410, map);
    }

    /**
     * Parses the check reply. A reply that does not parse stops here without navigation, while the
     * caller's SubmitCallback still runs.
     */
    private void goConfirmOrder(Object o) {
        CheckResult result = JsonUtils.fromJsonTyped(o.toString(), CheckResult.class);
        if (result == null) {
            return;
        }
        // Both flags are computed from the local cartData rather than from the reply, and are
        // passed to ConfirmOrderActivity next to the check data.
        Map<String, Boolean> parameters = computeCheckFlags();


        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
        intent.putExtra("checkItem", result.getData());
        intent.putExtra("can_changed", parameters.get("can_changed"));
        intent.putExtra("top_category_is_service", parameters.get("top_category_is_service"));
        startActivity(intent);
    }

    /**
     * Copies the server's selected totals into the price and count views, then recounts the bottom
     * text from the adapter. Nothing happens before the first successful load.
     */
    private void refreshPrice() {
        if (cartData == null) {
            return;
        }
        priceV.setText(cartData.getSelect_total_money());

        updateCountInfo(cartData.getSelect_count(), cartData.getSelect_total_quantity(), cartData.getReal_discount_amount());

        // Uses cartAdapter without a null check; it is reached only after renderCartList has
        // created the adapter or from callbacks that follow it.
        List<NewCartResult.DataBean.ListBean> listBeans = cartAdapter.getSelectedGoods();
        updateGoodsCountText(listBeans);

    }

    /**
     * Each row's is_selected saved by list index when entering edit mode, so the edit toggle can
     * restore the ordering selection when edit mode ends.
     */
    private List<Boolean> selectedStates = new ArrayList<>();

    /**
     * The first call creates the layout manager, adapter and click listener. Every call then diffs
     * the current cartData list into the adapter, updates the shared cart count, refreshes totals
     * and shows the error tips. With no snapshot or no list, only the one-time setup happens.
     */
    private void renderCartList() {
        if (cartAdapter == null) {
            cartRv.setLayoutManager(new DHBLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            cartAdapter = new CartAdapter();
            cartAdapter.setFragment(this);
            cartRv.setAdapter(cartAdapter);

            cartAdapter.setItemClickListener(new BaseCartViewHolder.OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Row actions are told apart by the tag of the tapped child view. Any tag not
                    // matched below falls through to the selection toggle in the last branch.
                    if ("delete".equals(view.getTag())) {//删除
                        if (cartAdapter != null) {
                            NewCartResult.DataBean.ListBean itemData = (NewCartResult.DataBean.ListBean) cartAdapter.getItem(position);
                            // Auto-distribution rows cannot be deleted from here. The toast
                            // explains this, and the notify redraws the row to undo the swipe or
                            // press state.
                            if (BaseCartViewHolder.isAutoDistribution(itemData)) {
                                ToastUtil.showToast(getContext().getResources().getString(R.string.string_puhuo_delete_errfor));
                                cartAdapter.notifyDataSetChanged();
                            } else {
                                //用CartDeleteReq 封装要删除的商品
                                List<CartDeleteReq> delReq = CartDeleteReq.getCartDeleteReq((CartItem) cartAdapter.getData().get(position));
                                // Passing true to deleteCartGoods; CartManager later posts a
                                // CartRefreshEvent, which onCartRefreshEvent handles by reloading
                                // or clearing the list.
                                CartManager.deleteCartGoods(getContext(), delReq, true);
                            }
                        }
                    } else if ("id_cart_collaborator".equals(view.getTag())) {

                        NewCartResult.DataBean.ListBean itemData = (NewCartResult.DataBean.ListBean) cartAdapter.getData().get(position);
                        GoodsListActivity.start(getActivity(), itemData.getCollaborator_id() + "", itemData.getCollaborator_name());

                    } else if ("remark".equals(view.getTag())) {//备注
                        NewCartResult.DataBean.ListBean itemData = (NewCartResult.DataBean.ListBean) cartAdapter.getData().get(position);
                        showRemarkDialog(itemData.getPrice_id());
                    } else if ("delete_promotion".equals(view.getTag())) {
                        if (cartAdapter != null) {
                            //用CartDeleteReq 封装要删除的商品
                            List<CartDeleteReq> delReq = CartDeleteReq.getCartDeleteReq((CartItem) cartAdapter.getData().get(position), cartAdapter.getData());
                            CartManager.deleteCartGoods(getContext(), delReq, true);
                        }
                    } else if ("delete_invalid".equals(view.getTag())) {//清空失效商品
                        CartManager.clearInvalidGoods(getContext());
                    } else if ("goods_detail".equals(view.getTag())) {
                        //点击商品
                    } else if ("promotion".equals(view.getTag())) {

                        NewCartResult.DataBean.ListBean itemData = (NewCartResult.DataBean.ListBean) cartAdapter.getData().get(position);
                        String type = itemData.getPromotion_type();
                        // Opens a screen that depends on the promotion type: package,
                        // full_discounts and full_gift each have a target, and every other type
                        // opens the sale detail. A Java switch on a null String throws, so each
                        // promotion row needs a non-null type.
                        switch (type) {
                            case "package":
                                Intent intent = new Intent(getActivity(), ComboDetailActivity.class);
                                intent.putExtra("package_id", itemData.getPromotion_id());
                                AppUtils.startActivitySlideRight(intent, getActivity());

                                break;
                            case "full_discounts":
                                intent = new Intent(getActivity(), FullDiscountDetailActivity.class);
                                intent.putExtra("promotion_id", itemData.getPromotion_id());
                                AppUtils.startActivitySlideRight(intent, getActivity());
                                break;
                            case "full_gift":
                                intent = new Intent(getActivity(), GoodsListActivity.class);
                                intent.putExtra("full_gift_id", itemData.getPromotion_id());
                                AppUtils.startActivitySlideRight(intent, getActivity());

                                break;
                            default:
                                intent = new Intent(getActivity(), SaleDetailActivity.class);
                                intent.putExtra("promotion_id", itemData.getPromotion_id());
                                AppUtils.startActivitySlideRight(intent, getActivity());
                                break;
                        }
                    } else if ("empty".equals(view.getTag())) {
                        //购物车为空
                        AppUtils.isNetworkAvailable = true;
                        // Compares simple class names. When already hosted by HomeActivity it
                        // switches tabs in place; otherwise it starts HomeActivity and finishes
                        // the current host.
                        if (getActivity().getClass().getSimpleName().equals(HomeActivity.class.getSimpleName())) {
                            ((HomeActivity) getActivity()).switchToHomeTab(null);
                        } else {
                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            AppUtils.startActivitySlideRight(intent, getActivity());
                            getActivity().finish();
                        }
                    } else {
                        //点击了其它内容，设置选中状态
                        List<NewCartResult.DataBean.ListBean> groupItems = cartAdapter.selectGroup(position, isEditMode());
                        cartAdapter.postNotifyDataSetChanged();
                        sendChooseRequest(false);
                        //底部统计
                        updateGoodsCountText(cartAdapter.getSelectedGoods());
                        //全选
                        if (CartManager.getLastCartData() == null) {
                            selectBtn.setSelected(false);
                        } else if (groupItems.size() == NumberUtils.parseDouble(CartManager.getLastCartData().getCount()).doubleValue()) {
                            selectBtn.setSelected(true);
                        } else {
                            selectBtn.setSelected(false);
                        }
                    }
                }

                @Override
                public void onItemValueChanged(View view, int position, Object data) {
                    // Quantity or unit changes arrive either as one CartRequest, which is wrapped
                    // in a list, or as a ready list. Any other payload leaves goodsIds null when
                    // it is passed to addToCart.
                    List<CartRequest> goodsIds = null;
                    if (data instanceof CartRequest) {
                        CartRequest cartRequest = (CartRequest) data;
                        goodsIds = new ArrayList<>();
                        goodsId = cartRequest.goods_id;
                        goodsIds.add(cartRequest);
                    } else if (data instanceof List) {
                        goodsIds = (List<CartRequest>) data;
                    }


                    CartManager.addToCart(getContext(), goodsIds);
                }
            });
        }
        // Stops before touching the data until a load has produced both a snapshot and a list; the
        // adapter setup above has already run by this point.
        if (cartData == null || cartData.getList() == null) {
            return;
        }

        // Diffs the new list against the rows already shown instead of replacing the adapter, so
        // rows that did not change keep their views.
        cartAdapter.setDataWithDiff(cartData.getList());
        CartManager.setCartCount(cartData.getCount());
        refreshPrice();

        int errorSize = CollectionUtils.isEmpty(cartData.getErrors()) ? 0 : cartData.getErrors().size();
        updateInvalidTips(errorSize);
    }

    /**
     * 添加商品到关注夹
     *
     * @param goodsId
     */
    private void addFavorite(String goodsId) {
        // goodsId is a comma-joined id list from the favorite button. An empty string means
        // nothing is selected and gives a toast without a request.
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtil.showToast(getString(R.string.string_sc_choose_empty));
            return;
        }
        LoadingDialog.show(this.getContext(), AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> param = new HashMap<String, String>();
        param.put("skey", AppUtils.deviceToken);
        param.put("goods_id", goodsId);

        Map<String, String> requestVal = new HashMap<String, String>();
        requestVal.put("c", "DingHuo");
        requestVal.put("a", "cartfollowGoods");
        requestVal.put("val", JsonUtils.mapToJson(param));

        // Key 417 routes the reply to networkSuccess, which only shows the "favorited" toast; the
        // cart is not reloaded.
        ZenviDexNet.doPostWithHandleError(this, url, 417, requestVal);
    }

    /**
     * Replaces rows in place by matching gid without reloading. The search for each update starts
     * just after the previous match, so updates must come in adapter order. With rows [A,B,C,D]
     * and updates [B,D], B matches at 1 and D at 3. With updates [D,B], B is searched only from 4
     * and is not found.
     */
    private void updateChangedItems(final List<NewCartResult.DataBean.ListBean> updateList) {
        if (cartAdapter.getData() == null) {
            return;
        }
        if (CollectionUtils.isEmpty(updateList)) {
            return;
        }
        // Index where the next search starts. Header or other non-ListBean rows in between are
        // skipped by the instanceof check.
        int sourcePosition = 0;
        for (NewCartResult.DataBean.ListBean updateItem : updateList) {
            for (int i = sourcePosition; i < cartAdapter.getData().size(); i++) {
                CartItem sourceItem = cartAdapter.getData().get(i);
                if (!(sourceItem instanceof NewCartResult.DataBean.ListBean)) {
                    continue;
                }
                NewCartResult.DataBean.ListBean sourceBeanItem = (NewCartResult.DataBean.ListBean) sourceItem;
                if (updateItem.getGid().equals(sourceBeanItem.getGid())) {
                    sourcePosition = i + 1;
                    cartAdapter.getData().set(i, updateItem);
                    break;
                }
            }
        }
        cartAdapter.notifyDataSetChanged();
    }

    //向服务端发送选中请求
    private void sendChooseRequest(boolean isAll) {
        // With isAll it sends every row of cartData's list; otherwise only the adapter's
        // checkedItems. The request is sent only while the edit button carries "bj", so selections
        // made in edit mode are never sent to the server.
        if (cartAdapter == null) {
            return;
        }
        List<NewCartResult.DataBean.ListBean> groupItems = null;
        if (isAll) {
            groupItems = cartData.getList();
        } else {
            groupItems = cartAdapter.checkedItems;
        }

        if ("bj".equals(editBtn.getTag())) {
            CartManager.chooseCartItems(getContext(), CarChooseReq.getList(groupItems));
        }
    }

    private void removeInvalidGoods() {
        // Walks backwards so removals do not shift entries not yet visited.
        for (int i = cartData.getList().size() - 1; i >= 0; i--) {
            NewCartResult.DataBean.ListBean itemList = cartData.getList().get(i);
            // Rows are treated as invalid when their template id contains "invalid_goods". Each is
            // removed from both the snapshot list and the adapter, so the two stay aligned until
            // the reload that follows.
            if (itemList.getTemplate_id().contains("invalid_goods")) {
                cartData.getList().remove(itemList);
                if (cartAdapter != null) {
                    cartAdapter.removeItem(itemList);
                }
            }
        }
    }

    /**
     * Plain reload that does not resend the locally cached cart list; used after every submit
     * outcome except success and the distribution dialog.
     */
    private void reloadCart() {
        loadCart(false);
    }

    /**
     * Per-price error messages keyed "goodsId|cartKey" (see refreshErrorMessages).
     */
    private Map<String, String> errorMessages = new HashMap<>();

    /**
     * Flattens CartManager's local cart, a map from goods id to a map from cart key to bean, into
     * one CartRequest per priced entry. Any exception is printed and the requests built so far are
     * returned, so the result is never null but may be partial or empty.
     */
    private List<CartRequest> buildCartRequests() {
        List<CartRequest> cartRequests = new ArrayList<>();
        try {
            CartShowResult.CartShowData cartData = CartManager.getCartShowData();
            if (cartData != null && cartData.list != null && cartData.list.size() > 0) {
                for (Map.Entry<String, Map<String, CartShowResult.CartShowBean>> entryMap : cartData.list.entrySet()) {
                    String goodsId = entryMap.getKey();
                    Map<String, CartShowResult.CartShowBean> map = entryMap.getValue();
                    for (Map.Entry<String, CartShowResult.CartShowBean> entry : map.entrySet()) {
                        String cartUniqueKey = entry.getKey();
                        CartShowResult.CartShowBean bean = entry.getValue();
                        cartRequests.add(CartRequest.getRequestInstance(goodsId, bean.price_id, bean.quantity, bean.units, bean.promotion_id, bean.promotion_type));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cartRequests;
    }

    //获取备注
    private void fetchRemark(String priceId, NetworkCallback networkCallback) {
        // Same transport and key 0 as saveCartRemark, so the reply goes only to the given
        // callback.
        LoadingDialog.show(this.getContext(), "加载中...");
        String url = C.BaseUrl;
        Map<String, String> val = new HashMap<String, String>();
        val.put("price_id", priceId);
        val.put("skey", AppUtils.deviceToken);

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "DingHuo");
        map.put("a", "cartReadMark");
        map.put("val", JsonUtils.mapToJson(val));
        ZenviDexNet.doPostWithHandleError(this, networkCallback, url, 0, map);
    }

    /**
     * With hasCartList true, the local cart is sent as "list" so the server can merge it. This is
     * used on first load and when the fragment is shown again. An empty local list omits the key.
     * The reply comes back under key 700.
     */
    private void loadCart(boolean hasCartList) {
        LoadingDialog.show(this.getContext(), AppUtils.appContext.getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, Object> param = new HashMap<>();
        param.put("skey", AppUtils.deviceToken);
        if (hasCartList) {
            List<CartRequest> cartList = buildCartRequests();
            if (cartList.size() > 0) {
                param.put("list", cartList);
            }
        }
        Map<String, Object> requestVal = new HashMap<>();
        requestVal.put("c", "cart");
        requestVal.put("a", "getCart");
        requestVal.put("val", param);
        ZenviDexNet.doPostWithHandleError(this.getContext(), this, url, 700, requestVal);
    }

    /**
     * Copies the four selected-total fields from CartManager's last cart data into the snapshot
     * and redraws the totals. Both cartData and the last cart data must be non-null here.
     */
    private void syncSelectedTotals() {
        cartData.setSelect_total_money(CartManager.getLastCartData().getSelect_total_money());
        cartData.setSelect_count(CartManager.getLastCartData().getSelect_count());
        cartData.setReal_discount_amount(CartManager.getLastCartData().getReal_discount_amount());
        cartData.setSelect_total_quantity(CartManager.getLastCartData().getSelect_total_quantity());
        refreshPrice();
    }

    // 更新当前商品的错误信息
    private void updateGoodsErrorMessage(String message) {
        if (goodsId != null) {
            Map<String, CartShowResult.CartShowBean> map = CartManager.getCartGoodsMap(goodsId);
            if (map != null) {
                for (String priceKey : map.keySet()) {
                    String key = goodsId + "|" + priceKey;
                    if (StringUtils.isEmpty(message)) {
                        errorMessages.remove(key);
                        continue;
                    }
                    errorMessages.put(key, message);
                }
            }
        }
        updateInvalidTips(errorMessages.size());
    }

    /**
     * For each server error, finds the first adapter row whose cart key matches and that
     * CartManager.isValidCartItem accepts, and adds it. Each error yields at most one row, and
     * errors without a matching row are skipped.
     */
    private List<NewCartResult.DataBean.ListBean> collectInvalidItems() {
        List<NewCartResult.DataBean.ListBean> cartInvalidItems = new ArrayList<>();
        for (CartBaseInfoResult.CartErrorResponse error : cartData.getErrors()) {
            String targetErrorKey = CartManager.buildCartKey(error.price_id, error.promotion_id, error.promotion_type);

            for (CartItem cartItem : cartAdapter.getData()) {
                if (!(cartItem instanceof NewCartResult.DataBean.ListBean)) {
                    continue;
                }
                NewCartResult.DataBean.ListBean cartListItem = (NewCartResult.DataBean.ListBean) cartItem;
                String cartErrorKey = CartManager.buildCartKey(cartListItem.getPrice_id(), cartListItem.getPromotion_id(), cartListItem.getPromotion_type());
                // Keys are compared through the same buildCartKey form of price id, promotion id
                // and type that refreshErrorMessages uses.
                if (targetErrorKey.equals(cartErrorKey) && CartManager.isValidCartItem(cartListItem)) {
                    cartInvalidItems.add(cartListItem);
                    break;
                }
            }
        }
        return cartInvalidItems;
    }

    private void openUnableGoods() {
        List<NewCartResult.DataBean.ListBean> cartInvalidItems = ListUtils.copyOf(collectInvalidItems());
        //标记不可选
        for (NewCartResult.DataBean.ListBean itemList : cartInvalidItems) {
            // Changes the copied list's row objects so UnableCartGoodsActivity shows them as not
            // selectable, using the "unable_goods" template.
            itemList.setCanSelected(false);
            itemList.setTemplate_id("unable_goods");
        }

        //打开不可下单的商品列表Activity。

        Intent intent = new Intent(getActivity(), UnableCartGoodsActivity.class);
        // The list is sent as a Serializable extra with request code 100. onActivityResult reloads
        // the cart when that screen returns RESULT_OK.
        intent.putExtra("data", (Serializable) cartInvalidItems);
        AppUtils.startFragmentForResultSlideRight(intent, this, 100);
    }

    /**
     * On success it opens order confirmation first and then runs the callback. On failure the
     * reply fields are checked in a fixed order: notice, newCartIsExceptionCountMsg,
     * customErrorType "isInvalidPromotion", the two numeric customErrorType strings, and finally
     * the plain message. Only the first present one is acted on.
     */
    private void handleSubmitResult(Object o, SubmitCallback callback) {
        if (JsonUtils.isSuccess(o.toString())) {
            goConfirmOrder(o);
            if (callback != null) {
                callback.onSubmitSuccess();
            }
        } else {

            String message
                    = JsonUtils.getJsonString(o.toString(), "message");
            if (TextUtils.isEmpty(message)) {
                message = "提交失败，请检查商品";
            }
            String notice = JsonUtils.getJsonString(o.toString(), "data", "notice");
            String newCartIsExceptionCountMsg = JsonUtils.getJsonString(o.toString(), "newCartIsExceptionCountMsg");
            String customErrorType = JsonUtils.getJsonString(o.toString(), "customErrorType");
            String customErrorTypeMsg = JsonUtils.getJsonString(o.toString(), "customErrorTypeMsg");

            // Each failure branch except the distribution one reloads the cart before showing its
            // message, so the list reflects the server's corrections.
            if (!TextUtils.isEmpty(notice)) {
                reloadCart();
                showToast(notice);
            } else if (!StringUtils.isEmpty(newCartIsExceptionCountMsg)) {
                reloadCart();
                DialogFactory.createThreeFieldDialog(getActivity(), new DHBDialog.DialogClickListener() {
                    @Override
                    public void onNegativeClick(DHBDialog dhbDialog, View view, Object o) {
                        dhbDialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick(DHBDialog dhbDialog, View view, Object o) {
                        openUnableGoods();
                        dhbDialog.dismiss();
                    }
                }, newCartIsExceptionCountMsg, getString(R.string.string_cart_error_btn_text), getString(R.string.quxiao_yiv)).show();
            } else if (!StringUtils.isEmpty(customErrorType) && customErrorType.equals("isInvalidPromotion")) {
                reloadCart();
                showInvalidPromotionDialog(customErrorTypeMsg);
            } else if (!StringUtils.isEmpty(customErrorType) && customErrorType.equals("5001006000")) {
                reloadCart();
                showStockErrorDialog(customErrorTypeMsg);
            } else if (!StringUtils.isEmpty(customErrorType) && customErrorType.equals("20211228164501")) {
                // This branch skips the reload. The dialog reports back through
                // onDistributionChanged, which reloads after the change.
                DistributionDialog dialog = new DistributionDialog(getActivity(), this);
                dialog.show();
            } else {
                reloadCart();
                showToast(message);
            }
        }
    }

    private void showToast(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * can_changed turns false if any selected row has origin type "1", "4", "6" or "7".
     * top_category_is_service turns false if any row, selected or not, has "F". For example, an
     * unselected "F" row plus a selected type-"4" row gives both false. With no snapshot both stay
     * true.
     */
    private Map<String, Boolean> computeCheckFlags() {
        boolean can_changed = true;
        //是否只有服务类商品
        boolean top_category_is_service = true;
        if (cartData != null) {
            for (NewCartResult.DataBean.ListBean itemList : cartData.getList()) {
                // Once a flag has turned false its check is skipped, and the loop stops early when
                // both are false, since neither can turn true again.
                if (can_changed && itemList.is_selected()) {
                    if ("1".equals(itemList.getOrigin_type()) || "4".equals(itemList.getOrigin_type()) || "6".equals(itemList.getOrigin_type())
                            || "7".equals(itemList.getOrigin_type())) {
                        can_changed = false;
                    }
                }

                if (top_category_is_service) {
                    //如果有一个不为服务
                    if ("F".equals(itemList.getTop_category_is_service())) {
                        top_category_is_service = false;
                    }
                }
                if (!can_changed && !top_category_is_service) {
                    break;
                }
            }
        }
        Map<String, Boolean> parameters = new HashMap<>();
        parameters.put("can_changed", can_changed);
        parameters.put("top_category_is_service", top_category_is_service);
        return parameters;
    }

    private void bindListeners() {
        setupRefresh();//设置下拉刷新
        // The tag moves between "zd" and "zk"; the "zd" tag means groups are expanded and becomes
        // collapsed. Each row gets the same hide flag, and the adapter redraws with it.
        showHintBtn.setOnClickListener((View v) -> {
            //组头部显示/隐藏
            boolean isHidden;
            if ("zd".equals(v.getTag())) {
                showHintBtn.setText("展开");
                showHintBtn.setTag("zk");
                isHidden = true;
            } else {
                showHintBtn.setText("折叠");
                showHintBtn.setTag("zd");
                isHidden = false;
            }
            try {
                for (CartItem cartItem : cartAdapter.getData()) {
                    NewCartResult.DataBean.ListBean itemList = (NewCartResult.DataBean.ListBean) cartItem;
                    itemList.setNeedHide(isHidden);
                }
                if (cartAdapter != null) {
                    cartAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The tag is flipped first, so the isEditMode call below already reports the new mode.
        editBtn.setOnClickListener((View v) -> {
            //管理视图
            if ("bj".equals(v.getTag())) {
                editBtn.setText("完成");
                editBtn.setTag(EDIT_DONE_TAG);
            } else {
                editBtn.setText("编辑");
                editBtn.setTag("bj");
            }

            final boolean editMode = isEditMode();
            if (editMode) {
                countInfo2.setVisibility(View.VISIBLE);
                scBtn.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.GONE);
                countInfo.setVisibility(View.GONE);
                addBtn.setText("删除");
                addBtn.setTag("delete");
                // Entering edit mode saves each row's ordering selection and clears it, so
                // deletion starts from nothing selected.
                selectedStates.clear();
                for (NewCartResult.DataBean.ListBean itemList : cartData.getList()) {
                    selectedStates.add(itemList.is_selected());
                    itemList.setIs_selected(false);
                }
                List<NewCartResult.DataBean.ListBean> listBeans = this.cartAdapter.getSelectedGoods();
                updateGoodsCountText(listBeans);

            } else {
                countInfo2.setVisibility(View.GONE);
                scBtn.setVisibility(View.GONE);

                priceLayout.setVisibility(View.VISIBLE);
                countInfo.setVisibility(View.VISIBLE);

                addBtn.setText("下单");
                addBtn.setTag("order");
                //恢复原始选中状态
                for (int i = 0; i < cartData.getList().size(); i++) {
                    NewCartResult.DataBean.ListBean itemList = cartData.getList().get(i);
                    // Leaving edit mode restores the saved flags by index. The size check avoids
                    // an out-of-range read when the list grew while editing; added rows keep their
                    // current flag.
                    if (selectedStates.size() > i) {
                        itemList.setIs_selected(selectedStates.get(i));
                    }
                }
                selectedStates.clear();
            }
            if (cartAdapter != null) {
                cartAdapter.postNotifyDataSetChanged();
            }

        });
        // Toggles the select-all button, then calls the adapter's setEditing when it becomes
        // selected and setAllSelected when it becomes cleared, passing the current edit mode to
        // each. The whole list is then sent as the choose request.
        selectBtn.setOnClickListener((View v) -> {
            //全选
            selectBtn.setSelected(!selectBtn.isSelected());
            if (cartAdapter != null) {
                if (selectBtn.isSelected()) {
                    cartAdapter.setEditing(isEditMode());
                } else {
                    cartAdapter.setAllSelected(isEditMode());
                }
                sendChooseRequest(true);//全选
                List<NewCartResult.DataBean.ListBean> listBeans = cartAdapter.getSelectedGoods();
                updateGoodsCountText(listBeans);
            }

        });
        scBtn.setOnClickListener((View v) -> {
            //收藏
            if (cartAdapter == null) {
                return;
            }
            // Selected goods ids are joined with commas. For example, ["12","15"] becomes "12,15",
            // and an empty selection becomes an empty string, which addFavorite rejects.
            List<String> goodsIds = cartAdapter.getSelectedGoodsIds();
            String goodsIdStr = StringUtils.join(",", goodsIds);
            addFavorite(goodsIdStr);
        });
        addBtn.setOnClickListener((View v) -> {
            //下单确认
            if ("delete".equals(v.getTag())) {//删除商品
                // In delete mode, a lit select-all goes through CartManager.confirmDelete;
                // otherwise the selected rows go to deleteCartGoods with true.
                if (selectBtn.isSelected()) {
                    List<CartDeleteReq> delRequest = CartDeleteReq.getCartDeleteReq(cartAdapter.getItems());
                    CartManager.confirmDelete(getContext(), delRequest);
                } else {
                    if (cartAdapter != null) {
                        //用CartDeleteReq 封装选中的商品
                        List<CartDeleteReq> delReq = CartDeleteReq.getCartDeleteReq(cartAdapter.getItems());
                        CartManager.deleteCartGoods(getContext(), delReq, true);
                    }
                }
            } else {
                // The loading dialog is shown here because submitCart's guard clauses dismiss it
                // when they stop the submit.
                LoadingDialog.show(getContext(), "");
                submitCart(null, null);
            }
        });

        checkInvalidBtn.setOnClickListener((View v) -> {
            openUnableGoods();
        });
    }

    /**
     * Returns false when the tag is not set; the NullPointerException from the null tag is caught.
     */
    public boolean isEditMode() {
        try {
            return editBtn.getTag().equals(EDIT_DONE_TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unsubscribes together with the view so events do not reach views that ButterKnife has
     * unbound.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * Showing the fragment again, as in a tab switch, reloads with the local cart list so changes
     * made on other screens are merged.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadCart(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CartFragment");
    }

    /**
     * Resets the shared addCartTag to this fragment on each resume and asks GoodsUtils to redraw
     * the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CartFragment");
        CartManager.addCartTag = CartFragment.class.getSimpleName();
        GoodsUtils.notifyRecyclerChanged(cartAdapter);
    }

    /**
     * After an add-to-cart, copies the new totals from CartManager and replaces the error list.
     * has_error and the tips bar are then set from the error count, and a null list counts as 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCartEvent(EventAddCartNew eventAddCartNew) {
        GoodsUtils.notifyRecyclerChanged(cartAdapter);

        syncSelectedTotals();
        cartData.setErrors(eventAddCartNew.error);
        int errorSize = eventAddCartNew.error == null ? 0 : eventAddCartNew.error.size();
        cartData.setHas_error(errorSize != 0);
        updateInvalidTips(errorSize);
    }


    /**
     * Routes CartManager's change notifications. Selection changes only resync totals and ADD
     * patches rows in place. The delete variants reload from the server; DELETE_ALL and
     * DELETE_INVALID first drop rows locally so the screen updates before the reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartRefreshEvent(CartRefreshEvent refreshEvent) {
        switch (refreshEvent.type) {
            case SELECTED:
                syncSelectedTotals();
                break;
            case DELETE:
                loadCart(false);
                break;
            case DELETE_ALL:
                cartData.getList().clear();
                //清空购物车
                if (cartAdapter != null) {
                    cartAdapter.clearData();
                }
                loadCart(false);
                break;
            case ADD:
                updateChangedItems(refreshEvent.updateList);
                break;
            case DELETE_INVALID:
                removeInvalidGoods();
                loadCart(false);
                break;
            case DELETE_INVALID_PROMOTION:
                //清除失效活动
                loadCart(false);
                break;
        }
    }

    /**
     * Request code 100 is the UnableCartGoodsActivity launch from openUnableGoods.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            loadCart(false);
        }
    }

    /**
     * Binds views before registering and wiring listeners, because both the handlers and
     * loadCart's reply handling use the bound views.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_cart, null);
        ButterKnife.bind(this, view);

        registerEventBus();
        bindListeners();

        loadCart(true);
        return view;
    }

    /**
     * Only a failed cart load needs handling here, to stop the pull-to-refresh animation; other
     * keys rely on the network helper's default error handling.
     */
    @Override
    public void networkFailure(int key, Object o) {
        switch (key) {
            case 700:
                refreshLayout.finishRefreshing();
                break;
        }
    }

    /**
     * Dispatches replies by request key: 700 is the cart load, 417 the favorite and 2033 the
     * removal of invalid promotions.
     */
    @Override
    public void networkSuccess(int key, Object o) {
        switch (key) {
            case 700:
                //刷新
                refreshLayout.finishRefreshing();
                NewCartResult res = JsonUtils.fromJsonTyped(o.toString(), NewCartResult.class);
                if (res != null && res.getData() != null) {
                    // The snapshot is stored and handed to CartManager before refreshErrorMessages
                    // and renderCartList, since both read cartData and the adapter depends on
                    // CartManager's cart data.
                    this.cartData = res.getData();
                    CartManager.loadCartList(cartData.getList(), cartData.getErrors());
                    refreshErrorMessages();
                    renderCartList();
                }
                break;
            case 417:
                ToastUtil.showToast(getString(R.string.yishoucang_wp0));
                break;
            case 2033:
                loadCart(false);
                break;
        }
    }

    /**
     * Called by the distribution dialog opened from handleSubmitResult; reloads without resending
     * the local list.
     */
    @Override
    public void onDistributionChanged() {
        loadCart(false);
    }
}
