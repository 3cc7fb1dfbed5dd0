/*
 * A callback pair that receives a request tag plus the result data or the failure data.
 */
package com.zenvidex.dhbplugin.callback;

public interface NetworkCallback {

    public void networkSuccess(int tag, final Object data);

    public void networkFailure(int tag, final Object data);
}
