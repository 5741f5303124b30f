/*
 * Handles taps on the settings list by row position, and only the first row reacts.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            // Position 0 is items.get(0), the row whose remark CacheUsageUpdater fills with cache
            // usage.
            case 0:
                activity.clearCache();
                break;

            default:
                break;
        }
    }
}
