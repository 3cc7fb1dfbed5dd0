package com.rs.dhb.utils;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
