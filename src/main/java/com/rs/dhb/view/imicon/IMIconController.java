/*
 * Places one DragButton chat icon in a given ViewGroup. When tapped, it fetches IM account data
 * from the server and opens a peer-to-peer chat. addIconAt builds the button only once. Later
 * calls just make it visible again, so the first call's parent, position and goodsId stay in
 * force. A tap runs loadImAccount, which POSTs to the server, and its success callback passes the
 * returned accounts to loginIm. loginIm logs into the IM service only when not already logged in,
 * then starts the chat with the staff account. The context must be an Activity because
 * loadImAccount casts it.
 */
package com.rs.dhb.view.imicon;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.StatusCode;
import com.rs.dhb.R;
import com.rs.dhb.aidl.ImLoginCallback;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.config.C;
import com.rs.dhb.goods.model.ChatInfoResult;
import com.rs.dhb.message.model.IMLoginInfo;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.utils.IMHelper;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import io.reactivex.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class IMIconController {

    /**
     * The icon's side length in pixels. The constructor replaces 100 with the dimen_100_dip
     * resource.
     */
    public int iconSize = 100;
    private Context context;
    private DragButton dragButton;

    public IMIconController(Context content){
        this.context = content;
        // getDimension returns pixels already scaled for density. The fraction is dropped by the
        // int cast.
        iconSize = (int) context.getResources().getDimension(R.dimen.dimen_100_dip);
    }

    public void loadImAccount(final String goodsId) {
        LoadingDialog.show(context, "加载中...");
        String url = C.BaseUrl;
        // This inner map is sent as a JSON string under "val". goods_id is added only when
        // non-null and non-empty.
        Map<String,String> value = new HashMap();
        value.put("skey", AppUtils.deviceToken);
        value.put("from","android");
        if(goodsId != null && !"".equals(goodsId)) {
            value.put("goods_id",goodsId);
        }
        Map<String,String> map = new HashMap();
        // These three entries and the JSON payload form the POST body sent to C.BaseUrl.
        map.put("c","Index");
        map.put("a","getIMaccount");
        map.put("appname","IM");
        map.put("val", JsonUtils.mapToJson(value));
        // Casting context to Activity throws ClassCastException if the controller was built with
        // any other Context.
        ZenviDexNet.doPostWithHandleError((Activity) context, new NetworkCallback() {
            @Override
            public void networkSuccess(int requestCode, Object response) {
                ChatInfoResult chatInfoResult = (ChatInfoResult) JsonUtils.fromJson(response.toString(), ChatInfoResult.class);
                // If parsing yields null or has no data, the callback ends without logging in.
                if (chatInfoResult != null && chatInfoResult.data != null) {
                    ChatInfoResult.ChatInfoData data = chatInfoResult.data;
                    loginIm(data.im_account, data.im_password, data.im_staff_account);
                }
            }

            @Override
            public void networkFailure(int requestCode, Object response) {

            }
        }, url, 460, map);
    }

    public void hideIcon() {
        if(dragButton != null) {
            dragButton.setVisibility(View.GONE);
        }
    }

    public void loginIm(String imUser, String imPwd, final String staff_account) {
        // Binds the IM service and logs in only when not LOGINED. The chat then opens in the
        // callback, and only when loginStatus is 1.
        if(IMHelper.getLoginStatus() != StatusCode.LOGINED){
            IMHelper.bindIMService(context, imUser, imPwd, new ImLoginCallback() {
                @Override
                public void onLogin(IMLoginInfo imLoginInfo) throws RemoteException {
                    if (imLoginInfo.loginStatus == 1) {
                        IMHelper.startP2PChat(context, staff_account, 0);
                    }
                }

                @Override
                public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

                }
            });
        } else {
            // Already logged in, so the chat opens at once with no service binding.
            IMHelper.startP2PChat(context, staff_account, 0);
        }
    }

    public void showIcon(ViewGroup viewGroup) {
        showDefaultIcon(viewGroup, null);
    }

    public void showIconAt(ViewGroup viewGroup, float x, float y) {
        addIconAt(viewGroup, x, y, null);
    }

    /**
     * goodsId is captured by the click listener only when the button is first created. Later calls
     * with another goodsId do not change what a tap sends.
     */
    public void addIconAt(final ViewGroup viewGroup, float x, float y, @Nullable final String goodsId) {
        if(dragButton == null) {
            dragButton = new DragButton(context);
            dragButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.imservice));

            // The limits come from the parent's position and size at call time. Before the parent
            // is laid out its width and height are 0, so the limits would fall on its top-left
            // corner.
            dragButton.setMaxY((int) viewGroup.getY() + viewGroup.getHeight());
            dragButton.setMaxX((int)viewGroup.getX() + viewGroup.getWidth() );
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(iconSize,iconSize);
            dragButton.setLayoutParams(layoutParams);

            viewGroup.addView(dragButton);
            // The position is set after addView, on the view now in the parent.
            dragButton.setX(x);
            dragButton.setY(y);
            dragButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadImAccount(goodsId);
                }
            });
        } else {
            // The button already exists, so x, y, viewGroup and goodsId are ignored and only
            // visibility is restored.
            dragButton.setVisibility(View.VISIBLE);
        }
    }

    public void showDefaultIcon(final ViewGroup viewGroup,@Nullable final String goodsId) {
        // Puts the icon 1.25 icon sizes in from the right edge and two sizes up from the bottom.
        // With iconSize 100 on a 1080×1800 parent at 0,0, it lands at 955, 1600.
        float iconx = viewGroup.getX() + viewGroup.getWidth() - (int) (1.25*iconSize);
        float icony = viewGroup.getY()+viewGroup.getHeight()-2*iconSize;
        addIconAt(viewGroup, iconx, icony, goodsId);
    }
}
