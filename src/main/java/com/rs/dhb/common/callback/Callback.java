/*
 * Takes no arguments and returns nothing; any result goes through state the task captures.
 */
package com.rs.dhb.common.callback;

/**
 * 后台任务：DbRxHelper.runTask 在子线程执行
 */
public interface Callback {
    void execute();
}
