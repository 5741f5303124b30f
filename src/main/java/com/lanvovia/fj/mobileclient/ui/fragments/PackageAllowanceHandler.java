/*
 * Receives package allowance responses for a PackageAllowanceFragment. When msg.what is 1, 2 or 3
 * and equals the owner's trimmed type, it stores the PackageAllowance from msg.obj on the fragment
 * and passes its data list to the adapter. Any other message changes nothing.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.PackageAllowance;

class PackageAllowanceHandler extends Handler {
	final PackageAllowanceFragment owner;

	PackageAllowanceHandler(PackageAllowanceFragment packageAllowanceFragment) {
		owner = packageAllowanceFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Both conditions must hold. A message with what 2 reaching a fragment of type "1" is
		// dropped, so each tab keeps only its own result. The matching msg.obj must be a
		// PackageAllowance, or the cast throws ClassCastException.
		if (msg.what == 1 && "1".equals(owner.type.trim())) {
			PackageAllowance result = (PackageAllowance) msg.obj;
			Logger.getInstance().info("lyx", result.toString()+"======"+owner.type.trim());
			owner.result = result;
			owner.adapter.setItems(owner.result.getDatas());
		} else if (msg.what == 2 && "2".equals(owner.type.trim())) {//type是字符串
			PackageAllowance result = (PackageAllowance) msg.obj;
			Logger.getInstance().info("lyx", result.toString()+"======"+owner.type.trim());
			owner.result = result;
			owner.adapter.setItems(owner.result.getDatas());
		} else if (msg.what == 3&& "3".equals(owner.type.trim())) {
			PackageAllowance result = (PackageAllowance) msg.obj;
			Logger.getInstance().info("lyx", result.toString()+"======"+owner.type.trim());
			owner.result = result;
			owner.adapter.setItems(owner.result.getDatas());
		} 
	}
}
