/*
 * Sends the app's HTTP requests through OkHttpUtils and reports each reply to a NetworkCallback,
 * passing along an int request code so that one callback can tell its requests apart. Every POST
 * helper first lets RequestGuard veto the params, adds a version key to the JSON held in "val",
 * posts the params as a form and reads the reply's "code" field. That code decides between
 * networkSuccess, networkFailure, ZenviDexNetNeedHandlerOtherCode and a session reset, which
 * clears stored keys and AppUtils device fields and opens a login or home screen. Each request
 * also overwrites the static mActivityContext.
 */
package com.rs.dhb.tools.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.me.activity.MeFragment;
import com.rs.dhb.utils.BitmapUtil;
import com.rs.dhb.utils.RequestGuard;
import com.rs.dhb.view.ConfirmDialog;
import com.zenvidex.dhbplugin.callback.NetworkCallback;
import com.zenvidex.dhbplugin.common.LocalStore;
import com.zenvidex.dhbplugin.common.PluginConstants;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 跟网络相关
 */
public class ZenviDexNet {
    /**
     * 移动网络
     */
    public static final int MOBILENET = 0;
    /**
     * wifi网络
     */
    public static final int WIFI = 1;
    /**
     * 未知网络连接
     */
    public static final int UNKNOW = 2;
    /**
     * 指定Timeout(毫秒)
     */
    public static final int TIMEOUT = 10 * 1000;
    /**
     * 获取购物车商品数量
     */
    public static final int GETCARTNUM = 101;
    /**
     * Request codes are opaque ints. The helpers never read them; they only hand them back to
     * networkSuccess, networkFailure or the 4012 handler, so a value matters only to the callback
     * that switches on it. GLOBALRIGHT shares 103 with ActionCustomer further down.
     */
    public static final int GLOBALRIGHT = 103;
    /**
     * Each value from 700 to 711 appears exactly once in this table, so the message-list requests
     * in that block can be told apart by code alone.
     */
    public static final int GETGETLEAVEMSGLIST = 704;
    /**
     * 获取系统信息
     */
    public static final int SYSTEMINFO = 100;
    /**
     * 获取商品首页数据
     */
    public static final int GOODSHOME = 102;
    /**
     * 获取商品菜单主题
     */
    public static final int THEME = 200;
    /**
     * 获取菜单
     */
    public static final int CATEGORY = 303;
    /**
     * CATEGORY1 to CATEGORY3 take 300 to 302, just below CATEGORY at 303, so each of the four
     * category requests has its own value.
     */
    public static final int CATEGORY1 = 300;
    public static final int CATEGORY2 = 301;
    public static final int CATEGORY3 = 302;
    /**
     * 获取购物车商品列表
     */
    public static final int CARTLISTFGM = 408;
    /**
     * HOMEMULTI at 399 sits directly below GOODSLISTFGM at 400, at the start of the 4xx block used
     * by goods and cart requests.
     */
    public static final int HOMEMULTI = 399;
    public static final int GOODSLISTFGM = 400;
    /**
     * 获取我的订单列表
     */
    public static final int ORDERSLISTFGM = 401;
    /**
     * 获取消息列表
     */
    public static final int MSGLISTFGM = 402;
    public static final int MELISTFGM = 403;
    /**
     * 获取商品多属性列表，用于选择属性
     */
    public static final int GOODSMULTOPTIONS = 404;
    /**
     * GOODSCARTITEM and GOODSDETAIL both equal 405. A callback switching on requestCode sees them
     * as one case, and Java rejects both as labels in the same switch because duplicate case
     * constants do not compile.
     */
    public static final int GOODSCARTITEM = 405;
    /**
     * 获取商品详情
     */
    public static final int GOODSDETAIL = 405;
    /**
     * 获取商品筛选条件
     */
    public static final int GOODSSCREENING = 406;
    /**
     * 添加商品到购物车
     */
    public static final int ADD2SHOPPINGCAR = 407;
    /**
     * 清空购物车
     */
    public static final int CARTDELETE = 409;
    /**
     * 免费领取赠品
     */
    public static final int CARTGIFT = 415;
    /**
     * CARTFOLLOW is 417, between CARTINVALID at 416 and CHECKISRED at 419. No constant in this
     * table uses 418.
     */
    public static final int CARTFOLLOW = 417;
    /**
     * 删除失效的商品
     */
    public static final int CARTINVALID = 416;
    /**
     * 飘红
     */
    public static final int CHECKISRED = 419;
    public static final int LIKEGOODS = 420;

    /**
     * CHECKMODIFYCODE is 585 and falls in the 58x range alongside SENDMODIFYCODE at 580,
     * ADDRESSADD at 588 and CITYINFO at 589, all distinct.
     */
    public static final int CHECKMODIFYCODE = 585;
    /**
     * 获取商品大图
     */
    public static final int GETBIGIMAGE = 421;
    /**
     * 搜索商品二维码
     */
    public static final int SEARCHBARCODE = 422;
    /**
     * 绑定设备
     */
    public static final int BINDDEVICE = 423;
    /**
     * 把商品加入购物车
     */
    public static final int ADD2SHOPPINGCARNEW = 424;
    /**
     * 获取最后一次搜索关键字
     */
    public static final int GETLASTESCHWORD = 425;
    /**
     * 根据关键字数据库查询商品
     */
    public static final int GETRELATIONGOODS = 426;
    /*组合支付页面静态数据*/
    public static final int COMBINEDSTATICS = 427;
    /**
     * COMBINEDUNPADLIST is 428, between COMBINEDSTATICS at 427 and PAYCOMBINEDSTATICS at 429.
     * PAYCONFIRM is the payment code that sits far outside this run, at 1045.
     */
    public static final int COMBINEDUNPADLIST = 428;
    /**
     * 支付页面数据
     */
    public static final int PAYCOMBINEDSTATICS = 429;
    /**
     * 支付页面数据，支付完成
     */
    public static final int PAYCONFIRM = 1045;
    /**
     * 获取订单留言列表
     */
    public static final int GETORDERMSGLIST = 701;
    /**
     * 点赞订单/退单
     */
    public static final int LIKEORDER = 552;
    /**
     * 评论订单/退单
     */
    public static final int LEAVEMSGONORDER = 551;
    // /////////////////////////////////////////////退单专区
    /**
     * 获取退换货单详情
     */
    public static final int RETURNSCONTENT = 510;
    /**
     * 退货单商品详情
     */
    public static final int RETURNSGOODSLIST = 511;
    /**
     * 退货单 - 审批结果 和 退回地址
     */
    public static final int RETURNSSENDMODE = 512;
    /**
     * SENDCODE and CONFIRMCODE take 513 and 514, inside the 51x run used by the returns constants
     * around them.
     */
    public static final int SENDCODE = 513;
    public static final int CONFIRMCODE = 514;
    /**
     * 撤回发货
     */
    public static final int REVOKE_SHIPS = 515;
    /**
     * SHIPS_DEFAULT is 516, one above REVOKE_SHIPS at 515. The value 515 is also used by
     * SETNEWPASS later in the table.
     */
    public static final int SHIPS_DEFAULT = 516;

    /**
     * ADDRESSSUBMIT is 508, while DELETE_ADDRESSSUBMIT near the end of the table uses 5008, so the
     * two address submissions stay distinct.
     */
    public static final int ADDRESSSUBMIT = 508;
    /**
     * 申请退货
     */
    public static final int RETURNGOODS = 506;
    /**
     * 订单私钥请求
     */
    public static final int GETPRIVATEKEY = 505;
    /**
     * 取消发货
     */
    public static final int CANCEL_SEND = 519;
    /**
     * 确认发货
     */
    public static final int CONFIRM_SEND = 518;
    /**
     * 已收货
     */
    public static final int CONFIR_RECEIVED = 520;
    /**
     * CHECKMOBILE equals CONFIR_RECEIVED at 520. A callback handling both requests has to tell
     * them apart by something other than the code.
     */
    public static final int CHECKMOBILE = 520;

    /**
     * 获取弹出红包
     */
    public static final int REDPACKLIST = 521;
    /**
     * 重置密码
     */
    public static final int RESETPASSWORD = 2009;
    /**
     * CHECKCART is 410 and CHECKCARTBACK is 450, two separate values for the cart check requests.
     */
    public static final int CHECKCART = 410;
    /**
     * CHECKCART2 is 412, the same value as ORDERLIST below, so the two requests share one case in
     * any switch on requestCode.
     */
    public static final int CHECKCART2 = 412;
    public static final int CHECKCARTBACK = 450;
    /**
     * 提交订单
     */
    public static final int SUBMITORDER = 411;
    /**
     * 获取订单列表
     */
    public static final int ORDERLIST = 412;
    /**
     * 获取订单详情
     */
    public static final int ORDERDETAIL = 413;
    /**
     * 发送红包
     */
    public static final int SENDREDPACK = 414;
    /**
     * CHOOSECOMPANY shares 555 with COPYORDERS, and ORDEREXTRAFILE on the next line shares 550
     * with GETALLCOMPANYINFO.
     */
    public static final int CHOOSECOMPANY = 555;
    public static final int ORDEREXTRAFILE = 550;
    public static final int GETLOGISTICS = 556;
    /**
     * GETPAYMENTCONTENT at 557 is next to GETLOGISTICS at 556 in the 55x order block, which runs
     * from 549 up to 563.
     */
    public static final int GETPAYMENTCONTENT = 557;
    /**
     * 检测订单付款状态
     */
    public static final int CHECKPAYSTATUS = 448;
    /**
     * CONFIRMRECEIPT at 558 and OFFLINECANCEL at 559 are each used only once in this table.
     */
    public static final int CONFIRMRECEIPT = 558;
    public static final int OFFLINECANCEL = 559;
    /**
     * OFFLINECONFIRM is 560, the same value as CHOISETRADE a few lines down.
     */
    public static final int OFFLINECONFIRM = 560;
    public static final int SYNPRICE = 2004;
    /**
     * OFFLINERETURN is 561, also the value of CRASHUPLOAD, so a response for either arrives under
     * the same request code.
     */
    public static final int OFFLINERETURN = 561;
    public static final int CHOISETRADE = 560;
    public static final int ISSORDEREXTEND = 549;
    /**
     * GETIMACCOUNT at 460 through ADDMULTI at 461, together with ADDOPTIONS at 462, make up a 46x
     * block of distinct values. The nearby share codes take 455, 456 and 458.
     */
    public static final int GETIMACCOUNT = 460;
    public static final int CARTANDRELATIONS = 459;
    public static final int SHAREGOODSSETSAVE = 455;
    public static final int SHAREGOODSSET = 456;
    public static final int GOODSPROMOTIONS = 466;
    public static final int RECORDSEARCHLOG = 463;
    public static final int GOODSSHARE = 465;
    public static final int SHAREGOODSCONFIRM = 458;
    public static final int POSTLEVMSG = 707;
    public static final int ADDMULTI = 461;
    public static final int GETLEVMSGLIST = 706;
    /**
     * GETCLIENTLIST at 1001 is an int. CODE_1001 further down is the String "1001", which is
     * compared against the server's reply code, so the two never meet.
     */
    public static final int GETCLIENTLIST = 1001;
    /**
     * 获取系统消息
     */
    public static final int GETSYSMSGLIST = 702;
    /**
     * 获取系统消息详情
     */
    public static final int GETSYSMSGDETAIL = 703;

