/*
 * Pager adapter over a fixed list of ready-made views. instantiateItem adds the view at a position
 * to the container and returns that view as the page key, and destroyItem removes the same view.
 * Each view is therefore attached only while the pager keeps its page.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

      /**
       * Size captured at construction, so the list passed in must not be null. getCount reads the
       * live list instead of this field.
       */
      private int count;

      private List views;

      public ViewPagerAdapter(List list)
      {
        views = list;
        count = list.size();
      }

      @Override
      public void destroyItem(ViewGroup viewgroup, int i, Object obj)
      {
        viewgroup.removeView((View)views.get(i));
      }

      @Override
      public int getCount()
      {
        int i;
        if(views == null)
        {
            i = 0;
        } else
        {
            i = views.size();
        }
        return i;
      }

      @Override
      public int getItemPosition(Object obj)
      {
        // Default behaviour: existing pages keep their positions on notifyDataSetChanged.
        return super.getItemPosition(obj);
      }

      @Override
      public Object instantiateItem(ViewGroup viewgroup, int i)
      {
        viewgroup.addView((View)views.get(i));
        return views.get(i);
      }

      @Override
      public boolean isViewFromObject(View view, Object obj)
      {
        return view == obj;
      }

}
