/*
 * Shows one list row per option of a goods item and lets the user enter an order quantity for
 * each. getView binds a row from the shared options list and the goods-level GoodsOrder: price or
 * stage prices, a unit button, stock and minimum-order text, and a quantity field. Edits pass
 * through ItemTextWatcher into applyCarNum and checkMinOrder, which set the option's count and
 * notOK flag, and then reach the listener. Unit switches go through UnitChangeHandler, which
 * stores the new unit and re-runs the checks and price binding. setKeyBoardView should be called
 * before rows are bound.
 */
package com.rs.dhb.base.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.AppDebug;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.callback.AdapterItemListener;
import com.rs.dhb.config.ConfigHelper;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.MultiUnitsBean;
import com.rs.dhb.goods.model.NOptionsResult;
import com.rs.dhb.goods.model.NOptionsResult.GoodsOrder;
import com.rs.dhb.goods.model.NOptionsResult.NOptions;
import com.rs.dhb.goods.model.NOptionsResult.NumberPrice;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.MultiUnitButton;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.NewMinusPlusEditView;
import com.zenvidex.dhbplugin.keyboard.NumericKeyboard;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import app.cart.CartManager;

import java.util.List;

/**
 * Rows cache their Holder and ItemTextWatcher in view tags. A recycled row keeps the same watcher
 * and Holder for its whole life; only the option and position they point at change between binds.
 */
public class NewAdd2SPCAdapter extends BaseAdapter {

    /**
     * The caller's list, edited in place. Row edits and unit switches write car_num, units,
     * show_price and notOK straight into these objects, and this is how the caller sees the
     * results.
     */
    private List<NOptionsResult.NOptions> options;

    /**
     * Goods-level data shared by all rows: unit names, conversion rates, order unit, inventory
     * control, the double-sell flag and the promotion used for the cart lookup.
     */
    private GoodsOrder goodsOrder;
    /**
     * Gets position -1 with the option and price ids after each quantity edit. Gets the row
     * position with the goods picture when an option name is tapped.
     */
    private AdapterItemListener listener;
    /**
     * Stays 1 unless the four-argument constructor sets it. Mode 2 picks the buy drawable for the
     * plus button and raises the quantity ceiling when stock is not numeric.
     */
    private int mode = 1;

    /**
     * Leaves mode at 1.
     */
    public NewAdd2SPCAdapter(List<NOptionsResult.NOptions> options, GoodsOrder detail, AdapterItemListener listener) {
        this.options = options;
        this.goodsOrder = detail;
        this.listener = listener;

    }

    /**
     * Stores the entered count on the option at the given position. An empty or null count marks
     * the option as unreadable and resets a non-empty calculate_cart_num to "0". A non-empty count
     * clears the unreadable mark. A position above the list size is ignored.
     */
    public static void applyCarNum(List<NOptionsResult.NOptions> list, String carNum, int position) {
        if (position > list.size()) {
            return;
        }

        list.get(position).setCar_num(carNum);
        if (StringUtils.isEmpty(carNum) && !StringUtils.isEmpty(list.get(position).getCalculate_cart_num())) {
            list.get(position).setCalculate_cart_num("0");
        }
        if (StringUtils.isEmpty(carNum)) {
            list.get(position).setCanNotReadNum(true);
        } else {
            list.get(position).setCanNotReadNum(false);
        }

    }

    /**
     * One instance per inflated row, attached once to that row's edit text. getView points it at
     * the current Holder and position on every bind, so a recycled row reports edits for the
     * option it now shows.
     */
    private class ItemTextWatcher implements TextWatcher {

        private Holder holder;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        /**
         * Runs after every change to the quantity text, including text set from code through
         * setText.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // A field with zero width has not been laid out yet. Text put into a freshly inflated
            // row before layout is therefore neither written back nor reported.
            if (holder.inputV.getWidth() == 0) {
                return;
            }

            // Used only for the option and price ids sent to the listener at the end.
            NOptions options = NewAdd2SPCAdapter.this.options.get(position);
            if (StringUtils.isNumeric(s.toString())) {
                String carNum = null;
                // A negative number is discarded: the stored count becomes null and the field is
                // cleared. For example, "-3" leaves car_num null.
                if (NumberUtils.parseDouble(s.toString()) < 0) {
                    carNum = null;
                    holder.inputV.setNum(null);
                } else {
                    carNum = s.toString();
                }
                applyCarNum(NewAdd2SPCAdapter.this.options, carNum, position);
            } else {
                // Non-numeric text stores a null count.
                applyCarNum(NewAdd2SPCAdapter.this.options, null, position);
            }
            // Validation takes the option from the unit button's tag, which getView sets to this
            // row's option. It passes a null unit so that checkMinOrder looks up the selected unit
            // itself. After that the listener gets position -1 with the option and price ids.
            checkMinOrder(null, s.toString(), (NOptions) holder.orderUnitV.getTag(), holder);
            // 数量改变后通知监听者
            listener.adapterViewClicked(-1, holder.inputV, new String[]{options.getOptions_id(), options.getPrice_id()});
        }

        public void setHolder(Holder holder) {
            this.holder = holder;
        }
    }

    /**
     * View references for one row, filled by the generated binding class when the Holder is built.
     * Every field is non-null while the row is in use.
     */
    public class Holder {

