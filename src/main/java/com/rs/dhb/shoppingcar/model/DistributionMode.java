/*
 * Holds the list of delivery methods offered at checkout, each with an id, a name and an integer
 * default flag; getList returns a new empty list when none was set.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DistributionMode implements Serializable {
    private ArrayList<DistributionItemMode> list;//物流方式

    public ArrayList<DistributionItemMode> getList() {
        // The empty list is created per call and not stored, so adding to it does not change this
        // object.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(ArrayList<DistributionItemMode> list) {
        this.list = list;
    }

    public static class DistributionItemMode implements Serializable{
        /**
         id: 物流方式ID
         name: 名称
         is_default: 是否默认物流方式
         */
        private String id;
        private String name;
        private int is_default;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
