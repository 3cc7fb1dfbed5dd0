/*
 * Splits an order's goods into seven disjoint groups by which of coupon, integral and rebate may
 * apply, then works out how much of each discount the order can take. The constructor groups order
 * lines by id, collects the ids each discount's rule allows, and prices the seven groups plus
 * integralTotal and rebateTotal. calculateDiscounts computes each chosen discount's cap and draws
 * it from the group balances in a fixed order: coupon first, then integral, then rebate. Each
 * later discount sees only what earlier ones left in shared groups. The draws lower the group
 * fields, so one instance serves one calculation.
 */
package com.rs.dhb.order.view;

import com.rs.dhb.shoppingcar.model.CheckResult.CouponListBean;
import com.rs.dhb.shoppingcar.model.CheckResult.Goods;
import com.rs.dhb.shoppingcar.model.IntegralResult;
import com.rs.dhb.shoppingcar.model.RebateResult;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static com.zenvidex.dhbplugin.math.NumberUtils.add2;
import static com.zenvidex.dhbplugin.math.NumberUtils.parseDouble;
import static com.zenvidex.dhbplugin.math.NumberUtils.setScale2;
import static com.zenvidex.dhbplugin.math.NumberUtils.subtract2;

/**
 *
 * 优惠额度分配计算器
 *
 *
 */
public class DiscountCalculator {
	/**
	 * Each mode is a separate bit (1, 16, 256), so any OR of them is unique. The same value serves
	 * as a group key in assignGroupTotal and as a case in calculateDiscounts; e.g. COUPON_MODE |
	 * INTEGRAL_MODE is 17.
	 */
	public static final int COUPON_MODE = 0b1;
	public static final int INTEGRAL_MODE = 0b10000;
	public static final int REBATE_MODE = 0b100000000;

	/**
	 * The seven group fields hold the price left in each region of the three id sets.
	 * assignGroupTotal fills them once, and the consume methods then lower them as discounts draw
	 * on them.
	 */
	private double  allThree;
	/**
	 * Price sums of every group that integral (or rebate) may use. They are set during
	 * construction and never lowered, so the rate-based caps always use the full amounts.
	 */
	private double  integralTotal, rebateTotal;
	private double  couponOnly, couponIntegral, couponRebate;
	private double  integralOnly, integralRebate;
	private double  rebateOnly;

	/**
	 * Order lines keyed by goods id, with "_package" appended for package goods, so a package and
	 * a plain good with the same id stay apart.
	 */
	private Map<String, List<Goods.ListBean>>
							goodsGroups             = new HashMap<>();
	/**
	 * Set true by calculateDiscounts for every mode that includes integral, and never reset. It
	 * turns on whole-number rounding of the rebate result and of integralRebate in
	 * calcRebateDeduction.
	 */
	private boolean         roundResults    = false;

	private List<Goods.ListBean>
							goods;
	private CouponListBean couponListBean;
	private IntegralResult.DataBean integralDataBean;
	private RebateResult.DataBean rebateDataBean;
	/**
	 * Compared against each rule's order threshold in isIntegralUsable and isRebateUsable.
	 */
	private double          orderAmount;
	/**
	 * These lists may contain the same id more than once when a good appears in several lines or
	 * matches several categories or brands. assignGroupTotal counts each id only once.
	 */
	private List<String>    couponGoodsIds  = new ArrayList<>();
	private List<String>    integralGoodsIds= new ArrayList<>();
	private List<String>    rebateGoodsIds  = new ArrayList<>();

	/**
	 * 构造函数
	 *
	 * @param goods             纯商品
	 * @param couponListBean    使用的优惠券
	 * @param integralDataBean  积分
	 * @param rebateDataBean    返利
	 * @param orderAmount       订单金额
	 */
	public DiscountCalculator(List<Goods.ListBean> goods, CouponListBean couponListBean, IntegralResult.DataBean integralDataBean, RebateResult.DataBean rebateDataBean, double orderAmount) {
		// Fields are set first because the two steps below read goods and the three discount
		// beans; once they finish, all group totals are final.
		this.goods = goods;
		this.couponListBean = couponListBean;
		this.integralDataBean = integralDataBean;
		this.rebateDataBean = rebateDataBean;
		this.orderAmount = orderAmount;
		//原始商品按id分组
		groupGoodsById();
		//计算出各种优惠组合（包括独占）的金额
		classifyGoods();
	}