        @BindView(R.id.tag)
        TextView tagV;
        @BindView(R.id.name_v)
        TextView optionsNameV;
        @BindView(R.id.tips_v)
        TextView tipsV;
        @BindView(R.id.min_order_tv)
        TextView minOrderV;
        @BindView(R.id.storeNumV)
        TextView storeNumV;

        @BindView(R.id.m_price_layout)
        LinearLayout stagePriceLayout;
        @BindView(R.id.m1_price_layout)
        LinearLayout stageLayout1;
        @BindView(R.id.m1_num)
        TextView stage1V;
        @BindView(R.id.m1_priceV)
        TextView stage1PriceV;
        @BindView(R.id.m1_unitV)
        TextView stage1UnitsV;
        @BindView(R.id.m1_oldPrice)
        TextView stage1OldPriceV;
        @BindView(R.id.m2_price_layout)
        LinearLayout stageLayout2;
        @BindView(R.id.m2_num)
        TextView stage2V;
        @BindView(R.id.m2_priceV)
        TextView stage2PriceV;
        @BindView(R.id.m2_unitV)
        TextView stage2UnitsV;
        @BindView(R.id.m2_oldPrice)
        TextView stage2OldPriceV;
        @BindView(R.id.m3_price_layout)
        LinearLayout stageLayout3;
        @BindView(R.id.m3_num)
        TextView stage3V;
        @BindView(R.id.m3_priceV)
        TextView stage3PriceV;
        @BindView(R.id.m3_unitV)
        TextView stage3UnitsV;
        @BindView(R.id.m3_oldPrice)
        TextView stage3OldPriceV;
        @BindView(R.id.m4_price_layout)
        LinearLayout stageLayout4;
        @BindView(R.id.m4_num)
        TextView stage4V;
        @BindView(R.id.m4_priceV)
        TextView stage4PriceV;
        @BindView(R.id.m4_unitV)
        TextView stage4UnitsV;
        @BindView(R.id.m4_oldPrice)
        TextView stage4OldPriceV;
        @BindView(R.id.m5_price_layout)
        LinearLayout stageLayout5;
        @BindView(R.id.m5_num)
        TextView stage5V;
        @BindView(R.id.m5_priceV)
        TextView stage5PriceV;
        @BindView(R.id.m5_unitV)
        TextView stage5UnitsV;
        @BindView(R.id.m5_oldPrice)
        TextView stage5OldPriceV;

        @BindView(R.id.s_price_layout)
        LinearLayout priceLayout;
        @BindView(R.id.priceV)
        TextView priceV;
        @BindView(R.id.unitV)
        TextView unitV;
        @BindView(R.id.oldPrice)
        TextView oldPriceV;

        @BindView(R.id.goods_num_unit)
        MultiUnitButton orderUnitV;
        @BindView(R.id.n_goods_l_num_unit_l_et)
        NewMinusPlusEditView inputV;

        @BindView(R.id.goods_no)
        TextView noGoodsV;
        @BindView(R.id.input_layout)
        LinearLayout inputLayout;

        @BindView(R.id.full_promotion)
        TextView TvFullPromotion;

        /**
         * ButterKnife.bind finds the generated binding class for Holder and assigns every field
         * from the views under v.
         */
        public Holder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Created anew on each bind of a row whose unit can be switched. It captures that bind's
     * option and Holder.
     */
    private class UnitChangeHandler implements MultiUnitButton.UnitChangeListener {

        private NOptions options;
        private Holder holder;

        public UnitChangeHandler(NOptions options, Holder holder) {
            this.options = options;
            this.holder = holder;
        }

        /**
         * Acts only on events from the goods_num_unit button. A unit key other than the three
         * known ones leaves the button text and the stored units unchanged. It still re-runs the
         * promotion, minimum-order and price binding below.
         */
        @Override
        public void onUnitChanged(MultiUnitButton view, String unitKey) {
            if (view.getId() == R.id.goods_num_unit) {
                if (unitKey.equals("base_units")) {
                    view.setText(goodsOrder.getBase_units());
                    options.setUnits("base_units");
                } else if (unitKey.equals("container_units")) {
                    view.setText(goodsOrder.getContainer_units());
                    options.setUnits("container_units");
                } else if (unitKey.equals("middle_units")) {
                    view.setText(goodsOrder.getMiddle_units());
                    options.setUnits("middle_units");
                }
                // Looked up after units has been updated, so the promotion, the checks and the
                // prices below all use the newly chosen unit.
                MultiUnitsBean mul = findSelectedUnit(options);
                //满减促销处理
                if (mul != null && StringUtils.isNumeric(mul.getDiscount_price()) && NumberUtils.parseDouble(mul.getDiscount_price()) > 0) {
                    holder.TvFullPromotion.setVisibility(View.VISIBLE);
                    holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + mul.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + mul.getDiscount_price());
                } else if (mul != null && "base_units".equals(options.getUnits())) {
                    // When the base unit has no discount of its own, its row shows the discount of
                    // the last units_list entry instead.
                    MultiUnitsBean bean = options.getUnits_list().get(options.getUnits_list().size() - 1);
                    if (StringUtils.isNumeric(bean.getDiscount_price()) && NumberUtils.parseDouble(bean.getDiscount_price()) > 0) {
                        holder.TvFullPromotion.setVisibility(View.VISIBLE);
                        holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + bean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + bean.getDiscount_price());
                    } else {
                        holder.TvFullPromotion.setVisibility(View.GONE);
                    }
                } else {
                    holder.TvFullPromotion.setVisibility(View.GONE);
                }

