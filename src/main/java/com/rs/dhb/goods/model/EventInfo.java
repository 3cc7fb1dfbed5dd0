/*
 * Carries one untyped payload. Listeners cast getData to whatever the poster sent, and it may be
 * null.
 */
package com.rs.dhb.goods.model;

/**
 * Event that the cart or order changed; listeners reload what they show.
 */
public class EventInfo {
    private final Object data;

    public EventInfo(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
