/*
 * Holds a checkout-page response as plain Serializable beans: CheckResult carries the status
 * fields and a CheckItem payload, and CheckItem links the client with its invoice details and
 * addresses, the common settings, the goods summary, split orders, coupons, delivery options and
 * prices. Many getters swap a missing value for a default ("" or "0", an empty list, 0 or -1), so
 * callers can read fields without null checks. Some getters reformat numbers through CommonUtil,
 * and some getter and setter pairs use different types, so reading a value does not always give
 * back what was set. One getter, getSite_name, also pads its stored list in place.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.utils.CommonUtil;
import com.zenvidex.dhbplugin.text.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 结算页面数据实体类
 * */
public class CheckResult implements Serializable {
    /**
     * Changing any of the explicit serialVersionUID values in this file makes instances serialized
     * under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String          action_time;
    private String          code;
    private CheckItem       data;
    private String          message;

    public String getAction_time() {
        return action_time;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public CheckItem getData() {
        return data;
    }

    public void setData(CheckItem data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Checkout payload: the fields are filled through the setters, and several getters apply
     * defaults or type conversions described on each.
     */
    public static class CheckItem implements Serializable {
        private static final long     serialVersionUID = 2L;
    	
        private CheckClient              client;
        private CommonSet           common_set;
        private String delivery_default;
        
        private DistributionMode                 distribution_mode_lists;
        private Goods            goods;
        private String           is_success;
        /**
         * Two separate goods lists with separate accessors: list holds OOptionsResult.GoodsOrder
         * entries and list1 holds ShoppingCarItem entries.
         */
        private List<OOptionsResult.GoodsOrder> list;
        private List<ShoppingCarItem> list1;
        private String           sale_price;          // 优惠总价
        private List<SplitOrder> split_order;
        private String    split_order_version;
        private String          total_price;         // 订单总价
        private String          count;             //订单总购买量
        private List<String>      delivery;             //物流方式
        private String      delivery_date;                 //订货日期
        private List<CouponListBean> coupon_list;
        private String grant_coupon_id;
        /**
         * Kept as text even though getCoupon and setCoupon work in double, so every read parses it
         * again.
         */
        private String           coupon;//用户选择的优惠券的优惠金额,不选是0


        public CheckClient getClient() {
			return client;
		}

		public void setClient(CheckClient client) {
			this.client = client;
		}

		public CommonSet getCommon_set() {
			return common_set;
		}

		public void setCommon_set(CommonSet common_set) {
			this.common_set = common_set;
		}

		public Goods getGoods() {
            return goods;
        }

        public void setGoods(Goods goods) {
            this.goods = goods;
        }

        public String getIs_success() {
            return is_success;
        }

        public void setIs_success(String is_success) {
            this.is_success = is_success;
        }

        public List<OOptionsResult.GoodsOrder> getList() {
            return list;
        }

        public void setList(List<OOptionsResult.GoodsOrder> list) {
            this.list = list;
        }
        
        public List<ShoppingCarItem> getList1() {
            return list1;
        }

        /**
         * The parameter is named list, but only list1 is written; the field list is untouched.
         */
        public void setList1(List<ShoppingCarItem> list) {
            this.list1 = list;
        }

