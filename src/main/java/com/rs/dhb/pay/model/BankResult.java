/*
 * Holds a response made of a code, message, action time and a data block carrying a list of
 * card-bin entries, and lets callers narrow that list by bank name. getFilterData reaches the list
 * through DataBean.getList, which never hands back null, and either returns that list whole or
 * copies out the matching entries.
 */
package com.rs.dhb.pay.model;

import com.zenvidex.dhbplugin.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BankResult {

    private int action_time;
    private String code;
    private DataBean data;
    private String message;

    public int getAction_time() {
        return action_time;
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * An empty keyword (as StringUtils.isEmpty judges it) returns the stored list itself, not a
     * copy. Any other keyword builds a new list of entries whose bank name contains it as a
     * case-sensitive substring: entries named "Alpha Bank" and "Beta Trust" filtered by "Bank"
     * keep only the first. Data must be set first, since getData() is dereferenced without a null
     * check.
     */
    public List<CardBinResult.DataBean> getFilterData(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            return getData().getList();
        } else {
            List<CardBinResult.DataBean> list = new ArrayList<>();
            for (CardBinResult.DataBean item : getData().getList()) {
                if (item.getBank_name().contains(keyword)) {
                    list.add(item);
                }
            }
            return list;
        }
    }

    public String getMessage() {
        return message;
    }

    public void setAction_time(int action_time) {
        this.action_time = action_time;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {


        private List<CardBinResult.DataBean> list;

        public List<CardBinResult.DataBean> getList() {
            // A null list yields a new empty list on each call that is not stored, so adding to it
            // leaves this bean unchanged.
            return list == null ? new ArrayList<CardBinResult.DataBean>() : list;
        }

        public void setList(List<CardBinResult.DataBean> list) {
            this.list = list;
        }

    }
}
