/*
 * A reload click on the loading layout repeats the store request as a first load, with a 20000 ms
 * timeout and the error page on failure.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final MarketFragment fragment;

    ReloadClickListener(MarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 重新加载商城信息
        fragment.requestStores(false, 20000L);
    }
}
