/*
 * Callback contract that delivers a user together with an Activity's request code, result code and
 * returned Intent.
 */
package com.lanvovia.fj.mobileclient.callback;

import android.content.Intent;

import com.lanvovia.fj.mobileclient.model.UserBean;

public interface ActivityResultListener
{

	/**
	 * 异步回调起源于某个Activity的结果
	 */
	public void onResult(UserBean user, int requestCode, int resultCode, Intent intent);
}
