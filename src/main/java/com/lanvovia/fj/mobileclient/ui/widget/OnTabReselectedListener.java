/*
 * Callback receiving the index of a tab tapped while already selected.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

public interface OnTabReselectedListener{
    void onTabReselected(int position);
}
