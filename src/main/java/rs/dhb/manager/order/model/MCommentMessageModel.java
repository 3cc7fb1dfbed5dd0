/*
 * Holds one order message with its text, time and the name of the operator. Every field has a
 * setter, so a message can be built in code as well as parsed from a response, and it is
 * Serializable for passing in extras.
 */
package rs.dhb.manager.order.model;

import java.io.Serializable;

/**
 * 订单留言
 */
public class MCommentMessageModel implements Serializable {
    private String remark;
    private String create_date;
    private String operation_name;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getOperation_name() {
        return operation_name;
    }

    public void setOperation_name(String operation_name) {
        this.operation_name = operation_name;
    }
}
