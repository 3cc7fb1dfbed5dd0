/*
 * Shows a RecyclerView list of goods rows (picture, name, promotion tags, prices and an ordering
 * control), plus an optional trailing back-to-top footer. onBindViewHolder passes each GoodsItem
 * to bindItem, which picks one of two modes. Items whose multi_id is not "0" get a cart button
 * showing CartManager's total quantity. Other items get a quantity input and a unit button, both
 * seeded from the item's cart entry. Quantity and unit changes go through checkStock and
 * bindTipsText before buildCartRequest hands a CartRequest to the OnGoodsActionListener, and
 * bindPriceTags rebuilds the prices after each unit change. bindItem writes the chosen unit, the
 * number and the resized picture URL back onto the GoodsItem, and the inputNumbers map holds the
 * last quantity per row position, so later calls read this shared state.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.rs.dhb.goods.model.CartShowResult.CartShowBean;
import com.rs.dhb.goods.model.ExtraInfo;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsItem.GoodsNewType;
import com.rs.dhb.goods.model.GoodsItem.GoodsPromotion;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult.NumberPrice;
import com.rs.dhb.goods.model.PriceTagItem;
import com.rs.dhb.goods.model.PriceTagItem.PriceType;
import com.rs.dhb.goods.model.PromotionInfo;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.goods.model.TipsTagItem;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.goods.pricing.PriceTierUtil;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.utils.ImageUrls;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.PromotionBadge;
import com.rs.dhb.view.SingleInputView;
import com.rs.dhb.view.SkinTextView;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.cart.CartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListSmImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Values for setImageSize. Any other value leaves the picture's layout params as inflated and
	 * passes a width of 0 to the image resizer.
	 */
	public static final int SIZE_SMALL = 1;
	public static final int SIZE_LARGE = 2;
	public static final int MODE_NONE = 0;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_DOUBLE = 2;
	public static final int STATE_ON = 1;
	public static final int STATE_OFF = 2;
	/**
	 * Last quantity seen per row, keyed by layout position rather than goods id. The input
	 * listener compares against it, and bindCartNum writes to it through putNumber.
	 */
	private Map<Integer, String> inputNumbers = new HashMap<>();
	private List<GoodsItem> goodsList;
	private Context context;
	/**
	 * Set by onCreateViewHolder just before the footer Holder is built. Holder's constructor
	 * compares its view against this field to skip binding.
	 */
	private View footerView;
	private boolean showFooter = false;
	private boolean relationEnabled;
	private BackTopListener footerListener;
	private GoodsListBigImgAdapter.OnGoodsActionListener clickListener;
	/**
	 * The extra footer row is counted and typed only while both this flag and showFooter are true.
	 */
	private boolean footerEnabled = false;
	private int imageSize = SIZE_LARGE;

	public GoodsListSmImgAdapter(List<GoodsItem> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * Lets bindCartNum record multi-unit quantities in the same map the input listener compares
	 * against.
	 */
	private void putNumber(int pos, String num) {
		inputNumbers.put(pos, num);
	}

	private void setupPromotionTags(
			TagFlowLayout tagLay,
			String promotionType,
			String goodsType,
			List<GoodsNewType> types,
			GoodsPromotion promotion) {
		// Hides the tag row whenever there is nothing to show, so a recycled row keeps no tags
		// from its previous item.
		if (isPromotionEnabled()) {
			List<PromotionInfo> list = PromotionInfo.getPromotions(promotionType, goodsType, types, promotion);
			if (!CollectionUtils.isEmpty(list)) {
				tagLay.setVisibility(View.VISIBLE);
				tagLay.setAdapter(new PromotionTagAdapter(list));
			} else {
				tagLay.setVisibility(View.GONE);
			}
		} else {
			tagLay.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only for checkResult 1 (below minimum) or 2 (over stock), after showing the
	 * matching message. For any other value it shows the cart entry's errorMsg if present,
	 * otherwise hides the tip, and returns false. buildCartRequest uses the return value to drop a
	 * request.
	 */
	private boolean bindTipsText(
			GoodsItem goodsItem,
			int checkResult,
			Holder holder) {
		boolean hasErrors = true;
		if (checkResult == 1) {
			holder.tipsText.setVisibility(View.VISIBLE);
			holder.tipsText.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
		} else if (checkResult == 2) {
			holder.tipsText.setVisibility(View.VISIBLE);
			holder.tipsText.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
		} else {
			// Looks up the item's default-promotion cart line: the goods id plus a key built from
			// the price id and promotion.
			CartShowBean cartItem = CartManager.getCartBean(
					goodsItem.getGoods_id(),
					CartManager.buildDefaultPromotionKey(goodsItem.getPrice_id(), goodsItem.getGoodsPromotion()));
			if (cartItem != null && !StringUtils.isEmpty(cartItem.errorMsg)) {
				holder.tipsText.setVisibility(View.VISIBLE);
				holder.tipsText.setText(cartItem.errorMsg);
			} else {
				holder.tipsText.setVisibility(View.GONE);
			}
			hasErrors = false;
		}
		return hasErrors;
	}

	private void bindPriceTags(
			TagFlowLayout priceTagLay,
			GoodsItem goodsItem) {
		// The unit type is the item's chosen units if set, otherwise its order units. The
		// displayed unit name (held in oriPrice) defaults to the base unit name.
		String unitType = goodsItem.getUnits();
		String numberUnit = null;
		String smallPrice;
		String oriPrice = goodsItem.getBase_units();
		String price;
		if (!StringUtils.isEmpty(goodsItem.getUnits())) {
			if ("container_units".equals(goodsItem.getUnits())) {
				oriPrice = goodsItem.getContainer_units();
			} else if ("middle_units".equals(goodsItem.getUnits())) {
				oriPrice = goodsItem.getMiddle_units();
			}
		} else {
			if ("container_units".equals(goodsItem.getOrder_units())) {
				oriPrice = goodsItem.getContainer_units();
			} else if ("middle_units".equals(goodsItem.getOrder_units())) {
				oriPrice = goodsItem.getMiddle_units();
			}
			unitType = goodsItem.getOrder_units();
		}
		// The item's price replaces whole_price when it is non-empty.
		price = goodsItem.getWhole_price();
		if (!StringUtils.isEmpty(goodsItem.getPrice())) {
			price = goodsItem.getPrice();
		}

		MultiUnitsBean unitBean = findCurrentUnitBean(goodsItem);
		// With small-unit prices off and a unit entry matching the chosen units, that entry's name
		// and whole price are used, and PriceTierUtil returns the display price at index 0 and the
		// small price at index 1. With the flag on, the name and unit type are forced to base
		// units.
		if (!ConfigHelper.showSmallUnitPrice()) {
			if (unitBean != null) {
				oriPrice = unitBean.getUnits_name();
				price = unitBean.getWhole_price();
				unitType = unitBean.getUnits_type();
				String[] priceList = PriceTierUtil.computeTierPrices(goodsItem, price, unitType);
				price = priceList[0];
				smallPrice = priceList[1];
			} else {
				smallPrice = "";
			}
		} else {
			oriPrice = goodsItem.getBase_units();
			unitType = "base_units";
			smallPrice = "";
		}

		Map<String, String> offerMap = getDiscountMap(unitBean, goodsItem);
		String promotionPrice = null;
		if (isPromotionPriceEnabled()) {
			promotionPrice = getPromotionPrice(goodsItem);
			// A promotion price is kept only for base units. For example, with container units
			// chosen, the normal price tag is shown instead.
			if (!"base_units".equals(unitType)) {
				promotionPrice = null;
			}
		}
		String fullPriceTips = getFullPriceTip(goodsItem, promotionPrice);
		// The quantity unit name follows order_units. Any value other than base or container falls
		// through to middle units.
		if ("base_units".equals(goodsItem.getOrder_units())) {
			numberUnit = goodsItem.getBase_units();
		} else if ("container_units".equals(goodsItem.getOrder_units())) {
			numberUnit = goodsItem.getContainer_units();
		} else {
			numberUnit = goodsItem.getMiddle_units();
		}

		// getDiscountMap leaves "price" and "unit" absent when no discount applies, so both offer
		// arguments are null in that case.
		List<PriceTagItem> list = buildPriceTags(
				price,
				offerMap.get("price"),
				"",
				promotionPrice,
				numberUnit,
				offerMap.get("unit"),
				oriPrice,
				smallPrice,
				fullPriceTips);
		PriceTagAdapter adapter = new PriceTagAdapter(list);
		priceTagLay.setAdapter(adapter);
	}

	/**
	 * Returns false when there is no unit list or the order units are base. With middle order
	 * units it returns false if the list holds a container entry; with any other order unit, false
	 * if it holds a middle entry. Example: container order units and a list of base and container
	 * entries returns true.
	 */
	private boolean canSwitchUnits(GoodsItem goodsItem) {
		boolean show = true;
		if (CollectionUtils.isEmpty(goodsItem.getUnits_list())) {
			show = false;
		} else if ("base_units".equals(goodsItem.getOrder_units())) {
			show = false;
		} else if ("middle_units".equals(goodsItem.getOrder_units())) {
			for (MultiUnitsBean bean : goodsItem.getUnits_list()) {
				if ("container_units".equals(bean.getUnits_type())) {
					show = false;
					break;
				}
			}
		} else {
			for (MultiUnitsBean bean : goodsItem.getUnits_list()) {
				if ("middle_units".equals(bean.getUnits_type())) {
					show = false;
					break;
				}
			}
		}
		return show;
	}

	/**
	 * Returns a tip only when all of these hold: the chosen unit is base, multi_id is "0", no
	 * promotion price applies, number-price tiers exist, the cart quantity is zero, and
	 * whole_price equals the last tier's price when both are parsed as float. If any condition
	 * fails it returns null. A parsing exception is printed and also yields null.
	 */
	private String getFullPriceTip(GoodsItem goodsItem, String promotionPrice) {
		try {
			CartShowBean cartBean =
					CartManager.getCartBean(
							goodsItem.getGoods_id(),
							CartManager.buildDefaultPromotionKey(goodsItem.getPrice_id(), goodsItem.getGoodsPromotion()));
			String cartNum = "0";
			if (cartBean != null) {
				cartNum = cartBean.quantity;
			}
			List<NumberPrice> numberPrices = goodsItem.getNumber_price();
			if ("base_units".equals(goodsItem.getUnits()) &&
					"0".equals(goodsItem.getMulti_id()) &&
					StringUtils.isEmpty(promotionPrice) &&
					numberPrices != null &&
					numberPrices.size() > 0 &&
					StringUtils.isZero(cartNum)) {
				// Only the last tier is checked. For example, tiers starting at 10 and 50 give a
				// tip built from 50.
				NumberPrice numberPriceInfo = numberPrices.get(numberPrices.size() - 1);
				double fullNumber = StringUtils.isEmpty(numberPriceInfo.getStart()) ?
						0 : Double.valueOf(numberPriceInfo.getStart());
				if (Float.parseFloat(goodsItem.getWhole_price()) == Float.parseFloat(numberPriceInfo.getPrice())) {
					String tips = "满" + CommonUtil.roundPriceBySystem(fullNumber) +
							goodsItem.getBase_units() + "可享此价";
					return tips;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Binds one goods row and writes the item's picture URL, number and units as it goes. The
	 * order of steps matters: the unit button's tag must be set before buildEditItem and
	 * checkStock read it.
	 */
	@SuppressLint("SetTextI18n") private void bindItem(GoodsItem goodsItem, final Holder holder) {
		MultiUnitsBean unitsBean = findCurrentUnitBean(goodsItem);
		ViewGroup.LayoutParams params = holder.imgV.getLayoutParams();
		int width = 0;
		// Large rows use 230 dip pictures and 28 dip titles. Small rows use 164 dip pictures, 26
		// dip titles and a narrower input. The chosen width is also passed to the URL resizer.
		if (SIZE_LARGE == imageSize) {
			width = CommonUtil.getDimens(R.dimen.dimen_230_dip);
			params.width = width;
			params.height = CommonUtil.getDimens(R.dimen.dimen_230_dip);
			holder.titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_28_dip));
		} else if (SIZE_SMALL == imageSize) {
			width = CommonUtil.getDimens(R.dimen.dimen_164_dip);
			params.width = width;
			params.height = CommonUtil.getDimens(R.dimen.dimen_164_dip);
			holder.titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil.getDimens(R.dimen.dimen_26_dip));
			holder.inputV.setInputSize(CommonUtil.getDimens(R.dimen.dimen_76_dip));
		}
		holder.imgV.setLayoutParams(params);
		String url = goodsItem.getGoods_picture();
		if (url != null) {
			// The resized URL is stored back on the item, so the next bind of this item resizes
			// that URL again.
			url = ImageUrls.resizeImageUrl(url, width, "首页-搜索界面/分类界面/全部商品");
			goodsItem.setGoods_picture(url);
			holder.imgV.setImageURI(Uri.parse(goodsItem.getGoods_picture()));
		}
		// Captured once at bind time and used by the listeners below. It is also stored on the
		// title, whose tag the picture and title click handlers read.
		final int holderPos = holder.getLayoutPosition();
		holder.titleV.setTag(holderPos);
		int starMsg = -1;
		if ("2".equals(goodsItem.getTranslation())) {
			starMsg = R.drawable.ys;
		}
		CommonUtil.setTextImage(holder.titleV, goodsItem.getGoods_name(), starMsg);
		setupPromotionTags(
				holder.tagLayout,
				goodsItem.getPromotion_type(),
				goodsItem.getGoods_type(),
				goodsItem.getGoods_new_type(),
				goodsItem.getGoodsPromotion());

		if (PromotionBadge.hasPromotion(goodsItem) && isPromotionEnabled()) {
			holder.cuV.setVisibility(View.VISIBLE);
		} else {
			holder.cuV.setVisibility(View.GONE);
		}

		// Cart-button mode: the button shows CartManager's total for the goods id, and the unit
		// button, info tags and tip are hidden.
		if (!"0".equals(goodsItem.getMulti_id())
				&& isMultiUnitCartEnabled()) {
			String total = CartManager.getTotalQuantity(goodsItem.getGoods_id());
			bindCartNum(true, false, holder, holderPos, total, 0, null);
			// getIs_out_of_stock must not return null here. The value "true" replaces both
			// ordering controls with the stop label showing the inventory control name.
			if (goodsItem.getIs_out_of_stock().equals("true")) {
				holder.cartBtn.setVisibility(View.GONE);
				holder.inputV.setVisibility(View.GONE);
				holder.stopV.setVisibility(View.VISIBLE);
				holder.stopV.setText(goodsItem.getInventory_control_name());
			} else {
				holder.cartBtn.setVisibility(View.VISIBLE);
				holder.inputV.setVisibility(View.GONE);
				holder.stopV.setVisibility(View.GONE);
			}
			holder.cartBtn.setTag(holderPos);
			// The position is read from the button's tag when it is clicked, not captured at bind
			// time.
			holder.cartBtn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onAction(100, (Integer) v.getTag(), goodsItem.getGoods_id(), null);
					}
				}
			});
			holder.unitsChangeBtn.setVisibility(View.GONE);
			holder.infoLayout.setVisibility(View.GONE);
			holder.tipsText.setVisibility(View.GONE);
		} else {
			if (goodsItem.getIs_out_of_stock().equals("true")) {
				holder.cartBtn.setVisibility(View.GONE);
				holder.inputV.setVisibility(View.GONE);
				holder.stopV.setVisibility(View.VISIBLE);
				holder.stopV.setText(goodsItem.getInventory_control_name());
			} else {
				holder.cartBtn.setVisibility(View.GONE);
				holder.inputV.setVisibility(View.VISIBLE);
				holder.stopV.setVisibility(View.GONE);
			}
			// Seeds the number and units from the cart line, or "0" in the order units when there
			// is none, so the row shows cart state rather than a previous edit.
			CartShowBean cartItem = CartManager.getCartBean(goodsItem.getGoods_id(), CartManager
					.buildDefaultPromotionKey(goodsItem.getPrice_id(),
							goodsItem.getGoodsPromotion()));
			if (cartItem != null) {
				goodsItem.setNumber(cartItem.quantity);
				goodsItem.setUnits(cartItem.units);
			} else {
				goodsItem.setNumber("0");
				goodsItem.setUnits(goodsItem.getOrder_units());
			}
			holder.unitsChangeBtn.setVisibility(View.VISIBLE);
			String stockUnit = null;
			String unitsType = null;
			stockUnit = goodsItem.getBase_units();
			holder.unitsChangeBtn.setUnits(goodsItem.getUnits_list(), goodsItem.getBase_units());
			// The displayed unit is the item's units if set, otherwise its order units, with base
			// as the fallback for unrecognised values. The tag holds the unit type and is read
			// later by buildEditItem, checkStock and buildCartRequest.
			if (!StringUtils.isEmpty(goodsItem.getUnits())) {
				if ("container_units".equals(goodsItem.getUnits())) {
					stockUnit = goodsItem.getContainer_units();
					unitsType = "container_units";
				} else if ("middle_units".equals(goodsItem.getUnits())) {
					stockUnit = goodsItem.getMiddle_units();
					unitsType = "middle_units";
				} else {
					stockUnit = goodsItem.getBase_units();
					unitsType = "base_units";
				}
			} else {
				if ("container_units".equals(goodsItem.getOrder_units())) {
					stockUnit = goodsItem.getContainer_units();
					unitsType = "container_units";
				} else if ("middle_units".equals(goodsItem.getOrder_units())) {
					stockUnit = goodsItem.getMiddle_units();
					unitsType = "middle_units";
				} else {
					stockUnit = goodsItem.getBase_units();
					unitsType = "base_units";
				}
			}
			holder.unitsChangeBtn.setText(stockUnit);
			holder.unitsChangeBtn.setTag(unitsType);
			// Switching is offered when the base and container names differ and either the unit
			// list has more than one entry or, with no list, a container unit exists and is not
			// the order unit. Otherwise the gray button is used, and it is hidden entirely for
			// base order units.
			if (!goodsItem.getBase_units().equals(goodsItem.getContainer_units())
					&&
					((goodsItem.getUnits_list() != null) ?
							goodsItem.getUnits_list().size() > 1 :
							!(StringUtils.isEmpty(goodsItem.getContainer_units()) || goodsItem.getOrder_units().equals("container_units")))) {
				holder.unitsChangeBtn
						.setSkinBackgroundAndArrow(R.drawable.btn_rect_orange_round, R.drawable.orange_arrow_down);
				holder.unitsChangeBtn
						.setChangeListener(new MultiUnitButton.UnitChangeListener() {
							@Override
							public void onUnitChanged(MultiUnitButton v,
													  String unitType) {
								// Text, tag and the item's units change together, so later price
								// and request building use the new unit. An unrecognised type
								// changes none of them.
								switch (unitType) {
									case "base_units":
										v.setText(goodsItem.getBase_units());
										v.setTag("base_units");
										goodsItem.setUnits("base_units");
										break;
									case "container_units":
										v.setText(goodsItem.getContainer_units());
										v.setTag("container_units");
										goodsItem.setUnits("container_units");
										break;
									case "middle_units":
										v.setText(goodsItem.getMiddle_units());
										v.setTag("middle_units");
										goodsItem.setUnits("middle_units");
										break;
								}
								String number = holder.inputV.getNum();
								if (clickListener != null &&
										StringUtils.isNotEmpty(number)) {
									// For double-sell items in their order unit, the quantity is
									// rounded down to a multiple of min_order. For example, 10
									// with min_order 3 leaves remainder 1 and becomes 9.0.
									if ("1".equals(goodsItem.getIs_double_sell()) && goodsItem.getOrder_units().equals(unitType)) {

										if (NumberUtils.remainder(Double.valueOf(NumberUtils.parseDouble(number)),
												Double.valueOf(NumberUtils.parseDouble(goodsItem.getMin_order()))) != 0.0) {
											number = String.valueOf(Double.valueOf(NumberUtils.parseDouble(number)) - NumberUtils.remainder(Double.valueOf(NumberUtils.parseDouble(number)), Double.valueOf(NumberUtils.parseDouble(goodsItem.getMin_order()))));
										}

									}
									if (clickListener != null) {
										// A null request means the stock check failed. The tip is
										// already shown, and no action is sent.
										CartRequest request = buildCartRequest(holder, goodsItem, number);
										if (request != null) {
											clickListener.onAction(200, holderPos, request, holder.inputV);
										}
									}

								}
								// Prices are rebuilt after every unit change, even when no request
								// was sent.
								bindPriceTags(holder.priceLayout, goodsItem);
							}
						});
			} else {
				holder.unitsChangeBtn
						.setBackgroundAndArrow(R.drawable.btn_rect_gray_round, R.drawable.arrow_d_gray);
				if (goodsItem.getOrder_units().equals("base_units")) {
					holder.unitsChangeBtn.setVisibility(View.GONE);
				}
			}
			// Stores the seeded number so that a first change to the same value is ignored.
			inputNumbers.put(holderPos, goodsItem.getNumber());
			holder.inputV.setTag(holderPos);
			holder.inputV.setNum(goodsItem.getNumber());
			holder.inputV.bindItem(buildEditItem(goodsItem, holder));
			// Rebuilds the edit item when the input prepares, because the unit tag and typed
			// number may have changed since bind.
			holder.inputV.setLoadCallback(new SingleInputView.LoadCallback() {
				@Override public void onPrepare() {
					holder.inputV.bindItem(buildEditItem(goodsItem, holder));
				}
			});
			holder.inputV.setValueChanged(new SingleInputView.ValueChangedListener() {
				@Override public void onNumberChanged(String num) {
					// Empty previous and new values both count as "0", and the values are compared
					// as doubles. So "1" after "1.0" sends nothing.
					if (StringUtils.isEmpty((String) inputNumbers.get(holderPos))) {
						inputNumbers.put(holderPos, "0");
					}
					if (StringUtils.isEmpty(num)) {
						num = "0";
					}
					if (Double.valueOf(inputNumbers.get(holderPos)).doubleValue() == Double.valueOf(num).doubleValue()) {
						return;
					}
					inputNumbers.put(holderPos, num);
					if (clickListener != null) {
						CartRequest req = buildCartRequest(holder, goodsItem, num);
						if (req != null) {
							clickListener.onAction(200, holderPos, req, holder.inputV);
						}
					}
				}
			});
			holder.inputV.setOnInputViewCenterClickListener(new CenterClickListener() {
				@Override
				public void onCenterClick() {
					// Like the other handlers, this one checks clickListener for null.
					if (clickListener != null) {
						clickListener.onAction(201, holderPos, goodsItem, holder.inputV);
					}
				}
			});
			// Info tags are the stock text, a min-order text (only when the order unit has a unit
			// entry with a name) and a limit text (when limit_order parses to nonzero).
			// bindInfoTags drops the empty ones.
			String stockMsg = GoodsUtils.prefixStockText(goodsItem.getAvailable_number());
			String minMsg = "";
			MultiUnitsBean currentBean = findOrderUnitBean(goodsItem);
			String unitName = null;
			if (currentBean == null || currentBean.getUnits_name() == null) {
				unitName = "";
			} else {
				unitName = currentBean.getUnits_name();
				minMsg = goodsItem.getMin_order() + unitName + "起订";
			}
			String limitMsg = "";
			if (NumberUtils.parseDouble(goodsItem.getLimit_order()).doubleValue() != 0.0) {
				limitMsg = "限购" + goodsItem.getLimit_order() + goodsItem.getUnitName(goodsItem.getLimit_units());
			}
			bindInfoTags(holder.infoLayout, minMsg, limitMsg, stockMsg);
			// Checks the seeded quantity in the displayed unit, so an already-invalid cart line
			// shows its tip on bind.
			int tipCheck = checkStock(goodsItem, inputNumbers.get(holderPos), holder.unitsChangeBtn.getTag().toString());
			bindTipsText(goodsItem, tipCheck, holder);
		}
		// Runs in both modes, after the unit state above has been settled.
		bindPriceTags(holder.priceLayout, goodsItem);

		List<ExtraInfo> infoList = ExtraInfo.getList(goodsItem);
		if (!CollectionUtils.isEmpty(infoList)) {
			holder.infoLv.setVisibility(View.VISIBLE);
			holder.infoLv.setAdapter(new ExtraInfoAdapter(infoList));
		} else {
			holder.infoLv.setVisibility(View.GONE);
		}
		// The relation header appears only on the row at layout position 1, and only when enabled.
		// Every other row hides it, so recycled rows do not keep it.
		if (relationEnabled && holder.getLayoutPosition() == 1) {
			holder.lineRelation.setVisibility(View.VISIBLE);
			holder.tvRelation.setVisibility(View.VISIBLE);
		} else {
			holder.lineRelation.setVisibility(View.GONE);
			holder.tvRelation.setVisibility(View.GONE);
		}

	}

	/**
	 * Checks num in the unit type held by the unit button's tag, updating the tip as a side
	 * effect. Returns null on a min-order or stock failure; otherwise builds the request from
	 * goods id, price id, num, that unit type and the item's promotion.
	 */
	private CartRequest buildCartRequest(
			Holder holder,
			GoodsItem goodsItem,
			String num) {
		String unitType = holder.unitsChangeBtn.getTag().toString();
		int tipCheck = checkStock(goodsItem, num, unitType);
		boolean hasError = bindTipsText(goodsItem, tipCheck, holder);
		if (hasError) {
			return null;
		}
		CartRequest request = CartRequest.getRequestInstance(
				goodsItem.getGoods_id(),
				goodsItem.getPrice_id(),
				num, unitType,
				goodsItem.getGoodsPromotion());
		return request;
	}

	/**
	 * Fills "unit" and "price" from the chosen unit entry when its discount parses above zero.
	 * Otherwise, if an entry matched and the chosen unit is base, the last entry of the unit list
	 * is tried the same way. Failing both, the map stays empty.
	 */
	private Map<String, String> getDiscountMap(
			MultiUnitsBean unitsBean,
			GoodsItem goodsItem) {
		Map<String, String> offerMap = new HashMap<>();
		if (unitsBean != null &&
				StringUtils.isNotEmpty(unitsBean.getDiscount_price()) &&
				NumberUtils.parseDouble(unitsBean.getDiscount_price()) > 0) {
			offerMap.put("unit", unitsBean.getUnits_name());
			offerMap.put("price", unitsBean.getDiscount_price());
		} else if (unitsBean != null && "base_units".equals(goodsItem.getUnits())) {
			MultiUnitsBean unitsBeanNew = goodsItem.getUnits_list().get(goodsItem.getUnits_list().size() - 1);
			if (StringUtils.isNotEmpty(unitsBeanNew.getDiscount_price()) &&
					NumberUtils.parseDouble(unitsBeanNew.getDiscount_price()) > 0) {
				offerMap.put("unit", unitsBeanNew.getUnits_name());
				offerMap.put("price", unitsBeanNew.getDiscount_price());
			}
		}

		return offerMap;
	}

	/**
	 * Gathers the limits and labels SingleInputView needs. Stock stays at 99999999 unless
	 * inventory_control is "N", in which case the item's stock is used, and limitNumber takes the
	 * same value. minOrder defaults to 1 when min_order is empty.
	 */
	private SimpleEditItem buildEditItem(
			GoodsItem goodsItem,
			Holder holder) {
		MultiUnitsBean currentBean = findCurrentUnitBean(goodsItem);
		double stock = 99999999;
		if ("N".equals(goodsItem.getInventory_control())) {
			stock = Double.valueOf(goodsItem.getStock());
		} else if ("Y".equals(goodsItem.getInventory_control())) {
		}
		double minOrder = 1;
		if (StringUtils.isNotEmpty(goodsItem.getMin_order())) {
			minOrder = Double.valueOf(goodsItem.getMin_order());
		}
		Double cvsNumber = 1d;
		String unitType = null;
		String unitName = null;
		// The chosen unit comes from the button only while it is shown. A hidden button means base
		// units.
		if (holder.unitsChangeBtn.isShown()) {
			unitType = holder.unitsChangeBtn.getTag().toString();
			unitName = holder.unitsChangeBtn.getText().toString();
		} else {
			unitType = "base_units";
			unitName = goodsItem.getBase_units();
		}
		String orderUnitName = goodsItem.getBase_units();
		switch (goodsItem.getOrder_units()) {
			case "base_units":
				orderUnitName = goodsItem.getBase_units();
				break;
			case "container_units":
				orderUnitName = goodsItem.getContainer_units();
				break;
			case "middle_units":
				orderUnitName = goodsItem.getMiddle_units();
				break;
		}
		String info = goodsItem.getMin_order() + orderUnitName + (("1".equals(goodsItem.getIs_double_sell())) ?
				AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli));

		// For a non-base chosen unit, appends a conversion built from the entry: "1", the unit
		// name, "=", the rate and the base unit name.
		if (currentBean != null && !"base_units".equals(currentBean.getUnits_type())) {
			info += "        " + "1" + currentBean.getUnits_name() + "=" + currentBean.getRate_number() +
					goodsItem.getBase_units();
		}

		if (!StringUtils.isEmpty(goodsItem.getAvailable_number())) {
			info += AppUtils.appContext.getString(R.string._rwh) + goodsItem.getAvailable_number();
		}
		String inputNumber = holder.inputV.getNum();
		SimpleEditItem item = new SimpleEditItem();
		item.maxStock = stock;
		item.minOrder = minOrder;
		item.limitNumber = stock;
		// The conversion factor comes from the chosen unit entry, otherwise from the item's
		// conversion_number.
		cvsNumber = Double.valueOf((currentBean == null) ? goodsItem.getConversion_number() : currentBean.getRate_number());
		item.cvsNumber = cvsNumber;
		item.orderUnit = goodsItem.getOrder_units();
		item.chosenUnit = unitType;
		item.baseUnit = goodsItem.getBase_units();
		item.info = info;
		item.inputNumber = inputNumber;
		item.unit = unitName;
		item.is_double_sell = goodsItem.getIs_double_sell();
		item.goodsId = goodsItem.getGoods_id();
		item.priceId = goodsItem.getPrice_id();
		return item;
	}

	/**
	 * Left empty because RecyclerView calls the payload overload below, which does the binding and
	 * ignores the payloads.
	 */
	@Override
	public void onBindViewHolder(
			RecyclerView.ViewHolder holder,
			int position) {
	}

	@Override
	public void onBindViewHolder(
			RecyclerView.ViewHolder holder,
			int position,
			List<Object> payloads) {
		// Footer rows have no bound views, so they return before any item lookup.
		int type = getItemViewType(position);
		if (type == 2) {
			return;
		}
		// The item is taken by the holder's layout position, not by the position argument.
		final GoodsItem goodsItem = goodsList.get(holder.getLayoutPosition());
		final Holder h = (Holder) holder;
		bindItem(goodsItem, h);
		// Picture and title clicks send the same action, using the position stored on the title
		// tag in bindItem.
		h.imgV.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (clickListener != null) {
					clickListener
							.onAction(
									300,
									(Integer) h.titleV.getTag(),
									goodsItem.getGoods_name(),
									h.imgV);
				}
			}
		});
		h.titleV.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (clickListener != null) {
					clickListener
							.onAction(
									300,
									(Integer) h.titleV.getTag(),
									goodsItem.getGoods_name(),
									h.imgV);
				}
			}
		});
	}

	// View type 2 is the trailing footer, 1 a goods row
	@Override
	public int getItemViewType(int position) {
		// For example, with 5 goods and both flags on, getItemCount is 6 and position 5 is the
		// footer.
		if (showFooter && position == getItemCount() - 1 && footerEnabled) {
			return 2;
		}
		return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Stored because createFooterView inflates from this field.
		context = parent.getContext();
		Holder h = null;
		if (viewType == 2) {
			// footerView must be assigned before the Holder is built, since Holder's constructor
			// compares its view against it to decide whether to skip binding.
			footerView = createFooterView();
			h = new Holder(footerView);
		} else {
			h = new GoodsListSmImgAdapter.Holder(
					LayoutInflater.from(context).inflate(R.layout.item_new_gds_list2, null));
		}
		return h;
	}

	/**
	 * Builds the footer with full-width, centred params. Its back_top click calls footerListener
	 * only if one has been set.
	 */
	private View createFooterView() {
		View view = LayoutInflater.from(context).inflate(R.layout.item_footer_layout, null);

		FrameLayout.LayoutParams params =
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		view.setLayoutParams(params);
		view.findViewById(R.id.back_top)
				.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						if (footerListener != null) {
							footerListener.onBackTop();
						}
					}
				});
		return view;
	}

	/**
	 * Returns tags in this order: either a special-price tag (when promotion_price is non-empty)
	 * or a normal tag carrying smallPrice, then the full-price tip, the original price and the
	 * offer price, each added only when present.
	 */
	private List<PriceTagItem> buildPriceTags(
			String price,
			String offer_price,
			String org_price,
			String promotion_price,
			String numberUnit,
			String offerUnit,
			String orgUnit,
			String smallPrice,
			String fullPriceTip) {
		List<PriceTagItem> list = new ArrayList<PriceTagItem>();
		if (!StringUtils.isEmpty(promotion_price)) {
			list.add(
					new PriceTagItem(
							promotion_price,
							numberUnit,
							orgUnit,
							offerUnit,
							PriceType.SPECIAL_PRICE,
							null));
		} else {
			list.add(
					new PriceTagItem(price, numberUnit, orgUnit, offerUnit, PriceType.NORMAL_PRICE,
							smallPrice));
		}
		if (!StringUtils.isEmpty(fullPriceTip)) {
			list.add(
					new PriceTagItem(
							PriceType.SMALL_PRICE_TIPS_TAG,
							fullPriceTip));
		}
		if (NumberUtils.parseDouble(org_price) != 0.0) {
			list.add(new PriceTagItem(org_price, numberUnit, orgUnit, offerUnit, PriceType.ORG_PRICE,
					null));
		}
		if (!StringUtils.isEmpty(offer_price)) {
			list.add(
					new PriceTagItem(
							offer_price,
							numberUnit,
							orgUnit,
							offerUnit,
							PriceType.OFFER_PRICE,
							null));
		}

		return list;
	}

	/**
	 * Uses promotion_price, falling back to whole_price for "special" promotions that have no
	 * promotion price.
	 */
	private String getPromotionPrice(GoodsItem goodsItem) {
		String promotionPrice = goodsItem.getPromotion_price();
		if (StringUtils.isEmpty(promotionPrice) &&
				"special".equals(goodsItem.getPromotion_type())) {
			promotionPrice = goodsItem.getWhole_price();
		}
		return promotionPrice;
	}

	// Returns 1 when below the minimum order, 2 when above the stock of a stock-limited item, else 0
	private int checkStock(GoodsItem goodsItem, String num, String unitType) {
		// min_order and stock must parse as numbers, or Double.valueOf throws.
		double minOrder = Double.valueOf(goodsItem.getMin_order());
		double stock = Double.valueOf(goodsItem.getStock());
		MultiUnitsBean unitsBean = findCurrentUnitBean(goodsItem);
		double cvsNumber = 1;
		// The quantity is converted to base units with the chosen entry's rate, or with
		// conversion_number for any non-base unit. The minimum is converted by the order unit.
		if (unitsBean != null) {
			cvsNumber = Double.valueOf(unitsBean.getRate_number());
		} else if (!unitType.equals("base_units")) {
			cvsNumber = Double.valueOf(goodsItem.getConversion_number());
		}
		if (goodsItem.getOrder_units().equals("middle_units")) {
			minOrder = minOrder * Double.valueOf(goodsItem.getBase2middle_unit_rate());
		} else if (goodsItem.getOrder_units().equals("container_units")) {
			minOrder = minOrder * Double.valueOf(goodsItem.getConversion_number());
		}
		AppDebug.logList("tips", "num:" + num + ",min:" + minOrder + ",stock:" + stock);
		// Example: min_order 2 with container order units and conversion 12 gives a minimum of 24.
		// Entering 1 container at rate 12 gives 12, which is below 24, so the result is 1. A zero
		// quantity skips the minimum check.
		if (NumberUtils.parseDouble(num) != 0 && NumberUtils.parseDouble(num) * cvsNumber < minOrder) {
			return 1;
		} else if (NumberUtils.parseDouble(num) * cvsNumber > stock &&
				goodsItem.getInventory_control().equals("N")) {
			return 2;
		}

		return 0;
	}

	/**
	 * Returns the entry whose type equals order_units, or null when there is no list or no match.
	 * Each entry's unit type must be non-null.
	 */
	private MultiUnitsBean findOrderUnitBean(GoodsItem goodsItem) {
		MultiUnitsBean currentBean = null;
		if (goodsItem.getUnits_list() == null) {
			return null;
		}
		for (MultiUnitsBean b : goodsItem.getUnits_list()) {
			if (b.getUnits_type().equals(goodsItem.getOrder_units())) {
				currentBean = b;
				break;
			}
		}
		return currentBean;
	}

	/**
	 * Matches the chosen units instead of the order units. bindItem and the unit listener keep the
	 * chosen units up to date.
	 */
	private MultiUnitsBean findCurrentUnitBean(GoodsItem goodsItem) {
		MultiUnitsBean currentBean = null;
		if (goodsItem != null &&
				goodsItem.getUnits_list() != null &&
				goodsItem.getUnits_list().size() != 0) {
			for (MultiUnitsBean b : goodsItem.getUnits_list()) {
				if (b.getUnits_type().equals(goodsItem.getUnits())) {
					currentBean = b;
					break;
				}
			}
		}
		return currentBean;
	}

	private void bindInfoTags(
			TagFlowLayout infoTagLay,
			String... strs) {
		List<TipsTagItem> list = new ArrayList<>();
		for (String item : strs) {
			if (!StringUtils.isEmpty(item)) {
				TipsTagItem tem = new TipsTagItem(item);
				list.add(tem);
			}
		}

		// The layout is made visible even when every string was empty and the tag list is empty.
		infoTagLay.setVisibility(View.VISIBLE);
		infoTagLay.setAdapter(new TipsTagAdapter(list));
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	public void setClickListener(GoodsListBigImgAdapter.OnGoodsActionListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setFooterListener(BackTopListener footerListener) {
		this.footerListener = footerListener;
	}

	@Override public int getItemCount() {
		if (showFooter && footerEnabled) {
			return goodsList.size() + 1;
		}
		return goodsList.size();
	}

	public void setImageSize(int imgSize) {
		this.imageSize = imgSize;
	}

	public void setFooterEnabled(boolean footerEnabled) {
		this.footerEnabled = footerEnabled;
	}

	public interface BackTopListener {
		public void onBackTop();
	}

	/**
	 * Refreshes a row after a cart change. In cart mode the count is input when isMutilUnit is
	 * set, otherwise qty. Counts above 999 show as 999+, and zero or an empty qty shows the
	 * empty-cart background. In input mode with isMutilUnit, the input is set to input; if
	 * orderUnit is given, the unit button, item units and prices follow it as well.
	 */
	public void bindCartNum(boolean isCart, boolean isMutilUnit,
							Holder holder, int pos, String qty, double input,
							String orderUnit) {
		// The holder's current layout position is used to index goodsList and inputNumbers.
		int position = holder.getLayoutPosition();
		if (isCart) {
			if (isMutilUnit) {
				if (input == 0) {
					holder.cartBtn.setText("");
					holder.cartBtn
							.setSkinBackGround(R.drawable.bg_cart_new);
				} else {
					if (input > 999) {
						holder.cartBtn.setText("999+");
					} else {
						holder.cartBtn.setText(CommonUtil
								.roundBySystemNoZeroEnd(String.valueOf(input)));
					}

					holder.cartBtn
							.setSkinBackGround(R.drawable.bg_cart_new_num);
				}
			} else if (StringUtils.isNotEmpty(qty) && Double.valueOf(qty) != 0.0) {
				if (Double.valueOf(qty) > 999) {
					holder.cartBtn.setText("999+");
				} else {
					holder.cartBtn.setText(CommonUtil.roundBySystemNoZeroEnd(qty));
				}
				holder.cartBtn
						.setSkinBackGround(R.drawable.bg_cart_new_num);
			} else {
				holder.cartBtn.setText("");
				holder.cartBtn
						.setSkinBackGround(R.drawable.bg_cart_new);
			}
		} else if (isMutilUnit) {
			// The number is set when the input holds a different value, or when the input is
			// visible. A hidden input that is empty is left alone.
			if (StringUtils.isNotEmpty(holder.inputV.getNum()) &&
					Double.valueOf(holder.inputV.getNum()) != input) {
				holder.inputV.setNum(String.valueOf(input));
			} else if (holder.inputV.getVisibility() == View.VISIBLE) {
				holder.inputV.setNum(String.valueOf(input));
			}
			if (orderUnit != null) {
				final GoodsItem goodsItem = goodsList.get(position);
				if (orderUnit.equals("base_units")) {
					holder.unitsChangeBtn
							.setText(goodsItem.getBase_units());
					holder.unitsChangeBtn.setTag("base_units");
				} else if (orderUnit.equals("container_units")) {
					holder.unitsChangeBtn
							.setText(goodsItem.getContainer_units());
					holder.unitsChangeBtn.setTag("container_units");
				} else if (orderUnit.equals("middle_units")) {
					holder.unitsChangeBtn
							.setText(goodsItem.getMiddle_units());
					holder.unitsChangeBtn.setTag("middle_units");
				}
				goodsItem.setUnits(orderUnit);
				bindPriceTags(holder.priceLayout, goodsItem);
			}
		}

		// Recording the value stops the next onNumberChanged with the same number from sending a
		// repeated request.
		if (isMutilUnit) {
			putNumber(position, String.valueOf(input));
		}
	}

	/**
	 * Footer holders skip ButterKnife binding, so all their fields stay null. Only goods-row
	 * holders may be passed to bindItem or bindCartNum.
	 */
	public class Holder extends RecyclerView.ViewHolder {
		@BindView(R.id.my_image_view)
		SimpleDraweeView imgV;
		@BindView(R.id.name)
		TextView titleV;
		@BindView(R.id.add_btn)
		SkinTextView cartBtn;
		@BindView(R.id.stop)
		TextView stopV;
		@BindView(R.id.q_unit)
		MultiUnitButton unitsChangeBtn;
		@BindView(R.id.input)
		SingleInputView inputV;
		@BindView(R.id.tag_layout)
		TagFlowLayout tagLayout;
		@BindView(R.id.price_layout)
		TagFlowLayout priceLayout;
		@BindView(R.id.tips_layout)
		TagFlowLayout infoLayout;
		@BindView(R.id.tips_text)
		TextView tipsText;
		@BindView(R.id.tv_relation)
		TextView tvRelation;
		@BindView(R.id.line_relative_rv)
		TextView lineRelation;
		@BindView(R.id.line_relative_rv1)
		TextView lineRelation1;
		@BindView(R.id.info_lv)
		RealHeightListView infoLv;

		@BindView(R.id.cu)
		ImageView cuV;

		public Holder(View view) {
			super(view);
			if (view == footerView) {
				return;
			}
			ButterKnife.bind(this, view);
		}

	}

	public boolean isFooterEnabled() {
		return footerEnabled;
	}

	/**
	 * Hooks a subclass can override. Here all three return true, which enables promotion tags and
	 * the badge, the cart-button mode, and promotion prices.
	 */
	protected boolean isPromotionEnabled() {
		return true;
	}

	protected boolean isMultiUnitCartEnabled() {
		return true;
	}

	protected boolean isPromotionPriceEnabled() {
		return true;
	}

	public void setRelationEnabled(boolean relationEnabled) {
		this.relationEnabled = relationEnabled;
	}

	/**
	 * Same as the one-argument constructor, but also sets whether the relation header is shown.
	 */
	public GoodsListSmImgAdapter(List<GoodsItem> goodsList, boolean relationEnabled) {
		this.goodsList = goodsList;
		this.relationEnabled = relationEnabled;
	}
}
