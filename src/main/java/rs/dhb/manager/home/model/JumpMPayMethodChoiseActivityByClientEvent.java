/*
 * Describes a jump request that is passed as Serializable content, so it can travel in an Intent
 * or Bundle extra and be read back whole.
 */
package rs.dhb.manager.home.model;

import java.io.Serializable;

/**
 * 跳转管理端页面的广播内容：type 1 回首页订单列表，2 客户确认订单（json），3 继续开单
 */
public class JumpMPayMethodChoiseActivityByClientEvent implements Serializable {

    /**
     * An int field defaults to 0, which matches none of the listed types, so a sender must set it.
     */
    private int type;
    private String json_data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJson_data() {
        return json_data;
    }

    public void setJson_data(String json_data) {
        this.json_data = json_data;
    }
}
