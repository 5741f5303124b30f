/*
 * Field holder for one market floor row, so the adapter can bind titles and images without looking
 * the views up again; the image views are grouped under the root2, root3, root3Right and root4
 * layouts.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one market floor row, kept in the row's tag.
 */
class MarketViewHolder {
    ImageView arrow4g;
    ImageView arrowMarket;
    TextView title;
    LinearLayout root2;
    ImageView img21;
    ImageView img22;
    LinearLayout root3;
    ImageView img31;
    ImageView img32;
    ImageView img33;
    LinearLayout root3Right;
    ImageView img31Right;
    ImageView img32Right;
    ImageView img33Right;
    LinearLayout root4;
    ImageView img41;
    ImageView img42;
    ImageView img43;
    ImageView img44;
    /**
     * The owning FloorAdapter, fixed when the holder is created.
     */
    final FloorAdapter adapter;

    MarketViewHolder(FloorAdapter adapter) {
        this.adapter = adapter;
    }

}
