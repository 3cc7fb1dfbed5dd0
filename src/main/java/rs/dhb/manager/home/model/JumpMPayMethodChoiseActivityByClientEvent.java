package rs.dhb.manager.home.model;

import java.io.Serializable;

/**
 * 跳到管理端支付页的事件：1 首页/订单，2 客户确认订单，3 继续开单
 */
public class JumpMPayMethodChoiseActivityByClientEvent implements Serializable {

    private int type;
    /** the submit's answer, as JSON, for the pay page */
    private String json_data;

    public String getJson_data() {
        return json_data;
    }

    public void setJson_data(String json_data) {
        this.json_data = json_data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
