/*
 * Maps taps on the share list to ShareActivity targets by row position: 0 is WeChat friends, 1 is
 * WeChat Moments, 2 is Weibo and 3 is the ShareSDK path, while other rows do nothing.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final ShareActivity activity;

    ShareItemClickListener(ShareActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the position is checked, so this case order must follow the order of the list's
        // items.
        switch (position) {
            case 0:
                activity.shareToWeChatFriends();
                break;

            case 1:
                activity.shareToWeChatMoments();
                break;
            case 2:
                activity.shareToWeibo();
                break;
            case 3:
                activity.shareByShareSdk();
                break;

            default:
                break;
        }
    }
}
