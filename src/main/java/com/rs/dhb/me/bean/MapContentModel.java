/*
 * Serializable picked-address result, so it can be put into an Intent. Only merge_address,
 * detailAddr and cityId can change after construction; the other fields have getters only.
 */
package com.rs.dhb.me.bean;

import java.io.Serializable;

/**
 * 地址选择的结果：省市区合并地址、详细地址、城市/区县 id 和经纬度
 */
public class MapContentModel implements Serializable {

    private String merge_address;
    private String detailAddr;
    /**
     * cityId and districtId use the same names as in AddressModel, which has setters for both.
     */
    private String cityId;
    private String districtId;
    /**
     * The coordinates read 0.0 until filled and are never null, so a missing location cannot be
     * told apart from 0.0, 0.0.
     */
    private double longitude;
    private double latitude;
    private String simpleAddr;
    private String provice;
    private String city;
    private String district;

    public String getMerge_address() {
        return merge_address;
    }

    public void setMerge_address(String merge_address) {
        this.merge_address = merge_address;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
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

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getSimpleAddr() {
        return simpleAddr;
    }

    public String getProvice() {
        return provice;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
