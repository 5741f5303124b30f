/*
 * Handles taps on the second list, which holds only the last menu entry: logged in it opens that
 * page, otherwise it stores the entry as pending and starts login.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

class PromoItemClickListener implements AdapterView.OnItemClickListener {

    final MobileFragment owner;

    PromoItemClickListener(MobileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        // Position 0 is the only row in this list; adding 4 maps it onto index 4 of the fragment's
        // five-entry title and URL arrays, the entry initLists put here.
        switch (position) {
            case 0:

                if (MainApplication.getInstance().isLogin()) {
                    WebViewLauncher.openWebView(owner.getActivity(), owner.menuTitles[position + 4],
                            "http://portal.example/app/apppage" + owner.menuUrls[position + 4],
                            true);
                    Logger.getInstance().info("DEV","http://portal.example/app/apppage"+ owner.menuUrls[position + 4]);
                } else {
                    // The stored index 4 is what onResult uses to open this page after login
                    // returns with request code 6.
                    owner.pendingMenuIndex = (position + 4);
                    owner.startLoginForResult(6);
                }
                break;
            default:
                break;
        }
    }
}
