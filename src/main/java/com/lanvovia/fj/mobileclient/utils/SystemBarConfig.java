/*
 * Reads the status and navigation bar sizes from the platform's android dimen resources once, in
 * the constructor. It also decides there whether a navigation bar exists and whether it sits at
 * the bottom. The getters only return these stored values.
 */
package com.lanvovia.fj.mobileclient.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * 系统状态栏、导航栏尺寸
 */
public class SystemBarConfig {

    private final int statusBarHeight;
    private final int navigationBarHeight;
    private final int navigationBarWidth;
    private final boolean hasNavigationBar;
    private final boolean navigationAtBottom;

    public SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
        Resources res = activity.getResources();
        boolean portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        statusBarHeight = getDimension(res, "status_bar_height");
        // Any orientation other than portrait, landscape included, reads the landscape height
        // resource.
        navigationBarHeight = getDimension(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        navigationBarWidth = getDimension(res, "navigation_bar_width");
        int showId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean show = showId > 0 && res.getBoolean(showId);
        // A qemuMainKeys value of "1" forces no navigation bar and "0" forces one. Any other value
        // keeps the config_showNavigationBar answer, which is false when that resource is missing.
        if ("1".equals(StatusBarTintHelper.qemuMainKeys)) {
            show = false;
        } else if ("0".equals(StatusBarTintHelper.qemuMainKeys)) {
            show = true;
        }
        hasNavigationBar = show;
        // Example: a 360dp-wide phone held sideways gives false (bar at the side). Any screen
        // whose smallest width is 600dp or more gives true in either orientation.
        navigationAtBottom = res.getConfiguration().smallestScreenWidthDp >= 600 || portrait;
    }

    private static int getDimension(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        // A dimension the platform does not define reads as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    public boolean hasNavigationBar() {
        return hasNavigationBar;
    }

    public boolean isNavigationAtBottom() {
        return navigationAtBottom;
    }

    public int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    public int getNavigationBarHeight() {
        return navigationBarHeight;
    }
}
