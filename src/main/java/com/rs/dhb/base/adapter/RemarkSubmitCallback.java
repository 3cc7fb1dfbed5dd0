/*
 * After a remark is saved, tells the adapter's goods action listener which group and item changed,
 * passing the map built on confirm and null as the last argument, then closes the dialog. A failed
 * submission does nothing, so the dialog stays open.
 */
package com.rs.dhb.base.adapter;

import android.app.Dialog;

import com.zenvidex.dhbplugin.callback.NetworkCallback;

import java.util.Map;

class RemarkSubmitCallback implements NetworkCallback {

    final Map map;
    final Dialog dialog;
    final RemarkConfirmListener dialogListener;

    RemarkSubmitCallback(RemarkConfirmListener dialogListener, Map map, Dialog dialog) {
        this.dialogListener = dialogListener;
        this.map = map;
        this.dialog = dialog;
    }

    @Override
    public void networkFailure(int requestId, Object errObj) {

    }

    @Override
    public void networkSuccess(int requestId, Object sucObj) {
        dialogListener.fetchCallback.adapter.goodsActionListener.onAction(
                dialogListener.fetchCallback.groupIndex,
                dialogListener.fetchCallback.itemIndex,
                map,
                null);
        dialog.dismiss();
    }
}
