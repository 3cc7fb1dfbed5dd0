/*
 * Lists the goods of an order detail screen in a ListView. Each row shows picture, name, options,
 * price, quantity, remark, a batch link, a collaborator block and a promotion tag. When the
 * adapter is editable or an item is already received, a receipt-quantity area appears: an EditText
 * for items with partial receipt enabled that are awaiting receipt, read-only text otherwise.
 * Entered quantities are kept per position in selectedNumbers, which outlives view recycling and
 * is serialized by getSelectedNumbersJson. Text watchers are tracked per EditText so that a
 * recycled field loses its old watcher before being refilled.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.MultiOptionsResult;
import com.rs.dhb.order.model.OrderDetailResult;
import com.rs.dhb.order.promotion.PromotionTagBinder;
import com.rs.dhb.view.BatchInfoDialog;
import com.zenvidex.dhbplugin.math.NumberUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zenvidex.dhbplugin.view.MaxTextLengthFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情-商品列表
 */
public class OrderGoodsAdapter extends BaseAdapter {
  private List<OrderDetailResult.OrderList> orders;
  private Context context;
  private LayoutInflater inflater;
  //是否可编辑
  private boolean editable;

  //记录填写的收货数量
  TreeMap<Integer, String> selectedNumbers = new TreeMap<Integer, String>();
  private Fragment fragment;
  private PromotionTagBinder promotionBinder;
  /**
   * The collaborator id of the row that last showed the collaborator block, so consecutive rows
   * with the same id show it only once.
   */
  private String lastCollaboratorId;
  /**
   * Keyed by the EditText's hashCode, which lets getView find and remove the watcher attached to a
   * recycled field.
   */
  private TreeMap<Integer, TextWatcher> receiptWatchers = new TreeMap<Integer, TextWatcher>();
  /**
   * Per-position choice of whether to show the collaborator block; it is made on the first bind
   * and reused afterwards.
   */
  private Map<Integer, Boolean> unicomVisible = new HashMap<>();

  public OrderGoodsAdapter(List<OrderDetailResult.OrderList> orders, Fragment fragment) {
    this.orders = orders;
    // The fragment must be attached, because its Activity supplies the Context for the inflater
    // and for dialogs.
    this.context = fragment.getActivity();
    this.fragment = fragment;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    promotionBinder = new PromotionTagBinder();
  }

  /**
   * 是否编辑状态
   */
  public OrderGoodsAdapter(boolean editable, List<OrderDetailResult.OrderList> orders, Fragment fragment) {
    this(orders, fragment);
    this.editable = editable;
  }

  /**
   * Opens the goods detail through the fragment with request code 0, passing the goods id as the
   * extra "goodsItemId".
   */
  private void openGoodsDetail(String goods_id) {
    Intent intent = new Intent(fragment.getActivity(), NewGoodsDetailActivity.class);
    intent.putExtra("goodsItemId", goods_id);
    AppUtils.startFragmentForResultSlideRight(intent, fragment, 0);
  }

  @Override
  public int getCount() {
    return orders.size();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public Object getItem(int position) {
    return orders.get(position);
  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    Holder holder;
    final OrderDetailResult.OrderList order = orders.get(position);
    if (view == null) {
      view = inflater.inflate(R.layout.od_gds_lv_layout, null);

      holder = new Holder(view);
      // The click listener is created once per view and reads the goods id from this tag. The else
      // branch refreshes the tag so that a reused view opens the current item.
      holder.textV.setTag(order.getGoods_id());

      final Holder clickHolder = holder;
      view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          openGoodsDetail(clickHolder.textV.getTag().toString());
        }
      });