	/**
	 * 按商品的id进行分组
	 */
	private void groupGoodsById() {
		// Lines sharing a key collect in one list, so assignGroupTotal prices every line of a good
		// as soon as it sees that good's id.
		for (Goods.ListBean goods : goods) {
			String goodsId = goods.getGoods_id();
			// A line with a null goods_type keeps its plain id here, but the collect methods skip
			// such lines, so it ends up in no group.
			if (goods.getGoods_type() != null && goods.getGoods_type().contains("package")) {
				goodsId += "_package";
			}
			if (CollectionUtils.isEmpty(goodsGroups.get(goodsId))) {
				List<Goods.ListBean> item = new ArrayList<>();
				item.add(goods);
				goodsGroups.put(goodsId, item);
			} else {
				goodsGroups.get(goodsId).add(goods);
			}
		}
	}

	/**
	 * 三种优惠都可用的组
	 */
	private void groupAllTypes() {
		// Copying first keeps couponGoodsIds intact for the other group methods, which all read
		// the same three lists.
		List<String> all = new ArrayList<>(couponGoodsIds);
		//三方的组合，创建交集
		all.retainAll(integralGoodsIds);
		all.retainAll(rebateGoodsIds);
		System.out.println("all: "+ all);
		//设置它们的总价
		assignGroupTotal(all, INTEGRAL_MODE | REBATE_MODE | COUPON_MODE);
	}

	/**
	 * 只用优惠券的组
	 */
	private void groupCouponOnly() {
		// Package goods can only land here: their suffixed ids come only from collectCouponGoods
		// and never appear in the integral or rebate lists.
		List<String> coupons = new ArrayList<>(couponGoodsIds);
		coupons.removeAll(integralGoodsIds);
		coupons.removeAll(rebateGoodsIds);
		System.out.println("coupons: "+ coupons);
		//设置它们的总价
		assignGroupTotal(coupons, COUPON_MODE);
	}

	/**
	 * 优惠券积分的组合组
	 */
	private void groupCouponIntegral() {
		List<String> jfRetains = new ArrayList<>(couponGoodsIds);
		jfRetains.retainAll(integralGoodsIds);
		jfRetains.removeAll(rebateGoodsIds);
		System.out.println("jfRetains: "+ jfRetains);
		//设置它们的总价
		assignGroupTotal(jfRetains, COUPON_MODE | INTEGRAL_MODE);
	}

	/**
	 * 积分返利的组合组
	 */
	private void groupIntegralRebate() {
		// Ids here count toward both integralTotal and rebateTotal.
		List<String> jfAndRebate = new ArrayList<>(integralGoodsIds);
		jfAndRebate.retainAll(rebateGoodsIds);
		jfAndRebate.removeAll(couponGoodsIds);
		System.out.println("jfAndRebate: "+ jfAndRebate);
		//设置它们的总价
		assignGroupTotal(jfAndRebate, INTEGRAL_MODE | REBATE_MODE);
	}

	/**
	 * 优惠券返利的组合组
	 */
	private void groupCouponRebate() {
		List<String> rebateRetain = new ArrayList<>(couponGoodsIds);
		rebateRetain.retainAll(rebateGoodsIds);
		rebateRetain.removeAll(integralGoodsIds);
		System.out.println("rebateRetain: "+ rebateRetain);
		//设置它们的总价
		assignGroupTotal(rebateRetain, COUPON_MODE | REBATE_MODE);
	}

	/**
	 * 只用积分的组
	 */
	private void groupIntegralOnly() {
		// removeAll drops every copy of a repeated id and retainAll keeps every copy, so repeats
		// in the lists never change which region an id falls in.
		List<String> jfs = new ArrayList<>(integralGoodsIds);
		jfs.removeAll(couponGoodsIds);
		jfs.removeAll(rebateGoodsIds);
		System.out.println("jfs: "+ jfs);
		//设置它们的总价
		assignGroupTotal(jfs, INTEGRAL_MODE);
	}

	/**
	 * 只用返利的组
	 */
	private void groupRebateOnly() {
		// Taken together, the seven group methods split the union of the three id lists into
		// disjoint regions, so each id is priced in exactly one group.
		List<String> rebates = new ArrayList<>(rebateGoodsIds);
		rebates.removeAll(couponGoodsIds);
		rebates.removeAll(integralGoodsIds);
		System.out.println("rebates: "+ rebates);
		//设置它们的总价
		assignGroupTotal(rebates, REBATE_MODE);
	}

