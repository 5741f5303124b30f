/*
 * Delivers payment record lists to the owning RechargeRecordFragment. A message is accepted only
 * when its what is 0 to 5 and equals the fragment's trimmed type. The List in msg.obj then becomes
 * owner.records and is passed to the adapter. Every other message is ignored.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

import com.lanvovia.fj.mobileclient.log.Logger;

import java.util.List;

class RechargeRecordHandler extends Handler {
	final RechargeRecordFragment owner;

	RechargeRecordHandler(RechargeRecordFragment rechargeRecordFragment) {
		owner = rechargeRecordFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Type 0 updates without logging. Types 1 to 5 also log the list's toString with the type
		// appended before updating.
		if (msg.what == 0 && "0".equals(owner.type.trim())) {
			// The cast is to the raw List type, so any List passes and its element types are not
			// checked here. A msg.obj that is not a List throws ClassCastException.
			List result = (List) msg.obj;
			owner.records = result;
			owner.adapter.setItems(owner.records);
		} else if (msg.what == 1 && "1".equals(owner.type.trim())) {// type是字符串
			// For example, a message with what 3 reaching a fragment whose type is " 3 " matches,
			// because trim() removes the spaces before the comparison.
			List result = (List) msg.obj;
			Logger.getInstance().info("lyx",
					result.toString() + "======" + owner.type.trim());
			owner.records = result;
			owner.adapter.setItems(owner.records);
		} else if (msg.what == 2 && "2".equals(owner.type.trim())) {
			List result = (List) msg.obj;
			Logger.getInstance().info("lyx",
					result.toString() + "======" + owner.type.trim());
			owner.records = result;
			owner.adapter.setItems(owner.records);
		} else if (msg.what == 3 && "3".equals(owner.type.trim())) {
			List result = (List) msg.obj;
			Logger.getInstance().info("lyx",
					result.toString() + "======" + owner.type.trim());
			owner.records = result;
			owner.adapter.setItems(owner.records);
		} else if (msg.what == 4 && "4".equals(owner.type.trim())) {
			List result = (List) msg.obj;
			Logger.getInstance().info("lyx",
					result.toString() + "======" + owner.type.trim());
			owner.records = result;
			owner.adapter.setItems(owner.records);
		} else if (msg.what == 5 && "5".equals(owner.type.trim())) {
			List result = (List) msg.obj;
			Logger.getInstance().info("lyx",
					result.toString() + "======" + owner.type.trim());
			owner.records = result;
			owner.adapter.setItems(owner.records);
		}
	}
}