      view.setTag(holder);
    } else {
      holder = (Holder) view.getTag();
      holder.textV.setTag(order.getGoods_id());
    }

    // The remark block is hidden when the remark is empty and shown with the text otherwise.
    setTextOrHide(order.getRemark(), holder.id_remark_ll, holder.id_remark_tv);
    holder.imgV.setTag(order.getGoods().getGoods_picture());
    if (order.getGoods().getGoods_picture() != null && !order.getGoods().getGoods_picture().equals("")) {
      holder.imgV.setImageURI(Uri.parse(order.getGoods().getGoods_picture()));
    } else {
      holder.imgV.setImageResource(R.drawable.invalid2);
    }

    holder.textV.setText(order.getGoods().getGoods_name());

    final String batchNum = order.getBatch_num();
    // The batch link is shown only when there is a batch number. Its listener captures this row's
    // number for the dialog.
    if (!StringUtils.isEmpty(batchNum)) {
      holder.id_dhd_pcxq_tv.setVisibility(View.VISIBLE);
      holder.id_dhd_pcxq_tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          BatchInfoDialog batchInfoDialog = new BatchInfoDialog(context, R.style.Translucent_NoTitle, batchNum);
          batchInfoDialog.show();
        }
      });
    } else {
      holder.id_dhd_pcxq_tv.setVisibility(View.GONE);
    }

    StringBuilder sb = new StringBuilder();
    // Option names are joined with full-width commas, and the last comma is cut off: options "Red"
    // and "L" give "Red，L".
    if (order.getGoods().getMulti_data() != null && order.getGoods().getMulti_data().size() > 0) {
      holder.optionsV.setVisibility(View.VISIBLE);
      for (MultiOptionsResult.MultiOptions options : order.getGoods().getMulti_data()) {
        sb.append(options.getOptions_name());
        sb.append("，");
      }

      String s = sb.substring(0, sb.length() - 1);
      holder.optionsV.setText(s);
    } else {
      holder.optionsV.setVisibility(View.GONE);
    }

    holder.priceV.setText(order.getOrders_price());
    holder.unitV.setText(order.getOrders_units());
    holder.numV.setText(AppUtils.appContext.getString(R.string.string_goods_bianhao_l1h) + order.getGoods().getGoods_num());

    String en = order.getOrders_units();
    holder.holdV.setText(NumberUtils.doubleToString(Double.valueOf(order.getOrders_number())) + en);
    // The last row hides its bottom separator layout.
    if (position == orders.size() - 1) {
      holder.layLine.setVisibility(View.GONE);
    } else {
      holder.layLine.setVisibility(View.VISIBLE);
    }

    // 判断是否需要切换显示的组件
    if (!editable && !isReceived(order)) {
      holder.ll_input_receipt_num.setVisibility(View.GONE);

    } else {
      holder.ll_input_receipt_num.setVisibility(View.VISIBLE);

      // The editable field needs the partial-receipt flag "T" and ship status 待收货 (pending
      // receipt). Any other item shows its quantity as read-only text with the unit appended.
      if (this.isPartialReceiptEnabled(order) && this.isPendingReceipt(order)) {
        holder.input_receipt_num.setVisibility(View.VISIBLE);
        holder.tv_input_receipt_num.setVisibility(View.GONE);
      } else {
        holder.input_receipt_num.setVisibility(View.GONE);
        holder.tv_input_receipt_num.setVisibility(View.VISIBLE);

      }
      try {
        // Removes the watcher left on this EditText from its previous row before setText below.
        // Otherwise that watcher would fire with the old position. remove returns null when no
        // watcher was stored.
        holder.input_receipt_num.removeTextChangedListener(receiptWatchers.remove(holder.input_receipt_num.hashCode()));
        // Received items default to partial_receipt_number and others to orders_number. A value
        // that fails to parse lands in the catch, which hides the receipt area.
        Double receiptNumber = getReceiptNumber(order);

        // A value typed earlier for this position takes priority over the default.
        String selectedNum = selectedNumbers.get(position);
        if (TextUtils.isEmpty(selectedNum))
          selectedNum = NumberUtils.doubleToString(receiptNumber);
        // The position in this tag is what the filter's max-value provider reads to find its row.
        holder.input_receipt_num.setTag(position);
        holder.input_receipt_num.setText(String.valueOf(selectedNum));

        holder.tv_input_receipt_num.setTag(position);
        holder.tv_input_receipt_num.setText(selectedNum + holder.unitV.getText().toString());
        order.setPartial_receipt_number(selectedNum);

        // Accuracy defaults to 2, and the digits flag follows whether the EditText is visible.
        setQuantityFilter(holder.input_receipt_num, 2, receiptNumber,
            holder.input_receipt_num.getVisibility() == View.VISIBLE);
        // Records the shown value even for untouched rows, so every row bound with a receipt area
        // appears in getSelectedNumbersJson.
        selectedNumbers.put(position, holder.input_receipt_num.getText().toString());
        ReceiptTextWatcher receiptWatcher = new ReceiptTextWatcher(this, holder, position);
        holder.input_receipt_num.addTextChangedListener(receiptWatcher);
        // The watcher is stored under the field's hashCode so the next bind of this view can
        // remove it.
        receiptWatchers.put(holder.input_receipt_num.hashCode(), receiptWatcher);
      } catch (Exception e) {
        e.printStackTrace();
        holder.ll_input_receipt_num.setVisibility(View.GONE);
      }
    }

    bindCollaborator(holder, order, position);
    promotionBinder.bind(order.getPromotion(), holder.id_promotion_tv);

    return view;
  }

  private void bindCollaborator(Holder holder, OrderDetailResult.OrderList order, int position) {
    // The block is chosen when the id is non-empty and not "0", the collaborator object exists,
    // and the id differs from lastCollaboratorId. For example, rows 0 and 1 with id "5" and row 2
    // with id "7", bound in order, show the block on rows 0 and 2 only.
    if (!StringUtils.isEmpty(order.getCollaborator_id())
        && !"0".equals(order.getCollaborator_id())
        && order.getCollaborator() != null
        && !order.getCollaborator_id().equals(lastCollaboratorId)) {
      // Only the first choice per position is stored. Later binds reuse it even though
      // lastCollaboratorId changes as rows scroll.
      if (unicomVisible.get(position) == null) {
        unicomVisible.put(position, true);
      }
      lastCollaboratorId = order.getCollaborator_id();
    } else {
      if (unicomVisible.get(position) == null) {
        unicomVisible.put(position, false);
      }
    }

    if (unicomVisible.get(position) != null && unicomVisible.get(position)) {
      holder.unicomLayout.setVisibility(View.VISIBLE);
      holder.unicomName.setText(
          String.format("联营商：%s", order.getCollaborator().getCollaborator_name()));
      holder.unicomContact.setText(String.format("联系人：%s", order.getCollaborator().getContact()));
      holder.unicomPhone.setText(String.format("联系电话：%s", order.getCollaborator().getPhone()));
    } else {
      holder.unicomLayout.setVisibility(View.GONE);
    }
  }

  //填充记录数量的selectedNumber存储json
  public String getSelectedNumbersJson() {
    // Returns "[]" when the adapter is not editable or nothing has been recorded.
    JSONArray array = new JSONArray();
    try {
      if (editable && orders.size() > 0 && selectedNumbers.size() > 0) {
        JSONObject obj;
        for (Integer i : selectedNumbers.keySet()) {
          obj = new JSONObject();
          // The keys are positions in orders, so each entry maps to that row's ships_list_id.
          OrderDetailResult.OrderList order = orders.get(i);
          String value = selectedNumbers.get(i);
          obj.put("ships_list_id", order.getShips_list_id());
          // An empty entry is sent as "0".
          obj.put("number", StringUtils.isEmpty(value) ? "0" : selectedNumbers.get(i));
          array.put(obj);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return array.toString();
  }

  private void setTextOrHide(String remark, LinearLayout id_remark_ll, TextView id_remark_tv) {
    if (!TextUtils.isEmpty(remark)) {
      id_remark_ll.setVisibility(View.VISIBLE);
      id_remark_tv.setText(remark);
    } else {
      id_remark_ll.setVisibility(View.GONE);
    }

  }

  class Holder {
    @BindView(R.id.od_gds_l_img) SimpleDraweeView imgV;
    @BindView(R.id.od_gds_l_name) TextView textV;
    @BindView(R.id.od_gds_l_dgg) TextView optionsV;
    @BindView(R.id.id_dhd_pcxq_tv) TextView id_dhd_pcxq_tv;
    @BindView(R.id.od_gds_l_price) TextView priceV;
    @BindView(R.id.od_gds_l_unit1) TextView unitV;
    @BindView(R.id.od_gds_l_hold) TextView holdV;
    @BindView(R.id.od_gds_l_num) TextView numV;
    @BindView(R.id.od_gds_deliver) RelativeLayout layLine;
    @BindView(R.id.ll_input_receipt_num) LinearLayout ll_input_receipt_num;
    @BindView(R.id.input_receipt_num) EditText input_receipt_num;
    @BindView(R.id.tv_input_receipt_num) TextView tv_input_receipt_num;
    @BindView(R.id.unicom_layout) ConstraintLayout unicomLayout;
    @BindView(R.id.unicom_name) TextView unicomName;
    @BindView(R.id.unicom_contact) TextView unicomContact;
    @BindView(R.id.unicom_phone) TextView unicomPhone;
    @BindView(R.id.id_remark_ll) LinearLayout id_remark_ll;
    @BindView(R.id.id_remark_tv) TextView id_remark_tv;
    @BindView(R.id.id_promotion_tv) TextView id_promotion_tv;

    public Holder(View view) {
      ButterKnife.bind(this, view);
    }
  }


  /**
   * Passes afterTextChanged to onInputChanged together with its holder; the other two callbacks do
   * nothing.
   */
  abstract class HolderTextWatcher implements TextWatcher {

    Holder holder;

    public HolderTextWatcher(Holder holder) {
      this.holder = holder;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
      onInputChanged(holder);
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    public abstract void onInputChanged(Holder viewHolder);

  }

  private boolean isReceived(OrderDetailResult.OrderList item) {
    // An item counts as received when ship info exists and its status text is exactly 已收货.
    return item.getShip_info() != null && "已收货".equals(item.getShip_info().getStatus_cn());
  }

  // 订单是否允许部分收货
  private boolean isPartialReceiptEnabled(OrderDetailResult.OrderList item) {
    return !TextUtils.isEmpty(item.getPartial_receipt_goods_enable()) && "T".equals(item.getPartial_receipt_goods_enable());
  }

  // 是否待收货
  private boolean isPendingReceipt(OrderDetailResult.OrderList item) {
    return item.getShip_info() != null && "待收货".equals(item.getShip_info().getStatus_cn());

  }

  private Double getReceiptNumber(OrderDetailResult.OrderList item) {
    // Double.valueOf throws on null or non-numeric text, which getView catches.
    return Double.valueOf(isReceived(item) ? item.getPartial_receipt_number() : item.getOrders_number());
  }

  /**
   * Accuracy comes from the app config's quantitative_accuracy when set, and from maxAccuracy
   * otherwise. This call replaces all existing filters on the field with a single
   * MaxTextLengthFilter.
   */
  public void setQuantityFilter(final EditText editText, int maxAccuracy, final double maxValue, boolean digits) {
    int accuracy;
    APPConfigResult.APPConfigData appConfig = DhbApplication.appConfig;
    if (appConfig != null && appConfig.getGoods_set() != null && !StringUtils.isEmpty(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy())) {
      accuracy = Integer.parseInt(DhbApplication.appConfig.getGoods_set().getQuantitative_accuracy());
    } else {
      accuracy = maxAccuracy;
    }
    editText.setFilters(new InputFilter[]{new MaxTextLengthFilter(context, accuracy, maxValue, digits, new MaxTextLengthFilter.MaxValueProvider() {
      @Override
      public double getMaxValue() {
        // The maximum is looked up when the filter runs, using the position in the EditText's tag,
        // so a recycled field uses its current row's receipt number.
        OrderDetailResult.OrderList orderList = orders.get(Integer.valueOf(editText.getTag().toString()));
        return getReceiptNumber(orderList);
      }
    })});
  }
}
