/*
 * Lists ServiceItem entries, each with a name, an icon drawn from the item's id, and trailing
 * widgets chosen by the item's ScreenType. IV shows only a right arrow. TV shows a remark, a dot
 * and a different arrow image. NONE hides all three. Row views are recycled through a
 * MineViewHolder stored as the view's tag.
 */
package com.lanvovia.fj.mobileclient.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovia.fj.mobileclient.R;
import com.lanvovia.fj.mobileclient.model.ScreenType;
import com.lanvovia.fj.mobileclient.model.ServiceItem;

import java.util.ArrayList;

public class MineAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList items;

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public ServiceItem getMineItem(int location) {
       return  (ServiceItem) items.get(location);
    }

    public MineAdapter(Context context, ArrayList items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMineItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MineViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_mine, null);
            holder = new MineViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.dot = (ImageView) convertView.findViewById(R.id.iv_dot);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.subView = (TextView) convertView.findViewById(R.id.tv_sub);
            holder.divider = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (MineViewHolder) convertView.getTag();
        }

        ServiceItem item = (ServiceItem) items.get(position);

        // The top row hides its divider with INVISIBLE rather than GONE, so it keeps the same
        // height as the other rows.
        if (position == 0) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.titleView.setText(item.getName());
        // The item id is used as a drawable resource id, so it must name a valid drawable.
        holder.icon.setImageResource(item.getId());
        // A null type or any other value matches no branch, so the trailing widgets stay as the
        // recycled view last had them.
        ScreenType itemType = item.getType();
        if (itemType == ScreenType.IV) {
            holder.subView.setVisibility(View.GONE);
            holder.dot.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
            // The arrow image is set here because the TV branch swaps in another drawable, which a
            // recycled view may still carry.
            holder.arrow.setImageResource(R.drawable.bt_arrow_right);
        } else if (itemType == ScreenType.TV) {
            holder.subView.setText(item.getRemark());
            holder.dot.setVisibility(View.VISIBLE);
            holder.subView.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setImageResource(R.drawable.bg_signed_checked);
        } else if (itemType == ScreenType.NONE) {
            holder.dot.setVisibility(View.GONE);
            holder.subView.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
        }
        return convertView;
    }
}
