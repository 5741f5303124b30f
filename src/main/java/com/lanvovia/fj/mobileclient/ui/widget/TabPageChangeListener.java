package com.lanvovia.fj.mobileclient.ui.widget;

import android.support.v4.view.bn;

/**
 * Declares no members of its own. Implementers get only what bn declares.
 */
public interface TabPageChangeListener extends bn {
}
