/*
 * Fragment pager for tabbed category pages. titles, fragments and icons are parallel lists indexed
 * by page position, and the fragments list alone sets the page count. FragmentStatePagerAdapter
 * builds pages through getItem, which returns the fragment the caller supplied rather than
 * creating a new one. Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lanvovia.fj.mobileclient.ui.fragments.BaseFragment;

import java.util.ArrayList;

public class ClassifyPagerAdapter extends FragmentStatePagerAdapter implements IconProvider{

      private int icons[];
      ArrayList titles;
      ArrayList fragments;

      public ClassifyPagerAdapter(FragmentManager fragmentManager, ArrayList titles, ArrayList fragments, int icons[]) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
        this.icons = icons;
      }

      @Override
      public Object instantiateItem(ViewGroup viewgroup, int i) {
        return super.instantiateItem(viewgroup, i);
      }

      @Override
      public int getItemPosition(Object obj) {
        return POSITION_NONE;
      }

      @Override
      public Fragment getItem(int position) {
        return getFragment(position);
      }

      @Override
      public int getCount() {
        return fragments.size();
      }

      @Override
      public int getIcon(int i) {
        // icons must hold at least getCount() entries for this lookup.
        return icons[i];
      }

      // Pads short titles with spaces.
      @Override
      public CharSequence getPageTitle(int position) {
        String str = (String) titles.get(position);
        // For example, a two-character title gains one space on each side and becomes four
        // characters long. Titles longer than two characters are returned unchanged.
        if (str.length() <= 2) {
          str = " "+str+" ";
        }
        return str;
      }

      public BaseFragment getFragment(int pos) {
        return (BaseFragment) fragments.get(pos);
      }

}
