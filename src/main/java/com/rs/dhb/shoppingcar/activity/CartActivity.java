/*
 * Shows the shopping cart as an expandable list grouped by collaborator, with a floating group
 * title above the list, a bottom bar for totals, selection and ordering, and a footer list of
 * invalid goods. onResume asks CartPresenter to load the cart, and onCartLoaded parses the
 * returned JSON into OCartResult and turns it into GoodsOrder groups for CartNewAdapter and
 * invalid orders for CartInvalidAdapter. Edits made in list rows come back through
 * itemClickListener, which updates goodsItems and packageItems through the presenter and then
 * recomputes the bottom summary. The presenter reads and writes the shared lists and cartSummary,
 * and the back key, the back button and the choose button commit them through saveCartState.
 */
package com.rs.dhb.shoppingcar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.CartInvalidAdapter;
import com.rs.dhb.base.adapter.CartNewAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.order.view.CartPresenter;
import com.rs.dhb.cart.view.CartView;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.model.EventCartInfo;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OCartResult.OCartoption;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.EventBusHelper;
import com.rs.dhb.view.SuperTextView.CollaboratorDialog;
import com.rs.dhb.view.imicon.IMIconController;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.date.DateUtil;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.toast.ToastUtil;
import com.zenvidex.dhbplugin.view.RealHeightExpandListView;
import com.umeng.analytics.MobclickAgent;

import app.cart.CartManager;

import app.manager.helper.DialogFactory;

import data.dhb.db.PackageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rs.dhb.manager.view.DHBDialog;

/**
 * Acts as the CartView for CartPresenter: the presenter calls back into methods such as
 * onCartLoaded, refreshSummary, setEmptyState and showInvalidGoods, while this class holds the
 * list state and the views and forwards clicks to the presenter.
 */
public class CartActivity extends DHBActivity implements CartView, View.OnClickListener {

