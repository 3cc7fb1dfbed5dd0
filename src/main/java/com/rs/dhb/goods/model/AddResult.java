/*
 * Holds three values fixed by the constructor and read back through getters. Nothing here checks
 * that the flag and the message agree, so a caller tests isAddSuccess rather than whether errorMsg
 * is null.
 */
package com.rs.dhb.goods.model;

/**
 * The outcome of adding to a quantity: the quantity reached, or why it could not be added.
 */
public class AddResult {

    private final double num;
    private final String errorMsg;
    private final boolean addSuccess;

    public AddResult(double num, String errorMsg, boolean addSuccess) {
        this.num = num;
        this.errorMsg = errorMsg;
        this.addSuccess = addSuccess;
    }

    public double getNum() {
        return num;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isAddSuccess() {
        return addSuccess;
    }
}
