/*
 * Click bridge from a share icon to its grid. It keeps the row position and parent captured at
 * bind time and replays the tap as an item click on that GridView, passing the grid as the view
 * and 0 as the id.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

class ShareClickListener implements android.view.View.OnClickListener {

      final ShareAdapter adapter;
      int position;
      ViewGroup parent;

      public ShareClickListener(ShareAdapter shareadapter, int i, ViewGroup viewgroup)
      {
        adapter = shareadapter;
        position = i;
        parent = viewgroup;
      }

      // Forwards the image click to the grid's item click listener.
      @Override
      public void onClick(View view)
      {
        // The parent must be a GridView with an item click listener set, or the cast or the call
        // fails.
        GridView gridview = (GridView)parent;
        gridview.getOnItemClickListener().onItemClick(gridview, gridview, position, 0L);
      }
}
