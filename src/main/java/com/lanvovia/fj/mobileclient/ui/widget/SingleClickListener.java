package com.lanvovia.fj.mobileclient.ui.widget;

/**
 * Reports the index of the tab that was selected.
 */
public interface SingleClickListener {
    void onSingleClick(int index);
}
