/*
 * Pull-to-refresh header. The owning view passes touch events to onTouch, which ignores them until
 * a downward drag from the top passes the touch slop, and then grows the header to half the drag
 * distance. A release past the threshold holds the header at threshold height, marks it refreshing
 * and calls the listener. Touches are then ignored until complete or showTip resets it through
 * run.
 */
package com.lanvovia.fj.mobileclient.ui.widget.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The pull header shared by both pull views: its height follows the pull, it holds the pull
 * state and calls the listener. Height 0 when idle.
 */
class PullHeader extends TextView implements Runnable {
    OnRefreshListener listener;
    private final int threshold;
    private final int slop;
    private float startY;
    private int height;
    private boolean pulling;
    private boolean refreshing;
    private String updated = "";

    PullHeader(Context context) {
        super(context);
        // 60dp in pixels: the height the header must pass for a release to refresh.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGravity(Gravity.CENTER);
        setHeight(0);
    }

    /**
     * Returns true when the event belongs to the pull. The event that starts a pull is turned
     * into a cancel for the view's own handling.
     */
    boolean onTouch(MotionEvent ev, boolean atTop) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float d = ev.getY() - startY;
                if (!pulling) {
                    if (!atTop || d < 0) {
                        // While the list is not at the top or the finger moves up, the start point
                        // follows the finger, so the pull is measured only from where the top was
                        // reached.
                        startY = ev.getY();
                    } else if (d > slop) {
                        pulling = true;
                        // The owning view gets a cancel in place of this move and stops its own
                        // handling of the gesture.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    return false;
                }
                // Half the drag gives resistance, e.g. a 200 px drag makes a 100 px header;
                // dragging back above the start point clamps to 0.
                height = (int) Math.max(0, d / 2);
                setText((height > threshold ? "松开刷新" : "下拉刷新") + updated);
                setHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    return false;
                }
                pulling = false;
                // Without a listener the header collapses even past the threshold, since nothing
                // would end the refresh.
                if (height > threshold && listener != null) {
                    refreshing = true;
                    setText("正在刷新...");
                    setHeight(threshold);
                    listener.onPullRefresh(new RefreshEvent());
                } else {
                    setHeight(0);
                }
                return true;
        }
        return false;
    }

    void complete(int state, long time) {
        // Only state 1 updates the "last updated" line, shown as HH:mm; any state collapses the
        // header.
        if (state == 1) {
            updated = "\n最后更新 " + new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        run();
    }

    void showTip(String tip) {
        setText(tip);
        // The tip stays for one second, then run collapses the header and clears refreshing.
        postDelayed(this, 1000);
    }

    @Override
    public void run() {
        refreshing = false;
        setHeight(0);
    }
}
