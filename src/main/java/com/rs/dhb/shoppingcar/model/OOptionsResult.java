/*
 * Groups the old cart's goods rows under one outer class that has no members of its own. Each
 * GoodsOrder holds collaborator details, goods info, its options as OCartoption records, selection
 * as strings and two boolean flags; nearly every field has a getter and a setter, so values can be
 * set after parsing.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;
import java.util.List;

/**
 * Options reply of the old cart generation; the submit check's data lists its goods rows.
 */
public class OOptionsResult implements Serializable {

    /** One goods row of the old cart. */
    public static class GoodsOrder implements Serializable {
        /**
         * Collaborator name, id and money can be set later, but phone and contact have getters
         * only, so nothing in this class changes them once filled.
         */
        private String collaborator_id;
        private String collaborator_name;
        private String collaborator_phone;
        private String collaborator_contact;
        private String collaborator_money;
        private String goods_id;
        private String goods_name;
        private String goods_picture;
        private String type;
        private String options;
        /**
         * option_data and single_data both use OCartResult.OCartoption; the list holds the row's
         * options and single_data a single record, and either stays null when the reply omits it.
         */
        private List<OCartResult.OCartoption> option_data;
        private OCartResult.OCartoption single_data;
        /**
         * Row and group selection are kept as strings, not booleans; is_group_selected is stored
         * beside is_selected with no link between them, so setting one leaves the other unchanged.
         */
        private String is_selected;
        private String is_group_selected;
        private String origin_type;
        private String top_category_is_service;
        /**
         * Both flags start false on each new GoodsOrder and are not transient, so Java
         * serialization carries them with the row.
         */
        private boolean eidt;
        private boolean groupTitleShown;

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public void setCollaborator_id(String collaborator_id) {
            this.collaborator_id = collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public void setCollaborator_name(String collaborator_name) {
            this.collaborator_name = collaborator_name;
        }

        public String getCollaborator_phone() {
            return collaborator_phone;
        }

        public String getCollaborator_contact() {
            return collaborator_contact;
        }

        public String getCollaborator_money() {
            return collaborator_money;
        }

        public void setCollaborator_money(String collaborator_money) {
            this.collaborator_money = collaborator_money;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getOptions() {
            return options;
        }

        public void setOptions(String options) {
            this.options = options;
        }

        public List<OCartResult.OCartoption> getOption_data() {
            return option_data;
        }

        /**
         * The list is stored as given, not copied, so adding to or removing from it afterwards
         * changes this row's options.
         */
        public void setOption_data(List<OCartResult.OCartoption> option_data) {
            this.option_data = option_data;
        }

        public OCartResult.OCartoption getSingle_data() {
            return single_data;
        }

        /**
         * Replaces the held record by reference, so the caller's OCartoption and this row share
         * later changes such as setNumber or setIs_selected.
         */
        public void setSingle_data(OCartResult.OCartoption single_data) {
            this.single_data = single_data;
        }

        public String getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(String is_selected) {
            this.is_selected = is_selected;
        }

        public String getIs_group_selected() {
            return is_group_selected;
        }

        public void setIs_group_selected(String is_group_selected) {
            this.is_group_selected = is_group_selected;
        }

        public String getOrigin_type() {
            return origin_type;
        }

        public void setOrigin_type(String origin_type) {
            this.origin_type = origin_type;
        }

        public String getTop_category_is_service() {
            return top_category_is_service;
        }

        public void setTop_category_is_service(String top_category_is_service) {
            this.top_category_is_service = top_category_is_service;
        }

        public boolean isEidt() {
            return eidt;
        }

        public void setEidt(boolean eidt) {
            this.eidt = eidt;
        }

        public boolean isGroupTitleShown() {
            return groupTitleShown;
        }

        public void setGroupTitleShown(boolean groupTitleShown) {
            this.groupTitleShown = groupTitleShown;
        }
    }
}
