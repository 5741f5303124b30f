/*
 * Recomputes the cache size for the first settings row as megabytes with two decimals, then queues
 * a single list refresh on the activity's handler.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import java.math.BigDecimal;
import java.math.RoundingMode;

class CacheUsageUpdater implements Runnable {

    final SettingActivity activity;

    CacheUsageUpdater(SettingActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        // Converts bytes to megabytes; for example, 5,242,880 bytes becomes 5.0.
        double cacheSizes = activity.calculateCacheSize() * 1000000L / 1024L / 1024L / 1000000.0;

        BigDecimal b = new BigDecimal(cacheSizes);
        // Rounds half-up to two decimals, so 1.2366 MB is shown as 1.24.
        double f1 = b.setScale(2, RoundingMode.HALF_UP).doubleValue();

        activity.items.get(0).setRemark("已使用：" + f1 + "MB");
        // Dropping any pending refresh first means at most one refresh is ever queued.
        if (activity.refreshHandler.hasMessages(AdapterRefreshHandler.REFRESH_ADAPTER)) {
            activity.refreshHandler.removeMessages(AdapterRefreshHandler.REFRESH_ADAPTER);
        }
        activity.refreshHandler.sendEmptyMessage(AdapterRefreshHandler.REFRESH_ADAPTER);
    }
}
