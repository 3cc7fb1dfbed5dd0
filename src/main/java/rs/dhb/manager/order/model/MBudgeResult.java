/*
 * Holds the detail of one payment record under data, with the amounts and dates as text, the
 * cancel information and the attached images. Both classes are Serializable, so the record can be
 * passed between screens after loading.
 */
package rs.dhb.manager.order.model;

import com.rs.dhb.me.bean.BudgeDetailResult;

import java.io.Serializable;
import java.util.List;

/**
 * 一条付款记录的详情（OrderManager/ordersPaymentContent）
 */
public class MBudgeResult implements Serializable {

    private MBudgeData data;

    public MBudgeData getData() {
        return data;
    }

    public static class MBudgeData implements Serializable {
        private String orders_num;
        private String type_id;
        private String amount;
        private String account_number;
        private String account_name;
        private String bank_name;
        private String create_date;
        /**
         * cancel_date and cancel_reason are filled only when the response sends them, so they are
         * null for a record that was never cancelled.
         */
        private String cancel_date;
        private String update_date;
        private String cancel_reason;
        /**
         * The images reuse BudgeDetailResult.ImageResource, so this record's attachments have the
         * same shape as that result's images.
         */
        private List<BudgeDetailResult.ImageResource> resource;

        public String getOrders_num() {
            return orders_num;
        }

        public String getType_id() {
            return type_id;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * amount is the only value with a setter, so it can be replaced in place, for example with
         * a formatted text, without changing the other fields.
         */
        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAccount_number() {
            return account_number;
        }

        public String getAccount_name() {
            return account_name;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getCancel_date() {
            return cancel_date;
        }

        public String getUpdate_date() {
            return update_date;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public List<BudgeDetailResult.ImageResource> getResource() {
            return resource;
        }
    }
}