                //根据当前编辑的包装单位结合最小起订量进行处理
                if ("1".equals(goodsOrder.getIs_double_sell())
                        && unitKey.equals(options.getOrder_units()) && StringUtils.isNumeric(holder.inputV.getNum())) {
                    // With double selling on and the new unit equal to the order unit, the count
                    // is cut down to a multiple of min_order. For example, 7 with min_order 3
                    // leaves a remainder of 1 and becomes 6, written as the double string "6.0".
                    holder.inputV.setNum("" + (NumberUtils.parseDouble(holder.inputV.getNum()) - NumberUtils.remainder(NumberUtils.parseDouble(holder.inputV.getNum()), NumberUtils.parseDouble(options.getMin_order()))));
                }
                // Checks the count stored on the option rather than the field text, then rebinds
                // the single price for the new unit.
                checkMinOrder(mul, options.getCar_num(), options, holder);
                bindPriceViews(mul, holder.priceV, holder.oldPriceV, holder.unitV, options, goodsOrder);
            }
        }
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
        // The position doubles as the item id.
        return position;
    }

    /**
     * Binds in a fixed order: quantity wiring, name and stock, prices, unit button, stock-out
     * state, value loader, minimum-order text, and last the stored count with its check. The count
     * and check come last because checkMinOrder reads the unit button's text, and ItemTextWatcher
     * reads its tag.
     */
    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 初始化
        Holder holder;
        ItemTextWatcher t2;
        // A new row gets its Holder and one watcher. Both are kept in tags so that recycling
        // reuses them rather than adding another watcher to the same edit text.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_new_add_layout, parent, false);
            holder = new Holder(convertView);

