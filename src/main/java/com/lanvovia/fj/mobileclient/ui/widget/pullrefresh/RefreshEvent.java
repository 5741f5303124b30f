package com.lanvovia.fj.mobileclient.ui.widget.pullrefresh;

/**
 * Passed to OnRefreshListener.onPullRefresh; carries nothing.
 */
public class RefreshEvent {
}
