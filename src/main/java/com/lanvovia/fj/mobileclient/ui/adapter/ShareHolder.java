/*
 * Row view cache for ShareAdapter. It holds the icon and label found once per inflated row and is
 * stored as the view tag for reuse.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.widget.TextView;

import com.lanvovia.fj.mobileclient.ui.widget.ScaleImageView;

class ShareHolder {

      final ShareAdapter adapter;
      ScaleImageView icon;
      TextView text;

      ShareHolder(ShareAdapter shareadapter)
      {
        adapter = shareadapter;
      }
}
