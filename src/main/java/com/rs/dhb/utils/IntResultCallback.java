/*
 * Callback interface that delivers a single int result through onResult.
 */
package com.rs.dhb.utils;

public interface IntResultCallback {
    void onResult(int result);
}
