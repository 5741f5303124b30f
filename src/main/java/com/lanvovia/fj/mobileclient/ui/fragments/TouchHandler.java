/*
 * Stops banner auto scrolling on any touch and restarts it when the finger lifts. Returning false
 * lets the pager still handle the touch itself.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class TouchHandler implements View.OnTouchListener {

	final HomeFragment home;

	TouchHandler(HomeFragment home) {
		this.home = home;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		home.bannerAdapter.setAutoScroll(false);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			home.bannerAdapter.setAutoScroll(true);
		}
		return false;
	}

}
