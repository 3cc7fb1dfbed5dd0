/*
 * Parsed full-reduction promotion: DataBean carries the display fields, timing and status, and
 * promotion_rule carries the list of thresholds with their reductions; everything is read through
 * getters and nothing is changed here.
 */
package com.rs.dhb.sale.model;

import java.util.List;

/**
 * 满减活动详情：图片、名称、起止日期、每日时段与倒计时（秒）、状态（1 未开始、2 进行中、3 已结束）、说明与满减规则
 */
public class FullDiscountsResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String promotion_id;
        private String img;
        private String name;
        private String start_date;
        private String end_date;
        private String scope_time;
        /**
         * countdown is a number, while countdown_trans is a separate text field from the response;
         * this code does not derive one from the other.
         */
        private long countdown;
        private String countdown_trans;
        /**
         * status is an int, so a missing value parses to 0, which is none of 1, 2 or 3.
         */
        private int status;
        private String desc;
        private List<RuleBean> promotion_rule;
        /**
         * is_day_loop is a string flag and loop_trans its text; neither is interpreted here.
         */
        private String is_day_loop;
        private String loop_trans;
        private String share_link;

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getScope_time() {
            return scope_time;
        }

        public long getCountdown() {
            return countdown;
        }

        public String getCountdown_trans() {
            return countdown_trans;
        }

        public int getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }

        public List<RuleBean> getPromotion_rule() {
            return promotion_rule;
        }

        public String getIs_day_loop() {
            return is_day_loop;
        }

        public String getLoop_trans() {
            return loop_trans;
        }

        public String getShare_link() {
            return share_link;
        }
    }

    /**
     * Both amounts are strings, so they must be parsed before an order total can be compared with
     * full_amount.
     */
    public static class RuleBean {
        private String full_amount;
        private String discount_amount;

        public String getFull_amount() {
            return full_amount;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }
    }
}
