/*
 * Forwards a single tap on the banner pager, with its page position and the fragment's activity,
 * to the banner adapter.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import com.lanvovia.fj.mobileclient.ui.widget.SingleClickListener;

class SingleClickHandler implements SingleClickListener {

	final HomeFragment home;

	SingleClickHandler(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onSingleClick(int position) {
		home.bannerAdapter.onBannerClick(home.getActivity(), position);
	}

}
