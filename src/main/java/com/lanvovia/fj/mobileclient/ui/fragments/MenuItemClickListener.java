/*
 * Handles taps on the main account menu: when logged in it opens the tapped entry's web page,
 * otherwise it remembers the entry and starts login.
 */
package com.lanvovia.fj.mobileclient.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.lanvovia.fj.mobileclient.MainApplication;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MobileFragment owner;

    MenuItemClickListener(MobileFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {

        if (MainApplication.getInstance().isLogin()) {

            // Position indexes the fragment's title and URL arrays directly, which lines up
            // because initLists fills this list with the first four entries in array order.
            WebViewLauncher.openWebView(owner.getActivity(), owner.menuTitles[position],
                    "http://portal.example/app/apppage" + owner.menuUrls[position], true);
            Logger.getInstance().info("dev","http://portal.example/app/apppage"+ owner.menuUrls[position]);
        } else {
            // Stored so the fragment's onResult can open this page once login returns with request
            // code 6.
            owner.pendingMenuIndex = position;
            owner.startLoginForResult(6);
        }

    }

}
