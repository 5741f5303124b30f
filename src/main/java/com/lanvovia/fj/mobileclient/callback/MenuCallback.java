/*
 * Callback contract through which menu views report a message, opening, closing and page changes
 * to a listener.
 */
package com.lanvovia.fj.mobileclient.callback;

import android.view.View;

public interface MenuCallback
{
	public void transferMsg(View message);

	public void isOpenMenu(View menu);

	public void isCloseMenu(View menu);

	public void onPageChange(View menu);

}
