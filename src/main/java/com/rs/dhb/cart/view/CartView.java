/*
 * Callbacks a cart presenter uses to update the screen. They cover loaded and empty states,
 * invalid goods, appended or cleared rows, toasts and error dialogs, edit mode and the summary.
 * Results come as raw Objects or string maps for the view to interpret.
 */
package com.rs.dhb.cart.view;

import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;

import java.util.List;
import java.util.Map;

/**
 * The old cart screen as its presenter drives it.
 */
public interface CartView {

    void showInvalidGoods(List<GoodsOrder> invalidGoods);

    void onCartLoaded(Object result, boolean clearItems);

    void onEmptyCart();

    void clearItems();

    void showCollectedToast();

    void appendItems(List<Map<String, String>> mItems);

    void onSubmitSuccess();

    void setEmptyState(boolean active);

    void showRemovedToast();

    void showErrorDialog(String msg);

    void onCheckResult(Object result);

    void removeFooters();

    void refreshSummary();

    void toggleEditMode();

    void showToast(String msg);

    void confirmDelete();
}
