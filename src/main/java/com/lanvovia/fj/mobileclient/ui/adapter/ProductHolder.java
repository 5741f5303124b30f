/*
 * Row view cache for ProductAdapter. getView fills these fields once per inflated row, stores the
 * holder as the view tag, and rebinds the fields on reuse.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.ui.widget.CircleImageView;

class ProductHolder {

      final ProductAdapter adapter;
      CircleImageView image;
      ImageView plugTip;
      ImageView countTip;
      TextView text;

      ProductHolder(ProductAdapter productadapter)
      {
        adapter = productadapter;
      }
}