	/**
	 * 设置组的总价
	 */
	private void assignGroupTotal(List<String> group, int groupMode) {
		//需要计算的金额
		double preDiscount = 0;
		//根据划组规则找出组内的商品，并遍历他们算出金额
		for (String goodsId : new LinkedHashSet<>(group)) {
			// The LinkedHashSet drops repeated ids, and each id's list already holds all its
			// lines. A good listed twice, or matched by two categories, is therefore still priced
			// once. Ids with no entry in goodsGroups add nothing.
			List<Goods.ListBean> goods = goodsGroups.get(goodsId);
			if (goods != null) {
				for (Goods.ListBean listBean : goods) {
					for (Goods.ListBean.OptionDataBean option : listBean.getOption_data()) {
						// Each option adds whole_price × number, summed with add2; e.g. options
						// 12.5 × 2 and 3 × 4 add 37 to the group.
						preDiscount = add2(preDiscount, parseDouble(option.getWhole_price()) * parseDouble(option.getNumber()));
					}
				}
			}
		}

		//根据组别分配各组原总价，以便之后按优惠分配判断额度可用余量
		switch (groupMode) {
			//只用优惠券的组
			case COUPON_MODE:
				// The coupon-only group feeds no total. The other cases add to integralTotal
				// and/or rebateTotal: integralTotal ends as integralOnly + couponIntegral +
				// integralRebate + allThree, and rebateTotal as rebateOnly + couponRebate +
				// integralRebate + allThree. Plain assignment of the group fields works because
				// classifyGoods prices each mode exactly once.
				couponOnly = preDiscount;
				break;
			//积分和优惠券的组合组
			case COUPON_MODE | INTEGRAL_MODE:
				couponIntegral = preDiscount;
				integralTotal = add2(integralTotal, preDiscount);
				break;
			//返利和优惠券的组合组
			case COUPON_MODE | REBATE_MODE:
				couponRebate = preDiscount;
				rebateTotal = add2(rebateTotal, preDiscount);
				break;
			//积分返利的组合组
			case INTEGRAL_MODE | REBATE_MODE:
				integralRebate = preDiscount;
				integralTotal = add2(integralTotal, preDiscount);
				rebateTotal = add2(rebateTotal, integralRebate);
				break;
			//只用积分的组
			case INTEGRAL_MODE:
				integralOnly = preDiscount;
				integralTotal = add2(integralTotal, preDiscount);
				break;
			case INTEGRAL_MODE | REBATE_MODE | COUPON_MODE:
				allThree = preDiscount;
				integralTotal = add2(integralTotal, preDiscount);
				rebateTotal = add2(rebateTotal, allThree);
				break;
			//只用返利的组
			case REBATE_MODE:
				rebateOnly = preDiscount;
				rebateTotal = add2(rebateTotal, preDiscount);
				break;
		}
	}

	/**
	 * 计算积分优惠额度
	 */
	private double calcIntegralDeduction(IntegralResult.DataBean integralDataBean) {
		//总积分抵扣额度
		double jfDeduction = 0;
		// Sum of what is still left in the four integral groups. In combined modes the coupon has
		// already drawn on couponIntegral and allThree, so this can be below integralTotal. It
		// only gates use, through the at-least-1 test in isIntegralUsable.
		double jfDiscountRetain = NumberUtils.addAll(integralOnly, couponIntegral, integralRebate, allThree);
		if (isIntegralUsable(integralDataBean, jfDiscountRetain, orderAmount)) {
			// The cap is max_rate percent of the full integralTotal; e.g. 250 at rate 20 gives 50.
			// It is not limited to the groups' remainder here; consumeIntegral does that.
			jfDeduction = integralTotal * (double) integralDataBean.getRule().getMax_rate() / 100;

			double integralBalance = integralDataBean.getIntegral_balance();
			double exchangeValue = integralDataBean.getRule().getExchange_value();
			double allIntegralExchange = integralBalance / exchangeValue;
			// The integral balance is converted to money at exchange_value units each. Example:
			// 1000 units at 100 each gives 10. If its whole part is not above the rate-based cap,
			// that whole part becomes the deduction.
			if (Math.floor(allIntegralExchange) > jfDeduction) {
			} else {
				// The result is the smaller of the cap and the whole units of balance: with cap
				// 50, a balance worth 30 gives 30, while one worth 80 keeps 50.
				jfDeduction = Math.floor(allIntegralExchange);
			}
		}

		// Scale 0 gives a whole amount, as the same call in consumeRebate is noted to round to an
		// integer. The result is 0 when integral is not usable.
		return setScale2(jfDeduction,0);
	}

