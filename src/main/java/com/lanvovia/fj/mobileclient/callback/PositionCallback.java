/*
 * Single-method callback that passes an integer position back to its registrant.
 */
package com.lanvovia.fj.mobileclient.callback;

public interface PositionCallback {
    public void onPosition(int position);
}
