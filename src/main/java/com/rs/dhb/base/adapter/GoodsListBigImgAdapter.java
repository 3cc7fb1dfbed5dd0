/*
 * Feeds a RecyclerView with one large-image row per goods item, plus an optional back-to-top
 * footer at the end. Binding reads each GoodsItem and the cart state held by CartManager. It shows
 * the picture, title, promotion and price tags, and either a single add-to-cart button or an
 * inline quantity input with a unit selector. User actions never change the cart here: they are
 * reported through OnGoodsActionListener with a TYPE_* code, the row position and a payload that
 * depends on the action. A unit choice is stored both in the unit button's tag and back into the
 * item, and the later quantity checks, price tags and cart requests read it from there.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.CenterClickListener;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CartRequest;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.goods.pricing.PriceTierUtil;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.ImageUrls;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.PromotionBadge;
import com.rs.dhb.view.SingleInputView;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.bitmap.BitmapUtil;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListBigImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    // 详情点击
    public static final int TYPE_GOODS_DETAIL = 300;

    public static final int TYPE_FOOTER_CLICK = 400;
    /**
     * VIEW_TYPE_* are the values getItemViewType returns. They are separate from the TYPE_* action
     * codes that are sent to the listener.
     */
    public static final int VIEW_TYPE_FOOTER = 2;
    public static final int VIEW_TYPE_ITEM = 1;

    // 加入购物车
    public static final int TYPE_ADD_TO_CART = 100;
    // 加减按钮 - 进入购物车
    public static final int TYPE_CART_UPDATE = 200;
    // 点击数量输入框中间
    public static final int TYPE_INPUT_CLICK = 201;

    /**
     * Receives onBackTop() when the footer's back_top view is clicked. While it is null, those
     * clicks do nothing.
     */
    private GoodsListSmImgAdapter.BackTopListener footerListener;

    // 是否启用底部 footer
    private boolean footerEnabled;
    /**
     * Holds the footer from the latest onCreateViewHolder call. Holder compares against it to skip
     * view binding, and getItemViewType reports no footer while it is null.
     */
    private View footerView;
    // 是否显示返回顶部
    private boolean footerShown = false;
    private Map<Integer, List<GoodsItem.GoodsNewType>> newTypeMap = new HashMap<>();

    /**
     * A single callback for every row action. The data argument depends on actionType: the goods
     * id for TYPE_ADD_TO_CART, a CartRequest for TYPE_CART_UPDATE, the GoodsItem for
     * TYPE_INPUT_CLICK and the goods name for TYPE_GOODS_DETAIL. The view argument is the input
     * view or the image, or null for add-to-cart.
     */
    public interface OnGoodsActionListener {
        void onAction(int actionType, int position, Object data, View view);
    }

    /**
     * Taken from the parent in onCreateViewHolder and used for inflation, so it stays null until
     * the first holder is created.
     */
    private Context context;
    /**
     * The caller's list is kept by reference, not copied. Callers that change it must notify the
     * adapter themselves.
     */
    private List<GoodsItem> goodsList;

    public void setFooterEnabled(boolean enabled) {
        this.footerEnabled = enabled;
    }

    public void setOnGoodsActionListener (OnGoodsActionListener listener) {
        this.listener = listener;
    }

    public void setFooterListener(GoodsListSmImgAdapter.BackTopListener listener) {
        this.footerListener = listener;
    }

    /**
     * This only changes what getItemCount and getItemViewType report. Nothing is notified here, so
     * the caller must trigger the refresh.
     */
    public void setFooterShown(boolean show) {
        this.footerShown = show;
    }

    /**
     * One holder class serves both row kinds. A footer holder keeps every view field null, so code
     * that touches these fields must first rule out VIEW_TYPE_FOOTER.
     */
    public class Holder extends RecyclerView.ViewHolder{
        @BindView(R.id.noseal)
        TextView stopV;
        @BindView(R.id.my_image_view)
        SimpleDraweeView imgV;
        @BindView(R.id.in_cart)
        TextView inCartV;
        @BindView(R.id.name)
        TextView titleV;

        @BindView(R.id.add_btn)
        SkinTextView cartBtn;
        @BindView(R.id.single_layout)
        RelativeLayout singleLayout;
        @BindView(R.id.q_unit)
        MultiUnitButton unitsChangeBtn;
        @BindView(R.id.root_layout)
        RelativeLayout rootLayout;
        @BindView(R.id.tag_layout)
        TagFlowLayout tagLayout;
        @BindView(R.id.price_layout)
        TagFlowLayout priceLayout;
        @BindView(R.id.input)
        SingleInputView inputV;
        @BindView(R.id.tips)
        TextView tipsV;
        @BindView(R.id.cu)
        ImageView cuV;

        public Holder(View itemView) {
            super(itemView);
            // Identity check against the footer stored by onCreateViewHolder. The footer holder is
            // returned without any view lookups.
            if (itemView == footerView) return;
            ButterKnife.bind(this, itemView);
            // 点击事件在 onBindViewHolder 中设置
        }
    }

    /**
     * The list must be non-null, because getItemCount and both bind methods dereference it.
     */
    public GoodsListBigImgAdapter(List<GoodsItem> goods) {
        this.goodsList = goods;
    }
    private OnGoodsActionListener listener;

    @Override
    public int getItemCount() {
        // The footer adds one slot only when it is both enabled and shown. For example, 10 goods
        // give 11 rows, or 10 rows if either flag is false.
        if (footerEnabled && footerShown) {
            return goodsList.size() + 1;
        }
        return goodsList.size();
    }

    /**
     * 判断指定位置是否是 Footer
     */
    public boolean isFooterPosition(int position) {
        // Unlike getItemViewType, this ignores footerShown and footerView. With the footer
        // enabled, any position at or past goodsList.size() counts as the footer.
        return footerEnabled && position >= goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All four conditions are checked, and footerView is only set once onCreateViewHolder has
        // run.
        if (footerEnabled && position == getItemCount() - 1 && footerView != null && footerShown ) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Non-empty payloads mean a partial update. Only the cart quantity views are refreshed,
        // and the full bind of image, tags and listeners is skipped.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }
        // The item is looked up by the holder's layout position, not by the position argument,
        // just as the full bind below does.
        final GoodsItem item = goodsList.get(holder.getLayoutPosition());
        final Holder curHolder = (Holder) holder;
        if (!payloads.isEmpty()) {
            refreshCartState(curHolder, item);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and footerView must be set before the holder is built. createFooterView inflates
        // with context, and the Holder constructor compares its view with footerView.
        context = parent.getContext();
        // A new footer is inflated on every call, whatever viewType is, and it replaces the
        // previous one in the field.
        footerView = createFooterView();
        if (footerView != null && viewType == VIEW_TYPE_FOOTER) {
            return new Holder(footerView);
        }
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_new_gds_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return;
        }
        final GoodsItem item = goodsList.get(holder.getLayoutPosition());
        final Holder curHolder = (Holder) holder;

        // 有价格ID才显示
        if (StringUtils.isEmpty(item.getPrice_id())) {
            // INVISIBLE rather than GONE, so a row without a price id still keeps its space in the
            // list.
            curHolder.rootLayout.setVisibility(View.INVISIBLE);
        } else {
            curHolder.rootLayout.setVisibility(View.VISIBLE);
        }

        // 如果item中有图片，就显示
        if (item.getGoods_picture() != null) {
            // 图片宽度取默认宽度的一半
            item.setGoods_picture(ImageUrls.resizeImageUrl(item.getGoods_picture(), ImageUrls.getDefaultImageWidth() / 2, ""));

            // Both image loaders receive the half-width URL, which has also been written back into
            // the item.
            BitmapUtil.loadImage(curHolder.imgV, Uri.parse(item.getGoods_picture()));
            curHolder.imgV.setImageURI(Uri.parse(item.getGoods_picture()));
        }

        // 更新 加入购物车显示
        refreshCartState(curHolder, item);

        // The position kept in the title's tag is what both detail click listeners below report.
        curHolder.titleV.setTag(holder.getLayoutPosition());
        String goods_name = item.getGoods_name();
        int resId = -1;
        // A translation value of "2" adds the ys drawable next to the name; -1 means no image is
        // added.
        if ("2".equals(item.getTranslation())) {
            resId = R.drawable.ys;
        }
        CommonUtil.setTextImage(curHolder.titleV, goods_name, resId);
        // Promotion tags come from the item's promotion type, goods type, new-type list and
        // promotion object together.
        bindPromotionTags(curHolder.tagLayout, item.getPromotion_type(), item.getGoods_type(), item.getGoods_new_type(), item.getGoodsPromotion());

        if (PromotionBadge.hasPromotion(item)) {
            curHolder.cuV.setVisibility(View.VISIBLE);
        } else {
            curHolder.cuV.setVisibility(View.GONE);
        }

        // price tag bind
        bindPriceTags(curHolder.priceLayout, item);

        // Any multi id other than "0" gets the single add button. "0" gets the inline quantity
        // input and the unit selector.
        if (!"0".equals(item.getMulti_id())) {
            // When out of stock, both ordering controls are hidden and the inventory-control name
            // is shown in their place.
            if ("true".equals(item.getIs_out_of_stock())) {
                curHolder.cartBtn.setVisibility(View.GONE);
                curHolder.singleLayout.setVisibility(View.GONE);
                curHolder.stopV.setVisibility(View.VISIBLE);
                curHolder.stopV.setText(item.getInventory_control_name());
            } else {
                curHolder.cartBtn.setVisibility(View.VISIBLE);
                curHolder.singleLayout.setVisibility(View.GONE);
                curHolder.stopV.setVisibility(View.GONE);
            }

            // The click reports the position stored in the tag at bind time, with the goods id as
            // the data.
            curHolder.cartBtn.setTag(curHolder.getLayoutPosition());
            curHolder.cartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAction(TYPE_ADD_TO_CART, (Integer) v.getTag(), item.getGoods_id(), null);
                    }
                }
            });
            // 清空tips
            curHolder.tipsV.setVisibility(View.GONE);
            // 购物车按钮上的数量
            bindCartCount(curHolder, item);
        } else {
            // Unlike the branch above, this calls equals on the value itself, so
            // getIs_out_of_stock() must not be null here.
            if (item.getIs_out_of_stock().equals("true")) {
                curHolder.cartBtn.setVisibility(View.GONE);
                curHolder.singleLayout.setVisibility(View.GONE);
                curHolder.stopV.setVisibility(View.VISIBLE);
                    curHolder.stopV.setText(item.getInventory_control_name());
            }else{
                curHolder.cartBtn.setVisibility(View.GONE);
                curHolder.singleLayout.setVisibility(View.VISIBLE);
                curHolder.stopV.setVisibility(View.GONE);
            }

            curHolder.unitsChangeBtn.setUnits(item.getUnits_list(), item.getBase_units());
            String unitName = item.getBase_units();
            String unitsType = "";

            //1.如果item的units不为空，用units决定显示的单位;
            //2.如果item的units为空，用order_units决定显示的单位
            if (!StringUtils.isEmpty(item.getUnits())) {
                String units = item.getUnits();
                unitsType = units;
                if ("container_units".equals(units)) {
                    unitName = item.getContainer_units();
                } else if ("middle_units".equals(units)) {
                    unitName = item.getMiddle_units();
                }
            } else {
                String orderUnits = item.getOrder_units();
                unitsType = orderUnits;
                if ("container_units".equals(orderUnits)) {
                    unitName = item.getContainer_units();
                } else if ("middle_units".equals(orderUnits)) {
                    unitName = item.getMiddle_units();
                }
            }
            curHolder.unitsChangeBtn.setText(unitName); //显示文字
            curHolder.unitsChangeBtn.setTag(unitsType);// 具体的tag值

            // The selector gets the orange dropdown look only when the base and container unit
            // names differ and more than one unit is available. With a units list, that means more
            // than one entry; without a list, it means a non-empty container name while the order
            // unit is not container_units. Example: base "pc", container "box", no list and order
            // units base_units give true.
            boolean flag = false;
            if (!item.getBase_units().equals(item.getContainer_units())) {
                //检查该商品是否有多个单位，如果有显示下拉闭合
                if (item.getUnits_list() != null) {
                    if (item.getUnits_list().size() > 1) {
                        flag = true;
                    }
                } else {
                    if (!StringUtils.isEmpty(item.getContainer_units())) {
                        if (!item.getOrder_units().equals("container_units")) {
                            flag = true;
                        }
                    }
                }
            }
            curHolder.unitsChangeBtn.setVisibility(View.VISIBLE);
            if (flag) {
                curHolder.unitsChangeBtn.setBackgroundProxy(R.drawable.btn_rect_orange_round);
                // The listener writes the chosen unit back into the item, so findMatchingUnitBean,
                // the price tags and later binds all follow it. An unknown type changes nothing.
                curHolder.unitsChangeBtn.setChangeListener(new MultiUnitButton.UnitChangeListener() {
                    @Override
                    public void onUnitChanged(MultiUnitButton btn, String type) {
                        if (type.equals("base_units")) {
                            btn.setText(item.getBase_units());
                            btn.setTag("base_units");
                            item.setUnits("base_units");
                        } else if (type.equals("container_units")) {
                            btn.setText(item.getContainer_units());
                            btn.setTag("container_units");
                            item.setUnits("container_units");
                        } else if (type.equals("middle_units")) {
                            btn.setText(item.getMiddle_units());
                            btn.setTag("middle_units");
                            item.setUnits("middle_units");
                        }
                    }
                });
            } else {
                // When there is no choice, the button is a plain label, and it is hidden entirely
                // when the order unit is base_units.
                curHolder.unitsChangeBtn.setNoBackground(null);
                if (item.getOrder_units().equals("base_units")) {
                    curHolder.unitsChangeBtn.setVisibility(View.GONE);
                }
            }

            // addToCart reads this position tag back when it reports TYPE_CART_UPDATE.
            curHolder.inputV.setTag(curHolder.getLayoutPosition());
            curHolder.inputV.updateAddIcon(buildSimpleEditItem(item, curHolder));

            // onPrepare builds the edit item at the moment it runs. It therefore picks up the unit
            // tag and the input number current at that time, not the ones from bind time.
            curHolder.inputV.setLoadCallback(new SingleInputView.LoadCallback() {
                @Override
                public void onPrepare() {
                    curHolder.inputV.bindItem(buildSimpleEditItem(item, curHolder));
                }
            });

            // 数量变化，都走加入购物车的逻辑
            curHolder.inputV.setValueChanged(new SingleInputView.ValueChangedListener() {
                @Override
                public void onNumberChanged(String num) {
                    addToCart(item, num, curHolder.inputV, curHolder);
                }
            });

            // 点击输入框中间
            curHolder.inputV.setOnInputViewCenterClickListener(new CenterClickListener() {
                @Override
                public void onCenterClick() {
                    if (listener != null) {
                        // Reports the position captured at bind time, unlike the other listeners,
                        // which read it from a view tag.
                        listener.onAction(TYPE_INPUT_CLICK, position, item, curHolder.inputV);
                    }
                }
            });

            // 校验数量
            showQuantityTips(curHolder, item, item.getNumber(), curHolder.unitsChangeBtn.getTag());
        }

        // Image and title clicks report the same TYPE_GOODS_DETAIL event, and both pass the image
        // as the view.
        curHolder.imgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(TYPE_GOODS_DETAIL, (Integer) curHolder.titleV.getTag(),
                            item.getGoods_name(), curHolder.imgV);
                }
            }
        });

        curHolder.titleV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(TYPE_GOODS_DETAIL, (Integer) curHolder.titleV.getTag(),
                            item.getGoods_name(), curHolder.imgV);
                }
            }
        });
    }

    /**
     * The cart lookup uses the goods id together with a promotion key built from the price id and
     * the goods promotion.
     */
    private void refreshCartState(Holder holder, GoodsItem item) {
        String key = CartManager.buildDefaultPromotionKey(item.getPrice_id(), item.getGoodsPromotion());
        updateInCartView(holder, item.getGoods_id(), key);
    }

    private void bindPromotionTags(TagFlowLayout tagLayout, String promotionType,
            String goodsType,
            List<GoodsItem.GoodsNewType> newTypes,
            GoodsItem.GoodsPromotion goodsPromotion) {
        List<PromotionInfo> promotionInfoList = PromotionInfo.getPromotions(promotionType, goodsType, newTypes, goodsPromotion);
        ViewGroup.LayoutParams params = tagLayout.getLayoutParams();
        // When the promotion list is empty, a blank area of dimen_36_dip height is reserved, and
        // INVISIBLE keeps that space instead of collapsing it. A new tag adapter is set on every
        // bind.
        if (!CollectionUtils.isEmpty(promotionInfoList)) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tagLayout.setVisibility(View.VISIBLE);
            PromotionTagAdapter adapter = new PromotionTagAdapter(promotionInfoList);
            tagLayout.setAdapter(adapter);
        } else {
            params.height = tagLayout.getResources().getDimensionPixelSize(R.dimen.dimen_36_dip);
            tagLayout.setVisibility(View.INVISIBLE);
        }
        tagLayout.setLayoutParams(params);
    }

    /**
     * Returns true when a blocking tip is shown, meaning the quantity is below the minimum or over
     * stock. Otherwise it shows any error message the cart holds for this entry, or hides the tip,
     * and returns false. addToCart stops before sending a request when this returns true.
     */
    private boolean showQuantityTips(Holder curHolder, GoodsItem item, String num, Object tag) {
        int code = validateQuantity(item, num, tag);
        if (code == 1) {
            curHolder.tipsV.setVisibility(View.VISIBLE);
            curHolder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
            return true;
        } else if (code == 2) {
            // 库存
            curHolder.tipsV.setVisibility(View.VISIBLE);
            curHolder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
            return true;
        } else {
            // 正常，显示购物车返回的错误提示
            CartShowResult.CartShowBean bean = CartManager.getCartBean(item.getGoods_id(), CartManager.buildDefaultPromotionKey(item.getPrice_id(), item.getGoodsPromotion()));
            if (bean != null && !StringUtils.isEmpty(bean.errorMsg)) {
                curHolder.tipsV.setVisibility(View.VISIBLE);
                curHolder.tipsV.setText(bean.errorMsg);
            } else {
                // 隐藏
                curHolder.tipsV.setVisibility(View.GONE);
            }
            return false;
        }
    }

    /**
     * Returns 0 when the quantity is fine, 1 when it is below the minimum order and 2 when it is
     * over stock. Both checks work in base units: num is multiplied by the chosen unit's rate, and
     * the minimum is scaled by the order unit's rate. Example: a minimum of 2 in container_units
     * with conversion number 12 gives a minimum of 24. Entering 1 with tag container_units and no
     * units list gives 1*12 = 12 < 24, so the code is 1.
     */
    private int validateQuantity(GoodsItem item, String num, Object tag) {
        int code = 0;
        // A null item, number or unit tag counts as valid.
        if (item == null || num == null || tag == null)
            return code;
        String units = tag.toString();
        double min = NumberUtils.parseDouble(item.getMin_order());
        double stock = NumberUtils.parseDouble(item.getStock());
        double cvsNum = 1.0;
        MultiUnitsBean bean = findMatchingUnitBean(item);
        // A matching units-list entry supplies the rate. Without one, only a non-base tag uses the
        // item's conversion number, and base units keep a rate of 1.
        if (bean != null) {
            cvsNum = NumberUtils.parseDouble(bean.getRate_number());
        } else {
            if (!units.equals("base_units")) {
                cvsNum = NumberUtils.parseDouble(item.getConversion_number());
            }
        }
        if (item.getOrder_units().equals("middle_units")) {
            min = min * NumberUtils.parseDouble(item.getBase2middle_unit_rate());
        } else if (item.getOrder_units().equals("container_units")) {
            min = min * NumberUtils.parseDouble(item.getConversion_number());
        }
        AppDebug.logList("tips", "num:" + num + ",min:" + min + ",stock:" + stock);
        // A zero quantity skips the minimum check, so it never gets code 1. The stock check sets
        // code 2 only when the inventory-control value is empty.
        if (NumberUtils.parseDouble(num) != 0 && NumberUtils.parseDouble(num) * cvsNum < min) {
            code = 1;
        } else if (NumberUtils.parseDouble(num) * cvsNum > stock) {
            if (item.getInventory_control().equals("")) {
                code = 2;
            }
        }
        return code;
    }

    private void bindCartCount(Holder holder, GoodsItem item) {
        // CartManager is asked by goods id alone, without the promotion key used for the other
        // cart lookups. An empty or zero quantity gives the plain cart background with no text.
        String number = CartManager.getTotalQuantity(item.getGoods_id());
        if (!(StringUtils.isEmpty(number) || NumberUtils.parseDouble(number) == 0)) {
            holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new_num);
            holder.cartBtn.setText(CommonUtil.roundBySystemNoZeroEnd(number,0));
        } else {
            holder.cartBtn.setSkinBackGround(R.drawable.bg_cart_new);
            holder.cartBtn.setText("");
        }
    }

    private void bindPriceTags(TagFlowLayout priceLayout, GoodsItem item) {
        List<PriceTagItem> tags = buildPriceTags(item);
        PriceTagAdapter adapter = new PriceTagAdapter(tags);
        priceLayout.setAdapter(adapter);
    }

    /**
     * Chooses the unit name, the price and the unit type to show. A chosen unit takes priority
     * over the order unit. When ConfigHelper says small-unit prices are shown, everything is
     * forced to base units. Otherwise a matching units-list entry supplies its own name, whole
     * price, type and tier prices.
     */
    private List<PriceTagItem> buildPriceTags(GoodsItem item) {
        String showUnits = item.getBase_units();
        String units = item.getUnits();
        if (!StringUtils.isEmpty(item.getUnits())) {
            if ("container_units".equals(item.getUnits())) {
                showUnits = item.getContainer_units();
            } else if ("middle_units".equals(item.getUnits())) {
                showUnits = item.getMiddle_units();
            }
        } else {
            if ("container_units".equals(item.getOrder_units())) {
                showUnits = item.getContainer_units();
            } else if ("middle_units".equals(item.getOrder_units())) {
                showUnits = item.getMiddle_units();
            }
            units = item.getOrder_units();
        }
        // The whole price is the fallback, and a non-empty price replaces it.
        String bigSmall = item.getWhole_price();
        if (!StringUtils.isEmpty(item.getPrice())) {
            bigSmall = item.getPrice();
        }
        MultiUnitsBean bean = findMatchingUnitBean(item);
        String discountPriceStr = "";
        if (!ConfigHelper.showSmallUnitPrice()) {
            if (bean != null) {
                showUnits = bean.getUnits_name();
                bigSmall = bean.getWhole_price();
                units = bean.getUnits_type();
                // 阶梯价
                String[] priceTier = PriceTierUtil.computeTierPrices(item, bigSmall, units);
                bigSmall = priceTier[0];
                discountPriceStr = priceTier[1];
            }
        } else {
            showUnits = item.getBase_units();
            units = "base_units";
        }
        String result = getEffectivePromotionPrice(item);
        String promotion = result;
        // The promotion price is kept only for base units. For any other unit it is dropped, and a
        // normal price tag is built instead.
        if (!"base_units".equals(units)) {
            promotion = null;
        }
        String discountPriceNew = getDiscountPrice(bean, item);
        // The order-unit name is put on every tag. Any order unit other than base or container
        // falls through to the middle unit's name.
        String normalUnit = "base_units".equals(item.getOrder_units()) ? item.getBase_units() : "container_units".equals(item.getOrder_units()) ? item.getContainer_units() : item.getMiddle_units();
        List<PriceTagItem> tags = buildPriceList(bigSmall, discountPriceNew, "", promotion, normalUnit, showUnits, discountPriceStr);
        return tags;
    }

    /**
     * There is always one leading tag. It is the special price when a promotion price exists, and
     * otherwise the normal price with the display unit and the tier string. An ORG_PRICE tag
     * follows only when specialPrice parses to a non-zero value.
     */
    private List<PriceTagItem> buildPriceList(String bigSmall, String discountPrice, String specialPrice, String promotionPrice, String normalUnit, String orderUnits, String discountPriceStr) {
        List<PriceTagItem> priceTags = new ArrayList<>();
        if (!StringUtils.isEmpty(promotionPrice)) {
            priceTags.add(new PriceTagItem(promotionPrice, normalUnit, null, null, PriceTagItem.PriceType.SPECIAL_PRICE, null));
        } else {
            priceTags.add(new PriceTagItem(bigSmall, normalUnit, orderUnits, null, PriceTagItem.PriceType.NORMAL_PRICE, discountPriceStr));
        }
        if (NumberUtils.parseDouble(specialPrice).doubleValue() != 0) {
            priceTags.add(new PriceTagItem(specialPrice, normalUnit, null, null, PriceTagItem.PriceType.ORG_PRICE, null));
        }
        return priceTags;
    }

    // 获取当前生效的活动价（特价无活动价时回退使用整件价）
    private String getEffectivePromotionPrice(GoodsItem item) {
        String promotion = item.getPromotion_price();
        if (StringUtils.isEmpty(promotion) && "special".equals(item.getPromotion_type())) {
            promotion = item.getWhole_price();
        }
        return promotion;
    }

    /**
     * Example: the chosen entry has discount "0" and the item's units are base_units. The first
     * check fails, so the last units-list entry's discount is returned if it parses above zero,
     * and otherwise null.
     */
    private String getDiscountPrice(MultiUnitsBean unitsBean, GoodsItem item) {
        // 当前使用的是多单位且多单位有促销价，优先使用
        if ( unitsBean != null && StringUtils.isNotEmpty(unitsBean.getDiscount_price()) && NumberUtils.parseDouble(unitsBean.getDiscount_price())> 0) {
            return  unitsBean.getDiscount_price();
        }

        //否则，使用单位列表中最后一个单位的促销价
        if ( unitsBean != null && "base_units".equals(item.getUnits())) {
            // The list is non-empty here, because findMatchingUnitBean only returns a non-null
            // entry from a non-empty units list.
            MultiUnitsBean maxBean = item.getUnits_list().get(item.getUnits_list().size() - 1);
            if (StringUtils.isNotEmpty(maxBean.getDiscount_price()) && NumberUtils.parseDouble(maxBean.getDiscount_price()) > 0) {
                return maxBean.getDiscount_price();
            }
        }
        return null;
    }

    /**
     * Collects what the quantity input needs: the limits, the rate, the units, the current number
     * and an info line. Example info line: minimum "2", order unit "box", base "pc" and chosen
     * entry "pack" with rate 6 give "2box", then the minimum-order text, then "1pack=6pc" after a
     * run of spaces.
     */
    private SimpleEditItem buildSimpleEditItem(GoodsItem goodsItem, Holder curHolder) {
        MultiUnitsBean bean = findMatchingUnitBean(goodsItem);
        // 最大库存
        String unitsType = "";
        double number = 99999999;
        // Stock caps the input only when the inventory-control value is empty. Otherwise the
        // 99999999 default stays.
        if ("".equals(goodsItem.getInventory_control())) {
            number = NumberUtils.parseDouble(goodsItem.getStock());
        } else if ("".equals(goodsItem.getInventory_control())) {
            number = 99999999;
        }
        double min;
        // An empty minimum order defaults to 1.
        if (StringUtils.isNotEmpty(goodsItem.getMin_order())) {
            min = NumberUtils.parseDouble(goodsItem.getMin_order());
        } else {
            min = 1;
        }

        String custom = "";
        String unit = goodsItem.getBase_units();
        // When the unit button has a tag, its tag and text replace the base-unit defaults.
        if (curHolder.unitsChangeBtn.getTag() != null) {
            unitsType = curHolder.unitsChangeBtn.getTag().toString();
            unit = curHolder.unitsChangeBtn.getText().toString();
        }


        String units1 = goodsItem.getBase_units();
        // getOrder_units() must not be null here, because a switch on a null String throws
        // NullPointerException.
        switch (goodsItem.getOrder_units()){
            case "middle_units":
                units1 = goodsItem.getMiddle_units();
                break;
            case "container_units":
                units1 = goodsItem.getContainer_units();
                break;
            case "base_units":
                units1 = goodsItem.getBase_units();
                break;
        }
        custom = goodsItem.getMin_order() + units1 + ("1".equals(goodsItem.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));
        if (bean != null) {
            if (!"base_units".equals(bean.getUnits_type())) {
                custom += "        1" + bean.getUnits_name() + "=" + bean.getRate_number() + goodsItem.getBase_units();
            }
        }
        if (!StringUtils.isEmpty(goodsItem.getAvailable_number())) {
            custom += AppUtils.appContext.getString(R.string._rwh) + goodsItem.getAvailable_number();
        }
        SimpleEditItem item = new SimpleEditItem();
        item.maxStock = number;
        double rate;
        // The rate comes from the chosen units-list entry if there is one, and otherwise from the
        // item's conversion number.
        if (bean != null) {
            rate = NumberUtils.parseDouble(bean.getRate_number());
        } else {
            rate = NumberUtils.parseDouble(goodsItem.getConversion_number());
        }
        item.minOrder = min;
        item.limitNumber = number;
        item.cvsNumber = rate;
        item.orderUnit = goodsItem.getOrder_units();
        item.chosenUnit = unitsType;
        item.baseUnit = goodsItem.getBase_units();
        item.info = custom;
        item.inputNumber = curHolder.inputV.getNum();
        item.unit = unit;
        item.is_double_sell = goodsItem.getIs_double_sell();
        item.goodsId = goodsItem.getGoods_id();
        item.priceId = goodsItem.getPrice_id();
        return item;
    }

    /**
     * Returns the first units-list entry whose type equals the item's current units. It returns
     * null when there is no item, no list or no matching entry.
     */
    private MultiUnitsBean findMatchingUnitBean(GoodsItem goodsItem) {
        if (goodsItem == null) {
            return null;
        }
        if (goodsItem.getUnits_list() == null || goodsItem.getUnits_list().size() == 0) {
            return null;
        }

        for (MultiUnitsBean multiBean : goodsItem.getUnits_list()) {
            if (multiBean.getUnits_type().equals(goodsItem.getUnits())) {
                return multiBean;
            }
        }
        return null;
    }

    /**
     * Turns a quantity change into a TYPE_CART_UPDATE request. Nothing is sent when there is no
     * listener, when the number is unchanged, or when validation shows a blocking tip.
     */
    private void addToCart(GoodsItem goodsItem, String num, SingleInputView sv, Holder curHolder) {
        MultiUnitsBean bean = findMatchingUnitBean(goodsItem);
        if (listener != null) {
            NumberUtils.parseDouble(goodsItem.getStock());
            String unitsType = null;
            if (curHolder.unitsChangeBtn.getTag() != null) {
                unitsType = curHolder.unitsChangeBtn.getTag().toString();
            }
            if (!"base_units".equals(unitsType)) {
                if (bean != null) {
                    NumberUtils.parseDouble(bean.getRate_number());
                } else {
                    NumberUtils.parseDouble(goodsItem.getConversion_number());
                }
            }
            // 和当前购物车数量对比
            boolean flag = false;
            String phNum = goodsItem.getNumber();
            // Comparing with the item's stored number tells an increase apart from a decrease.
            if (NumberUtils.parseDouble(phNum) < NumberUtils.parseDouble(num)) flag = true;
            else if (NumberUtils.parseDouble(phNum) == NumberUtils.parseDouble(num)) return;
            // Example: minimum 5, stored number 0, and the user enters 2 in base units. num is
            // raised to String.valueOf(5.0), which is "5.0".
            if (flag) {
                if ("base_units".equals(unitsType) && (StringUtils.isEmpty(num) || NumberUtils.parseDouble(num) < NumberUtils
                        .parseDouble(goodsItem.getMin_order()))) {
                    // 输入为空 或者 小于起订量 自动变成 min_order
                    num = String.valueOf(NumberUtils.parseDouble(goodsItem.getMin_order()));
                }
            } else {
                // 减少时小于起订量且不为0，清空输入
                if ("base_units".equals(unitsType) && StringUtils.isNotEmpty(num) && NumberUtils
                        .parseDouble(num) < NumberUtils
                        .parseDouble(goodsItem.getMin_order()) && NumberUtils.parseDouble(num).doubleValue() != 0) {
                    num = "";
                }
            }
            // The unit tag must be non-null here, because toString is called on it directly.
            if (showQuantityTips(curHolder, goodsItem, num, curHolder.unitsChangeBtn.getTag().toString())) return;
            // The request carries the goods id, the price id, the adjusted number, the unit type
            // and the promotion. The row position comes from the input view's tag.
            CartRequest reqBean = CartRequest.getRequestInstance(goodsItem.getGoods_id(), goodsItem.getPrice_id(), num, unitsType, goodsItem.getGoodsPromotion());
            listener.onAction(TYPE_CART_UPDATE, (Integer) sv.getTag(), reqBean, sv);
        }
    }

    /**
     * Public, so callers can refresh one row's cart display. The quantity comes from the cart
     * entry for this goods id and promotion key. A quantity over 999 is written as "999+", and the
     * input always receives the quantity, or "0" when there is none.
     */
    public void updateInCartView(Holder holder, String id, String promotionKey) {
        CartShowResult.CartShowBean bean = CartManager.getCartBean(id, promotionKey);
        String number = null;
        if (bean != null) number = bean.quantity;
        // 右上角数量角标始终隐藏

        if (StringUtils.isNotEmpty(number) && NumberUtils.parseDouble(number) != 0) {
            holder.inCartV.setVisibility(View.GONE);
            if (NumberUtils.parseDouble(number) > 999) {
                holder.inCartV.setText("999+");
            } else {
                holder.inCartV.setText(CommonUtil.roundBySystemNoZeroEnd(number));
            }
        }else{
            holder.inCartV.setVisibility(View.GONE);
        }
        // 也需要更新中间输入框的数量
        holder.inputV.setNum(!StringUtils.isNotEmpty(number) ? "0" : number);
    }

    private View createFooterView() {
        // The footer is inflated with a null parent, so its layout params are set here: full
        // width, content height and centred.
        View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        footerView.setLayoutParams(params);

        // A back_top click is forwarded to footerListener when one is set.
        footerView.findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (footerListener != null) {
                    footerListener.onBackTop();
                }
            }
        });
        return footerView;
    }

}