    /**
     * REQUESTACCOUNT to COMPANYSUBMIT take 600, 601, 603 and 604. The gap at 602 is filled by
     * GETBUDGETLIST later in the table.
     */
    public static final int REQUESTACCOUNT = 600;
    public static final int SUBMITACCOUNT = 601;
    public static final int COMPANYINFO = 603;
    public static final int COMPANYSUBMIT = 604;

    /**
     * GETBUDGETFILTER at 606 and BUDGEDETAIL at 605 are grouped with BRANDPERMISSION, which sits
     * in the 10xx range at 1019.
     */
    public static final int GETBUDGETFILTER = 606;
    public static final int BRANDPERMISSION = 1019;
    public static final int BUDGEDETAIL = 605;
    /**
     * 获取订单列表支付方式
     */
    public static final int ORDERSPAYMENT = 554;
    /**
     * ORDERGOODSLIST at 500 through ORDERGOODSLIST_S at 503 are the 50x order codes. ORDERSTATUS
     * at 501 is shared with SHIPSATTACHMENT.
     */
    public static final int ORDERSCREENING = 502;
    public static final int ORDERGOODSLIST = 500;
    public static final int ORDERSTATUS = 501;
    /**
     * GETNORMALONE is 1054, between DELETEONE at 1053 and GETPLUSONE at 1055.
     */
    public static final int GETNORMALONE = 1054;
    public static final int ORDERGOODSLIST_S = 503;
    /**
     * 找区域
     */
    public static final int GETAREAINFO = 1005;
    /**
     * GETCITYINFO is 1006, next to GETAREAINFO at 1005. CITYINFO, a different request, uses 589.
     */
    public static final int GETCITYINFO = 1006;
    /**
     * 获取收货地址
     */
    public static final int RECEIVEADDRLIST = 507;
    /**
     * GETSTAFFLIST and GETCLEARLIST take 1007 and 1008, and the SYN constants that follow take
     * 2005 to 2007.
     */
    public static final int GETSTAFFLIST = 1007;
    public static final int GETCLEARLIST = 1008;
    public static final int SYNCLIENT = 2005;
    public static final int ADDRESSADD = 588;
    public static final int SYNADDRESS = 2006;
    public static final int SYNCHECK = 2007;
    /**
     * CHECKINVALID is 2008, one below RESETPASSWORD at 2009, in the 20xx block.
     */
    public static final int CHECKINVALID = 2008;
    /**
     * 获取平台消息列表
     */
    public static final int GETMESSAGETYPELIST = 700;
    /**
     * 更新客户信息
     */
    public static final int UPDATECLIENT = 1009;
    /**
     * GETORDERLIST is 1011 in the 10xx manager range, separate from ORDERLIST at 412.
     */
    public static final int GETORDERLIST = 1011;
    /**
     * 订单筛选
     */
    public static final int MORDERSCREENING = 1012;
    /*付款收款记录*/
    public static final int RETURNRECEIVEMONEY = 1013;
    /**
     * GETORDERCOUNT is 1015. No constant here uses 1014.
     */
    public static final int GETORDERCOUNT = 1015;
    /*客户等级*/
    public static final int GETCLIENTRANK = 1016;
    /**
     * CLIENTRANKPIC and COMPANYDATE take 1017 and 1018, right after GETCLIENTRANK at 1016.
     */
    public static final int CLIENTRANKPIC = 1017;
    public static final int COMPANYDATE = 1018;
    /*退单筛选*/
    public static final int MRETURNORDERSCREENING = 1020;
    /**
     * GETCLIENTCONTENT is 1002, between GETCLIENTLIST at 1001 and CLIENTSCREENING at 1003.
     */
    public static final int GETCLIENTCONTENT = 1002;

    /*获取品牌*/
    public static final int GET_BRAND = 2030;

    /**
     * ASKEDCODE is 1029. DEFAULTCLIENT and GETPICTURE on the next two lines both equal 1030.
     */
    public static final int ASKEDCODE = 1029;
    public static final int DEFAULTCLIENT = 1030;
    public static final int GETPICTURE = 1030;

    /**
     * ORDERCOPY is 1031, the same value as MODIFYADDGOODS a few lines down.
     */
    public static final int ORDERCOPY = 1031;

    public static final int MODIFYGOODS = 1026;//修改商品属性
    public static final int MODIFYOPTIONS = 1027;//修改多属性套餐
    public static final int MODIFYADDGOODS = 1031;//修改添加商品属性
    public static final int AUDIFAILD = 1032;//审核拒绝
    /**
     * UPDATEGOODS is 1028, between MODIFYOPTIONS at 1027 and ASKEDCODE at 1029.
     */
    public static final int UPDATEGOODS = 1028;
    public static final int AUDICLIENT = 1033;//审核通过用户
    public static final int OUTSTORE = 1034;//出货
    /**
     * OUTSTORESEND shares 505 with GETPRIVATEKEY, although the constants around it are in the 103x
     * range.
     */
    public static final int OUTSTORESEND = 505;
    public static final int CONFIRMOUTSTORE = 1035;//订单发货
    /**
     * GETPAYINFORMATION through GETFINANCELIST take 1046 to 1051 in sequence, just after
     * PAYCONFIRM at 1045.
     */
    public static final int GETPAYINFORMATION = 1046;
    public static final int GETSERVICEAGREEMENT = 1047;
    public static final int ADDTRANSORDER = 1048;
    public static final int ADDTRANSORDERWX = 1049;
    public static final int ADDTRANSORDERALI = 1050;
    public static final int GETFINANCELIST = 1051;
    /**
     * INTERGRAL_INCOME_AND_EXPENSE is 1038, apart from the 2101 and 2102 used by GETINTEGRALINFO
     * and GETREBATEINFO.
     */
    public static final int INTERGRAL_INCOME_AND_EXPENSE = 1038;
    /**
     * The 80x payment codes run 800 to 803 and the 81x card codes run 810 to 813. ADDCARD at 812
     * is declared after GETCARDCODE at 813.
     */
    public static final int GETPAYMEHODS = 800;
    public static final int GETOFFLINELIST = 801;
    public static final int ALIPAYPAY = 802;
    public static final int WECHATPAY = 803;
    public static final int GETCARDLIST = 810;
    public static final int DELETECARD = 811;
    public static final int GETCARDCODE = 813;
    public static final int ADDCARD = 812;
    /**
     * DEPOSITPAY to SMARTRECEIPTPAY fill 903 to 908 with no repeats. GETPaymentFee takes 907.
     */
    public static final int DEPOSITPAY = 903;
    public static final int DELIVERYPAY = 904;
    public static final int GETRETURNATTACHMENT = 905;
    public static final int SMARTRECEIPTPAY = 908;
    public static final int GETPaymentFee = 907;
    /**
     * UPDATEDHB is 612 and UPDATERESSSUBMIT is 590. Both are distinct in this table.
     */
    public static final int UPDATEDHB = 612;
    public static final int UPDATERESSSUBMIT = 590;
    public static final int HOME_GET_DISCOUNTS = 2010;
    /**
     * CHECKRETURNGOODS is 504, the same value as LOGINSUBMMIT near the end of the table.
     */
    public static final int CHECKRETURNGOODS = 504;
    public static final int SALELIST = 1024;
    public static final int SALECONTENT = 1025;
    public static final int CLIENTSCREENING = 1003;
    public static final int SYNCATEGORY = 2003;
    /**
     * GETSETPRINTSIZE through SYNCONTENT take 2000 to 2002, and SYNCATEGORY is 2003.
     */
    public static final int GETSETPRINTSIZE = 2000;
    /*显示打印设置页面*/
    public static final int SHOWPRINT = 2001;
    public static final int SYNCONTENT = 2002;
    /**
     * LOGINOUT equals MYACCOUNT at 902, and MYINFO equals FEEDBACK at 901.
     */
    public static final int LOGINOUT = 902;
    public static final int MYINFO = 901;
    public static final int CHECKISSCONFIG = 1057;
    /**
     * The bank card codes run 1040 to 1044. SENDPAYSMS takes 1042 and SENDBINDCARDSMS takes 1043.
     */
    public static final int GETBANKCARDLIST = 1040;
    public static final int GETBANKLIST = 1041;
    public static final int SENDBINDCARDSMS = 1043;
    public static final int SENDPAYSMS = 1042;
    public static final int VERIFYANDBINDCARD = 1044;
    public static final int MYACCOUNT = 902;

    /**
     * 生成订单类型的中间-阿里-H5
     */
    public static final int ADDTRANSORDERALI_ALIPAY_H5 = 1056;
    /**
     * UPDATEDEFAULT at 1052 through CHECK_COLSE_ORDER at 1060 fill the top of the 10xx range,
     * along with ADDTRANSORDERALI_ALIPAY_H5 at 1056.
     */
    public static final int UPDATEDEFAULT = 1052;
    public static final int DELETEONE = 1053;
    public static final int GETPLUSONE = 1055;
    public static final int ADDTRANSORDERALI_WECHAT_MINI = 1058;
    public static final int GET_YZJ_WEBVIEW_URL = 1059;
    public static final int CHECK_COLSE_ORDER = 1060;
    public static final int FEEDBACK = 901;
    /**
     * SETNEWPASS is 515, the same as REVOKE_SHIPS.
     */
    public static final int SETNEWPASS = 515;
    public static final int SENDMODIFYCODE = 580;
    public static final int GETCLIENTTYPE = 1004;
    /**
     * GETCHECKCODE at 2025 and CHECKPASSWORD at 2026 sit beside CHECKCODE at 2024 and
     * GET_EDIT_PSW_CODE at 2023 from the later block.
     */
    public static final int GETCHECKCODE = 2025;
    public static final String SUCCESS = "SUCCESS";
    public static final int EDITPERSONINFO = 509;
    public static final int CHECKPASSWORD = 2026;
    public static final int CANCELRETURNS = 575;
    /**
     * GETCUSTOMLIST equals RETURNSCONTENT at 510.
     */
    public static final int GETCUSTOMLIST = 510;
    public static final int DISCOUNTS_CENTER_ACCEPT = 2015;
    public static final int DISCOUNTS_GET_FREIGHT = 2016;
    public static final int ABOUTDHB = 608;
    /**
     * Used as a case label by the POST handlers that also route 400 and 402. It has the same text
     * as the literal "1001" in the other handlers, so both forms match the same server code.
     */
    public static final String CODE_1001 = "1001";



