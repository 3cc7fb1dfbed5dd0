/*
 * Renders a manager-side list of payment submission records. Each row shows the payment's type,
 * status, time and amount, shows or hides action buttons by status code, and can expand a detail
 * block of payment info with image thumbnails. getView reuses row views through a Holder whose
 * fields ButterKnife binds once per inflated view, then rebinds every widget for that row's
 * payment. Taps on row buttons go, with the payment and an action string, to the
 * OnPayActionListener given at construction, and tapping a thumbnail opens a preview over all of
 * that payment's images.
 */
package com.rs.dhb.base.adapter.homefragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.adapter.ResourceImageAdapter;
import com.rs.dhb.me.bean.BudgeDetailResult;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.view.ImagePreviewDialog;
import com.zenvidex.dhbplugin.collection.CollectionUtils;
import com.zenvidex.dhbplugin.text.StringUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import rs.dhb.manager.order.model.MBudgeResult;

/* 管理端 付款提交记录列表
 */
public class MPayRecordAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, not a copy; getCount and getItem read it directly, so
     * changes to it appear after notifyDataSetChanged.
     */
    private List<OrderPaymentResult.OrderPayments> payList;
    /**
     * May be null; each click handler checks it first, so taps then do nothing.
     */
    private OnPayActionListener actionListener;
    public MPayRecordAdapter(List<OrderPaymentResult.OrderPayments> payList, OnPayActionListener actionListener) {
        this.payList = payList;
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return payList.size();
    }

    @Override
    public Object getItem(int position) {
        return payList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates only when no recycled view is offered; the Holder stored as the view's tag lets
        // later binds skip the ButterKnife lookups.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_pay_reord_lv_layout,parent,false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        final OrderPaymentResult.OrderPayments payment = payList.get(position);
        // Every setter runs on each bind, so a recycled row never keeps text from the payment it
        // showed before.
        holder.numberV.setText(payment.getType_id());
        holder.statusV.setText(payment.getStatus());
        holder.timeV.setText(payment.getCreate_date());
        // An amount of "120.00" is shown as "¥ 120.00".
        holder.priceV.setText("¥ " + payment.getAmount());
        // The colour follows the display status text, not the status code: pending-confirmation
        // text is orange-red, confirmed text is black and anything else is grey. A null status
        // throws NullPointerException, as any switch on a null String does.
        switch (payment.getStatus()){
            case "待确认":
                holder.statusV.setTextColor(Color.parseColor("#FF6645"));
                break;
            case "已确认":
                holder.statusV.setTextColor(Color.parseColor("#000000"));
                break;
            default:
                holder.statusV.setTextColor(Color.parseColor("#999999"));
        }
        // The buttons follow the status code: a receipted payment offers only revert, a pending
        // one offers cancel and confirm, and a canceled one offers none. Any other code matches no
        // case and leaves the three buttons as this row view last had them.
        switch (payment.getStatus_code()){
            case "pend_receipted":
                holder.revertBtn.setVisibility(View.VISIBLE);
                holder.cancelBtn.setVisibility(View.GONE);
                holder.confirmBtn.setVisibility(View.GONE);
                break;
            case "pend_receipt":
                holder.revertBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.VISIBLE);
                holder.confirmBtn.setVisibility(View.VISIBLE);
                break;
            case "canceled":
                holder.revertBtn.setVisibility(View.GONE);
                holder.cancelBtn.setVisibility(View.GONE);
                holder.confirmBtn.setVisibility(View.GONE);
                break;
        }
        // The detail block needs both attached pay info and the payment's show flag; otherwise it
        // is hidden, so a recycled row does not display another payment's details.
        if (payment.getPayInfo() != null && payment.isNeedShowPayInfo()){
            holder.payInfoLayout.setVisibility(View.VISIBLE);
            bindPayInfo(holder,payment);
        }else {
            holder.payInfoLayout.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so each lambda captures this row's payment; the
        // action string tells the listener which button fired.
        holder.moreBtn.setOnClickListener(v -> {
            if (actionListener != null){
                actionListener.onPayAction(payment,"more");
            }
        });
        holder.revertBtn.setOnClickListener(v -> {
            if (actionListener != null){
                actionListener.onPayAction(payment,"revert");
            }
        });
        holder.cancelBtn.setOnClickListener(v -> {
            if (actionListener != null){
                actionListener.onPayAction(payment,"cancel");
            }
        });
        holder.confirmBtn.setOnClickListener(v -> {
            if (actionListener != null){
                actionListener.onPayAction(payment,"confirm");
            }
        });
        return convertView;
    }

    /**
     * Fills the detail block from the payment's pay info. The order count is always set. Each
     * other line is shown with its label only when its value is non-empty and hidden otherwise,
     * e.g. an amount of "50" becomes "支付金额：50".
     */
    private void bindPayInfo(Holder holder , OrderPaymentResult.OrderPayments payments){
        MBudgeResult.MBudgeData payInfo = payments.getPayInfo();
        holder.pay_num.setText(payInfo.getOrders_num());
        if (!StringUtils.isEmpty(payInfo.getType_id())){
            holder.pay_method.setVisibility(View.VISIBLE);
            holder.pay_method.setText("支付方式：" + payInfo.getType_id());
        }else {
            holder.pay_method.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(payInfo.getAmount())){
            holder.pay_money.setVisibility(View.VISIBLE);
            holder.pay_money.setText("支付金额：" + payInfo.getAmount());
        }else {
            holder.pay_money.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(payInfo.getAccount_number())){
            holder.receive_account.setVisibility(View.VISIBLE);
            holder.receive_account.setText("收款账号：" + payInfo.getAccount_number());
        }else {
            holder.receive_account.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(payInfo.getAccount_name())){
            holder.receive_account_name.setVisibility(View.VISIBLE);
            holder.receive_account_name.setText("账号名称：" + payInfo.getAccount_name());
        }else {
            holder.receive_account_name.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(payInfo.getBank_name())){
            holder.receive_account_bank.setVisibility(View.VISIBLE);
            holder.receive_account_bank.setText("开户银行：" + payInfo.getBank_name());
        }else {
            holder.receive_account_bank.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(payInfo.getCreate_date())){
            holder.submit_time.setVisibility(View.VISIBLE);
            holder.submit_time.setText("提交支付时间：" + payInfo.getCreate_date());
        }else {
            holder.submit_time.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(payInfo.getCancel_date())){
            holder.cancel_time.setVisibility(View.VISIBLE);
            holder.cancel_time.setText("取消时间：" + payInfo.getCancel_date());
        }else {
            holder.cancel_time.setVisibility(View.GONE);
        }

        // The review time also needs the receipted status code, so an update date on a pending or
        // canceled payment stays hidden.
        if (!StringUtils.isEmpty(payInfo.getUpdate_date()) && "pend_receipted".equals(payments.getStatus_code())){
            holder.check_time.setVisibility(View.VISIBLE);
            holder.check_time.setText("审核确认时间：" + payInfo.getUpdate_date());
        }else {
            holder.check_time.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(payInfo.getCancel_reason())){
            holder.cancel_reason.setVisibility(View.VISIBLE);
            holder.cancel_reason.setText("取消原因：" + payInfo.getCancel_reason());
        }else {
            holder.cancel_reason.setVisibility(View.GONE);
        }

        // Thumbnails come from the resource list through ResourceImageAdapter; the flow layout
        // gets a new adapter and click listener on every bind.
        if (!CollectionUtils.isEmpty(payInfo.getResource())){
            holder.img_layout.setVisibility(View.VISIBLE);
            holder.extra_imgs.setAdapter(new ResourceImageAdapter(payInfo.getResource()));
            holder.extra_imgs.setOnTagClickListener((view, position, parent) -> {
                // Paths are gathered at tap time by casting each resource to ImageResource, so
                // every element must be that type or the cast throws; returning true marks the tap
                // as handled.
                int size = payInfo.getResource().size();
                String [] imgs = new String[size];
                for (int i = 0; i < size ; i++){
                    imgs[i] = ((BudgeDetailResult.ImageResource) payInfo.getResource().get(i)).getFile_path();
                }
                showImagePreview(position,parent,imgs);
                return true;
            });
        }else {
            holder.img_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a preview dialog holding all given URLs and shows it anchored to the given view at
     * the tapped index, e.g. tapping the second of three thumbnails passes position 1.
     */
    private void showImagePreview(int position , View view, String... urls){
        ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(view.getContext(),urls);
        imagePreviewDialog.setAnimationStyle(R.style.DialogAnim);
        imagePreviewDialog.showAt(view,position);
    }

    /**
     * Caches one row's widgets; the constructor binds each annotated field to the view with that
     * id inside the inflated row.
     */
    class Holder{
        @BindView(R.id.pay_rcd_title_name)
        TextView numberV;
        @BindView(R.id.pay_rcd_title_status)
        TextView statusV;
        @BindView(R.id.pay_rcd_time)
        TextView timeV;
        @BindView(R.id.pay_rcd_price)
        TextView priceV;
        @BindView(R.id.cancel)
        TextView cancelBtn;
        @BindView(R.id.confirm_pay)
        TextView confirmBtn;
        @BindView(R.id.revert)
        TextView revertBtn;
        @BindView(R.id.more_btn)
        TextView moreBtn;
        @BindView(R.id.pay_info_layout)
        LinearLayout payInfoLayout;
        @BindView(R.id.pay_num)
        TextView pay_num;
        @BindView(R.id.pay_method)
        TextView pay_method;
        @BindView(R.id.pay_money)
        TextView pay_money;
        @BindView(R.id.receive_account)
        TextView receive_account;
        @BindView(R.id.receive_account_name)
        TextView receive_account_name;
        @BindView(R.id.receive_account_bank)
        TextView receive_account_bank;
        @BindView(R.id.submit_time)
        TextView submit_time;
        @BindView(R.id.cancel_time)
        TextView cancel_time;
        @BindView(R.id.check_time)
        TextView check_time;
        @BindView(R.id.cancel_reason)
        TextView cancel_reason;
        @BindView(R.id.img_layout)
        LinearLayout img_layout;
        @BindView(R.id.extra_imgs)
        TagFlowLayout extra_imgs;


        public Holder(View view) {
            ButterKnife.bind(this,view);
        }
    }

    /**
     * Receives button taps from rows; action is one of "more", "revert", "cancel" or "confirm".
     */
    public interface OnPayActionListener {
        void onPayAction(OrderPaymentResult.OrderPayments payment, String action);
    }
}
