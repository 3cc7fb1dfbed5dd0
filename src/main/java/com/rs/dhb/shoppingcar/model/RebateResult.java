/*
 * Holds a rebate reply: code, message and a DataBean with the enable flag, the balance, its
 * version number, the spend rule and the rule's text lines. Only data has a getter on the outer
 * class, so every value is read through getData(). There are no setters, so whatever parses the
 * reply fills the fields directly.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of rebateSpendInfo: whether rebates may pay part of an order, the spend rule and the
 * client's rebate balance.
 */
public class RebateResult {
    private String code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String app_enable;
        private double rebate_balance;
        private int rebate_balance_version;
        private RuleBean rule;
        private List<String> rule_desc;

        public String getApp_enable() {
            return app_enable;
        }

        public double getRebate_balance() {
            return rebate_balance;
        }

        public int getRebate_balance_version() {
            return rebate_balance_version;
        }

        public RuleBean getRule() {
            return rule;
        }

        public List<String> getRule_desc() {
            return rule_desc;
        }

        /** The rebate spend rule, with the fields of the points rule. */
        public static class RuleBean extends IntegralResult.DataBean.RuleBean {
        }
    }
}
