/*
 * Holds the six child views of one row for MineAdapter, so a recycled row is rebound without
 * findViewById lookups.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MineViewHolder {
    TextView titleView;
    ImageView icon;
    ImageView dot;
    ImageView arrow;
    TextView subView;
    View divider;
    final MineAdapter adapter;

    MineViewHolder(MineAdapter adapter) {
        this.adapter = adapter;
    }

}
