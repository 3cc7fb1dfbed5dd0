/*
 * Handles the remark dialog's buttons for one cart item: cancel just closes the dialog, while
 * confirm sends the typed remark through the adapter and leaves the dialog open until
 * RemarkSubmitCallback reports success.
 */
package com.rs.dhb.base.adapter;

import android.app.Dialog;

import com.rs.dhb.view.RemarkDialog;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

class RemarkConfirmListener implements RemarkDialog.RemarkDialogListener {

    final RemarkFetchCallback fetchCallback;

    RemarkConfirmListener(RemarkFetchCallback fetchCallback) {
        this.fetchCallback = fetchCallback;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirm(Dialog dialog, String content) {
        // The map carries is_remark and priceId on to the adapter's action listener after
        // submission.
        Map map = new HashMap();
        // is_remark is "F" when the text is empty or the item's flag is set, else "T"; for example
        // "ok" with flag false gives "T".
        map.put("is_remark", (StringUtils.isEmpty(content) || fetchCallback.flag) ? "F" : "T");
        map.put("priceId", fetchCallback.priceId);
        fetchCallback.adapter.submitRemark(fetchCallback.priceId, content, new RemarkSubmitCallback(this, map, dialog));
    }
}
