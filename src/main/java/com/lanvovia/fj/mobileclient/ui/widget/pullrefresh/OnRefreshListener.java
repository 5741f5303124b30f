package com.lanvovia.fj.mobileclient.ui.widget.pullrefresh;

/**
 * Called when the user pulled a PullToRefresh view past the threshold and let go.
 */
public interface OnRefreshListener {
    /**
     * Called from touch dispatch. The header stays open at threshold height until
     * PullRefreshHelper ends the pull.
     */
    void onPullRefresh(RefreshEvent event);
}
