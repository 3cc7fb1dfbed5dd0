/*
 * Carries one cart item's context (its adapter, flag, price id and group and item indexes) through
 * a remark fetch and on into the dialog that follows. On success it reads data.remark from the
 * response and opens a RemarkDialog prefilled with it. The dialog's confirm button goes to a
 * RemarkConfirmListener that reads these same fields. A failed request opens nothing.
 */
package com.rs.dhb.base.adapter;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.view.RemarkDialog;
import com.zenvidex.dhbplugin.callback.NetworkCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RemarkFetchCallback implements NetworkCallback {

    /**
     * Package-private so RemarkConfirmListener and RemarkSubmitCallback can reach the adapter and
     * the item's indexes through this object.
     */
    final CartNewAdapter adapter;
    final boolean flag;
    final int groupIndex;
    final int itemIndex;
    final String priceId;

    RemarkFetchCallback(CartNewAdapter adapter, boolean flag, String priceId, int groupIndex, int itemIndex) {
        this.adapter = adapter;
        this.flag = flag;
        this.priceId = priceId;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
    }

    @Override
    public void networkFailure(int requestId, Object errObj) {

    }

    @Override
    public void networkSuccess(int requestId, Object sucObj) {
        String remark = null;
        // If the response lacks data or remark, the exception is only printed and the dialog still
        // opens with a null remark.
        try {
            JSONObject rootJson = new JSONObject(sucObj.toString());
            JSONObject dataObj = rootJson.getJSONObject("data");
            remark = dataObj.getString("remark");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RemarkDialog remarkDialog = new RemarkDialog(adapter.context, R.style.Translucent_NoTitle,
                AppUtils.appContext.getString(R.string.quxiao_yiv),
                AppUtils.appContext.getString(R.string.queding_mqj), remark,
                new RemarkConfirmListener(RemarkFetchCallback.this));
        remarkDialog.show();
    }
}
