/*
 * Supplies a fragment pager with one fragment and one title per page, taking both from the two
 * lists by the same index, so the lists must line up position by position.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BusinessTabAdapter extends FragmentPagerAdapter {
    private ArrayList titles;
    private ArrayList fragments;

    public BusinessTabAdapter(FragmentManager fm, ArrayList titles, ArrayList fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    // page count
    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so the titles list must hold at least
        // this many entries.
        return this.fragments.size();
    }

    // fragment shown at the page position
    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    // page title; short titles are padded with spaces
    @Override
    public CharSequence getPageTitle(int position) {
        String title = (String) titles.get(position);
        // Titles of two characters or fewer get one space on each side, so "AB" becomes " AB ". A
        // null title throws here.
        if (title.length() <= 2) {
            title = " " + title + " ";
        }
        return title;
    }
}
