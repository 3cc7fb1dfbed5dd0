/*
 * Holds one delivery address in the order's or customer's address list, passed as Serializable.
 * Everything, including the default flag, is text, so is_default is compared as a string, and
 * address_id identifies which entry was chosen.
 */
package rs.dhb.manager.order.model;

import java.io.Serializable;

/**
 * 订单 / 客户的收货地址（OrderManager/ordersAddressList 的 addresslist）
 */
public class MOrderAddressModel implements Serializable {
    private String address_id;
    private String consignee;
    private String consignee_contact;
    private String consignee_phone;
    private String city_name;
    private String address;
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsignee_contact() {
        return consignee_contact;
    }

    public String getConsignee_phone() {
        return consignee_phone;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }
}
