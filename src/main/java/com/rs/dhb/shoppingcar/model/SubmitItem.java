/*
 * Collects, field by field, what checkout submits for an order, so one object can be filled step
 * by step and read back through the getters. Every value is kept as text, ids and flags included.
 * Each setter stores exactly what it is given, with no trimming, checking or default, and each
 * getter returns the field as it stands. A field that is never set stays null.
 */
package com.rs.dhb.shoppingcar.model;

import java.util.Map;

/**
 * What checkout sends with an order: invoice, delivery, consignee, bank and tax fields, the
 * remark of each order group (by split type), and the work task fields.
 */
public class SubmitItem {
    /**
     * Kind of invoice, kept as the text that is sent rather than as a number or enum.
     */
    private String invoice_type;
    /**
     * Delivery date, shipping type, distribution mode id and city id, all held as text, so ids are
     * not parsed or checked here.
     */
    private String delivery_date;
    private String ships_type;
    private String distribution_mode_id;
    private String city_id;
    /**
     * The consignee, the contact person, the phone and the address, stored exactly as given.
     */
    private String consignee;
    private String consignee_contact;
    private String consignee_phone;
    private String consignee_address;
    /**
     * Invoice title and content, then the registered address and phone, bank, bank account,
     * account name and taxpayer number, all plain strings.
     */
    private String invoice_title;
    private String invoice_content;
    private String register_address;
    private String register_tel;
    private String bank;
    private String bank_account;
    private String account_name;
    private String taxpayer_number;
    /**
     * Work task fields: a task id and two flags, each kept as plain text rather than a number or
     * boolean, so a caller must pass the exact string value wanted.
     */
    private String job_task_id;
    private String is_passthrough;
    private String income_with_tax;
    /**
     * Remark of each order group, keyed by the group's split type; null until setRemark is called.
     */
    private Map<String, String> remark;

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getShips_type() {
        return ships_type;
    }

    public void setShips_type(String ships_type) {
        this.ships_type = ships_type;
    }

    public String getDistribution_mode_id() {
        return distribution_mode_id;
    }

    public void setDistribution_mode_id(String distribution_mode_id) {
        this.distribution_mode_id = distribution_mode_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsignee_contact() {
        return consignee_contact;
    }

    public void setConsignee_contact(String consignee_contact) {
        this.consignee_contact = consignee_contact;
    }

    public String getConsignee_phone() {
        return consignee_phone;
    }

    public void setConsignee_phone(String consignee_phone) {
        this.consignee_phone = consignee_phone;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public void setConsignee_address(String consignee_address) {
        this.consignee_address = consignee_address;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getInvoice_content() {
        return invoice_content;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public String getRegister_address() {
        return register_address;
    }

    public void setRegister_address(String register_address) {
        this.register_address = register_address;
    }

    public String getRegister_tel() {
        return register_tel;
    }

    public void setRegister_tel(String register_tel) {
        this.register_tel = register_tel;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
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

    public String getTaxpayer_number() {
        return taxpayer_number;
    }

    public void setTaxpayer_number(String taxpayer_number) {
        this.taxpayer_number = taxpayer_number;
    }

    public String getJob_task_id() {
        return job_task_id;
    }

    public void setJob_task_id(String job_task_id) {
        this.job_task_id = job_task_id;
    }

    public String getIs_passthrough() {
        return is_passthrough;
    }

    public void setIs_passthrough(String is_passthrough) {
        this.is_passthrough = is_passthrough;
    }

    public String getIncome_with_tax() {
        return income_with_tax;
    }

    public void setIncome_with_tax(String income_with_tax) {
        this.income_with_tax = income_with_tax;
    }

    public Map<String, String> getRemark() {
        return remark;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map are seen through
     * getRemark.
     */
    public void setRemark(Map<String, String> remark) {
        this.remark = remark;
    }
}
