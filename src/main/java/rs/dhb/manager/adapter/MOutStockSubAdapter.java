/*
 * Lists the options of one multi-option goods row in the outbound cart. Each row shows the
 * option's name and its stock and pending numbers in the parent's base unit. Each row also has an
 * InputView that writes edited quantities back into the option bean. setParentInfo supplies the
 * parent position and unit, and until it is called the unit is null and the position is 0. Default
 * stocks for these options are set earlier by the parent cart adapter, not here.
 */
package rs.dhb.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.view.InputView;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.List;

import rs.dhb.manager.goods.present.MShowStockChooseDialogPresenter;
import rs.dhb.manager.order.model.MOutStoreCartResult;

public class MOutStockSubAdapter extends BaseAdapter {

    /**
     * The parent goods' option list itself, so edits here appear in the cart adapter's data.
     */
    private List<MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean> optionsList;
    private String unit;
    /**
     * The parent row's adapter position, tagged on every input so the dialog can tell group and
     * child apart.
     */
    private int parentPosition;
    private boolean isEditable;

    private MShowStockChooseDialogPresenter stockChoosePresenter;

    private Context context;

    public MOutStockSubAdapter(Context context, List<MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean> list, boolean isEditable) {
        optionsList = list;
        this.isEditable = isEditable;
        this.context = context;

        // This adapter's own presenter drives stock switching for its rows.
        stockChoosePresenter = new MShowStockChooseDialogPresenter(context, isEditable);
    }

    public void setParentInfo(int position, String unit) {
        this.parentPosition = position;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        return optionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // Standard convertView recycling, with the holder kept in the view tag so views are looked
        // up once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_m_outstock_sub_layout, null, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean option = optionsList.get(position);

        // A final copy lets the anonymous listeners below reach the holder.
        final Holder holderRef = holder;
        stockChoosePresenter.handlerStock(holder.id_stock_choose_ll, option, new MShowStockChooseDialogPresenter.OnSwithOKListener() {
            @Override
            public void onSwithOk() {
                // Only this nested list is refreshed after a stock switch, which updates the
                // option rows' labels.
                notifyDataSetChanged();
            }
        });

        holder.optionsName.setText(option.getOptions_name());
        holder.stockNum.setText(AppUtils.appContext.getString(R.string.kucun_tx2) + option.getStock_number() + unit);
        holder.willStockNum.setText(AppUtils.appContext.getString(R.string.daichuku_xu0) + option.getOrders_number() + unit);

        // The group and child tags together identify the row, and their keys are passed to
        // showEditDialog below.
        holder.inputView.setTag(R.id.tag_group, parentPosition);
        holder.inputView.setTag(R.id.tag_child, position);
        holder.inputView.setNum(option.getCart_number());
        holder.inputView.setDialogTitle(AppUtils.appContext.getString(R.string.bencichuku_v15));
        // Listeners are replaced on each getView, so a recycled row edits the option now at this
        // position, not an earlier one.
        holder.inputView.setLoadCallback(new InputView.LoadCallback() {
            @Override
            public void onLoad() {
                holderRef.inputView.showEditDialog(createEditItem(option, holderRef), R.id.tag_group, R.id.tag_child);
            }
        });

        holder.inputView.setValueChanged(new InputView.ValueChangedListener() {
            @Override
            public void onValueChanged(String num) {
                // An empty input is stored as "0", the same as in the single-option rows.
                if (StringUtils.isEmpty(num)) {
                    num = "0";
                }
                option.setCart_number(num);
                holderRef.inputView.setNum(num);
            }
        });

        return convertView;
    }

    /**
     * Builds the dialog item like the parent's single-row version but uses the unit from
     * setParentInfo. The cap is the presenter's max order number for this option, the minimum is 1
     * and the conversion factor is 1.
     */
    private SimpleEditItem createEditItem(MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean option, Holder holderRef) {
        double stockLimit = NumberUtils.parseDouble(stockChoosePresenter.getCommonMaxOrderNumber(option));
        String info = AppUtils.appContext.getString(R.string.kucun_tx2) + option.getStock_number() + unit +
                AppUtils.appContext.getString(R.string._m0l) + option.getOrders_number() + unit;
        SimpleEditItem editItem = new SimpleEditItem();
        editItem.maxStock = stockLimit;
        editItem.minOrder = 1;
        editItem.limitNumber = stockLimit;
        editItem.cvsNumber = 1;
        editItem.orderUnit = "base_units";
        editItem.chosenUnit = "base_units";
        editItem.baseUnit = unit;
        editItem.info = info;
        editItem.inputNumber = holderRef.inputView.getNum();
        editItem.unit = unit;
        editItem.toastMsg = AppUtils.appContext.getString(R.string.chukushu_or2);
        return editItem;
    }


    /**
     * A plain holder object rather than a RecyclerView holder, with ButterKnife binding fields
     * once per inflated row.
     */
    public static class Holder {

        @BindView(R.id.id_stock_choose_ll)
        View id_stock_choose_ll;

        @BindView(R.id.options_name)
        TextView optionsName;
        @BindView(R.id.tv_tips)
        TextView tipsVIew;
        @BindView(R.id.tv_stock)
        TextView stockNum;
        @BindView(R.id.will_stock_num)
        TextView willStockNum;
        @BindView(R.id.input)
        InputView inputView;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }


    }


}