	/**
	 * 查看积分规则判断积分是否可用
	 */
	public static Boolean isIntegralUsable(IntegralResult.DataBean integralDataBean, double positiveMaxDiscount, double orderAmount) {
		// Every test must hold: the app, client and rule switches all equal "T"; the order amount
		// reaches the rule's order threshold; the balance reaches its balance threshold; and the
		// remaining integral-eligible amount is at least 1. integralDataBean and its rule must be
		// non-null.
		return "T".equals(integralDataBean.getApp_enable())
						&&"T".equals(integralDataBean.getClient_integral_status())
						&& "T".equals(integralDataBean.getRule().getStatus())
						&& orderAmount >= parseDouble(integralDataBean.getRule().getOrder_threshold_value())
						&& integralDataBean.getIntegral_balance() >= integralDataBean.getRule().getBalance_threshold_value()
						//可用额度要大于1
						&& positiveMaxDiscount >= 1;

	}

	/**
	 * 计算返利优惠额度
	 */
	private double calcRebateDeduction(RebateResult.DataBean rebateDataBean) {
		//返利抵扣额度
		double rebateDeduction = 0;
		double rigidIntegralRebate = integralRebate;
		// In the two modes that set roundResults and also use rebate, consumeIntegral has already
		// run. Once it has emptied integralOnly it may have lowered integralRebate, and that group
		// is rounded to a whole amount before it counts here.
		if (integralOnly == 0 && roundResults) {
			rigidIntegralRebate = setScale2(integralRebate,0);
		}
		// Remainder of the four rebate groups after earlier discounts drew on them.
		double rebateDiscountRetain = NumberUtils.addAll(rebateOnly, couponRebate, rigidIntegralRebate, allThree);
		if (isRebateUsable(rebateDataBean, rebateDiscountRetain, orderAmount)) {
			// The cap is max_rate percent of the full rebateTotal; e.g. 400 at rate 10 gives 40.
			rebateDeduction = rebateTotal * (double) rebateDataBean.getRule().getMax_rate() / 100;
			double allRebateValue = rebateDataBean.getRebate_balance();
			// With a balance above the cap, the result is the smaller of cap and remainder: with
			// cap 40, a remainder of 25 gives 25 and a remainder of 60 keeps 40. With a balance at
			// or below the cap, the whole balance is used, and consumeRebate then limits it to
			// what the groups hold.
			if (allRebateValue > rebateDeduction) {
				if (rebateDiscountRetain > rebateDeduction) {
					//rebateDeduction == rebateDeduction;则仍为该部分扣减额度
				} else {
					rebateDeduction = rebateDiscountRetain;
				}
			} else {
				rebateDeduction = allRebateValue;
			}
		}

		// Scale 2 here; rounding to a whole amount happens later in consumeRebate, and only when
		// roundResults is set.
		return setScale2(rebateDeduction,2);
	}

	/**
	 * 判断返利是否可用
	 */
	public static boolean isRebateUsable(RebateResult.DataBean rebate_data, double positiveMaxRebate, double orderAmount) {
		// Requires the app and rule switches to be "T", the order amount to reach the rule's order
		// threshold, and the rebate balance to reach its balance threshold. rebate_data and its
		// rule must be non-null.
		return "T".equals(rebate_data.getApp_enable()) && "T".equals(rebate_data.getRule().getStatus())
						&& orderAmount >= parseDouble(rebate_data.getRule().getOrder_threshold_value())//使用返利最低条件
						&& rebate_data.getRebate_balance() >= rebate_data.getRule().getBalance_threshold_value();

	}

	/**
	 * 计算商品能参加优惠的优惠
	 */
	private void classifyGoods() {
		//优惠券可用商品
		collectCouponGoods(couponListBean);
		//积分可用商品
		collectIntegralGoods(integralDataBean);
		//返利可用商品
		collectRebateGoods(rebateDataBean);
		//组合计算
		computeCombinedGroups();
		// All three id lists must be collected before these calls, since every group is an
		// intersection or difference of all three. The order among the group calls does not
		// matter: each sets its own field and only adds to the totals.
		computeIntegralGroups();
		computeRebateGroups();
	}

	/**
	 * 组合类别生成
	 */
	private void computeCombinedGroups() {
		//优惠券组
		groupCouponOnly();
		//积分-优惠券组
		groupCouponIntegral();
		//优惠券返利组
		groupCouponRebate();
		//全组
		groupAllTypes();
	}

