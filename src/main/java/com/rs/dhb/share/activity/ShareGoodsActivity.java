/*
 * Hosts a share options dialog for one goods item, built from the "goodsId" and "values" extras
 * and shown 300ms after creation. The dialog reports choices through dialogCallback. Editing the
 * title or the price opens a child screen with request code 100 or 200, and its result is written
 * back into the dialog. Confirm posts a shareGoodsConfirm request, and close finishes the
 * activity. When the reply reaches networkSuccess, its data fields are turned into a ShareDialog.
 */
package com.rs.dhb.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.callback.ResultCallback;
import com.rs.dhb.goods.activity.GoodsShareActivity;
import com.rs.dhb.share.view.ShareDialog;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import rs.dhb.manager.view.ShareOptionDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品分享
 */
public class ShareGoodsActivity extends Activity implements NetworkCallback {

    private ShareOptionDialog shareDialog;

    /**
     * Initial title, price and other values handed to the option dialog.
     */
    private Map<String, String> shareValues;

    private String goodsId;

    private ResultCallback dialogCallback = new ResultCallback() {

        @Override
        public void callBack(int flag, Object obj) {
            // Flag 1 carries the current title in obj; request codes 100 and 200 used here are the
            // ones onActivityResult checks.
            switch (flag) {
                case 1:// 修改标题
                    Intent titleIntent = new Intent(ShareGoodsActivity.this, ShareTitleSetActivity.class);
                    titleIntent.putExtra("title", obj.toString());
                    AppUtils.startActivityForResultSlideRight(titleIntent, ShareGoodsActivity.this, 100);
                    break;

                case 2:// 修改价格
                    Intent priceIntent = new Intent(ShareGoodsActivity.this, GoodsShareActivity.class);
                    priceIntent.putExtra("goodsId", goodsId);
                    AppUtils.startActivityForResultSlideRight(priceIntent, ShareGoodsActivity.this, 200);

                    break;
                case 3:// 确认分享
                    // 网络请求确认分享
                    submitShareConfirm();
                    break;

                case 4:// 直接关闭 退出当前页面
                    // Finishing is delayed by 300ms rather than done at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShareGoodsActivity.this.finish();
                        }
                    }, 300);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends the title and price currently held by the dialog, together with the goods id and
     * device token; params are JSON-encoded into "val" beside the controller and action names, and
     * 458 is the request flag.
     */
    private void submitShareConfirm() {
        LoadingDialog.show(this, "加载中...");
        String url = C.BaseUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppUtils.deviceToken);
        params.put("share_title", shareDialog != null ? shareDialog.getShareTitle() : null);
        params.put("goods_id", goodsId);
        params.put("price", shareDialog != null ? shareDialog.getSharePrice() : null);
        params.put("source_device", "android");

        Map<String, String> body = new HashMap<String, String>();
        body.put("c", "DingHuo");
        body.put("a", "shareGoodsConfirm");
        body.put("val", JsonUtils.mapToJson(params));

        ZenviDexNet.doPostWithHandleError(this, url, 458, body);
    }

    private void showShareDialog() {
        shareDialog = new ShareOptionDialog(this, R.style.Translucent_NoTitle_Anim, false, shareValues);
        shareDialog.setAnimation(R.anim.abc_slide_in_bottom);
        shareDialog.setCallback(dialogCallback);
        shareDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        goodsId = getIntent().getStringExtra("goodsId");
        shareValues = (Map<String, String>) getIntent().getSerializableExtra("values");
        // The dialog is opened 300ms after onCreate instead of immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showShareDialog();
            }
        }, 300);
    }

    @Override
    public void networkSuccess(int flag, Object jsonObject) {
        // Each field is read from data in the reply; a missing one becomes an empty string rather
        // than null.
        Object titleObj = JsonUtils.getJsonValue(jsonObject.toString(), "data", "title");
        Object descObj = JsonUtils.getJsonValue(jsonObject.toString(), "data", "subtitle");
        Object linkObj = JsonUtils.getJsonValue(jsonObject.toString(), "data", "share_link");
        Object pictureObj = JsonUtils.getJsonValue(jsonObject.toString(), "data", "picture");

        // This local map and the local dialog below are separate from the fields of the same
        // names, so the option dialog keeps its own state.
        Map<String, String> shareValues = new HashMap<String, String>();
        shareValues.put("share_title", titleObj != null ? titleObj.toString() : "");
        shareValues.put("share_content", descObj != null ? descObj.toString() : "");
        shareValues.put("share_url", linkObj != null ? linkObj.toString() : "");
        shareValues.put("share_img", pictureObj != null ? pictureObj.toString() : "");

        ShareDialog shareDialog = new ShareDialog(this, R.style.Translucent_NoTitle_Anim, this, shareValues);
        shareDialog.show();
    }

    @Override
    public void networkFailure(int flag, Object jsonObject) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matched on request code, not result code. The title comes back from
        // ShareTitleSetActivity and the price from GoodsShareActivity, and only the changed value
        // is passed, with the other as null.
        if (requestCode == 100 && data != null && shareDialog != null) {
            String shareTitle = data.getStringExtra("title");
            shareDialog.updateShareInfo(shareTitle, null);
        } else if (requestCode == 200 && data != null && shareDialog != null) {
            String shareTitle = data.getStringExtra("price");
            shareDialog.updateShareInfo(null, shareTitle);
        }
    }
}
