package com.lanvovia.fj.mobileclient.menu;

/**
 * 侧滑菜单打开/关闭的通知
 */
public interface MenuListener {
    /**
     * The menu was opened.
     */
    void onMenuOpened();

    /**
     * The menu was closed.
     */
    void onMenuClosed();
}