    /**
     * 获取首页数据
     */
    public static final int HOMEINFO = 1100;

    /**
     * LAUNCH and VISITOR take 650 and 652. SUBMITOFFLINEINFO uses 900.
     */
    public static final int LAUNCH = 650;
    public static final int VISITOR = 652;
    public static final int SUBMITOFFLINEINFO = 900;
    /**
     * 获取订单
     */
    public static final int ORDERSCONTENT = 1090;
    /**
     * LEAVEMSGONRETURN is 553, next to LEAVEMSGONORDER at 551 and LIKEORDER at 552.
     */
    public static final int LEAVEMSGONRETURN = 553;

    /**
     * 修改订单价格
     */
    public static final int UPDATEORDERAMOUNT = 1091;
    /**
     * GETSTAFFDATA is 3002, following COMBOLIST at 3000 and COMBODETAIL at 3001.
     */
    public static final int	GETSTAFFDATA = 3002;
    public static final int	SUBMITGETLEAVEMSG = 705;
    public static final int BACKORDERS = 709;

    /**
     * ADDOPTIONS is 462, the value after ADDMULTI at 461.
     */
    public static final int ADDOPTIONS=462;

    /**
     * ActionCustomer is 103, the same as GLOBALRIGHT. ActionStandbyEvents and ActionGetPrivileges
     * take 104 and 105.
     */
    public static final int ActionCustomer = 103;
    public static final int ActionStandbyEvents = 104;
    public static final int ActionGetPrivileges = 105;
    /**
     * SHIPSATTACHMENT shares 501 with ORDERSTATUS, and LOGINSUBMMIT on the next line shares 504
     * with CHECKRETURNGOODS.
     */
    public static final int SHIPSATTACHMENT = 501;
    public static final int LOGINSUBMMIT = 504;
    /**
     * GETALLCOMPANYINFO (550), COPYORDERS (555) and CRASHUPLOAD (561) reuse the values of
     * ORDEREXTRAFILE, CHOOSECOMPANY and OFFLINERETURN.
     */
    public static final int GETALLCOMPANYINFO = 550;
    public static final int COPYORDERS = 555;
    public static final int CRASHUPLOAD = 561;
    /**
     * ORDERREMARK and ORDERINERCOMTION take 562 and 563. These values appear only once here.
     */
    public static final int ORDERREMARK = 562;
    public static final int ORDERINERCOMTION = 563;
    public static final int CITYINFO = 589;
    public static final int UPDATEREINVOICE = 591;
    public static final int GETBUDGETLIST = 602;
    public static final int MODIFYPWD = 607;
    public static final int SHARECONTENT = 609;
    public static final int PAYMENTLIST = 610;
    public static final int PAYMENTFILTER = 611;
    /**
     * CART_BASE_INFO and CART_ADD_NEW take 620 and 621, separate from ADD2SHOPPINGCAR at 407 and
     * ADD2SHOPPINGCARNEW at 424.
     */
    public static final int CART_BASE_INFO = 620;
    public static final int CART_ADD_NEW = 621;
    public static final int CANCELORDERS = 708;
    public static final int REVIEW = 710;
    public static final int GETACTIVITYMSGLIST = 711;
    public static final int SWIPCLIENT = 906;
    public static final int ADDCLIENT = 1010;
    /**
     * The collaborate, union goods and home section codes run 2017 to 2022, and the ME_ codes take
     * 2011 to 2014 below them.
     */
    public static final int GET_COLLABORATE_LIST = 2017;
    public static final int PUBLISH_UNION_GOODS = 2018;
    public static final int GET_UNION_GOODS = 2019;
    public static final int HOME_MID = 2020;
    public static final int HOME_TOP = 2021;
    public static final int HOME_BOTTOM = 2022;
    public static final int ME_GET_DISCOUNTS = 2011;
    public static final int ME_GET_DISCOUNTS_CENTER = 2012;
    public static final int ME_INVITE = 2013;
    public static final int ME_INVITE_REWARD = 2014;
    public static final int GET_EDIT_PSW_CODE = 2023;
    public static final int CHECKCODE = 2024;
    public static final int DISCOUNTS_GET_UNFREE_FREIGHT_GOODS = 2027;
    public static final int GET_DISCOUNT_PRICE = 2028;
    /**
     * GET_OSS_FEDERATION_TOKEN at 2029 through GET_DISTRIBUTION_MODE_LIST at 2046 are distinct,
     * except for the pair on 2033.
     */
    public static final int GET_OSS_FEDERATION_TOKEN = 2029;
    public static final int GET_SINGLE_PRICE = 2031;
    public static final int GET_SPILT_TYPE = 2032;
    public static final int GET_GOODS_PRICE_COMBINED_DETAIL = 2033;
    /**
     * REQUEST_REFRESH_CART_INVALID_PROMOTION equals GET_GOODS_PRICE_COMBINED_DETAIL at 2033.
     */
    public static final int REQUEST_REFRESH_CART_INVALID_PROMOTION = 2033;
    public static final int LOGIN_MOCK = 2034;
    public static final int LOGIN_METHOD_SET = 2035;
    public static final int LOGIN_GET_OPENID = 2036;
    public static final int LOGIN_WX_BIND = 2037;
    public static final int LOGIN_WX_UN_BIND = 2038;
    public static final int CHOOSE_DELIVERY_METHODS = 2039;
    public static final int ADDRESS_AIP = 2040;
    public static final int MANNGER_UPDATERE_INFO = 2041;
    public static final int MANNGER_GETPAYFORSHARELIMIT = 2042;
    public static final int MANNGER_CREATEPAYFOSHARE = 2043;
    public static final int GET_CAET_PUHUO_GOODS = 2044;
    public static final int SUMBMIT_PUHUO_GOODS = 2045;
    public static final int GET_DISTRIBUTION_MODE_LIST = 2046;
    public static final int GETINTEGRALINFO = 2101;
    public static final int GETREBATEINFO = 2102;
    public static final int COMBOLIST = 3000;
    public static final int COMBODETAIL = 3001;
    /**
     * DELETE_ADDRESSSUBMIT at 5008 and MLOGINOUT at 9021 sit outside every other block, so they
     * never coincide with another code.
     */
    public static final int DELETE_ADDRESSSUBMIT = 5008;
    public static final int MLOGINOUT = 9021;
    /**
     * Holds "login". The session-reset branches write that same text as a literal extra key, with
     * value true, when they open HomeActivity or MHomeActivity.
     */
    private static final String INTENTLOGIN = "login";

