/*
 * Holds an address recognised from text, split into contact, phone, city and detail, and passed as
 * Serializable content. city_id and city_name come as a pair, so a form can select the city by id
 * and show its name.
 */
package rs.dhb.manager.order.model;

import java.io.Serializable;

/**
 * 一键识别地址的结果：联系人、电话、城市、详细地址
 */
public class AddressAipModel implements Serializable {
    private String person;
    private String phonenum;
    private String city_id;
    private String city_name;
    private String detail;

    public String getPerson() {
        return person;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDetail() {
        return detail;
    }
}
