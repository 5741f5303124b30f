/*
 * Feeds MessageActivity's ViewPager three pages titled from a fixed array. Each page's fragment is
 * read by index from the activity's fragments list and cast to Fragment.
 */
package com.lanvovia.fj.mobileclient.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MessagePagerAdapter extends FragmentPagerAdapter {
    final MessageActivity activity;
    private final String[] titles = {"服务", "活动", "公告"};

    public MessagePagerAdapter(MessageActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) activity.fragments.get(i);
    }

    @Override
    public int getCount() {
        // The count follows the titles array, not the fragments list, so that list must hold at
        // least three fragments for getItem to work.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
