/*
 * Lists goods added by scanning, one MCartOfflineGoodsModel per row, using only the first entry of
 * its options list. Each row shows the name plus option name, the count plus unit, and the chosen
 * price formatted to two decimals. The picture is loaded only for goods flagged to show it.
 */
package rs.dhb.manager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.utils.ImageLoader;
import com.zenvidex.dhbplugin.math.NumberUtils;

import java.util.List;

import rs.dhb.manager.placeod.model.MCartOfflineGoodsModel;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;

/**
 * 扫码加进购物车的商品：每行一个规格，商品名、数量与单位、单价，图片模式下带商品图
 */
public class MScanAddAdapter extends BaseAdapter {

    private final List<MCartOfflineGoodsModel> data;

    public MScanAddAdapter(List<MCartOfflineGoodsModel> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mscan_add, parent, false);
        }
        MCartOfflineGoodsModel goods = data.get(position);
        // Each row reads only the first option, so an empty optionsList throws here; every goods
        // put in this list needs at least one option.
        MCartOfflineOptionsModel option = goods.optionsList.get(0);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(goods.goods_name
                + (option.options_name == null ? "" : " " + option.options_name));
        ((TextView) convertView.findViewById(R.id.goods_num)).setText("×" + option.options_count
                + (option.unit_cn == null ? "" : option.unit_cn));
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("¥" + NumberUtils.formatByScale(option.chosen_price, 2));
        ImageView image = convertView.findViewById(R.id.goods_img);
        // Visibility is reset on every bind, so a recycled row does not keep the picture state of
        // an earlier goods; hidden rows skip loading entirely.
        image.setVisibility(goods.isShowImg ? View.VISIBLE : View.GONE);
        if (goods.isShowImg) {
            ImageLoader.loadImage(parent.getContext(), image, goods.goods_picture);
        }
        return convertView;
    }
}
