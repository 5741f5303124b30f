/*
 * Single-method callback that hands an integer index back to whoever registered it.
 */
package com.lanvovia.fj.mobileclient.callback;

public interface IndexCallback
{
	public void onIndex(int index);
}
