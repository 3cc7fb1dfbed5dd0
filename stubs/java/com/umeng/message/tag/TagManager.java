// Stand-in for the Umeng push SDK: keeps the device's push tags locally (no server).
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    /**
     * Answers success at once on the caller's thread; the real TagManager answers later from its
     * server and may fail.
     */
    public void addTags(TCallBack callback, String... names) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(names));
        }
        callback.onMessage(true, new ITagManager.Result());
    }

    public void deleteTags(TCallBack callback, String... names) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(names));
        }
        callback.onMessage(true, new ITagManager.Result());
    }

    public void getTags(TagListCallBack callback) {
        List<String> copy;
        synchronized (tags) {
            copy = new ArrayList<>(tags);
        }
        callback.onMessage(true, copy);
    }
}
