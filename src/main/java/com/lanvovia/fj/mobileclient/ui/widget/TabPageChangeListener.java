package com.lanvovia.fj.mobileclient.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own. Implementers get only what ViewPager.OnPageChangeListener declares.
 */
public interface TabPageChangeListener extends ViewPager.OnPageChangeListener {
}
