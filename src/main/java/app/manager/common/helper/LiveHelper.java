/*
 * Gives callers one static entry for opening the live show; the call takes a context and returns
 * without doing anything.
 */
package app.manager.common.helper;

import android.content.Context;

/**
 * Stand-in for the live-show entry: live streaming is an outside service that this build does not
 * have, so opening it does nothing (the banner stays hidden unless something shows it).
 */
public class LiveHelper {

    public static void openLiveShow(Context context) {
    }
}