    /**
     * @param context 上下文，为空时返回false
     * @return boolean - true:网络畅通  false:网络不畅通
     * @Description 获得当前网络连接状态
     */
    public static synchronized boolean checkNetworkState(Context context) {
        // The method is static synchronized, so concurrent callers take turns on the ZenviDexNet
        // class lock. The result stays false unless an active network is found and reports itself
        // available.
        boolean flag = false;
        if (context == null) {
            return false;
        }

        // getSystemService may yield null, and the check on the next line turns that into false
        // instead of an exception.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // Null here means there is no default network, which counts as not connected.
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null) {
                // isAvailable alone decides the result. The request error handlers use it only to
                // choose between two toast string resources.
                flag = networkinfo.isAvailable();
            }
        }
        return flag;
    }

    /**
     * 判断网络类型是WIFI还是Mobile
     */
    public static int getNetworkType(Context context) {
        // A null context, or a null service at the next check, gives UNKNOW rather than an
        // exception.
        if (context == null)
            return UNKNOW;

        Object gettm = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (gettm == null)
            return UNKNOW;

        // The cast is safe once the service is non-null because CONNECTIVITY_SERVICE always
        // returns a ConnectivityManager.
        ConnectivityManager connectivityManager = (ConnectivityManager) gettm;

        // Mobile is tested before Wi-Fi, so when both are CONNECTED or CONNECTING the result is
        // MOBILENET. A network that is still CONNECTING already counts as connected.
        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
                && ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)
                || (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING))) {
            return MOBILENET;
        }
        // Reached only when mobile is absent or in some other state such as DISCONNECTED. Wi-Fi
        // that is CONNECTED or CONNECTING then gives WIFI.
        if ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
                && ((connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) || (connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING))) {
            return WIFI;
        }
        // Neither type connected nor connecting ends here, and so does a connection of any type
        // other than mobile or Wi-Fi.
        return UNKNOW;
    }


    /**
     * GET Request
     */
    public static void doGet(final Context context, String url, final int requestCode) {
        // The context doubles as the callback, so a context that does not implement
        // NetworkCallback throws ClassCastException here, before any request is built.
        final NetworkCallback callback = (NetworkCallback) context;
        // Unlike the POST helpers, doGet does no RequestGuard check and adds no version field, so
        // the url must already carry every query parameter.
        GetBuilder builder = OkHttpUtils.get().url(url);
        // Overwrites the shared static context, so popDialog targets this caller until the next
        // request replaces it.
        mActivityContext = context;
        // Only an Activity becomes the request tag, which lets cancelling by that Activity reach
        // this call. Other contexts send an untagged request.
        if (context instanceof Activity) {
            builder.tag((Activity) context);
        }

        // Emits the request marker. The matching response marker comes only from onResponse, so a
        // failed GET leaves the request marker without a partner.
        showRequestAndResponseTime(true, url);

        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // e can be null, hence the guard before printing.
                if (e != null) {
                    e.printStackTrace();
                }
                // The loading dialog is closed on every failure, cancelled or not, before the
                // toast decision below.
                LoadingDialog.dismiss();

                // A cancelled call shows no toast but still reaches networkFailure. Otherwise
                // checkNetworkState picks the text: no network gives one resource string, a live
                // network the other, both loaded through the application context.
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context))
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    else
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }
                // Here networkFailure receives the okhttp Call, while the JSON-error paths of the
                // POST helpers pass a String. Callbacks must cope with both payload types.
                callback.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int id) {
                // The body is passed on raw. doGet never reads a code field, so a server-side
                // error reply also arrives through networkSuccess.
                showRequestAndResponseTime(false, url);
                AppDebug.logResponse(response.toString());
                callback.networkSuccess(requestCode, response);
            }
        });
    }


    /**
     * Sends a form POST and reports the result to the context itself, which must implement
     * NetworkCallback. Otherwise the cast below throws ClassCastException before any request is
     * made. A server code of 100 or 1001 counts as success, 4012 is passed on to
     * ZenviDexNetNeedHandlerOtherCode, and 200 or 119 ends the session. Any other code is also passed
     * to networkSuccess with the raw body, so callers must check the code themselves.
     */
    public static void doPost(final Context context, final String url, final int requestCode, final Map<String, String> params) {
        // RequestGuard decides from the params alone whether to send. A blocked request goes to
        // handleBlocked and neither callback method runs. An exception thrown by the guard is only
        // printed, after which the request is sent as if unblocked.
        try {
            if (RequestGuard.isBlocked(params)) {
                RequestGuard.handleBlocked(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast comes after the guard, so a blocked request from a context that is not a
        // callback returns quietly instead of throwing.
        final NetworkCallback callback = (NetworkCallback) context;
        // params is changed in place: its "val" entry is rewritten with the version added, and the
        // same map is returned. A caller that reuses the map sends the versioned val next time,
        // where it is parsed and rewritten again.
        Map<String, String> param = getVersionParams(params);
        AppDebug.logResponse(param.toString());
        // Computed once so that the tag below and the finishing check in onResponse agree on the
        // context's type.
        final boolean isActivity = context instanceof Activity;

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        // Each entry becomes one form field. Their order follows the map's own iteration, for
        // example insertion order for a LinkedHashMap.
        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        mActivityContext = context;
        if (isActivity) builder.tag((Activity) context);

        // The request marker is emitted just before the call is queued. The response marker
        // follows in onResponse.
        showRequestAndResponseTime(true, url);

        builder.build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.dismiss();

                // As in doGet, a cancelled call gets no toast but networkFailure still runs with
                // the Call.
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context))
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    else
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }
                callback.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int id) {


                showRequestAndResponseTime(false, url);
                AppDebug.logResponse(response);
                // A reply for an Activity that is already finishing is dropped before the try
                // block, so neither networkSuccess nor networkFailure runs for it.
                if (isActivity && ((Activity) context).isFinishing()) return;

                try {
                    LoadingDialog.dismiss();
                    // A body that is not JSON, or that has no "code", throws JSONException and
                    // ends in networkFailure with the exception text.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // optString gives an empty string when message is missing, so such a reply
                    // still routes by its code. The handlers that use getString send it to
                    // networkFailure instead.
                    String message = jsonObject.optString("message");
                    int flag = -1;
                    // The first switch maps the code text to a flag and the second acts on the
                    // flag. Any code not listed keeps -1 and reaches the default branch. Example:
                    // code "1001" gives flag 1 and takes the same success path as "100".
                    switch (code) {
                        case "100":
                            flag = 0;
                            break;
                        case "1001":
                            flag = 1;
                            break;
                        case "4012":
                            flag = 2;
                            break;

                        case "200":
                            flag = 3;
                            break;

                        case "119":
                            flag = 4;
                            break;
                        default:
                            break;
                    }

                    switch (flag) {
                        case 0:
                        case 1:
                            // The callback runs first. displayBackendServiceMessage may then toast
                            // the reply's message when the reply asks for it.
                            callback.networkSuccess(requestCode, response);
                            // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                            displayBackendServiceMessage(jsonObject);
                            break;

                        // 4012 时候需要处理其它的一些code
                        case 2:
                            // Code 4012 leaves all further handling, including which callback
                            // runs, to ZenviDexNetNeedHandlerOtherCode.
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, context, requestCode, response);
                            break;

                        case 3:
                        case 4:// 被挤下线回到首页
                            // The server's message is toasted before the session is torn down. A
                            // reply without message toasts an empty string.
                            ToastUtil.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                // For HomeActivity and MHomeActivity alike, both stored keys and
                                // both AppUtils device fields are cleared, LoginActivity is
                                // started and the current screen is finished.
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                AppUtils.deviceToken = null;
                                AppUtils.deviceId = null;

                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                AppUtils.deviceToken = null;
                                AppUtils.deviceId = null;
                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((MHomeActivity) context).finish();

                            } else {
                                // Any other context clears the stored keys, then chooses a home
                                // screen from the device fields. Example: deviceToken null and
                                // deviceId set opens MHomeActivity with login true. When both are
                                // null nothing is opened, and the toast plus the cleared keys are
                                // all that happen.
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                // deviceToken is tested first, so when both fields are set
                                // HomeActivity is chosen, and both fields are cleared before it
                                // opens.
                                if (AppUtils.deviceToken != null) {
                                    AppUtils.deviceToken = null;
                                    AppUtils.deviceId = null;
                                    Intent i = new Intent(context, HomeActivity.class);
                                    i.putExtra("login", true);
                                    context.startActivity(i);
                                } else if (AppUtils.deviceId != null) {
                                    AppUtils.deviceToken = null;
                                    AppUtils.deviceId = null;
                                    Intent i = new Intent(context, MHomeActivity.class);
                                    i.putExtra("login", true);
                                    context.startActivity(i);
                                }
                            }
                            break;

                        default:
                            callback.networkSuccess(requestCode, response);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The payload is the exception's message String, unlike the Call passed from
                    // onError.
                    callback.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * Adds a version key to the JSON object held in params["val"] and returns the same map object.
     * Example: a val of {"id":5} becomes {"id":5,"version":V}, with V taken from
     * PluginConstants.VERSION. A val that is not a JSON object, such as [1,2], throws inside the
     * try and stays as it was. A null params map throws NullPointerException at the first get.
     */
    private static Map<String, String> getVersionParams(Map<String, String> params) {
        // 每个post请求，消息参数val内都增加version
        String val = params.get("val");
        try {
            // StringUtils.isEmpty chooses between parsing the existing val and starting a fresh
            // object. A "version" key already in val is overwritten by put.
            if (!StringUtils.isEmpty(val)) {
                JSONObject job = new JSONObject(val);
                job.put("version", PluginConstants.VERSION);
                params.put("val", job.toString());
            } else {
                // When val is reported empty, a new object that holds only the version is stored,
                // so these requests still send a val field.
                JSONObject job = new JSONObject();
                job.put("version", PluginConstants.VERSION);
                params.put("val", job.toString());
            }
        } catch (JSONException e) {
            // A parse failure leaves params untouched and the request is still sent, only without
            // the version.
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Posts Object-valued params and reports to the explicit callback rather than to the context.
     * It differs from the Object-map doPostWithHandleError only in its default branch: an unlisted
     * code goes to networkFailure with the server message and shows no toast. Codes 400 and 402
     * reach networkSuccess with just the code text as payload.
     */
    public static void doPostNoHandleError(final Context context, final NetworkCallback callback, final String url, final int requestCode, final Map<String, Object> params) {
        try {
            // isBlockedObject is the Object-map form of the guard used by the String-map helpers.
            // As there, a thrown exception is printed and the request goes ahead.
            if (RequestGuard.isBlockedObject(params)) {
                RequestGuard.handleBlocked(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Object values are turned into strings here, and "val" is serialised to JSON with a
        // version. If that serialisation fails, val is sent as it is, without the version.
        Map<String, String> param = getVersionAndParams(params);

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        // Iterates the new String map from getVersionAndParams, so the form fields follow that
        // HashMap's order.
        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        // Any context is stored, not only an Activity, so popDialog may later fall back to a toast
        // for it.
        mActivityContext = context;

        showRequestAndResponseTime(true, url);

        // Here any context is used as the tag, not just an Activity, so the request can be
        // cancelled through whatever context was passed in.
        builder
                .tag(context)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        LoadingDialog.dismiss();

                        if (!call.isCanceled()) {
                            if (!checkNetworkState(context))
                                ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                            else
                                ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                        }
                        callback.networkFailure(requestCode, call);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showRequestAndResponseTime(false, url);
                        AppDebug.logResponse(response);
                        // Only an Activity can be finishing. For any other context the reply is
                        // always processed.
                        if (context instanceof Activity) {
                            if (((Activity) context).isFinishing())
                                return;
                        }

                        try {
                            LoadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // getString throws when message is missing, so such a reply is treated
                            // as malformed and goes to networkFailure even when its code is "100".
                            String message = jsonObject.getString("message");
                            int flag = -1;
                            // This family also recognises 400 and 402. Flags 0 to 3 cover 100,
                            // 400, 402 and 1001, flag 4 is 4012, and flags 5 and 6 are 200 and
                            // 119.
                            switch (code) {
                                case "100":
                                    flag = 0;
                                    break;
                                case "400":
                                    flag = 1;
                                    break;
                                case "402":
                                    flag = 2;
                                    break;

                                case CODE_1001:
                                    flag = 3;
                                    break;

                                case "4012":
                                    flag = 4;
                                    break;

                                case "200":
                                    flag = 5;
                                    break;

                                case "119":
                                    flag = 6;
                                    break;

                                default:
                                    break;
                            }

                            switch (flag) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    // 400 and 402 are passed as the bare code string, not the
                                    // body, and skip the backend-message check. Example: a reply
                                    // with code "402" produces networkSuccess(requestCode, "402").
                                    if (code.equals("400") || code.equals("402")) {
                                        callback.networkSuccess(requestCode, code);
                                    } else {
                                        callback.networkSuccess(requestCode, response);
                                        // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                                        displayBackendServiceMessage(jsonObject);
                                    }
                                    break;

                                // 4012 时候需要处理其它的一些code通项
                                case 4:
                                    // 4012 leaves the decision, including which callback method
                                    // runs, to ZenviDexNetNeedHandlerOtherCode, which receives the
                                    // raw body.
                                    ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, context, requestCode, response);
                                    break;

                                case 5:
                                case 6:// 被挤下线回到首页
                                    ToastUtil.showToast(context, message);
                                    // Both home Activities clear the two keys and device fields,
                                    // open LoginActivity and finish themselves. The toast above is
                                    // shown first.
                                    if (context instanceof HomeActivity) {
                                        LocalStore.put(context, "p_skey", null);
                                        LocalStore.put(context, "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(context, LoginActivity.class);
                                        context.startActivity(i);
                                        ((HomeActivity) context).finish();
                                    } else if (context instanceof MHomeActivity) {
                                        LocalStore.put(context, "p_skey", null);
                                        LocalStore.put(context, "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(context, LoginActivity.class);
                                        context.startActivity(i);
                                        ((MHomeActivity) context).finish();
                                    } else {
                                        LocalStore.put(context, "p_skey", null);
                                        LocalStore.put(context, "p_mskey", null);

                                        // Same choice as in the other helpers: deviceToken first,
                                        // then deviceId. When both are null only the keys are
                                        // cleared and no screen opens.
                                        if (context != null && AppUtils.deviceToken != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(context, HomeActivity.class);
                                            i.putExtra("login", true);
                                            context.startActivity(i);
                                        } else if (context != null && AppUtils.deviceId != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(context, MHomeActivity.class);
                                            i.putExtra("login", true);
                                            context.startActivity(i);
                                        }

                                    }
                                    break;

                                default:
                                    // Unlisted codes, for example "500", give networkFailure with
                                    // the server message and no toast.
                                    callback.networkFailure(requestCode, message);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.networkFailure(requestCode, e.getMessage());
                        }
                    }
                });

    }

    /**
     * Builds a new String map from Object-valued params, after writing the versioned val back into
     * the caller's map, so the caller's params also end up with val as a JSON string. Each value
     * is converted with toString, and a null value throws NullPointerException, which is not
     * caught. Example: {"val": bean, "page": 2} becomes {"val": "{...,\"version\":V}", "page":
     * "2"}.
     */
    private static Map<String, String> getVersionAndParams(Map<String, Object> params) {
        // A fresh HashMap, so the order of the form fields is the HashMap's and not the caller's.
        Map<String, String> rediousParams = new HashMap<String, String>();

        Object val = params.get("val");
        JSONObject job = null;
        try {
            // A missing key and a key mapped to null both arrive here as null, and both produce a
            // val that holds only the version.
            if (val != null) {
                // A non-null val is first turned into JSON text by JsonUtils and then parsed as an
                // object. A val that serialises to an array or a plain value therefore throws, and
                // is then sent as it is, without the version.
                job = new JSONObject(JsonUtils.toJsonString(val));
                job.put("version", PluginConstants.VERSION);
                params.put("val", job.toString());
            } else {
                job = new JSONObject();
                job.put("version", PluginConstants.VERSION);
                params.put("val", job.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reads the caller's map after its val was replaced, so the converted map carries the
        // versioned text.
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            // A String value passes through unchanged because String.toString returns itself.
            // Numbers and booleans become their plain text, for example 2 becomes "2".
            rediousParams.put(key, params.get(key).toString());
        }
        return rediousParams;
    }

    /**
     * Same request path as doPostNoHandleError, but an unlisted code only toasts the server
     * message: the callback hears nothing for such a reply. Codes 100 and 1001 deliver the body,
     * 400 and 402 the bare code, 4012 is delegated, and 200 and 119 reset the session.
     */
    public static void doPostWithHandleError(final Context context, final NetworkCallback callback, final String url, final int requestCode, final Map<String, Object> params) {
        try {
            if (RequestGuard.isBlockedObject(params)) {
                RequestGuard.handleBlocked(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Object values are converted to strings, and val versioned, as described at
        // getVersionAndParams. This also rewrites val in the caller's map.
        Map<String, String> param = getVersionAndParams(params);

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        mActivityContext = context;

        showRequestAndResponseTime(true, url);

        // The passed context itself is the tag, whatever its type.
        builder
                .tag(context)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        LoadingDialog.dismiss();

                        if (!call.isCanceled()) {
                            if (!checkNetworkState(context))
                                ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                            else
                                ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                        }
                        callback.networkFailure(requestCode, call);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showRequestAndResponseTime(false, url);
                        AppDebug.logResponse(response);
                        // A finishing Activity drops the reply before any callback or dialog
                        // dismissal happens.
                        if (context instanceof Activity) {
                            if (((Activity) context).isFinishing())
                                return;
                        }

                        try {
                            LoadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // message is read with getString, so a reply without it is routed to
                            // networkFailure with the JSON error text.
                            String message = jsonObject.getString("message");
                            int flag = -1;
                            switch (code) {
                                case "100":
                                    flag = 0;
                                    break;
                                case "400":
                                    flag = 1;
                                    break;
                                case "402":
                                    flag = 2;
                                    break;

                                case CODE_1001:
                                    flag = 3;
                                    break;

                                case "4012":
                                    flag = 4;
                                    break;

                                case "200":
                                    flag = 5;
                                    break;

                                case "119":
                                    flag = 6;
                                    break;

                                default:
                                    break;
                            }

                            switch (flag) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    // As in the sibling handlers, 400 and 402 hand only the code
                                    // string to networkSuccess, and the backend-message toast is
                                    // skipped for them.
                                    if (code.equals("400") || code.equals("402")) {
                                        callback.networkSuccess(requestCode, code);
                                    } else {
                                        callback.networkSuccess(requestCode, response);
                                        // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                                        displayBackendServiceMessage(jsonObject);
                                    }
                                    break;

                                // 4012 时候需要处理其它的一些code通项
                                case 4:
                                    // The context passed in, not the callback, is what the 4012
                                    // handler gets for any UI it needs.
                                    ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, context, requestCode, response);
                                    break;

                                case 5:
                                case 6:// 被挤下线回到首页
                                    ToastUtil.showToast(context, message);

                                    // The server message was toasted just above. Each home
                                    // Activity then clears the keys and device fields, opens
                                    // LoginActivity and finishes.
                                    if (context instanceof HomeActivity) {
                                        LocalStore.put(context, "p_skey", null);
                                        LocalStore.put(context, "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(context, LoginActivity.class);
                                        context.startActivity(i);
                                        ((HomeActivity) context).finish();
                                    } else if (context instanceof MHomeActivity) {
                                        LocalStore.put(context, "p_skey", null);
                                        LocalStore.put(context, "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(context, LoginActivity.class);
                                        context.startActivity(i);
                                        ((MHomeActivity) context).finish();
                                    } else {
                                        LocalStore.put(context, "p_skey", null);
                                        LocalStore.put(context, "p_mskey", null);

                                        // Token first, then id, as in the other helpers. With both
                                        // fields null the stored keys are cleared and no screen
                                        // opens.
                                        if (context != null && AppUtils.deviceToken != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(context, HomeActivity.class);
                                            i.putExtra("login", true);
                                            context.startActivity(i);
                                        } else if (context != null && AppUtils.deviceId != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(context, MHomeActivity.class);
                                            i.putExtra("login", true);
                                            context.startActivity(i);
                                        }
                                    }
                                    break;

                                default:
                                    // Example: code "500" with message "x" shows the toast "x" and
                                    // invokes neither networkSuccess nor networkFailure.
                                    ToastUtil.showToast(context, message);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.networkFailure(requestCode, e.getMessage());
                        }
                    }
                });

    }


    /**
     * Activity overload with an explicit callback and String params. The Activity is the tag, the
     * toast target and the context handed to the 4012 handler. Routing matches the Object-map
     * version: 100 and 1001 deliver the body, 400 and 402 the bare code, 4012 is delegated, 200
     * and 119 reset the session, and any other code only toasts.
     */
    public static void doPostWithHandleError(final Activity MActivityContext, final NetworkCallback callback, final String url, final int requestCode, final Map<String, String> params) {
        try {
            if (RequestGuard.isBlocked(params)) {
                // handleBlocked receives the Activity, and no callback runs for a blocked request.
                RequestGuard.handleBlocked(MActivityContext);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The String map is versioned in place, so the caller's val is changed as well.
        Map<String, String> param = getVersionParams(params);

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        // The Activity parameter is stored as the shared context and used as the tag below.
        mActivityContext = MActivityContext;

        showRequestAndResponseTime(true, url);

        builder
                .tag(MActivityContext)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        LoadingDialog.dismiss();

                        if (!call.isCanceled()) {
                            // Both the connectivity check and the toast use the Activity, while
                            // the string text comes from the application context.
                            if (!checkNetworkState(MActivityContext))
                                ToastUtil.showToast(MActivityContext, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                            else
                                ToastUtil.showToast(MActivityContext, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                        }
                        callback.networkFailure(requestCode, call);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showRequestAndResponseTime(false, url);
                        AppDebug.logResponse(response);
                        // MActivityContext must be non-null because it is dereferenced here and at
                        // the tag. A finishing Activity drops the reply.
                        if (MActivityContext.isFinishing())
                            return;

                        try {
                            LoadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // getString again, so a missing message sends even a "100" reply to
                            // networkFailure.
                            String message = jsonObject.getString("message");
                            int flag = -1;
                            switch (code) {
                                case "100":
                                    flag = 0;
                                    break;
                                case "400":
                                    flag = 1;
                                    break;
                                case "402":
                                    flag = 2;
                                    break;

                                case CODE_1001:
                                    flag = 3;
                                    break;

                                case "4012":
                                    flag = 4;
                                    break;

                                case "200":
                                    flag = 5;
                                    break;

                                case "119":
                                    flag = 6;
                                    break;

                                default:
                                    break;
                            }

                            switch (flag) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    if (code.equals("400") || code.equals("402")) {
                                        // Example: a reply with code "400" calls
                                        // networkSuccess(requestCode, "400"), and the body itself
                                        // is not passed on.
                                        callback.networkSuccess(requestCode, code);
                                    } else {
                                        callback.networkSuccess(requestCode, response);
                                        // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                                        displayBackendServiceMessage(jsonObject);
                                    }
                                    break;

                                // 4012 时候需要处理其它的一些code通项
                                case 4:
                                    ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, MActivityContext, requestCode, response);
                                    break;

                                case 5:
                                case 6:// 被挤下线回到首页
                                    ToastUtil.showToast(MActivityContext, message);

                                    // Because the parameter is an Activity, finish is called on it
                                    // directly. Activities other than the two home screens fall
                                    // through to the device-field branch.
                                    if (MActivityContext instanceof HomeActivity) {
                                        LocalStore.put(MActivityContext, "p_skey", null);
                                        LocalStore.put(MActivityContext, "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(MActivityContext, LoginActivity.class);
                                        MActivityContext.startActivity(i);
                                        MActivityContext.finish();
                                    } else if (MActivityContext instanceof MHomeActivity) {
                                        LocalStore.put(MActivityContext, "p_skey", null);
                                        LocalStore.put(MActivityContext, "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(MActivityContext, LoginActivity.class);
                                        MActivityContext.startActivity(i);
                                        MActivityContext.finish();
                                    } else {
                                        LocalStore.put(MActivityContext, "p_skey", null);
                                        LocalStore.put(MActivityContext, "p_mskey", null);

                                        // deviceToken wins when set and opens HomeActivity.
                                        // Otherwise a set deviceId opens MHomeActivity, and with
                                        // neither set no screen opens.
                                        if (MActivityContext != null && AppUtils.deviceToken != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(MActivityContext, HomeActivity.class);
                                            i.putExtra("login", true);
                                            MActivityContext.startActivity(i);
                                        } else if (MActivityContext != null && AppUtils.deviceId != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(MActivityContext, MHomeActivity.class);
                                            i.putExtra("login", true);
                                            MActivityContext.startActivity(i);
                                        }

                                    }
                                    break;

                                default:
                                    // Unlisted codes toast the message only, with no callback.
                                    ToastUtil.showToast(MActivityContext, message);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.networkFailure(requestCode, e.getMessage());
                        }
                    }
                });

    }

    /**
     * Posts with an explicit callback and, unlike its siblings, never checks isFinishing, so a
     * reply is handled even while the screen is closing. On 200 or 119 it only navigates: stored
     * keys and AppUtils device fields are left as they were, and a context that is not a home
     * Activity always opens HomeActivity with login true. Any unlisted code both reports
     * networkFailure with the message and toasts it.
     */
    public static void doPost(final Context context, final NetworkCallback callback, final String url, final int requestCode, final Map<String, String> params) {
        // params.toString runs before the guard, so a null params map throws NullPointerException
        // here.
        AppDebug.log("params", params.toString());
        try {
            if (RequestGuard.isBlocked(params)) {
                RequestGuard.handleBlocked(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = getVersionParams(params);

        // Only an Activity is used as the tag. Other contexts send an untagged request.
        final boolean isActivity = context instanceof Activity;

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        mActivityContext = context;
        if (isActivity)
            builder.tag((Activity) context);

        showRequestAndResponseTime(true, url);

        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.dismiss();

                if (!call.isCanceled()) {
                    if (!checkNetworkState(context))
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    else
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }
                callback.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int id) {
                showRequestAndResponseTime(false, url);
                AppDebug.logResponse(response);
                try {
                    LoadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // With getString, a reply that lacks message ends in networkFailure carrying
                    // the JSON error text.
                    String message = jsonObject.getString("message");
                    int flag = -1;
                    switch (code) {
                        case "100":
                            flag = 0;
                            break;
                        case "400":
                            flag = 1;
                            break;
                        case "402":
                            flag = 2;
                            break;

                        case CODE_1001:
                            flag = 3;
                            break;

                        case "4012":
                            flag = 4;
                            break;

                        case "200":
                            flag = 5;
                            break;

                        case "119":
                            flag = 6;
                            break;

                        default:
                            break;
                    }

                    switch (flag) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // 400 and 402 deliver the bare code. 100 and 1001 deliver the full
                            // body and may trigger the backend-message toast.
                            if (code.equals("400") || code.equals("402")) {
                                callback.networkSuccess(requestCode, code);
                            } else {
                                callback.networkSuccess(requestCode, response);
                                // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                                displayBackendServiceMessage(jsonObject);
                            }
                            break;
                        case 4:
                            // 4012 is delegated with the same context and callback passed to this
                            // method.
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, context, requestCode, response);
                            break;

                        case 5:
                        case 6:// 被挤下线回到首页
                            ToastUtil.showToast(context, message);
                            // Both home Activities open LoginActivity and finish, and neither the
                            // stored keys nor the device fields are touched first.
                            if (context instanceof HomeActivity) {
                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((MHomeActivity) context).finish();
                            } else {
                                // Any other context lands on HomeActivity with login true,
                                // whatever deviceToken or deviceId hold.
                                Intent i = new Intent(context, HomeActivity.class);
                                i.putExtra("login", true);
                                context.startActivity(i);
                            }
                            break;

                        default:
                            // networkFailure runs before the toast, so the callback reacts before
                            // the message is shown.
                            callback.networkFailure(requestCode, message);
                            ToastUtil.showToast(context, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body reports only the exception text and shows no toast.
                    callback.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * Fragment overload that shows the loading dialog itself before sending. Every exit path of
     * the response handler dismisses that dialog, including the detached case.
     */
    public static void doPostWithHandleError(final Fragment Mcontext, final NetworkCallback callback, final String url, final int requestCode, final Map<String, String> params) {
        try {
            // The guard runs before the dialog is shown, so a blocked request never opens the
            // loading dialog. handleBlocked receives the fragment's context.
            if (RequestGuard.isBlocked(params)) {
                RequestGuard.handleBlocked(Mcontext.getContext());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is skipped when the fragment has no context, for example before it is
        // attached. Its text is a string resource.
        if (Mcontext != null && Mcontext.getContext() != null)
            LoadingDialog.show(Mcontext.getContext(), Mcontext.getContext().getString(R.string.jiazaizhong_kh6));

        // params is versioned in place, as in the other String-map helpers.
        Map<String, String> param = getVersionParams(params);

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        // The host Activity, not the fragment, is stored and used as the tag, so cancelling by
        // that Activity also cancels this request.
        mActivityContext = Mcontext.getActivity();

        showRequestAndResponseTime(true, url);

        builder
                .tag(Mcontext.getActivity())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        LoadingDialog.dismiss();

                        if (!call.isCanceled()) {
                            // The toast and the network check use the host Activity. If
                            // getActivity returns null, checkNetworkState returns false and the
                            // no-network text is chosen.
                            if (!checkNetworkState(Mcontext.getActivity()))
                                ToastUtil.showToast(Mcontext.getActivity(), AppUtils.appContext.getString(R.string.wangluowei_vs2));
                            else
                                ToastUtil.showToast(Mcontext.getActivity(), AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                        }
                        callback.networkFailure(requestCode, call);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showRequestAndResponseTime(false, url);
                        AppDebug.logResponse(response);
                        // A response that arrives after the fragment was detached is dropped with
                        // no callback. The loading dialog shown above is still dismissed.
                        if (Mcontext.isDetached()) {
                            LoadingDialog.dismiss();
                            return;
                        }

                        try {
                            LoadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // A missing message is treated as malformed, and the dialog has
                            // already been dismissed one line above parsing.
                            String message = jsonObject.getString("message");
                            int flag = -1;
                            switch (code) {
                                case "100":
                                    flag = 0;
                                    break;
                                case "400":
                                    flag = 1;
                                    break;
                                case "402":
                                    flag = 2;
                                    break;

                                case CODE_1001:
                                    flag = 3;
                                    break;

                                case "4012":
                                    flag = 4;
                                    break;

                                case "200":
                                    flag = 5;
                                    break;

                                case "119":
                                    flag = 6;
                                    break;

                                default:
                                    break;
                            }

                            switch (flag) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    // Same 400 and 402 rule as elsewhere: the bare code goes to
                                    // networkSuccess and the backend-message check is skipped.
                                    if (code.equals("400") || code.equals("402")) {
                                        callback.networkSuccess(requestCode, code);
                                    } else {
                                        callback.networkSuccess(requestCode, response);
                                        // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                                        displayBackendServiceMessage(jsonObject);
                                    }
                                    break;

                                // 4012 时候需要处理其它的一些code通项
                                case 4:
                                    // getContext, the fragment's host, goes to the 4012 handler,
                                    // while toasts use getActivity.
                                    ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, Mcontext.getContext(), requestCode, response);
                                    break;

                                case 5:
                                case 6:// 被挤下线回到首页
                                    ToastUtil.showToast(Mcontext.getActivity(), message);

                                    // The branch is chosen by instanceof on the host Activity. A
                                    // null Activity fails both tests and goes to the device-field
                                    // branch.
                                    if (Mcontext.getActivity() instanceof HomeActivity) {
                                        LocalStore.put(Mcontext.getActivity(), "p_skey", null);
                                        LocalStore.put(Mcontext.getActivity(), "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(Mcontext.getContext(), LoginActivity.class);
                                        Mcontext.getActivity().startActivity(i);
                                        Mcontext.getActivity().finish();
                                    } else if (Mcontext.getActivity() instanceof MHomeActivity) {
                                        LocalStore.put(Mcontext.getActivity(), "p_skey", null);
                                        LocalStore.put(Mcontext.getActivity(), "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(Mcontext.getContext(), LoginActivity.class);
                                        Mcontext.getActivity().startActivity(i);
                                        Mcontext.getActivity().finish();
                                    } else {
                                        LocalStore.put(Mcontext.getActivity(), "p_skey", null);
                                        LocalStore.put(Mcontext.getActivity(), "p_mskey", null);

                                        // Same device-field order as elsewhere: deviceToken first,
                                        // then deviceId, each opening its home screen with login
                                        // true.
                                        if (Mcontext.getContext() != null && AppUtils.deviceToken != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(Mcontext.getContext(), HomeActivity.class);
                                            i.putExtra("login", true);
                                            Mcontext.getActivity().startActivity(i);
                                        } else if (Mcontext.getContext() != null && AppUtils.deviceId != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(Mcontext.getContext(), MHomeActivity.class);
                                            i.putExtra("login", true);
                                            Mcontext.getActivity().startActivity(i);
                                        }

                                    }
                                    break;

                                default:
                                    // Unlisted codes toast first and then call networkFailure with
                                    // the message.
                                    ToastUtil.showToast(Mcontext.getActivity(), message);
                                    callback.networkFailure(requestCode, message);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.networkFailure(requestCode, e.getMessage());
                        }
                    }
                });

    }

    /**
     * Fragment overload in which the fragment itself is the callback, and no loading dialog is
     * opened here. A reply that arrives while the fragment is not visible is dropped unless the
     * fragment is a MeFragment. isShowDefaultError controls only the toast for unlisted codes, and
     * networkFailure with the server message runs either way. Example: code "500" with
     * isShowDefaultError false calls networkFailure(requestCode, message) silently.
     */
    public static void doPostWithHandleError(final Fragment Mcontext, final String url, final int requestCode, final Map<String, String> params, final boolean isShowDefaultError) {
        try {
            if (RequestGuard.isBlocked(params)) {
                RequestGuard.handleBlocked(Mcontext.getContext());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = getVersionParams(params);
        // Throws ClassCastException when the fragment does not implement NetworkCallback. Because
        // this follows the guard, a blocked request returns before the cast.
        final NetworkCallback callback = (NetworkCallback) Mcontext;
        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        // As in the other fragment overload, the host Activity is the stored context and the tag.
        mActivityContext = Mcontext.getActivity();

        showRequestAndResponseTime(true, url);

        builder
                .tag(Mcontext.getActivity())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        LoadingDialog.dismiss();

                        if (!call.isCanceled()) {
                            // A cancelled call shows nothing, and the callback is still told of
                            // the failure with the Call.
                            if (!checkNetworkState(Mcontext.getActivity()))
                                ToastUtil.showToast(Mcontext.getActivity(), AppUtils.appContext.getString(R.string.wangluowei_vs2));
                            else
                                ToastUtil.showToast(Mcontext.getActivity(), AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                        }
                        callback.networkFailure(requestCode, call);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showRequestAndResponseTime(false, url);
                        AppDebug.logResponse(response);
                        String json = "--->>>response:" + response;
                        // 不可见时只有MeFragment继续处理结果
                        if (!Mcontext.isVisible()) {
                            LoadingDialog.dismiss();
                            // A hidden MeFragment still gets its callbacks. The dialog has already
                            // been dismissed on both paths.
                            if (!(Mcontext instanceof MeFragment)) {
                                return;
                            }
                        }

                        try {
                            LoadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // getString for message means a reply without one skips the code
                            // routing and reports the JSON error.
                            String message = jsonObject.getString("message");
                            int flag = -1;
                            switch (code) {
                                case "100":
                                    flag = 0;
                                    break;
                                case "400":
                                    flag = 1;
                                    break;
                                case "402":
                                    flag = 2;
                                    break;

                                case CODE_1001:
                                    flag = 3;
                                    break;

                                case "4012":
                                    flag = 4;
                                    break;

                                case "200":
                                    flag = 5;
                                    break;

                                case "119":
                                    flag = 6;
                                    break;

                                default:
                                    break;
                            }

                            switch (flag) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    // 400 and 402 are delivered as bare codes, and 100 and 1001 as
                                    // the full body, as in the other 400-aware handlers.
                                    if (code.equals("400") || code.equals("402")) {
                                        callback.networkSuccess(requestCode, code);
                                    } else {
                                        callback.networkSuccess(requestCode, response);
                                        // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                                        displayBackendServiceMessage(jsonObject);
                                    }
                                    break;

                                // 4012 时候需要处理其它的一些code通项
                                case 4:
                                    // The 4012 handler gets the fragment itself as callback and
                                    // its host context.
                                    ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, Mcontext.getContext(), requestCode, response);
                                    break;

                                case 5:
                                case 6:// 被挤下线回到首页
                                    ToastUtil.showToast(Mcontext.getActivity(), message);

                                    // Home-Activity hosts clear the keys and device fields, open
                                    // LoginActivity and finish. Other hosts take the device-field
                                    // branch below.
                                    if (Mcontext.getActivity() instanceof HomeActivity) {
                                        LocalStore.put(Mcontext.getActivity(), "p_skey", null);
                                        LocalStore.put(Mcontext.getActivity(), "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(Mcontext.getContext(), LoginActivity.class);
                                        Mcontext.getActivity().startActivity(i);
                                        Mcontext.getActivity().finish();
                                    } else if (Mcontext.getActivity() instanceof MHomeActivity) {
                                        LocalStore.put(Mcontext.getActivity(), "p_skey", null);
                                        LocalStore.put(Mcontext.getActivity(), "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(Mcontext.getContext(), LoginActivity.class);
                                        Mcontext.getActivity().startActivity(i);
                                        Mcontext.getActivity().finish();
                                    } else {
                                        LocalStore.put(Mcontext.getActivity(), "p_skey", null);
                                        LocalStore.put(Mcontext.getActivity(), "p_mskey", null);

                                        // deviceToken is checked before deviceId, and with both
                                        // null no screen is opened.
                                        if (Mcontext.getContext() != null && AppUtils.deviceToken != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(Mcontext.getContext(), HomeActivity.class);
                                            i.putExtra("login", true);
                                            Mcontext.getActivity().startActivity(i);
                                        } else if (Mcontext.getContext() != null && AppUtils.deviceId != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(Mcontext.getContext(), MHomeActivity.class);
                                            i.putExtra("login", true);
                                            Mcontext.getActivity().startActivity(i);
                                        }
                                    }
                                    break;

                                default:
                                    // With isShowDefaultError false the message is not shown, but
                                    // networkFailure below still runs.
                                    if (isShowDefaultError) {
                                        ToastUtil.showToast(Mcontext.getActivity(), message);
                                    }
                                    callback.networkFailure(requestCode, message);
                                    break;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.networkFailure(requestCode, e.getMessage());
                        }
                    }
                });

    }


    /**
     * Same as the isShowDefaultError overload with the toast always on, except that here
     * networkFailure runs before the toast.
     */
    public static void doPostWithHandleError(final Fragment Mcontext, final String url, final int requestCode, final Map<String, String> params) {
        try {
            if (RequestGuard.isBlocked(params)) {
                RequestGuard.handleBlocked(Mcontext.getContext());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = getVersionParams(params);
        // The fragment must implement NetworkCallback. The cast follows the guard, so a blocked
        // request returns first.
        final NetworkCallback callback = (NetworkCallback) Mcontext;
        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        // The host Activity is stored and tagged, not the fragment.
        mActivityContext = Mcontext.getActivity();

        showRequestAndResponseTime(true, url);

        builder
                .tag(Mcontext.getActivity())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        LoadingDialog.dismiss();

                        if (!call.isCanceled()) {
                            // The toast target and the network check are the host Activity, and
                            // the message text comes from the application context.
                            if (!checkNetworkState(Mcontext.getActivity()))
                                ToastUtil.showToast(Mcontext.getActivity(), AppUtils.appContext.getString(R.string.wangluowei_vs2));
                            else
                                ToastUtil.showToast(Mcontext.getActivity(), AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                        }
                        callback.networkFailure(requestCode, call);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        showRequestAndResponseTime(false, url);
                        AppDebug.logResponse(response);
                        String json = "--->>>response:" + response;
                        // 不可见时只有MeFragment继续处理结果
                        if (!Mcontext.isVisible()) {
                            LoadingDialog.dismiss();
                            if (!(Mcontext instanceof MeFragment)) {
                                return;
                            }
                        }

                        try {
                            LoadingDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // A reply without message goes to networkFailure with the JSON error
                            // text, whatever its code.
                            String message = jsonObject.getString("message");
                            int flag = -1;
                            switch (code) {
                                case "100":
                                    flag = 0;
                                    break;
                                case "400":
                                    flag = 1;
                                    break;
                                case "402":
                                    flag = 2;
                                    break;

                                case CODE_1001:
                                    flag = 3;
                                    break;

                                case "4012":
                                    flag = 4;
                                    break;

                                case "200":
                                    flag = 5;
                                    break;

                                case "119":
                                    flag = 6;
                                    break;

                                default:
                                    break;
                            }

                            switch (flag) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    // Example: code "402" produces networkSuccess(requestCode,
                                    // "402").
                                    if (code.equals("400") || code.equals("402")) {
                                        callback.networkSuccess(requestCode, code);
                                    } else {
                                        callback.networkSuccess(requestCode, response);
                                        // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                                        displayBackendServiceMessage(jsonObject);
                                    }
                                    break;

                                // 4012 时候需要处理其它的一些code通项
                                case 4:
                                    // 4012 is delegated with the fragment as callback.
                                    ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, Mcontext.getContext(), requestCode, response);
                                    break;

                                case 5:
                                case 6:// 被挤下线回到首页
                                    ToastUtil.showToast(Mcontext.getActivity(), message);

                                    if (Mcontext.getActivity() instanceof HomeActivity) {
                                        LocalStore.put(Mcontext.getActivity(), "p_skey", null);
                                        LocalStore.put(Mcontext.getActivity(), "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(Mcontext.getContext(), LoginActivity.class);
                                        Mcontext.getActivity().startActivity(i);
                                        Mcontext.getActivity().finish();
                                    } else if (Mcontext.getActivity() instanceof MHomeActivity) {
                                        LocalStore.put(Mcontext.getActivity(), "p_skey", null);
                                        LocalStore.put(Mcontext.getActivity(), "p_mskey", null);
                                        AppUtils.deviceToken = null;
                                        AppUtils.deviceId = null;

                                        Intent i = new Intent(Mcontext.getContext(), LoginActivity.class);
                                        Mcontext.getActivity().startActivity(i);
                                        Mcontext.getActivity().finish();
                                    } else {
                                        LocalStore.put(Mcontext.getActivity(), "p_skey", null);
                                        LocalStore.put(Mcontext.getActivity(), "p_mskey", null);

                                        // Token first, then id, and each opening clears both
                                        // fields first.
                                        if (Mcontext.getContext() != null && AppUtils.deviceToken != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(Mcontext.getContext(), HomeActivity.class);
                                            i.putExtra("login", true);
                                            Mcontext.getActivity().startActivity(i);
                                        } else if (Mcontext.getContext() != null && AppUtils.deviceId != null) {
                                            AppUtils.deviceToken = null;
                                            AppUtils.deviceId = null;
                                            Intent i = new Intent(Mcontext.getContext(), MHomeActivity.class);
                                            i.putExtra("login", true);
                                            Mcontext.getActivity().startActivity(i);
                                        }

                                    }
                                    break;

                                default:
                                    // Unlisted codes notify the fragment before the toast appears.
                                    callback.networkFailure(requestCode, message);
                                    ToastUtil.showToast(Mcontext.getActivity(), message);
                                    break;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.networkFailure(requestCode, e.getMessage());
                        }
                    }
                });

    }

    /**
     * Posts for a context that is its own NetworkCallback. 100 and 1001 go to success, 4012 to
     * ZenviDexNetNeedHandlerOtherCode, 200 and 119 to a session reset, and any other code, 400 and
     * 402 included, to networkFailure plus a toast. The body matches the four-argument Context
     * doPostWithHandleError except that the toast and networkFailure come in the opposite order in
     * the default branch.
     */
    public static void doPostWithHandleErrorByISS(final Context context, final String url, final int requestCode, final Map<String, String> params) {
        try {
            if (RequestGuard.isBlocked(params)) {
                RequestGuard.handleBlocked(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = getVersionParams(params);
        // The context must implement NetworkCallback, otherwise ClassCastException is thrown after
        // the guard and before any request is built.
        final NetworkCallback callback = (NetworkCallback) context;
        AppDebug.logResponse(param.toString());
        // Captured once so that the tag and the finishing check agree.
        final boolean isActivity = context instanceof Activity;

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        mActivityContext = context;
        if (isActivity)
            builder.tag((Activity) context);

        showRequestAndResponseTime(true, url);

        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.dismiss();

                if (!call.isCanceled()) {
                    if (!checkNetworkState(context))
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    else
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }
                callback.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int id) {
                showRequestAndResponseTime(false, url);
                AppDebug.logResponse(response);
                // A finishing Activity drops the reply, and no callback runs.
                if (isActivity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }

                try {
                    LoadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // optString tolerates a missing message, which then routes by code with an
                    // empty text.
                    String message = jsonObject.optString("message");
                    int flag = -1;
                    switch (code) {
                        case "100":
                            flag = 0;
                            break;
                        case "1001":
                            flag = 1;
                            break;
                        case "4012":
                            flag = 2;
                            break;

                        case "200":
                            flag = 3;
                            break;

                        case "119":
                            flag = 4;
                            break;
                        default:
                            break;
                    }

                    // Only five codes are handled specially. Example: "400" gets flag -1 and
                    // reaches the default branch, unlike in the handlers that map 400 to success.
                    switch (flag) {
                        case 0:
                        case 1:
                            callback.networkSuccess(requestCode, response);
                            // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                            displayBackendServiceMessage(jsonObject);
                            break;

                        // 4012 时候需要处理其它的一些code
                        case 2:
                            // 4012 is delegated with this context as both callback owner and UI
                            // context.
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, context, requestCode, response);
                            break;

                        case 3:
                        case 4:// 被挤下线回到首页
                            ToastUtil.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                AppUtils.deviceToken = null;
                                AppUtils.deviceId = null;

                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                AppUtils.deviceToken = null;
                                AppUtils.deviceId = null;
                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((MHomeActivity) context).finish();

                            } else {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                // deviceToken first, then deviceId. With both null only the keys
                                // are cleared.
                                if (AppUtils.deviceToken != null) {
                                    AppUtils.deviceToken = null;
                                    AppUtils.deviceId = null;
                                    Intent i = new Intent(context, HomeActivity.class);
                                    i.putExtra("login", true);
                                    context.startActivity(i);
                                } else if (AppUtils.deviceId != null) {
                                    AppUtils.deviceToken = null;
                                    AppUtils.deviceId = null;
                                    Intent i = new Intent(context, MHomeActivity.class);
                                    i.putExtra("login", true);
                                    context.startActivity(i);
                                }
                            }
                            break;

                        default:
                            // networkFailure gets the message first, then the toast shows it.
                            callback.networkFailure(requestCode, message);
                            ToastUtil.showToast(context, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * Context counterpart of the fragment overload with the same flag. With isShowDefaultError
     * false an unlisted code, for example "400", reaches networkFailure with no toast.
     */
    public static void doPostWithHandleError(final Context context, final String url, final int requestCode, final Map<String, String> params, final boolean isShowDefaultError) {
        try {
            if (RequestGuard.isBlocked(params)) {
                RequestGuard.handleBlocked(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = getVersionParams(params);
        // The context is the callback, and the cast throws for a context that does not implement
        // NetworkCallback.
        final NetworkCallback callback = (NetworkCallback) context;
        AppDebug.logResponse(param.toString());
        // Only an Activity is tagged and checked for finishing.
        final boolean isActivity = context instanceof Activity;

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        mActivityContext = context;
        if (isActivity)
            builder.tag((Activity) context);

        showRequestAndResponseTime(true, url);

        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.dismiss();

                // A cancelled call shows nothing, but the callback still gets networkFailure with
                // the Call.
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context))
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    else
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }
                callback.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int id) {
                showRequestAndResponseTime(false, url);
                AppDebug.logResponse(response);
                if (isActivity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }

                try {
                    LoadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // optString means an absent message yields an empty toast text and an empty
                    // failure payload.
                    String message = jsonObject.optString("message");
                    int flag = -1;
                    switch (code) {
                        case "100":
                            flag = 0;
                            break;
                        case "1001":
                            flag = 1;
                            break;
                        case "4012":
                            flag = 2;
                            break;

                        case "200":
                            flag = 3;
                            break;

                        case "119":
                            flag = 4;
                            break;
                        default:
                            break;
                    }

                    switch (flag) {
                        case 0:
                        case 1:
                            // 100 and 1001 deliver the body, then the optional backend-message
                            // toast follows.
                            callback.networkSuccess(requestCode, response);
                            // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                            displayBackendServiceMessage(jsonObject);
                            break;

                        // 4012 时候需要处理其它的一些code
                        case 2:
                            // 4012 replies are passed on whole to the 4012 handler.
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, context, requestCode, response);
                            break;

                        case 3:
                        case 4:// 被挤下线回到首页
                            ToastUtil.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                AppUtils.deviceToken = null;
                                AppUtils.deviceId = null;

                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                AppUtils.deviceToken = null;
                                AppUtils.deviceId = null;
                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((MHomeActivity) context).finish();

                            } else {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                // Same device-field order as in the other helpers, each opening
                                // with login true.
                                if (AppUtils.deviceToken != null) {
                                    AppUtils.deviceToken = null;
                                    AppUtils.deviceId = null;
                                    Intent i = new Intent(context, HomeActivity.class);
                                    i.putExtra("login", true);
                                    context.startActivity(i);
                                } else if (AppUtils.deviceId != null) {
                                    AppUtils.deviceToken = null;
                                    AppUtils.deviceId = null;
                                    Intent i = new Intent(context, MHomeActivity.class);
                                    i.putExtra("login", true);
                                    context.startActivity(i);
                                }
                            }
                            break;
                        default:
                            // The flag controls only this toast. networkFailure on the next line
                            // always runs.
                            if (isShowDefaultError) {
                                ToastUtil.showToast(context, message);
                            }
                            callback.networkFailure(requestCode, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * Default variant for a context that is its own callback: it always toasts the server message
     * for an unlisted code and then reports networkFailure with it.
     */
    public static void doPostWithHandleError(final Context context, final String url, final int requestCode, final Map<String, String> params) {
        try {
            if (RequestGuard.isBlocked(params)) {
                RequestGuard.handleBlocked(context);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> param = getVersionParams(params);
        // The context must implement NetworkCallback. The cast follows the guard, so a blocked
        // request returns first.
        final NetworkCallback callback = (NetworkCallback) context;
        AppDebug.logResponse(param.toString());
        // Determines both the tag and whether the finishing check applies.
        final boolean isActivity = context instanceof Activity;

        PostFormBuilder builder = OkHttpUtils.post().url(url);

        Set<String> keys = param.keySet();
        for (String key : keys) {
            builder.addParams(key, param.get(key));
        }

        mActivityContext = context;
        if (isActivity)
            builder.tag((Activity) context);

        showRequestAndResponseTime(true, url);

        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }

                LoadingDialog.dismiss();

                // A cancelled call produces no toast and still reports networkFailure with the
                // Call.
                if (!call.isCanceled()) {
                    if (!checkNetworkState(context))
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.wangluowei_vs2));
                    else
                        ToastUtil.showToast(context, AppUtils.appContext.getString(R.string.jiazaishi_mo3));
                }
                callback.networkFailure(requestCode, call);
            }

            @Override
            public void onResponse(String response, int id) {
                showRequestAndResponseTime(false, url);
                AppDebug.logResponse(response);
                // A finishing Activity drops the reply, with no callback and no dialog dismissal
                // by this handler.
                if (isActivity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }

                try {
                    LoadingDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // A missing message gives an empty string rather than a JSON error.
                    String message = jsonObject.optString("message");
                    int flag = -1;
                    switch (code) {
                        case "100":
                            flag = 0;
                            break;
                        case "1001":
                            flag = 1;
                            break;
                        case "4012":
                            flag = 2;
                            break;

                        case "200":
                            flag = 3;
                            break;

                        case "119":
                            flag = 4;
                            break;
                        default:
                            break;
                    }

                    // Example: code "1001" delivers the body to networkSuccess, while "402" falls
                    // to the default branch here.
                    switch (flag) {
                        case 0:
                        case 1:
                            callback.networkSuccess(requestCode, response);
                            // 如果返回的数据中有display_backend_service_message?的标示，那么显示后台给出去的错误
                            displayBackendServiceMessage(jsonObject);
                            break;

                        // 4012 时候需要处理其它的一些code
                        case 2:
                            // The 4012 handler receives this context, its callback and the raw
                            // body.
                            ZenviDexNetNeedHandlerOtherCode.handlerOtherCode(callback, context, requestCode, response);
                            break;

                        case 3:
                        case 4:// 被挤下线回到首页
                            ToastUtil.showToast(context, message);
                            if (context instanceof HomeActivity) {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                AppUtils.deviceToken = null;
                                AppUtils.deviceId = null;

                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((HomeActivity) context).finish();
                            } else if (context instanceof MHomeActivity) {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                AppUtils.deviceToken = null;
                                AppUtils.deviceId = null;
                                Intent i = new Intent(context, LoginActivity.class);
                                context.startActivity(i);
                                ((MHomeActivity) context).finish();

                            } else {
                                LocalStore.put(context, "p_skey", null);
                                LocalStore.put(context, "p_mskey", null);
                                // deviceToken first, then deviceId. With neither set only the
                                // stored keys are cleared.
                                if (AppUtils.deviceToken != null) {
                                    AppUtils.deviceToken = null;
                                    AppUtils.deviceId = null;
                                    Intent i = new Intent(context, HomeActivity.class);
                                    i.putExtra("login", true);
                                    context.startActivity(i);
                                } else if (AppUtils.deviceId != null) {
                                    AppUtils.deviceToken = null;
                                    AppUtils.deviceId = null;
                                    Intent i = new Intent(context, MHomeActivity.class);
                                    i.putExtra("login", true);
                                    context.startActivity(i);
                                }
                            }
                            break;
                        default:
                            // Unlisted codes toast before networkFailure, the reverse of
                            // doPostWithHandleErrorByISS.
                            ToastUtil.showToast(context, message);
                            callback.networkFailure(requestCode, message);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.networkFailure(requestCode, e.getMessage());
                }
            }
        });
    }

    /**
     * Toasts the reply's message only when display_backend_service_message is exactly "T". Values
     * such as "t" or "true", or a missing key, show nothing. The toast uses the one-argument
     * ToastUtil call, so no caller context is needed. Any exception, for example a "T" flag with
     * no message key, is printed and swallowed, so the caller's success path is never interrupted.
     */
    public static void displayBackendServiceMessage(JSONObject json) {
        try {
            if (json != null && json.has("display_backend_service_message")) {
                String show = json.getString("display_backend_service_message");
                /*是否显示，T-显示*/
                if (!TextUtils.isEmpty(show) && show.equals("T"))
                    ToastUtil.showToast(json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Overwritten by each request helper with its caller's context, or with the host Activity for
     * fragments. popDialog is the only reader.
     */
    private static Context mActivityContext;

    /**
     * Reports to the context of the most recent request. An Activity gets a ConfirmDialog with
     * title and message, any other context gets only a toast of the title, and a null context gets
     * nothing.
     */
    private void popDialog(String title, String message) {
        if (mActivityContext != null) {
            if (mActivityContext instanceof Activity) {
                new ConfirmDialog(mActivityContext, R.style.Translucent_NoTitle, title, message).show();
            } else {
                ToastUtil.showToast(mActivityContext, title);
            }
        }
    }


    /**
     * A plain GET with no tag, guard or status handling. The caller's BitmapCallback receives the
     * decoded bitmap or the error directly.
     */
    public static void DownLoadImg(String url, BitmapCallback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    /**
     * Starts the download and returns at once. The image is written to path later, and no outcome
     * is reported back to the caller.
     */
    public static void saveImg(String url, final String path) {
        DownLoadImg(url, new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(final Bitmap bitmap, int id) {
                // Runs once the bitmap is decoded and saves it as JPEG. Other compression settings
                // are left to BitmapUtil.
                BitmapUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
            }

        });
    }

    /**
     * Fetches url as a bitmap and sets it on iv when the download completes. A failed download
     * leaves iv as it was.
     */
    public static void showImg(String url, final ImageView iv) {
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                // The view receives the decoded bitmap as delivered, with no scaling done here.
                iv.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Returns immediately unless the flag read from AppDebug.debug is set. When it is set, the current time
     * and the url are used to build a request or response marker string.
     */
    private static void showRequestAndResponseTime(boolean isRequest, String url) {
        if (!AppDebug.debug) return;

        long now = new Date().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HHmmss");
        String date = sdf.format(new Date());

        // Called with true before each request is queued and with false at the top of each
        // onResponse. The onError handlers make no call, so a failed request has only the request
        // marker.
        if (isRequest) {
            String request = "time>" + url + "<rqs";
        } else {
            String response = "time>" + url + "<rsp";
        }
    }

    /**
     * Overload for Fresco's SimpleDraweeView that issues the same untagged GET as the ImageView
     * overload.
     */
    public static void showImg(String url, final SimpleDraweeView iv) {
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
            }
        });
    }


}
