/*
 * A retry click on the loading layout sends the same first-load store request as reload, with a
 * 20000 ms timeout.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MarketFragment fragment;

    RetryClickListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 重试商品列表
        fragment.requestStores(false, 20000L);
    }
}
