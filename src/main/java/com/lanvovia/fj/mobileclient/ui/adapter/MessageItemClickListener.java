/*
 * Handles a tap on a message row. In edit mode it toggles the item's selection and syncs the
 * checkbox. Otherwise it notifies the adapter's IndexCallback with the position and then opens the
 * message URL in a web view titled with the message title.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.view.View;

import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.Message2;
import com.lanvovia.fj.mobileclient.ui.activity.MessageActivity;
import com.lanvovia.fj.mobileclient.utils.WebViewLauncher;

class MessageItemClickListener implements View.OnClickListener {

    private final MessageViewHolder holder;
    private final int position;
    final MessageAdapter adapter;

    MessageItemClickListener(MessageAdapter adapter, MessageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (MessageActivity.isEditing) {
            // The new flag is the inverse of what the checkbox shows, which getView keeps equal to
            // the model, e.g. unchecked gives selected true.
            if (!holder.checkBox.isChecked()) {
                ((Message2) adapter.items.get(position)).setSelected(true);
            } else {
                ((Message2) adapter.items.get(position)).setSelected(false);
            }
            Logger.getInstance().verbose(
                    "devuser",
                    new StringBuilder(String.valueOf(((Message2) adapter.items.get(position)).getTitle()))
                            .append(((Message2) adapter.items.get(position)).isSelected()).toString());
            holder.checkBox.setChecked(((Message2) adapter.items.get(position)).isSelected());
        } else {
            // The callback runs before the web view is launched.
            adapter.listener.onIndex(position);
            Logger.getInstance().verbose("messageAdapter",
                    "url   " + (((Message2) adapter.items.get(position)).getUrl()));

            WebViewLauncher.openWebView(this.adapter.context,
                    ((Message2) adapter.items.get(position)).getTitle(),
                    ((Message2) adapter.items.get(position)).getUrl(), false);
        }
    }

}
