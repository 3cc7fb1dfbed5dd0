package rs.dhb.manager.home.model;

import java.io.Serializable;

/**
 * 跳到管理端支付页的事件：1 首页/订单，2 客户确认订单，3 继续开单
 */
public class JumpMPayMethodChoiseActivityByClientEvent implements Serializable {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
