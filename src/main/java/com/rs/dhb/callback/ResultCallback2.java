/*
 * Delivers a result as a type, a code and untyped data.
 */
package com.rs.dhb.callback;

public interface ResultCallback2 {
  void onResult(int type, int code, Object data);
}
