/*
 * Click bridge from a product image to its grid. It keeps the row position and parent captured at
 * bind time and replays the tap as an item click on that GridView, passing the grid as the view
 * and 0 as the id.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

class ProductClickListener implements android.view.View.OnClickListener {

      final ProductAdapter adapter;
      int position;
      ViewGroup parent;

      public ProductClickListener(ProductAdapter productadapter, int i, ViewGroup viewgroup)
      {
        adapter = productadapter;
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
