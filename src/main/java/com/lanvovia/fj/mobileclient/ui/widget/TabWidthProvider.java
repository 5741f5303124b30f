/*
 * Supplies a width for the tab at a given position index.
 */
package com.lanvovia.fj.mobileclient.ui.widget;

public interface TabWidthProvider {
    int getTabWidth(int position);
}
