// Stand-in for the Umeng push SDK: answer to enabling or disabling push.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