        public String getSale_price() {
            // Both null and "" become "0", so callers always get a numeric-looking string; any
            // other content is returned as is.
            if(sale_price == null || sale_price.equals("")) {
                return "0";
            }
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public List<SplitOrder> getSplit_order() {
            // A null field yields a new empty list on every call that is not stored, so items
            // added to it are lost until setSplit_order is called.
            return split_order == null ? new ArrayList<>() : split_order;
        }

        public void setSplit_order(List<SplitOrder> split_order) {
            this.split_order = split_order;
        }

        public String getSplit_order_version() {
            return split_order_version == null ? "" : split_order_version;
        }

        public void setSplit_order_version(String split_order_version) {
            this.split_order_version = split_order_version;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<String> getDelivery() {
            return delivery;
        }

        public void setDelivery(List<String> delivery) {
            this.delivery = delivery;
        }
        public String getDelivery_default() {
            return delivery_default;
        }

        public void setDelivery_default(String delivery_default) {
            this.delivery_default = delivery_default;
        }
        public String getDelivery_date() {
            return delivery_date;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }
        public DistributionMode getDistribution_mode_lists() {
            return distribution_mode_lists;
        }

        public void setDistribution_mode_lists(DistributionMode distribution_mode_lists) {
            this.distribution_mode_lists = distribution_mode_lists;
        }
        /**
         * Returns 0 when StringUtils.isEmpty reports the text empty; otherwise Double.parseDouble
         * runs and throws NumberFormatException for non-numeric text.
         */
        public double getCoupon() {
            if(StringUtils.isEmpty(coupon)){
                return 0;
            }else {
                return Double.parseDouble(coupon);
            }
        }

        public void setCoupon(double coupon) {
            // String concatenation of a double keeps a decimal part, e.g. 5 is stored as "5.0",
            // which getCoupon parses back to 5.0.
            this.coupon = coupon + "" ;
        }
        
		public List<CouponListBean> getCoupon_list() {
			return coupon_list;
		}

		public void setCoupon_list(List<CouponListBean> coupon_list) {
			this.coupon_list = coupon_list;
		}

		/**
		 * Takes a String, while the getter below returns int, so the two do not form a matching
		 * property pair.
		 */
		public void setGrant_coupon_id(String grant_coupon_id) {
			this.grant_coupon_id = grant_coupon_id;
		}
		
		public int getGrant_coupon_id() {
	        // An empty value maps to -1; otherwise Integer.parseInt runs, e.g. "12" gives 12,
	        // while "12.0" or non-numeric text throws NumberFormatException.
	        if(StringUtils.isEmpty(grant_coupon_id)){
	            return -1;
	        }else {
	            return Integer.parseInt(grant_coupon_id);
	        }
	}

    }

	/**
	 * Client data for checkout: a list of addresses plus invoice and bank details.
	 */
	public static class CheckClient implements Serializable {
        private static final long serialVersionUID = 4L;
        private List<CheckAddress>  address;

        private String taxpayer_number; //纳税人识别号
        private String bank_account;    //账号
        private String account_name;    //开户名称
        private String bank;            //开户银行
        private String register_address;  //注册地址
        private String register_tel;      //注册电话
        private String invoice_title;     //发票抬头
		private String invoiceType;
		
		public String getInvoiceType() {
			return invoiceType;
		}

		public void setInvoiceType(String invoiceType) {
			this.invoiceType = invoiceType;
		}
		private String invoiceContent;
		public String getInvoiceContent() {
			return invoiceContent;
		}

		public void setInvoiceContent(String invoiceContent) {
			this.invoiceContent = invoiceContent;
		}
        public List<CheckAddress> getAddress() {
            return address;
        }

        public void setAddress(List<CheckAddress> address) {
            this.address = address;
        }

        public String getTaxpayer_number() {
            return taxpayer_number;
        }

        public void setTaxpayer_number(String taxpayer_number) {
            this.taxpayer_number = taxpayer_number;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getRegister_address() {
            // register_address and register_tel come back as "" when unset, while the other
            // invoice and bank getters here return null.
            return register_address == null ? "" : register_address;
        }

        public void setRegister_address(String register_address) {
            this.register_address = register_address;
        }

        public String getRegister_tel() {
            return register_tel == null ? "" : register_tel;
        }

        public void setRegister_tel(String register_tel) {
            this.register_tel = register_tel;
        }

        public String getInvoice_title() {
            return invoice_title;
        }

        public void setInvoice_title(String invoice_title) {
            this.invoice_title = invoice_title;
        }
    }

    /**
     * One address entry in CheckClient's address list; every field is a raw string passed through
     * unchanged.
     */
    public static class CheckAddress implements Serializable {
        private static final long serialVersionUID = 3L;

        private String address; // 完整地址
        private String address_detail; // 详细地址
        private String address_id;
        private String city_id;
        private String phone;
        private String contact;
        private String consignee;//收货人
        /**
         * Held as a String, not a boolean, so callers compare its text.
         */
        private String is_default;//是否默认地址

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public void setAddress_detail(String address_detail) {
            this.address_detail = address_detail;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }

    /**
     * Invoice and freight settings, all stored and returned as raw strings.
     */
    public static class CommonSet implements Serializable {
        private static final long serialVersionUID = 5L;

        private String plain_invoice_point;
        private String plain_invoice;
        private String added_tax_invoice_point;
        private String  added_tax_invoice;
        private String      freight_set;     //运费设置

        public String getPlain_invoice_point() {
            return plain_invoice_point;
        }

        public void setPlain_invoice_point(String plain_invoice_point) {
            this.plain_invoice_point = plain_invoice_point;
        }

        public String getPlain_invoice() {
            return plain_invoice;
        }

        public void setPlain_invoice(String plain_invoice) {
            this.plain_invoice = plain_invoice;
        }

        public String getAdded_tax_invoice_point() {
            return added_tax_invoice_point;
        }

        public void setAdded_tax_invoice_point(String added_tax_invoice_point) {
            this.added_tax_invoice_point = added_tax_invoice_point;
        }

        public String getAdded_tax_invoice() {
            return added_tax_invoice;
        }

        public void setAdded_tax_invoice(String added_tax_invoice) {
            this.added_tax_invoice = added_tax_invoice;
        }

        public String getFreight_set() {
            return freight_set;
        }

        public void setFreight_set(String freight_set) {
            this.freight_set = freight_set;
        }

        /**
         * Static accessor that always returns 5, this class's own serialVersionUID.
         */
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }
    }

    /**
     * Goods summary; unlike CheckItem, this class and its nested beans declare no
     * serialVersionUID, so Java derives one from the class structure.
     */
    public static class Goods implements Serializable {
        private List<ListBean> list;

        /**
         * Stored as double but exposed by getTotal_count as a formatted String, while the setter
         * takes a double.
         */
        private double        total_count; // 数量
        private int        type_count;  // 条目数量

        /**
         * The getter is named getGoodsList while the setter is setList, so code reading the items
         * must call getGoodsList.
         */
        public List<ListBean> getGoodsList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getTotal_count() {
            // String.valueOf turns the double into text first, e.g. 3 becomes "3.0", and that text
            // is passed to CommonUtil.roundBySystemNoZeroEnd.
            return CommonUtil.roundBySystemNoZeroEnd(String.valueOf(total_count));
        }

        public void setTotal_count(double total_count) {
            this.total_count = total_count;
        }

        public int getType_count() {
            return type_count;
        }

        public void setType_count(int type_count) {
            this.type_count = type_count;
        }

        /**
         * One goods line; also reused as the item type of SplitOrder.list.
         */
        public static class ListBean implements Serializable {

            private String              goods_id;
            private String              goods_type;        //商品类型
            private String              category_id;
            private String              brand_id;
            private String              goods_name;        //商品名称
            private String              goods_picture;     //商品图片
            private String              base_units;        //单位
            private int                 is_multi;
            /**
             * Has no accessor of its own and is read only by getGoods_type.
             */
            private String type;              //package 套餐
            private List<OptionDataBean> option_data;      //商品的属性集合
            
            public String getBase_units() {
                return base_units;
            }

            public void setBase_units(String base_units) {
                this.base_units = base_units;
            }

            public String getBrand_id() {
                // brand_id and category_id come back as "" when unset; goods_id, goods_name and
                // goods_picture may return null.
                return brand_id == null ? "" : brand_id;
            }

            public void setBrand_id(String brand_id) {
                this.brand_id = brand_id;
            }

            public String getCategory_id() {
                return category_id == null ? "" : category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }
            

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_picture() {
                return goods_picture;
            }

            public void setGoods_picture(String goods_picture) {
                this.goods_picture = goods_picture;
            }

            public String getGoods_type() {
            	// When type is "package" that value replaces goods_type; with the constant on the
            	// left, a null type simply falls through to goods_type.
            	if("package".equals(type)){
            		return type;
            	}else{
            		return this.goods_type;
            	}
            }

            public void setGoods_type(String goods_type) {
                this.goods_type = goods_type;
            }

            
            public int getIs_multi() {
				return is_multi;
			}

			public void setIs_multi(int is_multi) {
				this.is_multi = is_multi;
			}

			public List<OptionDataBean> getOption_data() {
                return option_data;
            }

            public void setOption_data(List<OptionDataBean> option_data) {
                this.option_data = option_data;
            }

            /**
             * One option of a goods line, with its name, quantity, unit and price fields.
             */
            public static class OptionDataBean implements Serializable {
                /**
                 * options_name : 属性描述
                 * number : 属性的数量
                 * units : 属性的单位
                 */

                private String options_name;
                private String number;
                private String units;
                /**
                 * Single backing field for both the whole price and the discount price accessors.
                 */
                private String whole_price;
                private String rate_number;
                public String getRate_number() {
                    return rate_number == null ? "" : rate_number;
                }

                public void setRate_number(String rate_number) {
                    this.rate_number = rate_number;
                }
                // 折扣价由 whole_price 按系统精度换算
                public String getDiscount_price() {
                    // Passes the raw field, which may be null, whereas getWhole_price turns null
                    // into "".
                    return CommonUtil.roundPriceBySystem(whole_price);
                }
                public String getWhole_price() {
                    return whole_price == null ? "" : whole_price;
                }

                public void setWhole_price(String whole_price) {
                    this.whole_price = whole_price;
                }

                /**
                 * Writes whole_price, so setDiscount_price and setWhole_price overwrite each other
                 * and the last call wins.
                 */
                public void setDiscount_price(String discount_price) {
                    this.whole_price = discount_price;
                }

                public String getOptions_name() {
                    return options_name;
                }

                public void setOptions_name(String options_name) {
                    this.options_name = options_name;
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

                public void setUnits(String units) {
                    this.units = units;
                }
            }
        }

    }

    /**
     * 优惠券的bean属性
     */
    public static class CouponListBean implements Serializable {

        /**
         * Coupon entry; coupon_id, deploy_type and deploy_value come back as "" when unset, and
         * the other strings may return null.
         */
        private String coupon_id;
        private String coupon_name;
        private String start_date;
        private String end_date;
        private String explanation;
        /**
         * The amount is an int here, while limit_value stays a String.
         */
        private int value;
        private String limit_value;
        private String deploy_type;
        private String deploy_value;
        private List<String> site_name;
        /**
         * An int here, whereas CheckItem keeps its grant_coupon_id as a String and converts it on
         * read.
         */
        private int grant_coupon_id;       
        private String is_default;//0 默认，1非默认
        private String is_ok; // 0 可以用，1 不可以用

        /**
         * Has no counterpart among the other coupon fields and is changed only through
         * setShowExplain.
         */
        private boolean showExplain; //说明是否打开了

        public boolean isShowExplain() {
            return showExplain;
        }

        public void setShowExplain(boolean showExplain) {
            this.showExplain = showExplain;
        }


        public int getGrant_coupon_id() {
            return grant_coupon_id;
        }

        public void setGrant_coupon_id(int grant_coupon_id) {
            this.grant_coupon_id = grant_coupon_id;
        }
        public String getCoupon_id() {
            return coupon_id == null ? "" : coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getIs_ok() {
            return is_ok;
        }

        public void setIs_ok(String is_ok) {
            this.is_ok = is_ok;
        }

        // 补足到至少三个元素
        public List<String> getSite_name() {
            // Pads the stored list itself, not a copy: null or empty becomes three "" entries,
            // ["A"] becomes ["A","",""], and three or more stay as they are. A list given to
            // setSite_name that does not support add makes this throw
            // UnsupportedOperationException.
            if(site_name == null || site_name.isEmpty()) {
                site_name = new ArrayList<>();
                site_name.add("");
                site_name.add("");
                site_name.add("");
            }else if(site_name.size() == 1) {
                site_name.add("");
                site_name.add("");
            }else if(site_name.size() == 2) {
                site_name.add("");
            }
            return site_name;
        }

        public void setSite_name(List<String> site_name) {
            this.site_name = site_name;
        }

        public String getExplanation() {
            return explanation;
        }

        public void setExplanation(String explanation) {
            this.explanation = explanation;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getLimit_value() {
            return limit_value;
        }

        public void setLimit_value(String limit_value) {
            this.limit_value = limit_value;
        }

        public String getDeploy_type() {
            return deploy_type == null ? "" : deploy_type;
        }

        public void setDeploy_type(String deploy_type) {
            this.deploy_type = deploy_type;
        }

        public String getDeploy_value() {
            return deploy_value == null ? "" : deploy_value;
        }

        public void setDeploy_value(String deploy_value) {
            this.deploy_value = deploy_value;
        }
    }
    
    //拆单列表数据模块
    public static class SplitOrder implements Serializable {

        /**
         * Split-order group; every getter turns null into "" and only the price and fee getters
         * reformat their values.
         */
        private String          split_type_id;
        private String          split_type_name;
        private String          type_count;
        private String          total_count;
        private String          total_price;
        private String          sale_price;
        private String          s_fee;
        private String          y_fee;
        private String          y_fee_tips;
        private String          remark;
        private String          remarkHint;
        private String          remarkTips;
        private List<Goods.ListBean> list;

        public String getSplit_type_id() {
            return split_type_id == null ? "" : split_type_id;
        }

        public void setSplit_type_id(String split_type_id) {
            this.split_type_id = split_type_id;
        }

        public String getSplit_type_name() {
            return split_type_name == null ? "" : split_type_name;
        }

        public void setSplit_type_name(String split_type_name) {
            this.split_type_name = split_type_name;
        }

        public String getType_count() {
            return type_count == null ? "" : type_count;
        }

        public void setType_count(String type_count) {
            this.type_count = type_count;
        }

        public String getTotal_count() {
            return total_count == null ? "" : total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getTotal_price() {
            // total_price, s_fee and y_fee pass through CommonUtil.roundBySystemNoZeroEnd with the
            // argument 1, while sale_price and the counts are returned unformatted.
            return total_price == null ? "" : CommonUtil.roundBySystemNoZeroEnd(total_price, 1);
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getSale_price() {
            return sale_price == null ? "" : sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public String getS_fee() {
            return s_fee == null ? "" : CommonUtil.roundBySystemNoZeroEnd(s_fee, 1);
        }

        public void setS_fee(String s_fee) {
            this.s_fee = s_fee;
        }

        public String getY_fee() {
            return y_fee == null ? "" : CommonUtil.roundBySystemNoZeroEnd(y_fee, 1);
        }

        public void setY_fee(String y_fee) {
            this.y_fee = y_fee;
        }

        public String getY_fee_tips() {
            return y_fee_tips == null ? "" : y_fee_tips;
        }

        public void setY_fee_tips(String y_fee_tips) {
            this.y_fee_tips = y_fee_tips;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemarkHint() {
            return remarkHint == null ? "" : remarkHint;
        }

        public void setRemarkHint(String remarkHint) {
            this.remarkHint = remarkHint;
        }

        public String getRemarkTips() {
            return remarkTips == null ? "" : remarkTips;
        }

        public void setRemarkTips(String remarkTips) {
            this.remarkTips = remarkTips;
        }

        public List<Goods.ListBean> getList() {
            // As in getSplit_order, a null field yields a new empty list that is not kept, so
            // changes to it do not persist.
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<Goods.ListBean> list) {
            this.list = list;
        }
    }
}
