/*
 * Sends every goods detail request through one post helper and routes each reply, by its request
 * code, to the matching GoodsDetailView method. Callers start a request with an Activity and a
 * goods id, and networkSuccess later parses the JSON and calls the view, so results never come
 * back as return values. The view given at construction is the only state the presenter holds.
 * Every request goes to the same base URL and carries the device token as skey.
 */
package com.rs.dhb.goodsdetail.presenter;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.ChatInfoResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.NGoodsDetailResult;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goodsdetail.view.GoodsDetailView;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.goods.model.MGoodsDetailResult;

/**
 * Loads what the goods detail screen shows (the goods, related goods, combined prices) and runs
 * its actions (follow, share, chat, the options of a related goods), handing the replies to the
 * GoodsDetailView.
 */
public class GoodsDetailPresenter implements NetworkCallback {

    /**
     * Request codes are passed to the network call and matched again in networkSuccess, so each
     * one must stay distinct. A code with no case there is ignored.
     */
    private static final int DETAIL = 401;
    private static final int RELATED = 402;
    private static final int COMBINED = 403;
    private static final int OPTIONS = 404;
    private static final int FOLLOW = 420;
    private static final int CHAT = 430;
    private static final int SHARE = 465;
    private static final int SHARE_CONFIRM = 458;

    private final GoodsDetailView view;

    public GoodsDetailPresenter(GoodsDetailView view) {
        this.view = view;
    }

    /**
     * Puts skey into the caller's val map, so that map is changed. val then travels as one JSON
     * string under "val", next to the controller and action names.
     */
    private void post(Activity activity, String c, String a, int code, Map<String, String> val) {
        val.put("skey", AppUtils.deviceToken);
        Map<String, String> params = new HashMap<>();
        params.put(C.Controller, c);
        params.put(C.Action, a);
        params.put("val", JsonUtils.mapToJson(val));
        ZenviDexNet.doPostWithHandleError(activity, this, C.BaseUrl, code, params);
    }

    /**
     * Returns a new map on every call, so the skey and any extra keys added later never leak
     * between requests.
     */
    private static Map<String, String> goods(String goodsId) {
        Map<String, String> val = new HashMap<>();
        val.put("goods_id", goodsId);
        return val;
    }

    public void loadGoodsDetail(Activity activity, String goodsId, String fullGiftId) {
        Map<String, String> val = goods(goodsId);
        // full_gift_id is sent only when one is given. Otherwise the request carries just goods_id
        // and skey.
        if (fullGiftId != null) {
            val.put("full_gift_id", fullGiftId);
        }
        post(activity, C.ControllerDH, C.ActionGDM, DETAIL, val);
    }

    public void loadRelatedGoods(Activity activity, String goodsId) {
        post(activity, C.ControllerDH, C.ActionRLTGDS, RELATED, goods(goodsId));
    }

    /** The parts of a combined goods (type "2") with their prices. */
    public void loadCombinedPrices(Activity activity, String goodsId) {
        Map<String, String> val = goods(goodsId);
        // Type "2" asks for the parts of a combined goods.
        val.put("type", "2");
        post(activity, C.ControllerDH, C.ActionGPG, COMBINED, val);
    }

    public void toggleFollow(Activity activity, String goodsId) {
        post(activity, C.ControllerDH, C.ActionFLGS, FOLLOW, goods(goodsId));
    }

    public void share(Activity activity, String goodsId) {
        post(activity, C.ControllerDH, C.ActionMGoodsShare, SHARE, goods(goodsId));
    }

    public void createDiyShare(Activity activity, String goodsId, String shareTitle, String price) {
        Map<String, String> val = goods(goodsId);
        val.put("share_title", shareTitle);
        val.put("price", price);
        // Marks the request as coming from the Android client. Its reply is handled under
        // SHARE_CONFIRM.
        val.put("source_device", "android");
        post(activity, C.ControllerDH, "shareGoodsConfirm", SHARE_CONFIRM, val);
    }

    public void requestChat(Activity activity, String goodsId) {
        // This request uses the Index controller, not ControllerDH like every other request here.
        post(activity, "Index", "getIMaccount", CHAT, goods(goodsId));
    }

    /** The options of a related goods, for its add-to-cart dialog. */
    public void viewGoods(Activity activity, String goodsId) {
        post(activity, C.ControllerDH, C.ActionGMO, OPTIONS, goods(goodsId));
    }

    /** Brings the cart badge up to date with the cart kept by CartManager. */
    public void refresh() {
        view.refreshCart();
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        // Every reply is handled as a JSON string, and the request code decides how it is parsed.
        String json = result.toString();
        switch (requestCode) {
            case DETAIL:
                NGoodsDetailResult detail = JsonUtils.fromJsonTyped(json, NGoodsDetailResult.class);
                // A reply that fails to parse still reaches the view, as null.
                view.onGoodsDetailLoaded(detail == null ? null : detail.getData());
                break;
            case RELATED:
                // Only data.list is parsed, as a typed list of GoodsItem. The TypeToken keeps the
                // element type for the parser.
                List<GoodsItem> related = JsonUtils.fromJsonTyped(JsonUtils.getJsonString(json, "data", "list"),
                        new TypeToken<List<GoodsItem>>() {}.getType());
                view.showRelatedGoods(related);
                break;
            case COMBINED:
                ArrayList<MGoodsDetailResult.MGoodsPriceCombined> parts = JsonUtils.fromJsonTyped(
                        JsonUtils.getJsonString(json, "data", "list"),
                        new TypeToken<ArrayList<MGoodsDetailResult.MGoodsPriceCombined>>() {}.getType());
                view.updateCombinedPrices(parts);
                break;
            case OPTIONS:
                NOptionsResult options = JsonUtils.fromJsonTyped(json, NOptionsResult.class);
                // No dialog is shown unless the options reply parses and has data.
                if (options != null && options.getData() != null) {
                    view.showAddToCartDialog(options.getData());
                }
                break;
            case FOLLOW:
                // The reply body is not read; the view learns only that the follow state changed.
                view.onFollowChanged();
                break;
            case SHARE:
                // Passes the is_diy, share_title and price values under data straight to the view.
                view.showDiyShareDialog(JsonUtils.getJsonString(json, "data", "is_diy"),
                        JsonUtils.getJsonString(json, "data", "share_title"),
                        JsonUtils.getJsonString(json, "data", "price"));
                break;
            case SHARE_CONFIRM:
                // Renames the reply's keys to the share_* keys the view receives. For example,
                // data.subtitle becomes share_content and data.share_link becomes share_url.
                Map<String, String> share = new HashMap<>();
                share.put("share_title", JsonUtils.getJsonString(json, "data", "title"));
                share.put("share_content", JsonUtils.getJsonString(json, "data", "subtitle"));
                share.put("share_url", JsonUtils.getJsonString(json, "data", "share_link"));
                share.put("share_img", JsonUtils.getJsonString(json, "data", "picture"));
                view.showShareDialog(share);
                break;
            case CHAT:
                ChatInfoResult chat = JsonUtils.fromJsonTyped(json, ChatInfoResult.class);
                // Chat starts only when the reply parses and has data.
                if (chat != null && chat.data != null) {
                    view.startChat(chat.data.im_account, chat.data.im_password, chat.data.im_staff_account);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
    }
}
