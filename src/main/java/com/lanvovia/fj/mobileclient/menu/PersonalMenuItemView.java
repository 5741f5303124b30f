package com.lanvovia.fj.mobileclient.menu;

import android.content.Context;

import com.lanvovia.fj.mobileclient.model.UserBean;

/**
 * 菜单顶部的个人信息项：图标，标题和副标题两行
 */
public class PersonalMenuItemView extends MenuItemView {

    public PersonalMenuItemView(Context context, int iconRes, String title, String subtitle) {
        // The title and the subtitle are shown as two lines.
        super(context, iconRes, title + "\n" + subtitle);
    }

    /**
     * Shows the user's number over the brand, or "未登录" when logged out (user may then be null).
     */
    public void updateUser(UserBean user, boolean loggedIn) {
        setText(loggedIn ? user.getMobile() + "\n" + user.getBrand() : "未登录");
    }
}
