/*
 * Parsed detail of one promotion. DataBean holds the rule text, status, timing, join counts and
 * two lists: buy_list, the goods that can be ordered, and gift_list, the free goods. All fields
 * are read through getters except a buy row's number, which SaleModel.mergeDBData overwrites with
 * the cart quantity, so that step has to run before the rows are shown.
 */
package com.rs.dhb.sale.model;

import com.rs.dhb.goods.model.NOptionsResult;

import java.util.List;

/**
 * 促销活动内容（买赠、特价、团购）：规则、状态、时间（秒）、参团人数、可买商品与赠品
 */
public class SaleDetailResultNew {
    /**
     * Null when the response has no data object, so callers check it before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String promotion_id;
        /**
         * promotion_id and promotion_type go into the cart key that SaleModel builds, so the same
         * goods in two promotions stay separate entries.
         */
        private String promotion_type;
        private String promotion_name;
        private String promotion_rule;
        /**
         * promotion_status is a string here, unlike the int status in FullDiscountsResult, so
         * compare it as text.
         */
        private String promotion_status;
        private String promotion_desc;
        private String promotion_about;
        private String picture_url;
        private String share_link;
        /**
         * goods_counts, min_price and the other amounts arrive as strings and are not parsed in
         * this class.
         */
        private String goods_counts;
        private String base_units;
        private String min_price;
        private String delivery_date;
        /**
         * joined_count and virtual_joined_count are kept apart; nothing here adds them, so a
         * single displayed total has to sum both.
         */
        private int joined_count;
        private int virtual_joined_count;
        /**
         * The timestamps are in seconds, so remaining and elapsed times are plain differences. For
         * example, begin 1000, now 1600 and end 4600 give 600 s since the start and 3000 s left.
         * Using now_timestamp keeps the countdown on the server's clock rather than the device's.
         */
        private int begin_timestamp;
        private int end_timestamp;
        private int now_timestamp;
        /**
         * Either list may be null when the response omits it; mergeDBData returns early on a null
         * buy list.
         */
        private List<BuyListBean> buy_list;
        private List<GiftListBean> gift_list;

        public String getPromotion_id() {
            return promotion_id;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public String getPromotion_name() {
            return promotion_name;
        }

        public String getPromotion_rule() {
            return promotion_rule;
        }

        public String getPromotion_status() {
            return promotion_status;
        }

        public String getPromotion_desc() {
            return promotion_desc;
        }

        public String getPromotion_about() {
            return promotion_about;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getShare_link() {
            return share_link;
        }

        public String getGoods_counts() {
            return goods_counts;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getMin_price() {
            return min_price;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public int getJoined_count() {
            return joined_count;
        }

        public int getVirtual_joined_count() {
            return virtual_joined_count;
        }

        public int getBegin_timestamp() {
            return begin_timestamp;
        }

        public int getEnd_timestamp() {
            return end_timestamp;
        }

        public int getNow_timestamp() {
            return now_timestamp;
        }

        public List<BuyListBean> getBuy_list() {
            return buy_list;
        }

        public List<GiftListBean> getGift_list() {
            return gift_list;
        }

        /**
         * One orderable goods row; together with the promotion's id and type, its goods_id and
         * price_id find its cart entry.
         */
        public static class BuyListBean {
            private String goods_id;
            private String price_id;
            private String options_id;
            private String goods_name;
            private String goods_picture;
            private String options_str;
            private String goods_price;
            private String promotion_price;
            /**
             * Starts as the response value and is replaced by the cart quantity when mergeDBData
             * finds a cart entry; rows that are not in the cart keep the response value.
             */
            private String number;
            private String order_units;
            private String base_units;
            private String container_units;
            /**
             * conversion_number is text and must be parsed before any unit arithmetic.
             */
            private String conversion_number;
            /**
             * units_price is one object, a unit name with its rate, not a list.
             */
            private UnitsPriceBean units_price;
            /**
             * Reuses NOptionsResult.NumberPrice, so these entries have the same fields as in
             * NOptionsResult.
             */
            private List<NOptionsResult.NumberPrice> number_price;
            /**
             * client_quota, purchased_num, available_number and min_order are strings; nothing
             * here checks number against them.
             */
            private String client_quota;
            private String purchased_num;
            private String sell_out;
            private String available_number;
            private String min_order;
            private String is_double_sell;

            public String getGoods_id() {
                return goods_id;
            }

            public String getPrice_id() {
                return price_id;
            }

            public String getOptions_id() {
                return options_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getOptions_str() {
                return options_str;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getPromotion_price() {
                return promotion_price;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getOrder_units() {
                return order_units;
            }

            public String getBase_units() {
                return base_units;
            }

            public String getContainer_units() {
                return container_units;
            }

            public String getConversion_number() {
                return conversion_number;
            }

            public UnitsPriceBean getUnits_price() {
                return units_price;
            }

            public List<NOptionsResult.NumberPrice> getNumber_price() {
                return number_price;
            }

            public String getClient_quota() {
                return client_quota;
            }

            public String getPurchased_num() {
                return purchased_num;
            }

            public String getSell_out() {
                return sell_out;
            }

            public String getAvailable_number() {
                return available_number;
            }

            public String getMin_order() {
                return min_order;
            }

            public String getIs_double_sell() {
                return is_double_sell;
            }
        }

        /**
         * A gift row has no price fields; gift_number is a string count.
         */
        public static class GiftListBean {
            private String goods_id;
            private String goods_name;
            private String goods_picture;
            private String options_str;
            private String gift_number;
            private String base_units;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public String getOptions_str() {
                return options_str;
            }

            public String getGift_number() {
                return gift_number;
            }

            public String getBase_units() {
                return base_units;
            }
        }

        public static class UnitsPriceBean {
            private String units_name;
            /**
             * rate_number is text; parse it before using it as a rate.
             */
            private String rate_number;

            public String getUnits_name() {
                return units_name;
            }

            public String getRate_number() {
                return rate_number;
            }
        }
    }
}
