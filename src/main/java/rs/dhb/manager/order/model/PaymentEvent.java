/*
 * Carries the order-list position of a payment in a small mutable event object.
 */
package rs.dhb.manager.order.model;

/**
 * 付款完成事件：position 为订单列表中的行，-1 表示不指定
 */
public class PaymentEvent {

    public int position;

    public PaymentEvent(int position) {
        this.position = position;
    }
}
