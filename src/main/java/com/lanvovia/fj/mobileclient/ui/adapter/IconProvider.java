/*
 * Supplies an icon resource id for a page index. ClassifyPagerAdapter returns entries from its
 * icons array.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

public interface IconProvider {

        public abstract int getIcon(int i);
}
