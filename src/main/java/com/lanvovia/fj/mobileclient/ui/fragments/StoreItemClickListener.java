/*
 * Item click listener set on the store list; onItemClick has an empty body, so tapping a floor row
 * triggers nothing from here.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

class StoreItemClickListener implements AdapterView.OnItemClickListener {
    final MarketFragment fragment;

    StoreItemClickListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView container, View item, int gpos, long id) {
    }
}
