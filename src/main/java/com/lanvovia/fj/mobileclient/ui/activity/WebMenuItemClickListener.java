/*
 * Routes taps on the web page's share menu to the matching WebViewAcitivty share method by row
 * position; rows after 3 do nothing.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 菜单
 */
class WebMenuItemClickListener implements AdapterView.OnItemClickListener {

    final WebViewAcitivty activity;

    WebMenuItemClickListener(WebViewAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is checked, so this case order must follow the menu's item order.
        switch (position) {
            case 0: //朋友圈
                activity.shareToWeChatMoments();
                break;

            case 1: //微信好友
                activity.shareToWeChatFriend();
                break;

            case 2: // 新浪微博
                activity.shareToSinaWeibo();
                break;

            case 3: //短信
                activity.shareBySms();
                break;

            default:
                break;
        }
    }
}