	/**
	 * 抽取优惠券可用商品
	 */
	private void collectCouponGoods(CouponListBean couponListBean) {

		// No coupon leaves couponGoodsIds empty, so every good falls in an integral or rebate
		// group or in none.
		if (couponListBean == null) return;
		// deploy_type picks the rule: all goods, or a match by category id, brand id or goods id
		// against the comma-separated deploy_value. Any other type adds nothing. Gifts and lines
		// with a null goods_type are skipped.
		if ("all".equals(couponListBean.getDeploy_type())) {
			for (Goods.ListBean listBean : goods) {
				//礼品不可用任何优惠，不参与计算
				if (listBean.getGoods_type() != null && !listBean.getGoods_type().contains("gift")) {
					String id = listBean.getGoods_id();
					// The suffix makes the id match the key groupGoodsById gave this line.
					if ( listBean.getGoods_type().contains("package") ) {
						id = id + "_package";
					}
					couponGoodsIds.add(id);
				}
			}
		} else if ("category".equals(couponListBean.getDeploy_type())) {
			String[] couponCategoryIds = couponListBean.getDeploy_value().split(",");
			for (Goods.ListBean listBean : goods) {
				// A line is added once per matching entry, so a category repeated in deploy_value
				// adds the id twice; assignGroupTotal drops such repeats.
				for (String category : couponCategoryIds) {
					//过滤不可用商品
					if (category.equals(listBean.getCategory_id())
									&& listBean.getGoods_type() != null && !listBean.getGoods_type().contains("gift")) {
						String id = listBean.getGoods_id();
						if ( listBean.getGoods_type().contains("package") ) {
							id = id + "_package";
						}
						couponGoodsIds.add(id);
					}
				}
			}
		} else if ("brand".equals(couponListBean.getDeploy_type())) {
			String[] couponCategoryIds = couponListBean.getDeploy_value().split(",");
			for (Goods.ListBean listBean : goods) {
				for (String brand : couponCategoryIds) {
					if (brand.equals(listBean.getBrand_id())
									&& listBean.getGoods_type() != null && !listBean.getGoods_type().contains("gift")) {
						String id = listBean.getGoods_id();
						if ( listBean.getGoods_type().contains("package") ) {
							id = id + "_package";
						}
						couponGoodsIds.add(id);
					}
				}
			}
		} else if ("goods".equals(couponListBean.getDeploy_type())) {
			// Matches the line's own goods_id, whereas category and brand compare against
			// category_id or brand_id.
			List<String> couponCategoryIds = Arrays.asList(couponListBean.getDeploy_value().split(","));
			for (Goods.ListBean listBean : goods) {
				if (couponCategoryIds.contains(listBean.getGoods_id())
								&& listBean.getGoods_type() != null && !listBean.getGoods_type().contains("gift")) {
					String id = listBean.getGoods_id();
					if ( listBean.getGoods_type().contains("package") ) {
						id = id + "_package";
					}
					couponGoodsIds.add(id);
				}
			}
		}
	}

	/**
	 * 抽取积分可用商品
	 */
	private void collectIntegralGoods(IntegralResult.DataBean integralDataBean) {
		//积分规则
		IntegralResult.DataBean.RuleBean ruleBean = null;
		// A missing bean or rule leaves integralGoodsIds empty, so every integral group prices at
		// 0.
		if (integralDataBean == null || ((ruleBean = integralDataBean.getRule()) == null)) return;
		// Same four deploy types as the coupon, but package lines are left out as well as gifts,
		// so no suffixed id appears in this list.
		if ("all".equals(ruleBean.getDeploy_type())) {
			for (Goods.ListBean listBean : goods) {
				//礼品不可用任何优惠，包裹商品不能使用积分，不参与计算
				if (listBean.getGoods_type() != null && !listBean.getGoods_type().contains("gift")
								&& !listBean.getGoods_type().contains("package")) {
					String  id = listBean.getGoods_id();
					integralGoodsIds.add(id);
				}
			}
		} else if ("category".equals(ruleBean.getDeploy_type())) {
			String[] couponCategoryIds = ruleBean.getDeploy_value().split(",");
			for (Goods.ListBean listBean : goods) {
				for (String category : couponCategoryIds) {
					//过滤不可用商品
					if (category.equals(listBean.getCategory_id())
									&& listBean.getGoods_type() != null && !listBean.getGoods_type().contains("gift") && !listBean.getGoods_type().contains("package")) {
						String  id = listBean.getGoods_id();
						integralGoodsIds.add(id);
					}
				}
			}
		} else if ("brand".equals(ruleBean.getDeploy_type())) {
			String[] couponCategoryIds = ruleBean.getDeploy_value().split(",");
			for (Goods.ListBean listBean : goods) {
				for (String brand : couponCategoryIds) {
					if (brand.equals(listBean.getBrand_id())
									&& listBean.getGoods_type() != null && !listBean.getGoods_type().contains("gift") && !listBean.getGoods_type().contains("package")) {
						String  id = listBean.getGoods_id();
						integralGoodsIds.add(id);
					}
				}
			}
		} else if ("goods".equals(ruleBean.getDeploy_type())) {
			List<String> couponCategoryIds = Arrays.asList(ruleBean.getDeploy_value().split(","));
			for (Goods.ListBean listBean : goods) {
				if (couponCategoryIds.contains(listBean.getGoods_id())
								&& listBean.getGoods_type() != null && !listBean.getGoods_type().contains("gift") && !listBean.getGoods_type().contains("package")) {
					String  id = listBean.getGoods_id();
					integralGoodsIds.add(id);
				}
			}
		}
	}

