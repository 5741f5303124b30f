/*
 * Row view cache for ClubBannerAdapter. It is stored as the view tag so recycled rows skip
 * findViewById, and image is filled once when the row is inflated.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import com.lanvovia.fj.mobileclient.ui.widget.AutoAdjustHeightImageView;

class ClubBannerHolder {

      final ClubBannerAdapter adapter;
      AutoAdjustHeightImageView image;

      ClubBannerHolder(ClubBannerAdapter clubbanneradapter)
      {
        adapter = clubbanneradapter;
      }
}
