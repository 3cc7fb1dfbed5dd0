/*
 * Reads the old cart reply through Gson-annotated fields and reuses NewCartResult's row type, so
 * both cart screens handle the same ListBean objects. OCartData exposes the rows, works out the
 * invalid rows on first request and reads the total under either of two keys; OCartoption is a
 * separate option record built by its constructor.
 */
package com.rs.dhb.shoppingcar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The old cart screen's reply (cart/getCart): the cart's rows, the collaborator notice, the notice,
 * the total and the cart mark handed on to checkout.
 */
public class OCartResult implements Serializable {

    private String code;
    private String message;
    private OCartData data;

    public OCartData getData() {
        return data;
    }

    public static class OCartData implements Serializable {
        private List<NewCartResult.DataBean.ListBean> list;
        private List<NewCartResult.DataBean.ListBean> invalid_list;
        private String collaborator;
        private String notice;
        /**
         * Gson fills total_price from either key; if a reply holds both, the one read last wins,
         * and writing out always uses total_price.
         */
        @SerializedName(value = "total_price", alternate = {"select_total_money"})
        private String total_price;
        private String cart_mark;

        public List<NewCartResult.DataBean.ListBean> getList() {
            return list;
        }

        /** getCart lists the rows that can no longer be ordered among the others (template invalid_goods). */
        public List<NewCartResult.DataBean.ListBean> getInvalid_list() {
            // Filters only once: when the reply gave no invalid_list, the first call scans list
            // and caches the matches, so later calls return that same list even if list changed
            // meanwhile. A reply that does carry invalid_list is returned untouched, and with both
            // lists null the result is null. For rows with templates goods, invalid_goods, line,
            // invalid_goods it caches the two invalid_goods rows.
            if (invalid_list == null && list != null) {
                invalid_list = new ArrayList<>();
                for (NewCartResult.DataBean.ListBean row : list) {
                    if ("invalid_goods".equals(row.getTemplate_id())) {
                        invalid_list.add(row);
                    }
                }
            }
            return invalid_list;
        }

        public String getCollaborator() {
            return collaborator;
        }

        public String getNotice() {
            return notice;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getCart_mark() {
            return cart_mark;
        }
    }

    /** One option (or the single price) of a goods row: its price id, quantity, selection and remark flag. */
    public static class OCartoption implements Serializable {
        private String price_id;
        private String options_name;
        private String number;
        private String units;
        private String price;
        /**
         * Selection and remark are strings, not booleans, unlike ListBean's is_selected.
         */
        private String is_selected;
        private String is_remark;

        /**
         * is_remark is not a constructor argument, so it stays null until setIs_remark is called.
         */
        public OCartoption(String price_id, String options_name, String number, String units, String price, String is_selected) {
            this.price_id = price_id;
            this.options_name = options_name;
            this.number = number;
            this.units = units;
            this.price = price;
            this.is_selected = is_selected;
        }

        public String getPrice_id() {
            return price_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getUnits() {
            return units;
        }

        public String getPrice() {
            return price;
        }

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        public String getIs_remark() {
            return is_remark;
        }

        public void setIs_remark(String is_remark) {
            this.is_remark = is_remark;
        }
    }
}
