/*
 * Models a freight response: the Freight payload carries the free-shipping amount, the freight
 * charge, the free_type and a string-keyed map of SplitOrderFreight rules. Freight's getters turn
 * the stored text into doubles, using 0 for empty values. Outside FreightBean itself, only data is
 * reachable through a getter.
 */
package com.rs.dhb.shoppingcar.model;

import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.Map;

public class FreightBean {

    private String action_time;
    private String code;
    private Freight data;
    private String message;

    public Freight getData() {
        return data;
    }

    /**
     * A freight rule for one split-order group; every getter turns null into "" and does no
     * parsing.
     */
    public static class SplitOrderFreight{
        private String enable;
        private String free;//最高免费额度
        private String free_type;//运费类型
        private String freight;//费率
        private String rule_id;//规则ID

        public String getEnable() {
            return enable == null ? "" : enable;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public String getFree() {
            return free == null ? "" : free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public String getFree_type() {
            return free_type == null ? "" : free_type;
        }

        public void setFree_type(String free_type) {
            this.free_type = free_type;
        }

        public String getFreight() {
            return freight == null ? "" : freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getRule_id() {
            return rule_id == null ? "" : rule_id;
        }

        public void setRule_id(String rule_id) {
            this.rule_id = rule_id;
        }
    }

    public static class Freight {

        private String free;              //免邮额度
        private String freight;           //运费
        private String free_type;
        /**
         * Split-order freight rules looked up by string key; returned as is, possibly null.
         */
        private Map<String, SplitOrderFreight> split_order;

        public double getFree() {
            // getFree and getFreight return 0 for an empty value and otherwise call
            // Double.parseDouble, which throws NumberFormatException for non-numeric text.
            if(StringUtils.isEmpty(free)){
                return 0;
            }else {
                return Double.parseDouble(free);
            }
        }

        public double getFreight() {
            if(StringUtils.isEmpty(freight)){
                return 0;
            }else {
                return Double.parseDouble(freight);
            }
        }

        /**
         * Reads and writes the free_type field under the shorter name type.
         */
        public String getType() {
            return free_type;
        }

        public void setType(String type) {
            this.free_type = type;
        }

        public Map<String, SplitOrderFreight> getSplit_order() {
            return split_order;
        }

        public void setSplit_order(Map<String, SplitOrderFreight> split_order) {
            this.split_order = split_order;
        }
    }
}
