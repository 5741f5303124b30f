package com.lanvovia.fj.mobileclient.ui.widget.pullrefresh;

/**
 * Ends the pull of one pull view once its data has loaded.
 */
public class PullRefreshHelper {
    private final PullHeader header;

    public PullRefreshHelper(PullToRefreshScrollView view) {
        // Both constructors share the view's own header, so every call acts on that view's pull.
        header = view.header;
    }

    public PullRefreshHelper(PullToRefreshListView view) {
        header = view.header;
    }

    /**
     * state 1 = loaded (the "last updated" time becomes time), 2 = failed. Hides the header; does
     * nothing visible when no pull is running.
     */
    public void onRefreshComplete(int state, long time) {
        header.complete(state, time);
    }

    /**
     * Ends the pull showing tip for a second.
     */
    public void showTip(String tip) {
        header.showTip(tip);
    }
}
