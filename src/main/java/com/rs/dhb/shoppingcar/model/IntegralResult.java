/*
 * Holds the parsed points reply, read only through getters. getData gives the DataBean, which
 * carries the client's switches and balance and nests a RuleBean with the spend limits. No member
 * has a setter, so nothing in these classes changes a value once it is in place.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of integralSpendInfo: whether points may pay part of an order, the spend rule (max share
 * of the order, points per yuan, thresholds, version) and the client's point balance.
 */
public class IntegralResult {
    private String code;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable together with RuleBean, its only custom-typed field, so the whole data object
     * can pass through Java serialization; a new field of a non-serializable type would break
     * that.
     */
    public static class DataBean implements Serializable {
        private String app_enable;
        private String client_integral_status;
        /**
         * The balance is a double while its version is an int; the switches above and the rule
         * status stay raw strings, so any check on them is a string comparison.
         */
        private double integral_balance;
        private int integral_balance_version;
        private RuleBean rule;
        private List<String> rule_desc;

        public String getApp_enable() {
            return app_enable;
        }

        public String getClient_integral_status() {
            return client_integral_status;
        }

        public double getIntegral_balance() {
            return integral_balance;
        }

        public int getIntegral_balance_version() {
            return integral_balance_version;
        }

        public RuleBean getRule() {
            return rule;
        }

        public List<String> getRule_desc() {
            return rule_desc;
        }

        /** A spend rule of points or rebates. */
        public static class RuleBean implements Serializable {
            private String status;
            private int max_rate;
            private double exchange_value;
            /**
             * Unlike balance_threshold_value, the order threshold arrives as a string and must be
             * parsed before any arithmetic.
             */
            private String order_threshold_value;
            private double balance_threshold_value;
            private int version;
            /** which goods the rule covers: all, category, brand or goods, with their ids */
            private String deploy_type;
            private String deploy_value;

            public String getDeploy_type() {
                return deploy_type;
            }

            public String getDeploy_value() {
                return deploy_value;
            }

            public String getStatus() {
                return status;
            }

            public int getMax_rate() {
                return max_rate;
            }

            public double getExchange_value() {
                return exchange_value;
            }

            public String getOrder_threshold_value() {
                return order_threshold_value;
            }

            public double getBalance_threshold_value() {
                return balance_threshold_value;
            }

            public int getVersion() {
                return version;
            }
        }
    }
}
