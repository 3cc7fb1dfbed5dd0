/*
 * Serializable address record, so it can travel in an Intent. The snake_case fields have getters
 * only, while the camelCase location fields can also be set.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * A receiving address of the client.
 */
public class AddressModel implements Serializable {
    private String address_id;
    private String city_id;
    private String address;
    private String address_detail;
    private String consignee;
    private String contact;
    private String phone;
    /**
     * cityId and districtId are separate from city_id. Nothing here copies one into the other, so
     * a caller must read the field it set.
     */
    private String cityId;
    private String districtId;
    /**
     * The coordinates are primitives that default to 0.0, so an address never given a location
     * reads 0.0, 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    /**
     * These location fields share their names with fields of MapContentModel. Their setters are
     * the only way they change.
     */
    private String detailAddr;
    private String simpleAddr;
    private String provice;
    private String city;
    private String district;

    public String getAddress_id() {
        return address_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public void setSimpleAddr(String simpleAddr) {
        this.simpleAddr = simpleAddr;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
