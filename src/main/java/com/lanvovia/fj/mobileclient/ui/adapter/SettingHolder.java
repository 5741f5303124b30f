/*
 * Row view cache with an icon and two text views, tied to the SettingAdapter instance passed in at
 * construction.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SettingHolder {

      final SettingAdapter adapter;
      ImageView icon;
      TextView label;
      TextView title;

      SettingHolder(SettingAdapter settingadapter)
      {
        adapter = settingadapter;
      }
}
