// Stand-in for the pull-to-refresh library's header texts (not served by any registry).
package com.handmark.pulltorefresh.library;

public class ILoadingLayout {

    private CharSequence lastUpdatedLabel;

    /**
     * The label is only stored and nothing shows it, while the library's loading headers display
     * it.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }
}