	/**
	 * 计算积分组
	 * @sideEffects （设置积分相关四个变量）
	 */
	private void computeIntegralGroups() {
		//只用积分的组
		groupIntegralOnly();
		//积分返利组
		groupIntegralRebate();
	}

	/**
	 * 计算返利组
	 */
	private void computeRebateGroups() {
		//只有返利一个可用组
		groupRebateOnly();
	}

	/**
	 * 计算返利可用商品
	 */
	private void collectRebateGoods(RebateResult.DataBean rebateDataBean) {
		//返利规则
		RebateResult.DataBean.RuleBean ruleBean;
		// Mirrors collectIntegralGoods: with no bean or rule there are no rebate ids, and gifts,
		// packages and null types are skipped.
		if (rebateDataBean == null || ((ruleBean = rebateDataBean.getRule()) == null)) return;
		if ("all".equals(ruleBean.getDeploy_type())) {
			for (Goods.ListBean listBean : goods) {
				//礼品和包裹商品不可用返利，不参与计算
				if (listBean.getGoods_type() != null && !listBean.getGoods_type().contains("gift") && !listBean.getGoods_type().contains("package")) {
					String id = listBean.getGoods_id();
					rebateGoodsIds.add(id);
				}
			}
		} else if ("category".equals(ruleBean.getDeploy_type())) {
			String[] couponCategoryIds = ruleBean.getDeploy_value().split(",");
			for (Goods.ListBean listBean : goods) {
				for (String category : couponCategoryIds) {
					//过滤不可用商品
					if (category.equals(listBean.getCategory_id()) && listBean.getGoods_type() != null
									&& !listBean.getGoods_type().contains("gift") && !listBean.getGoods_type().contains("package")) {
						String id = listBean.getGoods_id();
						rebateGoodsIds.add(id);
					}
				}
			}
		} else if ("brand".equals(ruleBean.getDeploy_type())) {
			String[] couponCategoryIds = ruleBean.getDeploy_value().split(",");
			for (Goods.ListBean listBean : goods) {
				for (String brand : couponCategoryIds) {
					if ( brand.equals(listBean.getBrand_id()) && listBean.getGoods_type() != null
									&& !listBean.getGoods_type().contains("gift") && !listBean.getGoods_type().contains("package")) {
						String id = listBean.getGoods_id();
						rebateGoodsIds.add(id);
					}
				}
			}
		} else if ("goods".equals(ruleBean.getDeploy_type())) {
			List<String> couponCategoryIds = Arrays.asList(ruleBean.getDeploy_value().split(","));
			for (Goods.ListBean listBean : goods) {
				if (couponCategoryIds.contains(listBean.getGoods_id()) && listBean.getGoods_type() != null
								&& !listBean.getGoods_type().contains("gift") && !listBean.getGoods_type().contains("package")) {
					String id = listBean.getGoods_id();
					rebateGoodsIds.add(id);
				}
			}
		}
	}


