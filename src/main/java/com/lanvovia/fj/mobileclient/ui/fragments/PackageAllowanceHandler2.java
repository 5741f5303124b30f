/*
 * Applies package allowance responses to PackageAllowanceFragment2, accepting a message only when
 * its what code equals the fragment's trimmed allowance type.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.PackageAllowance;

/**
 * Description: 套餐使用情况Handler
 *
 */
class PackageAllowanceHandler2 extends Handler {

	final PackageAllowanceFragment2 fragment;

	PackageAllowanceHandler2(PackageAllowanceFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// For example, type " 2 " trims to "2" and accepts only what 2. The payload is cast to
		// PackageAllowance, stored in packageInfo, and its data list replaces the adapter's items.
		// Messages with other codes are ignored.
		if (msg.what == 1 && "1".equals(fragment.allowanceType.trim())) {
			PackageAllowance allowance = (PackageAllowance)msg.obj;
			Logger.getInstance().info("dev",allowance.toString()+"======" + fragment.allowanceType.trim());
			fragment.packageInfo = allowance;
			// allowanceAdapter must already exist when a matching message arrives.
			fragment.allowanceAdapter.setItems(fragment.packageInfo.getDatas());
		} else if (msg.what == 2 && "2".equals(fragment.allowanceType.trim())) {
			PackageAllowance allowance = (PackageAllowance)msg.obj;
			Logger.getInstance().info("dev",allowance.toString()+"======" + fragment.allowanceType.trim());
			fragment.packageInfo = allowance;
			fragment.allowanceAdapter.setItems(fragment.packageInfo.getDatas());
		} else if (msg.what == 3 && "3".equals(fragment.allowanceType.trim())) {
			PackageAllowance allowance = (PackageAllowance)msg.obj;
			Logger.getInstance().info("dev",allowance.toString()+"======" + fragment.allowanceType.trim());
			fragment.packageInfo = allowance;
			fragment.allowanceAdapter.setItems(fragment.packageInfo.getDatas());
		}

	}
}
