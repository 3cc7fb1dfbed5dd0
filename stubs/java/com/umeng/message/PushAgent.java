// Stand-in for the Umeng push SDK: no push service exists, so requests to it fail and no token is given.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static final String NO_SERVICE = "push service is not available";
    private static PushAgent instance;
    private final TagManager tagManager = new TagManager();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Answers with onFailure at once on the caller's thread; the real PushAgent answers later,
     * once its push service replies.
     */
    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", NO_SERVICE);
    }

    public void enable(IUmengCallback callback) {
        callback.onFailure("-1", NO_SERVICE);
    }

    public void disable(IUmengCallback callback) {
        callback.onFailure("-1", NO_SERVICE);
    }

    public void onAppStart() {
    }

    /** Empty: no registration ever completes. */
    public String getRegistrationId() {
        return "";
    }

    public void setResourcePackageName(String packageName) {
    }

    /** No message ever arrives, so the handler is not kept. */
    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