	/**
	 * 按组依次扣减积分额度，返回实际可抵扣的额度
	 */
	private double consumeIntegral(double discount) {
		// Draws quota from the integral groups in order: integral only, coupon-integral,
		// integral-rebate, then all three. The two groups shared with rebate are used last,
		// leaving the most for consumeRebate, which runs afterwards.
		double quota = discount;
		double remain;
		//单独积分组
		if (integralOnly >= quota) {
			integralOnly = subtract2(integralOnly, quota);
			// When a group covers what is still owed, quota is returned unchanged.
			return quota;
		} else {
			remain = subtract2(quota, integralOnly);
			integralOnly = 0;
		}
		//优惠券积分组
		if (couponIntegral >= remain) {
			couponIntegral = subtract2(couponIntegral, remain);
			return quota;
		} else {
			remain = subtract2(remain, couponIntegral);
			couponIntegral = 0;
		}
		//积分返利组
		if (integralRebate >= remain) {
			integralRebate = subtract2(integralRebate, remain);
			return quota;
		} else {
			remain = subtract2(remain, integralRebate);
			integralRebate = 0;
		}
		//全组
		if (allThree >= remain) {
			allThree = subtract2(allThree, remain);
			return quota;
		} else {
			remain = subtract2(remain, allThree);
			allThree = 0;
		}
		// Otherwise this returns what the groups covered, rounded to a whole amount. E.g. quota 50
		// against groups 20, 10, 0 and 5 leaves 15 uncovered and returns 35, with all four groups
		// at 0.
		return setScale2(subtract2(quota, remain),0);
	}

	/**
	 * 按组依次扣减返利额度，返回实际可抵扣的额度
	 */
	private double consumeRebate(double discount) {
		// Same draw as consumeIntegral over rebate-only, coupon-rebate, integral-rebate and all
		// three; the last two may already have been lowered by consumeIntegral.
		double quota = discount;
		double remain;
		//返利独占组
		if (rebateOnly >= quota) {
			rebateOnly = subtract2(rebateOnly, quota);
			return quota;
		} else {
			remain = subtract2(quota, rebateOnly);
			rebateOnly = 0;
		}

		//优惠券返利组
		if (couponRebate >= remain) {
			couponRebate = subtract2(couponRebate, remain);
			return quota;
		} else {
			remain = subtract2(remain, couponRebate);
			couponRebate = 0;
		}
		//积分返利组
		if (integralRebate >= remain) {
			integralRebate = subtract2(integralRebate, remain);
			return quota;
		} else {
			remain = subtract2(remain, integralRebate);
			integralRebate = 0;
		}
		//全组
		if (allThree >= remain) {
			allThree = subtract2(allThree, remain);
			return quota;
		} else {
			remain = subtract2(remain, allThree);
			allThree = 0;
		}
		double result = subtract2(quota, remain);
		// Only the shortfall result is rounded; a fully covered quota keeps the two decimals from
		// calcRebateDeduction.
		if (roundResults) result = setScale2(result,0);//四舍五入取整
		return result;
	}

	/**
	 * 按组依次扣减优惠券额度，返回实际可抵扣的额度
	 */
	private double consumeCoupon(double discount) {
		// Coupon face value is drawn first in every mode: coupon-only, then coupon-integral,
		// coupon-rebate and all three. It lowers the shared groups before the integral and rebate
		// remainders are read.
		double quota = discount;
		double remain;
		//单独优惠券组
		if (couponOnly >= quota) {
			couponOnly = subtract2(couponOnly, quota);
			return quota;
		} else {
			remain = subtract2(quota, couponOnly);
			couponOnly = 0;
		}
		//优惠券积分组
		if (couponIntegral >= remain) {
			couponIntegral = subtract2(couponIntegral, remain);
			return quota;
		} else {
			remain = subtract2(remain, couponIntegral);
			couponIntegral = 0;
		}
		//优惠券返利组
		if (couponRebate >= remain) {
			couponRebate = subtract2(couponRebate, remain);
			return quota;
		} else {
			remain = subtract2(remain, couponRebate);
			couponRebate = 0;
		}
		//全组
		if (allThree >= remain) {
			allThree = subtract2(allThree, remain);
			return quota;
		} else {
			remain = subtract2(remain, allThree);
			allThree = 0;
		}
		// A shortfall returns the covered part without rounding; e.g. value 30 against groups
		// totalling 18 returns 18.
		return subtract2(quota, remain);
	}

