/*
 * Two untyped channels; implementers switch on the int and cast the object.
 */
package com.rs.dhb.daggerbase;

/**
 * 界面回调：presenter 把请求结果交给 onResult，把数据消息交给 onMessage
 */
public interface BaseView {

    void onResult(int requestCode, Object result);

    void onMessage(int message, Object data);
}
