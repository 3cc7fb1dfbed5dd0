/*
 * Shows the goods of an outbound-stock cart in a RecyclerView, with one of two row layouts per
 * goods. A single-option row binds directly to the first entry of the goods' option data. A
 * multi-option row hosts a nested list driven by MOutStockSubAdapter. On construction, every
 * option gets the goods' stock id and a default stock from the presenter before any row is bound.
 * Rows write edited quantities straight back into the option beans, so the list passed in holds
 * the cart state, and a stock switch in the presenter rebinds every row.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.utils.CommonUtil;
import com.rs.dhb.view.InputView;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.RealHeightListView;

import java.util.List;

import rs.dhb.manager.goods.present.MShowStockChooseDialogPresenter;
import rs.dhb.manager.order.model.MOutStoreCartResult;

public class MOutStockCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type values returned by getItemViewType; only an options value of exactly "T" selects
     * TYPE_MULTIPLE.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTIPLE = 2;

    private boolean isEditable;

    /**
     * The caller's list reference is stored, not a copy, so quantity and stock edits made by rows
     * land in objects the caller still holds.
     */
    List<MOutStoreCartResult.DataBean.ShipGoodsBean> shipGoodsList;

    /**
     * One presenter serves every single-option row; multi-option rows use the presenter of their
     * own sub-adapter.
     */
    private MShowStockChooseDialogPresenter stockChoosePresenter;

    private Context context;

    public MOutStockCartAdapter(Context context, List<MOutStoreCartResult.DataBean.ShipGoodsBean> list, boolean isEditable) {
        shipGoodsList = list;
        this.isEditable = isEditable;
        this.context = context;
        // The presenter must exist before setDefaultStocks runs, because that method calls it for
        // every option.
        stockChoosePresenter = new MShowStockChooseDialogPresenter(context, isEditable);
        setDefaultStocks(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType returns only these two values, so one branch always matches for types
        // this adapter produces.
        if(i == TYPE_SINGLE){
            // Inflating with a null parent means the root layout_ attributes of the item layout
            // are not applied by the RecyclerView.
            holder = new SingleOptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_m_out_stock_single_layout, null, false));
        }else if(i == TYPE_MULTIPLE){
            holder = new MultipleOptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_m_out_stock_multiple_layout, null, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or any other options value gives a single row, which matches the test used in
        // setDefaultStocks.
        String options = shipGoodsList.get(position).getOptions();
        if("T".equals(options)){
            return TYPE_MULTIPLE;
        }
        return TYPE_SINGLE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final MOutStoreCartResult.DataBean.ShipGoodsBean shipGoods = shipGoodsList.get(position);
        if(viewHolder instanceof SingleOptionViewHolder){
            // Single-option goods are expected to carry at least one option entry; only index 0 is
            // read and edited.
            final MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean option = shipGoods.getOptions_data().get(0);
            final SingleOptionViewHolder singleHolder = (SingleOptionViewHolder) viewHolder;

            // On a successful stock switch the whole list is rebound, so the stock and pending
            // labels show the newly chosen stock's numbers.
            stockChoosePresenter.handlerStock(singleHolder.id_stock_choose_ll, option, new MShowStockChooseDialogPresenter.OnSwithOKListener() {
                @Override
                public void onSwithOk() {
                    notifyDataSetChanged();
                }
            });

            singleHolder.nameView.setText(shipGoods.getGoods_name());
            singleHolder.codeView.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + shipGoods.getGoods_num());

            singleHolder.willStock.setText(AppUtils.appContext.getString(R.string.daichuku_xu0) + option.getOrders_number() + shipGoods.getBase_units());
            singleHolder.stockView.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + option.getStock_number() + shipGoods.getBase_units());

            // The adapter position is tagged on the input, presumably for the InputView to
            // identify the row.
            singleHolder.inputView.setTag(position);
            singleHolder.inputView.setNum(option.getCart_number());

            // The dialog item is rebuilt on every tap, so its limits use the option's current
            // stock choice and the number now shown.
            singleHolder.inputView.setLoadCallback(new InputView.LoadCallback() {
                @Override
                public void onLoad() {
                    singleHolder.inputView.showEditDialog(createEditItem(shipGoods,singleHolder));
                }
            });

            singleHolder.inputView.setValueChanged(new InputView.ValueChangedListener() {
                @Override
                public void onValueChanged(String num) {
                    // Clearing the field stores "0" rather than an empty string, so the bean
                    // always holds a number string.
                    if (StringUtils.isEmpty(num)) {
                        num = "0";
                    }
                    option.setCart_number(num);
                    singleHolder.inputView.setNum(num);
                }
            });

        }else if(viewHolder instanceof MultipleOptionViewHolder){
            MultipleOptionViewHolder holder = (MultipleOptionViewHolder) viewHolder;
            holder.nameView.setText(shipGoods.getGoods_name());
            holder.codeView.setText(AppUtils.appContext.getString(R.string.bianhao_stq) + shipGoods.getGoods_num());

            LinearLayout.LayoutParams listViewParams = (LinearLayout.LayoutParams) holder.listView.getLayoutParams();
            // Uses the cached screen width, or measures it when the cache is still 0, so the
            // nested list spans the screen.
            listViewParams.width = AppUtils.screenWidth == 0 ? CommonUtil.getScreenWidth(holder.listView.getContext()) : AppUtils.screenWidth;
            // A new sub-adapter is built on every bind; it receives the parent position for its
            // input tags and the goods' base unit for its labels.
            MOutStockSubAdapter adapter = new MOutStockSubAdapter(context, shipGoods.getOptions_data(), isEditable);
            adapter.setParentInfo(position, shipGoods.getBase_units());
            holder.listView.setAdapter(adapter);
        }
    }

    /**
     * Builds the quantity dialog for a single option. The minimum is 1, the conversion factor is
     * 1, and both units are base units. Both the stock cap and the limit come from the presenter's
     * max order number. For example, a returned "12" caps input at 12.
     */
    private SimpleEditItem createEditItem(MOutStoreCartResult.DataBean.ShipGoodsBean shipGoods, SingleOptionViewHolder holder) {
        MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean option = shipGoods.getOptions_data().get(0);
        // The presenter returns the limit as a string, which is parsed to a double here.
        double stockLimit = NumberUtils.parseDouble(stockChoosePresenter.getCommonMaxOrderNumber(option));
        String info = AppUtils.appContext.getString(R.string.kucun_tx2) + option.getStock_number() + shipGoods.getBase_units() +
                            AppUtils.appContext.getString(R.string._m0l) + option.getOrders_number() + shipGoods.getBase_units();
        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = stockLimit;
        editItem.minOrder = 1;
        editItem.limitNumber = stockLimit;
        editItem.cvsNumber = 1;
        editItem.orderUnit = "base_units";
        editItem.chosenUnit = "base_units";
        editItem.baseUnit = shipGoods.getBase_units();
        editItem.info = info;
        editItem.inputNumber = holder.inputView.getNum();
        editItem.unit = shipGoods.getBase_units();
        editItem.toastMsg = AppUtils.appContext.getString(R.string.chukushu_or2);
        return editItem;
    }

    /**
     * Uses the same "T" test as getItemViewType. Single goods prepare only their first option, and
     * multi-option goods prepare every option in a non-empty list.
     */
    private void setDefaultStocks(List<MOutStoreCartResult.DataBean.ShipGoodsBean> shipGoodsList) {
        for (MOutStoreCartResult.DataBean.ShipGoodsBean shipGoodsBean : shipGoodsList) {
            if(TextUtils.isEmpty(shipGoodsBean.getOptions()) || !shipGoodsBean.getOptions().equals("T")){
                MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean option =
                        shipGoodsBean.getOptions_data().get(0);
                // The goods-level stock id is copied onto the option before setDefaultStock, so
                // the presenter sees it when choosing the default.
                option.setStock_id(shipGoodsBean.getStock_id());
                stockChoosePresenter.setDefaultStock(option);
            }else{
                List<MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean> optionsDataList =
                        shipGoodsBean.getOptions_data();
                if(optionsDataList != null && optionsDataList.size() > 0){
                    for (MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean options : optionsDataList) {
                        options.setStock_id(shipGoodsBean.getStock_id());
                        stockChoosePresenter.setDefaultStock(options);
                    }
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return shipGoodsList.size();
    }

    /**
     * Holds the views of a single-option row, bound once per inflated view by ButterKnife.
     */
    public static class SingleOptionViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.id_stock_choose_ll)
        View id_stock_choose_ll;

        @BindView(R.id.tv_tips)
        TextView tipsView;
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_code)
        TextView codeView;
        @BindView(R.id.will_out)
        TextView willStock;
        @BindView(R.id.tv_stock)
        TextView stockView;

        @BindView(R.id.input)
        InputView inputView;

        public SingleOptionViewHolder(View view) {
            super(view);

            ButterKnife.bind(this,view);
        }
    }

    /**
     * Holds the name, code and nested option list of a multi-option row.
     */
    public static class MultipleOptionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_code)
        TextView codeView;
        @BindView(R.id.options_list)
        RealHeightListView listView;

        public MultipleOptionViewHolder(View view) {
            super(view);

            ButterKnife.bind(this,view);
        }
    }
}
