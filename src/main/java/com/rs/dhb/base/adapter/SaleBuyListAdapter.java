/*
 * Renders the goods of a sale as list rows with image, name, styled price, quota tips, in-cart
 * quantity and a quantity input, and reports user actions to a BuyListListener. The sale status,
 * promotion type and price scope are fixed at construction. They decide which controls are visible
 * and which cart entry is read through CartManager. getView rebuilds each row's state from the
 * item and the cart, then wires click and number-change callbacks. A SimpleEditItem with order
 * limits and unit text is built lazily, when the input view asks for it through its load callback.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.CenterClickListener;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.goods.pricing.GoodsUtils;
import com.rs.dhb.sale.model.SaleDetailResultNew.DataBean.BuyListBean;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.SingleInputView;
import com.zenvidex.dhbplugin.text.StringUtils;

import app.cart.CartManager;

import java.util.List;

public class SaleBuyListAdapter extends BaseAdapter {
	private List<BuyListBean> buyList;
	private Context context;
	/**
	 * Compared against the string resources weikaishi_ih9, jinxingzhong_kwa and yijieshu_u04 to
	 * pick row states. It must not be null for promotional items, because getView calls equals on
	 * it directly there.
	 */
	private String saleStatus;
	/**
	 * Compared with "group_buy" to decide whether the sold count is shown. Together with
	 * priceScope it goes into the cart key.
	 */
	private String promoType;
	private String priceScope;

	/**
	 * Optional. When it is null, no click handlers are attached and quantity changes are neither
	 * reported nor stored on the item.
	 */
	private BuyListListener listener;

	public SaleBuyListAdapter(List<BuyListBean> buyList, String saleStatus,
			String promoType, String priceScope, Context context) {
		this.saleStatus = saleStatus;
		this.buyList = buyList;
		this.context = context;
		this.promoType = promoType;
		this.priceScope = priceScope;
	}

	public void setListener(BuyListListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return buyList.size();
	}

	@Override
	public Object getItem(int i) {
		return buyList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		BuyListHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.list_buy_layout_new, viewGroup, false);
			holder = new BuyListHolder();
			view.setTag(holder);
		} else {
			holder = (BuyListHolder) view.getTag();
		}
		// These lookups run on every bind, for new and recycled rows alike.
		holder.image = (SimpleDraweeView) view.findViewById(R.id.img);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.money = (TextView) view.findViewById(R.id.money);
		holder.tipsLayout = (RelativeLayout) view.findViewById(R.id.rl_tips);
		holder.numInput = (SingleInputView) view.findViewById(R.id.num_input);
		holder.oldMoney = (TextView) view.findViewById(R.id.old_money);
		holder.tips = (TextView) view.findViewById(R.id.tips);
		holder.tTips = (TextView) view.findViewById(R.id.t_tips);
		holder.inCart = (TextView) view.findViewById(R.id.in_cart);
		holder.orderUnits = (TextView) view.findViewById(R.id.tv_order_units);
		holder.purchasedNum = (TextView) view
				.findViewById(R.id.purchased_num);
		holder.availableNumber = (TextView) view
				.findViewById(R.id.id_available_number_tv);

		final BuyListBean item = buyList.get(position);
		// The picture URL is stored as the image tag. An empty URL shows the invalid2 placeholder
		// instead.
		holder.image.setTag(item.getGoods_picture());
		if (!StringUtils.isEmpty(item.getGoods_picture()))
			holder.image.setImageURI(Uri.parse(item.getGoods_picture()));
		else
			holder.image.setImageResource(R.drawable.invalid2);

		// Options are appended in parentheses when present, so name "Tea" with options "Red"
		// becomes "Tea(Red)".
		String options_str = "";
		if (!StringUtils.isEmpty(item.getOptions_str())) {
			options_str = "(" + item.getOptions_str() + ")";
		}
		holder.name.setText(item.getGoods_name() + options_str);
		holder.numInput.setNum(item.getNumber());
		String price = null;
		// A non-empty promotion price marks a promotional row. The original price is shown struck
		// through, and the quota tip is hidden when the quota is exactly "0". The price text
		// becomes the promotion price per base unit.
		if (!StringUtils.isEmpty(item.getPromotion_price())) {
			// The sold count is shown only for group_buy promotions whose purchased number is
			// non-null.
			if (item.getPurchased_num() != null
					&& "group_buy".equals(promoType)) {
				holder.purchasedNum.setText(AppUtils.appContext.getString(R.string.yishou_toi)
						+ item.getPurchased_num() + item.getBase_units());
				holder.purchasedNum.setVisibility(View.VISIBLE);
			}

			holder.oldMoney.setVisibility(View.VISIBLE);
			holder.tips.setVisibility(View.VISIBLE);

			price = item.getPromotion_price() + "/" + item.getBase_units();
			holder.oldMoney.setText(item.getGoods_price());
			holder.oldMoney.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tips.setText(AppUtils.appContext.getString(R.string.meirenxianding_zkh)
					+ item.getClient_quota() + item.getBase_units());
			if ("0".equals(item.getClient_quota())) {
				holder.tips.setVisibility(View.INVISIBLE);
			} else {
				holder.tips.setVisibility(View.VISIBLE);
			}
			// The status decides the input. weikaishi_ih9 hides both the input and tTips.
			// jinxingzhong_kwa with no sell-out text shows the input. Any other case hides the
			// input and shows the sell-out text in tTips, except under yijieshu_u04, where tTips
			// stays hidden.
			if (saleStatus.equals(AppUtils.appContext.getString(R.string.weikaishi_ih9))) {
				holder.numInput.setVisibility(View.INVISIBLE);
				holder.tTips.setVisibility(View.INVISIBLE);
			} else if (StringUtils.isEmpty(item.getSell_out())
					&& saleStatus.equals(AppUtils.appContext.getString(R.string.jinxingzhong_kwa))) {
				// 进行中
				holder.tTips.setVisibility(View.INVISIBLE);
				holder.numInput.setVisibility(View.VISIBLE);
			} else {// 已售完或者已结束
				if (AppUtils.appContext.getString(R.string.yijieshu_u04).equals(saleStatus)) {
					// hide t tips
					holder.tTips.setVisibility(View.INVISIBLE);
				} else {
					holder.tTips.setVisibility(View.VISIBLE);
				}
				holder.tTips.setText(item.getSell_out());
				holder.numInput.setVisibility(View.INVISIBLE);
			}
				
		} else {
			if (!StringUtils.isEmpty(item.getPromotion_price())) {

			} else {
				// On non-promotional rows the promotion-only views are hidden. Input visibility
				// follows the three known statuses, and any other status leaves it as it was.
				holder.tTips.setVisibility(View.INVISIBLE);
				holder.oldMoney.setVisibility(View.INVISIBLE);
				holder.tips.setVisibility(View.INVISIBLE);
				if (AppUtils.appContext.getString(R.string.weikaishi_ih9).equals(saleStatus)) {
					holder.numInput.setVisibility(View.INVISIBLE);
				}
				if (AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(saleStatus)) {
					holder.numInput.setVisibility(View.VISIBLE);
				}
				if (AppUtils.appContext.getString(R.string.yijieshu_u04).equals(saleStatus)) {
					holder.numInput.setVisibility(View.INVISIBLE);
				}
				holder.money.setText(item.getGoods_price() + " /" + item.getBase_units());	
				price = item.getGoods_price() + " /" + item.getBase_units();
			}
		}
		// The part before the first '.' is enlarged to 30dip, or the part before '/' when there is
		// no '.'. Everything from '/' onward is coloured #222222. For example, "12.50/box"
		// enlarges "12" and colours "/box".
		SpannableString span = new SpannableString(price);
		int index;
		if (!price.contains("."))
			index = price.indexOf("/");
		else if (price.contains("."))
			index = price.indexOf(".");
		else {
			index = price.length();
		}
		int nameIndex = span.toString().indexOf("/");
		int length = span.toString().length();

		span.setSpan(new AbsoluteSizeSpan(
				context.getResources().getDimensionPixelSize(
						R.dimen.dimen_30_dip)), 0, index,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")),
				nameIndex, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.money.setText(span);

		// The cart entry is found by goods id and a key built from the price id, priceScope and
		// promoType. A numeric quantity shows the in-cart badge and replaces the number set from
		// the item. Any other value hides the badge and sets the input to "0".
		CartShowResult.CartShowBean cartShowBean = CartManager.getCartBean(
				item.getGoods_id(), CartManager.buildCartKey(item.getPrice_id(), priceScope, promoType));
		String cartNum = null;
		if (cartShowBean != null)
			cartNum = cartShowBean.quantity;
		if (StringUtils.isNumber(cartNum)) {
			holder.inCart.setText(CommonUtil.roundBySystemNoZeroEnd(cartNum));
			holder.inCart.setVisibility(View.VISIBLE);
			holder.numInput.setNum(CommonUtil
					.roundBySystemNoZeroEnd(cartNum));
		} else {
			holder.inCart.setVisibility(View.INVISIBLE);
			holder.numInput.setNum("0");
		}

		// The name, tips area, cart badge and image all report the same goods click, with the row
		// position, the image view and the goods name.
		if (listener != null) {
			// A final alias is needed so the anonymous listeners can capture the holder.
			final BuyListHolder holderCopy = holder;
			holder.name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					listener.onGoodsClick(position, holderCopy.image,
							item.getGoods_name());
				}
			});
			holder.tipsLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onGoodsClick(position, holderCopy.image,
							item.getGoods_name());
				}
			});
			holder.inCart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onGoodsClick(position, holderCopy.image,
							item.getGoods_name());
				}
			});
			holder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onGoodsClick(position, holderCopy.image,
							item.getGoods_name());
				}
			});
		}
		// Because && binds tighter than ||, the unit label shows only when the status is
		// jinxingzhong_kwa and the order unit is container_units or middle_units. For middle_units
		// with units_price present, the middle unit name replaces the container unit.
		if (!"container_units".equals(item.getOrder_units()) && !"middle_units".equals(item.getOrder_units())
				|| !AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(saleStatus)) {
			holder.orderUnits.setVisibility(View.GONE);
		} else {
			holder.orderUnits.setVisibility(View.VISIBLE);
			String sg_unit = item.getContainer_units();
			if("middle_units".equals(item.getOrder_units()) && item.getUnits_price()!=null){
				sg_unit = item.getUnits_price().getUnits_name();
			}
			holder.orderUnits.setText(sg_unit);
		}

		final BuyListHolder holder3 = holder;
		holder.numInput.setTag(position);
		// The edit item is built only when the input calls onPrepare, so it reads the input's
		// number at that moment.
		holder.numInput.setLoadCallback(new SingleInputView.LoadCallback() {

			@Override
			public void onPrepare() {
				holder3.numInput.bindItem(buildEditItem(item,
						holder3));
			}
		});
		holder.numInput.setValueChanged(new SingleInputView.ValueChangedListener() {

			@Override
			public void onNumberChanged(String valueCurrent) {
				// A null or empty value counts as "0". Changes act only while the status is
				// jinxingzhong_kwa and a listener is set. The listener is told first, then the
				// item stores the value. The badge shows the rounded value unless the value is 0,
				// 0.0 or 0.00.
				if (valueCurrent == null || valueCurrent.equals("")) {
					valueCurrent = "0";
				}
				if (AppUtils.appContext.getString(R.string.jinxingzhong_kwa).equals(saleStatus)) {
					if (listener != null) {
						listener.onNumberChanged(position, valueCurrent,
								holder3.numInput);
						item.setNumber(valueCurrent);
						if (!"0".equals(valueCurrent)
								&& !"0.0".equals(valueCurrent)
								&& !"0.00".equals(valueCurrent)) {
							holder3.inCart.setVisibility(View.VISIBLE);
							holder3.inCart
									.setText(CommonUtil
											.roundBySystemNoZeroEnd(valueCurrent));
						} else {
							holder3.inCart.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});
		
		// A centre click forwards the fixed type 201 together with the item.
		holder.numInput.setOnInputViewCenterClickListener(new CenterClickListener() {
			@Override
			public void onCenterClick() {
				if (listener != null)
					listener.onCenterClick(201, item);
			}
		});
		
		String stockNum = GoodsUtils.prefixStockText(item.getAvailable_number());
		holder.availableNumber.setText(stockNum);
		return view;
	}

	/**
	 * Builds the editor's limits and labels. The minimum order is 1 unless min_order is numeric.
	 * The unit comes from the container unit, the middle unit (through units_price) or the base
	 * unit. The info text is the minimum order, the unit and the qiding_zli text, plus a
	 * conversion for middle units or for a container conversion other than 1. For example, "2",
	 * "box", "12" and "pcs" give "2box…        1box=12pcs". A numeric non-zero quota becomes the
	 * limit, otherwise 99999999 is used. order_units must be non-null, because equals is called on
	 * it.
	 */
	private SimpleEditItem buildEditItem(BuyListBean item,
			BuyListHolder holder) {
		double min = 1D;
		if (StringUtils.isNumber(item.getMin_order())) {
			min = Double.valueOf(item.getMin_order());
		}
		String orderUnits = item.getOrder_units();
		String units = "";
		if ("container_units".equals(item.getOrder_units())) {
			units = item.getContainer_units();
		}else if("middle_units".equals(item.getOrder_units()) && item.getUnits_price()!=null)
			units = item.getUnits_price().getUnits_name();
		else {
			units = item.getBase_units();
		}

		String baseInfo = item.getMin_order()
				+ (item.getOrder_units().equals("base_units") ? item
						.getBase_units() : item.getOrder_units().equals(
						"middle_units")&&item.getUnits_price()!=null?item.getUnits_price()
						.getUnits_name(): item.getContainer_units())
				+AppUtils.appContext.getString(R.string.qiding_zli);
		if (item.getOrder_units().equals("middle_units")&&item.getUnits_price()!=null) {
			baseInfo += "        1"+item.getUnits_price().getUnits_name()+"="
					+ item.getUnits_price().getRate_number()
					+ item.getBase_units();
		} else if (item.getConversion_number() != null
				&& Double.valueOf(item.getConversion_number()) != 1D) {
			baseInfo += "        1" + item.getContainer_units() + "="
					+ item.getConversion_number() + item.getBase_units();
		}

		SimpleEditItem eItem = new SimpleEditItem();
		eItem.maxStock = 99999999D;
		eItem.minOrder = min;
		if (StringUtils.isNumber(item.getClient_quota())
				&& !StringUtils.isZero(item.getClient_quota())
				&& Double.valueOf(item.getClient_quota()) != 0) {
			eItem.limitNumber = Double.valueOf(item.getClient_quota());
		}else{
			eItem.limitNumber = 99999999D;
		}
		// The conversion number is parsed only when present, as above.
		if (item.getConversion_number() != null) {
			eItem.cvsNumber = Double.valueOf(item.getConversion_number());
		}
		eItem.orderUnit = item.getOrder_units();
		eItem.chosenUnit = orderUnits;
		eItem.baseUnit = item.getBase_units();
		eItem.info = baseInfo;
		eItem.inputNumber = holder.numInput.getNum();
		eItem.unit = units;
		// Any row with a promotion price is flagged as sale-limited for the editor.
		if (!StringUtils.isEmpty(item.getPromotion_price())) {
			eItem.isSaleLimit = true;
		}
		eItem.is_double_sell = item.getIs_double_sell();
		eItem.goodsId = item.getGoods_id();
		eItem.priceId = item.getPrice_id();
		return eItem;
	}

	/**
	 * The hosting screen supplies these callbacks. Each is invoked only when a listener has been
	 * set.
	 */
	public interface BuyListListener {
		/**
		 * 商品名称、图片或购物车数量被点击
		 */
		public void onGoodsClick(int index, ImageView image, String goodsName);

		/**
		 * 数量改变
		 */
		public void onNumberChanged(int index, String number, View view);
		
		/**
		 * 点击中间可编辑区域
		 */
		public void onCenterClick(int type, BuyListBean item);
	}

	/**
	 * A plain field holder whose fields are reassigned on every getView.
	 */
	public static class BuyListHolder {
		SimpleDraweeView image;
		TextView name;
		TextView money;
		RelativeLayout tipsLayout;
		SingleInputView numInput;
		TextView oldMoney;
		TextView tips;
		TextView tTips;
		TextView inCart;
		TextView orderUnits;
		TextView purchasedNum;
		// 可售
		TextView availableNumber;
	}
}
