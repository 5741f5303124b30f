/*
 * Handles taps on the HomeFragment menu grid and ignores taps from other adapters. An item with
 * count 3 only shows a toast. Otherwise a logged-in user gets a web view titled with the item and
 * loading its image URL. For anyone else the item is saved as pendingMenuItem and login starts
 * with request code 3, which onResult completes.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.model.ItemEntity;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

class ItemClickHandler implements AdapterView.OnItemClickListener {

	final HomeFragment home;

	ItemClickHandler(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent.getAdapter() == home.menuAdapter) {// 业务Adapter
			ItemEntity item = home.menuAdapter.getProduct(position);
			if (item != null) {
				if (item.getCount() == 3) {
					home.showToast("该板块尚在建设中，敬请期待!");
				} else {
					if (MainApplication.getInstance().isLogin()) {
						WebViewLauncher.openWebView(home.getActivity(), item.getTitle(),
								item.getImageUrl(), true);
					} else {
						home.pendingMenuItem = item;
						home.startLoginForResult(3);
					}
				}
			}
		}
	}
}