            // The plus-button drawable is chosen once per inflated row; mode does not change after
            // construction.
            if (mode == 2) {
                holder.inputV.setPlusWithBackground(R.drawable.buy);
            } else {
                holder.inputV.setPlusWithBackground(R.drawable.bg_add_new);
            }
            t2 = new ItemTextWatcher();
            holder.inputV.getEditText().addTextChangedListener(t2);
            convertView.setTag(holder);
            // The keyed tag uses the input view's resource id as its key, which setTag(int,
            // Object) requires.
            convertView.setTag(holder.inputV.getId(), t2);
        } else {
            holder = (Holder) convertView.getTag();
            t2 = (ItemTextWatcher) convertView.getTag(holder.inputV.getId());
        }

        // 赋值界面数量
        holder.inputV.setDHBKeyBoardView(keyBoard);
        // The reused watcher must be repointed on every bind. Without this, edits in a recycled
        // row would be written to the position that row showed before.
        final Holder finalHolder = holder;
        t2.setHolder(finalHolder);
        t2.setPosition(position);

        // 赋值界面数据
        final NOptions options = this.options.get(position);
        // The selected unit as stored on the option before any fallback below assigns one. It may
        // be null.
        MultiUnitsBean unit = findSelectedUnit(options);
        holder.optionsNameV.setText(options.getOptions_name());
        // The stock text is blank when show_number is empty; otherwise it is the stock label
        // followed by the number.
        if (StringUtils.isEmpty(options.getShow_number())) {
            holder.storeNumV.setText("");
        } else {
            holder.storeNumV.setText("库存" + options.getShow_number());
        }

        //如果有阶梯价 则显示阶梯价
        if (options.getNumber_price() == null || options.getNumber_price().isEmpty()) {
            // Without stage prices, the single price row is shown and the stage rows are hidden.
            // The promotion text follows the same rules as in UnitChangeHandler.
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.stagePriceLayout.setVisibility(View.GONE);
            //满减促销处理 数据来源：options.getUnits_list()
            if (unit != null && StringUtils.isNumeric(unit.getDiscount_price()) && NumberUtils.parseDouble(unit.getDiscount_price()) > 0) {
                holder.TvFullPromotion.setVisibility(View.VISIBLE);
                holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + unit.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + unit.getDiscount_price());
            } else if (unit != null && "base_units".equals(options.getUnits())) {
                // Same fallback as on a unit switch: base units without a discount of their own
                // show the discount of the last units_list entry.
                MultiUnitsBean bean = options.getUnits_list().get(options.getUnits_list().size() - 1);
                if (StringUtils.isNumeric(bean.getDiscount_price()) && NumberUtils.parseDouble(bean.getDiscount_price()) > 0) {
                    holder.TvFullPromotion.setVisibility(View.VISIBLE);
                    holder.TvFullPromotion.setText(AppUtils.appContext.getString(R.string.mei_gpu) + bean.getUnits_name() + AppUtils.appContext.getString(R.string.sheng_wz7) + bean.getDiscount_price());
                } else {
                    holder.TvFullPromotion.setVisibility(View.GONE);
                }
            } else {
                holder.TvFullPromotion.setVisibility(View.GONE);
            }
            bindPriceViews(unit, holder.priceV, holder.oldPriceV, holder.unitV, options, goodsOrder);
            //若原价为空 则不显示TAGV
            if (StringUtils.isEmpty(options.getUnit_price())) {
                // The tag is shown only when the option has an original unit price.
                holder.tagV.setVisibility(View.GONE);
            } else {
                holder.tagV.setVisibility(View.VISIBLE);
            }
        } else {
            // With stage prices, the single price row is hidden and bindStageViews fills the stage
            // rows, priced per base unit.
            holder.priceLayout.setVisibility(View.GONE);
            holder.stagePriceLayout.setVisibility(View.VISIBLE);

            int numbers = options.getNumber_price() == null ? 0 : options.getNumber_price().size();

            bindStageViews(numbers, options.getNumber_price(), goodsOrder.getBase_units(), holder);
        }

        // The button gets all available units and the base unit name before its displayed text is
        // chosen below.
        holder.orderUnitV.setUnits(options.getUnits_list(), goodsOrder.getBase_units());

        // A stored unit comes first. When no units_list entry matches, the name falls back to the
        // base unit for "base_units" and to the container unit for any other key.
        if (!StringUtils.isEmpty(options.getUnits())) {
            if (unit == null) {
                holder.orderUnitV.setText(options.getUnits().equals("base_units") ? goodsOrder
                        .getBase_units() : goodsOrder.getContainer_units());
            } else {
                holder.orderUnitV.setText(unit.getUnits_name());
            }
        } else if ("base_units".equals(goodsOrder.getOrder_units())) {
            holder.orderUnitV.setText(goodsOrder.getBase_units());
            options.setUnits("base_units");
        } else if ("container_units".equals(goodsOrder.getOrder_units())) {
            holder.orderUnitV.setText(goodsOrder.getContainer_units());
            options.setUnits("container_units");
        } else if ("middle_units".equals(goodsOrder.getOrder_units())) {
            holder.orderUnitV.setText(goodsOrder.getMiddle_units());
            options.setUnits("middle_units");
        }

        // The unit is switchable only when the base and container names differ and one of two
        // things holds. Either units_list has more than one entry, or, when units_list is null, a
        // container unit exists and is not already the order unit.
        if (!goodsOrder.getBase_units().equals(goodsOrder.getContainer_units())

                && (options.getUnits_list() != null ? options.getUnits_list().size() > 1 : (!StringUtils
                .isEmpty(goodsOrder.getContainer_units()) && !goodsOrder.getOrder_units()
                .equals("container_units")))) {
            holder.orderUnitV
                    .setBackgroundProxy(R.drawable.btn_rect_orange_round);
            holder.orderUnitV.setChangeListener(new UnitChangeHandler(
                    options, holder));

        } else {
            holder.orderUnitV.setNoBackground(null);
        }

        // An option marked "T" shows its inventory control name in place of the input, tip and
        // stock. Any other value restores all three, which recycled rows need.
        if ("T".equals(options.getIs_out_of_stock())) {
            holder.inputLayout.setVisibility(View.GONE);
            holder.tipsV.setVisibility(View.GONE);
            holder.storeNumV.setVisibility(View.GONE);
            holder.noGoodsV.setVisibility(View.VISIBLE);
            holder.noGoodsV.setText(options.getInventory_control_name());

        } else {
            holder.inputLayout.setVisibility(View.VISIBLE);
            holder.tipsV.setVisibility(View.VISIBLE);
            holder.storeNumV.setVisibility(View.VISIBLE);
            holder.noGoodsV.setVisibility(View.GONE);

        }

        // Set on every bind so that a recycled field carries its current position.
        holder.inputV.setTag(position);
        //提供数量输入框的编辑参数
        holder.inputV.setValueLoader(new NewMinusPlusEditView.ValueLoader() {

            // Supplies the quantity field's limits. Values are read when load runs, so a unit
            // switched after binding is reflected.
            @Override
            public void load() {
                //库存控制为N时以库存为上限 否则取最大值
                double max_count = 99999999;
                double default_count = (mode == 2) ? 99999999 : 0;
                // The ceiling defaults to 99999999. With inventory control "N", it is the option's
                // stock; when stock is not numeric it is 99999999 in mode 2 and 0 otherwise.
                // Inventory control "Y" keeps the default.
                if ("N".equals(goodsOrder.getInventory_control())) {
                    max_count = StringUtils.isNumeric(options.getStock()) ? NumberUtils.parseDouble(options.getStock()) : default_count;
                } else if ("Y".equals(goodsOrder.getInventory_control())) {
                }

                SimpleEditItem editItem = new SimpleEditItem();
                editItem.maxStock = max_count;

                MultiUnitsBean bean = findSelectedUnit(options);
                editItem.minOrder = NumberUtils.parseDouble(options.getMin_order());
                editItem.chosenUnit = options.getUnits();
                editItem.orderUnit = options.getOrder_units();

                editItem.is_double_sell = goodsOrder.getIs_double_sell();
                // cvsNumber is the selected unit's rate, or the goods conversion number when no
                // unit matches.
                editItem.cvsNumber = bean == null ? NumberUtils.parseDouble(goodsOrder.getConversion_number()) : NumberUtils.parseDouble(bean.getRate_number());
                editItem.goodsId = goodsOrder.getGoods_id();
                editItem.priceId = options.getPrice_id();
                editItem.isMultiple = true;
                finalHolder.inputV.bindItem(editItem);
            }
        });

        // The minimum-order line is written only when NewAdd2SPCDialog2.isMinOrderAll is false and
        // is_diff_price is "T".
        if (!NewAdd2SPCDialog2.isMinOrderAll && "T".equals(goodsOrder.getIs_diff_price())) {
            String minOrderText = "";
            String unitName = "";
            // Without middle units, the unit name comes from the goods order unit. With middle
            // units, it comes from this option's order unit.
            if (goodsOrder.getMiddle_units() == null) {
                unitName = goodsOrder.getOrder_units().equals("base_units") ? goodsOrder.getBase_units() : goodsOrder.getContainer_units();
            } else {
                switch (options.getOrder_units()) {
                    case "base_units":
                        unitName = goodsOrder.getBase_units();
                        break;
                    case "middle_units":
                        unitName = goodsOrder.getMiddle_units();
                        break;
                    case "container_units":
                        unitName = goodsOrder.getContainer_units();
                        break;
                }
            }
            // For example, min_order "5" with unit name "box" gives "5box" followed by the
            // at-least text. The double-sell wording is used when is_double_sell is "1".
            minOrderText = options.getMin_order() + unitName + (("1".equals(goodsOrder.getIs_double_sell()) ? AppUtils.appContext.getString(R.string.double_at_least_buy) : AppUtils.appContext.getString(R.string.qiding_zli)));
            //把限购描述添加进来
            if (NumberUtils.parseDouble(options.getLimit_order()) != 0) {
                // A limit_order that parses to non-zero appends the purchase limit with the name
                // of limit_units.
                String str_xiangou = " | 限购" + options.getLimit_order() + goodsOrder.getUnitName(options.getLimit_units());
                minOrderText += str_xiangou;
            }
            // A trailing separator is added unless the option is out of stock.
            minOrderText += "T".equals(options.getIs_out_of_stock()) ? "" : " | ";

            holder.minOrderV.setText(minOrderText);
        }

        // The option rides on the unit button's tag for ItemTextWatcher. It is set before setNum
        // below so that any text callback setNum triggers reads this row's option.
        holder.orderUnitV.setTag(options);


        // A stored count that parses to 0 shows an empty field and is checked with a null count,
        // which clears the tip and notOK. Any other count is shown and checked.
        if (NumberUtils.parseDouble(options.getCar_num()) == 0) {
            holder.inputV.setNum("");
            checkMinOrder(unit, null, options, holder);
        } else {
            holder.inputV.setNum(options.getCar_num());
            checkMinOrder(unit, options.getCar_num(), options, holder);
        }

        // Tapping the field itself only writes a debug log.
        holder.inputV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppDebug.logPage("inputV", "onClick");

            }
        });

        // Tapping the option name passes the row position and the option's goods picture to the
        // listener.
        holder.optionsNameV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.adapterViewClicked(position, v, options.getGoods_picture());
            }
        });

        // A tip left visible with empty text is hidden.
        if (holder.tipsV.getText() != null && StringUtils.isEmpty(holder.tipsV.getText().toString())) {
            holder.tipsV.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Null until setKeyBoardView runs. getView passes whatever is stored here to each quantity
     * field.
     */
    private NumericKeyboard keyBoard;

    public void setKeyBoardView(NumericKeyboard keyboard) {
        this.keyBoard = keyboard;
    }

    /**
     * Used only for the first stage: a start of "0" reads ">0" and a start of "10" reads "≥10".
     * Later stages always use "≥".
     */
    private String getStageSign(NumberPrice number) {
        return number.getStart().equals("0") ? ">" : "≥";
    }

    /**
     * Returns the first units_list entry whose units_type equals the option's stored units.
     * Returns null when the option is null, has no units list, or no entry matches.
     */
    private MultiUnitsBean findSelectedUnit(NOptions options) {
        MultiUnitsBean result = null;
        if (options == null || options.getUnits_list() == null || options.getUnits_list().size() == 0) {
            return result;
        }
        for (MultiUnitsBean bean : options.getUnits_list()) {
            if (bean.getUnits_type().equals(options.getUnits())) {
                result = bean;
                break;
            }
        }
        return result;
    }

    /**
     * Fills the single price row and stores the chosen price on the option as show_price. By
     * default it shows the base unit with whole_price and unit_price. When small-unit prices are
     * off, the selected unit or, without one, container units take their place.
     */
    private void bindPriceViews(MultiUnitsBean unit, TextView priceView,
                                TextView oldPriceView, TextView unitView, NOptions opt, GoodsOrder detail) {

        String unitName = detail.getBase_units();
        String price = opt.getWhole_price();
        String oldPrice = opt.getUnit_price();

        //区分显示大单位还是小单位价格
        if (!ConfigHelper.showSmallUnitPrice()) {
            if (unit != null) {
                unitName = unit.getUnits_name();
                price = unit.getWhole_price();
                // A numeric old price is scaled by the unit rate and rounded, so 2.5 at rate 12
                // gives 30 before rounding. A non-numeric old price is kept as it is.
                oldPrice = StringUtils.isNumeric(oldPrice) ? CommonUtil.roundPriceBySystem(NumberUtils.parseDouble(oldPrice) * NumberUtils.parseDouble(unit.getRate_number())) : oldPrice;
            } else if ("container_units".equals(opt.getUnits())) {
                // A numeric offer_whole_price is used directly as the container price. Otherwise
                // the price is whole_price times conversion_number, so 2 × 6 gives 12.
                double dprice = StringUtils.isNumeric(opt.getOffer_whole_price()) ? NumberUtils.parseDouble(opt.getOffer_whole_price()) : NumberUtils.parseDouble(opt.getWhole_price()) * NumberUtils.parseDouble(detail.getConversion_number());
                unitName = detail.getContainer_units();
                price = CommonUtil.roundPriceBySystem(dprice);
                oldPrice = StringUtils.isNumeric(oldPrice) ? CommonUtil.roundPriceBySystem(NumberUtils.parseDouble(oldPrice) * NumberUtils.parseDouble(detail.getConversion_number())) : oldPrice;
            }
        }
        // show_price receives the price as chosen above. The text view rounds it again for
        // display.
        opt.setShow_price(price);
        priceView.setText(CommonUtil.getSpanPrice(CommonUtil.roundPriceBySystem(price)
                , R.dimen.dimen_22_dip));
        // setPaintFlags replaces the view's paint flags with this single strike-through flag.
        oldPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        oldPriceView.setText(oldPrice);
        unitView.setText(" /" + unitName);
    }

    /**
     * Fills the first numbers stage rows from numberPrices in order, using unitName as the unit.
     * The caller passes the base unit name.
     */
    private void bindStageViews(int numbers, List<NumberPrice> numberPrices, String unitName, Holder holder) {
        // The tag follows whether the first stage has an original unit price.
        if (numbers > 0) {
            if (StringUtils.isEmpty(numberPrices.get(0).getUnit_price())) {
                holder.tagV.setVisibility(View.GONE);
            } else {
                holder.tagV.setVisibility(View.VISIBLE);
            }
        }

        // No stages hides all five rows. With 1 to 5 stages, the used rows become visible and the
        // rest INVISIBLE, so they keep their space. A count above five matches no branch and
        // leaves the rows as they were.
        if (numbers == 0) {
            holder.stageLayout1.setVisibility(View.GONE);
            holder.stageLayout2.setVisibility(View.GONE);
            holder.stageLayout3.setVisibility(View.GONE);
            holder.stageLayout4.setVisibility(View.GONE);
            holder.stageLayout5.setVisibility(View.GONE);
        } else if (numbers == 1) {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.INVISIBLE);
            holder.stageLayout3.setVisibility(View.INVISIBLE);
            holder.stageLayout4.setVisibility(View.INVISIBLE);
            holder.stageLayout5.setVisibility(View.INVISIBLE);
            NumberPrice m1 = numberPrices.get(0);
            holder.stage1V.setText(getStageSign(m1) + m1.getStart());
            holder.stage1PriceV.setText(m1.getPrice());
            holder.stage1UnitsV.setText(" /" + unitName);
            holder.stage1OldPriceV.setText(m1.getUnit_price());
            holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (numbers == 2) {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.VISIBLE);
            holder.stageLayout3.setVisibility(View.INVISIBLE);
            holder.stageLayout4.setVisibility(View.INVISIBLE);
            holder.stageLayout5.setVisibility(View.INVISIBLE);
            NumberPrice m1 = numberPrices.get(0);
            holder.stage1V.setText(getStageSign(m1) + m1.getStart());
            holder.stage1PriceV.setText(m1.getPrice());
            holder.stage1UnitsV.setText(" /" + unitName);
            holder.stage1OldPriceV.setText(m1.getUnit_price());
            holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m2 = numberPrices.get(1);
            // From the second stage on, the sign is always "≥".
            holder.stage2V.setText("≥" + m2.getStart());
            holder.stage2PriceV.setText(m2.getPrice());
            holder.stage2UnitsV.setText(" /" + unitName);
            holder.stage2OldPriceV.setText(m2.getUnit_price());
            holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (numbers == 3) {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.VISIBLE);
            holder.stageLayout3.setVisibility(View.VISIBLE);
            holder.stageLayout4.setVisibility(View.INVISIBLE);
            holder.stageLayout5.setVisibility(View.INVISIBLE);
            NumberPrice m1 = numberPrices.get(0);
            holder.stage1V.setText(getStageSign(m1) + m1.getStart());
            holder.stage1PriceV.setText(m1.getPrice());
            holder.stage1UnitsV.setText(" /" + unitName);
            holder.stage1OldPriceV.setText(m1.getUnit_price());
            holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m2 = numberPrices.get(1);
            holder.stage2V.setText("≥" + m2.getStart());
            holder.stage2PriceV.setText(m2.getPrice());
            holder.stage2UnitsV.setText(" /" + unitName);
            holder.stage2OldPriceV.setText(m2.getUnit_price());
            holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m3 = numberPrices.get(2);
            holder.stage3V.setText("≥" + m3.getStart());
            holder.stage3PriceV.setText(m3.getPrice());
            holder.stage3UnitsV.setText(" /" + unitName);
            holder.stage3OldPriceV.setText(m3.getUnit_price());
            holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (numbers == 4) {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.VISIBLE);
            holder.stageLayout3.setVisibility(View.VISIBLE);
            holder.stageLayout4.setVisibility(View.VISIBLE);
            holder.stageLayout5.setVisibility(View.INVISIBLE);
            NumberPrice m1 = numberPrices.get(0);
            holder.stage1V.setText(getStageSign(m1) + m1.getStart());
            holder.stage1PriceV.setText(m1.getPrice());
            holder.stage1UnitsV.setText(" /" + unitName);
            holder.stage1OldPriceV.setText(m1.getUnit_price());
            holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m2 = numberPrices.get(1);
            holder.stage2V.setText("≥" + m2.getStart());
            holder.stage2PriceV.setText(m2.getPrice());
            holder.stage2UnitsV.setText(" /" + unitName);
            holder.stage2OldPriceV.setText(m2.getUnit_price());
            holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m3 = numberPrices.get(2);
            holder.stage3V.setText("≥" + m3.getStart());
            holder.stage3PriceV.setText(m3.getPrice());
            holder.stage3UnitsV.setText(" /" + unitName);
            holder.stage3OldPriceV.setText(m3.getUnit_price());
            holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m4 = numberPrices.get(3);
            holder.stage4V.setText("≥" + m4.getStart());
            holder.stage4PriceV.setText(m4.getPrice());
            holder.stage4UnitsV.setText(" /" + unitName);
            holder.stage4OldPriceV.setText(m4.getUnit_price());
            holder.stage4OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (numbers == 5) {
            holder.stageLayout1.setVisibility(View.VISIBLE);
            holder.stageLayout2.setVisibility(View.VISIBLE);
            holder.stageLayout3.setVisibility(View.VISIBLE);
            holder.stageLayout4.setVisibility(View.VISIBLE);
            holder.stageLayout5.setVisibility(View.VISIBLE);
            NumberPrice m1 = numberPrices.get(0);
            holder.stage1V.setText(getStageSign(m1) + m1.getStart());
            holder.stage1PriceV.setText(m1.getPrice());
            holder.stage1UnitsV.setText(" /" + unitName);
            holder.stage1OldPriceV.setText(m1.getUnit_price());
            holder.stage1OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m2 = numberPrices.get(1);
            holder.stage2V.setText("≥" + m2.getStart());
            holder.stage2PriceV.setText(m2.getPrice());
            holder.stage2UnitsV.setText(" /" + unitName);
            holder.stage2OldPriceV.setText(m2.getUnit_price());
            holder.stage2OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m3 = numberPrices.get(2);
            holder.stage3V.setText("≥" + m3.getStart());
            holder.stage3PriceV.setText(m3.getPrice());
            holder.stage3UnitsV.setText(" /" + unitName);
            holder.stage3OldPriceV.setText(m3.getUnit_price());
            holder.stage3OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m4 = numberPrices.get(3);
            holder.stage4V.setText("≥" + m4.getStart());
            holder.stage4PriceV.setText(m4.getPrice());
            holder.stage4UnitsV.setText(" /" + unitName);
            holder.stage4OldPriceV.setText(m4.getUnit_price());
            holder.stage4OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            NumberPrice m5 = numberPrices.get(4);
            holder.stage5V.setText("≥" + m5.getStart());
            holder.stage5PriceV.setText(m5.getPrice());
            holder.stage5UnitsV.setText(" /" + unitName);
            holder.stage5OldPriceV.setText(m5.getUnit_price());
            holder.stage5OldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Checks a count in the selected unit, records the result in the option's notOK flag, and
     * shows the reason in tipsV. Checks run in order and the first failure returns: minimum order,
     * stock, then the double-sell multiple. The cart error check at the end runs only when no tip
     * is showing.
     */
    private void checkMinOrder(MultiUnitsBean unit, String count,
                               NOptions options, Holder holder) {
        // A null unit is looked up from the option's stored units.
        if (unit == null) {
            unit = findSelectedUnit(options);
        }

        // The minimum-order line is shown again on each check; only a double-sell failure hides
        // it.
        holder.minOrderV.setVisibility(View.VISIBLE);

        // A missing or non-numeric count clears the tip and notOK and goes straight to the cart
        // check.
        if (!StringUtils.isNumeric(count) || StringUtils.isEmpty(count)) {
            holder.tipsV.setVisibility(View.GONE);
            options.setNotOK(false);
        } else {
            // A literal "0" returns at once, leaving the tip, notOK and cart check untouched.
            // "0.0" does not take this path.
            if (count.equals("0")) {
                return;
            }

            double num = NumberUtils.parseDouble(count);
            double min_order = NumberUtils.parseDouble(options.getMin_order());
            // The selected unit's rate, or the goods conversion number when there is none,
            // converts the count to base units.
            double rate_order = unit == null ? NumberUtils.parseDouble(goodsOrder.getConversion_number()) : NumberUtils.parseDouble(unit.getRate_number());
            // Without a numeric stock, the ceiling is 99999999.
            double total_order = 99999999;
            if (StringUtils.isNumeric(options.getStock())) {
                total_order = NumberUtils.parseDouble(options.getStock());
            }

            // Whether to convert depends on the button's displayed text, not on the stored units.
            // Any name other than the base unit multiplies, so 2 at rate 12 becomes 24.
            if (!holder.orderUnitV.getText().toString().equals(goodsOrder.getBase_units())) {
                num *= rate_order;
            }

            // min_order is given in the option's order unit and is converted to base units the
            // same way, so 1 container at conversion 12 becomes 12.
            if ("middle_units".equals(options.getOrder_units())) {
                double middle_rate = NumberUtils.parseDouble(goodsOrder.getBase2middle_unit_rate());
                min_order *= middle_rate;
            } else if ("container_units".equals(options.getOrder_units())) {
                double container_rate = NumberUtils.parseDouble(goodsOrder.getConversion_number());
                min_order *= container_rate;
            }


            AppDebug.log(AppUtils.appContext.getString(R.string.shurude_kvd) + num + AppUtils.appContext.getString(R.string.qi_f4j) + min_order);
            options.setNotOK(false);
            // A count below the minimum fails unless NewAdd2SPCDialog2.isMinOrderAll is set.
            if (num < min_order && !NewAdd2SPCDialog2.isMinOrderAll) {
                holder.tipsV.setText(AppUtils.appContext.getString(R.string.qidingliang_nzs));
                holder.tipsV.setVisibility(View.VISIBLE);
                options.setNotOK(true);
                return;
            } else {
                holder.tipsV.setVisibility(View.GONE);
                options.setNotOK(false);
            }

            // ignore_available skips the stock checks. Inventory control "N" fails when the
            // base-unit count exceeds stock. "P" fails with a sold-out tip for every non-zero
            // count. Any other value passes.
            if (goodsOrder.isIgnore_available()) {
                holder.tipsV.setVisibility(View.GONE);
                options.setNotOK(false);
            } else if (goodsOrder.getInventory_control().equals("N")) {
                //库存不足无法下单 判断逻辑不要换顺序
                if (num > total_order) {
                    holder.tipsV.setText(AppUtils.appContext.getString(R.string.kucunbuzu_qn7));
                    holder.tipsV.setVisibility(View.VISIBLE);
                    options.setNotOK(true);
                    return;
                } else {
                    holder.tipsV.setVisibility(View.GONE);
                    options.setNotOK(false);
                }

            } else if (goodsOrder.getInventory_control().equals("P")) {
                holder.tipsV.setText("售罄");
                holder.tipsV.setVisibility(View.VISIBLE);
                options.setNotOK(true);
                return;
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }

            // When the chosen unit is the order unit and double selling is on, the base-unit count
            // must be a multiple of the base-unit minimum. For example, 18 against 12 leaves 6 and
            // fails.
            if ("1".equals(goodsOrder.getIs_double_sell())
                    && options.getUnits().equals(options.getOrder_units())
                    && NumberUtils.remainder(num, min_order) != 0) {
                holder.tipsV.setText(AppUtils.appContext.getString(R.string.goods_need_double_num, "" + NumberUtils.parseDouble(options.getMin_order())));
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.minOrderV.setVisibility(View.GONE);
                options.setNotOK(true);
            } else {
                holder.tipsV.setVisibility(View.GONE);
                options.setNotOK(false);
            }
        }

        // isShown is also false while the row is detached or an ancestor is hidden, so the cart
        // check runs in those cases too.
        if (!holder.tipsV.isShown()) {
            // The cart entry is found by goods id and a key built from the option's price id and
            // the goods promotion. A cart error only sets the tip; it never changes notOK.
            CartShowResult.CartShowBean cartBean = CartManager
                    .getCartBean(
                            goodsOrder.getGoods_id(),
                            CartManager.buildDefaultPromotionKey(
                                    options.getPrice_id(),
                                    goodsOrder.getGoodsPromotion()));
            if (cartBean != null && cartBean.hasError) {
                holder.tipsV.setVisibility(View.VISIBLE);
                holder.tipsV.setText(cartBean.errorMsg);
            } else {
                holder.tipsV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as the three-argument constructor but also sets mode. Mode 2 uses the buy drawable and
     * a 99999999 ceiling when stock is not numeric.
     */
    public NewAdd2SPCAdapter(List<NOptions> options, GoodsOrder detail, int mode, AdapterItemListener clickListener) {
        this.options = options;
        this.goodsOrder = detail;
        this.listener = clickListener;
        this.mode = mode;
    }
}
