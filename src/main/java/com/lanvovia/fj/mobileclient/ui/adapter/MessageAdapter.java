/*
 * Lists Message2 items, each with a read marker, date, title and a selection checkbox shown only
 * while MessageActivity.isEditing is set. Selection is held on each Message2, not in the views:
 * selectAll, deselectAll and clearSelection flip the flags, and removeSelected deletes flagged
 * items in place. Row taps go to a MessageItemClickListener. It toggles selection in edit mode,
 * and otherwise reports the index and opens the message URL.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.callback.IndexCallback;
import com.lanvovia.fj.mobileclient.log.Logger;
import com.lanvovia.fj.mobileclient.model.Message2;
import com.lanvovia.fj.mobileclient.ui.activity.MessageActivity;

import java.util.Iterator;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    Context context;
    List items;
    /**
     * Receives the position of a row tapped outside edit mode.
     */
    IndexCallback listener;

    public MessageAdapter(Context context, List items, IndexCallback listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * 移除选中的条目
     */
    public void removeSelected() {
        // Iterator.remove lets items be dropped while walking the list, where removing by index
        // inside a counting loop would skip the element after each removal. The list given to the
        // constructor shrinks too, since it is the same object.
        for (Iterator iterator = this.items.iterator(); iterator.hasNext();) {
            Message2 msg = (Message2) iterator.next();
            if (msg.isSelected()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新显示
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 清空已经选中的条目
     */
    public void clearSelection() {
        // Has the same effect as deselectAll, which already notifies the list.
        deselectAll();
        notifyDataSetChanged();
    }

    /**
     * 选中所有条目
     */
    public void selectAll() {
        // Flags every item, including rows not on screen. Their checkboxes pick the flag up when
        // redrawn.
        for (int i = 0; i < items.size(); i++) {
            ((Message2) items.get(i)).setSelected(true);
        }
        Logger.getInstance().verbose("messageAdapter", "selectAll   ");
        notifyDataSetChanged();
    }

    /**
     * 取消选择所有条目
     */
    public void deselectAll() {
        for (int i = 0; i < items.size(); i++) {
            ((Message2) items.get(i)).setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_news, null);
            viewHolder = new MessageViewHolder(this);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_selected);
            viewHolder.readIcon = (ImageView) convertView.findViewById(R.id.iv_isread);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_msg_date);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_msg_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        // Unread messages show the icon and read ones hide it.
        if (((Message2) items.get(position)).isRead()) {
            viewHolder.readIcon.setVisibility(View.GONE);
        } else {
            viewHolder.readIcon.setVisibility(View.VISIBLE);
        }

        viewHolder.dateView.setText(((Message2) items.get(position)).getDate());

        viewHolder.titleView.setText(((Message2) items.get(position)).getTitle());
        viewHolder.checkBox.setChecked(false);

        // The static flag is read only at bind time, so switching edit mode needs a redraw, e.g.
        // refresh, before checkboxes appear or vanish.
        if (MessageActivity.isEditing) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        // The whole row takes the tap. A new listener bound to this holder and position replaces
        // the one from the view's previous binding.
        convertView.setOnClickListener(new MessageItemClickListener(this, viewHolder, position));
        // The checkbox ends up matching the model flag, so a recycled view never keeps a tick from
        // another message.
        viewHolder.checkBox.setChecked(((Message2) items.get(position)).isSelected());

        return convertView;

    }

}
