/*
 * Caches the four child views of one message row, so getView and the click listener bind them
 * without repeated lookups.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    CheckBox checkBox;
    ImageView readIcon;
    TextView dateView;
    TextView titleView;
    final MessageAdapter adapter;

    MessageViewHolder(MessageAdapter adapter) {
        this.adapter = adapter;
    }

}
