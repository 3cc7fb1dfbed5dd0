/*
 * Renders one list row per option (spec) of a single goods order, letting the user pick an order
 * unit and type a quantity. getView binds the name, stock, promotion text, either a single price
 * or up to three stage prices, the unit button and the input view. The input's value callback
 * writes the quantity and cart price back into the NOptions object, recomputes each unit bean's
 * whole price, reports the quantity change to the AdapterItemListener and re-validates.
 * checkInputNumber is the shared validator, run on bind, on each edit and on each unit change; it
 * sets the tips text and the option's notOK flag. OptionsUnitChangeListener switches the option's
 * unit and rebinds promotion and price for that row.
 */
package com.rs.dhb.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

public class ClientNewAdd2SPCAdapter extends BaseAdapter {
	/**
	 * Order-level data shared by every row: unit names, minimum order, conversion rates, offer
	 * price and inventory rules. Every bind and callback reads it.
	 */
	private NOptionsResult.GoodsOrder goodsOrder;

	/**
	 * Rows backing the adapter, kept by reference. getView and its callbacks change the elements
	 * in place (car_num, cart_price, units, notOK), so the caller sees those edits.
	 */
	private List<NOptionsResult.NOptions> options;

	/**
	 * No argument is checked here. getCount calls options.size(), so options must not be null. The
	 * listener may be null because the value callback checks it before use.
	 */
	public ClientNewAdd2SPCAdapter(List<NOptionsResult.NOptions> options, NOptionsResult.GoodsOrder goodsOrder, AdapterItemListener listener) {
		this.options = options;
		this.goodsOrder = goodsOrder;
		changeListener = listener;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Rows are recycled: a new row inflates the layout and stores a Holder as its tag, and a
	 * reused row takes that Holder back from the tag. For this reason every view is set on each
	 * call, so no state carries over from the row's previous position.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NOptionsResult.NOptions options = this.options.get(position);
		// Null when the option has no units_list, an empty one, or no entry whose units_type
		// equals options.getUnits(). Many branches below then fall back to the unit names on
		// goodsOrder.
		MultiUnitsBean unitsBean = findSelectedUnitsBean(options);
		Holder viewHolder;
		if (convertView == null) {
			convertView = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_multi_options_layout, parent, false);
			viewHolder = new Holder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		final Holder holder = viewHolder;
		viewHolder.optionsNameV.setText(options.getOptions_name());//设置规格名称
		// The stock text is cleared explicitly when show_number is empty, so a recycled row does
		// not keep another option's stock text.
		if (StringUtils.isEmpty(options.getShow_number())) {
			viewHolder.storeNumV.setText("");
		} else {
			viewHolder.storeNumV.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + options.getShow_number());//设置显示库存
		}
		// The promotion line is shown for the selected unit when its discount_price parses to more
		// than zero. For example, a discount of "2" on unit "box" puts "box" and "2" between the
		// two resource strings.
		if (unitsBean != null && StringUtils.isNotEmpty(unitsBean.getDiscount_price()) && NumberUtils.parseDouble(unitsBean.getDiscount_price()) > 0) {
			viewHolder.TvFullPromotion.setVisibility(View.VISIBLE);
			viewHolder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + unitsBean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + unitsBean.getDiscount_price());
		} else {
			// If the selected unit is base_units and has no discount of its own, the last bean in
			// units_list is checked instead. A base-unit row can therefore show the last unit's
			// promotion. In every other case the line is hidden.
			if (unitsBean != null && "base_units".equals(options.getUnits())) {
				MultiUnitsBean unitsBean1 = options.getUnits_list().get(
						options.getUnits_list().size() - 1);
				if (StringUtils.isNotEmpty(unitsBean1.getDiscount_price()) && NumberUtils.parseDouble(unitsBean1.getDiscount_price()) > 0) {
					viewHolder.TvFullPromotion.setVisibility(View.VISIBLE);
					viewHolder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + unitsBean1.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + unitsBean1.getDiscount_price());
				} else {
					viewHolder.TvFullPromotion.setVisibility(View.GONE);
				}
			} else {
				viewHolder.TvFullPromotion.setVisibility(View.GONE);
			}
		}
		// With no stage prices (number_price null or empty), the single-price layout is used. tagV
		// is shown only when unit_price, the struck-through original price, is set.
		if (options.getNumber_price() == null || options.getNumber_price().isEmpty()) {
			viewHolder.priceLayout.setVisibility(View.VISIBLE);
			viewHolder.stagePriceLayout.setVisibility(View.GONE);
			bindPriceViews(unitsBean, viewHolder.priceV, viewHolder.oldPriceV, viewHolder.unitV, options, goodsOrder);
			//未使用阶梯价
			if (StringUtils.isEmpty(options.getUnit_price())) {
				viewHolder.tagV.setVisibility(View.GONE);
			} else {
				viewHolder.tagV.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.priceLayout.setVisibility(View.GONE);
			viewHolder.stagePriceLayout.setVisibility(View.VISIBLE);
			// stageCount decides how many of the three stage rows are shown. Every stage is
			// labelled with the base unit name, whichever unit is selected.
			int stageCount = options.getNumber_price() == null ? 0 : options.getNumber_price().size();
			bindStagePrices(stageCount, options.getNumber_price(), goodsOrder.getBase_units(), viewHolder);
		}
		//单位部分绑定 start
		viewHolder.orderUnitV.setUnits(options.getUnits_list(), goodsOrder.getBase_units());//多单位信息更新
		// If the option already has a unit, the button shows that unit bean's name. Without a bean
		// it shows the base name for base_units and the container name for any other value. If no
		// unit is set yet, it is initialised from the goods' order_units and written back into the
		// option, so later checks see a unit.
		if (!StringUtils.isEmpty(options.getUnits())) {
			if (unitsBean == null) {
				viewHolder.orderUnitV.setText(options.getUnits().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units());
			} else {
				viewHolder.orderUnitV.setText(unitsBean.getUnits_name());
			}
		} else if ("base_units".equals(goodsOrder.getOrder_units())) {
			viewHolder.orderUnitV.setText(goodsOrder.getBase_units());
			options.setUnits("base_units");
		} else if ("container_units".equals(goodsOrder.getOrder_units())) {
			viewHolder.orderUnitV.setText(goodsOrder.getContainer_units());
			options.setUnits("container_units");
		} else if ("middle_units".equals(goodsOrder.getOrder_units())) {
			viewHolder.orderUnitV.setText(goodsOrder.getMiddle_units());
			options.setUnits("middle_units");
		}
		//规格单位存在两个单位时，显示背景与事件，拥有多个单位的概念：1.原单位和大单位 2. 有中单位
		if (!goodsOrder.getBase_units().equals(goodsOrder.getContainer_units())
				&& (options.getUnits_list() != null ? options.getUnits_list().size() > 1 : (!StringUtils.isEmpty(goodsOrder.getContainer_units()) && !goodsOrder.getOrder_units().equals("container_units")))) {
			// This branch runs when the base and container names differ and either units_list has
			// more than one entry or, with no list, a container unit exists and order_units is not
			// container_units. The orange background and change listener make the unit selectable.
			viewHolder.orderUnitV.setBackgroundProxy(R.drawable.btn_rect_orange_round);
			viewHolder.orderUnitV.setChangeListener(new OptionsUnitChangeListener(options, viewHolder));
		} else {
			// Otherwise an empty OnClickListener is set, so a click on this button does nothing at
			// the View level.
			viewHolder.orderUnitV.setNoBackground(null);
			viewHolder.orderUnitV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		// is_out_of_stock "T" hides the input, tips and stock views and shows the sold-out label.
		// Both branches set all four views because the row may be recycled.
		if (options.getIs_out_of_stock().equals("T")) {
			viewHolder.inputLayout.setVisibility(View.GONE);
			viewHolder.tipsV.setVisibility(View.GONE);
			viewHolder.storeNumV.setVisibility(View.GONE);
			viewHolder.noGoodsV.setVisibility(View.VISIBLE);
		} else {
			viewHolder.inputLayout.setVisibility(View.VISIBLE);
			viewHolder.tipsV.setVisibility(View.VISIBLE);
			viewHolder.storeNumV.setVisibility(View.VISIBLE);
			viewHolder.noGoodsV.setVisibility(View.GONE);
		}
		viewHolder.inputV.setPlusBtnBackground(R.drawable.bg_add_new);
		// The input is tagged with the row position it currently shows.
		viewHolder.inputV.setTag(position);
		// An empty car_num is shown as 0 and validated with a null num, which only hides the tips
		// and clears notOK. Otherwise the stored quantity is shown and validated.
		if (StringUtils.isEmpty(options.getCar_num())) {//null则设为0
			viewHolder.inputV.setNum("0");
			checkInputNumber(unitsBean, null, options, viewHolder);
		} else {
			viewHolder.inputV.setNum(options.getCar_num());
			checkInputNumber(unitsBean, options.getCar_num(), options, viewHolder);
		}
		// On load, the editor item is built from the option and the input's number at that moment.
		// The captured final holder is the one bound in this call.
		viewHolder.inputV.setLoadCallback(new InputView.LoadCallback() {
			@Override
			public void onLoad() {
				InputView et = holder.inputV;
				et.setItem(buildSimpleEditItem(options, et.getNum()));
			}
		});
		// The option is passed to the listener's constructor. The callback acts only when obj is
		// an NOptions; any other obj makes it return at once.
		viewHolder.inputV.setValueChanged(new InputView.ValueChangedListener(options) {
			@Override
			public void onValueChanged(String num, String basePrice, String oldCartCvsNum, String newCartPrice, Object obj) {
				NOptionsResult.NOptions options = null;
				if (obj != null && obj instanceof NOptionsResult.NOptions) {
					options = (NOptionsResult.NOptions) obj;
				}
				if (options == null) {
					return;
				}
				// An empty number is treated as "0", so the numeric parses below do not see an
				// empty string.
				if (StringUtils.isEmpty(num)) {
					num = "0";
				}
				// If neither the quantity nor the cart price changed, nothing is written back,
				// reported or re-validated. For example, car_num "3" and no cart_price (0), with
				// num "3" and newCartPrice "0", returns here.
				double oldCarNum = StringUtils.isNotEmpty(options.getCar_num()) ? Double.valueOf(options.getCar_num()) : 0;
				double oldCartPrice = StringUtils.isNotEmpty(options.getCart_price()) ? Double.valueOf(options.getCart_price()) : 0;
				if (oldCarNum == Double.valueOf(num) && oldCartPrice == Double.valueOf(newCartPrice)) {
					return;
				}
				options.setCar_num(num);
				String oldCartOfferPrice = options.getOffer_whole_price();
				// Example of the offer recomputation: newCartPrice 5, conversion_number 12 and
				// offer_price 6 give 5 × 12 − 6 = 54. Without an offer_price, the option's
				// existing offer_whole_price is kept.
				if (StringUtils.isNotEmpty(goodsOrder.getOffer_price())) {
					//计算优惠价，最终使用全单位：原来（原单位换算成的）优惠价 = 新的价格（原单位）*换算数量-优惠价
					oldCartOfferPrice = String.valueOf(Double.valueOf(newCartPrice) * Double.valueOf(goodsOrder.getConversion_number()) - Double.valueOf(goodsOrder.getOffer_price()));
				}
				//修改过购物车价格
				if (StringUtils.isNotEmpty(newCartPrice) && Double.parseDouble(options.getWhole_price()) != Double.parseDouble(newCartPrice)) {
					// cart_price is stored only when the new price is non-empty and differs from
					// whole_price. A price equal to whole_price clears it. A non-empty cart_price
					// therefore always marks a changed price for buildSimpleEditItem and
					// bindPriceViews.
					options.setCart_price(newCartPrice);
				} else {
					options.setCart_price(null);
				}
				//修改均价
				options.setOffer_whole_price(oldCartOfferPrice);
				//修改所有多单位均价
				if (options.getUnits_list() != null)
				for (MultiUnitsBean unitsBean1 : options.getUnits_list()) {
					// Each bean's whole price is newCartPrice × rate_number minus its discount,
					// with an empty discount counted as 0. Example: 5 × 6 − 2 = 28. bindPriceViews
					// later shows this value for the selected unit.
					String newPrice = String.valueOf(Double.valueOf(newCartPrice) * Double.valueOf(unitsBean1.getRate_number()) - Double.valueOf(StringUtils.isNotEmpty(unitsBean1.getDiscount_price()) ? unitsBean1.getDiscount_price() : "0"));
					unitsBean1.setWhole_price(newPrice);
				}
				// car_num was just set to num, so the delta is the new quantity minus the old one,
				// in the entered unit. Going from 3 to 5 reports 2; going from 5 to 0 reports −5.
				// The first argument is always 0.
				if (changeListener != null) {
					double newRealCvsNum = StringUtils.isNotEmpty(options.getCar_num()) ? Double.valueOf(options.getCar_num()) : 0;
					double realCvsNum = newRealCvsNum - oldCarNum;
					changeListener.valueChange(0, realCvsNum);
				}
				//再要判断数量与提示
				checkInputNumber(null, num, options, holder);
			}
		});
		// The hint is the option's min_order, the order unit's name and the fixed text, then the
		// rate of one order unit in base units. For example, min_order 2, unit "box", rate 12 and
		// base "pcs" end in "1box=12pcs".
		if (shouldShowCvs(options) && findOrderUnitsBean(options) != null) {
			viewHolder.cvsV.setVisibility(View.VISIBLE);
			// shouldShowCvs does not guarantee that units_list contains the order unit, so the
			// hint is also hidden when it is absent.
			String units = findOrderUnitsBean(options).getUnits_name();
			String info = options.getMin_order() + units + "起订, 1" + units;
			viewHolder.cvsV.setText(info + "=" + findOrderUnitsBean(options).getRate_number() + goodsOrder.getBase_units());
		} else {
			viewHolder.cvsV.setVisibility(View.GONE);
		}
		//单位设置Tag
		viewHolder.orderUnitV.setTag(options);
		// After all binding, tipsV is hidden if its text is empty. This covers the in-stock branch
		// above, which makes tipsV visible even when no message was set.
		if (viewHolder.tipsV.getText()!=null&&StringUtils.isEmpty(viewHolder.tipsV.getText().toString())) {
			viewHolder.tipsV.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 构建动态选择器的数据
	 * @param options NOptions
	 * @param minOrderRealNum String
	 * @return SimpleEditItem
	 */
	private SimpleEditItem buildSimpleEditItem(NOptionsResult.NOptions options, String minOrderRealNum) {
		// Builds the data for the quantity editor. The minimum order defaults to 1 when goodsOrder
		// has none. The chosen unit and its name come from the selected unit bean, falling back to
		// the option's units and the container name. The item carries the stage prices and three
		// prices, described further down.
		MultiUnitsBean unitsBean = findSelectedUnitsBean(options);
		double minOrder = 1;
		if (StringUtils.isNotEmpty(goodsOrder.getMin_order())) {
			minOrder = Double.valueOf(goodsOrder.getMin_order());
		}
		String unitRealName = goodsOrder.getBase_units();//真实单位名称
		String chosenUnit = "base_units";
		if (!"base_units".equals(options.getUnits())) {
			// When the selected unit is not the base unit, the matching bean in units_list is
			// used, or the container unit when there is none.
			chosenUnit = unitsBean == null ? options.getUnits() : unitsBean.getUnits_type();
			unitRealName = unitsBean == null ? goodsOrder.getContainer_units() : unitsBean.getUnits_name();
		}
		String baseUnitName = goodsOrder.getBase_units();
		String minOrderUnitName = goodsOrder.getOrder_units();
		// order_units picks the unit name shown next to the minimum order. An unmatched value
		// keeps the base name.
		switch (minOrderUnitName) {
			case "base_units":
				baseUnitName = goodsOrder.getBase_units();
				break;
			case "middle_units":
				baseUnitName = goodsOrder.getMiddle_units();
				break;
			case "container_units":
				baseUnitName = goodsOrder.getContainer_units();
				break;
			default:
		}
		// The info text starts with min_order, the unit name and one of two resource strings;
		// which one depends on is_double_sell being "1". It then gains the conversion of a
		// non-base selected unit and, if set, the available number.
		String info = goodsOrder.getMin_order() + baseUnitName + (!"1".equals(goodsOrder.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.qiding_zli) : AppUtils.appContext.getString(R.string.double_at_least_buy));
		if (unitsBean != null && !"base_units".equals(unitsBean.getUnits_type())) {
			info += "        1" + unitsBean.getUnits_name() + "=" + unitsBean.getRate_number() + goodsOrder.getBase_units();
		}
		if (!StringUtils.isEmpty(options.getAvailable_number())) {
			info += AppUtils.appContext.getString(R.string._rwh) + options.getAvailable_number();
		}
		SimpleEditItem item = new SimpleEditItem();
		// maxStock and limitNumber get the same fixed ceiling, 99,999,999.
		item.maxStock = 9.9999999E07;
		item.minOrder = minOrder;
		item.limitNumber = 9.9999999E07;
		// The conversion rate is the selected bean's rate_number, or goodsOrder's
		// conversion_number when there is no bean.
		item.cvsNumber = unitsBean == null ? Double.valueOf(goodsOrder.getConversion_number()) : Double.valueOf(unitsBean.getRate_number());
		item.orderUnit = goodsOrder.getOrder_units();
		item.chosenUnit = chosenUnit;
		item.baseUnit = goodsOrder.getBase_units();
		item.info = info;
		item.inputNumber = minOrderRealNum;
		item.unit = unitRealName;
		item.is_double_sell = goodsOrder.getIs_double_sell();
		// Stage prices are copied field by field into the offline model type. The value stays null
		// when the option has none.
		List<MCartOfflineOptionsModel.NumberPrice> numberPrices = null;
		if (!CollectionUtils.isEmpty(options.getNumber_price())) {
			numberPrices = new ArrayList<>();
			for (NOptionsResult.NumberPrice p :
					options.getNumber_price()) {
				MCartOfflineOptionsModel.NumberPrice price = new MCartOfflineOptionsModel.NumberPrice();
				price.setStart(p.getStart());
				price.setPrice(p.getPrice());
				price.setEnd(p.getEnd());
				numberPrices.add(price);
			}
		}
		item.numberPrice = numberPrices;
		String priceStr = options.getWhole_price();
		//是否使用过购物车价格
		if (StringUtils.isNotEmpty(options.getCart_price())) {
			priceStr = options.getCart_price();
			item.specialPrice = Double.valueOf(options.getCart_price());
		}
		item.dfPrice = Double.valueOf(priceStr);//(使用过的)购物车价格
		item.oldPrice = Double.valueOf(options.getWhole_price());//默认价格
		// offerPrice is conversion × (cart or whole price) − offer_whole_price. For example, 12 ×
		// 5 − 54 = 6.
		if (StringUtils.isNotEmpty(options.getOffer_whole_price())) {
			String oldCartPrice = options.getWhole_price();
			if (StringUtils.isNotEmpty(options.getCart_price())) {
				oldCartPrice = options.getCart_price();//（优惠价基于的）原价
			}
			//优惠后的价格
			item.offerPrice = String.valueOf(Double.valueOf(goodsOrder.getConversion_number()) * Double.valueOf(oldCartPrice) - Double.valueOf(options.getOffer_whole_price()));
		}
		item.goodsId = goodsOrder.getGoods_id();
		item.priceId = options.getPrice_id();
		return item;
	}

	/**
	 * One holder per inflated row, stored as the row's tag. Its fields are filled by the generated
	 * _ViewBinding class through ButterKnife.bind.
	 */
	public class Holder {
		@BindView(R.id.tag)
		TextView tagV;//标签
		@BindView(R.id.name_v)
		TextView optionsNameV;//规格名称
		@BindView(R.id.tips_v)
		TextView tipsV;//提示
		/***起订与换算提示*/
		@BindView(R.id.tv_cvs)
		TextView cvsV;//提示
		//库存显示
		@BindView(R.id.storeNumV)
		TextView storeNumV;//商品显示库存
		//每档价格的布局
		@BindView(R.id.m_price_layout)
		LinearLayout stagePriceLayout;//阶梯布局整体
		/**
		 * Three fixed stage rows. bindStagePrices fills them from number_price entries 0, 1 and 2;
		 * each row has a start quantity, price, unit and struck-through price.
		 */
		@BindView(R.id.m1_price_layout)
		LinearLayout stageLayout1;//第一档
		@BindView(R.id.m1_num)
		TextView stage1V;
		@BindView(R.id.m1_priceV)
		TextView stage1PriceV;
		@BindView(R.id.m1_unitV)
		TextView stage1UnitsV;
		@BindView(R.id.m1_oldPrice)
		TextView stage1OldPriceV;
		@BindView(R.id.m2_price_layout)
		LinearLayout stageLayout2;//第二档
		@BindView(R.id.m2_num)
		TextView stage2V;
		@BindView(R.id.m2_priceV)
		TextView stage2PriceV;
		@BindView(R.id.m2_unitV)
		TextView stage2UnitsV;
		@BindView(R.id.m2_oldPrice)
		TextView stage2OldPriceV;
		//第三档
		@BindView(R.id.m3_price_layout)
		LinearLayout stageLayout3;//第三档
		@BindView(R.id.m3_num)
		TextView stage3V;
		@BindView(R.id.m3_priceV)
		TextView stage3PriceV;
		@BindView(R.id.m3_unitV)
		TextView stage3UnitsV;
		@BindView(R.id.m3_oldPrice)
		TextView stage3OldPriceV;
		//单档价格布局
		@BindView(R.id.s_price_layout)
		LinearLayout priceLayout;
		@BindView(R.id.priceV)
		TextView priceV;//单位共用的价格
		@BindView(R.id.unitV)
		TextView unitV;//单位名称
		@BindView(R.id.oldPrice)
		TextView oldPriceV;//原价
		@BindView(R.id.goods_num_unit)//多单位选择键
		MultiUnitButton orderUnitV;
		@BindView(R.id.n_goods_l_num_unit_l_et)
		InputView inputV;//输入框
		@BindView(R.id.goods_no)
		TextView noGoodsV;//已售罄
		@BindView(R.id.input_layout)
		LinearLayout inputLayout;//输入布局
		@BindView(R.id.full_promotion)
		TextView TvFullPromotion;//促销信息

		/**
		 * bind throws if the layout lacks any of the bound ids or has a view of another type at
		 * one of them.
		 */
		public Holder(View v) {
			ButterKnife.bind(this, v);
		}
	}

	/**
	 * 绑定价格视图
	 *
	 * @param unitsBean
	 * @param priceV
	 * @param oldPriceV
	 * @param unitView
	 * @param options
	 * @param goodsOrder
	 */
	private void bindPriceViews(MultiUnitsBean unitsBean, TextView priceV, TextView oldPriceV, TextView unitView, NOptionsResult.NOptions options, NOptionsResult.GoodsOrder goodsOrder) {
		// The defaults are the base unit name and the cart price if set, else the whole price.
		// oldPrice is the option's unit_price.
		String unitName = goodsOrder.getBase_units();
		String labelPrice = options.getWhole_price();
		if (StringUtils.isNotEmpty(options.getCart_price())) {
			labelPrice = options.getCart_price();
		}
		String oldPrice = options.getUnit_price();
		// When the small-unit price setting is off, the price, the unit label and the
		// struck-through original price are all converted to the selected unit. The original price
		// is multiplied by the selected unit's rate when a unit bean is found.
		if (!ConfigHelper.showSmallUnitPrice()) {
			// With a selected bean, its whole price is shown, as recomputed by the value callback.
			// The original price is scaled by the bean's rate; for example, 2.5 × 6 = 15 before
			// roundPriceBySystem.
			if (unitsBean != null) {
				unitName = unitsBean.getUnits_name();
				labelPrice = unitsBean.getWhole_price();
				//原价没多单位供应价，计算
				if (StringUtils.isNotEmpty(oldPrice)) {
					oldPrice = CommonUtil.roundPriceBySystem(Double.valueOf(oldPrice) * Double.valueOf(unitsBean.getRate_number()));
				}
			} else if ("container_units".equals(options.getUnits())) {
				//计算优惠价
				double containerOfferPrice = StringUtils.isNotEmpty(options.getOffer_whole_price()) ? Double.valueOf(options.getOffer_whole_price()) : Double.valueOf(options.getWhole_price()) * Double.valueOf(goodsOrder.getConversion_number());
				// With no bean and container units, the label uses offer_whole_price, or
				// whole_price × conversion_number (for example 5 × 12 = 60) when no offer exists.
				unitName = goodsOrder.getContainer_units();
				labelPrice = CommonUtil.roundPriceBySystem(containerOfferPrice);
				//原价没多单位供应价，计算
				if (StringUtils.isNotEmpty(oldPrice)) {
					oldPrice = CommonUtil.roundPriceBySystem(Double.valueOf(oldPrice) * Double.valueOf(goodsOrder.getConversion_number()));
				}
			}
		}
		priceV.setText(CommonUtil.getSpanPrice(labelPrice, R.dimen.dimen_22_dip));
		// setPaintFlags replaces all paint flags with strike-through alone.
		oldPriceV.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldPriceV.setText(oldPrice);
		unitView.setText(" /" + unitName);
	}

	/**
	 * 阶梯价格绑定显示
	 *
	 * @param count
	 * @param numberPrice
	 * @param unit
	 * @param holder
	 */
	private void bindStagePrices(int count, List<NOptionsResult.NumberPrice> numberPrice, String unit, Holder holder) {
		// tagV follows the first stage's unit_price. With more than three stages, only entries 0
		// to 2 are displayed.
		if (count > 0) {
			if (StringUtils.isEmpty(numberPrice.get(0).getUnit_price())) {
				holder.tagV.setVisibility(View.GONE);
			} else {
				holder.tagV.setVisibility(View.VISIBLE);
			}
		}

		// With no stages, all three rows are hidden. With one or two stages, the unused rows are
		// set INVISIBLE rather than GONE, so they keep their layout space.
		if (count == 0) {
			holder.stageLayout1.setVisibility(View.GONE);
			holder.stageLayout2.setVisibility(View.GONE);
			holder.stageLayout3.setVisibility(View.GONE);
		} else if (count == 1) {
			holder.stageLayout1.setVisibility(View.VISIBLE);
			holder.stageLayout2.setVisibility(View.INVISIBLE);
			holder.stageLayout3.setVisibility(View.INVISIBLE);
			NOptionsResult.NumberPrice moneyLadder1 = numberPrice.get(0);
			holder.stage1V.setText("≥" + moneyLadder1.getStart());
			holder.stage1PriceV.setText(moneyLadder1.getPrice());
			holder.stage1UnitsV.setText(" /" + unit);
			// 划线价格中间的横线
			holder.stage1OldPriceV.setText(moneyLadder1.getUnit_price());
			// setFlags on the paint replaces its flags with strike-through only.
			holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else if (count == 2) {
			holder.stageLayout1.setVisibility(View.VISIBLE);
			holder.stageLayout2.setVisibility(View.VISIBLE);
			holder.stageLayout3.setVisibility(View.INVISIBLE);
			NOptionsResult.NumberPrice moneyLadder1 = numberPrice.get(0);
			holder.stage1V.setText("≥" + moneyLadder1.getStart());
			holder.stage1PriceV.setText(moneyLadder1.getPrice());
			holder.stage1UnitsV.setText(" /" + unit);
			// 划线价格中间的横线
			holder.stage1OldPriceV.setText(moneyLadder1.getUnit_price());
			holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			NOptionsResult.NumberPrice moneyLadder2 = numberPrice.get(1);
			holder.stage2V.setText("≥" + moneyLadder2.getStart());
			holder.stage2PriceV.setText(moneyLadder2.getPrice());
			holder.stage2UnitsV.setText(" /" + unit);
			holder.stage2OldPriceV.setText(moneyLadder2.getUnit_price());
			holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.stageLayout1.setVisibility(View.VISIBLE);
			holder.stageLayout2.setVisibility(View.VISIBLE);
			holder.stageLayout3.setVisibility(View.VISIBLE);

			NOptionsResult.NumberPrice moneyLadder1 = numberPrice.get(0);
			holder.stage1V.setText("≥" + moneyLadder1.getStart());
			holder.stage1PriceV.setText(moneyLadder1.getPrice());
			holder.stage1UnitsV.setText(" /" + unit);
			holder.stage1OldPriceV.setText(moneyLadder1.getUnit_price());
			holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			NOptionsResult.NumberPrice moneyLadder2 = numberPrice.get(1);
			holder.stage2V.setText("≥" + moneyLadder2.getStart());
			holder.stage2PriceV.setText(moneyLadder2.getPrice());
			holder.stage2UnitsV.setText(" /" + unit);
			holder.stage2OldPriceV.setText(moneyLadder2.getUnit_price());
			holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			NOptionsResult.NumberPrice moneyLadder3 = numberPrice.get(2);
			holder.stage3V.setText("≥" + moneyLadder3.getStart());
			holder.stage3PriceV.setText(moneyLadder3.getPrice());
			holder.stage3UnitsV.setText(" /" + unit);
			holder.stage3OldPriceV.setText(moneyLadder3.getUnit_price());
			holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
	}

	/**
	 * 检测输入的数量
	 *
	 * @param unitsBean
	 * @param num
	 * @param options   NOptions
	 * @param holder
	 */
	private void checkInputNumber(MultiUnitsBean unitsBean, String num, NOptionsResult.NOptions options, Holder holder) {
		// Checks run in order: minimum order, stock, then double-sell. Each failure sets the tip,
		// sets notOK to true and returns; passing them all hides the tips. Quantities are compared
		// in base units. For example, 2 boxes at rate 12 gives 24, and a minimum of 3 container
		// units with conversion 12 gives 36. Since 24 < 36, the minimum-order tip is shown.
		if (unitsBean == null) {
			unitsBean = findSelectedUnitsBean(options);
		}
		if (StringUtils.isNotEmpty(num)) {
			double cvs_num = Double.valueOf(num);//输入的数量
			double min_order = Double.valueOf(goodsOrder.getMin_order());
			double conversionNumber = unitsBean == null ? Double.valueOf(goodsOrder.getConversion_number()) : Double.valueOf(unitsBean.getRate_number());
			// With no available_number, the method returns before any check, leaving tipsV and
			// notOK as they were.
			if (StringUtils.isEmpty(options.getAvailable_number())) {
				return;
			}
			double available_number = Double.valueOf(options.getAvailable_number());
			// The quantity is scaled only when the unit button's displayed text equals the
			// container or middle unit name. The comparison is on text, not on the option's units
			// value.
			if ((!StringUtils.isEmpty(goodsOrder.getContainer_units()) && holder.orderUnitV.getText().toString().equals(goodsOrder.getContainer_units())) ||
					(!StringUtils .isEmpty(goodsOrder.getMiddle_units()) && holder.orderUnitV.getText().toString().equals(goodsOrder.getMiddle_units()))) {
				cvs_num = cvs_num * conversionNumber;//原框输入（包装单位或者中单位数量）转为全单位数量
			}
			//换算最小订货量，订货单位是原单位的不处理
			if (options.getOrder_units().equals("middle_units")) {
				min_order = min_order * Double.valueOf(goodsOrder.getBase2middle_unit_rate());//全单位的换算出来的中单位数量
			} else if (options.getOrder_units().equals("container_units")) {
				min_order = min_order * Double.valueOf(goodsOrder.getConversion_number());//全单位换算出来的的包装单位数量
			}
			Logger.c(AppUtils.appContext.getString(R.string.shurude_kvd) + cvs_num + "" + AppUtils.appContext.getString(R.string.qi_f4j) + min_order);
			//+最小订货量
			if ((cvs_num < min_order && cvs_num != 0)&&!ClientSingleOptionsDialog.minOrderAll) {
				//全单位
				holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
				holder.tipsV.setVisibility(View.VISIBLE);
				options.setNotOK(true);
				return;
			} else {
				holder.tipsV.setVisibility(View.GONE);
				options.setNotOK(false);
			}
			//+ 是否能超库存购买
			if (goodsOrder.isIgnore_available()) {
				holder.tipsV.setVisibility(View.GONE);
				options.setNotOK(false);
			} else if (goodsOrder.getInventory_control().equals("N")) {
				if (cvs_num <= available_number || cvs_num == 0) {
					holder.tipsV.setVisibility(View.GONE);
					options.setNotOK(false);
				} else {
					holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
					holder.tipsV.setVisibility(View.VISIBLE);
					options.setNotOK(true);
					return;
				}
			} else if (goodsOrder.getInventory_control().equals("P")) {
				holder.tipsV.setText("售罄");
				holder.tipsV.setVisibility(View.VISIBLE);
				options.setNotOK(true);
				return;
			} else {
				holder.tipsV.setVisibility(View.GONE);
			}
			//+ 是否双倍起售
			if ("1".equals(goodsOrder.getIs_double_sell()) && options.getUnits().equals(options.getOrder_units())) {
				if (NumberUtils.remainder(cvs_num, min_order) != 0) {
					//全单位
					holder.tipsV.setText(AppUtils.appContext.getString(R.string.goods_need_double_num, "" + Double.valueOf(options.getMin_order())));
					holder.tipsV.setVisibility(View.VISIBLE);
					options.setNotOK(true);
					return;
				}
			}
			holder.tipsV.setVisibility(View.GONE);
			options.setNotOK(false);
		} else {
			// An empty number hides the tips and clears notOK.
			holder.tipsV.setVisibility(View.GONE);
			options.setNotOK(false);
		}
	}

	/**
	 * Set only by the constructor. The value callback checks it for null before reporting a
	 * change.
	 */
	private AdapterItemListener changeListener;

	/**
	 * Only delegates to BaseAdapter.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 查找选择的单位Bean
	 *
	 * @param options
	 * @return
	 */
	private MultiUnitsBean findSelectedUnitsBean(NOptionsResult.NOptions options) {
		// Returns the first bean whose units_type equals the option's units, so with duplicates
		// the first one wins. Returns null when the option or list is null or empty, or when
		// nothing matches.
		MultiUnitsBean unitsBean = null;
		if (options == null || options.getUnits_list() == null || options.getUnits_list().size() == 0) {
			return unitsBean;
		}
		for (MultiUnitsBean unitsBean1 : options.getUnits_list()) {
			if (unitsBean1.getUnits_type().equals(options.getUnits())) {
				unitsBean = unitsBean1;
				break;
			}
		}
		return unitsBean;
	}

	/**
	 * Returns the first bean whose units_type equals order_units, or null. It iterates units_list
	 * directly, so the list must be non-null; in getView, the shouldShowCvs call short-circuits
	 * first on an empty list.
	 */
	private MultiUnitsBean findOrderUnitsBean(NOptionsResult.NOptions options) {
		MultiUnitsBean unitsBean = null;
		for (MultiUnitsBean unitsBean1 : options.getUnits_list()) {
			if (unitsBean1.getUnits_type().equals(options.getOrder_units())) {
				unitsBean = unitsBean1;
				break;
			}
		}
		return unitsBean;
	}

	/**
	 * 是否需要显示起订量
	 *
	 * @param options NOptions
	 * @return boolean
	 */
	private boolean shouldShowCvs(NOptionsResult.NOptions options) {
		// For base order units, the answer is false. For middle order units, it is true only if
		// there is no container bean. For any other order units, it is true only if there is no
		// middle bean. For example, container order units with beans base and container gives
		// true.
		if (CollectionUtils.isEmpty(options.getUnits_list())) {
			return false;
		}
		if ("base_units".equals(options.getOrder_units())) {
			return false;
		}
		if ("middle_units".equals(options.getOrder_units())) {
			for (MultiUnitsBean bean : options.getUnits_list()) {
				if ("container_units".equals(bean.getUnits_type())) {
					return false;
				}
			}
			return true;
		}
		for (MultiUnitsBean bean : options.getUnits_list()) {
			if ("middle_units".equals(bean.getUnits_type())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each getView call gives the unit button a new instance tied to that row's option and holder.
	 */
	private class OptionsUnitChangeListener implements MultiUnitButton.UnitChangeListener {

		private NOptionsResult.NOptions options;
		private Holder holder;

		public OptionsUnitChangeListener(NOptionsResult.NOptions options, Holder holder) {
			this.options = options;
			this.holder = holder;
		}

		@Override
		public void onUnitChanged(MultiUnitButton view, String type) {
			// Only the goods_num_unit button is handled. An unknown type leaves the text and units
			// unchanged, but the row is still rebound below.
			switch (view.getId()) {
				case R.id.goods_num_unit:
					if (type.equals("base_units")) {
						view.setText(goodsOrder.getBase_units());
						options.setUnits("base_units");
					} else if (type.equals("container_units")) {
						view.setText(goodsOrder.getContainer_units());
						options.setUnits("container_units");
					} else if (type.equals("middle_units")) {
						view.setText(goodsOrder.getMiddle_units());
						options.setUnits("middle_units");
					}
					// Same promotion rule as in getView, applied to the newly chosen unit.
					MultiUnitsBean unitsBean = findSelectedUnitsBean(options);
					if (unitsBean != null && StringUtils.isNotEmpty(unitsBean.getDiscount_price()) && NumberUtils.parseDouble(unitsBean.getDiscount_price()) > 0) {
						holder.TvFullPromotion.setVisibility(View.VISIBLE);
						holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + unitsBean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + unitsBean.getDiscount_price());
					} else {
						if (unitsBean != null && "base_units".equals(options.getUnits())) {
							MultiUnitsBean unitsBean1 = options.getUnits_list().get(
									options.getUnits_list().size() - 1);
							if (StringUtils.isNotEmpty(unitsBean1.getDiscount_price()) && NumberUtils.parseDouble(unitsBean1.getDiscount_price()) > 0) {
								holder.TvFullPromotion.setVisibility(View.VISIBLE);
								holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + unitsBean1.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + unitsBean1.getDiscount_price());
							} else {
								holder.TvFullPromotion.setVisibility(View.GONE);
							}
						} else {
							holder.TvFullPromotion.setVisibility(View.GONE);
						}
					}
					// When switching to the order unit under double-sell, the input is rounded
					// down to a multiple of min_order. For example, 7 with min 3 becomes "6.0",
					// because the Double is concatenated into the string.
					if ("1".equals(goodsOrder.getIs_double_sell()) && type.equals(options.getOrder_units()) && StringUtils.isNotEmpty(holder.inputV.getNum())) {
						holder.inputV.setNum("" + (Double.valueOf(holder.inputV.getNum()) - NumberUtils.remainder(Double.valueOf(holder.inputV.getNum()), Double.valueOf(options.getMin_order()))));
					}
					// Re-validates the option's stored car_num for the new unit, then redraws the
					// single-price views for it.
					checkInputNumber(unitsBean, options.getCar_num(), options, holder);
					bindPriceViews(unitsBean, holder.priceV, holder.oldPriceV, holder.unitV, options, goodsOrder);
					break;
			}
		}

	}
}
