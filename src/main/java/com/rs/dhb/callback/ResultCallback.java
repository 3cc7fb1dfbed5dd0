/*
 * Receivers cast result according to id; the type is not checked.
 */
package com.rs.dhb.callback;

/**
 * Result callback: the id says what happened, the result carries the data.
 */
public interface ResultCallback {
    void callBack(int id, Object result);
}