	/**
	 * Subtracts amount from the map's balances in its iteration order. A larger balance is lowered
	 * and ends the walk, an equal one is removed and ends it, and a smaller one is removed with
	 * its value taken from amount. Returns what is left of amount; e.g. {a: 5} with 3 leaves a at
	 * 2 and returns 0.
	 */
	private double consumeGoodsBalances(Map<String, Double> goodsBalances, double amount) {
		//迭代每个商品，如果余额够了，更新其余额，否则就删除它，再迭代下一个算是否配的上
		for (String key: goodsBalances.keySet()) {
			if (goodsBalances.get(key) != null) {
				double balance = goodsBalances.get(key);
				if (balance > amount) {
					goodsBalances.put(key, subtract2(balance, amount));
					amount = 0;
					break;
				} else if (balance == amount) {
					goodsBalances.remove(key);
					amount = 0;
					break;
				} else {
					goodsBalances.remove(key);
					amount = subtract2(amount, balance);
				}
			}
		}
		return amount;
	}

	/**
	 * 计算和细化所有优惠方式的优惠计算方案
	 */
	public Map<String, Double> calculateDiscounts(int discountType) {
		// discountType is an OR of the mode bits; a value matching no case leaves all three
		// amounts at 0.
		Map<String,Double>      collateResult   = new HashMap<>();
		switch (discountType) {
			case INTEGRAL_MODE:
				// Set before any calculation, so consumeRebate and calcRebateDeduction round in
				// every later rebate draw on this instance.
				roundResults = true;
				//积分优惠混合可用额度，积分优惠
				double jfDeduction = calcIntegralDeduction(integralDataBean);
				collateResult.put("integral", consumeIntegral(jfDeduction));
				break;
			case REBATE_MODE:
				//返利优惠混合可用额度，返利优惠
				double rebateDeduction = calcRebateDeduction(rebateDataBean);
				collateResult.put("rebate", consumeRebate(rebateDeduction));
				break;
			case COUPON_MODE:
				//按优惠券面值优惠
				collateResult.put("coupon", consumeCoupon(couponListBean.getValue()));
				break;
			case COUPON_MODE | INTEGRAL_MODE:
				roundResults = true;
				//优惠券优惠
				double couponDiscount2 = consumeCoupon(couponListBean.getValue());
				//优惠券积分额度
				double jfDiscount2 = consumeIntegral(calcIntegralDeduction(integralDataBean));
				collateResult.put("coupon", couponDiscount2);
				collateResult.put("integral", jfDiscount2);
				break;
			case COUPON_MODE | REBATE_MODE:
				//优惠券返利额度
				double couponDiscount3 = consumeCoupon(couponListBean.getValue());
				//返利额度优惠
				double rebateDiscount3 = consumeRebate(calcRebateDeduction(rebateDataBean));
				collateResult.put("coupon", couponDiscount3);
				collateResult.put("rebate", rebateDiscount3);
				break;
			// Integral is drawn before the rebate cap is computed, so rebate sees the
			// integral-rebate and all-three groups after integral has drawn on them.
			case INTEGRAL_MODE | REBATE_MODE:
				roundResults = true;
				//积分 + 返利额度
				double jfDiscount4 = consumeIntegral(calcIntegralDeduction(integralDataBean));
				double rebateDiscount4 = consumeRebate(calcRebateDeduction(rebateDataBean));
				collateResult.put("integral", jfDiscount4);
				collateResult.put("rebate", rebateDiscount4);
				break;
			case INTEGRAL_MODE | REBATE_MODE | COUPON_MODE:
				roundResults = true;
				// Coupon, then integral, then rebate; each later step sees the group balances left
				// by the earlier draws.
				double couponDiscount5 = consumeCoupon(couponListBean.getValue());
				double jfDiscount5 = consumeIntegral(calcIntegralDeduction(integralDataBean));
				double rebateDiscount5 = consumeRebate(calcRebateDeduction(rebateDataBean));
				collateResult.put("coupon", couponDiscount5);
				collateResult.put("integral", jfDiscount5);
				collateResult.put("rebate", rebateDiscount5);
				break;
		}

		double preTotal;
		// Fills any absent key with 0 and sums the three amounts into "total" with add2, so
		// callers always get coupon, integral, rebate and total.
		if (collateResult.get("coupon") != null){
			preTotal = collateResult.get("coupon");
		} else {
			preTotal = 0;
			collateResult.put("coupon", preTotal);
		}
		if (collateResult.get("integral") != null){
			preTotal = add2(preTotal, collateResult.get("integral"));
		} else {
			collateResult.put("integral", 0.0);
		}
		if (collateResult.get("rebate") != null){
			preTotal = add2(preTotal, collateResult.get("rebate"));
		} else {
			collateResult.put("rebate", 0.0);
		}
		collateResult.put("total", preTotal);

		return collateResult;
	}
}