    private static final String LOG_TAG = "CartActivity";
    @BindView(R.id.show_hint)
    TextView shBtn;
    @BindView(R.id.shoppingcar_back)
    ImageButton backBtn;
    @BindView(R.id.edit)
    TextView editBtn;
    @BindView(R.id.sc_layout)
    LinearLayout collectBtn;
    @BindView(R.id.addBtn)
    Button submitBtn;
    @BindView(R.id.select)
    ImageButton selectBtn;
    @BindView(R.id.btn_choise)
    TextView choiseBtn;
    @BindView(R.id.btn_layout)
    RelativeLayout crtTitleSelectLayout;
    @BindView(R.id.g_select)
    ImageButton titleSelectBtn;
    @BindView(R.id.list_button)
    TextView toListBtn;
    @BindView(R.id.group_title)
    TextView titleNameV;
    @BindView(R.id.group_title_phone)
    TextView groupTitlePhone;
    @BindView(R.id.group_title_contact)
    TextView groupTitleContact;
    @BindView(R.id.price_info)
    TextView titlePriceInfoV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.totle_goods)
    TextView selectInfoV;
    /**
     * Main cart list; each group is one GoodsOrder from goodsOrders, and every group is expanded
     * after each load.
     */
    @BindView(R.id.listView)
    ExpandableListView listView;
    @BindView(R.id.crt_title_layout)
    LinearLayout crtTitleLayout;
    @BindView(R.id.nodata)
    LinearLayout noDataLayout;
    @BindView(R.id.bottom_bar)
    LinearLayout submitLayout;
    @BindView(R.id.cart_submit_ll)
    LinearLayout submitLL;
    @BindView(R.id.shoppingcar_title)
    TextView titleV;
    @BindView(R.id.price_layout)
    RelativeLayout priceInfoLayout;
    /**
     * Pull-down refresh wrapper; load-more is switched off in initViews, and a pull only hides the
     * floating title and finishes after a delay.
     */
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;


    /**
     * Footer that holds the invalid-goods list and its clear button; it is inflated once in
     * showInvalidGoods and reused on later loads.
     */
    LinearLayout cartFooter;
    /**
     * Bottom footer with its back-to-top control hidden; it is re-inflated on every
     * showInvalidGoods call and added only when there are at least three groups.
     */
    View itemFooter;
    private RealHeightExpandListView invalidListView;

    private CartPresenter cartPresenter;
    private IMIconController imIconController;

    private CartNewAdapter cartAdapter;
    /**
     * Row maps for ordinary goods; the presenter edits these in place and they are what
     * saveCartState and the order button commit.
     */
    private List<Map<String, String>> goodsItems = new ArrayList<>();
    /**
     * Row maps for package goods, filled by extractPackageItems on load and edited when a package
     * group changes.
     */
    private List<Map<String, String>> packageItems = new ArrayList<>();
    /**
     * Per-item state that onPause stores through saveItemStates and appendItems hands back through
     * restoreItemStates.
     */
    private Map<String, Map<String, String>> itemStates = new HashMap<>();

    private OCartResult.OCartData cartData;
    /**
     * Selection saved by saveSelection when edit mode starts, so that restoreSelection can bring
     * it back when edit mode ends or the cart is saved.
     */
    private Map<String, String> cartSummary = new HashMap<>();
    private List<GoodsOrder> goodsOrders = new ArrayList<>();//商品+组合商品
    private List<GoodsOrder> invalidOrders = new ArrayList<>();//失效商品

    private int listPosition = 0;//当前列表位置

    //检测listview滑动
    private int lastFirstVisible = -1;
    /**
     * Collaborator whose group is at the top of the visible list; it picks the price text for the
     * floating title and gates updateGroupTitle.
     */
    private String currentCollaboratorId;

    /**
     * Price text per collaborator id, written by row actions 601 and 602 and read by the scroll
     * listener when the floating title changes group.
     */
    private Map<String, String> collaboratorPrices = new HashMap<>();

    /**
     * Receives row actions from CartNewAdapter; the action code picks how msg is read, and only
     * the default branch recomputes the summary.
     */
    private GoodsListBigImgAdapter.OnGoodsActionListener itemClickListener = new GoodsListBigImgAdapter.OnGoodsActionListener() {

        @Override
        public void onAction(int action, int groupId, final Object msg, View v) {
            switch (action) {
                // Action 300 reads msg as a two-element array whose second element is the goods
                // id; that item is removed and the cart saved right away.
                case 300:
                    String[] text_id = (String[]) msg;
                    String text = text_id[0];
                    String goodsId = text_id[1];
                    // The first visible position is kept so that the list can be scrolled back to
                    // it by setSelection after the reload that follows the save.
                    listPosition = listView.getFirstVisiblePosition();
                    cartPresenter.removeGoods(goodsItems, goodsId);
                    cartPresenter.saveCart(goodsItems, packageItems, CartActivity.this);
                    break;
                case 400:
                    break;
                // Action 500 reads msg as a collaborator id and a title and opens that
                // collaborator's goods list.
                case 500:
                    String[] ids = (String[]) msg;
                    openGoodsList(ids[0], ids[1]);
                    break;
                // Action 601 always stores its price under the collaborator of group 0 and draws
                // the floating title for that first group.
                case 601:
                    if (msg != null) {
                        currentCollaboratorId = goodsOrders.get(0).getCollaborator_id();
                        collaboratorPrices.put(currentCollaboratorId, msg.toString());
                        updateGroupTitle(0, 0, collaboratorPrices.get(currentCollaboratorId));
                    }
                    break;
                // Action 602 stores the price under the collaborator of the reporting group, so
                // the scroll listener can show it later.
                case 602:
                    if (msg != null) {
                        collaboratorPrices.put(goodsOrders.get(groupId).getCollaborator_id(), msg.toString());
                        updateGroupTitle(0, groupId, msg.toString());
                    }
                    break;
                // Any other action code carries either one changed row as a Map or several changed
                // rows as a List.
                default:
                    if (msg instanceof Map) {
                        Map<String, String> packageMap = (Map<String, String>) msg;
                        // For a non-package group the row's is_remark flag is copied onto the
                        // model: on the option whose price id matches when the group has options
                        // ("T"), otherwise on its single data.
                        if (!"package".equals(goodsOrders.get(groupId).getType())) {
                            if ("T".equals(goodsOrders.get(groupId).getOptions())) {
                                List<OCartoption> option_data = goodsOrders.get(groupId).getOption_data();
                                for (int i = 0; i < option_data.size(); i++) {
                                    if (option_data.get(i).getPrice_id().equals(packageMap.get("priceId"))) {
                                        option_data.get(i).setIs_remark(packageMap.get("is_remark"));
                                        break;
                                    }
                                }
                            } else {
                                if (goodsOrders != null && goodsOrders.get(groupId) != null && goodsOrders.get(groupId).getSingle_data() != null) {
                                    goodsOrders.get(groupId).getSingle_data().setIs_remark(packageMap.get("is_remark"));
                                }
                            }
                        }
                        // The adapter is refreshed before the item maps are updated; the model
                        // change above already holds the new flag.
                        cartAdapter.notifyDataSetChanged();
                        // The group type decides which list the change goes to: package groups
                        // update packageItems, the rest update goodsItems.
                        if ("package".equals(goodsOrders.get(groupId).getType())) {
                            //修改组合商品数量
                            cartPresenter.updatePackageItem(packageItems, packageMap);
                        } else {
                            //修改商品数量
                            cartPresenter.updateGoodsItem(goodsItems, packageMap);
                        }
                    } else if (msg instanceof List) {
                        // Each map in a batch is routed on its own: an empty package_key means an
                        // ordinary item, any other value a package item.
                        List<Map<String, String>> tempList = (List<Map<String, String>>) msg;
                        for (Map<String, String> temp : tempList) {
                            if (StringUtils.isEmpty(temp.get("package_key"))) {
                                cartPresenter.updateGoodsItem(goodsItems, temp);
                            } else {
                                cartPresenter.updatePackageItem(packageItems, temp);
                            }
                        }
                    }
                    // Recomputes totals and the select-all state for every default action, even
                    // when msg is neither a Map nor a List.
                    refreshSummary();
                    break;
            }

        }
    };

    /**
     * Returns false as soon as one selected order has origin type "1", "4", "6" or "7"; an empty
     * cart gives true. The result is passed to the confirm screen as can_changed.
     */
    private boolean isChangeable() {

        for (GoodsOrder goo : goodsOrders) {

            if ("T".equals(goo.getIs_selected()) && ("1".equals(goo.getOrigin_type())
                    || "4".equals(goo.getOrigin_type())
                    || "6".equals(goo.getOrigin_type())
                    || "7".equals(goo.getOrigin_type()))) {
                return false;
            }
        }
        return true;
    }

    private int headerOffset = 0;

    /**
     * Closes the pull-down header after delay milliseconds; the Handler is bound to the looper of
     * the calling thread, which here is the main thread.
     */
    private void finishRefreshDelayed(long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefreshing();
            }

        }, delay);

    }

    /**
     * Commits the cart on leaving. The steps run in this order: package rows are synced, the
     * selection saved for edit mode is restored so edit mode's cleared checks are not committed,
     * rows are marked, the cart count is updated, then the cart is committed.
     */
    private void saveCartState() {
        Log.e("test finishThis", DateUtil.format("yyyy-MM-dd HH:mm:ss:SSS"));

        cartPresenter.syncPackageItems(packageItems);
        cartPresenter.restoreSelection(cartSummary, goodsOrders, goodsItems, packageItems);
        cartPresenter.markItems(goodsItems, packageItems, this, false);
        // The shared cart count becomes the number of ordinary goods rows; package rows are not
        // counted here.
        if (DhbApplication.appConfig != null)
            DhbApplication.appConfig.setCart_count(String.valueOf(goodsItems.size()));

        cartPresenter.commitCart(CartActivity.this, goodsItems);
    }

    /**
     * Sums getKind over the package items stored for the current account on a background thread,
     * then posts the total on the main thread in a map with package_num and package_num_refresh
     * set to 1. With no accountId the total is 0.
     */
    private void updatePackageNum() {
        AsyncTask<Object, Integer, Integer> asyncTask = new AsyncTask<Object, Integer, Integer>() {

            @Override
            protected Integer doInBackground(Object... params) {
                int tempPackageNum = 0;
                if (AppUtils.accountId != null) {
                    List<PackageItem> packageItems = CartManager.getPackageItems(AppUtils.accountId);
                    for (PackageItem pi : packageItems) {
                        tempPackageNum += pi.getKind();
                    }
                }
                return tempPackageNum;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                Map hs = new HashMap();
                hs.put("package_num", result);
                hs.put("package_num_refresh", 1);
                EventBusHelper.post(hs);
            }


        };
        asyncTask.execute();
    }


    /**
     * Enlarges the whole-number part of a price. For "¥ 12.50" the span covers indexes 0 to 4,
     * that is "¥ 12", and ".50" keeps the view's size; a string without a dot is returned
     * unstyled.
     */
    private SpannableString formatPrice(String priceStr) {
        SpannableString styledPrice = new SpannableString(priceStr);
        if (priceStr.contains(".")) {
            styledPrice.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen_30_dip)), 0, priceStr.indexOf("."), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return styledPrice;
    }


    /**
     * Collects the run of consecutive orders that share collaboratorId, starting at the first
     * match, and stops at the first order with another id after that. With ids A, A, B, A a call
     * for A returns the first two orders only.
     */
    private List<GoodsOrder> getGroupOrders(String collaboratorId) {
        List<GoodsOrder> orders = new ArrayList<GoodsOrder>();
        String isGroupSelected = null;
        int firstIndex = -1;
        for (int i = 0; i < goodsOrders.size(); i++) {
            GoodsOrder go = goodsOrders.get(i);
            if (go.getCollaborator_id().equals(collaboratorId)) {
                orders.add(go);
                if (isGroupSelected == null) {
                    if ("F".equals(go.getIs_selected())) {
                        isGroupSelected = "F";
                    }
                    if (firstIndex == -1) {
                        firstIndex = i;
                    }
                }

            } else {
                if (!orders.isEmpty()) {
                    return orders;
                }
            }
            //如果之前有值，后面的不为该ID，就退出
        }
        return orders;
    }


    /**
     * Estimates the list's scrolled distance as rows above the first visible child times that
     * child's height, plus how far it is scrolled off the top. With first position 3, height 100
     * and top -40 the result is 340.
     */
    private int getScrollOffset() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();

        int offset = -top + firstVisiblePosition * c.getHeight();

        return offset;
    }


    /**
     * The group's select state is read from the first order in its run that shows the group title;
     * a run without such an order counts as not selected.
     */
    private boolean isGroupSelected(String collaboratorId) {
        List<GoodsOrder> orders = getGroupOrders(collaboratorId);
        for (GoodsOrder go : orders) {
            if (go.isGroupTitleShown()) {
                return "T".equals(go.getIs_group_selected());
            }
        }
        return false;
    }

    /**
     * The collaborator id and title go to GoodsListActivity as extras, and it is started for a
     * result with request code 0.
     */
    private void openGoodsList(String collaboratorId, String title) {
        Intent toList = new Intent(CartActivity.this, GoodsListActivity.class);
        toList.putExtra("collaborator_id", collaboratorId);
        toList.putExtra("title", title);
        AppUtils.startActivityForResultSlideRight(toList, CartActivity.this, 0);
    }

    /**
     * Draws the floating title for group groupId. An empty cart hides it, -1 leaves it untouched,
     * and its contents are only rebound when visibilty is VISIBLE and the group belongs to
     * currentCollaboratorId.
     */
    private void updateGroupTitle(int visibilty, int groupId, String priceInfo) {
        if (goodsOrders == null || CollectionUtils.isEmpty(goodsOrders)) {
            crtTitleLayout.setVisibility(View.GONE);
            return;
        }
        if (groupId == -1) {
            return;
        }
        crtTitleLayout.setVisibility(visibilty);


        // Listeners are attached again on each redraw; all three lead to onClick, which reads the
        // collaborator id from titleNameV's tag.
        if (visibilty == View.VISIBLE && currentCollaboratorId.equals(goodsOrders.get(groupId).getCollaborator_id())) {
            crtTitleSelectLayout.setOnClickListener(this);
            titleSelectBtn.setOnClickListener(this);
            toListBtn.setOnClickListener(this);
            titleSelectBtn.setSelected(isGroupSelected(goodsOrders.get(groupId).getCollaborator_id()));
            titleNameV.setText(goodsOrders.get(groupId).getCollaborator_name());
            titleNameV.setTag(goodsOrders.get(groupId).getCollaborator_id());
            bindContact(goodsOrders.get(groupId), groupTitleContact, groupTitlePhone);
            // A collaborator money of zero hides the price line; the string is parsed with
            // Double.valueOf.
            if (Double.valueOf(goodsOrders.get(groupId).getCollaborator_money()) == 0.0d) {
                priceInfoLayout.setVisibility(View.GONE);
            } else {
                priceInfoLayout.setVisibility(View.VISIBLE);
                // The price line is only rebuilt when priceInfo contains a full-width comma;
                // otherwise the text from the last time stays.
                if (priceInfo != null && priceInfo.contains("，")) {
                    // The first two characters are dropped and the text up to the first full-width
                    // comma becomes the minimum amount, while the text from the last "￥" to the
                    // end becomes the amount still missing. For "ab50，x￥12.00" the title reads
                    // 起订50，还差￥12.00 with both amounts coloured.
                    String price = "起订"
                            + "<font color='#ff6645'>"
                            + priceInfo.substring(2, priceInfo.indexOf("，"))
                            + "</font>"
                            + "，还差"
                            + "<font color='#ff6645'>"
                            + priceInfo.substring(priceInfo.lastIndexOf("￥"), priceInfo.length())
                            + "</font>";
                    titlePriceInfoV.setText(Html.fromHtml(price));
                }
            }
        }
    }

    /**
     * Expands or collapses every group in both the cart list and the invalid list, then sets
     * shBtn's label for the next toggle.
     */
    @SuppressLint("NewApi")
    private void setAllExpanded(boolean expand) {
        if (expand) {
            for (int i = 0; i < goodsOrders.size(); i++) {
                listView.expandGroup(i, false);
            }
            // The invalid list exists only after showInvalidGoods has built cartFooter, so it is
            // checked for null first.
            if (invalidOrders != null && !invalidOrders.isEmpty()) {
                if (invalidListView != null) {
                    for (int i = 0; i < invalidOrders.size(); i++) {
                        invalidListView.expandGroup(i, false);
                    }
                }
            }
            shBtn.setText(getString(R.string.zhedie_mhs));
        } else {
            for (int i = 0; i < goodsOrders.size(); i++) {
                listView.collapseGroup(i);
            }
            if (invalidOrders != null && !invalidOrders.isEmpty()) {
                if (invalidListView != null) {
                    for (int i = 0; i < invalidOrders.size(); i++) {
                        invalidListView.collapseGroup(i);
                    }
                }
            }
            shBtn.setText(getString(R.string.zhankai_nxd));
        }
    }


    /**
     * Contact and phone are shown only when the app config says clients may view collaborator
     * orders ("T"); each one is also hidden when its own text is empty.
     */
    private void bindContact(GoodsOrder goodsOrder, TextView groupTitleContact, TextView groupTitlePhone) {
        //是否显示联系人和电话
        if (DhbApplication.appConfig != null && DhbApplication.appConfig.getCollaborator_set() != null &&
                "T".equals(DhbApplication.appConfig.getCollaborator_set().getClient_view_collaborator_order())) {
            if (!TextUtils.isEmpty(goodsOrder.getCollaborator_phone())) {
                groupTitlePhone.setVisibility(View.VISIBLE);
                groupTitlePhone.setText(goodsOrder.getCollaborator_phone());
            } else {
                groupTitlePhone.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(goodsOrder.getCollaborator_contact())) {
                groupTitleContact.setVisibility(View.VISIBLE);
                groupTitleContact.setText(goodsOrder.getCollaborator_contact());
            } else {
                groupTitleContact.setVisibility(View.GONE);
            }
        } else {
            groupTitlePhone.setVisibility(View.GONE);
            groupTitleContact.setVisibility(View.GONE);
        }
    }

    /**
     * Wires click listeners, the pull-down header, the scroll listener that drives the floating
     * title, and the placement of the IM icon.
     */
    private void initViews() {
        shBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        choiseBtn.setOnClickListener(this);
        priceV.setOnClickListener(this);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onPullingDown(
                    TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                // The floating title is hidden while the list is pulled down, so it does not cover
                // the header.
                crtTitleLayout.setVisibility(View.GONE);
            }


            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull does not reload the cart; the header is only closed after 2.5 seconds.
                finishRefreshDelayed(2500L);


            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
                // The title comes back only once the pull has fully returned to zero and there are
                // groups to show.
                if (fraction == 0.0f) {
                    if (!CollectionUtils.isEmpty(goodsOrders)) {
                        crtTitleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Fires on every scroll, but the title is only redrawn when the first visible position
        // changes; lastFirstVisible starts at -1, so the first callback always redraws.
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                if (lastFirstVisible != listView.getFirstVisiblePosition()) {
                    lastFirstVisible = listView.getFirstVisiblePosition();
                    long expandablePosition = listView.getExpandableListPosition(lastFirstVisible);
                    ExpandableListView.getPackedPositionChild(expandablePosition);
                    int groupId = ExpandableListView.getPackedPositionGroup(expandablePosition);
                    // A position that maps to no group, such as a header or footer, gives group
                    // -1, which is clamped to group 0.
                    groupId = groupId >= 0 ? groupId : 0;
                    if (!CollectionUtils.isEmpty(goodsOrders)) {
                        currentCollaboratorId = goodsOrders.get(groupId).getCollaborator_id();
                    }
                    updateGroupTitle(View.VISIBLE, groupId, collaboratorPrices.get(currentCollaboratorId));
                }
            }
        });

        // Runs after layout, when submitLayout has its screen position and width. With iconSize 40
        // the icon sits 50 pixels left of the bar's right edge and 60 pixels above its top.
        rlRoot.post(new Runnable() {

            @Override
            public void run() {
                int[] location = new int[2];
                submitLayout.getLocationOnScreen(location);

                if (CommonUtil.isOpenIM()) {
                    imIconController.showIconAt(
                            rlRoot,
                            location[0] + submitLayout.getWidth()
                                    - (int) (imIconController.iconSize * 1.25),
                            location[1] - (int) (imIconController.iconSize * 1.5));
                }
            }
        });
    }


    /**
     * Rows added by the presenter are appended, then the item states saved in onPause are handed
     * back to it.
     */
    @Override
    public void appendItems(List<Map<String, String>> mItems) {
        goodsItems.addAll(mItems);
        cartPresenter.restoreItemStates(itemStates);
    }

    /**
     * Only this callback finishes the activity; saveCartState commits the cart but does not finish
     * it.
     */
    @Override
    public void onSubmitSuccess() {
        Log.e("test submitOK", DateUtil.format("yyyy-MM-dd HH:mm:ss:SSS"));
        finish();

    }

    /**
     * When active is true the bottom bar, the show and edit buttons and pull-down refresh are
     * turned on and the empty view hidden; false does the reverse.
     */
    @Override
    public void setEmptyState(boolean active) {
        if (active) {
            submitLayout.setVisibility(View.VISIBLE);
            shBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(true);

        } else {
            submitLayout.setVisibility(View.GONE);
            shBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
        }
    }


    @Override
    public void showRemovedToast() {
        ToastUtil.showToast(CartActivity.this, getString(R.string.yishanchu_i7c));
    }


    @Override
    public void showErrorDialog(String msg) {
        DialogFactory.createMessageDialog(this, msg).show();
    }

    /**
     * Parses the check result and opens the order confirmation with its data, the cart mark and
     * whether the selection may be changed. A result that does not parse starts nothing.
     */
    @Override
    public void onCheckResult(Object result) {
        CheckResult data = (CheckResult) JsonUtils.fromJson(result.toString(), CheckResult.class);
        if (data != null) {
            Intent toConfirm = new Intent(this, ConfirmOrderActivity.class);
            toConfirm.putExtra("checkItem", data.getData());
            toConfirm.putExtra("cart_mark", cartData.getCart_mark());
            toConfirm.putExtra("can_changed", isChangeable());
            // The service flag is sent only when the feature is on and there are orders; it stays
            // true unless some order reports "F".
            if (AppUtils.isIssEnabled() && !CollectionUtils.isEmpty(goodsOrders)) {
                boolean top_category_is_service = true;
                for (GoodsOrder goo : goodsOrders) {
                    if ("F".equals(goo.getTop_category_is_service())) {
                        top_category_is_service = false;
                        break;
                    }
                }
                toConfirm.putExtra("top_category_is_service", top_category_is_service);
            }
            startActivity(toConfirm);
        }

    }

    /**
     * Both footers are removed when they exist; a ClassCastException from the list is only
     * printed.
     */
    @Override
    public void removeFooters() {
        try {
            if (cartFooter != null)
                listView.removeFooterView(cartFooter);
            if (itemFooter != null)
                listView.removeFooterView(itemFooter);
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Recomputes the bottom bar from the presenter's summary map. A null or empty map disables
     * ordering and shows zero kinds, zero items and 0.00.
     */
    @Override
    public void refreshSummary() {

        String item_count = "0";
        String deal_kind_quant = "0";
        String total_price = "0.00";
        String is_all_selected = "F";
        Map<String, String> mSummaryInfo = cartPresenter.calculateSummary(goodsItems, packageItems);
        // The disabled look uses the status_btn colour; a non-empty summary restores the orange
        // gradient.
        if (mSummaryInfo == null || mSummaryInfo.size() == 0) {
            submitBtn.setEnabled(false);
            priceV.setEnabled(false);
            submitLL.setBackgroundResource(R.color.status_btn);
        } else {
            item_count = mSummaryInfo.get("kind");
            deal_kind_quant = mSummaryInfo.get("count");
            String price = mSummaryInfo.get("price");
            is_all_selected = mSummaryInfo.get("selected");

            total_price = price;

            submitBtn.setEnabled(true);
            priceV.setEnabled(true);
            submitLL.setBackgroundResource(R.drawable.button_p_gradient_bg_orange);
        }

        selectInfoV.setText(getString(R.string.yixuan_op6) + item_count + getString(R.string.zhong_lui) + deal_kind_quant + getString(R.string.ge_e3c));
        // A price without a decimal point gets ".00": "12" becomes "¥ 12.00", while "12.5" stays
        // "¥ 12.5".
        total_price = "¥ " + (total_price.contains(".") ? total_price : (total_price + ".00"));
        priceV.setText(formatPrice(total_price));

        // The select-all button follows the summary's "selected" value, and only "T" checks it.
        if (is_all_selected.equals("T")) {
            selectBtn.setSelected(true);
        } else {
            selectBtn.setSelected(false);
        }
    }

    /**
     * Any EventCartInfo posted on the bus makes CartManager sync the cart info on the main thread.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onCartInfoEvent(EventCartInfo eventCartInfo) {
        CartManager.syncCartInfo();
    }


    /**
     * The mode is read from editBtn's label: when it still shows the edit label, edit mode starts;
     * any other label ends it. The rows, buttons and selection are then switched to match.
     */
    @Override
    public void toggleEditMode() {
        boolean isEditMode = false;
        if (editBtn.getText().toString().equals(getString(R.string.bianji_aeh))) {
            isEditMode = true;
            priceV.setVisibility(View.GONE);
            collectBtn.setVisibility(View.VISIBLE);
            submitBtn.setText(getString(R.string.shanchu_dkc));
            editBtn.setText(getString(R.string.wancheng_iu7));
        } else {
            priceV.setVisibility(View.VISIBLE);
            collectBtn.setVisibility(View.GONE);
            submitBtn.setText(getString(R.string.xiadan_c5n));
            editBtn.setText(getString(R.string.bianji_aeh));
        }
        //设置编辑状态
        for (GoodsOrder goodsOrder : goodsOrders) {
            goodsOrder.setEidt(isEditMode);
        }

        //编辑模式
        if (isEditMode) {
            // Entering edit mode saves the current selection to cartSummary and then clears every
            // check, so that only items picked for deletion are checked.
            cartPresenter.saveSelection(cartSummary, goodsItems, packageItems);
            cartPresenter.setAllSelected(goodsOrders, goodsItems, packageItems, "F");
        } else {
            //选择模式
            cartPresenter.restoreSelection(cartSummary, goodsOrders, goodsItems, packageItems);
        }

        // Leaving edit mode has already restored the saved selection; the adapter is refreshed for
        // either mode when it exists.
        if (cartAdapter != null) {
            cartAdapter.refreshData();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(CartActivity.this, msg);
    }

    /**
     * Asks for confirmation; on confirm the selected rows are deleted, the cart saved, and the
     * scroll position kept for the reload.
     */
    @Override
    public void confirmDelete() {
        DialogFactory.createThreeFieldDialog(this,
                new DHBDialog.DialogClickListener() {

                    @Override
                    public void onPositiveClick(DHBDialog dialog, View view, Object data) {
                        listPosition = listView.getFirstVisiblePosition();
                        cartPresenter.deleteSelected(CartActivity.this, goodsOrders, goodsItems, packageItems);
                        cartPresenter.saveCart(goodsItems, packageItems, CartActivity.this);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dialog, View view, Object data) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.yaoshanchu_eab),
                getString(R.string.shanchu_dkc),
                getString(R.string.quxiao_yiv)).show();
    }

    /**
     * Routes every click in the screen, including the floating title, the invalid-list clear
     * button and the bottom bar.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.shoppingcar_back:
                // Back commits the cart; the screen closes only when the presenter later calls
                // onSubmitSuccess.
                saveCartState();
                break;
            case R.id.show_hint:
                try {
                    // The lists count as expanded when group 0 of either list is expanded, so the
                    // toggle collapses both; otherwise it expands both.
                    boolean isListExpand = (listView != null) ? listView.isGroupExpanded(0) : false;
                    isListExpand |= invalidListView != null ? invalidListView.isGroupExpanded(0) : isListExpand;

                    boolean shouldExpand = !isListExpand; //true 展开
                    setAllExpanded(shouldExpand);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_choise:
                // Sets the back-to-home flag, opens the home screen, then commits the cart.
                AppUtils.backToHome = true;
                Intent intent = new Intent(this, HomeActivity.class);
                AppUtils.startActivitySlideRight(intent, this);
                saveCartState();
                break;
            case R.id.sc_layout:
                cartPresenter.collectSelected(goodsItems, packageItems, this);
                break;
            case R.id.btn_layout:
            case R.id.list_button:
                // Both parts of the floating title open the goods list of the collaborator stored
                // in titleNameV's tag.
                openGoodsList(titleNameV.getTag().toString(), titleNameV.getText().toString());
                break;
            // The button's label decides the action: the order label commits the marked rows, and
            // the delete label asks the presenter to delete.
            case R.id.addBtn:
                //下单
                if (submitBtn.getText().toString().equals(getString(R.string.xiadan_c5n))) {
                    cartPresenter.syncPackageItems(packageItems);
                    cartPresenter.markItems(goodsItems, packageItems, this, true);
                    cartPresenter.commitCart(CartActivity.this, goodsItems);
                } else if (submitBtn.getText().toString().equals(getString(R.string.shanchu_dkc))) {
                    cartPresenter.requestDelete(goodsItems, packageItems);
                }
                break;
            // Tapping the price acts like tapping the submit button.
            case R.id.price:
                submitBtn.performClick();
                break;
            // The select-all button and the floating title's select button are set to the same
            // state before the adapter redraws.
            case R.id.select:
                //全部选中
                if (!selectBtn.isSelected()) {
                    cartPresenter.setAllSelected(goodsOrders, goodsItems, packageItems, "T");
                    titleSelectBtn.setSelected(true);
                } else {
                    cartPresenter.setAllSelected(goodsOrders, goodsItems, packageItems, "F");
                    titleSelectBtn.setSelected(false);
                }
                if (cartAdapter != null) {
                    cartAdapter.refreshData();
                }
                break;
            case R.id.g_select:
                // Flips the select state of every order in the titled collaborator's run. Package
                // orders and orders with single data set their own flags; orders with options also
                // set each option.
                boolean isSelected = titleSelectBtn.isSelected();
                isSelected = !isSelected;
                titleSelectBtn.setSelected(isSelected);
                if (titleNameV.getTag() != null) {
                    List<GoodsOrder> orders = getGroupOrders(titleNameV.getTag().toString());
                    for (GoodsOrder goo : orders) {
                        goo.setIs_group_selected(isSelected ? "T" : "F");
                        if ("package".equals(goo.getType())) {
                            goo.setIs_selected(isSelected ? "T" : "F");
                        } else {
                            if (goo.getSingle_data() == null) {
                                goo.setIs_selected(isSelected ? "T" : "F");
                                for (OCartoption option : goo.getOption_data()) {
                                    option.setIs_selected(isSelected ? "T" : "F");
                                }
                            } else {
                                goo.setIs_selected(isSelected ? "T" : "F");
                                goo.getSingle_data().setIs_selected(isSelected ? "T" : "F");
                            }
                        }
                    }
                    cartAdapter.refreshData();
                }
                break;
            case R.id.edit:
                cartPresenter.toggleEdit();
                break;
            // Joins the invalid goods ids with commas and drops the last comma, so ids 7 and 9
            // become "7,9".
            case R.id.clearn:
                StringBuffer sb = new StringBuffer();
                for (GoodsOrder goodsOrder : invalidOrders) {
                    sb.append(goodsOrder.getGoods_id()).append(",");
                }
                //去除最后一个逗号
                sb.deleteCharAt(sb.length() - 1);
                cartPresenter.clearInvalidGoods(CartActivity.this, sb.toString());
                break;
        }
    }


    /**
     * ButterKnife must bind before initViews, which uses the bound views; the presenter is created
     * last, and the first load starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        imIconController = new IMIconController(this);
        initViews();
        cartPresenter = new CartPresenter(this);

    }


    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Every key-up is consumed by returning true; only the back key does anything, and it commits
     * the cart instead of closing the screen directly.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveCartState();
        }
        return true;
    }

    /**
     * Item states are saved here so that appendItems can restore them after the reload in
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(LOG_TAG);
        com.umeng.analytics.MobclickAgent.onPause(this);
        cartPresenter.saveItemStates(goodsItems, itemStates);
    }

    /**
     * The cart is reloaded on every resume, and the current scroll position is kept so that the
     * reload can return to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(LOG_TAG);
        com.umeng.analytics.MobclickAgent.onResume(this);
        listPosition = listView.getFirstVisiblePosition();
        cartPresenter.loadCart(this, null);
    }


    /**
     * Builds the invalid-goods footer and its list when there are invalid goods, and prepares a
     * new bottom footer either way.
     */
    @Override
    public void showInvalidGoods(List<GoodsOrder> invalidGoods) {
        // Old footers are cleared first, so that re-adding cartFooter does not stack copies.
        cartPresenter.clearFooters();
        if (invalidGoods != null && !invalidGoods.isEmpty()) {

            if (cartFooter == null) {
                cartFooter = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.cart_footer_layout, null, true);
                TextView clearn = (TextView) cartFooter.findViewById(R.id.clearn);
                clearn.setOnClickListener(this);
                invalidListView = (RealHeightExpandListView) cartFooter.findViewById(R.id.listView);
                // Returning true consumes group clicks, so tapping a group never collapses or
                // expands it.
                invalidListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                        return true;
                    }
                });
            }

            // A new adapter is set on each call, while the footer view itself is reused.
            CartInvalidAdapter adapter = new CartInvalidAdapter(getApplicationContext(), invalidGoods);
            invalidListView.setAdapter(adapter);
            listView.addFooterView(cartFooter);

        }
        itemFooter = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_footer_layout, null, true);
        itemFooter.findViewById(R.id.back_top).setVisibility(View.INVISIBLE);

    }

    /**
     * Parses a cart response and rebuilds the groups, the invalid footer, the summary and the
     * footers. With clearItems the list scrolls back to the top and the item rows are reloaded.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCartLoaded(Object result, boolean clearItems) {

        if (clearItems) {
            listPosition = 0;
        }
        // The refresh header is closed almost at once after a load, unlike the 2.5 second delay
        // used after a pull.
        finishRefreshDelayed(1L);
        if (!goodsOrders.isEmpty()) {
            goodsOrders.clear();
        }
        //所有商品分组显示
        {
            // With a null result the cartData from the previous load is used again.
            if (result != null) {
                OCartResult ocresult = (OCartResult) JsonUtils.fromJson(result.toString(), OCartResult.class);
                if (ocresult == null) {
                    cartPresenter.showContent(false);
                    return;
                }
                cartData = ocresult.getData();
                if (cartData == null) {
                    cartPresenter.clearFooters();
                    cartPresenter.showContent(false);
                    return;
                }
                // Package rows are taken from the parsed list before the list is converted into
                // groups.
                cartPresenter.extractPackageItems(cartData.getList(), packageItems);
            }

            // A collaborator list takes priority: it opens a dialog with the comma-separated
            // names, and the notice is shown as a toast only when there is no such list.
            if (!StringUtils.isEmpty(cartData.getCollaborator())) {
                CollaboratorDialog dialog = CollaboratorDialog.create(
                        this,
                        R.style.MyDialog,
                        null,
                        cartData.getCollaborator().split(","),
                        null, null);
                dialog.setAnimation(R.style.dialog_up_anim).show();

            } else if (!StringUtils.isEmpty(cartData.getNotice())) {
                ToastUtil.showToast(CartActivity.this, cartData.getNotice());
            }


            // The empty state is used only when both the valid and the invalid lists are missing
            // or empty.
            if (cartData == null || ((cartData.getInvalid_list() == null || cartData.getInvalid_list().isEmpty()) && (cartData.getList() == null || cartData.getList().isEmpty()))) {
                cartPresenter.clearFooters();
                cartPresenter.showContent(false);
            } else {
                if (clearItems) {
                    cartPresenter.loadItems(this, cartData.getList());
                }
                invalidOrders = cartPresenter.convertInvalidList(cartData.getInvalid_list());
                //设置失效商品
                cartPresenter.showInvalidList(invalidOrders);
                cartPresenter.showContent(true);
                // goodsOrders is replaced by a new list here, so the adapter below is built on the
                // new groups.
                goodsOrders = cartPresenter.convertCartList(cartData.getList());
                if (CollectionUtils.isEmpty(goodsOrders)) {
                    crtTitleLayout.setVisibility(View.GONE);
                }
                cartAdapter = new CartNewAdapter(goodsOrders, this);
                cartAdapter.setOnGoodsActionListener(itemClickListener);
                listView.setAdapter(cartAdapter);
                // Scrolls to the position saved before a delete, a removal or a resume, or to 0
                // after a load with clearItems.
                listView.setSelection(listPosition);
                priceV.setText(formatPrice("¥ " + cartData.getTotal_price()));
                refreshSummary();
                setAllExpanded(true);
            }
            // The bottom footer is shown only from three groups up; with fewer it is removed.
            if (goodsOrders.size() >= 3) {
                listView.addFooterView(itemFooter);
                listView.invalidate();
            } else {
                listView.removeFooterView(itemFooter);
                listView.invalidate();
            }
            updatePackageNum();
        }

    }


    /**
     * Clears the invalid orders and their footer and asks the presenter to reload; the empty view
     * is shown only when no valid groups remain either.
     */
    @Override
    public void onEmptyCart() {
        invalidOrders.clear();
        cartPresenter.reloadGoods(goodsItems);
        listView.removeFooterView(cartFooter);
        if ((goodsOrders == null || goodsOrders.isEmpty()) && (invalidOrders == null || invalidOrders.isEmpty())) {
            cartPresenter.showContent(false);
        }
    }


    /**
     * Both row lists are emptied before the presenter is told, so it sees the cleared state.
     */
    @Override
    public void clearItems() {
        goodsItems.clear();
        packageItems.clear();
        cartPresenter.onItemsCleared();
    }


    @Override
    public void showCollectedToast() {
        ToastUtil.showToast(getApplicationContext(), getString(R.string.yishoucang_wp0));
    }

}
